/*
 * Full-screen activity showing a web page without a title bar. It draws under a transparent status
 * bar, binds its views, and passes the WebView and the URL from the intent's "webview" extra to
 * WebviewNoTitlePre, which loads it. Tapping the back view closes the screen.
 */
package net.sydevia.task.ui.oil.webview;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BasePicActivity;

public class WebviewNoTitleActivity extends BasePicActivity<WebviewNoTitlePre> {

    @BindView(R.id.back)
    ImageView topbar;
    @BindView(R.id.open_webView_from_last)
    WebView webView;
    private String mTitle = "其他";
    private String mRightText = "";
    private int mRightImage = R.mipmap.image_default_m;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview_no_titlebar);
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            // Content is laid out behind the status bar; LAYOUT_STABLE keeps the insets fixed as
            // system bars show or hide.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        // Must come before presenter.init, which reads the webView field this fills in.
        ButterKnife.bind(this);
        presenter = new WebviewNoTitlePre(this, ui, this);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives null, and the presenter then loads nothing.
            final String url = intent.getStringExtra("webview");
            presenter.init(webView, url);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void clickView(@NonNull View view) {
        switch (view.getId()) {

            case R.id.back: {
                finish();
                break;
            }

        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void updataUI(int id, String msg, Object data) {

    }
}
