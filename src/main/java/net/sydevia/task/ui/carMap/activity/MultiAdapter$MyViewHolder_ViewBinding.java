/*
 * Connects a MultiAdapter.MyViewHolder to its item view: the constructor finds tv_content, stores
 * it in mTvContent and routes debounced clicks on it to select, and unbind reverses both steps.
 */
package net.sydevia.task.ui.carMap.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class MultiAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MultiAdapter.MyViewHolder target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View view2131297198;

  @UiThread
  public MultiAdapter$MyViewHolder_ViewBinding(final MultiAdapter.MyViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_content, "field 'mTvContent' and method 'select'");
    target.mTvContent = Utils.castView(view, R.id.tv_content, "field 'mTvContent'", TextView.class);
    view2131297198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiAdapter.MyViewHolder target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;

    view2131297198.setOnClickListener(null);
    view2131297198 = null;
  }
}
