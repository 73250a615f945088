/*
 * Connects a TvAdapter.MyViewHolder's text field to the tv_yunwei_area view inside its row, and
 * clears the field again on unbind.
 */
package net.sydevia.task.ui.main.drawer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class TvAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private TvAdapter.MyViewHolder target;

  @UiThread
  public TvAdapter$MyViewHolder_ViewBinding(TvAdapter.MyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the row layout lacks tv_yunwei_area or that view is not a
    // TextView.
    target.mTvYunweiArea = Utils.findRequiredViewAsType(source, R.id.tv_yunwei_area, "field 'mTvYunweiArea'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvAdapter.MyViewHolder target = this.target;
    // target is set to null below, so a second call to unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvYunweiArea = null;
  }
}
