/*
 * Connects the activity's layout views to its fields and routes their clicks to its handler
 * methods, then undoes all of it on unbind. The constructor looks up each view by id under a root
 * view, stores it on the activity, and for nine clickable views also keeps the view locally and
 * attaches a debouncing listener. unbind() clears the activity fields, detaches those listeners
 * and drops the activity reference, and may run only once per instance.
 */
package net.sydevia.task.ui.oil.chewu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class ChewuNotaskActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; set to null by unbind(), which then serves as the marker
   * that bindings are gone.
   */
  private ChewuNotaskActivity target;

  /**
   * Views with listeners are also held here, independent of the activity's fields, so unbind() can
   * still reach them to remove their listeners.
   */
  private View selectTaskTypeContainerView;

  private View cancelView;

  private View confirmView;

  private View addFarView;

  private View addNearView;

  private View addCarDamageView;

  private View addFarDeleteView;

  private View addNearDeleteView;

  private View addCarDamageDeleteView;

  @UiThread
  public ChewuNotaskActivity_ViewBinding(ChewuNotaskActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // in place or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChewuNotaskActivity_ViewBinding(final ChewuNotaskActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is missing under source or the view has the wrong
    // type; the quoted field name goes into that message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", FNTopBar.class);
    target.mCarNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'mCarNumber'", EditText.class);
    target.mInputCarLocation = Utils.findRequiredViewAsType(source, R.id.car_location, "field 'mInputCarLocation'", EditText.class);
    // Lookup and cast are split here because the untyped view is also needed to attach the click
    // listener; the message names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.select_task_type_container, "field 'mSelectTaskTypeContainer' and method 'onSelectTaskType'");
    target.mSelectTaskTypeContainer = Utils.castView(view, R.id.select_task_type_container, "field 'mSelectTaskTypeContainer'", RelativeLayout.class);
    selectTaskTypeContainerView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to doClick,
    // which then calls the activity's handler with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectTaskType(v);
      }
    });
    target.mSelectTaskType = Utils.findRequiredViewAsType(source, R.id.select_task_type, "field 'mSelectTaskType'", TextView.class);
    target.mInputTaskDescription = Utils.findRequiredViewAsType(source, R.id.input_task_description, "field 'mInputTaskDescription'", EditText.class);
    // The cancel view is routed to onUserHelpYourself, not to a cancel-named handler; keep this
    // pairing in mind when renaming.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onUserHelpYourself'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserHelpYourself(v);
      }
    });
    // The field is spelled mConfrim on the activity; the id and handler use confirm.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfrim' and method 'confirm'");
    target.mConfrim = Utils.castView(view, R.id.confirm, "field 'mConfrim'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm(v);
      }
    });
    target.mAddMorePicContainer = Utils.findRequiredViewAsType(source, R.id.add_more_pic_container, "field 'mAddMorePicContainer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_far, "field 'mAddFar' and method 'addFar'");
    target.mAddFar = Utils.castView(view, R.id.add_far, "field 'mAddFar'", ImageView.class);
    addFarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addFar(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_near, "field 'mAddNear' and method 'addNear'");
    target.mAddNear = Utils.castView(view, R.id.add_near, "field 'mAddNear'", ImageView.class);
    addNearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addNear(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_car_damage, "field 'mAddCarDamage' and method 'addCarDamage'");
    target.mAddCarDamage = Utils.castView(view, R.id.add_car_damage, "field 'mAddCarDamage'", ImageView.class);
    addCarDamageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addCarDamage(v);
      }
    });
    // Delete buttons map to handlers by id order: add_far_delete to onBeforeDelete,
    // add_near_delete to onAfterDelete, add_car_damage_delete to onBillDelete.
    view = Utils.findRequiredView(source, R.id.add_far_delete, "field 'mAddFarDelete' and method 'onBeforeDelete'");
    target.mAddFarDelete = Utils.castView(view, R.id.add_far_delete, "field 'mAddFarDelete'", ImageView.class);
    addFarDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBeforeDelete(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_near_delete, "field 'mAddNearDelete' and method 'onAfterDelete'");
    target.mAddNearDelete = Utils.castView(view, R.id.add_near_delete, "field 'mAddNearDelete'", ImageView.class);
    addNearDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAfterDelete(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_car_damage_delete, "field 'mAddCarDamageDelete' and method 'onBillDelete'");
    target.mAddCarDamageDelete = Utils.castView(view, R.id.add_car_damage_delete, "field 'mAddCarDamageDelete'", ImageView.class);
    addCarDamageDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBillDelete(v);
      }
    });
    // The last three views take no clicks, so no local view field is kept for them.
    target.mSearchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'mSearchContent'", RecyclerView.class);
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", NestedScrollView.class);
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBottomContainer'", LinearLayout.class);
  }

  /**
   * Subclasses that override unbind() must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target already null and throws instead of silently clearing again.
    ChewuNotaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work below, so even if a later step throws, any further unbind()
    // call fails fast.
    this.target = null;

    // Nulls every field the constructor set, including those with listeners, so the activity no
    // longer holds the view hierarchy.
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
    target.mSearchContent = null;
    target.mScrollview = null;
    target.mBottomContainer = null;

    // Each anonymous listener captures the final target parameter, so removing it cuts the view's
    // path back to the activity; the local reference is then dropped as well.
    selectTaskTypeContainerView.setOnClickListener(null);
    selectTaskTypeContainerView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    addFarView.setOnClickListener(null);
    addFarView = null;
    addNearView.setOnClickListener(null);
    addNearView = null;
    addCarDamageView.setOnClickListener(null);
    addCarDamageView = null;
    addFarDeleteView.setOnClickListener(null);
    addFarDeleteView = null;
    addNearDeleteView.setOnClickListener(null);
    addNearDeleteView = null;
    addCarDamageDeleteView.setOnClickListener(null);
    addCarDamageDeleteView = null;
  }
}
