/*
 * Sets up the WebView of the title-less web screen and loads the URL it is given, keeping
 * navigation on that URL's host. init configures the settings, clients and FNApp bridge, then
 * hands off to load. load stores the URL that MWebViewClient's host check reads on every
 * navigation. Apart from that check, the client callbacks log and defer to WebView's defaults.
 */
package net.sydevia.task.ui.oil.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.sydevia.task.frame.base.BasePicActivity;
import net.sydevia.task.frame.base.BasePicActivityPresenter;
import net.sydevia.task.frame.base.UIPic;
import net.sydevia.task.frame.common.web.FNJsInterface;
import net.sydevia.task.utils.CookieShncUtil;
import net.sydevia.task.utils.MLog;

public class WebviewNoTitlePre extends BasePicActivityPresenter {

    /**
     * Assigned in init; load needs it, so init has to be called first.
     */
    private WebView mWebView;
    /**
     * Reference URL for the host filter; a later load call replaces it and so changes the allowed
     * host.
     */
    private String mUrl;

    public WebviewNoTitlePre(Context context, @NonNull UIPic ui, BasePicActivity activity) {
        super(context, ui, activity);
    }

    public void init(WebView webView, String url) {
        mWebView = webView;
        WebSettings webSettings = this.mWebView.getSettings();
        //是否启动js 默认是关闭
        webSettings.setJavaScriptEnabled(true);
        //设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, this fits the page to the screen width when it first
        // opens.
        webSettings.setLoadWithOverviewMode(true);
        // The mixed-content setting exists only from API 21. ALWAYS_ALLOW lets HTTPS pages pull in
        // plain-HTTP resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //设置WebViewClient类
        this.mWebView.setWebViewClient(new MWebViewClient());
        //设置WebChromeClient类
        this.mWebView.setWebChromeClient(new MWebChromeClient());
        //为JS在APP中的调用提供支持
        mWebView.addJavascriptInterface(new FNJsInterface(mContext), "FNApp");
        // Everything is attached before the first load, because a bridge added later becomes
        // visible to JavaScript only in pages loaded afterwards.
        load(url);
    }
    /**
     * 使用WebView加载H5页面
     */
    public void load(String url) {
        this.mUrl = url;
        if (this.mUrl != null) {
            // Called ahead of loadUrl so its work is finished before the page request starts.
            CookieShncUtil.syncCookie(mContext, mUrl);
            mWebView.loadUrl(mUrl);

        }
    }
    private class MWebViewClient extends WebViewClient {

        /**
         * Set by either error callback and reset when a new page starts.
         */
        private boolean isError;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MLog.d("---shouldOverrideUrlLoading-过滤非青禾的网址---url:" + url);
            // Only pages on the opened page's host load here, where their scripts reach FNApp.
            if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                // Returning true blocks the load, so a link to a different host keeps the current
                // page shown; TextUtils.equals treats two null hosts as a match.
                return true;
            }
            // Matching host: the default result, false, lets the WebView load it.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            MLog.d("---shouldOverrideUrlLoading----");
            // The default for this overload passes the request's URL to the String overload, so
            // the host filter also applies here.
            return super.shouldOverrideUrlLoading(view, request);
        }
        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
            MLog.d("---shouldInterceptRequest----");
            return super.shouldInterceptRequest(view, request);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isError = false;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            MLog.d("---onPageFinished----url:" + url);
            super.onPageFinished(view, url);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            MLog.e("--web--onReceivedHttpError---" + errorResponse.getStatusCode() + ":" + errorResponse.getReasonPhrase());
            super.onReceivedHttpError(view, request, errorResponse);
            errorResponse.getStatusCode();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            MLog.e("---onReceivedError----" + errorCode + ":" + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
            isError = true;
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            MLog.e("---onReceivedError----" + error.getDescription());
            // For main-frame failures, the default also invokes the older overload above, which
            // logs the same error again.
            super.onReceivedError(view, request, error);
            isError = true;
        }
    }

    public class MWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            MLog.d("---onConsoleMessage----" + consoleMessage.message());

            // Logging only; the default result keeps WebView's own console handling, as the dialog
            // callbacks below also do.
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, final String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                MLog.e("---onReceivedTitle----" + title);
            }

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            MLog.d("---onJsAlert----");
            return super.onJsAlert(view, url, message, result);
        }


        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            MLog.d("---onJsPrompt----");
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }
}
