/*
 * Binds the views of a CheWuTaskActivity into its fields and routes their clicks to its handler
 * methods, as a ButterKnife Unbinder. The constructor looks up every view under one root view and
 * assigns it to the activity. Views that also take clicks are kept in this object's own fields.
 * unbind later clears the activity's fields and detaches those click listeners, and it can run
 * only once.
 */
package net.sydevia.task.ui.oil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class CheWuTaskActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set back to null in unbind, and that null is how a second
   * unbind call is detected.
   */
  private CheWuTaskActivity target;

  /**
   * Each of these view fields keeps a clickable view so that unbind can still remove its listener
   * after the matching activity field has been nulled.
   */
  private View view2131297066;

  private View view2131296411;

  private View view2131296498;

  private View view2131296307;

  private View view2131296314;

  private View view2131296304;

  private View view2131296310;

  private View view2131296315;

  private View view2131296305;

  @UiThread
  public CheWuTaskActivity_ViewBinding(CheWuTaskActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content can be
    // found; the content view must already be set or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheWuTaskActivity_ViewBinding(final CheWuTaskActivity target, View source) {
    // The target is stored before any lookup, so unbind can reach it once construction has
    // succeeded.
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted description names the field in that error; removing or retyping any of these ids in
    // the layout fails at bind time.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", FNTopBar.class);
    target.mCarNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'mCarNumber'", TextView.class);
    target.mInputCarLocation = Utils.findRequiredViewAsType(source, R.id.car_location, "field 'mInputCarLocation'", EditText.class);
    // A view that is both a field and a click source is found once, cast for the field, and stored
    // for unbind; its description names the field and the handler so a missing id points at both.
    view = Utils.findRequiredView(source, R.id.select_task_type_container, "field 'mSelectTaskTypeContainer' and method 'onSelectTaskType'");
    target.mSelectTaskTypeContainer = Utils.castView(view, R.id.select_task_type_container, "field 'mSelectTaskTypeContainer'", RelativeLayout.class);
    view2131297066 = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // by posting to the main thread, so a rapid second tap on any bound view is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectTaskType(v);
      }
    });
    target.mSelectTaskType = Utils.findRequiredViewAsType(source, R.id.select_task_type, "field 'mSelectTaskType'", TextView.class);
    target.mInputTaskDescription = Utils.findRequiredViewAsType(source, R.id.input_task_description, "field 'mInputTaskDescription'", EditText.class);
    // The cancel view's click is routed to onUserHelpYourself, so a change to cancel behaviour
    // belongs in that handler.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onUserHelpYourself'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
    view2131296411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserHelpYourself(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfrim' and method 'confirm'");
    target.mConfrim = Utils.castView(view, R.id.confirm, "field 'mConfrim'", TextView.class);
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm(v);
      }
    });
    target.mAddMorePicContainer = Utils.findRequiredViewAsType(source, R.id.add_more_pic_container, "field 'mAddMorePicContainer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_far, "field 'mAddFar' and method 'addFar'");
    target.mAddFar = Utils.castView(view, R.id.add_far, "field 'mAddFar'", ImageView.class);
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addFar(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_near, "field 'mAddNear' and method 'addNear'");
    target.mAddNear = Utils.castView(view, R.id.add_near, "field 'mAddNear'", ImageView.class);
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addNear(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_car_damage, "field 'mAddCarDamage' and method 'addCarDamage'");
    target.mAddCarDamage = Utils.castView(view, R.id.add_car_damage, "field 'mAddCarDamage'", ImageView.class);
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addCarDamage(v);
      }
    });
    // The three delete icons go to differently named handlers: far to onBeforeDelete, near to
    // onAfterDelete, car damage to onBillDelete.
    view = Utils.findRequiredView(source, R.id.add_far_delete, "field 'mAddFarDelete' and method 'onBeforeDelete'");
    target.mAddFarDelete = Utils.castView(view, R.id.add_far_delete, "field 'mAddFarDelete'", ImageView.class);
    view2131296310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBeforeDelete(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_near_delete, "field 'mAddNearDelete' and method 'onAfterDelete'");
    target.mAddNearDelete = Utils.castView(view, R.id.add_near_delete, "field 'mAddNearDelete'", ImageView.class);
    view2131296315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAfterDelete(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_car_damage_delete, "field 'mAddCarDamageDelete' and method 'onBillDelete'");
    target.mAddCarDamageDelete = Utils.castView(view, R.id.add_car_damage_delete, "field 'mAddCarDamageDelete'", ImageView.class);
    view2131296305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBillDelete(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheWuTaskActivity target = this.target;
    // Clearing target before the work means a repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views that no longer belong to a live
    // layout.
    target.mTopBar = null;
    target.mCarNumber = null;
    target.mInputCarLocation = null;
    target.mSelectTaskTypeContainer = null;
    target.mSelectTaskType = null;
    target.mInputTaskDescription = null;
    target.mCancel = null;
    target.mConfrim = null;
    target.mAddMorePicContainer = null;
    target.mAddFar = null;
    target.mAddNear = null;
    target.mAddCarDamage = null;
    target.mAddFarDelete = null;
    target.mAddNearDelete = null;
    target.mAddCarDamageDelete = null;

    // Each listener is an anonymous class that captures the activity, so it is removed before its
    // stored view is dropped; otherwise the view would keep the activity reachable.
    view2131297066.setOnClickListener(null);
    view2131297066 = null;
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
    view2131296314.setOnClickListener(null);
    view2131296314 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
    view2131296310.setOnClickListener(null);
    view2131296310 = null;
    view2131296315.setOnClickListener(null);
    view2131296315 = null;
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
  }
}
