/*
 * Shows the paged list of new tasks with pull-to-refresh and load-more, and hands fetching and
 * accepting to NewTaskPre. The presenter calls back into updateUI, which either appends a page
 * (tag1 0) or replaces the list (tag1 1), and both paths then post the new-task count on EventBus.
 * The list also reloads on every resume after the first and whenever event 1201 arrives.
 */
package net.sydevia.task.ui.main.home

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import kotlinx.android.synthetic.main.fragment_new_task.*

import net.sydevia.task.R
import net.sydevia.task.data.TaskBean
import net.sydevia.task.data.TaskBeanNew
import net.sydevia.task.frame.base.BaseEventMsg
import net.sydevia.task.frame.base.BaseFragment
import net.sydevia.task.ui.main.home.adapter.NewTaskAdapter
import net.sydevia.task.utils.EventBusTools

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewTaskFragment : BaseFragment<NewTaskPre>() {

    /**
     * Starts with no data; initData binds it to rv_list, and only updateUI fills it.
     */
    private val mAdapter = NewTaskAdapter(null)

    /**
     * When a refresh returns an empty list, the presenter first calls this with tag1 0 and
     * "no_more", then again with tag1 1, so the empty view is still shown by the refresh branch.
     */
    override fun updateUI(tag1: Int, tag2: String?, data: Any?) {
        val tbn = data as TaskBeanNew
        if (tag1 == 0) {
            if("no_more"==tag2){
                srlRefresh.finishLoadMoreWithNoMoreData()
            }
            srlRefresh.finishLoadMore(true)
            mAdapter.data.addAll(tbn.list)
            mAdapter.notifyDataSetChanged()
        } else {
            srlRefresh.finishRefresh(true)
            // Clears the no-more flag that an earlier load-more may have set, so paging works
            // again after a refresh.
            srlRefresh.setNoMoreData(false)
            mAdapter.setNewData(tbn.list)
            mAdapter.notifyDataSetChanged()
            if (tbn.list.size > 0) {
                noDataView.visibility = View.GONE
            } else {
                noDataView.visibility = View.VISIBLE
            }
        }
        EventBus.getDefault().post(BaseEventMsg(1021, tbn.new_cnt))
    }

    override fun initView(): View {
        val view = setContentView(R.layout.fragment_new_task)
        EventBusTools.register(this)
        presenter = NewTaskPre(context!!, ui)
        presenter.getNewTask(false)
        return view
    }

    override fun initData() {
        rv_list!!.setHasFixedSize(true)
        rv_list!!.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(rv_list)
        // Any child click on a row tries to accept that row's task.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            presenter.receiveTask(mAdapter.data[position] as TaskBean)
        }
        srlRefresh.setOnRefreshListener {
            presenter.getNewTask(false)
            srlRefresh.setEnableRefresh(true)
        }
        srlRefresh.setOnLoadMoreListener {
            srlRefresh.setEnableLoadMore(true)
            presenter.getNewTask(true)
        }
        srlRefresh.setEnableLoadMore(true)
    }

    override fun clickView(view: View) {

    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun dealMsg(msg: BaseEventMsg) {
        if (msg.tag1 == 1201) {
            presenter.getNewTask(false)
        }
    }

    // initView already loads the list, so only later resumes reload it
    private var initViewHasFinish = false

    override fun onResume() {
        super.onResume()
        if (initViewHasFinish) {
            presenter.getNewTask(false)
        }
        initViewHasFinish = true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusTools.unRegister(this)
    }
}
