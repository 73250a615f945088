/*
 * Fills the two text fields of a history row's holder from that row's view and clears them on
 * unbind. Both lookups are required, so a row layout that lacks either id, or holds a view that is
 * not a TextView, fails with an error naming the field. Calling unbind a second time throws
 * IllegalStateException.
 */
package net.sydevia.task.ui.oil.dispatch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class ChewuDispatchHistoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ChewuDispatchHistoryAdapter.MyViewHolder target;

  @UiThread
  public ChewuDispatchHistoryAdapter$MyViewHolder_ViewBinding(
      ChewuDispatchHistoryAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.mContentLeft = Utils.findRequiredViewAsType(source, R.id.content_left, "field 'mContentLeft'", TextView.class);
    target.mContentRight = Utils.findRequiredViewAsType(source, R.id.content_right, "field 'mContentRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChewuDispatchHistoryAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLeft = null;
    target.mContentRight = null;
  }
}
