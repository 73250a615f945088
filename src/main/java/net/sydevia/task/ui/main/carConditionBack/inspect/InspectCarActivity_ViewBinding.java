/*
 * Binds the views of InspectCarActivity's layout to the activity's fields and clears them again.
 * The constructor looks up each view by resource id inside a root view, which defaults to the
 * window's decor view, and assigns it to the matching field. unbind then nulls every one of those
 * fields and drops the target reference. The binding must be created after the activity's content
 * is in its window, and unbind works only once per instance.
 */
package net.sydevia.task.ui.main.carConditionBack.inspect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class InspectCarActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set by the constructor and nulled by unbind, which is
   * how a second unbind call is detected.
   */
  private InspectCarActivity target;

  @UiThread
  public InspectCarActivity_ViewBinding(InspectCarActivity target) {
    // Uses the whole window decor view as the search root, so the layout must already be in the
    // window (for example after setContentView), or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view; the constructor above delegates here with the decor view.
   */
  @UiThread
  public InspectCarActivity_ViewBinding(InspectCarActivity target, View source) {
    this.target = target;

    // Each lookup goes through ButterKnife's Utils.findRequiredViewAsType. It throws, naming the
    // quoted field description, if the id is missing from source or the view is not of the given
    // class. A layout change that drops any of these ids therefore breaks the activity when it
    // binds.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", FNTopBar.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.ivCarAnchor = Utils.findRequiredViewAsType(source, R.id.iv_car_anchor, "field 'ivCarAnchor'", ImageView.class);
    target.rlImageContent = Utils.findRequiredViewAsType(source, R.id.rl_image_content, "field 'rlImageContent'", RelativeLayout.class);
    target.tvFrontBumper = Utils.findRequiredViewAsType(source, R.id.tv_front_bumper, "field 'tvFrontBumper'", TextView.class);
    target.tvLeftMirror = Utils.findRequiredViewAsType(source, R.id.tv_left_mirror, "field 'tvLeftMirror'", TextView.class);
    target.tvRightMirror = Utils.findRequiredViewAsType(source, R.id.tv_right_mirror, "field 'tvRightMirror'", TextView.class);
    target.tvRightFrontSide = Utils.findRequiredViewAsType(source, R.id.tv_right_front_side, "field 'tvRightFrontSide'", TextView.class);
    target.tvLeftFrontSide = Utils.findRequiredViewAsType(source, R.id.tv_left_front_side, "field 'tvLeftFrontSide'", TextView.class);
    target.tvLeftFrontWheel = Utils.findRequiredViewAsType(source, R.id.tv_left_front_wheel, "field 'tvLeftFrontWheel'", TextView.class);
    target.tvRightFrontWheel = Utils.findRequiredViewAsType(source, R.id.tv_right_front_wheel, "field 'tvRightFrontWheel'", TextView.class);
    target.tvRightFrontDoor = Utils.findRequiredViewAsType(source, R.id.tv_right_front_door, "field 'tvRightFrontDoor'", TextView.class);
    target.tvLeftFrontDoor = Utils.findRequiredViewAsType(source, R.id.tv_left_front_door, "field 'tvLeftFrontDoor'", TextView.class);
    target.tvLeftAfterDoor = Utils.findRequiredViewAsType(source, R.id.tv_left_after_door, "field 'tvLeftAfterDoor'", TextView.class);
    target.tvRightAfterDoor = Utils.findRequiredViewAsType(source, R.id.tv_right_after_door, "field 'tvRightAfterDoor'", TextView.class);
    target.tvRightAfterWheel = Utils.findRequiredViewAsType(source, R.id.tv_right_after_wheel, "field 'tvRightAfterWheel'", TextView.class);
    target.tvLeftAfterWheel = Utils.findRequiredViewAsType(source, R.id.tv_left_after_wheel, "field 'tvLeftAfterWheel'", TextView.class);
    target.tvLeftAfterSide = Utils.findRequiredViewAsType(source, R.id.tv_left_after_side, "field 'tvLeftAfterSide'", TextView.class);
    target.tvRightAfterSide = Utils.findRequiredViewAsType(source, R.id.tv_right_after_side, "field 'tvRightAfterSide'", TextView.class);
    target.tvTrunkCap = Utils.findRequiredViewAsType(source, R.id.tv_trunk_cap, "field 'tvTrunkCap'", TextView.class);
    target.tvAfterBumper = Utils.findRequiredViewAsType(source, R.id.tv_after_bumper, "field 'tvAfterBumper'", TextView.class);
    target.tvEngineCap = Utils.findRequiredViewAsType(source, R.id.tv_engine_cap, "field 'tvEngineCap'", TextView.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    target.tvLeftFrontLamp = Utils.findRequiredViewAsType(source, R.id.tv_left_front_lamp, "field 'tvLeftFrontLamp'", TextView.class);
    target.tvRightFrontLamp = Utils.findRequiredViewAsType(source, R.id.tv_right_front_lamp, "field 'tvRightFrontLamp'", TextView.class);
    target.tvLeftAfterLamp = Utils.findRequiredViewAsType(source, R.id.tv_left_after_lamp, "field 'tvLeftAfterLamp'", TextView.class);
    target.tvRightAfterLamp = Utils.findRequiredViewAsType(source, R.id.tv_right_after_lamp, "field 'tvRightAfterLamp'", TextView.class);
    target.tvLeftBridge = Utils.findRequiredViewAsType(source, R.id.tv_left_bridge, "field 'tvLeftBridge'", TextView.class);
    target.tvRightBridge = Utils.findRequiredViewAsType(source, R.id.tv_right_bridge, "field 'tvRightBridge'", TextView.class);
    target.tvFrontGlass = Utils.findRequiredViewAsType(source, R.id.tv_front_glass, "field 'tvFrontGlass'", TextView.class);
    target.tvAfterGlass = Utils.findRequiredViewAsType(source, R.id.tv_after_glass, "field 'tvAfterGlass'", TextView.class);
  }

  /**
   * Marked CallSuper, so a subclass that overrides unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before clearing the member, so the activity's fields can
    // still be reached after this.target is nulled.
    InspectCarActivity target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that the constructor set, so the activity no longer holds the views. Any
    // field added to the constructor needs a matching line here.
    target.topBar = null;
    target.tv1 = null;
    target.ivCarAnchor = null;
    target.rlImageContent = null;
    target.tvFrontBumper = null;
    target.tvLeftMirror = null;
    target.tvRightMirror = null;
    target.tvRightFrontSide = null;
    target.tvLeftFrontSide = null;
    target.tvLeftFrontWheel = null;
    target.tvRightFrontWheel = null;
    target.tvRightFrontDoor = null;
    target.tvLeftFrontDoor = null;
    target.tvLeftAfterDoor = null;
    target.tvRightAfterDoor = null;
    target.tvRightAfterWheel = null;
    target.tvLeftAfterWheel = null;
    target.tvLeftAfterSide = null;
    target.tvRightAfterSide = null;
    target.tvTrunkCap = null;
    target.tvAfterBumper = null;
    target.tvEngineCap = null;
    target.tvComplete = null;
    target.tvLeftFrontLamp = null;
    target.tvRightFrontLamp = null;
    target.tvLeftAfterLamp = null;
    target.tvRightAfterLamp = null;
    target.tvLeftBridge = null;
    target.tvRightBridge = null;
    target.tvFrontGlass = null;
    target.tvAfterGlass = null;
  }
}
