/*
 * Binds the single image view of a PicAloneBitmapAdapter row to its holder field, and clears it
 * again on unbind.
 */
package net.sydevia.task.ui.oil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class PicAloneBitmapAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private PicAloneBitmapAdapter.MyViewHolder target;

  @UiThread
  public PicAloneBitmapAdapter$MyViewHolder_ViewBinding(PicAloneBitmapAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Throws when the row layout has no pic_alone view or that view is not an ImageView.
    target.mPicAlone = Utils.findRequiredViewAsType(source, R.id.pic_alone, "field 'mPicAlone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicAloneBitmapAdapter.MyViewHolder target = this.target;
    // Unbinding twice throws, because the first call already nulled the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicAlone = null;
  }
}
