/*
 * Looks up the trouble screen's views in a root view and stores them in TroubleActivity's fields.
 * It also wires two text views to the activity's noInsurance and insurance handlers. The
 * constructor does every lookup at once and fails fast if an id is missing or a view has the wrong
 * type. unbind reverses this: it nulls every field and detaches both click listeners. The two
 * private view fields keep the clickable views so their listeners can still be removed once the
 * target reference is gone. unbind can run only once per instance.
 */
package net.sydevia.task.ui.oil.trouble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class TroubleActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; it is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private TroubleActivity target;

  /**
   * Holds the no_insurance view so unbind can clear its click listener; it is null after unbind.
   */
  private View view2131296890;

  private View view2131296712;

  @UiThread
  public TroubleActivity_ViewBinding(TroubleActivity target) {
    // Binds against the whole window, so the activity's content must already be set, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TroubleActivity_ViewBinding(final TroubleActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is missing or
    // the view is not of the given class, so a layout change shows up here instead of as a null
    // later.
    target.mTroubleTitle = Utils.findRequiredViewAsType(source, R.id.trouble_title, "field 'mTroubleTitle'", FNTopBar.class);
    // The view is found once and used for both the field and the listener, and the description
    // names both uses so a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.no_insurance, "field 'mNoInsurance' and method 'noInsurance'");
    target.mNoInsurance = Utils.castView(view, R.id.no_insurance, "field 'mNoInsurance'", TextView.class);
    view2131296890 = view;
    // The debouncing listener drops a click that arrives before the next frame after another
    // debounced click, so a quick double tap on either button reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noInsurance(v);
      }
    });
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBottomContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.insurance, "field 'mInsurance' and method 'insurance'");
    target.mInsurance = Utils.castView(view, R.id.insurance, "field 'mInsurance'", TextView.class);
    view2131296712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.insurance(v);
      }
    });
    target.mCall = Utils.findRequiredViewAsType(source, R.id.call, "field 'mCall'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumber'", TextView.class);
    target.mCarNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'mCarNumber'", TextView.class);
    target.mState = Utils.findRequiredViewAsType(source, R.id.state, "field 'mState'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    target.mXuhang = Utils.findRequiredViewAsType(source, R.id.xuhang, "field 'mXuhang'", TextView.class);
    target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'mOrderNumber'", TextView.class);
    target.mOrderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'mOrderTime'", TextView.class);
    target.mOrderPlace = Utils.findRequiredViewAsType(source, R.id.order_place, "field 'mOrderPlace'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mHistoryHandleType = Utils.findRequiredViewAsType(source, R.id.history_handle_type, "field 'mHistoryHandleType'", TextView.class);
    target.mHistoryEndTime = Utils.findRequiredViewAsType(source, R.id.history_end_time, "field 'mHistoryEndTime'", TextView.class);
    target.mHistoryStartTime = Utils.findRequiredViewAsType(source, R.id.history_start_time, "field 'mHistoryStartTime'", TextView.class);
    target.mHistoryTroubleContainer = Utils.findRequiredViewAsType(source, R.id.history_trouble_container, "field 'mHistoryTroubleContainer'", LinearLayout.class);
    target.mRvLabelSystem = Utils.findRequiredViewAsType(source, R.id.rv_label_system, "field 'mRvLabelSystem'", RecyclerView.class);
    target.mRvLabelCustom = Utils.findRequiredViewAsType(source, R.id.rv_label_custom, "field 'mRvLabelCustom'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TroubleActivity target = this.target;
    // A second call throws instead of passing silently, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before anything else, so any repeat call is caught by the check above.
    this.target = null;

    target.mTroubleTitle = null;
    target.mNoInsurance = null;
    target.mBottomContainer = null;
    target.mInsurance = null;
    target.mCall = null;
    target.mUserName = null;
    target.mPhoneNumber = null;
    target.mCarNumber = null;
    target.mState = null;
    target.mLocation = null;
    target.mXuhang = null;
    target.mOrderNumber = null;
    target.mOrderTime = null;
    target.mOrderPlace = null;
    target.mRecycler = null;
    target.mHistoryHandleType = null;
    target.mHistoryEndTime = null;
    target.mHistoryStartTime = null;
    target.mHistoryTroubleContainer = null;
    target.mRvLabelSystem = null;
    target.mRvLabelCustom = null;

    // Each anonymous listener holds the target, so removing it lets the activity be released even
    // if the views outlive it.
    view2131296890.setOnClickListener(null);
    view2131296890 = null;
    view2131296712.setOnClickListener(null);
    view2131296712 = null;
  }
}
