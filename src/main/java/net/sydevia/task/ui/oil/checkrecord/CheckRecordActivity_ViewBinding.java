/*
 * Connects CheckRecordActivity's fields to views in its layout through ButterKnife and routes
 * clicks on cancel and confirm to the activity's cancel and confirm methods. The constructor
 * resolves every view by id and attaches debounced listeners, and unbind reverses this by clearing
 * the fields and detaching the listeners. The binding must be unbound exactly once.
 */
package net.sydevia.task.ui.oil.checkrecord;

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
import net.sydevia.task.frame.widget.LastInputEditText;

public class CheckRecordActivity_ViewBinding implements Unbinder {
  private CheckRecordActivity target;

  private View mCancelView;

  private View mConfirmView;

  /**
   * Uses the window's decor view as the root to search, so every view the activity has set is
   * reachable.
   */
  @UiThread
  public CheckRecordActivity_ViewBinding(CheckRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckRecordActivity_ViewBinding(final CheckRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or has the wrong type, and the quoted
    // field description is what that error message names.
    target.mCurrentOil = Utils.findRequiredViewAsType(source, R.id.current_oil, "field 'mCurrentOil'", LastInputEditText.class);
    target.mLicheng = Utils.findRequiredViewAsType(source, R.id.licheng, "field 'mLicheng'", LastInputEditText.class);
    target.mCarLocation = Utils.findRequiredViewAsType(source, R.id.car_location, "field 'mCarLocation'", LastInputEditText.class);
    target.mInputFee = Utils.findRequiredViewAsType(source, R.id.input_fee, "field 'mInputFee'", LastInputEditText.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", FNTopBar.class);
    // The view is kept in a field so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'cancel'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
    mCancelView = view;
    // Wrapping the click in DebouncingOnClickListener drops quick repeated taps before they reach
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancel(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'confirm'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
    mConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirm(clicked);
      }
    });
    target.mAddParkingFeeContainer = Utils.findRequiredViewAsType(source, R.id.add_parking_fee_container, "field 'mAddParkingFeeContainer'", RecyclerView.class);
    target.mTvCarPlate = Utils.findRequiredViewAsType(source, R.id.tv_car_plate, "field 'mTvCarPlate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckRecordActivity target = this.target;
    // A second call finds target already null and throws, so unbind works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCurrentOil = null;
    target.mLicheng = null;
    target.mCarLocation = null;
    target.mInputFee = null;
    target.mRecycler = null;
    target.mTitle = null;
    target.mCancel = null;
    target.mConfirm = null;
    target.mAddParkingFeeContainer = null;
    target.mTvCarPlate = null;

    // Removing the listeners drops their references to the activity held through target.
    mCancelView.setOnClickListener(null);
    mCancelView = null;
    mConfirmView.setOnClickListener(null);
    mConfirmView = null;
  }
}
