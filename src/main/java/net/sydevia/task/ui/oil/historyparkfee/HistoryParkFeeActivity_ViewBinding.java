/*
 * Connects HistoryParkFeeActivity's annotated view fields to the views inside a root view and
 * sends clicks on tv_resubmit to its Resubmit method. The constructor looks up each id, checks its
 * type and assigns the field. unbind reverses this by nulling every field and removing the click
 * listener. The binding must be built after the activity's layout is set, and unbind may run only
 * once.
 */
package net.sydevia.task.ui.oil.historyparkfee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class HistoryParkFeeActivity_ViewBinding implements Unbinder {
    /**
     * Also marks whether the binding is live; it becomes null in unbind.
     */
    private HistoryParkFeeActivity target;

    /**
     * Kept only so unbind can remove the click listener it installed.
     */
    private View viewTvResubmit;

    @UiThread
    public HistoryParkFeeActivity_ViewBinding(HistoryParkFeeActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's content can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HistoryParkFeeActivity_ViewBinding(final HistoryParkFeeActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws when the id is missing from the layout or the view has the
        // wrong type, so layout mismatches fail here and not later.
        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", FNTopBar.class);
        // The resubmit view is looked up once and used twice, as the mTvResubmit field and as the
        // click source.
        view = Utils.findRequiredView(source, R.id.tv_resubmit, "field 'mTvResubmit' and method 'Resubmit'");
        target.mTvResubmit = Utils.castView(view, R.id.tv_resubmit, "field 'mTvResubmit'", TextView.class);
        viewTvResubmit = view;
        // The debouncing listener drops rapid repeat taps, so a double tap does not call Resubmit
        // and submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.Resubmit(clicked);
            }
        });
        target.mTvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'mTvTaskName'", TextView.class);
        target.mTvTaskNum = Utils.findRequiredViewAsType(source, R.id.tv_task_num, "field 'mTvTaskNum'", TextView.class);
        target.mLLContentNormal = Utils.findRequiredViewAsType(source, R.id.ll_content_normal, "field 'mLLContentNormal'", LinearLayout.class);
        target.mTvParkFeeNormal = Utils.findRequiredViewAsType(source, R.id.tv_park_fee_normal, "field 'mTvParkFeeNormal'", TextView.class);
        target.mRvParkFeeContainerNormal = Utils.findRequiredViewAsType(source, R.id.rv_park_fee_container_normal, "field 'mRvParkFeeContainerNormal'", RecyclerView.class);
        target.mRlSubmitTimeNormal = Utils.findRequiredViewAsType(source, R.id.rl_submit_time_normal, "field 'mRlSubmitTimeNormal'", RelativeLayout.class);
        // Assigned as a plain View with no cast, matching the field's declared type.
        target.mLineSubmitTime = Utils.findRequiredView(source, R.id.line_submit_time, "field 'mLineSubmitTime'");
        target.mTvSubmitTimeNormal = Utils.findRequiredViewAsType(source, R.id.tv_submit_time_normal, "field 'mTvSubmitTimeNormal'", TextView.class);
        target.mLLContentResubmit = Utils.findRequiredViewAsType(source, R.id.ll_content_resubmit, "field 'mLLContentResubmit'", LinearLayout.class);
        target.mEdParkFeeResubmit = Utils.findRequiredViewAsType(source, R.id.ed_park_fee_resubmit, "field 'mEdParkFeeResubmit'", EditText.class);
        target.mRvParkFeeContainerResubmit = Utils.findRequiredViewAsType(source, R.id.rv_park_fee_container_resubmit, "field 'mRvParkFeeContainerResubmit'", RecyclerView.class);
        target.mTvBackTimeResubmit = Utils.findRequiredViewAsType(source, R.id.tv_back_time_resubmit, "field 'mTvBackTimeResubmit'", TextView.class);
        target.mTvBackReasonResubmit = Utils.findRequiredViewAsType(source, R.id.tv_back_reason_resubmit, "field 'mTvBackReasonResubmit'", TextView.class);
        target.mTvSubmitTimeResubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit_time_resubmit, "field 'mTvSubmitTimeResubmit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryParkFeeActivity target = this.target;
        // A second unbind fails fast instead of silently nulling an already-cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind call hits the check above.
        this.target = null;

        target.mTopbar = null;
        target.mTvResubmit = null;
        target.mTvTaskName = null;
        target.mTvTaskNum = null;
        target.mLLContentNormal = null;
        target.mTvParkFeeNormal = null;
        target.mRvParkFeeContainerNormal = null;
        target.mRlSubmitTimeNormal = null;
        target.mLineSubmitTime = null;
        target.mTvSubmitTimeNormal = null;
        target.mLLContentResubmit = null;
        target.mEdParkFeeResubmit = null;
        target.mRvParkFeeContainerResubmit = null;
        target.mTvBackTimeResubmit = null;
        target.mTvBackReasonResubmit = null;
        target.mTvSubmitTimeResubmit = null;

        // Detaching the listener breaks its link to the activity captured through target, then
        // drops the view reference.
        viewTvResubmit.setOnClickListener(null);
        viewTvResubmit = null;
    }
}
