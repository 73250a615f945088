/*
 * Finds MyTaskActivity's four bound views by id and stores them in its fields. It sends clicks on
 * select_type to selectType through a debouncing listener, and unbind clears those fields and the
 * listener again.
 */
package net.sydevia.task.ui.oil.mytask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class MyTaskActivity_ViewBinding implements Unbinder {
  private MyTaskActivity target;

  /**
   * Keeps the clickable view so unbind can detach its listener after the activity's fields are
   * cleared.
   */
  private View view2131297067;

  @UiThread
  public MyTaskActivity_ViewBinding(MyTaskActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTaskActivity_ViewBinding(final MyTaskActivity target, View source) {
    this.target = target;

    View view;
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", FNTopBar.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", FrameLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // One lookup serves both the field and the click method; a missing view fails here with that
    // description.
    view = Utils.findRequiredView(source, R.id.select_type, "field 'mSelectType' and method 'selectType'");
    target.mSelectType = Utils.castView(view, R.id.select_type, "field 'mSelectType'", TextView.class);
    view2131297067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectType(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTaskActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mContentContainer = null;
    target.mViewPager = null;
    target.mSelectType = null;

    view2131297067.setOnClickListener(null);
    view2131297067 = null;
  }
}
