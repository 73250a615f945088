/*
 * Finds every bound view of CaroutMainActivity by id and stores it in the matching field. Clicks
 * on create_rear go to createRear through a debouncing listener. unbind nulls all fifteen fields
 * and detaches that listener, and may run only once per binding.
 */
package net.sydevia.task.ui.oil.outfactory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class CaroutMainActivity_ViewBinding implements Unbinder {
  private CaroutMainActivity target;

  /**
   * Kept only so unbind can remove the create_rear click listener.
   */
  private View view2131296510;

  @UiThread
  public CaroutMainActivity_ViewBinding(CaroutMainActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaroutMainActivity_ViewBinding(final CaroutMainActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", FNTopBar.class);
    // A single lookup serves both the mCreateRear field and the createRear click handler.
    view = Utils.findRequiredView(source, R.id.create_rear, "field 'mCreateRear' and method 'createRear'");
    target.mCreateRear = Utils.castView(view, R.id.create_rear, "field 'mCreateRear'", TextView.class);
    view2131296510 = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a fast double
    // tap calls createRear only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createRear();
      }
    });
    // Each lookup below throws if its id is missing from the layout or the view is not of the
    // expected class, so the layout and these types must change together.
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBottomContainer'", LinearLayout.class);
    target.mCarPlateContainer = Utils.findRequiredViewAsType(source, R.id.car_plate_container, "field 'mCarPlateContainer'", RelativeLayout.class);
    target.mCarNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'mCarNumber'", EditText.class);
    target.mSearchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'mSearchContent'", RecyclerView.class);
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", NestedScrollView.class);
    target.mStateContainer = Utils.findRequiredViewAsType(source, R.id.state_container, "field 'mStateContainer'", RelativeLayout.class);
    target.mState = Utils.findRequiredViewAsType(source, R.id.state, "field 'mState'", TextView.class);
    target.mLocationContainer = Utils.findRequiredViewAsType(source, R.id.location_container, "field 'mLocationContainer'", RelativeLayout.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", EditText.class);
    target.mNetpointContainer = Utils.findRequiredViewAsType(source, R.id.netpoint_container, "field 'mNetpointContainer'", RelativeLayout.class);
    target.mNetpoint = Utils.findRequiredViewAsType(source, R.id.netpoint, "field 'mNetpoint'", TextView.class);
    target.mFactoryContainer = Utils.findRequiredViewAsType(source, R.id.factory_container, "field 'mFactoryContainer'", RelativeLayout.class);
    target.mFactory = Utils.findRequiredViewAsType(source, R.id.factory, "field 'mFactory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaroutMainActivity target = this.target;
    // The target is cleared before the fields, so a second call fails fast instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mCreateRear = null;
    target.mBottomContainer = null;
    target.mCarPlateContainer = null;
    target.mCarNumber = null;
    target.mSearchContent = null;
    target.mScrollview = null;
    target.mStateContainer = null;
    target.mState = null;
    target.mLocationContainer = null;
    target.mLocation = null;
    target.mNetpointContainer = null;
    target.mNetpoint = null;
    target.mFactoryContainer = null;
    target.mFactory = null;

    // The listener is detached so the view no longer holds a reference back into the activity.
    view2131296510.setOnClickListener(null);
    view2131296510 = null;
  }
}
