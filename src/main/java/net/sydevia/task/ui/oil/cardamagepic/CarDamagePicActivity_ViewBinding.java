/*
 * Binds the car damage photo activity's top bar and pager by view id, and clears both fields again
 * when unbind is called.
 */
package net.sydevia.task.ui.oil.cardamagepic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class CarDamagePicActivity_ViewBinding implements Unbinder {
    private CarDamagePicActivity target;

    @UiThread
    public CarDamagePicActivity_ViewBinding(CarDamagePicActivity target) {
        // Searches the whole window, starting from the decor view, for the two views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarDamagePicActivity_ViewBinding(CarDamagePicActivity target, View source) {
        this.target = target;

        // Fails with the quoted field name if the id is missing or the view has another type.
        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", FNTopBar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pic_container, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarDamagePicActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, so any later call fails at the
        // check above.
        this.target = null;

        target.mTopbar = null;
        target.viewPager = null;
    }
}
