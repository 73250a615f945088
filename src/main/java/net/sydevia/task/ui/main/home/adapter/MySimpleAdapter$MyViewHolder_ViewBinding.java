/*
 * Binds the view with id tv_info in a row to the holder's mTvInfo field, and clears that field
 * again on unbind. The lookup fails if the view is missing or is not a TextView.
 */
package net.sydevia.task.ui.main.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class MySimpleAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MySimpleAdapter.MyViewHolder target;

  @UiThread
  public MySimpleAdapter$MyViewHolder_ViewBinding(MySimpleAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySimpleAdapter.MyViewHolder target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInfo = null;
  }
}
