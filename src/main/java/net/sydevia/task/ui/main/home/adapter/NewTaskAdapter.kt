/*
 * Binds each TaskBean into the shared item_task_common row and picks a layout by task_type: 0 and
 * 1 fill the use-car block, 2 and 3 fill the repair block. Block and label visibility is set again
 * on every bind, because rows are recycled and a view left visible by an earlier task would show
 * up in the next one. Dispatch tasks (type 0) also fill a nested horizontal list through
 * showInfoList and MyAdapter, with one item per attach_task code. tvSure is registered as a child
 * click, so the hosting screen handles the confirm or grab action.
 */
package net.sydevia.task.ui.main.home.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sydevia.task.R
import net.sydevia.task.data.TaskBean
import net.sydevia.task.frame.common.User
import net.sydevia.task.frame.common.helper.MapHelper
import net.sydevia.task.frame.common.helper.StringHelper

/**
 * Every task type uses the same row layout, and convert switches the type-specific parts on or off
 * inside it.
 */
class NewTaskAdapter(dataList: ArrayList<TaskBean>?) : BaseQuickAdapter<TaskBean, BaseViewHolder>(R.layout.item_task_common, dataList) {


    /**
     * Each branch sets both ll_use_car_task and ll_car_repair_task, so a recycled row never shows
     * the wrong block. A task_type outside 0–3 gets no fields set and only registers the click, so
     * that row keeps whatever an earlier bind left in it.
     */
    override fun convert(helper: BaseViewHolder, item: TaskBean) {
        val position = helper.layoutPosition
        val view = helper.getView<TextView>(R.id.tvSure)
        helper.setText(R.id.tv_task_id, "(" + item.task_id + ")")
        // Types 0 and 1 share the use-car layout, and type 0 is handled as a dispatch task.
        if (item.task_type == 1 || item.task_type == 0) {
            val isDispatchTaskNew = item.task_type == 0
            // In setGone(id, visible), true shows the view and false hides it with GONE.
            // car_range_new is built in layers: no brand gives empty text, a brand without
            // brand_cate gives only the brand, and a brand with brand_cate adds the straight-line
            // distance from the user's current position to startLatLng divided by 1000, so 3450
            // becomes 3.45 before it is formatted with "0.0". On a non-dispatch task with
            // order_status 1, tvSure shows the cancelled label instead of confirm.
            helper.setGone(R.id.ll_use_car_task, true)
                    .setGone(R.id.ll_car_repair_task, false)
                    .setText(R.id.tvTakeAddress, item.start_place)
                    .setGone(R.id.car_plate_container_new, true)
                    .setText(R.id.car_plate_new, item.car_plate)
                    .setText(R.id.car_range_new, if (item.car_brand == null) "" else (item.car_brand + " " + (if (item.brand_cate == null) "" else (item.brand_cate + " (" + "距车辆:"
                            + StringHelper.getNumberDot(MapHelper.getLineDistance(User.get().currentLatLng, item.startLatLng)
                            / 1000, "0.0") + "km)"))))
                    .setText(R.id.tvSendAddress, item.arrive_place)
                    .setText(R.id.tvDistance, StringHelper.getNumberDot(MapHelper.getLineDistance(item.startLatLng, item.arriveLatLng) / 1000, "0.0") + "\nkm")
                    .setText(R.id.tvType, if (isDispatchTaskNew)
                        "调度任务" else
                        StringHelper.getOrderDetailType(item.order_type, item.use_day))
                    .setText(R.id.tvTime, StringHelper.getTimeDescribe(if (isDispatchTaskNew)
                        item.dispatch_time else
                        item.arrive_time))
                    .setText(R.id.tv_extra, if (isDispatchTaskNew) "下单" else "送达")
                    .setText(R.id.tvSure, if (!isDispatchTaskNew && item.order_status == 1)
                        "用户取消" else "确认任务")
            // tvTime is always shown for types 0 and 1. For dispatch tasks it holds dispatch_time,
            // otherwise arrive_time.
            helper.setGone(R.id.tvTime, true)
            // A null or empty dispatch_reson hides the reason line, so no bare prefix is shown.
            if (TextUtils.isEmpty(item.dispatch_reson)){
                helper.setGone(R.id.tv_dispatch_reason, false)
            }else{
                helper.setGone(R.id.tv_dispatch_reason, true)
                helper.setText(R.id.tv_dispatch_reason, "调度原因"+item.dispatch_reson)
            }
            // The adapter is cleared when attach_task is null or empty, so a recycled row cannot
            // keep items from a previous dispatch task.
            if (isDispatchTaskNew) {
                helper.setGone(R.id.ll_dispatch_task, true).setGone(R.id.rv_info_list, true)
                if (item.attach_task != null && !item.attach_task!!.isEmpty()) {
                    showInfoList(helper.getView<View>(R.id.rv_info_list) as RecyclerView, item.attach_task!!)
                } else {
                    (helper.getView<View>(R.id.rv_info_list) as RecyclerView).adapter = null
                }
            } else {
                // Non-dispatch orders hide the dispatch block and the nested list inside it.
                helper.setGone(R.id.ll_dispatch_task, false)
            }
            helper.setGone(R.id.tv_yunwei_area, true).setText(R.id.tv_yunwei_area, "运维区域：" + item.op_area_name)
        } else if (item.task_type == 2) {
            // rear_type 5 and 8 count as wash, and any other value except 2 counts as repair.
            // rear_type 2 is neither, so it hides tv_describe and shows the grab label on tvSure.
            var isRearWash = item.rear_type == 5 || item.rear_type == 8
            var isRearRepair = !isRearWash && item.rear_type != 2
            // rear_type is turned into a string before it is looked up in getRearTaskType.
            helper.setText(R.id.tvType, StringHelper.getRearTaskType(item.rear_type.toString() + ""))
                    .setGone(R.id.ll_use_car_task, false)
                    .setGone(R.id.ll_car_repair_task, true)
                    .setText(R.id.tv_car_plate, item.car_plate)
                    .setGone(R.id.car_plate_container_new, false)
                    .setGone(R.id.rab_range, isRearRepair)
                    .setText(R.id.rab_range, "(距车辆:" + StringHelper.getNumberDot(MapHelper.getLineDistance(User.get().currentLatLng, item.startLatLng)
                            / 1000, "0.0") + "km)")
                    .setGone(R.id.tv_repair_shop, !TextUtils.isEmpty(item.start_place))
                    .setText(R.id.tv_repair_shop, item.start_place)
                    .setText(R.id.tv_extra, "下单")
                    .setText(R.id.tvSure, if (isRearWash) "确认任务" else "抢单")
                    .setGone(R.id.tv_describe, isRearRepair)
                    .setText(R.id.tv_describe, "备注：" + (item.dispatch_reson ?: ""))
                    .setText(R.id.tvTime, StringHelper.getTimeDescribe(item.dispatch_time))
            // This runs after the chain and sets rab_range's final visibility: it is shown for
            // every non-wash rear type, 2 included, and hidden for types 5 and 8.
            if (!isRearWash) {
                helper.setGone(R.id.rab_range, true).setText(R.id.rab_range,
                        "(距车辆:" + StringHelper.getNumberDot(MapHelper.getLineDistance(User.get().currentLatLng, item.startLatLng)
                                / 1000f, "0.0") + "km)")
            } else {
                helper.setGone(R.id.rab_range, false)
            }
            helper.setGone(R.id.tv_yunwei_area_repair, true).setText(R.id.tv_yunwei_area_repair, "运维区域：" + item.op_area_name)
        } else if (item.task_type == 3) {
            // Type 3 always shows the distance. The remark line appears only when dispatch_reson
            // is non-empty.
            helper.setText(R.id.tvType, "洗车任务")
                    .setGone(R.id.ll_use_car_task, false)
                    .setGone(R.id.ll_car_repair_task, true)
                    .setText(R.id.tv_car_plate, item.car_plate)
                    .setGone(R.id.tv_repair_shop, !TextUtils.isEmpty(item.start_place))
                    .setText(R.id.tv_repair_shop, item.start_place)
                    .setText(R.id.tv_extra, "下单")
                    .setGone(R.id.car_plate_container_new, false)
                    .setText(R.id.tvSure, "抢单")
                    .setGone(R.id.tv_describe, !TextUtils.isEmpty(item.dispatch_reson))
                    .setText(R.id.tv_describe, "备注：" + item.dispatch_reson)
                    .setText(R.id.tvTime, StringHelper.getTimeDescribe(item.dispatch_time))
                    .setGone(R.id.rab_range, true)
                    .setText(R.id.rab_range, "(距车辆:" + StringHelper.getNumberDot(MapHelper.getLineDistance(User.get().currentLatLng, item.startLatLng)
                            / 1000, "0.0") + "km)")
            helper.setGone(R.id.tv_yunwei_area_repair, true).setText(R.id.tv_yunwei_area_repair, "运维区域：" + item.op_area_name)
        }
        // This is registered on every bind, whatever the task type, so the item-child click
        // listener gets taps on tvSure.
        helper.addOnClickListener(R.id.tvSure)
    }

    /**
     * Each call builds a new horizontal LinearLayoutManager and a new MyAdapter, and
     * bindToRecyclerView attaches that adapter to the given list. mContext is the context held by
     * BaseQuickAdapter.
     */
    private fun showInfoList(recyclerView: RecyclerView, data: List<Int>) {
        recyclerView.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        val infoAdapter = MyAdapter(data)
        infoAdapter.bindToRecyclerView(recyclerView)
    }

    /**
     * Each Int code in attach_task becomes a label through StringHelper.getAttachTaskType and is
     * shown in tv_info.
     */
    class MyAdapter(data: List<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_attach_task_info, data) {

        override fun convert(helper: BaseViewHolder?, item: Int) {
            helper!!.setText(R.id.tv_info, StringHelper.getAttachTaskType(item))
        }
    }
}
