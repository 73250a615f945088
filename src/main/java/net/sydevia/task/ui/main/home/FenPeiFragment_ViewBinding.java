/*
 * Connects FenPeiFragment to its layout. The constructor finds the required ll_webview view as a
 * WebView and stores it in mWebview. unbind clears that field once and throws
 * IllegalStateException on any later call.
 */
package net.sydevia.task.ui.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class FenPeiFragment_ViewBinding implements Unbinder {
  private FenPeiFragment target;

  @UiThread
  public FenPeiFragment_ViewBinding(FenPeiFragment target, View source) {
    this.target = target;

    target.mWebview = Utils.findRequiredViewAsType(source, R.id.ll_webview, "field 'mWebview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FenPeiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
  }
}
