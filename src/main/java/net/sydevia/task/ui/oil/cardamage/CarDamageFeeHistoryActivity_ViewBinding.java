/*
 * Connects each @BindView field of CarDamageFeeHistoryActivity to its view in the layout by id. It
 * checks that each view exists and has the field's type, and it clears those fields again in
 * unbind. The one-argument constructor searches the window's decor view, so the content view must
 * be set before binding. unbind may run only once per binding.
 */
package net.sydevia.task.ui.oil.cardamage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class CarDamageFeeHistoryActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are bound; null after unbind, which marks the binding as cleared.
   */
  private CarDamageFeeHistoryActivity target;

  @UiThread
  public CarDamageFeeHistoryActivity_ViewBinding(CarDamageFeeHistoryActivity target) {
    // Using the decor view as the root means the lookup covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarDamageFeeHistoryActivity_ViewBinding(CarDamageFeeHistoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.mCarDamageFeeTitle = Utils.findRequiredViewAsType(source, R.id.car_damage_fee_title, "field 'mCarDamageFeeTitle'", FNTopBar.class);
    target.mCarNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'mCarNumber'", TextView.class);
    target.mInputFee = Utils.findRequiredViewAsType(source, R.id.input_fee, "field 'mInputFee'", TextView.class);
    target.mInputTime = Utils.findRequiredViewAsType(source, R.id.input_time, "field 'mInputTime'", TextView.class);
    target.mContentDescription = Utils.findRequiredViewAsType(source, R.id.content_description, "field 'mContentDescription'", TextView.class);
    target.mDamageFeeContainer = Utils.findRequiredViewAsType(source, R.id.car_damage_fee_container, "field 'mDamageFeeContainer'", RecyclerView.class);
    target.mHistoryEndTime = Utils.findRequiredViewAsType(source, R.id.history_end_time, "field 'mHistoryEndTime'", TextView.class);
    target.mHistoryStartTime = Utils.findRequiredViewAsType(source, R.id.history_start_time, "field 'mHistoryStartTime'", TextView.class);
    target.mHistoryOrderTime = Utils.findRequiredViewAsType(source, R.id.history_order_time, "field 'mHistoryOrderTime'", TextView.class);
    target.mTvTaskId = Utils.findRequiredViewAsType(source, R.id.tv_task_id, "field 'mTvTaskId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarDamageFeeHistoryActivity target = this.target;
    // A second unbind fails here instead of writing to fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer refers to
    // the activity.
    this.target = null;

    // Clearing every bound field lets the activity release its view references.
    target.mCarDamageFeeTitle = null;
    target.mCarNumber = null;
    target.mInputFee = null;
    target.mInputTime = null;
    target.mContentDescription = null;
    target.mDamageFeeContainer = null;
    target.mHistoryEndTime = null;
    target.mHistoryStartTime = null;
    target.mHistoryOrderTime = null;
    target.mTvTaskId = null;
  }
}
