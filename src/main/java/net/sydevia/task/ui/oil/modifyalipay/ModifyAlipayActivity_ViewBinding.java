/*
 * Binds the annotated fields of ModifyAlipayActivity to views found by id, and clears them again
 * in unbind. The constructor fills all four fields at once.
 */
package net.sydevia.task.ui.oil.modifyalipay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.frame.widget.LastInputEditText;

public class ModifyAlipayActivity_ViewBinding implements Unbinder {
  private ModifyAlipayActivity target;

  @UiThread
  public ModifyAlipayActivity_ViewBinding(ModifyAlipayActivity target) {
    // Without an explicit root, views are searched from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyAlipayActivity_ViewBinding(ModifyAlipayActivity target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts the view to the field's type. A missing view
    // makes it throw, and the message names the field.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", FNTopBar.class);
    target.mOldAlipay = Utils.findRequiredViewAsType(source, R.id.old_alipay, "field 'mOldAlipay'", LastInputEditText.class);
    target.mNewAlipay = Utils.findRequiredViewAsType(source, R.id.new_alipay, "field 'mNewAlipay'", LastInputEditText.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyAlipayActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind fails fast here instead
    // of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mOldAlipay = null;
    target.mNewAlipay = null;
    target.mConfirm = null;
  }
}
