/*
 * Binds the six view fields of InsuranceAdapter.MyViewHolder from a row view and clears them in
 * unbind. Every lookup is required, so a row layout missing any of these ids throws when the
 * holder is created.
 */
package net.sydevia.task.ui.oil.insurance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class InsuranceAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private InsuranceAdapter.MyViewHolder target;

  @UiThread
  public InsuranceAdapter$MyViewHolder_ViewBinding(InsuranceAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.pic, "field 'recyclerView'", RecyclerView.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mNoteContainer = Utils.findRequiredViewAsType(source, R.id.note_container, "field 'mNoteContainer'", LinearLayout.class);
    target.mNote = Utils.findRequiredViewAsType(source, R.id.note, "field 'mNote'", TextView.class);
    target.mNoteLeft = Utils.findRequiredViewAsType(source, R.id.note_left, "field 'mNoteLeft'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsuranceAdapter.MyViewHolder target = this.target;
    // Guards against unbinding twice, since after the first call target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.recyclerView = null;
    target.mLine = null;
    target.mNoteContainer = null;
    target.mNote = null;
    target.mNoteLeft = null;
  }
}
