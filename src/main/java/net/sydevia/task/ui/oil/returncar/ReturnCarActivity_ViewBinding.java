/*
 * Binds the views of ReturnCarActivity to its fields and clears them again. The constructor looks
 * up each id in a source view and assigns the typed view to the matching field on the activity.
 * unbind reverses this by nulling every field. unbind may be called only once per instance,
 * because a second call throws.
 */
package net.sydevia.task.ui.oil.returncar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class ReturnCarActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set to null by unbind, which is how a repeated unbind is detected.
   */
  private ReturnCarActivity target;

  @UiThread
  public ReturnCarActivity_ViewBinding(ReturnCarActivity target) {
    // Uses the window's decor view as the lookup root, so every id in the activity's content
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturnCarActivity_ViewBinding(ReturnCarActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has another type. The quoted text only feeds that error message.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", FNTopBar.class);
    target.mFinishRear = Utils.findRequiredViewAsType(source, R.id.finish_rear, "field 'mFinishRear'", TextView.class);
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", NestedScrollView.class);
    target.mCarPlateContainer = Utils.findRequiredViewAsType(source, R.id.carplate_container, "field 'mCarPlateContainer'", RelativeLayout.class);
    target.mCarplate = Utils.findRequiredViewAsType(source, R.id.carplate, "field 'mCarplate'", TextView.class);
    target.mStateContainer = Utils.findRequiredViewAsType(source, R.id.state_container, "field 'mStateContainer'", RelativeLayout.class);
    target.mState = Utils.findRequiredViewAsType(source, R.id.state, "field 'mState'", TextView.class);
    target.mLocationContainer = Utils.findRequiredViewAsType(source, R.id.location_container, "field 'mLocationContainer'", RelativeLayout.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    target.mXuhangContainer = Utils.findRequiredViewAsType(source, R.id.xuhang_container, "field 'mXuhangContainer'", RelativeLayout.class);
    target.mXuhang = Utils.findRequiredViewAsType(source, R.id.xuhang, "field 'mXuhang'", TextView.class);
    target.mPhotoRecycler = Utils.findRequiredViewAsType(source, R.id.photo_recycler, "field 'mPhotoRecycler'", RecyclerView.class);
  }

  /**
   * Clears the stored target before nulling the fields. A second unbind therefore finds null and
   * throws "Bindings already cleared." instead of acting on the activity again.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReturnCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from keeping references to views after unbinding.
    target.mTopbar = null;
    target.mFinishRear = null;
    target.mScrollview = null;
    target.mCarPlateContainer = null;
    target.mCarplate = null;
    target.mStateContainer = null;
    target.mState = null;
    target.mLocationContainer = null;
    target.mLocation = null;
    target.mXuhangContainer = null;
    target.mXuhang = null;
    target.mPhotoRecycler = null;
  }
}
