/*
 * Binds SettingActivity's fields and click handlers, then undoes both. The constructor finds each
 * required view, casts it to its field type and, for the four clickable rows, attaches a listener
 * that calls the matching activity method. Those views are also kept in this object so that unbind
 * can detach their listeners. unbind may be called only once, because a second call throws.
 */
package net.sydevia.task.ui.oil.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Kept only so that unbind can remove the click listeners. The activity's fields are nulled
   * separately.
   */
  private View loginOutView;
  private View aboutUsView;
  private View otherView;
  private View xieyiView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The lookup root is the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view: it is found, cast into its field, stored and
    // then given a listener.
    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", FNTopBar.class);
    // The lookup is kept apart from the cast so that the same view also receives a listener. The
    // message names both the field and the method in case the id is missing.
    view = Utils.findRequiredView(source, R.id.login_out, "field 'mLoginOut' and method 'loginOut'");
    target.mLoginOut = Utils.castView(view, R.id.login_out, "field 'mLoginOut'", TextView.class);
    loginOutView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before forwarding to loginOut.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOut(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_container, "field 'mAboutUsContainer' and method 'aboutUs'");
    target.mAboutUsContainer = Utils.castView(view, R.id.about_us_container, "field 'mAboutUsContainer'", RelativeLayout.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutUs(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_container, "field 'mOtherContainer' and method 'other'");
    target.mOtherContainer = Utils.castView(view, R.id.other_container, "field 'mOtherContainer'", RelativeLayout.class);
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.other(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi, "field 'mXieyi' and method 'xieyi'");
    target.mXieyi = Utils.castView(view, R.id.xieyi, "field 'mXieyi'", RelativeLayout.class);
    xieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xieyi(p0);
      }
    });
  }

  /**
   * Clearing the target first makes a repeated unbind throw instead of running twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mLoginOut = null;
    target.mAboutUsContainer = null;
    target.mOtherContainer = null;
    target.mXieyi = null;

    // Removing the listeners stops the views from still calling into the activity, and the stored
    // views are then dropped.
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    otherView.setOnClickListener(null);
    otherView = null;
    xieyiView.setOnClickListener(null);
    xieyiView = null;
  }
}
