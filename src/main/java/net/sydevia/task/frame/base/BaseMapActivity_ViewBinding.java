package net.sydevia.task.frame.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

/**
 * Connects BaseMapActivity's annotated fields to views in its layout: the constructor looks up
 * each id under a root view and writes the result into the activity's field, and unbind clears
 * them again. The one-argument constructor uses the window's decor view as root, so it must run
 * after the content view has been set. Each lookup requires the view to exist with the stated
 * type, otherwise ButterKnife throws with the field name in the message.
 */
public class BaseMapActivity_ViewBinding implements Unbinder {
    private BaseMapActivity target;

    @UiThread
    public BaseMapActivity_ViewBinding(BaseMapActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseMapActivity_ViewBinding(BaseMapActivity target, View source) {
        // The target is kept so unbind can clear the same fields later.
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", FNTopBar.class);
        // mapView, mGoAddOil and mGoWashCar are package-private in the activity, which works
        // because this class shares its package.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
        target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layoutTop, "field 'layoutTop'", FrameLayout.class);
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layoutBottom, "field 'layoutBottom'", FrameLayout.class);
        target.tvAddOil = Utils.findRequiredViewAsType(source, R.id.tv_add_oil, "field 'tvAddOil'", TextView.class);
        target.tvInputTime = Utils.findRequiredViewAsType(source, R.id.tv_input_time, "field 'tvInputTime'", EditText.class);
        target.tvWashCar = Utils.findRequiredViewAsType(source, R.id.tv_wash_car, "field 'tvWashCar'", TextView.class);
        target.llShowRight = Utils.findRequiredViewAsType(source, R.id.ll_show_right, "field 'llShowRight'", LinearLayout.class);
        target.ivNavigation = Utils.findRequiredViewAsType(source, R.id.iv_navigation, "field 'ivNavigation'", ImageView.class);
        target.mAddOil = Utils.findRequiredViewAsType(source, R.id.iv_add_oil, "field 'mAddOil'", ImageView.class);
        // The two line views are plain View fields, so they are looked up without a type check.
        target.mAddOilLine = Utils.findRequiredView(source, R.id.add_oil_line, "field 'mAddOilLine'");
        target.mWashCar = Utils.findRequiredViewAsType(source, R.id.iv_wash_car, "field 'mWashCar'", ImageView.class);
        target.mWashCarLine = Utils.findRequiredView(source, R.id.wash_car_line, "field 'mWashCarLine'");
        target.ivFindCar = Utils.findRequiredViewAsType(source, R.id.iv_find_car, "field 'ivFindCar'", ImageView.class);
        target.tvInputTimeWash = Utils.findRequiredViewAsType(source, R.id.tv_input_time_wash, "field 'tvInputTimeWash'", EditText.class);
        target.ivLocationReset = Utils.findRequiredViewAsType(source, R.id.iv_location_reset, "field 'ivLocationReset'", ImageView.class);
        target.rlIcon = Utils.findRequiredViewAsType(source, R.id.rl_icon, "field 'rlIcon'", RelativeLayout.class);
        target.mGoAddOil = Utils.findRequiredViewAsType(source, R.id.go_add_oil, "field 'mGoAddOil'", LinearLayout.class);
        target.mGoWashCar = Utils.findRequiredViewAsType(source, R.id.go_wash_car, "field 'mGoWashCar'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseMapActivity target = this.target;
        // A second unbind finds target already null and throws, so unbinding works only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled, so the activity no longer holds its views.
        target.topBar = null;
        target.mapView = null;
        target.layoutTop = null;
        target.layoutBottom = null;
        target.tvAddOil = null;
        target.tvInputTime = null;
        target.tvWashCar = null;
        target.llShowRight = null;
        target.ivNavigation = null;
        target.mAddOil = null;
        target.mAddOilLine = null;
        target.mWashCar = null;
        target.mWashCarLine = null;
        target.ivFindCar = null;
        target.tvInputTimeWash = null;
        target.ivLocationReset = null;
        target.rlIcon = null;
        target.mGoAddOil = null;
        target.mGoWashCar = null;
    }
}
