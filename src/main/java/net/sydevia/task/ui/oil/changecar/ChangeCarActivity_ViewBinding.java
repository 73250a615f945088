/*
 * Connects ChangeCarActivity's annotated fields to the views found under a source view and routes
 * clicks on the confirm view to confirm. The one-argument constructor uses the activity window's
 * decor view as the source. unbind nulls every field, removes the click listener and clears the
 * target, so a second unbind throws.
 */
package net.sydevia.task.ui.oil.changecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class ChangeCarActivity_ViewBinding implements Unbinder {
  private ChangeCarActivity target;

  /**
   * Holds the confirm view so that unbind can remove its click listener.
   */
  private View view2131296498;

  @UiThread
  public ChangeCarActivity_ViewBinding(ChangeCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeCarActivity_ViewBinding(final ChangeCarActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception when the id is missing from the layout or the
    // view has another type, so the layout must contain all of these ids.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", FNTopBar.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'confirm'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
    view2131296498 = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap does not call confirm
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirm(clicked);
      }
    });
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", EditText.class);
    target.mLine1 = Utils.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", NestedScrollView.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", LinearLayout.class);
    target.mCarPlateRight = Utils.findRequiredViewAsType(source, R.id.car_plate_right, "field 'mCarPlateRight'", TextView.class);
    target.mCarTypeRight = Utils.findRequiredViewAsType(source, R.id.car_type_right, "field 'mCarTypeRight'", TextView.class);
    target.mCarStateRight = Utils.findRequiredViewAsType(source, R.id.car_state_right, "field 'mCarStateRight'", TextView.class);
    target.mCarXuhangRight = Utils.findRequiredViewAsType(source, R.id.car_xuhang_right, "field 'mCarXuhangRight'", TextView.class);
    target.mCarJuliRight = Utils.findRequiredViewAsType(source, R.id.car_juli_right, "field 'mCarJuliRight'", TextView.class);
    target.mCarAddressRight = Utils.findRequiredViewAsType(source, R.id.car_address_right, "field 'mCarAddressRight'", TextView.class);
    target.mCarNetpointRight = Utils.findRequiredViewAsType(source, R.id.car_netpoint_right, "field 'mCarNetpointRight'", TextView.class);
    target.mReasonContainerRy = Utils.findRequiredViewAsType(source, R.id.reason_container, "field 'mReasonContainerRy'", RecyclerView.class);
    target.mInputReason = Utils.findRequiredViewAsType(source, R.id.input_reason, "field 'mInputReason'", TextView.class);
    target.mSearchContentRy = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'mSearchContentRy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeCarActivity target = this.target;
    // The cleared target marks bindings as released, so a second call fails here instead of
    // touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mConfirm = null;
    target.mSearch = null;
    target.mLine1 = null;
    target.mScrollview = null;
    target.mContentContainer = null;
    target.mCarPlateRight = null;
    target.mCarTypeRight = null;
    target.mCarStateRight = null;
    target.mCarXuhangRight = null;
    target.mCarJuliRight = null;
    target.mCarAddressRight = null;
    target.mCarNetpointRight = null;
    target.mReasonContainerRy = null;
    target.mInputReason = null;
    target.mSearchContentRy = null;

    // Removing the listener stops the confirm view from still referring to the activity through
    // the anonymous listener.
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
  }
}
