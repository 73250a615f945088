/*
 * Connects ChewuFromTroubleActivity to its layout. The constructor finds each required view in the
 * given root and stores it in the activity's fields. It attaches a debounced click listener that
 * sends taps on the cancel view to onUserHelpYourself. unbind clears every field and detaches that
 * listener, and it may be called only once.
 */
package net.sydevia.task.ui.oil.chewu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class ChewuFromTroubleActivity_ViewBinding implements Unbinder {
  private ChewuFromTroubleActivity target;

  private View cancelView;

  @UiThread
  public ChewuFromTroubleActivity_ViewBinding(ChewuFromTroubleActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChewuFromTroubleActivity_ViewBinding(final ChewuFromTroubleActivity target, View source) {
    this.target = target;

    target.mCarNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'mCarNumber'", TextView.class);
    target.mCarLocation = Utils.findRequiredViewAsType(source, R.id.car_location, "field 'mCarLocation'", EditText.class);
    target.mInputTaskDescription = Utils.findRequiredViewAsType(source, R.id.input_task_description, "field 'mInputTaskDescription'", EditText.class);
    target.mAddMorePicContainer = Utils.findRequiredViewAsType(source, R.id.add_more_pic_container, "field 'mAddMorePicContainer'", RecyclerView.class);
    View view;
    // A single lookup serves both the mCancel field and the click handler, so a missing view is
    // reported once, with a message that names both uses.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onUserHelpYourself'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
    cancelView = view;
    // The debouncing listener filters out rapid repeated taps, so one quick double tap does not
    // submit the task twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserHelpYourself(p0);
      }
    });
    target.mSelectTaskType = Utils.findRequiredViewAsType(source, R.id.select_task_type, "field 'mSelectTaskType'", TextView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", FNTopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChewuFromTroubleActivity target = this.target;
    // A second unbind finds target already null and throws, so the bindings cannot be cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarNumber = null;
    target.mCarLocation = null;
    target.mInputTaskDescription = null;
    target.mAddMorePicContainer = null;
    target.mCancel = null;
    target.mSelectTaskType = null;
    target.mTopBar = null;

    // The saved cancelView is used to drop the listener, because mCancel on the activity has
    // already been set to null.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
