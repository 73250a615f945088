/*
 * Wires the views of an add-oil screen layout into AddOilActivity's fields and sends clicks on
 * twelve of them to the activity's handler methods. The constructor looks up each id in the source
 * view and casts it to the field's type. For clickable views it also attaches a debouncing
 * listener that calls the matching activity method with the clicked view. Those clickable views
 * are kept in this object's own fields so that unbind can later detach their listeners. The
 * activity's layout must already be in place when the binding is built. unbind may run at most
 * once, and afterwards every bound field in the activity is null.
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
import net.sydevia.task.frame.widget.FNTopBar;

/**
 * Holds the bound activity until unbind, plus one field for each view that received a click
 * listener.
 */
public class AddOilActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null here as the sign that the
     * bindings were already cleared.
     */
    private AddOilActivity target;

    /**
     * These twelve fields pair with the twelve listeners set in the constructor and exist so
     * unbind can reach the same view objects to clear their click listeners; each is filled as its
     * listener is attached.
     */
    private View view2131296947;
    private View view2131296346;
    private View view2131296326;
    private View view2131296320;
    private View view2131296498;
    private View view2131296411;
    private View view2131296652;
    private View view2131296651;
    private View view2131296977;
    private View view2131296347;
    private View view2131296327;
    private View view2131296354;

    /**
     * Uses the activity's decor view as the search root, so setContentView must already have run;
     * otherwise the required lookups below fail with an exception instead of returning null.
     */
    @UiThread
    public AddOilActivity_ViewBinding(AddOilActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against any root view. Every lookup is required: Butter Knife's Utils throws
     * IllegalStateException, quoting the description string, when an id is missing from source or
     * the found view is not of the expected class, so the layout must contain every id used here.
     */
    @UiThread
    public AddOilActivity_ViewBinding(final AddOilActivity target, View source) {
        this.target = target;

        // Scratch reference reused for each clickable view between its lookup, its cast into the
        // activity field and its storage in a view field.
        View view;
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", FNTopBar.class);
        target.mAfterAddOilLeft = Utils.findRequiredViewAsType(source, R.id.after_add_oil_left, "field 'mAfterAddOilLeft'", TextView.class);
        target.mAfterAddOil = Utils.findRequiredViewAsType(source, R.id.after_add_oil, "field 'mAfterAddOil'", EditText.class);
        target.mInputAddOilFee = Utils.findRequiredViewAsType(source, R.id.oil_fee, "field 'mInputAddOilFee'", EditText.class);
        target.mPayTypeContainer = Utils.findRequiredViewAsType(source, R.id.pay_type_container, "field 'mPayTypeContainer'", RelativeLayout.class);
        // Clickable views follow a fixed order: find the view, cast it into the activity field,
        // remember it for unbind, then attach the listener. The description names both the field
        // and the handler so a lookup failure points at both.
        view = Utils.findRequiredView(source, R.id.pay_type, "field 'mPayType' and method 'onPayType'");
        target.mPayType = Utils.castView(view, R.id.pay_type, "field 'mPayType'", TextView.class);
        view2131296947 = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a
        // double tap on pay type normally reaches onPayType once; target is final so the anonymous
        // listener can capture it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPayType(p0);
            }
        });
        target.mInputAfterFour = Utils.findRequiredViewAsType(source, R.id.input_after_four, "field 'mInputAfterFour'", EditText.class);
        // The three photo slots (before, after and bill) each forward a tap to their own handler,
        // passing the tapped ImageView.
        view = Utils.findRequiredView(source, R.id.before_add_oil_pic, "field 'mBeforeAddOilPic' and method 'onBeforeAddOilPic'");
        target.mBeforeAddOilPic = Utils.castView(view, R.id.before_add_oil_pic, "field 'mBeforeAddOilPic'", ImageView.class);
        view2131296346 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBeforeAddOilPic(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.after_add_oil_pic, "field 'mAfterAddOilPic' and method 'onAfterAddOilPic'");
        target.mAfterAddOilPic = Utils.castView(view, R.id.after_add_oil_pic, "field 'mAfterAddOilPic'", ImageView.class);
        view2131296326 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAfterAddOilPic(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_oil_bill_pic, "field 'mAddOilBillPic' and method 'onAddOilBillPic'");
        target.mAddOilBillPic = Utils.castView(view, R.id.add_oil_bill_pic, "field 'mAddOilBillPic'", ImageView.class);
        view2131296320 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddOilBillPic(p0);
            }
        });
        // Confirm and cancel are TextViews used as buttons; their handlers receive the tapped view
        // like every other handler here.
        view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirmAddOil' and method 'confirm'");
        target.mConfirmAddOil = Utils.castView(view, R.id.confirm, "field 'mConfirmAddOil'", TextView.class);
        view2131296498 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'cancel'");
        target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
        view2131296411 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel(p0);
            }
        });
        // The field name and the id differ here: mRecyclerView is bound to add_more_pic_container.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_more_pic_container, "field 'mRecyclerView'", RecyclerView.class);
        target.mHistoryContainer = Utils.findRequiredViewAsType(source, R.id.history_container, "field 'mHistoryContainer'", LinearLayout.class);
        // The handler method has the same name as its field, mHistoryIvBefore. Java keeps field
        // and method names apart, so target.mHistoryIvBefore(p0) calls the method while the cast
        // result goes into the field. The same holds for mHistoryIvAfter below.
        view = Utils.findRequiredView(source, R.id.history_iv_before, "field 'mHistoryIvBefore' and method 'mHistoryIvBefore'");
        target.mHistoryIvBefore = Utils.castView(view, R.id.history_iv_before, "field 'mHistoryIvBefore'", ImageView.class);
        view2131296652 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mHistoryIvBefore(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.history_iv_after, "field 'mHistoryIvAfter' and method 'mHistoryIvAfter'");
        target.mHistoryIvAfter = Utils.castView(view, R.id.history_iv_after, "field 'mHistoryIvAfter'", ImageView.class);
        view2131296651 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mHistoryIvAfter(p0);
            }
        });
        // The history fields from here on are bound without listeners, so clicks on them are not
        // routed through this binding.
        target.mHistoryIvFee = Utils.findRequiredViewAsType(source, R.id.history_iv_fee, "field 'mHistoryIvFee'", ImageView.class);
        target.mHistoryAfterAddOil = Utils.findRequiredViewAsType(source, R.id.history_after_add_oil, "field 'mHistoryAfterAddOil'", TextView.class);
        target.mHistoryOilFee = Utils.findRequiredViewAsType(source, R.id.history_oil_fee, "field 'mHistoryOilFee'", TextView.class);
        target.mHistoryPayType = Utils.findRequiredViewAsType(source, R.id.history_pay_type, "field 'mHistoryPayType'", TextView.class);
        target.mHistoryAfterFour = Utils.findRequiredViewAsType(source, R.id.history_after_four, "field 'mHistoryAfterFour'", TextView.class);
        target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBottomContainer'", LinearLayout.class);
        target.mAddPicContainer = Utils.findRequiredViewAsType(source, R.id.add_pic_container, "field 'mAddPicContainer'", LinearLayout.class);
        target.mHistoryMorePic = Utils.findRequiredViewAsType(source, R.id.history_more_pic, "field 'mHistoryMorePic'", RecyclerView.class);
        target.mHistoryMorePic_change = Utils.findRequiredViewAsType(source, R.id.history_more_pic_change, "field 'mHistoryMorePic_change'", RecyclerView.class);
        target.mNote = Utils.findRequiredViewAsType(source, R.id.note, "field 'mNote'", TextView.class);
        target.mNoteIn = Utils.findRequiredViewAsType(source, R.id.note_in, "field 'mNoteIn'", TextView.class);
        target.mNoteOut = Utils.findRequiredViewAsType(source, R.id.note_out, "field 'mNoteOut'", TextView.class);
        target.mNoteContentOut = Utils.findRequiredViewAsType(source, R.id.note_content_out, "field 'mNoteContentOut'", EditText.class);
        target.mHistoryTimeContainer = Utils.findRequiredViewAsType(source, R.id.history_time_container, "field 'mHistoryTimeContainer'", LinearLayout.class);
        target.mHistoryTime = Utils.findRequiredViewAsType(source, R.id.history_time, "field 'mHistoryTime'", TextView.class);
        target.mHistoryBackTimeContainer = Utils.findRequiredViewAsType(source, R.id.history_back_time_container, "field 'mHistoryBackTimeContainer'", LinearLayout.class);
        target.mHistoryBackTime = Utils.findRequiredViewAsType(source, R.id.history_back_time, "field 'mHistoryBackTime'", TextView.class);
        target.mHistoryBackReasonContainer = Utils.findRequiredViewAsType(source, R.id.history_back_reason_container, "field 'mHistoryBackReasonContainer'", LinearLayout.class);
        target.mHistoryBackReason = Utils.findRequiredViewAsType(source, R.id.history_back_reason, "field 'mHistoryBackReason'", TextView.class);
        target.mHistorySubmitTimeContainer = Utils.findRequiredViewAsType(source, R.id.history_submit_time_container, "field 'mHistorySubmitTimeContainer'", LinearLayout.class);
        target.mHistorySubmitTime = Utils.findRequiredViewAsType(source, R.id.history_submit_time, "field 'mHistorySubmitTime'", TextView.class);
        // mReConfirm gets its own listener calling reConfirm, separate from the confirm handler
        // bound above.
        view = Utils.findRequiredView(source, R.id.re_confirm, "field 'mReConfirm' and method 'reConfirm'");
        target.mReConfirm = Utils.castView(view, R.id.re_confirm, "field 'mReConfirm'", TextView.class);
        view2131296977 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reConfirm(p0);
            }
        });
        target.mAddFeeNote = Utils.findRequiredViewAsType(source, R.id.add_fee_note, "field 'mAddFeeNote'", TextView.class);
        // Each delete icon (before, after, bill) has its own handler, matching the three photo
        // slots above.
        view = Utils.findRequiredView(source, R.id.before_delete, "field 'mBeforeDelete' and method 'onBeforeDelete'");
        target.mBeforeDelete = Utils.castView(view, R.id.before_delete, "field 'mBeforeDelete'", ImageView.class);
        view2131296347 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBeforeDelete(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.after_delete, "field 'mAfterDelete' and method 'onAfterDelete'");
        target.mAfterDelete = Utils.castView(view, R.id.after_delete, "field 'mAfterDelete'", ImageView.class);
        view2131296327 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAfterDelete(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bill_delete, "field 'mBillDelete' and method 'onBillDelete'");
        target.mBillDelete = Utils.castView(view, R.id.bill_delete, "field 'mBillDelete'", ImageView.class);
        view2131296354 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBillDelete(p0);
            }
        });
        target.mTaskIdContainer = Utils.findRequiredViewAsType(source, R.id.task_id_container, "field 'mTaskIdContainer'", RelativeLayout.class);
        target.mTvTaskId = Utils.findRequiredViewAsType(source, R.id.tv_task_id, "field 'mTvTaskId'", TextView.class);
        target.mHistoryMorePicGun = Utils.findRequiredViewAsType(source, R.id.history_more_pic_gun, "field 'mHistoryMorePicGun'", RecyclerView.class);
        target.mTvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'mTvTaskName'", TextView.class);
        target.mHistoryFinishTimeContainer = Utils.findRequiredViewAsType(source, R.id.history_finish_time_container, "field 'mHistoryFinishTimeContainer'", LinearLayout.class);
        target.mTvHistoryFinishTime = Utils.findRequiredViewAsType(source, R.id.tv_history_finish_time, "field 'mTvHistoryFinishTime'", TextView.class);
        target.mRlOilNumberContainer = Utils.findRequiredViewAsType(source, R.id.rl_oil_number_container, "field 'mRlOilNumberContainer'", RelativeLayout.class);
        // Bound with plain findRequiredView because the field is a View; no cast is needed, but a
        // missing id still throws.
        target.mOilNumberLine = Utils.findRequiredView(source, R.id.oil_number_line, "field 'mOilNumberLine'");
        target.mRlOilStationContainer = Utils.findRequiredViewAsType(source, R.id.rl_oil_station_container, "field 'mRlOilStationContainer'", RelativeLayout.class);
        target.mTvOilStation = Utils.findRequiredViewAsType(source, R.id.tv_oil_station, "field 'mTvOilStation'", TextView.class);
        target.mOilStationLine = Utils.findRequiredView(source, R.id.oil_station_line, "field 'mOilStationLine'");
    }

    /**
     * CallSuper requires any subclass that overrides unbind to call this version; without that
     * call the fields and listeners below stay set.
     */
    @Override
    @CallSuper
    public void unbind() {
        AddOilActivity target = this.target;
        // Guards against a second call: the first call leaves target null, so calling unbind again
        // throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are touched, so the guard above holds even if a later step
        // throws.
        this.target = null;

        // Nulls every view field set by the constructor so the activity no longer holds its views
        // after unbind; a new binding must be made before those fields are used again.
        target.mTopBar = null;
        target.mAfterAddOilLeft = null;
        target.mAfterAddOil = null;
        target.mInputAddOilFee = null;
        target.mPayTypeContainer = null;
        target.mPayType = null;
        target.mInputAfterFour = null;
        target.mBeforeAddOilPic = null;
        target.mAfterAddOilPic = null;
        target.mAddOilBillPic = null;
        target.mConfirmAddOil = null;
        target.mCancel = null;
        target.mRecyclerView = null;
        target.mHistoryContainer = null;
        target.mHistoryIvBefore = null;
        target.mHistoryIvAfter = null;
        target.mHistoryIvFee = null;
        target.mHistoryAfterAddOil = null;
        target.mHistoryOilFee = null;
        target.mHistoryPayType = null;
        target.mHistoryAfterFour = null;
        target.mBottomContainer = null;
        target.mAddPicContainer = null;
        target.mHistoryMorePic = null;
        target.mHistoryMorePic_change = null;
        target.mNote = null;
        target.mNoteIn = null;
        target.mNoteOut = null;
        target.mNoteContentOut = null;
        target.mHistoryTimeContainer = null;
        target.mHistoryTime = null;
        target.mHistoryBackTimeContainer = null;
        target.mHistoryBackTime = null;
        target.mHistoryBackReasonContainer = null;
        target.mHistoryBackReason = null;
        target.mHistorySubmitTimeContainer = null;
        target.mHistorySubmitTime = null;
        target.mReConfirm = null;
        target.mAddFeeNote = null;
        target.mBeforeDelete = null;
        target.mAfterDelete = null;
        target.mBillDelete = null;
        target.mTaskIdContainer = null;
        target.mTvTaskId = null;
        target.mHistoryMorePicGun = null;
        target.mTvTaskName = null;
        target.mHistoryFinishTimeContainer = null;
        target.mTvHistoryFinishTime = null;
        target.mRlOilNumberContainer = null;
        target.mOilNumberLine = null;
        target.mRlOilStationContainer = null;
        target.mTvOilStation = null;
        target.mOilStationLine = null;

        // Each clickable view's listener is removed before the reference is dropped, because the
        // listener holds the activity through target and would otherwise keep it reachable from
        // the view. Each view field must be non-null here, which holds because the constructor set
        // all twelve.
        view2131296947.setOnClickListener(null);
        view2131296947 = null;
        view2131296346.setOnClickListener(null);
        view2131296346 = null;
        view2131296326.setOnClickListener(null);
        view2131296326 = null;
        view2131296320.setOnClickListener(null);
        view2131296320 = null;
        view2131296498.setOnClickListener(null);
        view2131296498 = null;
        view2131296411.setOnClickListener(null);
        view2131296411 = null;
        view2131296652.setOnClickListener(null);
        view2131296652 = null;
        view2131296651.setOnClickListener(null);
        view2131296651 = null;
        view2131296977.setOnClickListener(null);
        view2131296977 = null;
        view2131296347.setOnClickListener(null);
        view2131296347 = null;
        view2131296327.setOnClickListener(null);
        view2131296327 = null;
        view2131296354.setOnClickListener(null);
        view2131296354 = null;
    }
}
