/*
 * Binds CarDamageFeeActivity's annotated fields to the views under a source view and routes the
 * car number's clicks to carNumber, then reverses both on unbind. A lookup throws, naming the
 * field, when an id is missing or the view has another type. Only the car number view gets a
 * listener here, so it is the only view kept in a field for unbind to detach. target is nulled on
 * the first unbind, so a second call throws.
 */
package net.sydevia.task.ui.oil.cardamage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class CarDamageFeeActivity_ViewBinding implements Unbinder {
  private CarDamageFeeActivity target;

  private View view2131296438;

  @UiThread
  public CarDamageFeeActivity_ViewBinding(CarDamageFeeActivity target) {
    // Searches the activity's whole decor view when no source is passed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarDamageFeeActivity_ViewBinding(final CarDamageFeeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the type check in one call, for views that need
    // no listener.
    target.mCarDamageFeeTitle = Utils.findRequiredViewAsType(source, R.id.car_damage_fee_title, "field 'mCarDamageFeeTitle'", FNTopBar.class);
    target.mKefuzhuize = Utils.findRequiredViewAsType(source, R.id.kefuzhuize, "field 'mKefuzhuize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.car_number, "field 'mCarNumber' and method 'carNumber'");
    target.mCarNumber = Utils.castView(view, R.id.car_number, "field 'mCarNumber'", TextView.class);
    view2131296438 = view;
    // Clicks are debounced before they reach carNumber.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.carNumber(p0);
      }
    });
    target.mInputFee = Utils.findRequiredViewAsType(source, R.id.input_fee, "field 'mInputFee'", EditText.class);
    target.mInputTime = Utils.findRequiredViewAsType(source, R.id.input_time, "field 'mInputTime'", EditText.class);
    target.mContentDescription = Utils.findRequiredViewAsType(source, R.id.content_description, "field 'mContentDescription'", EditText.class);
    target.mDamageFeeContainer = Utils.findRequiredViewAsType(source, R.id.car_damage_fee_container, "field 'mDamageFeeContainer'", RecyclerView.class);
    target.mContentNew = Utils.findRequiredViewAsType(source, R.id.content_new, "field 'mContentNew'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'mUserPhone'", TextView.class);
    target.mTvTaskId = Utils.findRequiredViewAsType(source, R.id.tv_task_id, "field 'mTvTaskId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarDamageFeeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later unbind fails the check above instead of
    // running again.
    this.target = null;

    target.mCarDamageFeeTitle = null;
    target.mKefuzhuize = null;
    target.mCarNumber = null;
    target.mInputFee = null;
    target.mInputTime = null;
    target.mContentDescription = null;
    target.mDamageFeeContainer = null;
    target.mContentNew = null;
    target.mUserName = null;
    target.mUserPhone = null;
    target.mTvTaskId = null;

    // Detaching the listener lets the view drop the reference to the activity that the anonymous
    // listener holds.
    view2131296438.setOnClickListener(null);
    view2131296438 = null;
  }
}
