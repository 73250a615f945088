/*
 * Attaches DispatchActivity's view fields to the views found by id inside a source view. It also
 * routes clicks on the create_rear view to target.createRear. The constructor does all lookups at
 * once and throws if any required id is missing or has the wrong type. unbind() must be called at
 * most once; it nulls every bound field and detaches the click listener.
 */
package net.sydevia.task.ui.oil.dispatch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class DispatchActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards marks the binding as cleared.
     */
    private DispatchActivity target;

    /**
     * Kept only so that unbind can remove the click listener it installed on this view.
     */
    private View createRearView;

    @UiThread
    public DispatchActivity_ViewBinding(DispatchActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DispatchActivity_ViewBinding(final DispatchActivity target, View source) {
        this.target = target;

        View view;
        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", FNTopBar.class);
        // The description string names both the field and the click method so a missing-view error
        // points at both uses of the id.
        view = Utils.findRequiredView(source, R.id.create_rear, "field 'mCreateRear' and method 'createRear'");
        target.mCreateRear = Utils.castView(view, R.id.create_rear, "field 'mCreateRear'", TextView.class);
        createRearView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not
        // run createRear twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.createRear(p0);
            }
        });
        target.mCity = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCity'", TextView.class);
        // Bound as a plain View with no cast, so any view type with this id is accepted.
        target.mLine1 = Utils.findRequiredView(source, R.id.line1, "field 'mLine1'");
        target.mCarplate = Utils.findRequiredViewAsType(source, R.id.carplate, "field 'mCarplate'", EditText.class);
        target.mCarPlateTv = Utils.findRequiredViewAsType(source, R.id.carplate_tv, "field 'mCarPlateTv'", TextView.class);
        target.mSearchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'mSearchContent'", RecyclerView.class);
        target.mState = Utils.findRequiredViewAsType(source, R.id.state, "field 'mState'", TextView.class);
        target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", EditText.class);
        target.mNetpoint = Utils.findRequiredViewAsType(source, R.id.netpoint, "field 'mNetpoint'", EditText.class);
        target.mWantNetpoint = Utils.findRequiredViewAsType(source, R.id.want_netpoint, "field 'mWantNetpoint'", EditText.class);
        target.mReasonContainer = Utils.findRequiredViewAsType(source, R.id.reason_container, "field 'mReasonContainer'", RecyclerView.class);
        target.mInputReason = Utils.findRequiredViewAsType(source, R.id.input_reason, "field 'mInputReason'", EditText.class);
        target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", NestedScrollView.class);
        target.mAddMorePicContainer = Utils.findRequiredViewAsType(source, R.id.add_more_pic_container, "field 'mAddMorePicContainer'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DispatchActivity target = this.target;
        // A second unbind call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first means any later call hits the check above.
        this.target = null;

        target.mTopbar = null;
        target.mCreateRear = null;
        target.mCity = null;
        target.mLine1 = null;
        target.mCarplate = null;
        target.mCarPlateTv = null;
        target.mSearchContent = null;
        target.mState = null;
        target.mLocation = null;
        target.mNetpoint = null;
        target.mWantNetpoint = null;
        target.mReasonContainer = null;
        target.mInputReason = null;
        target.mScrollview = null;
        target.mAddMorePicContainer = null;

        // Detaches the anonymous listener, which captures the activity, so the view no longer
        // keeps the activity reachable.
        createRearView.setOnClickListener(null);
        createRearView = null;
    }
}
