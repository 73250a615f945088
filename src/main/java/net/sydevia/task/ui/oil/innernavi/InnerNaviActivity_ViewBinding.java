/*
 * Binds InnerNaviActivity's mAMapNaviView to the navi_view view for ButterKnife and clears it
 * again on unbind.
 */
package net.sydevia.task.ui.oil.innernavi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.navi.AMapNaviView;

import net.sydevia.task.R;

public class InnerNaviActivity_ViewBinding implements Unbinder {
    private InnerNaviActivity target;

    @UiThread
    public InnerNaviActivity_ViewBinding(InnerNaviActivity innerNaviActivity) {
        // Looks the view up in the window's decor view, so the activity's content must already be
        // set.
        this(innerNaviActivity, innerNaviActivity.getWindow().getDecorView());
    }

    @UiThread
    public InnerNaviActivity_ViewBinding(InnerNaviActivity innerNaviActivity, View view) {
        this.target = innerNaviActivity;
        // findRequiredViewAsType throws if navi_view is missing or is not an AMapNaviView.
        innerNaviActivity.mAMapNaviView = (AMapNaviView) Utils.findRequiredViewAsType(view, R.id.navi_view, "field 'mAMapNaviView'", AMapNaviView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared on the first unbind, so a second call throws IllegalStateException.
        InnerNaviActivity innerNaviActivity = this.target;
        if (innerNaviActivity != null) {
            this.target = null;
            innerNaviActivity.mAMapNaviView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
