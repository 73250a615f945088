/*
 * Connects each view field of a HistoryTaskAdapterNew.MyViewHolder to a child of one item view,
 * and later detaches them. The constructor looks up each id in the given source view, checks the
 * view's class and stores it in the matching holder field. unbind sets every one of those same
 * fields back to null. The binding keeps the holder in its target field between the two calls, so
 * unbind may succeed only once for each construction.
 */
package net.sydevia.task.ui.main.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

/**
 * Instances are what ButterKnife.bind hands back as an Unbinder when the holder binds itself,
 * which makes unbind the single place that releases the holder's views.
 */
public class HistoryTaskAdapterNew$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills; it is nulled by unbind, and that null is how a
     * repeated unbind is detected.
     */
    private HistoryTaskAdapterNew.MyViewHolder target;

    @UiThread
    public HistoryTaskAdapterNew$MyViewHolder_ViewBinding(HistoryTaskAdapterNew.MyViewHolder target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws, with the quoted field text in its message, if
        // the id is absent from source or the view is not of the given class. A layout lacking any
        // one of these ids therefore cannot be bound at all.
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'mTvType'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTvTime'", TextView.class);
        target.mTvExtra = Utils.findRequiredViewAsType(source, R.id.tv_extra, "field 'mTvExtra'", TextView.class);
        target.mLLUseCarTask = Utils.findRequiredViewAsType(source, R.id.ll_use_car_task, "field 'mLLUseCarTask'", LinearLayout.class);
        target.mTvTakeAddress = Utils.findRequiredViewAsType(source, R.id.tvTakeAddress, "field 'mTvTakeAddress'", TextView.class);
        target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'mTvDistance'", TextView.class);
        target.mTvSendAddress = Utils.findRequiredViewAsType(source, R.id.tvSendAddress, "field 'mTvSendAddress'", TextView.class);
        target.mLLDispatchTask = Utils.findRequiredViewAsType(source, R.id.ll_dispatch_task, "field 'mLLDispatchTask'", LinearLayout.class);
        target.mRvInfoList = Utils.findRequiredViewAsType(source, R.id.rv_info_list, "field 'mRvInfoList'", RecyclerView.class);
        target.mTvDispatchReason = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_reason, "field 'mTvDispatchReason'", TextView.class);
        target.mLLCarRepairTask = Utils.findRequiredViewAsType(source, R.id.ll_car_repair_task, "field 'mLLCarRepairTask'", LinearLayout.class);
        target.mTvCarPlate = Utils.findRequiredViewAsType(source, R.id.tv_car_plate, "field 'mTvCarPlate'", TextView.class);
        target.mRabRange = Utils.findRequiredViewAsType(source, R.id.rab_range, "field 'mRabRange'", TextView.class);
        target.mTvRepairShop = Utils.findRequiredViewAsType(source, R.id.tv_repair_shop, "field 'mTvRepairShop'", TextView.class);
        target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'mTvStatus'", TextView.class);
        target.mTvSure = Utils.findRequiredViewAsType(source, R.id.tvSure, "field 'mTvSure'", TextView.class);
        target.mHistoryTime = Utils.findRequiredViewAsType(source, R.id.history_time, "field 'mHistoryTime'", TextView.class);
        target.mOngoingTime = Utils.findRequiredViewAsType(source, R.id.ongoing_time, "field 'mOngoingTime'", LinearLayout.class);
        target.mCarPlateNew = Utils.findRequiredViewAsType(source, R.id.car_plate_new, "field 'mCarPlateNew'", TextView.class);
        target.mCarRangeNew = Utils.findRequiredViewAsType(source, R.id.car_range_new, "field 'mCarRangeNew'", TextView.class);
        target.mCarPlateContainerNew = Utils.findRequiredViewAsType(source, R.id.car_plate_container_new, "field 'mCarPlateContainerNew'", LinearLayout.class);
        target.mTvTimeCompare = Utils.findRequiredViewAsType(source, R.id.tv_time_compare, "field 'mTvTimeCompare'", TextView.class);
        target.mTvTaskId = Utils.findRequiredViewAsType(source, R.id.tv_task_id, "field 'mTvTaskId'", TextView.class);
        target.mLLEvaluateContainer = Utils.findRequiredViewAsType(source, R.id.ll_evaluate_container, "field 'mLLEvaluateContainer'", LinearLayout.class);
        target.mRbEvaluate = Utils.findRequiredViewAsType(source, R.id.rb_evaluate, "field 'mRbEvaluate'", RatingBar.class);
        target.mTvNoScore = Utils.findRequiredViewAsType(source, R.id.tv_no_score, "field 'mTvNoScore'", TextView.class);
        target.mTvYunweiArea = Utils.findRequiredViewAsType(source, R.id.tv_yunwei_area, "field 'mTvYunweiArea'", TextView.class);
        target.mTvYunweiAreaRepair = Utils.findRequiredViewAsType(source, R.id.tv_yunwei_area_repair, "field 'mTvYunweiAreaRepair'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local and clears the field before touching any views, so a second
        // call finds null and throws rather than running twice.
        HistoryTaskAdapterNew.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the holder's references to the item's views. The holder must not use these
        // fields after unbind, because each one is null from here on.
        target.mTvType = null;
        target.mTvTime = null;
        target.mTvExtra = null;
        target.mLLUseCarTask = null;
        target.mTvTakeAddress = null;
        target.mTvDistance = null;
        target.mTvSendAddress = null;
        target.mLLDispatchTask = null;
        target.mRvInfoList = null;
        target.mTvDispatchReason = null;
        target.mLLCarRepairTask = null;
        target.mTvCarPlate = null;
        target.mRabRange = null;
        target.mTvRepairShop = null;
        target.mTvDescribe = null;
        target.mTvStatus = null;
        target.mTvSure = null;
        target.mHistoryTime = null;
        target.mOngoingTime = null;
        target.mCarPlateNew = null;
        target.mCarRangeNew = null;
        target.mCarPlateContainerNew = null;
        target.mTvTimeCompare = null;
        target.mTvTaskId = null;
        target.mLLEvaluateContainer = null;
        target.mRbEvaluate = null;
        target.mTvNoScore = null;
        target.mTvYunweiArea = null;
        target.mTvYunweiAreaRepair = null;
    }
}
