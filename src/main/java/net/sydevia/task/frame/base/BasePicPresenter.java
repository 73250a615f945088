/*
 * Base presenter holding a context and a UIPic: results reach the screen through update, work is
 * handed to the UI thread through runOnUIThred, and destory tears everything down.
 */
package net.sydevia.task.frame.base;

import android.content.Context;
import android.support.annotation.NonNull;

import net.sydevia.task.frame.widget.MProgressDialog;
import net.sydevia.task.utils.EventBusTools;

public class BasePicPresenter<T extends UIPic> {
    protected T ui;
    //表示默认传递的Tag1的值
    protected int defaultTag1 = 0;
    protected String TAG; // 输出log用的
    public MProgressDialog mMProgressDialog;
    protected Context mContext;
    public final int DATA_OK = 200;
    public final int DATA_FAIL = 202;
    public final int NET_ERROR = 201;

    public BasePicPresenter(Context context, @NonNull T ui) {
        this.mContext = context;
        this.ui = ui;
        TAG = getClass().getSimpleName();
    }

    //让UI线程执行任务
    protected void runOnUIThred(Runnable r) {
        // After destory has nulled ui, both this and update do nothing.
        if (ui != null) { //ui不能为空
            ui.taskOnUIThread(r);
        }
    }

    //让UI去更新数据
    protected void update(int state, String tag, Object obj) {
        if (ui != null) {
            ui.update(state, tag, obj);
        }
    }

    public void destory(Object object) {
        // A presenter registered on the event bus stops receiving events with its screen.
        EventBusTools.unRegister(this);
        // The dialog is hidden while mContext still exists, then both references are dropped, and
        // finally the ui is released with the same object.
        hideProgressDialog();
        mContext = null;
        mMProgressDialog = null;

        if (ui != null) {
            ui.destory(object);
            ui = null;//回收时候设置为空
        }
    }

    //显示进度弹出框
    public void showProgressDialog() {
        // Returns early once destory has cleared the context, so no dialog is built for a finished
        // screen.
        if (mContext == null) {
            return;
        }
        if (mMProgressDialog == null) {
            mMProgressDialog = new MProgressDialog(mContext);
        }
        if (!this.mMProgressDialog.isShowing())
            mMProgressDialog.show();
    }

    //隐藏进度弹出框
    public void hideProgressDialog() {
        if (mMProgressDialog != null && mMProgressDialog.isShowing()) {
            mMProgressDialog.dismiss();
        }
    }
}
