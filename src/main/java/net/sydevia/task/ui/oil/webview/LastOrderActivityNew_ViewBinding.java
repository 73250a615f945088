/*
 * Binds the order-detail views into LastOrderActivityNew's fields and routes taps on the order
 * number and phone number to the activity's showOrder and call. The constructor does every lookup
 * at once, and unbind reverses them and may run only once. The one-argument constructor searches
 * the window's decor view, so the activity's content view must be set before binding.
 */
package net.sydevia.task.ui.oil.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class LastOrderActivityNew_ViewBinding implements Unbinder {
  private LastOrderActivityNew target;

  /**
   * Kept so unbind can detach the click listener, which holds a reference to target.
   */
  private View mOrderNumberClickView;

  private View mPhoneNumberClickView;

  @UiThread
  public LastOrderActivityNew_ViewBinding(LastOrderActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LastOrderActivityNew_ViewBinding(final LastOrderActivityNew target, View source) {
    this.target = target;

    View view;
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", FNTopBar.class);
    // Fetched as a plain View first because it is both cast into a field and given a click
    // listener.
    view = Utils.findRequiredView(source, R.id.order_number, "field 'mOrderNumber' and method 'showOrder'");
    target.mOrderNumber = Utils.castView(view, R.id.order_number, "field 'mOrderNumber'", TextView.class);
    mOrderNumberClickView = view;
    // Debounced listener: repeat taps are dropped until the main loop re-enables clicks, so a
    // quick double tap calls showOrder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrder(p0);
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber' and method 'call'");
    target.mPhoneNumber = Utils.castView(view, R.id.phone_number, "field 'mPhoneNumber'", TextView.class);
    mPhoneNumberClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call(p0);
      }
    });
    target.mOrderStartTime = Utils.findRequiredViewAsType(source, R.id.order_start_time, "field 'mOrderStartTime'", TextView.class);
    target.mOrderEndTime = Utils.findRequiredViewAsType(source, R.id.order_end_time, "field 'mOrderEndTime'", TextView.class);
    target.mUseCarAddress = Utils.findRequiredViewAsType(source, R.id.usecar_address, "field 'mUseCarAddress'", TextView.class);
    target.mBackCarAddress = Utils.findRequiredViewAsType(source, R.id.backcar_address, "field 'mBackCarAddress'", TextView.class);
    target.mPicMore = Utils.findRequiredViewAsType(source, R.id.pic_more, "field 'mPicMore'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LastOrderActivityNew target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mOrderNumber = null;
    target.mName = null;
    target.mPhoneNumber = null;
    target.mOrderStartTime = null;
    target.mOrderEndTime = null;
    target.mUseCarAddress = null;
    target.mBackCarAddress = null;
    target.mPicMore = null;

    // Listeners are removed so these views stop calling into the released activity.
    mOrderNumberClickView.setOnClickListener(null);
    mOrderNumberClickView = null;
    mPhoneNumberClickView.setOnClickListener(null);
    mPhoneNumberClickView = null;
  }
}
