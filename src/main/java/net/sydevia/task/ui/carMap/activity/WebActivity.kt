/*
 * Shows a web page from the app's base URL in a WebView and hands car-map links off to a native
 * screen. init reads the title and path extras, syncs cookies, loads the page, then sets up the
 * WebView and installs the two inner clients. The Chrome client drives the progress bar and grants
 * geolocation. The view client sends any URL containing /car/allcar to interceptMapUrl, which
 * opens MapActivity with that link's query parameters. Back navigation, from the hardware key or
 * the toolbar icon, walks WebView history before closing the activity.
 */
package net.sydevia.task.ui.carMap.activity

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import kotlinx.android.synthetic.main.page_map.*

import net.sydevia.task.R
import net.sydevia.task.frame.network.other.NetContract
import net.sydevia.task.ui.carMap.WebAppInterface
import net.sydevia.task.utils.CookieShncUtil

/**
 * H5地图页面
 */
class WebActivity : Activity() {
    /**
     * Empty until init copies the intent extras. path is appended directly to NetContract.URL_FIX,
     * with no separator added.
     */
    var title = ""
    var path = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.page_map)
        init()
    }


    private fun init() {
        if (intent != null) {
            title = intent.getStringExtra("key_title")
            path = intent.getStringExtra("key_path")

            // Cookies are synced for the same base URL the page is loaded from, before it loads.
            CookieShncUtil.syncCookie(this, NetContract.URL_FIX)
            webview.loadUrl(NetContract.URL_FIX + path)
            tv_title.text = title

            webview.settings.builtInZoomControls = false
            webview.settings.setSupportZoom(false)
            webview.settings.displayZoomControls = false

            // JavaScript has to be on for the page's scripts and for the FNApp object added below.
            webview.settings.javaScriptEnabled = true

            // Every load goes to the network instead of the HTTP cache.
            webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE

            // Works together with MyWebChromeClient, which grants each origin's location prompt.
            webview.settings.setGeolocationEnabled(true)
            webview.webChromeClient = MyWebChromeClient()
            webview.webViewClient = MyWebViewClient()
            // Exposes a WebAppInterface built with this activity to page scripts under the name
            // FNApp.
            webview.addJavascriptInterface(WebAppInterface(this), "FNApp")
        }
        iv_back.setOnClickListener { clickBack() }
    }

    override fun onBackPressed() {
        clickBack()
    }

    /**
     * Shared by the back key and the iv_back icon. It steps back through WebView history while
     * there is any, and closes the activity only once no earlier page remains.
     */
    fun clickBack() {
        if (webview != null && webview.canGoBack()) {
            webview.goBack()
        } else {
            finish()
        }
    }

    /**
     * Each of the four query parameters is forwarded as an extra under the same name, and a
     * parameter that is absent is stored as null. For example, a URL ending in
     * /car/allcar?city=5&point=2 gives city "5" and point "2", with carintid and car_id null.
     */
    fun interceptMapUrl(url: String) {
        val intent = Intent(this, MapActivity::class.java)
        intent.putExtra("key_title", "车辆地图")
        val cityId = Uri.parse(url).getQueryParameter("city")
        val carintid = Uri.parse(url).getQueryParameter("carintid")
        val car_id = Uri.parse(url).getQueryParameter("car_id")
        val point = Uri.parse(url).getQueryParameter("point")
        intent.putExtra("city", cityId)
        intent.putExtra("carintid", carintid)
        intent.putExtra("car_id", car_id)
        intent.putExtra("point", point)
        startActivity(intent)
    }

    private inner class MyWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // Hides the bar when loading reaches 100. Nothing in this class shows it again, so
            // later navigations update its progress while it stays hidden.
            progressBar.progress = newProgress
            if (newProgress == 100) {
                progressBar.visibility = View.GONE
            }
            super.onProgressChanged(view, newProgress)
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            // Grants the origin access with retain set to false, so the decision is not remembered
            // and each later request is answered again here.
            callback.invoke(origin, true, false)
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }
    }

    private inner class MyWebViewClient : WebViewClient() {
        /**
         * Returning true cancels the WebView's own navigation, so map links open MapActivity
         * instead of loading in the page.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (url.contains("/car/allcar")) {
                interceptMapUrl(url)
                return true
            }
            // Only pages on the app's own host load here, where their scripts reach FNApp.
            if (Uri.parse(url).host != Uri.parse(NetContract.URL_FIX).host) {
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        /**
         * This request-based overload diverts map links the same way and otherwise falls back to
         * the default handling.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            if (url.contains("/car/allcar")) {
                interceptMapUrl(url)
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }
    }
}
