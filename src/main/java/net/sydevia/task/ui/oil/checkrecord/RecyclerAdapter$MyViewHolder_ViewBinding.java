/*
 * Connects RecyclerAdapter.MyViewHolder to its layout. The constructor looks up the required
 * content TextView from the item view and stores it in the holder, and unbind clears that
 * reference again.
 */
package net.sydevia.task.ui.oil.checkrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class RecyclerAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private RecyclerAdapter.MyViewHolder target;

  @UiThread
  public RecyclerAdapter$MyViewHolder_ViewBinding(RecyclerAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
