/*
 * Connects the views of a CarMendPlanActivity layout to that activity's fields, and later releases
 * them. The constructors look up each view by resource id under a root view, check its type, and
 * assign it to the matching field on the activity. unbind() sets every one of those fields back to
 * null. The activity must be alive and its layout inflated before construction, and unbind() may
 * run only once per binding.
 */
package net.sydevia.task.ui.oil.cargomend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.frame.widget.LastInputEditText;

public class CarMendPlanActivity_ViewBinding implements Unbinder {
  /**
   * Set to the activity from construction until unbind(). A null value marks the bindings as
   * already cleared.
   */
  private CarMendPlanActivity target;

  @UiThread
  public CarMendPlanActivity_ViewBinding(CarMendPlanActivity target) {
    // Delegates with the window's decor view as the root, so lookups search the whole window. The
    // content view must already be set, or the required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarMendPlanActivity_ViewBinding(CarMendPlanActivity target, View source) {
    // The activity is kept so that unbind() can later null the same fields it fills here.
    this.target = target;

    // Each lookup throws if the id is absent under source or if the view is not of the given
    // class. The quoted text names the field in that error. A failure partway leaves the earlier
    // fields assigned and the later ones untouched.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", FNTopBar.class);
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
    target.mMendFeeType = Utils.findRequiredViewAsType(source, R.id.mend_fee_type, "field 'mMendFeeType'", TextView.class);
    // Three inputs are bound as LastInputEditText. If the layout declares a plain EditText for any
    // of these ids, the type check fails.
    target.mInputFeeYugu = Utils.findRequiredViewAsType(source, R.id.input_fee_yugu, "field 'mInputFeeYugu'", LastInputEditText.class);
    target.mYuguMendTime = Utils.findRequiredViewAsType(source, R.id.yugu_mend_time, "field 'mYuguMendTime'", LastInputEditText.class);
    target.mParkingFeeRight = Utils.findRequiredViewAsType(source, R.id.parking_fee_right, "field 'mParkingFeeRight'", LastInputEditText.class);
    target.mFaultDescription = Utils.findRequiredViewAsType(source, R.id.fault_description, "field 'mFaultDescription'", TextView.class);
    target.mPicCarDamage = Utils.findRequiredViewAsType(source, R.id.pic_car_damage, "field 'mPicCarDamage'", TextView.class);
    target.mAddMorePicContainerAfter = Utils.findRequiredViewAsType(source, R.id.add_more_pic_container_after, "field 'mAddMorePicContainerAfter'", RecyclerView.class);
    target.mRejectReasonContainer = Utils.findRequiredViewAsType(source, R.id.reject_reason_container, "field 'mRejectReasonContainer'", LinearLayout.class);
    target.mRejectReason = Utils.findRequiredViewAsType(source, R.id.reject_reason, "field 'mRejectReason'", TextView.class);
    target.mDownArrow = Utils.findRequiredViewAsType(source, R.id.down_arrow, "field 'mDownArrow'", ImageView.class);
    target.mYuanFee = Utils.findRequiredViewAsType(source, R.id.yuan_fee, "field 'mYuanFee'", TextView.class);
    target.mDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
    target.mYuanParking = Utils.findRequiredViewAsType(source, R.id.yuan_Parking, "field 'mYuanParking'", TextView.class);
    target.mOnlyShowPicContainer = Utils.findRequiredViewAsType(source, R.id.only_show_pic_container, "field 'mOnlyShowPicContainer'", RecyclerView.class);
    target.mFeeYuguLeft = Utils.findRequiredViewAsType(source, R.id.fee_yugu_left, "field 'mFeeYuguLeft'", TextView.class);
    target.mYuguMendTimeLeft = Utils.findRequiredViewAsType(source, R.id.yugu_mend_time_left, "field 'mYuguMendTimeLeft'", TextView.class);
    target.mTvPicBefore = Utils.findRequiredViewAsType(source, R.id.tv_pic_before, "field 'mTvPicBefore'", TextView.class);
    target.mOnlyShowPicContainerAfter = Utils.findRequiredViewAsType(source, R.id.only_show_pic_container_after, "field 'mOnlyShowPicContainerAfter'", RecyclerView.class);
    // Every assignment here has a matching null assignment in unbind(). A new binding must be
    // added to both places.
    target.mTvTaskId = Utils.findRequiredViewAsType(source, R.id.tv_task_id, "field 'mTvTaskId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the activity into a local before clearing the field, so the rest of unbind() still
    // reaches the activity.
    CarMendPlanActivity target = this.target;
    // A second call finds the field already null and throws before touching any view field.
    // Unbinding twice is therefore an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views. Code that reads these
    // fields after unbind() gets null.
    target.mTopbar = null;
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
    target.mMendFeeType = null;
    target.mInputFeeYugu = null;
    target.mYuguMendTime = null;
    target.mParkingFeeRight = null;
    target.mFaultDescription = null;
    target.mPicCarDamage = null;
    target.mAddMorePicContainerAfter = null;
    target.mRejectReasonContainer = null;
    target.mRejectReason = null;
    target.mDownArrow = null;
    target.mYuanFee = null;
    target.mDay = null;
    target.mYuanParking = null;
    target.mOnlyShowPicContainer = null;
    target.mFeeYuguLeft = null;
    target.mYuguMendTimeLeft = null;
    target.mTvPicBefore = null;
    target.mOnlyShowPicContainerAfter = null;
    // This is the last field bound in the constructor. After this line the activity holds none of
    // the views this binding assigned.
    target.mTvTaskId = null;
  }
}
