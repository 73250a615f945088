/*
 * Binds WebviewNoTitleActivity's back image and WebView by id, searching the window's decor view
 * in the one-argument form. A lookup fails with the quoted field name when an id is missing or the
 * view has another type. unbind nulls both fields and throws on a second call.
 */
package net.sydevia.task.ui.oil.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class WebviewNoTitleActivity_ViewBinding implements Unbinder {
    private WebviewNoTitleActivity target;

    @UiThread
    public WebviewNoTitleActivity_ViewBinding(WebviewNoTitleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebviewNoTitleActivity_ViewBinding(WebviewNoTitleActivity target, View source) {
        this.target = target;

        target.topbar = Utils.findRequiredViewAsType(source, R.id.back, "field 'topbar'", ImageView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.open_webView_from_last, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebviewNoTitleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated call hits the check above.
        this.target = null;

        target.topbar = null;
        target.webView = null;
    }
}
