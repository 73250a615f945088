/*
 * Butter Knife binding for the maintenance record screen. It finds each annotated view under the
 * source root, stores it in the activity's fields, and sends clicks on the confirm button and the
 * time label to confirm and selectTime. The two clickable views are kept so unbind can detach
 * their listeners, and unbind clears every field.
 */
package net.sydevia.task.ui.oil.maintenance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class MaintenanceRecordActivity_ViewBinding implements Unbinder {
  private MaintenanceRecordActivity target;

  /**
   * Kept only so unbind can remove the confirm view's click listener.
   */
  private View view2131296498;

  /**
   * Kept only so unbind can remove the time label's click listener.
   */
  private View view2131297337;

  @UiThread
  public MaintenanceRecordActivity_ViewBinding(MaintenanceRecordActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaintenanceRecordActivity_ViewBinding(final MaintenanceRecordActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", FNTopBar.class);
    // The lookup is split from the cast because the same view also receives a listener, and the
    // description names both field and method for the error message.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'confirm'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
    view2131296498 = view;
    // The debouncing listener drops taps that arrive before the main thread re-enables clicks, so
    // a rapid double tap does not send the record twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so this anonymous listener can capture it.
        target.confirm(p0);
      }
    });
    target.mCarNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'mCarNumber'", TextView.class);
    target.mEtTime = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'mEtTime'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'mTvTime' and method 'selectTime'");
    target.mTvTime = Utils.castView(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
    view2131297337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime(p0);
      }
    });
    target.mEtLiCheng = Utils.findRequiredViewAsType(source, R.id.et_licheng, "field 'mEtLiCheng'", EditText.class);
    target.mEtLocation = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'mEtLocation'", EditText.class);
    target.mEtProject = Utils.findRequiredViewAsType(source, R.id.et_project, "field 'mEtProject'", EditText.class);
    target.mEtFee = Utils.findRequiredViewAsType(source, R.id.et_fee, "field 'mEtFee'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaintenanceRecordActivity target = this.target;
    // A null target means bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mConfirm = null;
    target.mCarNumber = null;
    target.mEtTime = null;
    target.mTvTime = null;
    target.mEtLiCheng = null;
    target.mEtLocation = null;
    target.mEtProject = null;
    target.mEtFee = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131297337.setOnClickListener(null);
    view2131297337 = null;
  }
}
