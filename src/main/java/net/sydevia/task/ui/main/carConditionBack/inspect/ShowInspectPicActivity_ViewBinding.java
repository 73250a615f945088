/*
 * ButterKnife view binding for the photo viewer: the constructor finds each required view by id in
 * the given root and stores it in the activity's fields, and unbind clears those fields once.
 * ButterKnife.bind in the activity's initView creates it after the layout is set, so the fields
 * are filled before any mode reads them.
 */
package net.sydevia.task.ui.main.carConditionBack.inspect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class ShowInspectPicActivity_ViewBinding implements Unbinder {
    private ShowInspectPicActivity target;

    @UiThread
    public ShowInspectPicActivity_ViewBinding(ShowInspectPicActivity target) {
        // Uses the window's decor view as the root, so the content view must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowInspectPicActivity_ViewBinding(ShowInspectPicActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type,
        // and the message names the field.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", FNTopBar.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.ivReset = Utils.findRequiredViewAsType(source, R.id.iv_reset, "field 'ivReset'", ImageView.class);
        target.mVpPic = Utils.findRequiredViewAsType(source, R.id.vp_pic, "field 'mVpPic'", ViewPager.class);
        target.mTempNote = Utils.findRequiredViewAsType(source, R.id.temp_note, "field 'mTempNote'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowInspectPicActivity target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.ivPic = null;
        target.ivReset = null;
        target.mVpPic = null;
        target.mTempNote = null;
    }
}
