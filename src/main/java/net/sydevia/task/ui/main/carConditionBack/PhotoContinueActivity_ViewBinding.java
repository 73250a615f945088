/*
 * Binds the views of PhotoContinueActivity's layout to the activity's fields and clears them
 * again. The one-argument constructor takes the window's decor view as the root and delegates to
 * the two-argument one, which fills each field through Utils.findRequiredViewAsType; the quoted
 * field names label any lookup failure. unbind nulls every field and may run only once per
 * binding.
 */
package net.sydevia.task.ui.main.carConditionBack;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.ui.oil.camera.MyCameraView;

public class PhotoContinueActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards marks the binding as already cleared.
     */
    private PhotoContinueActivity target;

    @UiThread
    public PhotoContinueActivity_ViewBinding(PhotoContinueActivity target) {
        // The decor view is the root of the whole window, so every view in the activity's layout
        // can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoContinueActivity_ViewBinding(PhotoContinueActivity target, View source) {
        this.target = target;

        // Each lookup is a required one for its id and the given type, so the fields are filled
        // once this constructor returns.
        target.imageOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'imageOne'", ImageView.class);
        target.imageTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'imageTwo'", ImageView.class);
        target.imageThree = Utils.findRequiredViewAsType(source, R.id.iv_three, "field 'imageThree'", ImageView.class);
        target.imageFour = Utils.findRequiredViewAsType(source, R.id.iv_four, "field 'imageFour'", ImageView.class);
        target.mcv = Utils.findRequiredViewAsType(source, R.id.mcv, "field 'mcv'", MyCameraView.class);
        target.animView = Utils.findRequiredViewAsType(source, R.id.iv_anim, "field 'animView'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivTake = Utils.findRequiredViewAsType(source, R.id.iv_take, "field 'ivTake'", ImageView.class);
        target.ivShanguang = Utils.findRequiredViewAsType(source, R.id.iv_shanguang, "field 'ivShanguang'", ImageView.class);
        target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoContinueActivity target = this.target;
        // A second unbind call fails here instead of silently nulling fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so later calls hit the check
        // above.
        this.target = null;

        target.imageOne = null;
        target.imageTwo = null;
        target.imageThree = null;
        target.imageFour = null;
        target.mcv = null;
        target.animView = null;
        target.ivBack = null;
        target.ivTake = null;
        target.ivShanguang = null;
        target.tvRecommend = null;
    }
}
