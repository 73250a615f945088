/*
 * Shows a fixed about screen. initView sets the layout, titles the top bar and writes the version
 * name from PhoneInfoUtil after "版本". The other BaseActivity hooks stay empty because the screen
 * loads no data and handles no clicks.
 */
package net.sydevia.task.ui.oil.aboutus;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.utils.PhoneInfoUtil;

/**
 * About us: the app's name and version. Opened from the settings and the user centre.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must run before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_about_us);
        ((FNTopBar) findViewById(R.id.topBar)).initBar(this, "关于我们");
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + PhoneInfoUtil.getVersionName());
    }

    @Override
    public void initData() {

    }

    @Override
    public void updataUI(int what, String msg, Object obj) {

    }

    @Override
    public void clickView(@NonNull View v) {

    }
}
