/*
 * Fills the seven TextView fields of a history row holder from the row's inflated view, and clears
 * them again in unbind.
 */
package net.sydevia.task.ui.oil.breakrulehistory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class BreakRuleHistoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private BreakRuleHistoryAdapter.MyViewHolder target;

  /**
   * source is the row view that MyViewHolder passes to ButterKnife.bind. Every lookup throws if
   * item_break_rule_history lacks the id or holds a non-TextView.
   */
  @UiThread
  public BreakRuleHistoryAdapter$MyViewHolder_ViewBinding(BreakRuleHistoryAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.mTvCarPlate = Utils.findRequiredViewAsType(source, R.id.tv_car_plate, "field 'mTvCarPlate'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mTvHandleTime = Utils.findRequiredViewAsType(source, R.id.tv_handle_time, "field 'mTvHandleTime'", TextView.class);
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BreakRuleHistoryAdapter.MyViewHolder target = this.target;
    // A second unbind on the same holder binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCarPlate = null;
    target.mTvTime = null;
    target.mTvAddress = null;
    target.mTvReason = null;
    target.mTvHandleTime = null;
    target.mTvResult = null;
    target.mTvState = null;
  }
}
