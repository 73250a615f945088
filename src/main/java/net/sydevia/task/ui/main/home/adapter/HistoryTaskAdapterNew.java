/*
 * Shows a list of history task records as RecyclerView rows, drawing each TaskBean into one shared
 * item layout. onCreateViewHolder inflates that layout, MyViewHolder binds its views through
 * ButterKnife, and onBindViewHolder picks a display branch from the task type, toggling sections
 * and filling text, colours and times. Type 0 rows get a nested horizontal list built by
 * showInfoList, and showText colours and reformats an arrival description. A row tap is sent to
 * the listener with the position and the TaskBean read from mData at tap time.
 */
package net.sydevia.task.ui.main.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.helper.MapHelper;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.utils.TimeUtil;

/**
 * Both mData and the click listener are read from inside MyViewHolder, so one adapter instance
 * owns the list that binding and tap handling share.
 */
public class HistoryTaskAdapterNew extends RecyclerView.Adapter<HistoryTaskAdapterNew.MyViewHolder> {
    /**
     * Public and read at bind, count and tap time alike; a caller that changes it must notify the
     * adapter so positions stay in step with the list.
     */
    public List<TaskBean> mData;
    private Context mContext;
    private OnRecyclerItemClickListener clickListener;

    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show up in
     * this adapter.
     */
    public HistoryTaskAdapterNew(List<TaskBean> mData, Context mContext, OnRecyclerItemClickListener recyclerItemClickListener) {
        this.mData = mData;
        this.mContext = mContext;
        this.clickListener = recyclerItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every task type shares this one layout; onBindViewHolder hides or shows whole sections
        // of it instead of using several view types.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_task_common, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // A null entry returns early, leaving the recycled holder showing whatever the previous
        // task bound into it.
        TaskBean taskBean = mData.get(position);
        if (taskBean == null) {
            return;
        }
        int task_type = taskBean.getTask_type();
        // Type 0 takes the dispatch branch wherever cases 0 and 1 differ: its label, status
        // mapping, time field, the nested list and the rating block.
        boolean isDispatchTask = taskBean.getTask_type() == 0;
        // These four settings come before the switch, so every task type starts with the status
        // visible, the confirm view hidden and the history time in place of the ongoing-time
        // block.
        holder.mTvStatus.setVisibility(View.VISIBLE);
        holder.mTvSure.setVisibility(View.GONE);
        holder.mHistoryTime.setVisibility(View.VISIBLE);
        holder.mOngoingTime.setVisibility(View.GONE);
        holder.mTvTaskId.setText("(" + taskBean.getTask_id() + ")");

        switch (task_type) {
            // Types 0 and 1 share the route layout: start and arrival places, and the plate plus
            // distance shown in the car plate container.
            case 0:
            case 1:
                //调度任务|用车任务
                holder.mLLUseCarTask.setVisibility(View.VISIBLE);
                holder.mLLCarRepairTask.setVisibility(View.GONE);
                holder.mTvTakeAddress.setText(taskBean.getStart_place());
                holder.mTvSendAddress.setText(taskBean.getArrive_place());
                holder.mCarPlateContainerNew.setVisibility(View.VISIBLE);
                holder.mCarPlateNew.setText(taskBean.getCar_plate());
                // The straight-line distance from the user's current position to the task's start
                // is divided by 1000 and given a km suffix. The "0.0" pattern passed to
                // getNumberDot asks for one decimal place.
                holder.mCarRangeNew.setText("(距车辆:" + StringHelper.getNumberDot(MapHelper.getLineDistance(User.get().getCurrentLatLng(), taskBean.getStartLatLng()) / 1000.0F, "0.0") + "km" + ")");
                // The route length from start to arrival is worked out the same way, with the unit
                // on a second line of the view.
                holder.mTvDistance.setText(StringHelper.getNumberDot(MapHelper.getLineDistance(taskBean.getStartLatLng(), taskBean.getArriveLatLng()) / 1000.0F, "0.0") + "\nkm");
                // Type 0 gets a fixed label; type 1 gets a label built from its order type and
                // number of use days.
                holder.mTvType.setText(isDispatchTask ? "调度任务" : StringHelper.getOrderDetailType(taskBean.getOrder_type(), taskBean.getUse_day()));
                if (isDispatchTask) {
                    holder.mTvStatus.setText(StringHelper.getDispatchStatus(taskBean.getDispatch_status()));
                    holder.mTvStatus.setTextColor(mContext.getResources().getColor(StringHelper.getDispatchColors(taskBean.getDispatch_status())));
                } else {
                    holder.mTvStatus.setText(StringHelper.getTaskStatus( taskBean.getOrder_status()));
                    holder.mTvStatus.setTextColor(mContext.getResources().getColor(StringHelper.getSendCarColors(taskBean.getOrder_status())));
                }
                // An empty arrival description hides the comparison view. Otherwise the full text
                // is set first, so it remains when showText finds no dash, and showText then
                // colours it and may replace it.
                if(TextUtils.isEmpty(taskBean.getArrive_desc())){
                    holder.mTvTimeCompare.setVisibility(View.GONE);
                }else{
                    holder.mTvTimeCompare.setVisibility(View.VISIBLE);
                    holder.mTvTimeCompare.setText(taskBean.getArrive_desc());
                    showText(holder.mTvTimeCompare,taskBean.getArrive_desc());
                }
                // Dispatch tasks show their dispatch time and type 1 tasks their arrival time,
                // both formatted with the same pattern.
                holder.mHistoryTime.setText(TimeUtil.timeFormat(isDispatchTask ? taskBean.getDispatch_time() : taskBean.getArrive_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
                if (TextUtils.isEmpty(taskBean.getDispatch_reson())) {
                    holder.mTvDispatchReason.setVisibility(View.GONE);
                } else {
                    holder.mTvDispatchReason.setVisibility(View.VISIBLE);
                    holder.mTvDispatchReason.setText("调度原因:" + taskBean.getDispatch_reson());
                }
                //判断是否是调度任务
                if (isDispatchTask) {
                    // For type 0 the nested list appears only when attach_task has entries; a null
                    // or empty list hides it again straight away.
                    holder.mLLDispatchTask.setVisibility(View.VISIBLE);
                    holder.mRvInfoList.setVisibility(View.VISIBLE);
                    //调度任务用车任务提醒
                    if (taskBean.getAttach_task() != null && !taskBean.getAttach_task().isEmpty()) {
                        // showInfoList installs a fresh layout manager and adapter on every bind,
                        // so a recycled row never keeps the previous task's nested list.
                        showInfoList(holder.mRvInfoList, taskBean.getAttach_task());
                    } else {
                        holder.mRvInfoList.setVisibility(View.GONE);
                    }
                    holder.mLLEvaluateContainer.setVisibility(View.GONE);
                } else {
                    holder.mLLDispatchTask.setVisibility(View.GONE);
                    holder.mLLEvaluateContainer.setVisibility(View.VISIBLE);
                    // A send score of -1 swaps the rating bar for the no-score text; any other
                    // value is passed to setRating as the star count.
                    if (taskBean.getSend_score() == -1) {
                        holder.mRbEvaluate.setVisibility(View.GONE);
                        holder.mTvNoScore.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTvNoScore.setVisibility(View.GONE);
                        holder.mRbEvaluate.setVisibility(View.VISIBLE);
                        holder.mRbEvaluate.setRating(taskBean.getSend_score());
                    }
                }
                holder.mTvYunweiArea.setVisibility(View.VISIBLE);
                holder.mTvYunweiArea.setText("运维区域：" + taskBean.getOp_area_name());
                break;
            case 2:
                //备注不在类型2、5、8时显示
                boolean showDescribe = !(taskBean.getRear_type() == 5 || taskBean.getRear_type() == 8 || taskBean.getRear_type() == 2);
                // Rear_type is turned into a string before lookup. Types 2, 5 and 8 hide the note
                // computed above, although its text is still set below.
                holder.mTvType.setText(StringHelper.getRearTaskType("" + taskBean.getRear_type()));
                holder.mLLUseCarTask.setVisibility(View.GONE);
                holder.mLLCarRepairTask.setVisibility(View.VISIBLE);
                holder.mCarPlateContainerNew.setVisibility(View.GONE);
                holder.mTvCarPlate.setText(taskBean.getCar_plate());
                holder.mRabRange.setVisibility(View.VISIBLE);
                // Unlike cases 3 and 4, which set the same distance text but keep the view hidden,
                // this branch makes the distance to the car visible.
                holder.mRabRange.setText("(距车辆:" + StringHelper.getNumberDot(MapHelper.getLineDistance(User.get().getCurrentLatLng(), taskBean.getStartLatLng()) / 1000.0F, "0.0") + "km" + ")");
                holder.mTvStatus.setText(StringHelper.getRearStatus(taskBean.getRear_status()));
                holder.mTvStatus.setTextColor(mContext.getResources().getColor(StringHelper.getRearColors(taskBean.getRear_status())));
                holder.mTvRepairShop.setVisibility(TextUtils.isEmpty(taskBean.getStart_place()) ? View.GONE : View.VISIBLE);
                holder.mTvRepairShop.setText(taskBean.getStart_place());
                holder.mTvDescribe.setVisibility(showDescribe ? View.VISIBLE : View.GONE);
                // A null dispatch reason becomes an empty string, so the note reads as the label
                // alone rather than including the word null.
                holder.mTvDescribe.setText("备注:" + (taskBean.getDispatch_reson() == null ? "" : taskBean.getDispatch_reson()));
                //时间
                holder.mHistoryTime.setText(TimeUtil.timeFormat(taskBean.getDispatch_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
                holder.mTvTimeCompare.setVisibility(View.GONE);
                holder.mTvYunweiAreaRepair.setVisibility(View.VISIBLE);
                holder.mTvYunweiAreaRepair.setText("运维区域：" + taskBean.getOp_area_name());
                break;
            case 5:
                //车辆维修
                holder.mTvType.setText("维修任务");
                // Repair rows hide the area line and, unlike the other record types, colour the
                // status with one fixed colour for every repair status.
                holder.mTvYunweiAreaRepair.setVisibility(View.GONE);
                if (taskBean != null) {
                    holder.mLLUseCarTask.setVisibility(View.GONE);
                    holder.mLLCarRepairTask.setVisibility(View.VISIBLE);
                    holder.mCarPlateContainerNew.setVisibility(View.GONE);
                    holder.mTvCarPlate.setText(taskBean.getCar_plate());
                    holder.mTvStatus.setText(StringHelper.getCarMendStatus(taskBean.getRepair_status()));
                    holder.mTvStatus.setTextColor(mContext.getResources().getColor(R.color.c_43D585));
                    holder.mRabRange.setVisibility(View.GONE);
                    // The shop line uses the repair address here instead of start_place and hides
                    // itself when that address is empty.
                    holder.mTvRepairShop.setVisibility(TextUtils.isEmpty(taskBean.getRepair_address()) ? View.GONE : View.VISIBLE);
                    holder.mTvRepairShop.setText(taskBean.getRepair_address());
                    holder.mTvDescribe.setVisibility(TextUtils.isEmpty(taskBean.getDispatch_reson()) ? View.GONE : View.VISIBLE);
                    holder.mTvDescribe.setText(taskBean.getDispatch_reson());
                    holder.mHistoryTime.setText(TimeUtil.timeFormat(taskBean.getDispatch_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
                }
                holder.mTvTimeCompare.setVisibility(View.GONE);
                break;
            case 3:
                //洗车记录
                holder.mTvType.setText("洗车记录");
                // Washing, fuelling and parking-fee records reuse the repair section for the
                // plate, place, status and note.
                holder.mLLUseCarTask.setVisibility(View.GONE);
                holder.mLLCarRepairTask.setVisibility(View.VISIBLE);
                holder.mCarPlateContainerNew.setVisibility(View.GONE);
                holder.mTvCarPlate.setText(taskBean.getCar_plate());
                holder.mRabRange.setVisibility(View.GONE);
                holder.mRabRange.setText("(距车辆:" + StringHelper.getNumberDot(MapHelper.getLineDistance(User.get().getCurrentLatLng(), taskBean.getStartLatLng()) / 1000.0F, "0.0") + "km" + ")");
                holder.mTvRepairShop.setVisibility(TextUtils.isEmpty(taskBean.getStart_place()) ? View.GONE : View.VISIBLE);
                holder.mTvRepairShop.setText(taskBean.getStart_place());
                holder.mTvStatus.setText(StringHelper.getWashCarAddOilStatus(taskBean.getVerify_status()));
                holder.mTvStatus.setVisibility(View.VISIBLE);
                holder.mTvStatus.setTextColor(mContext.getResources().getColor(StringHelper.getWashCarAddOilColors(taskBean.getVerify_status())));
                if (TextUtils.isEmpty(taskBean.getDispatch_reson())) {
                    holder.mTvDescribe.setVisibility(View.GONE);
                } else {
                    holder.mTvDescribe.setVisibility(View.VISIBLE);
                    holder.mTvDescribe.setText("备注:" + taskBean.getDispatch_reson());
                }
                //时间
                holder.mHistoryTime.setText(TimeUtil.timeFormat(taskBean.getDispatch_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
                holder.mTvTimeCompare.setVisibility(View.GONE);
                holder.mTvYunweiAreaRepair.setVisibility(View.VISIBLE);
                holder.mTvYunweiAreaRepair.setText("运维区域：" + taskBean.getOp_area_name());
                break;
            case 4:
                //加油记录
                holder.mTvType.setText("加油记录");
                holder.mTvYunweiAreaRepair.setVisibility(View.GONE);
                holder.mHistoryTime.setText(TimeUtil.timeFormat(taskBean.getDispatch_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
                holder.mLLCarRepairTask.setVisibility(View.VISIBLE);
                holder.mCarPlateContainerNew.setVisibility(View.GONE);
                holder.mTvCarPlate.setText(taskBean.getCar_plate());
                holder.mRabRange.setVisibility(View.GONE);
                holder.mRabRange.setText("(距车辆:" + StringHelper.getNumberDot(MapHelper.getLineDistance(User.get().getCurrentLatLng(), taskBean.getStartLatLng()) / 1000.0F, "0.0") + "km" + ")");
                //判断加油是否暂存
                if (taskBean.getOil_status() == 2) {
                    // Oil status 2 replaces the verify-status mapping with a fixed label and
                    // colour; every other oil status falls back to the same verify-status text and
                    // colour used for washing records.
                    holder.mTvStatus.setText("暂存");
                    holder.mTvStatus.setTextColor(mContext.getResources().getColor(R.color.c_ff711b));
                } else {
                    holder.mTvStatus.setText(StringHelper.getWashCarAddOilStatus(taskBean.getVerify_status()));
                    holder.mTvStatus.setTextColor(mContext.getResources().getColor(StringHelper.getWashCarAddOilColors(taskBean.getVerify_status())));
                }
                holder.mTvStatus.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(taskBean.getDispatch_reson())) {
                    holder.mTvDescribe.setVisibility(View.GONE);
                } else {
                    holder.mTvDescribe.setVisibility(View.VISIBLE);
                    holder.mTvDescribe.setText("备注:" + taskBean.getDispatch_reson());
                }

                holder.mLLUseCarTask.setVisibility(View.GONE);
                holder.mTvRepairShop.setVisibility(TextUtils.isEmpty(taskBean.getStart_place()) ? View.GONE : View.VISIBLE);
                holder.mTvRepairShop.setText(taskBean.getStart_place());
                holder.mTvTimeCompare.setVisibility(View.GONE);
                break;
            case 6:
                // Parking-fee rows follow the washing-record layout but leave the distance text
                // unset.
                holder.mTvType.setText("停车费记录");
                holder.mLLUseCarTask.setVisibility(View.GONE);
                holder.mLLCarRepairTask.setVisibility(View.VISIBLE);
                holder.mCarPlateContainerNew.setVisibility(View.GONE);
                holder.mTvCarPlate.setText(taskBean.getCar_plate());
                holder.mRabRange.setVisibility(View.GONE);
                holder.mTvRepairShop.setVisibility(TextUtils.isEmpty(taskBean.getStart_place()) ? View.GONE : View.VISIBLE);
                holder.mTvRepairShop.setText(taskBean.getStart_place());
                holder.mTvStatus.setText(StringHelper.getWashCarAddOilStatus(taskBean.getVerify_status()));
                holder.mTvStatus.setVisibility(View.VISIBLE);
                holder.mTvStatus.setTextColor(mContext.getResources().getColor(StringHelper.getWashCarAddOilColors(taskBean.getVerify_status())));
                if(TextUtils.isEmpty(taskBean.getDispatch_reson())){
                    holder.mTvDescribe.setVisibility(View.GONE);
                }else{
                    holder.mTvDescribe.setVisibility(View.VISIBLE);
                    holder.mTvDescribe.setText("备注:"+taskBean.getDispatch_reson());
                }
                //时间
                holder.mHistoryTime.setText(TimeUtil.timeFormat(taskBean.getDispatch_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
                holder.mTvTimeCompare.setVisibility(View.GONE);
                holder.mTvYunweiAreaRepair.setVisibility(View.VISIBLE);
                holder.mTvYunweiAreaRepair.setText("运维区域：" + taskBean.getOp_area_name());
                break;
        }
    }

    /**
     * Expects a "flag-text" string. A first part of "0" gives the red colour and anything else the
     * other colour. With "0-15" the text turns red and reads "(15)"; with "1" only the colour
     * changes and the text set earlier stays.
     */
    public void showText(TextView textView,String s) {
        if (!TextUtils.isEmpty(s)) {//状态，变色，时间
            // split always yields at least one part for a non-empty string, so temp[0] can be read
            // without a length check.
            String[] temp = s.split("-");
            if(temp[0].equals("0")){
                textView.setTextColor(mContext.getResources().getColor(R.color.c_FF0000));
            }else{
                textView.setTextColor(mContext.getResources().getColor(R.color.c_send_line));
            }
            if (temp.length > 1) {
                textView.setText("("+temp[1]+")");
            }
        }
    }

    /**
     * Lays out the attached task ids in a single horizontal row handled by MySimpleAdapter.
     */
    private void showInfoList(RecyclerView mRvContainer, List<Integer> attach_task) {
        // Tells the RecyclerView that adapter changes do not alter its own size, which lets it
        // skip a full layout pass when its items change.
        mRvContainer.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvContainer.setLayoutManager(layoutManager);
        mRvContainer.setAdapter(new MySimpleAdapter(attach_task, mContext));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be built before data arrives.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Left non-static so its click handler can read the adapter's mData and clickListener
     * directly.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvType)
        TextView mTvType;
        @BindView(R.id.tvTime)
        TextView mTvTime;
        @BindView(R.id.tv_extra)
        TextView mTvExtra;
        @BindView(R.id.ll_use_car_task)
        LinearLayout mLLUseCarTask;
        @BindView(R.id.tvTakeAddress)
        TextView mTvTakeAddress;
        @BindView(R.id.tvDistance)
        TextView mTvDistance;
        @BindView(R.id.tvSendAddress)
        TextView mTvSendAddress;
        @BindView(R.id.ll_dispatch_task)
        LinearLayout mLLDispatchTask;
        @BindView(R.id.rv_info_list)
        RecyclerView mRvInfoList;
        @BindView(R.id.tv_dispatch_reason)
        TextView mTvDispatchReason;
        @BindView(R.id.ll_car_repair_task)
        LinearLayout mLLCarRepairTask;
        @BindView(R.id.tv_car_plate)
        TextView mTvCarPlate;
        @BindView(R.id.rab_range)
        TextView mRabRange;
        @BindView(R.id.tv_repair_shop)
        TextView mTvRepairShop;
        @BindView(R.id.tv_describe)
        TextView mTvDescribe;
        @BindView(R.id.tvStatus)
        TextView mTvStatus;
        @BindView(R.id.tvSure)
        TextView mTvSure;
        @BindView(R.id.history_time)
        TextView mHistoryTime;
        @BindView(R.id.ongoing_time)
        LinearLayout mOngoingTime;
        @BindView(R.id.car_plate_new)
        TextView mCarPlateNew;
        @BindView(R.id.car_range_new)
        TextView mCarRangeNew;
        @BindView(R.id.car_plate_container_new)
        LinearLayout mCarPlateContainerNew;
        @BindView(R.id.tv_time_compare)
        TextView mTvTimeCompare;
        @BindView(R.id.tv_task_id)
        TextView mTvTaskId;
        @BindView(R.id.ll_evaluate_container)
        LinearLayout mLLEvaluateContainer;
        @BindView(R.id.rb_evaluate)
        RatingBar mRbEvaluate;
        @BindView(R.id.tv_no_score)
        TextView mTvNoScore;
        @BindView(R.id.tv_yunwei_area)
        TextView mTvYunweiArea;
        @BindView(R.id.tv_yunwei_area_repair)
        TextView mTvYunweiAreaRepair;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            // Fills the annotated fields from itemView; a missing id or a wrong view class throws
            // here, while the holder is being created.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than stored at bind time, so it
                    // follows later inserts and removals.
                    int position = getAdapterPosition();
                    // Guards against a negative position, returned while the holder has no current
                    // place in the adapter, and against a list that shrank before the adapter was
                    // notified.
                    if (mData != null && position >= 0 && position < mData.size()) {
                        // Passes the tapped task with a constant 0 as the third argument.
                        clickListener.onItemClick(position, mData.get(position), 0);
                    }
                }
            });
        }
    }
}
