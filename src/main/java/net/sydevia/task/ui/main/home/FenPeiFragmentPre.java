/*
 * Configures a WebView and loads pages into it for a fragment. init applies the settings and
 * installs a WebViewClient that keeps navigation on the host of the loaded URL. It also installs a
 * WebChromeClient that logs script and page events, exposes an FNJsInterface to page scripts as
 * FNApp, and then calls load. load stores the URL in mUrl, which the client reads as the reference
 * host. init must run before load, because load uses the WebView that init stores.
 */
package net.sydevia.task.ui.main.home;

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

import net.sydevia.task.frame.base.BasePresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.web.FNJsInterface;
import net.sydevia.task.utils.CookieShncUtil;
import net.sydevia.task.utils.MLog;

public class FenPeiFragmentPre extends BasePresenter {


    private Context mContext;
    private WebView mWebView;
    /**
     * Holds the last URL passed to load, even when that URL is null; shouldOverrideUrlLoading
     * compares each link's host against this value's host.
     */
    private String mUrl;

    public FenPeiFragmentPre(Context context, @NonNull UI ui) {
        super(context, ui);
        this.mContext = context;
    }

    /**
     * This can be called again for the same WebView. Each call reapplies the settings, replaces
     * both clients and re-adds the interface under the same name before loading.
     */
    public void init(WebView webView, String url) {
        mWebView = webView;
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport makes the page's viewport meta tag take effect, and overview mode zooms
        // out so the page width fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebViewClient(new MWebViewClient());
        mWebView.setWebChromeClient(new MWebChromeClient());
        mWebView.addJavascriptInterface(new FNJsInterface(mContext), "FNApp");
        load(url);
    }


    public void load(String url) {
        mUrl = url;
        // A null URL is stored, but nothing is loaded and the current page stays.
        if (mUrl != null) {
            // This is called before loadUrl so that CookieShncUtil's work for this URL is finished
            // before the first request goes out.
            CookieShncUtil.syncCookie(mContext, mUrl);
            mWebView.loadUrl(mUrl);
        }
    }

    private class MWebViewClient extends WebViewClient {

        /**
         * Cleared when a page starts and set when either onReceivedError overload fires, so it
         * describes only the current page.
         */
        private boolean isError;


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MLog.d("---shouldOverrideUrlLoading-过滤非青松的网址---url:" + url);
            // Only pages on the opened page's host load here, where their scripts reach FNApp.
            if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                // Returning true tells the WebView not to load the link, and nothing else opens
                // it, so links to other hosts are dropped. TextUtils.equals treats two null hosts
                // as equal.
                return true;
            }
            // The default returns false, so the WebView loads the same-host page itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            MLog.d("---shouldOverrideUrlLoading----");
            // On newer platform levels the WebView calls this overload. The default WebViewClient
            // implementation forwards it to the String overload above, so the host filter still
            // applies.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            MLog.d("---shouldInterceptRequest----");
            return super.shouldInterceptRequest(webView, request);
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
            super.onReceivedError(view, request, error);
            isError = true;
        }
    }

    /**
     * Logs console messages, non-empty titles, alerts and prompts, then leaves each one to the
     * default handling.
     */
    public class MWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            MLog.d("---onConsoleMessage----" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (!TextUtils.isEmpty(title)) {
                MLog.e("---onReceivedTitle----" + title);
            }
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            MLog.d("---onJsAlert----");
            return super.onJsAlert(webView, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
            MLog.d("---onJsPrompt----");
            return super.onJsPrompt(webView, url, message, defaultValue, result);
        }
    }

}
