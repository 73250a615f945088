/*
 * Binds the delete and picture image views of one AddMorePicAdapterForCarBack row into its view
 * holder, and clears them again when the row is unbound. The constructor looks up each view by id
 * inside the row, and unbind may run only once.
 */
package net.sydevia.task.ui.oil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class AddMorePicAdapterForCarBack$MyViewHolder_ViewBinding implements Unbinder {
  private AddMorePicAdapterForCarBack.MyViewHolder target;

  @UiThread
  public AddMorePicAdapterForCarBack$MyViewHolder_ViewBinding(
      AddMorePicAdapterForCarBack.MyViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used in the error message if the layout lacks this id or the view
    // is not an ImageView.
    target.mDelete_pic = Utils.findRequiredViewAsType(source, R.id.delete_pic, "field 'mDelete_pic'", ImageView.class);
    target.mPic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'mPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMorePicAdapterForCarBack.MyViewHolder target = this.target;
    // Unbind clears target first, so a second call finds null and throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDelete_pic = null;
    target.mPic = null;
  }
}
