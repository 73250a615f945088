/*
 * Shows the settings screen, with four tappable rows wired by ButterKnife @OnClick methods. Logout
 * goes through SettingPre. About-us opens AboutUsActivity. The other two rows open
 * LastOrderActivity and pass a page URL under the "webview" extra. initView must inflate the
 * layout and bind the views before the presenter and the top bar are used.
 */
package net.sydevia.task.ui.oil.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.network.other.NetContract;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.ui.oil.aboutus.AboutUsActivity;
import net.sydevia.task.ui.oil.webview.LastOrderActivity;

public class SettingActivity extends BaseActivity<SettingPre> {


    @BindView(R.id.topBar)
    FNTopBar mTopBar;
    @BindView(R.id.login_out)
    TextView mLoginOut;
    @BindView(R.id.about_us_container)
    RelativeLayout mAboutUsContainer;
    @BindView(R.id.other_container)
    RelativeLayout mOtherContainer;
    @BindView(R.id.xieyi)
    RelativeLayout mXieyi;

    /**
     * Logout is left entirely to the presenter, which on success leaves this screen.
     */
    @OnClick(R.id.login_out)
    void loginOut(View view) {
        presenter.logout();
    }

    @OnClick(R.id.about_us_container)
    void aboutUs(View view) {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    @OnClick(R.id.other_container)
    void other(View view) {
        Intent intent = new Intent(this, LastOrderActivity.class);
        // The URL is the NetContract.URL_FIX prefix followed by "/wap/other".
        intent.putExtra("webview", NetContract.URL_FIX + "/wap/other");
        startActivity(intent);
    }

    @OnClick(R.id.xieyi)
    void xieyi(View view) {
        Intent intent = new Intent(this, LastOrderActivity.class);
        intent.putExtra("webview", "https://www.demo-server.example/mweb-html/notice/op-agreement.html");
        startActivity(intent);
    }

    @Override
    public void updataUI(int what, String msg, Object result) {

    }

    @Override
    public void clickView(@NonNull View view) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Inflation comes first, so that ButterKnife.bind can find the ids and attach the @OnClick
        // listeners.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        presenter = new SettingPre(this, ui, this);
        // Sets the title text and the back icon on the top bar.
        mTopBar.initBarRight(this, "设置", R.mipmap.back);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
