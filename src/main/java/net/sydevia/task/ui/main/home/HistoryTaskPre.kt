/*
 * Produces sample TestBean history data after a short delay and hands the full list to the UI.
 * Refresh rebuilds the list and load-more appends to it.
 */
package net.sydevia.task.ui.main.home

import android.content.Context
import android.os.Handler

import net.sydevia.task.data.TestBean
import net.sydevia.task.frame.base.BasePresenter
import net.sydevia.task.frame.base.UI
import net.sydevia.task.frame.common.L

class HistoryTaskPre(context: Context, ui: UI) : BasePresenter<UI>(context, ui) {
    /**
     * This one list is kept across calls: refresh clears it, load-more extends it, and the same
     * instance is sent to the UI each time.
     */
    private val dataList = arrayListOf<TestBean>()

    fun initDataList() {
        L.e("开始刷新数据")
        // Handler() binds to the calling thread's looper, so the delayed block runs on the thread
        // that called initDataList.
        Handler().postDelayed({
            dataList.clear()
            var innerIndex = 0
            // Runs for indexes 0 to 3, so every refresh yields four items, ids 0–3 named name0 to
            // name3.
            while (innerIndex >= 0 && 3 >= innerIndex) {
                val testBean = TestBean()
                testBean.id = innerIndex
                testBean.name = "name" + innerIndex
                dataList.add(testBean)
                innerIndex++
            }
            ui.update(1, "", dataList)
        }, 1500)
    }

    fun loadMoreData() {
        L.e("开始加载更多数据")
        Handler().postDelayed({
            val lastSize = dataList.size
            var innerIndex = lastSize
            // Appends three items after the current end; with four items present, ids 4, 5 and 6
            // are added, for seven in total.
            while (lastSize <= innerIndex && lastSize + 2 >= innerIndex) {
                val testBean = TestBean()
                testBean.id = innerIndex
                testBean.name = "name" + innerIndex
                dataList.add(testBean)
                innerIndex++
            }
            ui.update(0, "", dataList)
        }, 1000)
    }
}
