/*
 * Binds the two image views of one WashCarTaskAdapter row holder from the row's root view, and
 * clears them again on unbind, which may be called only once.
 */
package net.sydevia.task.ui.oil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class WashCarTaskAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private WashCarTaskAdapter.MyViewHolder target;

    @UiThread
    public WashCarTaskAdapter$MyViewHolder_ViewBinding(WashCarTaskAdapter.MyViewHolder target, View source) {
        this.target = target;

        // Throws if the row layout lacks a delete_pic or pic ImageView, so a bound holder never
        // has null fields.
        target.mDelete_pic = Utils.findRequiredViewAsType(source, R.id.delete_pic, "field 'mDelete_pic'", ImageView.class);
        target.mPic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'mPic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WashCarTaskAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDelete_pic = null;
        target.mPic = null;
    }
}
