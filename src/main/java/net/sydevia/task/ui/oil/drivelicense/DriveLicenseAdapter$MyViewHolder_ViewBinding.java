/*
 * Binds the single image field of a driving-licence row holder to its view by id, and nulls it on
 * unbind; a second unbind throws.
 */
package net.sydevia.task.ui.oil.drivelicense;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class DriveLicenseAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private DriveLicenseAdapter.MyViewHolder target;

    @UiThread
    public DriveLicenseAdapter$MyViewHolder_ViewBinding(DriveLicenseAdapter.MyViewHolder target, View source) {
        this.target = target;

        // Throws at bind time if the row layout lacks iv_license or it is not an ImageView.
        target.mIvLicense = Utils.findRequiredViewAsType(source, R.id.iv_license, "field 'mIvLicense'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DriveLicenseAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvLicense = null;
    }
}
