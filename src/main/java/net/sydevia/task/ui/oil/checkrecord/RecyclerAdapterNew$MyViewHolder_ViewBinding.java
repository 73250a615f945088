/*
 * Connects RecyclerAdapterNew.MyViewHolder to its row layout. The constructor looks up the text
 * view, both option containers and both option icons. It also attaches debounced click listeners
 * that forward taps on the two containers to mcheckYes and mCheckNo. It keeps the two clicked
 * views so that unbind can detach their listeners after clearing the holder's fields.
 */
package net.sydevia.task.ui.oil.checkrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class RecyclerAdapterNew$MyViewHolder_ViewBinding implements Unbinder {
  private RecyclerAdapterNew.MyViewHolder target;

  /**
   * Kept apart from the holder's field so that unbind can still remove the listener after the
   * field has been set to null.
   */
  private View checkYesView;

  private View checkNoView;

  @UiThread
  public RecyclerAdapterNew$MyViewHolder_ViewBinding(final RecyclerAdapterNew.MyViewHolder target,
      View source) {
    this.target = target;

    target.mCheckContent = Utils.findRequiredViewAsType(source, R.id.check_content, "field 'mCheckContent'", TextView.class);
    View view;
    // A single lookup serves both the container field and its click handler, and the message names
    // both so that a missing view is reported for either use.
    view = Utils.findRequiredView(source, R.id.check_yes_container, "field 'mCheckYesContainer' and method 'mcheckYes'");
    target.mCheckYesContainer = Utils.castView(view, R.id.check_yes_container, "field 'mCheckYesContainer'", LinearLayout.class);
    checkYesView = view;
    // ButterKnife's debouncing listener filters out rapid repeated taps, so a double tap does not
    // call mcheckYes twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mcheckYes(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_no_container, "field 'mCheckNoContainer' and method 'mCheckNo'");
    target.mCheckNoContainer = Utils.castView(view, R.id.check_no_container, "field 'mCheckNoContainer'", LinearLayout.class);
    checkNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mCheckNo(p0);
      }
    });
    target.mIvCheckYes = Utils.findRequiredViewAsType(source, R.id.iv_check_yes, "field 'mIvCheckYes'", ImageView.class);
    target.mIvCheckNo = Utils.findRequiredViewAsType(source, R.id.iv_check_no, "field 'mIvCheckNo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerAdapterNew.MyViewHolder target = this.target;
    // Calling unbind again after the bindings were cleared throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckContent = null;
    target.mCheckYesContainer = null;
    target.mCheckNoContainer = null;
    target.mIvCheckYes = null;
    target.mIvCheckNo = null;

    // The listeners are removed through the saved view references, because the holder fields were
    // already cleared above.
    checkYesView.setOnClickListener(null);
    checkYesView = null;
    checkNoView.setOnClickListener(null);
    checkNoView = null;
  }
}
