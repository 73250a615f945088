/*
 * Binds the delete button and the picture image view of one OnlyTakePhotoAdapter row to its holder
 * fields, and clears them again on unbind.
 */
package net.sydevia.task.ui.oil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class OnlyTakePhotoAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private OnlyTakePhotoAdapter.MyViewHolder target;

  @UiThread
  public OnlyTakePhotoAdapter$MyViewHolder_ViewBinding(OnlyTakePhotoAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Throws at bind time if the row layout lacks either id or holds a different view type there.
    target.mDelete_pic = Utils.findRequiredViewAsType(source, R.id.delete_pic, "field 'mDelete_pic'", ImageView.class);
    target.mPic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'mPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlyTakePhotoAdapter.MyViewHolder target = this.target;
    // Unbinding twice throws, because the first call already nulled the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDelete_pic = null;
    target.mPic = null;
  }
}
