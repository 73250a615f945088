/*
 * Wires OutFactoryConfirmActivity's view fields to the views in its layout and later releases
 * them. The one-argument constructor searches the activity's decor view; the two-argument one
 * looks up each id in the given source view. unbind nulls the same fields again.
 */
package net.sydevia.task.ui.oil.outfactory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class OutFactoryConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  private OutFactoryConfirmActivity target;

  @UiThread
  public OutFactoryConfirmActivity_ViewBinding(OutFactoryConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutFactoryConfirmActivity_ViewBinding(OutFactoryConfirmActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type, so a layout change fails here rather than later.
    target.mOutFactoryTitle = Utils.findRequiredViewAsType(source, R.id.out_factory_title, "field 'mOutFactoryTitle'", FNTopBar.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
    target.mInputCarNumber = Utils.findRequiredViewAsType(source, R.id.input_car_number, "field 'mInputCarNumber'", TextView.class);
    target.mStateContent = Utils.findRequiredViewAsType(source, R.id.state_content, "field 'mStateContent'", TextView.class);
    target.mXuhangContent = Utils.findRequiredViewAsType(source, R.id.xuhang_content, "field 'mXuhangContent'", TextView.class);
    target.mLocationContent = Utils.findRequiredViewAsType(source, R.id.car_location_content, "field 'mLocationContent'", TextView.class);
    target.mFault = Utils.findRequiredViewAsType(source, R.id.fault, "field 'mFault'", TextView.class);
    target.mInputRealFault = Utils.findRequiredViewAsType(source, R.id.input_real_fault, "field 'mInputRealFault'", EditText.class);
    target.mInputFee = Utils.findRequiredViewAsType(source, R.id.input_fee, "field 'mInputFee'", EditText.class);
    target.mAddMorePicContainer = Utils.findRequiredViewAsType(source, R.id.add_more_pic_container, "field 'mAddMorePicContainer'", RecyclerView.class);
    target.mFeeYugu = Utils.findRequiredViewAsType(source, R.id.fee_yugu, "field 'mFeeYugu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutFactoryConfirmActivity target = this.target;
    // A second call to unbind throws, because the target reference is cleared before the fields
    // are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the activity no longer references its views after unbinding.
    target.mOutFactoryTitle = null;
    target.mConfirm = null;
    target.mInputCarNumber = null;
    target.mStateContent = null;
    target.mXuhangContent = null;
    target.mLocationContent = null;
    target.mFault = null;
    target.mInputRealFault = null;
    target.mInputFee = null;
    target.mAddMorePicContainer = null;
    target.mFeeYugu = null;
  }
}
