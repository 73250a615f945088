package net.sydevia.task;

import net.sydevia.task.frame.base.BaseApplication;
import net.sydevia.task.ui.oil.debug.DebugSettingConfig;

/**
 * The app as the tests run it (robolectric.properties): before BaseApplication starts, the debug screen's
 * server address setting already points at the stand-in backend, as after choosing it there and restarting.
 */
public class TestApplication extends BaseApplication {

    @Override
    public void onCreate() {
        getSharedPreferences("debug_setting", MODE_PRIVATE).edit()
                .putString(DebugSettingConfig.KEY_NET, TestBackend.server().baseUrl()).commit();
        super.onCreate();
    }
}
