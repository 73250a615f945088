/*
 * Connects the activity's view fields to the views in its layout and later disconnects them, as a
 * ButterKnife Unbinder. The constructor looks up each field's view by id under a root view and
 * assigns it into the activity. unbind sets the same fields back to null and marks this binding as
 * used, so it can run only once.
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

public class InspectFromCarDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views; it is set to null by unbind, and that null later marks the
     * binding as already cleared.
     */
    private InspectFromCarDetailActivity target;

    @UiThread
    public InspectFromCarDetailActivity_ViewBinding(InspectFromCarDetailActivity target) {
        // Searches from the window's decor view, so the whole activity hierarchy is covered; the
        // content view must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InspectFromCarDetailActivity_ViewBinding(InspectFromCarDetailActivity target, View source) {
        this.target = target;

        // Every lookup is required: a view missing from the layout, or one of the wrong type,
        // raises an error whose message uses the quoted field description.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", FNTopBar.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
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
        // The complete button is bound like the others, so the activity can hide it after binding.
        target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InspectFromCarDetailActivity target = this.target;
        // A second unbind call throws instead of silently clearing an already cleared activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding no longer holds
        // on to the activity.
        this.target = null;

        // Nulling each field lets the views be released once the activity is torn down; the fields
        // are unusable until a new binding is made.
        target.topBar = null;
        target.tv1 = null;
        target.tv2 = null;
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
    }
}
