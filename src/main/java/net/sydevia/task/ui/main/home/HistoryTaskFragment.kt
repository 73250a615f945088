/*
 * Shows a history list with pull-to-refresh and load-more, filled from HistoryTaskPre. initData
 * triggers the first load and connects both gestures to the presenter, whose delayed reply arrives
 * in updateUI. A tag1 of 1 closes the refresh indicator and any other value closes load-more. In
 * both cases the adapter receives the presenter's whole list, not just the new items.
 */
package net.sydevia.task.ui.main.home

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import kotlinx.android.synthetic.main.fragment_history_task.*

import net.sydevia.task.R
import net.sydevia.task.data.TestBean
import net.sydevia.task.frame.base.BaseFragment
import net.sydevia.task.frame.common.L
import net.sydevia.task.frame.common.MToast
import net.sydevia.task.ui.main.home.adapter.HistoryTaskAdapter

/**
 * 任务 历史
 */
class HistoryTaskFragment : BaseFragment<HistoryTaskPre>() {
    private val mAdapter = HistoryTaskAdapter(null)
    override fun updateUI(tag1: Int, tag2: String?, data: Any?) {
        if (tag1 == 1) {
            L.e("刷新数据结束")
            srlRefresh.finishRefresh(true)
        } else {
            L.e("加载更多数据结束")
            srlRefresh.finishLoadMore(true)
        }
        if (data != null) {
            // The cast assumes an ArrayList of TestBean; null data leaves the current list
            // unchanged.
            mAdapter.setNewData(data as ArrayList<TestBean>)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun clickView(v: View?) {

    }

    override fun initView(): View {
        val view = setContentView(R.layout.fragment_history_task)
        // The presenter must exist before initData calls initDataList.
        presenter = HistoryTaskPre(context!!, ui)
        return view
    }

    override fun initData() {
        rv_list.setHasFixedSize(true)
        rv_list.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(rv_list)
        presenter.initDataList()
        // A child-view click only shows a toast with the row position.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            MToast.makeText(mContext, "点击" + position + " 已完成", Toast.LENGTH_SHORT).show()
        }
        srlRefresh.setOnRefreshListener {
            presenter.initDataList()
        }
        srlRefresh.setOnLoadMoreListener {
            presenter.loadMoreData()
        }
    }

}
