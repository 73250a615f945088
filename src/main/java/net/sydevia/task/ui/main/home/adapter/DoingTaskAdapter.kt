/*
 * Binds each TaskBean to the shared task-card layout of the in-progress list, choosing what to
 * show from task_type. convert first applies settings common to every card, then one branch per
 * type (0 and 1 together, 2, 3, 5) fills either the use-car block or the car-repair block and
 * hides the other. Rows are recycled, so each branch sets visibility explicitly instead of relying
 * on layout defaults. For type 0 cards with attached task codes, showInfoList fills a nested
 * horizontal list through MyAdapter.
 */
package net.sydevia.task.ui.main.home.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sydevia.task.R
import net.sydevia.task.data.TaskBean
import net.sydevia.task.frame.common.User
import net.sydevia.task.frame.common.helper.MapHelper
import net.sydevia.task.frame.common.helper.StringHelper

/**
 * @Insert describe : 进行中任务列表适配器
 */
class DoingTaskAdapter(dataList: ArrayList<TaskBean>?) : BaseQuickAdapter<TaskBean, BaseViewHolder>(R.layout.item_task_common, dataList) {

    /**
     * A task_type other than 0, 1, 2, 3 or 5 receives only the common settings below.
     */
    override fun convert(helper: BaseViewHolder, item: TaskBean) {
        var pos = helper.layoutPosition

        // In this library's BaseViewHolder, setGone with true makes the view visible and false
        // sets it GONE; here the status shows, the confirm view hides and the task id is wrapped
        // in parentheses.
        helper.setGone(R.id.tvStatus,true)
                .setGone(R.id.tvSure,false)
                .setTextColor(R.id.tvTime, mContext.resources.getColor(R.color.c_6))
                .setText(R.id.tv_task_id, "(${item.task_id})")
        // Types 0 and 1 share one block; type 0 takes its type label, status, colour, extra label
        // and time from the dispatch fields instead of the order fields.
        if (item.task_type == 1||item.task_type==0) {
            var isOldOrder=item.task_type==0
            // The range text joins brand, category and the straight-line distance from the user's
            // position to the start point, divided by 1000 and formatted to one decimal; a null
            // brand empties it and a null category drops both category and distance. tvDistance
            // uses start-to-arrival distance the same way.
            helper.setGone(R.id.ll_use_car_task, true)
                    .setGone(R.id.ll_car_repair_task, false)
                    .setText(R.id.tvTakeAddress, item.start_place)
                    .setGone(R.id.car_plate_container_new,true)
                    .setText(R.id.car_plate_new,item.car_plate)
                    .setText(R.id.car_range_new, if (item.car_brand == null) "" else "${item.car_brand} " + (if (item.brand_cate == null) "" else "${item.brand_cate} (距车辆:${StringHelper.getNumberDot(MapHelper.getLineDistance(User.get().currentLatLng, item.startLatLng) / 1000, "0.0")}km)"))
                    .setText(R.id.tvSendAddress, item.arrive_place)
                    .setText(R.id.tvDistance, StringHelper.getNumberDot(MapHelper.getLineDistance(item.startLatLng, item.arriveLatLng) / 1000, "0.0") + "\nkm")
                    .setText(R.id.tvType, if (!isOldOrder) StringHelper.getOrderDetailType(item.order_type, item.use_day) else "调度任务")
                    .setText(R.id.tvStatus, if (!isOldOrder) StringHelper.getTaskStatus(item.order_status) else StringHelper.getDispatchStatus(item.dispatch_status))
                    .setTextColor(R.id.tvStatus, mContext.run {
                        if (!isOldOrder) resources.getColor(StringHelper.getSendCarColors(item.order_status)) else resources.getColor(StringHelper.getDispatchColors(item.dispatch_status))
                    })
                    .setText(R.id.tv_extra, if (!isOldOrder) "送达" else "下单")
                    .setText(R.id.tvTime, StringHelper.getTimeDescribe(if (!isOldOrder) item.arrive_time else item.dispatch_time))
            // The reason line appears only when dispatch_reson is non-empty, with a fixed prefix.
            if (TextUtils.isEmpty(item.dispatch_reson)) {
                helper.setGone(R.id.tv_dispatch_reason, false)
            } else {
                helper.setGone(R.id.tv_dispatch_reason, true).setText(R.id.tv_dispatch_reason, "调度原因${item.dispatch_reson}")
            }
            if (isOldOrder){
                helper.setGone(R.id.ll_dispatch_task, true)
                // The nested list is visible only when attach_task has entries, and the next check
                // binds it under the same condition, so a null or empty list is never bound.
                helper.setGone(R.id.rv_info_list,!item.attach_task.isNullOrEmpty())
                if (item.attach_task!=null&&!item.attach_task.isNullOrEmpty()){
                    val recyclerView = helper.getView<RecyclerView>(R.id.rv_info_list)
                    showInfoList(recyclerView, item.attach_task)
                }
            }else{
                // Non-dispatch cards hide the dispatch section.
                helper.setGone(R.id.ll_dispatch_task, false)
            }
            // Every type 0 and 1 card shows the operations area name.
            helper.setGone(R.id.tv_yunwei_area,true)
            helper.setText(R.id.tv_yunwei_area,"运维区域：${item.op_area_name}")
        } else if (item.task_type==2) {
            // Worked example: rear_type 8 gives false, hiding the distance and remark views;
            // rear_type 3 gives true and shows both. The shop line is hidden when start_place is
            // empty.
            var isUseCarTask = item.rear_type != 5&&item.rear_type!=8&&item.rear_type!=2
            helper.setText(R.id.tvType, StringHelper.getRearTaskType(item.rear_type.toString()))
                    .setGone(R.id.ll_use_car_task, false)
                    .setGone(R.id.ll_car_repair_task, true)
                    .setText(R.id.tv_car_plate, item.car_plate)
                    .setGone(R.id.rab_range, isUseCarTask)
                    .setText(R.id.rab_range, "(距车辆:${StringHelper.getNumberDot(MapHelper.getLineDistance(User.get().currentLatLng, item.startLatLng) / 1000, "0.0")}km)")
                    .setText(R.id.tvStatus, StringHelper.getRearStatus(item.rear_status))
                    .setTextColor(R.id.tvStatus, mContext.resources.getColor(StringHelper.getRearColors(item.rear_status)))

                    .setGone(R.id.tv_repair_shop, !TextUtils.isEmpty(item.start_place))
                    .setGone(R.id.car_plate_container_new,false)
                    .setText(R.id.tv_repair_shop, item.start_place)
                    .setText(R.id.tv_extra, "下单")
                    .setGone(R.id.tv_describe, isUseCarTask)
                    .setText(R.id.tv_describe, "备注：" + (item.dispatch_reson ?: ""))
                    .setText(R.id.tvTime, StringHelper.getTimeDescribe(item.dispatch_time))
            helper.setGone(R.id.tv_yunwei_area_repair,true)
            helper.setText(R.id.tv_yunwei_area_repair,"运维区域：${item.op_area_name}")
        } else if (item.task_type==3) {
            // Type 3 always shows the distance and shows the remark only when dispatch_reson is
            // non-empty, unlike type 2, which keys both on rear_type.
            helper.setText(R.id.tvType, "洗车任务")
                    .setGone(R.id.ll_use_car_task, false)
                    .setGone(R.id.car_plate_container_new,false)
                    .setGone(R.id.ll_car_repair_task, true)
                    .setText(R.id.tv_car_plate, item.car_plate)
                    .setGone(R.id.rab_range, true)
                    .setText(R.id.rab_range, "(距车辆:${StringHelper.getNumberDot(MapHelper.getLineDistance(User.get().currentLatLng, item.startLatLng) / 1000, "0.0")}km)")
                    .setGone(R.id.tv_repair_shop, !TextUtils.isEmpty(item.start_place))
                    .setText(R.id.tv_repair_shop, item.start_place)
                    .setText(R.id.tvStatus, StringHelper.getCleanStatus(item.clean_status))
                    .setTextColor(R.id.tvStatus, mContext.resources.getColor(StringHelper.getCleanColors(item.clean_status)))
                    .setText(R.id.tv_extra, "下单")
                    .setGone(R.id.tv_describe, !TextUtils.isEmpty(item.dispatch_reson))
                    .setText(R.id.tv_describe, "备注：" + item.dispatch_reson)
                    .setText(R.id.tvTime, StringHelper.getTimeDescribe(item.dispatch_time))
            helper.setGone(R.id.tv_yunwei_area_repair,true)
            helper.setText(R.id.tv_yunwei_area_repair,"运维区域：${item.op_area_name}")
        } else if (item.task_type==5){
            // Type 5 hides the distance, takes the shop line from repair_address and shows the
            // remark without a prefix.
            helper.setText(R.id.tvType, "维修任务")
                    .setGone(R.id.ll_use_car_task, false)
                    .setGone(R.id.ll_car_repair_task, true)
                    .setGone(R.id.car_plate_container_new,false)
                    .setText(R.id.tv_car_plate, item.car_plate)
                    .setGone(R.id.rab_range, false)
                    .setText(R.id.tvStatus, StringHelper.getCarMendStatus(item.repair_status))
                    .setTextColor(R.id.tvStatus, mContext.resources.getColor(StringHelper.getMendCarColors(item.repair_status)))
                    .setGone(R.id.tv_repair_shop, !TextUtils.isEmpty(item.repair_address))
                    .setText(R.id.tv_repair_shop, item.repair_address)
                    .setGone(R.id.tv_describe, !TextUtils.isEmpty(item.dispatch_reson))
                    .setText(R.id.tv_describe, item.dispatch_reson)
                    .setText(R.id.tv_extra, "下单")
                    .setText(R.id.tvTime, StringHelper.getTimeDescribe(item.dispatch_time))
            // Hidden so a row bound earlier to type 2 or 3 does not keep showing its area line.
            helper.setGone(R.id.tv_yunwei_area_repair,false)
        }
    }

    /**
     * Creates a new horizontal LinearLayoutManager and MyAdapter each time a card is bound;
     * bindToRecyclerView attaches the adapter to the view, and setHasFixedSize tells RecyclerView
     * that adapter changes do not alter its size.
     */
    private fun showInfoList(recyclerView: RecyclerView, data: List<Int>) {
        recyclerView.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        val adapter = MyAdapter(data)
        adapter.bindToRecyclerView(recyclerView)
    }

    /**
     * Renders each attached task code as a text label obtained from
     * StringHelper.getAttachTaskType.
     */
    class MyAdapter(data: List<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_attach_task_info, data) {
        override fun convert(helper: BaseViewHolder?, item: Int) {
            helper!!.setText(R.id.tv_info, StringHelper.getAttachTaskType(item))

        }
    }
}
