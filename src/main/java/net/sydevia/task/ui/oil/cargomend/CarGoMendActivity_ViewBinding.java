/*
 * Connects the widgets of a car repair form screen to the fields of a CarGoMendActivity and later
 * releases them. One constructor uses the activity's window as the view tree to search, and the
 * other accepts any root view. Binding looks up each view by resource id and casts it to the
 * field's declared type, failing at once if a view is absent. The unbind method reverses this by
 * nulling every field and may run only once per binding.
 */
package net.sydevia.task.ui.oil.cargomend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.frame.widget.LastInputEditText;

public class CarGoMendActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being filled in; it is null after unbind, which is how a repeated unbind
   * call is detected.
   */
  private CarGoMendActivity target;

  @UiThread
  public CarGoMendActivity_ViewBinding(CarGoMendActivity target) {
    // Searching from the decor view covers the whole activity layout, so the content view must
    // already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarGoMendActivity_ViewBinding(CarGoMendActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // field name appears in that error message.
    target.mCarGoMendTitle = Utils.findRequiredViewAsType(source, R.id.car_go_mend_title, "field 'mCarGoMendTitle'", FNTopBar.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
    target.mCarNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'mCarNumber'", TextView.class);
    target.mStateContent = Utils.findRequiredViewAsType(source, R.id.state_content, "field 'mStateContent'", TextView.class);
    target.mXuhangContent = Utils.findRequiredViewAsType(source, R.id.xuhang_content, "field 'mXuhangContent'", TextView.class);
    target.mCarLocationContent = Utils.findRequiredViewAsType(source, R.id.car_location_content, "field 'mCarLocationContent'", TextView.class);
    target.mMendFeeTypeContainer = Utils.findRequiredViewAsType(source, R.id.mend_fee_type_container, "field 'mMendFeeTypeContainer'", RelativeLayout.class);
    target.mend_factory = Utils.findRequiredViewAsType(source, R.id.mend_factory, "field 'mend_factory'", TextView.class);
    target.mInputFaultDescription = Utils.findRequiredViewAsType(source, R.id.input_fault_description, "field 'mInputFaultDescription'", EditText.class);
    target.mAddMorePicContainer = Utils.findRequiredViewAsType(source, R.id.add_more_pic_container, "field 'mAddMorePicContainer'", RecyclerView.class);
    target.mAddParkingFeeContainer = Utils.findRequiredViewAsType(source, R.id.add_parking_fee_container, "field 'mAddParkingFeeContainer'", RecyclerView.class);
    target.mMendFeeType = Utils.findRequiredViewAsType(source, R.id.mend_fee_type, "field 'mMendFeeType'", TextView.class);
    // These three views must be LastInputEditText instances in the layout, not plain EditText, or
    // the type check fails.
    target.mInputFeeYugu = Utils.findRequiredViewAsType(source, R.id.input_fee_yugu, "field 'mInputFeeYugu'", LastInputEditText.class);
    target.mYuguMendTime = Utils.findRequiredViewAsType(source, R.id.yugu_mend_time, "field 'mYuguMendTime'", LastInputEditText.class);
    target.mParkingFeeRight = Utils.findRequiredViewAsType(source, R.id.parking_fee_right, "field 'mParkingFeeRight'", LastInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarGoMendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields means any later unbind call hits the
    // exception above.
    this.target = null;

    // Nulling each field stops the activity from keeping its views after unbinding.
    target.mCarGoMendTitle = null;
    target.mCancel = null;
    target.mConfirm = null;
    target.mCarNumber = null;
    target.mStateContent = null;
    target.mXuhangContent = null;
    target.mCarLocationContent = null;
    target.mMendFeeTypeContainer = null;
    target.mend_factory = null;
    target.mInputFaultDescription = null;
    target.mAddMorePicContainer = null;
    target.mAddParkingFeeContainer = null;
    target.mMendFeeType = null;
    target.mInputFeeYugu = null;
    target.mYuguMendTime = null;
    target.mParkingFeeRight = null;
  }
}
