/*
 * Connects PhotoCommonFragment's annotated fields and click handlers to the inflated layout. The
 * constructor looks up each required view by id, casts it and stores it in the fragment's fields.
 * It routes the three button clicks through debouncing listeners to the matching handler methods.
 * unbind reverses all of this once: it clears the fragment's fields and detaches the listeners,
 * and a second call throws.
 */
package net.sydevia.task.ui.oil.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class PhotoCommonFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private PhotoCommonFragment target;

    /**
     * The clickable views are kept so unbind can remove their listeners after the fragment's own
     * fields are cleared.
     */
    private View ivBackView;
    private View ivTakeView;
    private View ivShanguangView;

    @UiThread
    public PhotoCommonFragment_ViewBinding(final PhotoCommonFragment target, View source) {
        this.target = target;

        View view;
        // The description string goes into the error thrown when this id is missing from the
        // inflated layout.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onIvBack'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
        // double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvBack(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_take, "field 'mIvTake' and method 'onIvTake'");
        target.mIvTake = Utils.castView(view, R.id.iv_take, "field 'mIvTake'", ImageView.class);
        ivTakeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvTake(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_shanguang, "field 'mShanGuang' and method 'onIvShanguang'");
        target.mShanGuang = Utils.castView(view, R.id.iv_shanguang, "field 'mShanGuang'", ImageView.class);
        ivShanguangView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvShanguang(p0);
            }
        });

        // These two views have no click handlers, so each is found and cast in a single step.
        target.mMcv = Utils.findRequiredViewAsType(source, R.id.mcv, "field 'mMcv'", MyCameraView.class);
        target.mTv_Recommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mTv_Recommend'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoCommonFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first is what makes any later unbind call fail at the check above.
        this.target = null;

        target.mIvBack = null;
        target.mIvTake = null;
        target.mShanGuang = null;
        target.mMcv = null;
        target.mTv_Recommend = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivTakeView.setOnClickListener(null);
        ivTakeView = null;
        ivShanguangView.setOnClickListener(null);
        ivShanguangView = null;
    }
}
