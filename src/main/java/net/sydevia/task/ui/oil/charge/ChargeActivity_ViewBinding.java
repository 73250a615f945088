/*
 * Connects ChargeActivity's annotated fields to the views found under a root view. It also
 * attaches click listeners that call chargeType, chargePoint and chargeSpeed when their containers
 * are tapped. Each lookup is required, so a missing view or a view of the wrong type fails with an
 * exception that names the field. The three container views are kept in fields so that unbind can
 * detach their listeners. unbind then nulls every field it set.
 */
package net.sydevia.task.ui.oil.charge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class ChargeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and used there as the marker that the bindings are already cleared.
   */
  private ChargeActivity target;

  /**
   * This and the next two fields hold the three clickable containers until unbind removes their
   * listeners.
   */
  private View view2131296475;

  private View view2131296470;

  private View view2131296472;

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeActivity_ViewBinding(final ChargeActivity target, View source) {
    this.target = target;

    View view;
    target.mChargeTitle = Utils.findRequiredViewAsType(source, R.id.charge_title, "field 'mChargeTitle'", FNTopBar.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mBeginCharge = Utils.findRequiredViewAsType(source, R.id.begin_charge, "field 'mBeginCharge'", TextView.class);
    target.mInputCarNumber = Utils.findRequiredViewAsType(source, R.id.input_car_number, "field 'mInputCarNumber'", EditText.class);
    target.mState = Utils.findRequiredViewAsType(source, R.id.state, "field 'mState'", TextView.class);
    target.mXuhang = Utils.findRequiredViewAsType(source, R.id.xuhang, "field 'mXuhang'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    // The container is looked up once as a plain View and then cast. That way the field and the
    // click listener share the same instance.
    view = Utils.findRequiredView(source, R.id.charge_type_container, "field 'mChargeTypeContainer' and method 'chargeType'");
    target.mChargeTypeContainer = Utils.castView(view, R.id.charge_type_container, "field 'mChargeTypeContainer'", RelativeLayout.class);
    view2131296475 = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending. A quick double tap therefore opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chargeType(p0);
      }
    });
    target.mChargeType = Utils.findRequiredViewAsType(source, R.id.charge_type, "field 'mChargeType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.charge_point_container, "field 'mChargePointContainer' and method 'chargePoint'");
    target.mChargePointContainer = Utils.castView(view, R.id.charge_point_container, "field 'mChargePointContainer'", RelativeLayout.class);
    view2131296470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chargePoint(p0);
      }
    });
    target.mChargePoint = Utils.findRequiredViewAsType(source, R.id.charge_point, "field 'mChargePoint'", TextView.class);
    target.mFadianzhuang = Utils.findRequiredViewAsType(source, R.id.fadianzhuang, "field 'mFadianzhuang'", EditText.class);
    view = Utils.findRequiredView(source, R.id.charge_speed_container, "field 'mChargeSpeedContainer' and method 'chargeSpeed'");
    target.mChargeSpeedContainer = Utils.castView(view, R.id.charge_speed_container, "field 'mChargeSpeedContainer'", RelativeLayout.class);
    view2131296472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chargeSpeed(p0);
      }
    });
    target.mChargeSpeed = Utils.findRequiredViewAsType(source, R.id.charge_speed, "field 'mChargeSpeed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeActivity target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChargeTitle = null;
    target.mCancel = null;
    target.mBeginCharge = null;
    target.mInputCarNumber = null;
    target.mState = null;
    target.mXuhang = null;
    target.mLocation = null;
    target.mChargeTypeContainer = null;
    target.mChargeType = null;
    target.mChargePointContainer = null;
    target.mChargePoint = null;
    target.mFadianzhuang = null;
    target.mChargeSpeedContainer = null;
    target.mChargeSpeed = null;

    // Removing the listeners stops the container views from keeping references that call back into
    // the activity.
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296470.setOnClickListener(null);
    view2131296470 = null;
    view2131296472.setOnClickListener(null);
    view2131296472 = null;
  }
}
