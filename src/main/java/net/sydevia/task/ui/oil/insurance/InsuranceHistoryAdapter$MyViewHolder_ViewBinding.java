/*
 * Binds an insurance history row holder's two TextViews to the views with the matching ids under
 * the given root view. Constructing the binding fills the holder's fields, and unbind clears them
 * again.
 */
package net.sydevia.task.ui.oil.insurance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class InsuranceHistoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private InsuranceHistoryAdapter.MyViewHolder target;

  @UiThread
  public InsuranceHistoryAdapter$MyViewHolder_ViewBinding(InsuranceHistoryAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if no view with this id exists under source, so the row layout must
    // contain both ids.
    target.mLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mLeft'", TextView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsuranceHistoryAdapter.MyViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeft = null;
    target.mRight = null;
  }
}
