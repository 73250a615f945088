/*
 * Connects DebugActivity's annotated fields to the views in its layout and wires the commit
 * button, then clears all of it on unbind. Each lookup searches inside source and is required: a
 * missing id or a view of another type fails with an error whose text names the field. The commit
 * view is kept in viewCommit so that unbind can detach its click listener. unbind may run only
 * once per binding.
 */
package net.sydevia.task.ui.oil.debug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class DebugActivity_ViewBinding implements Unbinder {
  private DebugActivity target;

  private View viewCommit;

  /**
   * The one-argument form uses the window's decor view as the root, so ids anywhere in the
   * activity's window are found.
   */
  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DebugActivity_ViewBinding(final DebugActivity target, View source) {
    this.target = target;

    View view;
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", FNTopBar.class);
    target.mDebugNet = Utils.findRequiredViewAsType(source, R.id.debug_net, "field 'mDebugNet'", RadioGroup.class);
    target.mRbDebugNetOnline = Utils.findRequiredViewAsType(source, R.id.debug_net_online, "field 'mRbDebugNetOnline'", RadioButton.class);
    target.mRbDebugNetPreOnline = Utils.findRequiredViewAsType(source, R.id.debug_net_pre_online, "field 'mRbDebugNetPreOnline'", RadioButton.class);
    target.mRbDebugNetTest = Utils.findRequiredViewAsType(source, R.id.debug_net_test, "field 'mRbDebugNetTest'", RadioButton.class);
    target.mDebugNetDevelop = Utils.findRequiredViewAsType(source, R.id.debug_net_develop, "field 'mDebugNetDevelop'", RadioButton.class);
    target.mDebugNetBlue = Utils.findRequiredViewAsType(source, R.id.debug_net_blue, "field 'mDebugNetBlue'", RadioButton.class);
    target.mRbDebugNetSelf = Utils.findRequiredViewAsType(source, R.id.debug_net_self, "field 'mRbDebugNetSelf'", RadioButton.class);
    target.mEdDebugNetSelf = Utils.findRequiredViewAsType(source, R.id.ed_debug_net_self, "field 'mEdDebugNetSelf'", TextInputEditText.class);
    // Fetched as a plain View first because it serves both the field and the click handler;
    // castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.debug_commit, "field 'mTvDebugCommit' and method 'commit'");
    target.mTvDebugCommit = Utils.castView(view, R.id.debug_commit, "field 'mTvDebugCommit'", Button.class);
    viewCommit = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap does not call commit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugActivity target = this.target;
    // A second unbind finds target already null and throws; target is cleared before the fields so
    // this check holds even if later steps fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mDebugNet = null;
    target.mRbDebugNetOnline = null;
    target.mRbDebugNetPreOnline = null;
    target.mRbDebugNetTest = null;
    target.mDebugNetDevelop = null;
    target.mDebugNetBlue = null;
    target.mRbDebugNetSelf = null;
    target.mEdDebugNetSelf = null;
    target.mTvDebugCommit = null;

    // Removing the listener drops the anonymous class's reference to the activity, so a clicked
    // view can no longer reach a destroyed screen.
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
