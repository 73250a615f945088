/*
 * Binds each string into an item_map_list row and shows a selected dot only on the row whose
 * layout position equals selectIndex, with an unselected dot on every other row. Rows already on
 * screen keep their dots after selectIndex changes until they are bound again.
 */
package net.sydevia.task.ui.carMap.activity

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import net.sydevia.task.R

class MapListAdapter(
        context: Context,
        mutableList: MutableList<String>,
        select: Int
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_map_list, mutableList) {

    var context = context
    var dataList = mutableList
    var selectIndex = select
    override fun convert(helper: BaseViewHolder, item: String) {
        var position = helper.layoutPosition
        helper.setText(R.id.tv_text, item)
        if (selectIndex == position)
            helper.setImageResource(R.id.iv_select, R.drawable.shape_dot_select)
        else
            helper.setImageResource(R.id.iv_select, R.drawable.shape_dot_unselect)
    }

}
