/*
 * Binds the history list to the same task-card layout; every row only hides the confirm view and
 * shows a fixed status text, without reading any TestBean field.
 */
package net.sydevia.task.ui.main.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sydevia.task.R
import net.sydevia.task.data.TestBean

/**
 * @Insert describe : 历史任务列表适配器
 */
class HistoryTaskAdapter(dataList: ArrayList<TestBean>?) : BaseQuickAdapter<TestBean, BaseViewHolder>(R.layout.item_task_common, dataList) {

    override fun convert(helper: BaseViewHolder, item: TestBean) {
        var pos = helper.layoutPosition
        helper.setGone(R.id.tvSure,false)
                .setGone(R.id.tvStatus,true)
                .setText(R.id.tvStatus,"已完成")
    }
}
