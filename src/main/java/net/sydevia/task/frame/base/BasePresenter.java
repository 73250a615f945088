/*
 * Connects a screen's UI object to its presenter logic. It forwards results and UI-thread work to
 * the UI while it is attached, and it owns one progress dialog that is created lazily. The
 * presenter is torn down through destory, which clears the context, the dialog and the UI. After
 * that, update and runOnUIThred do nothing and showProgressDialog returns early.
 */
package net.sydevia.task.frame.base;

import android.content.Context;
import android.support.annotation.NonNull;

import net.sydevia.task.frame.widget.MProgressDialog;
import net.sydevia.task.utils.EventBusTools;

/**
 * 1.提供上下文
 * 2.子线程转到ui线程处理方法
 * 3.请求网络返回数据后 update刷新
 * 4.activity destory时 将activity销毁 防止内存泄露
 */
public class BasePresenter<T extends UI> {
    public final int DATA_OK = 200;
    public final int DATA_FAIL = 202;
    public final int NET_ERROR = 201;
    protected Context mContext;
    protected T ui;
    protected String TAG;
    protected int defaultTag1 = 0;

    public BasePresenter(Context context, @NonNull T ui) {
        this.mContext = context;
        this.ui = ui;
        // The tag uses the runtime subclass's simple name, so each concrete presenter logs under
        // its own name.
        TAG = this.getClass().getSimpleName();
    }

    /**
     * Once destory has nulled ui, the runnable is dropped without running.
     */
    protected void runOnUIThred(Runnable runnable) {
        if (null == ui) {
            return;
        }
        ui.taskOnUIThread(runnable);
    }

    /**
     * The call is ignored after destory, so late results cannot reach a screen that is gone.
     */
    protected void update(int code, String msg, Object object) {
        if (null == ui) {
            return;
        }
        ui.update(code, msg, object);
    }


    /**
     * activity 销毁时调用 防止内存泄露
     */
    public void destory(Object object) {
        // A presenter registered on the event bus stops receiving events with its screen.
        EventBusTools.unRegister(this);
        // The context is cleared before the dialog is hidden so that a later showProgressDialog
        // cannot build a new dialog on a dead screen.
        mContext = null;
        hideProgressDialog();
        mMProgressDialog = null;
        // The UI is detached after its own destory runs, so later update calls become no-ops.
        if (null != ui) {
            ui.destory(object);
            ui = null;
        }
    }

    /**
     * 加载进度条
     */
    public MProgressDialog mMProgressDialog;

    /**
     * At most one dialog exists per presenter, and repeated calls while it is showing do not stack
     * dialogs.
     */
    public void showProgressDialog() {
        if (null == mContext) {
            return;
        }
        if (null == mMProgressDialog) {
            mMProgressDialog = new MProgressDialog(mContext);
        }
        if (!mMProgressDialog.isShowing()) {
            mMProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (null != mMProgressDialog && mMProgressDialog.isShowing()) {
            mMProgressDialog.dismiss();
        }
    }

}
