/*
 * Binds a ScancarAdapter holder's mPicAlone field to the pic_alone ImageView in its item view,
 * failing if that view is missing or not an ImageView. unbind nulls the field again, and a second
 * unbind throws IllegalStateException.
 */
package net.sydevia.task.ui.oil.cardamage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class ScancarAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ScancarAdapter.MyViewHolder target;

  @UiThread
  public ScancarAdapter$MyViewHolder_ViewBinding(ScancarAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.mPicAlone = Utils.findRequiredViewAsType(source, R.id.pic_alone, "field 'mPicAlone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScancarAdapter.MyViewHolder target = this.target;
    // Guards against a repeated unbind on the same holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicAlone = null;
  }
}
