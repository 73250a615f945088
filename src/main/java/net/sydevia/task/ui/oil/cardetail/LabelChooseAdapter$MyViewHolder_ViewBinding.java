/*
 * Binds the label text and the delete icon of LabelChooseAdapter.MyViewHolder to views found by id
 * in a row, and requires a TextView and an ImageView. unbind clears the stored holder and then
 * nulls both fields. Calling it twice throws, because the target is already null.
 */
package net.sydevia.task.ui.oil.cardetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class LabelChooseAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private LabelChooseAdapter.MyViewHolder target;

  @UiThread
  public LabelChooseAdapter$MyViewHolder_ViewBinding(LabelChooseAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.mTvLabelContent = Utils.findRequiredViewAsType(source, R.id.tv_label_content, "field 'mTvLabelContent'", TextView.class);
    target.mIvLabelDelete = Utils.findRequiredViewAsType(source, R.id.iv_label_delete, "field 'mIvLabelDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelChooseAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLabelContent = null;
    target.mIvLabelDelete = null;
  }
}
