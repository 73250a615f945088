/*
 * Binds LastOrderActivity's top bar and WebView fields by id. Given only the activity, it searches
 * the window's decor view, so the layout must already be set. unbind clears both fields and throws
 * if called twice.
 */
package net.sydevia.task.ui.oil.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class LastOrderActivity_ViewBinding implements Unbinder {
    private LastOrderActivity target;

    @UiThread
    public LastOrderActivity_ViewBinding(LastOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LastOrderActivity_ViewBinding(LastOrderActivity target, View source) {
        this.target = target;

        // Fails with the quoted field name if the id is missing or the view has another type.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", FNTopBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.open_webView_from_last, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LastOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.webView = null;
    }
}
