/*
 * Presenter for the server-address screen that sits between the activity and the shared
 * DebugSettingConfig. It reads the stored address for display. On commit it takes the current
 * choice from the activity, saves it, shows a confirmation toast and closes the screen.
 */
package net.sydevia.task.ui.oil.debug;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.MToast;

public class DebugPre extends BaseActivityPresenter {

    private DebugSettingConfig debugSettingConfig;
    private Context mContext;
    private BaseActivity mActivity;

    public DebugPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        mContext = context;
        mActivity = activity;
        debugSettingConfig = DebugSettingConfig.getInstance();
    }

    public void setNetAddress(String url) {
        debugSettingConfig.setNetAddress(url);
    }

    public String getNetAddress() {
        return debugSettingConfig.getNetAddress();
    }

    public void commit() {
        // The cast requires the activity passed to the constructor to be a DebugActivity; any
        // other activity throws ClassCastException here.
        setNetAddress(((DebugActivity) mActivity).getNetAddress());
        MToast.makeText(mContext, "提交成功",
                Toast.LENGTH_SHORT).show();
        // Runs after the save, so the stored value is already written when the screen closes.
        mActivity.finish();
    }
}
