/*
 * Shows the in-progress task list in a pull-to-refresh list, and DoingTaskPre fetches each page
 * and reports back through updateUI. Data is requested by the refresh gesture, the load-more
 * gesture, every resume after the first, and EventBus messages tagged 1107 or 1202. In updateUI, a
 * tag1 of 0 appends a page and any other value replaces the whole list. Each reply also re-posts
 * the work count with tag 1022. The fragment registers on EventBus in initView and unregisters in
 * onDestroy.
 */
package net.sydevia.task.ui.main.home

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import kotlinx.android.synthetic.main.fragment_new_doing.*

import net.sydevia.task.R
import net.sydevia.task.data.TaskBean
import net.sydevia.task.data.TaskBeanNew
import net.sydevia.task.frame.base.BaseEventMsg
import net.sydevia.task.frame.base.BaseFragment
import net.sydevia.task.ui.main.home.adapter.DoingTaskAdapter
import net.sydevia.task.utils.EventBusTools

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 任务 进行中
 */
class DoingTaskFragment : BaseFragment<DoingTaskPre>() {
    /**
     * Stays false until the first onResume has run, so that first resume does not request a
     * refresh.
     */
    private var initViewHasFinish = false
    private val mAdapter = DoingTaskAdapter(null)
    override fun updateUI(tag1: Int, tag2: String?, data: Any?) {
        // Every update must carry a TaskBeanNew; any other data type throws ClassCastException
        // here.
        val tbn = data as TaskBeanNew
        if (tag1 == 0) {//加载更多
            // The presenter sends "no_more" when a page comes back empty, and the footer then
            // switches to its no-more-data state.
            if (tag2.equals("no_more")) {
                srlRefresh.finishLoadMoreWithNoMoreData()
            }
            srlRefresh.finishLoadMore(true)
            mAdapter.data.addAll(tbn.list)
            mAdapter.notifyDataSetChanged()
        } else {//刷新
            srlRefresh.finishRefresh(true)
            // A fresh first page clears any earlier no-more-data state, so loading more works
            // again.
            srlRefresh.setNoMoreData(false)
            mAdapter.setNewData(tbn.list)
            mAdapter.notifyDataSetChanged()
            if (tbn.list.size > 0) {
                noDataView.visibility = View.GONE
            } else {
                noDataView.visibility = View.VISIBLE
            }
        }
        // 更新底部数量
        EventBus.getDefault().post(BaseEventMsg(1022, tbn.work_cnt))
    }

    override fun clickView(v: View?) {

    }

    override fun initView(): View {
        val view = setContentView(R.layout.fragment_new_doing)
        EventBusTools.register(this)
        // The presenter is created here, so initData and the listeners it sets up depend on
        // initView having run first.
        presenter = DoingTaskPre(context!!, ui)

        return view
    }

    override fun initData() {
        rv_list.setHasFixedSize(true)
        rv_list.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(rv_list)
        // The tapped row's TaskBean is passed to the presenter, which picks the screen to open.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            presenter.dealTask(mAdapter.data.get(position) as TaskBean)

        }
        srlRefresh.setOnRefreshListener {
            presenter.getTask(false)
            srlRefresh.setEnableRefresh(true)
        }
        srlRefresh.setOnLoadMoreListener {
            srlRefresh.setEnableLoadMore(true)
            srlRefresh.setNoMoreData(false)
            presenter.getTask(true)
        }

        srlRefresh.setEnableLoadMore(true)
    }

    override fun onResume() {
        super.onResume()
        // For example, returning from a task screen reloads page 1, but the resume that follows
        // view creation does not.
        if (initViewHasFinish)
            presenter.getTask(false)
        initViewHasFinish = true
    }

    /**
     * With priority 100, this subscriber receives the message before lower-priority MAIN
     * subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun dealMsg(msg: BaseEventMsg) {
        when (msg.getTag1()) {
            1107, 1202 -> presenter.getTask(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusTools.unRegister(this)
    }
}
