/*
 * Connects ServiceTaskActivity's annotated fields and click handlers to views from a layout, and
 * undoes this on unbind. The constructor looks up each required view by id and casts it into the
 * matching activity field. For the seven clickable views it also keeps the view in a field and
 * sets a debouncing listener that calls the activity's handler. unbind nulls the activity's view
 * fields, removes those listeners and drops the stored views, and it can run only once.
 */
package net.sydevia.task.ui.serviceTask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class ServiceTaskActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private ServiceTaskActivity target;

  /**
   * Each of these view fields keeps one clickable view so that unbind can remove its listener
   * later.
   */
  private View view2131296571;

  private View view2131296307;

  private View view2131296314;

  private View view2131296304;

  private View view2131296310;

  private View view2131296315;

  private View view2131296305;

  /**
   * Binds against the activity's decor view, so setContentView must already have run or the
   * required lookups fail.
   */
  @UiThread
  public ServiceTaskActivity_ViewBinding(ServiceTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceTaskActivity_ViewBinding(final ServiceTaskActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws IllegalStateException naming the field when the
    // id is missing from the source or the view has another type.
    target.fnTop = Utils.findRequiredViewAsType(source, R.id.fnTop, "field 'fnTop'", FNTopBar.class);
    target.etPlate = Utils.findRequiredViewAsType(source, R.id.et_plate, "field 'etPlate'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.etAddMorePic = Utils.findRequiredViewAsType(source, R.id.et_add_more_pic, "field 'etAddMorePic'", RecyclerView.class);
    // A view that has both a field and a handler is found once, cast into the field, stored for
    // unbind and then given its listener. The description string names both the field and the
    // method, so a failure shows which binding broke.
    view = Utils.findRequiredView(source, R.id.et_bottom, "field 'etBottom' and method 'kefuzhuize'");
    target.etBottom = Utils.castView(view, R.id.et_bottom, "field 'etBottom'", TextView.class);
    view2131296571 = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive while an earlier click is
    // still being handled, so a fast double tap on submit calls kefuzhuize once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kefuzhuize(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_far, "field 'mAddFar' and method 'addFar'");
    target.mAddFar = Utils.castView(view, R.id.add_far, "field 'mAddFar'", ImageView.class);
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_near, "field 'mAddNear' and method 'addNear'");
    target.mAddNear = Utils.castView(view, R.id.add_near, "field 'mAddNear'", ImageView.class);
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNear(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_car_damage, "field 'mAddCarDamage' and method 'addCarDamage'");
    target.mAddCarDamage = Utils.castView(view, R.id.add_car_damage, "field 'mAddCarDamage'", ImageView.class);
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCarDamage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_far_delete, "field 'mAddFarDelete' and method 'onBeforeDelete'");
    target.mAddFarDelete = Utils.castView(view, R.id.add_far_delete, "field 'mAddFarDelete'", ImageView.class);
    view2131296310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBeforeDelete(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_near_delete, "field 'mAddNearDelete' and method 'onAfterDelete'");
    target.mAddNearDelete = Utils.castView(view, R.id.add_near_delete, "field 'mAddNearDelete'", ImageView.class);
    view2131296315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAfterDelete(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_car_damage_delete, "field 'mAddCarDamageDelete' and method 'onBillDelete'");
    target.mAddCarDamageDelete = Utils.castView(view, R.id.add_car_damage_delete, "field 'mAddCarDamageDelete'", ImageView.class);
    view2131296305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBillDelete(p0);
      }
    });
  }

  /**
   * Throws if already unbound. Otherwise it clears target first and nulls every bound field, so
   * the activity no longer holds its views. It then removes each listener, so the views no longer
   * call into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    ServiceTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fnTop = null;
    target.etPlate = null;
    target.etContent = null;
    target.etAddMorePic = null;
    target.etBottom = null;
    target.mAddFar = null;
    target.mAddNear = null;
    target.mAddCarDamage = null;
    target.mAddFarDelete = null;
    target.mAddNearDelete = null;
    target.mAddCarDamageDelete = null;

    // Listeners are removed through the stored views and not through the activity fields, because
    // those fields were nulled just above.
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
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
