/*
 * Connects a WashCarTaskActivity to the views of its layout using ButterKnife. The constructor
 * looks up each view by id inside a source view and stores it in the matching field of the
 * activity. For seven of those views it also installs a click listener that forwards to a handler
 * method on the activity. Those seven views are kept in fields here as well, so that unbind can
 * later detach their listeners. unbind clears every field it set on the activity and may run only
 * once.
 */
package net.sydevia.task.ui.oil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class WashCarTaskActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets it to null, which is how a second unbind call
     * is detected.
     */
    private WashCarTaskActivity target;

    /**
     * References to the seven clickable views, kept only so unbind can remove their listeners.
     * Each one is assigned right where its listener is set.
     */
    private View view2131296342;
    private View view2131296710;
    private View view2131296709;
    private View view2131296411;
    private View view2131296499;
    private View view2131296498;
    private View view2131296372;

    @UiThread
    public WashCarTaskActivity_ViewBinding(WashCarTaskActivity target) {
        // Binds against the window's decor view, so any view in the activity's window hierarchy
        // can be found. The content view must already be set, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WashCarTaskActivity_ViewBinding(final WashCarTaskActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming the field when the id is absent
        // from source, or when the view has another type. A layout change therefore fails here at
        // bind time rather than later with a null or a bad cast.
        target.mBaseTitleContent = Utils.findRequiredViewAsType(source, R.id.base_title_content, "field 'mBaseTitleContent'", TextView.class);
        // The description names both the field and the handler, so a lookup failure says which
        // binding needed this view.
        view = Utils.findRequiredView(source, R.id.base_title_left, "field 'mBaseTitleLeft' and method 'onBaseTitleLeft'");
        target.mBaseTitleLeft = Utils.castView(view, R.id.base_title_left, "field 'mBaseTitleLeft'", ImageView.class);
        view2131296342 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap does not call onBaseTitleLeft twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBaseTitleLeft(p0);
            }
        });
        // The place and fee EditTexts get click listeners too, so taps on these inputs reach
        // onInputWashCarPlace and onInputWashCarFee.
        view = Utils.findRequiredView(source, R.id.input_wash_car_place, "field 'mInputWashCarPlace' and method 'onInputWashCarPlace'");
        target.mInputWashCarPlace = Utils.castView(view, R.id.input_wash_car_place, "field 'mInputWashCarPlace'", EditText.class);
        view2131296710 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInputWashCarPlace(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.input_wash_car_fee, "field 'mInputWashCarFee' and method 'onInputWashCarFee'");
        target.mInputWashCarFee = Utils.castView(view, R.id.input_wash_car_fee, "field 'mInputWashCarFee'", EditText.class);
        view2131296709 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInputWashCarFee(p0);
            }
        });
        target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBottomContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onCancel'");
        target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
        view2131296411 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_wash_car, "field 'mConfirmWashCar' and method 'onConfirmWashCar'");
        target.mConfirmWashCar = Utils.castView(view, R.id.confirm_wash_car, "field 'mConfirmWashCar'", TextView.class);
        view2131296499 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmWashCar(p0);
            }
        });
        // Both RecyclerViews are bound as fields only; this class attaches nothing to them.
        target.mBeforeWashCarRecyclerView = Utils.findRequiredViewAsType(source, R.id.before_wash_car_recyclerview, "field 'mBeforeWashCarRecyclerView'", RecyclerView.class);
        target.mAfterWashCarRecyclerView = Utils.findRequiredViewAsType(source, R.id.after_wash_car_recyclerview, "field 'mAfterWashCarRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.bottom_alone, "field 'mBottomAlone' and method 'onBottomAlone'");
        target.mBottomAlone = Utils.castView(view, R.id.bottom_alone, "field 'mBottomAlone'", TextView.class);
        view2131296372 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBottomAlone(p0);
            }
        });
        // mHistoryLine is taken as a plain View with no cast, so any view type in the layout is
        // accepted for it.
        target.mHistoryLine = Utils.findRequiredView(source, R.id.history_line, "field 'mHistoryLine'");
        target.mHistoryStartTimeContainer = Utils.findRequiredViewAsType(source, R.id.history_start_time_container, "field 'mHistoryStartTimeContainer'", LinearLayout.class);
        target.mHistoryStartTime = Utils.findRequiredViewAsType(source, R.id.history_start_time, "field 'mHistoryStartTime'", TextView.class);
        target.mHistoryEndTimeContainer = Utils.findRequiredViewAsType(source, R.id.history_end_time_container, "field 'mHistoryEndTimeContainer'", LinearLayout.class);
        target.mHistoryEndTime = Utils.findRequiredViewAsType(source, R.id.history_end_time, "field 'mHistoryEndTime'", TextView.class);
        target.mHistoryWashCarFee = Utils.findRequiredViewAsType(source, R.id.history_wash_car_fee, "field 'mHistoryWashCarFee'", TextView.class);
        target.mHistoryWashCarPlace = Utils.findRequiredViewAsType(source, R.id.history_wash_car_place, "field 'mHistoryWashCarPlace'", TextView.class);
        // The confirm view is wired to a method named confirm, which is separate from
        // onConfirmWashCar on confirm_wash_car.
        view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'confirm'");
        target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
        view2131296498 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm(p0);
            }
        });
        target.mHistoryBackTimeContainer = Utils.findRequiredViewAsType(source, R.id.history_back_time_container, "field 'mHistoryBackTimeContainer'", LinearLayout.class);
        target.mHistoryBackTime = Utils.findRequiredViewAsType(source, R.id.history_back_time, "field 'mHistoryBackTime'", TextView.class);
        target.mHistoryBackReasonContainer = Utils.findRequiredViewAsType(source, R.id.history_back_reason_container, "field 'mHistoryBackReasonContainer'", LinearLayout.class);
        target.mHistoryBackReason = Utils.findRequiredViewAsType(source, R.id.history_back_reason, "field 'mHistoryBackReason'", TextView.class);
        target.mHistorySubmitTimeContainer = Utils.findRequiredViewAsType(source, R.id.history_submit_time_container, "field 'mHistorySubmitTimeContainer'", LinearLayout.class);
        target.mHistorySubmitTime = Utils.findRequiredViewAsType(source, R.id.history_submit_time, "field 'mHistorySubmitTime'", TextView.class);
        target.mTvTaskId = Utils.findRequiredViewAsType(source, R.id.tv_task_id, "field 'mTvTaskId'", TextView.class);
        target.mTaskIdContainer = Utils.findRequiredViewAsType(source, R.id.task_id_container, "field 'mTaskIdContainer'", RelativeLayout.class);
        target.mTvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'mTvTaskName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WashCarTaskActivity target = this.target;
        // A second unbind fails fast here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding no longer holds the activity even if a later
        // step throws.
        this.target = null;

        // After these assignments, activity code that reads its view fields gets null instead of
        // stale views.
        target.mBaseTitleContent = null;
        target.mBaseTitleLeft = null;
        target.mInputWashCarPlace = null;
        target.mInputWashCarFee = null;
        target.mBottomContainer = null;
        target.mCancel = null;
        target.mConfirmWashCar = null;
        target.mBeforeWashCarRecyclerView = null;
        target.mAfterWashCarRecyclerView = null;
        target.mBottomAlone = null;
        target.mHistoryLine = null;
        target.mHistoryStartTimeContainer = null;
        target.mHistoryStartTime = null;
        target.mHistoryEndTimeContainer = null;
        target.mHistoryEndTime = null;
        target.mHistoryWashCarFee = null;
        target.mHistoryWashCarPlace = null;
        target.mConfirm = null;
        target.mHistoryBackTimeContainer = null;
        target.mHistoryBackTime = null;
        target.mHistoryBackReasonContainer = null;
        target.mHistoryBackReason = null;
        target.mHistorySubmitTimeContainer = null;
        target.mHistorySubmitTime = null;
        target.mTvTaskId = null;
        target.mTaskIdContainer = null;
        target.mTvTaskName = null;

        // Each anonymous listener captures target, so leaving it set would keep the activity
        // reachable through its views. The listener is removed before the field is nulled, because
        // the field is this class's only handle on that view.
        view2131296342.setOnClickListener(null);
        view2131296342 = null;
        view2131296710.setOnClickListener(null);
        view2131296710 = null;
        view2131296709.setOnClickListener(null);
        view2131296709 = null;
        view2131296411.setOnClickListener(null);
        view2131296411 = null;
        view2131296499.setOnClickListener(null);
        view2131296499 = null;
        view2131296372.setOnClickListener(null);
        view2131296372 = null;
        view2131296498.setOnClickListener(null);
        view2131296498 = null;
    }
}
