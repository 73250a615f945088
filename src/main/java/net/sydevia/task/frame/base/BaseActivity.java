/*
 * Base for the app's screens that ties each activity into shared helpers across its lifecycle.
 * onCreate registers the activity with ActivityManageUtils, calls initView and then initData, and
 * starts a screen on/off receiver; onDestroy releases the presenter, unregisters the receiver and
 * removes the activity. The FloatingView is attached between start and stop, and MobclickAgent
 * hears of each resume and pause.
 */
package net.sydevia.task.frame.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.imuxuan.floatingview.FloatingView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.common.ActivityManageUtils;
import net.sydevia.task.frame.common.L;
import net.sydevia.task.frame.widget.MProgressDialog;

/**
 * 描述 :   基类Activity 所有继承的扩展此Activity
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity {

    public MProgressDialog mMProgressDialog;

    protected String TAG; // 输出log用的

    protected T presenter;

    private ScreenListenerReceiver mScreenListenerReceiver;

    /**
     * Callback for presenters; each update call reaches the subclass's updataUI with the same
     * what, flag and obj.
     */
    public UI ui = new UI(this) {
        @Override
        public void update(int what, String flag, Object obj) {
            BaseActivity.this.updataUI(what, flag, obj);
        }
    };


    //更新ui的方法
    public abstract void updataUI(int what, String flag, Object obj);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加到Activity管理集合里
        ActivityManageUtils.getInstance().addActivity(this);
        // Set before initView, so subclasses already log under their concrete class name, for
        // example "MainActivity".
        TAG = getClass().getSimpleName();

        // initView runs before the layout listener and initData, so the views it builds exist when
        // those run.
        initView(savedInstanceState);

        // The status bar view is looked up only after the decor view's first layout, once the
        // window's views are in place.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                initStatusBar();

                // The listener removes itself so the painting runs once; otherwise each later
                // layout change would repeat it.
                getWindow().getDecorView().removeOnLayoutChangeListener(this);
            }
        });

        initData();

        initScreenSwitch();
    }

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData();

    private void initStatusBar() {
        int statusBarId = getResources().getIdentifier("statusBarBackground", "id", "android");
        View childAt = getWindow().findViewById(statusBarId);
        // When the platform has no view by that name, childAt is null and the background is left
        // unchanged.
        if (childAt != null) {
            childAt.setBackgroundResource(R.drawable.bg_top_bar);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attached on each start and detached in onStop, so the floating view follows whichever
        // screen is visible.
        FloatingView.get().attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingView.get().detach(this);
    }

    @Override
    protected void onDestroy() {
        // The presenter is optional; a subclass that never sets one skips this step.
        if (presenter != null) {
            presenter.destory(this);
        }
        super.onDestroy();
        if (mScreenListenerReceiver != null) {
            mScreenListenerReceiver.unregisterListener();
        }
        ActivityManageUtils.getInstance().removeActivity(this);
    }


    //点击View 回调
    public abstract void clickView(@NonNull View v);

    /**
     * Each activity registers its own receiver; the callbacks log screen on, off and unlock,
     * checking isAppOnForeground on screen on and unlock.
     */
    private void initScreenSwitch() {
        mScreenListenerReceiver = new ScreenListenerReceiver(this);
        mScreenListenerReceiver.begin(new ScreenListenerReceiver.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                if (isAppOnForeground()) {
                    L.e("tag-------- app在前台1");
                }
            }

            @Override
            public void onScreenOff() {
                L.e("tag--------屏幕关闭了");
            }

            @Override
            public void onUserPresent() {
                L.e("tag--------解锁了");
                if (isAppOnForeground()) {
                    L.e("tag--------app在前台4");
                    BaseApplication baseApplication = (BaseApplication) getApplicationContext();
                } else {
                    L.e("tag-------- app在后台5");
                }
            }
        });
    }


    /**
     * True when a running process has this app's package name and foreground importance; a null
     * process list counts as background.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Both tests must pass, so a process of this app under another name, or one not in the
            // foreground, gives no match.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public void showProgressDialog() {
        // Built on first use and reused, so one dialog serves every later call.
        if (mMProgressDialog == null) {
            mMProgressDialog = new MProgressDialog(this);
        }
        // Skipping show when already visible keeps repeated calls from showing it again.
        if (!this.mMProgressDialog.isShowing())
            mMProgressDialog.show();
    }


    public void hideProgressDialog() {
        // Does nothing when no dialog was ever built or it is already hidden.
        if (mMProgressDialog != null && mMProgressDialog.isShowing()) {
            mMProgressDialog.dismiss();
        }
    }
}
