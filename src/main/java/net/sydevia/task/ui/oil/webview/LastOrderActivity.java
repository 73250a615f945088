/*
 * Shows a web page whose URL and title come from Intent extras. The top bar's right side is chosen
 * by an int extra: 0 gives a back button only, 1 adds an image with an empty click handler, and 2
 * adds a text button. When the text is "排行榜", the button opens a title-less web view at the
 * rank-list URL from ConfigBean. The presenter loads the URL into the WebView.
 */
package net.sydevia.task.ui.oil.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.sydevia.task.R;
import net.sydevia.task.data.ConfigBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.widget.FNTopBar;

public class LastOrderActivity extends BaseActivity<LastOrderActivityPre> {
    @BindView(R.id.topbar) FNTopBar topbar;
    /**
     * The defaults are replaced whenever an Intent is present, even by a null title extra.
     */
    private String mTitle = "其他";
    private String mRightText = "";
    private int mRightImage = R.mipmap.image_default_m;

    @BindView(R.id.web_view) WebView webView;

    @Override
    public void clickView(@NonNull View view) {
    }

    @Override
    public void updataUI(int what, String message, Object o) {
    }

    @Override
    public void initData() {
    }

    /**
     * The layout must be set before ButterKnife.bind so that topbar and webView resolve. The
     * presenter must exist before presenter.init.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_last_order);
        ButterKnife.bind(this);
        presenter = new LastOrderActivityPre(this, ui, this);

        String url = "";

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("webview");
            mTitle = intent.getStringExtra("webview_title");
            // A missing extra reads as 0. Values other than 0, 1 and 2 leave the top bar unset.
            int webview_title_right_type = intent.getIntExtra("webview_title_right_type", 0);
            switch (webview_title_right_type) {
                case 0:
                    topbar.initBarRight(this, mTitle, R.mipmap.back);
                    break;
                case 1:
                    // The extra carries a drawable resource id, with R.mipmap.image_default_m as
                    // the fallback.
                    mRightImage = intent.getIntExtra("webview_title_right_type_pic_param",
                            R.mipmap.image_default_m);
                    topbar.initBarRight(this, mTitle, R.mipmap.back, mRightImage,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //图片随意定义，目前干脆啥都没有
                                }
                            });
                    break;
                case 2:
                    mRightText = intent.getStringExtra("webview_title_right_type_text_param");
                    topbar.initBarRight(this, mTitle, R.mipmap.back, mRightText,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String textTitle = mRightText;
                                    // Only the "排行榜" label has an action. Any other text does
                                    // nothing on click.
                                    switch (textTitle) {
                                        case "排行榜":
                                            Intent intentwebview = new Intent(LastOrderActivity.this,
                                                    WebviewNoTitleActivity.class);
                                            String task_rank_list = ConfigBean.getTask_rank_list();
                                            // An empty configured URL shows a toast and returns
                                            // without starting the web view activity.
                                            if (TextUtils.isEmpty(task_rank_list)) {
                                                MToast.makeText(LastOrderActivity.this,
                                                        "页面没有内容，打不开啦", 0).show();
                                                return;
                                            }
                                            intentwebview.putExtra("webview",
                                                    task_rank_list);
                                            startActivity(intentwebview);
                                            break;
                                    }
                                }
                            });
                    break;
            }

            // Runs only inside the Intent check, so without an Intent nothing is loaded.
            presenter.init(webView, url);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
