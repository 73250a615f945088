/*
 * Fills the annotated view fields of UserSelfTakeActivity from a view tree and clears them again.
 * The one-argument constructor searches the activity's window decor view. Each field is found by
 * id and checked against its declared type, and unbind sets the fields to null again.
 */
package net.sydevia.task.ui.main.useCarTask.userself;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class UserSelfTakeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind, which marks this binding as used up.
     */
    private UserSelfTakeActivity target;

    @UiThread
    public UserSelfTakeActivity_ViewBinding(UserSelfTakeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserSelfTakeActivity_ViewBinding(UserSelfTakeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has a different class;
        // the quoted field name appears in that error.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", FNTopBar.class);
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserSelfTakeActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.etInput = null;
        target.rvList = null;
        target.tvCancel = null;
        target.tvSure = null;
    }
}
