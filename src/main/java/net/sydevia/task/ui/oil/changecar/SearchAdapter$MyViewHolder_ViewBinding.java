/*
 * Fills SearchAdapter.MyViewHolder's mCarPlate from the row view and clears it again on unbind. A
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

public class SearchAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SearchAdapter.MyViewHolder target;

  @UiThread
  public SearchAdapter$MyViewHolder_ViewBinding(SearchAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.mCarPlate = Utils.findRequiredViewAsType(source, R.id.car_plate, "field 'mCarPlate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarPlate = null;
  }
}
