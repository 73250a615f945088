/*
 * Looks up the four views that BreakRuleHistoryActivity needs and assigns them to its fields. No
 * click handlers are attached, so unbind only has to null the fields.
 */
package net.sydevia.task.ui.oil.breakrulehistory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class BreakRuleHistoryActivity_ViewBinding implements Unbinder {
  private BreakRuleHistoryActivity target;

  @UiThread
  public BreakRuleHistoryActivity_ViewBinding(BreakRuleHistoryActivity target) {
    // With no explicit root, the search runs over the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BreakRuleHistoryActivity_ViewBinding(BreakRuleHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or holds a view of another type.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", FNTopBar.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SmartRefreshLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mNoDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'mNoDataView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BreakRuleHistoryActivity target = this.target;
    // A second unbind is treated as a programming error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mSrlRefresh = null;
    target.mRvList = null;
    target.mNoDataView = null;
  }
}
