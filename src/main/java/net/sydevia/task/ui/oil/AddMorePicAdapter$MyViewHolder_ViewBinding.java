/*
 * Sets the delete icon and picture fields of an AddMorePicAdapter.MyViewHolder by id from its item
 * view, and sets them to null on unbind. The ButterKnife.bind call in MyViewHolder's constructor
 * is what creates it.
 */
package net.sydevia.task.ui.oil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class AddMorePicAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AddMorePicAdapter.MyViewHolder target;

  @UiThread
  public AddMorePicAdapter$MyViewHolder_ViewBinding(AddMorePicAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.mDelete_pic = Utils.findRequiredViewAsType(source, R.id.delete_pic, "field 'mDelete_pic'", ImageView.class);
    target.mPic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'mPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMorePicAdapter.MyViewHolder target = this.target;
    // Unbinding twice throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDelete_pic = null;
    target.mPic = null;
  }
}
