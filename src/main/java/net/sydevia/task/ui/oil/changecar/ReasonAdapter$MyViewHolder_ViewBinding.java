/*
 * Fills ReasonAdapter.MyViewHolder's mReason from the row view and clears it again on unbind. A
 * second unbind throws because the target is already cleared.
 */
package net.sydevia.task.ui.oil.changecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class ReasonAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ReasonAdapter.MyViewHolder target;

  @UiThread
  public ReasonAdapter$MyViewHolder_ViewBinding(ReasonAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.mReason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'mReason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReasonAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReason = null;
  }
}
