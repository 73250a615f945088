/*
 * Binds the three TextView fields of CarDetailAdapter.MyViewHolder to views found by id under a
 * row view, and clears them again on unbind. The constructor looks up each view by id and type and
 * keeps the holder as its target. unbind must be called at most once, because a second call finds
 * the target already null and throws.
 */
package net.sydevia.task.ui.oil.cardetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class CarDetailAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CarDetailAdapter.MyViewHolder target;

  @UiThread
  public CarDetailAdapter$MyViewHolder_ViewBinding(CarDetailAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with a message naming the field if the id is missing or
    // the view is not a TextView.
    target.mCarDetailItemLeft = Utils.findRequiredViewAsType(source, R.id.car_detail_item_left, "field 'mCarDetailItemLeft'", TextView.class);
    target.mCarDetailItemRight = Utils.findRequiredViewAsType(source, R.id.car_detail_item_right, "field 'mCarDetailItemRight'", TextView.class);
    target.mCarPowerLock = Utils.findRequiredViewAsType(source, R.id.car_power_lock, "field 'mCarPowerLock'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarDetailAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarDetailItemLeft = null;
    target.mCarDetailItemRight = null;
    target.mCarPowerLock = null;
  }
}
