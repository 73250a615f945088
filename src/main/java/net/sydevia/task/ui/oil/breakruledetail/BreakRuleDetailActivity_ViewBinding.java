/*
 * Wires BreakRuleDetailActivity to its layout. Each annotated field is looked up by id under a
 * root view and assigned. The plate container also gets a click listener that calls lookLicense.
 * unbind reverses this by nulling the fields and detaching that listener, and it may run only once
 * per binding.
 */
package net.sydevia.task.ui.oil.breakruledetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class BreakRuleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value here is how a second unbind call is detected.
   */
  private BreakRuleDetailActivity target;

  /**
   * Keeps the clickable plate container so unbind can remove its listener after the target fields
   * are gone.
   */
  private View view2131296820;

  @UiThread
  public BreakRuleDetailActivity_ViewBinding(BreakRuleDetailActivity target) {
    // With no explicit root, the search runs over the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BreakRuleDetailActivity_ViewBinding(final BreakRuleDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has a different type, so a
    // layout change fails here at bind time rather than later.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", FNTopBar.class);
    // One lookup serves both the field and the click handler, and castView then checks that the
    // view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_car_plate_container, "field 'mLLCarPlateContainer' and method 'lookLicense'");
    target.mLLCarPlateContainer = Utils.castView(view, R.id.ll_car_plate_container, "field 'mLLCarPlateContainer'", LinearLayout.class);
    view2131296820 = view;
    // The debouncing listener filters rapid repeat taps, so a double tap does not open the license
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookLicense(p0);
      }
    });
    target.mTvCarPlate = Utils.findRequiredViewAsType(source, R.id.tv_car_plate, "field 'mTvCarPlate'", TextView.class);
    target.mTvLookLicense = Utils.findRequiredViewAsType(source, R.id.tv_look_license, "field 'mTvLookLicense'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvFine = Utils.findRequiredViewAsType(source, R.id.tv_fine, "field 'mTvFine'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'mTvCarNumber'", TextView.class);
    target.mTvCarEngineNumber = Utils.findRequiredViewAsType(source, R.id.tv_car_engine_number, "field 'mTvCarEngineNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BreakRuleDetailActivity target = this.target;
    // A second unbind is treated as a programming error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mLLCarPlateContainer = null;
    target.mTvCarPlate = null;
    target.mTvLookLicense = null;
    target.mTvState = null;
    target.mTvType = null;
    target.mTvTime = null;
    target.mTvScore = null;
    target.mTvFine = null;
    target.mTvAddress = null;
    target.mTvContent = null;
    target.mTvCarNumber = null;
    target.mTvCarEngineNumber = null;

    // Removing the listener stops the view from holding a reference to the activity through the
    // anonymous listener.
    view2131296820.setOnClickListener(null);
    view2131296820 = null;
  }
}
