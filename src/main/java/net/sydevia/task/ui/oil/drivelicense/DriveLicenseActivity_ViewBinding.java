/*
 * Assigns DriveLicenseActivity's four view fields from views found by id and clears them again on
 * unbind. The lookups throw if an id is missing or has the wrong type, and unbind may be called
 * only once.
 */
package net.sydevia.task.ui.oil.drivelicense;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class DriveLicenseActivity_ViewBinding implements Unbinder {
    private DriveLicenseActivity target;

    @UiThread
    public DriveLicenseActivity_ViewBinding(DriveLicenseActivity target) {
        // The decor view covers the whole window, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DriveLicenseActivity_ViewBinding(DriveLicenseActivity target, View source) {
        this.target = target;

        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", FNTopBar.class);
        target.mIvLicense1 = Utils.findRequiredViewAsType(source, R.id.iv_license1, "field 'mIvLicense1'", ImageView.class);
        target.mIvLicense2 = Utils.findRequiredViewAsType(source, R.id.iv_license2, "field 'mIvLicense2'", ImageView.class);
        // All four fields are required, so a layout lacking any of these ids fails here at bind
        // time.
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DriveLicenseActivity target = this.target;
        // A repeated unbind throws rather than silently clearing already-null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopbar = null;
        target.mIvLicense1 = null;
        target.mIvLicense2 = null;
        target.mRecyclerview = null;
    }
}
