/*
 * Drives the main screen: it builds a three-page pager of task lists with custom tabs, keeps each
 * tab's title colour and count badge in step with page selection and EventBus messages, offers a
 * popup menu that starts one of three task flows, and runs a repeating location upload.
 * initTabView must run before any page change or dealMsg call, because it assigns the tab views
 * those paths dereference with !!, and it also registers the presenter with EventBus, which
 * destory undoes. initLocation starts a handler loop in which the runnable calls post and every
 * outcome of post reschedules that same runnable, until destory clears the handler.
 */
package net.sydevia.task.ui.main

import android.content.Context
import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken

import net.sydevia.task.R
import net.sydevia.task.data.ConfigBean
import net.sydevia.task.data.TaskData
import net.sydevia.task.frame.base.BaseEventMsg
import net.sydevia.task.frame.base.BasePresenter
import net.sydevia.task.frame.base.UI
import net.sydevia.task.frame.common.User
import net.sydevia.task.frame.common.helper.SwitchHelper
import net.sydevia.task.frame.common.map.LocationManager
import net.sydevia.task.frame.common.map.MapConverter
import net.sydevia.task.frame.network.impl.VolleyRequestUtils
import net.sydevia.task.frame.network.other.IDataSource
import net.sydevia.task.frame.network.response.FNResponseData
import net.sydevia.task.frame.widget.FNPopWindows
import net.sydevia.task.frame.widget.MyViewPager
import net.sydevia.task.ui.main.home.DoingTaskFragment
import net.sydevia.task.ui.main.home.FenPeiFragment
import net.sydevia.task.ui.main.home.NewTaskFragment
import net.sydevia.task.utils.EventBusTools
import net.sydevia.task.utils.MLog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainPresenter(context: Context, ui: UI) : BasePresenter<UI>(context, ui) {
    /**
     * Rebuilt on every initMore call; the item click listener dismisses it before switching.
     */
    private var popWindows: FNPopWindows? = null
    /**
     * Badge and title views of the three custom tabs; they stay null until initTabView assigns
     * them.
     */
    var numberView: TextView? = null
    var numberView2: TextView? = null
    var numberView3: TextView? = null
    var numberTitle: TextView? = null
    var numberTitle2: TextView? = null
    var numberTitle3: TextView? = null
    /**
     * Page order here matches titles and the tab indices 0 to 2 that both selection listeners
     * test.
     */
    val fragmentList = ArrayList<Fragment>()
    val titles = arrayOf("新任务", "进行中", "待分配")
    /**
     * Both are set by postUserLocation; destory nulls the handler, after which the ?. reschedules
     * in post do nothing.
     */
    var mHandler: Handler? = null
    var runnable: Runnable? = null

    /**
     * The menu's item positions map through taskList to the type that switchTask dispatches on.
     */
    fun initMore(view: View) {
        val taskList = ArrayList<TaskData>()
        taskList.add(TaskData(TaskData.CAR_DISPATCH, "调度任务"))
        taskList.add(TaskData(TaskData.CAR_SERVICE_TASK, "车务任务"))
        taskList.add(TaskData(TaskData.CAR_OUT_FACTORY_MAIN, "车辆出厂"))
        popWindows = FNPopWindows(mContext, taskList, object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                popWindows!!.dismiss()
                switchTask(taskList[position].type)
            }
        })
        popWindows!!.showPopTarget(view)

    }

    /**
     * A type that matches none of the three branches starts nothing.
     */
    private fun switchTask(type: Int) {
        if (type == TaskData.CAR_SERVICE_TASK) {
            SwitchHelper.startCheWuActNoTask(mContext, 0, 0, "", "", false, true, "", 0, 1)
        } else if (type == TaskData.CAR_DISPATCH) {
            SwitchHelper.startDispatch(mContext)
        } else if (type == TaskData.CAR_OUT_FACTORY_MAIN) {
            SwitchHelper.startCaroutMain(mContext)
        }
    }

    fun initTabView(tabLayout: TabLayout, viewPager: MyViewPager) {
        fragmentList.clear()
        fragmentList.add(NewTaskFragment())
        fragmentList.add(DoingTaskFragment())
        fragmentList.add(FenPeiFragment())
        // A limit of 2 keeps all three fragments alive next to the current page, so switching tabs
        // does not recreate them.
        viewPager.offscreenPageLimit = 2
        viewPager.setCanScroll(false)
        viewPager.adapter = object : FragmentPagerAdapter(ui.activity.supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }

            //动态添加标题
            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }

        }
        val pageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Only the selected page gets the orange title and badge, and only that page's refresh
            // event (1201, 1202 or 1204) is posted; the third tab has no badge background to swap.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    numberTitle!!.setTextColor(mContext.resources.getColor(R.color.c_ff711b))
                    numberView!!.setBackgroundResource(R.drawable.shape_dot_orange)
                    //通知刷新
                    EventBus.getDefault().post(BaseEventMsg(1201))
                } else {
                    numberTitle!!.setTextColor(mContext.resources.getColor(R.color.c_9))
                    numberView!!.setBackgroundResource(R.drawable.shape_dot_grey)
                }
                if (position == 1) {
                    numberTitle2!!.setTextColor(mContext.resources.getColor(R.color.c_ff711b))
                    numberView2!!.setBackgroundResource(R.drawable.shape_dot_orange)
                    //通知刷新
                    EventBus.getDefault().post(BaseEventMsg(1202))
                } else {
                    numberTitle2!!.setTextColor(mContext.resources.getColor(R.color.c_9))
                    numberView2!!.setBackgroundResource(R.drawable.shape_dot_grey)
                }
                if (position == 2) {
                    numberTitle3!!.setTextColor(mContext.resources.getColor(R.color.c_ff711b))
                    //通知刷新
                    EventBus.getDefault().post(BaseEventMsg(1204))
                } else {
                    numberTitle3!!.setTextColor(mContext.resources.getColor(R.color.c_9))
                }
            }

        }
        viewPager.addOnPageChangeListener(pageListener)
        // 将 TabLayout 和 ViewPager进行关联，让两者联动起来
        tabLayout.setupWithViewPager(viewPager)
        // 指定Tab的布局

        val tabOne = tabLayout.getTabAt(0)!!.setCustomView(R.layout.layout_with_number)!!
        // The first and second tabs' tv_number views become the badges that dealMsg fills; the
        // third tab's view is stored but no message tag updates it.
        numberTitle = tabOne.customView!!.findViewById(R.id.tv_title)
        numberView = tabOne.customView!!.findViewById(R.id.tv_number)
        // Badges start hidden until showNum receives a nonzero count.
        numberView!!.visibility = View.GONE
        numberTitle!!.text = titles.get(0)
        val tabTwo = tabLayout.getTabAt(1)!!.setCustomView(R.layout.layout_with_number)!!
        numberTitle2 = tabTwo.customView!!.findViewById(R.id.tv_title)
        numberView2 = tabTwo.customView!!.findViewById(R.id.tv_number)
        numberTitle2!!.text = titles[1]
        numberView2!!.visibility = View.GONE
        val tabThree = tabLayout.getTabAt(2)!!.setCustomView(R.layout.layout_with_number)!!
        numberTitle3 = tabThree.customView!!.findViewById(R.id.tv_title)
        numberView3 = tabThree.customView!!.findViewById(R.id.tv_number)
        numberTitle3!!.text = titles[2]
        numberView3!!.visibility = View.GONE
        // This listener recolours the titles only; badge backgrounds are changed by the page
        // listener.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position == 0) {
                    numberTitle!!.setTextColor(mContext.resources.getColor(R.color.c_ff711b))
                } else {
                    numberTitle!!.setTextColor(mContext.resources.getColor(R.color.c_9))
                }
                if (tab.position == 1) {
                    numberTitle2!!.setTextColor(mContext.resources.getColor(R.color.c_ff711b))
                } else {
                    numberTitle2!!.setTextColor(mContext.resources.getColor(R.color.c_9))
                }
                if (tab.position == 2) {
                    numberTitle3!!.setTextColor(mContext.resources.getColor(R.color.c_ff711b))
                } else {
                    numberTitle3!!.setTextColor(mContext.resources.getColor(R.color.c_9))
                }
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

        })
        // The page listener was added while the pager already sat on page 0, so it is called by
        // hand to style the first tab and post its refresh event.
        pageListener.onPageSelected(0)
        if (User.get() != null && User.get().userDataBean != null&&User.get().userDataBean.user!=null) {
            Log.i("tasklog", "===" + User.get().getUserDataBean().getUser().getOperation_role())
            // For operation role 10 the third tab is removed from the strip, while the adapter
            // still reports three pages.
            if (User.get().userDataBean.user.operation_role == 10) {
                //角色为10时不显示待分配
                tabLayout.removeTabAt(2)
            }
        }
        // Registration comes after the tab views are assigned, so a delivered count message finds
        // non-null badges.
        EventBusTools.register(this)
        getBaseConfig()
    }

    /**
     * 基本配置数据
     */
    private fun getBaseConfig() {
        ConfigBean.getConfigData()
    }

    fun initLocation() {
        LocationManager.get().onCreate()
        postUserLocation()
    }

    /**
     * GPS上报
     */
    fun postUserLocation() {
        // The handler binds to the calling thread's looper, and the first upload runs 45 seconds
        // later.
        mHandler = Handler()
        runnable = object : Runnable {
            override fun run() {
                // When there is no user or is_receive is not 1, the runnable neither posts nor
                // reschedules, so the loop ends at that point.
                if (User.get() != null && User.get().userDataBean != null&&User.get().userDataBean.user!=null&&User.get().userDataBean.user.is_receive==1) {
                    post()
                }
            }
        }
        mHandler!!.postDelayed(runnable, 45 * 1000L)

    }

    /**
     * 发起GPS上报网络请求
     */
    private fun post() {
        val params = HashMap<String, String>()
        var ll = User.get().currentLatLng
        if (ll != null) {
            // The stored position is converted from GCJ-02 to WGS-84, and the two results are
            // joined with a comma, element 1 first and element 0 second.
            val latlng = MapConverter.gcj02towgs84(ll.longitude, ll.latitude)
            params["location"] = latlng[1].toString() + "," + latlng[0]

            VolleyRequestUtils.requestData(
                params, "/user/position",
                object : TypeToken<FNResponseData<Any>>() {

                }.type,
                object : IDataSource.LoadDataCallback<Any> {
                    override fun onDataLoaded(data: Any?) {
                        if (User.get() != null) {
                            User.get().gps_fresh
                            // The next run waits gps_fresh seconds, for example 20 gives 20000 ms,
                            // or 30 seconds when there is no user; a failed request reschedules
                            // the same way, so one error does not stop the loop.
                            mHandler?.postDelayed(runnable, User.get().gps_fresh * 1000.toLong())
                        } else {
                            mHandler?.postDelayed(runnable, 30 * 1000.toLong())
                        }
                    }

                    override fun onError(errorCode: Int, reason: String?) {
                        MLog.e(TAG, "上报位置请求错误")
                        if (User.get() != null) {
                            User.get().gps_fresh
                            mHandler?.postDelayed(runnable, User.get().gps_fresh * 1000.toLong());
                        } else {
                            mHandler?.postDelayed(runnable, 30 * 1000.toLong());
                        }
                    }
                }
            )
        } else {
            // With no current position the request is skipped, but the loop is still rescheduled.
            if (User.get() != null) {
                User.get().gps_fresh
                mHandler?.postDelayed(runnable, User.get().gps_fresh * 1000.toLong());
            } else {
                mHandler?.postDelayed(runnable, 30 * 1000.toLong());
            }
        }
    }


    /**
     * 显示未看详情个数
     */

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun dealMsg(msg: BaseEventMsg) {
        // Tag 1021 updates the first tab's badge and 1022 the second; data must be an Int or the
        // cast throws, and other tags are ignored.
        when (msg.tag1) {
            1021 -> showNum(numberView!!, msg.data as Int, 1);
            1022 -> showNum(numberView2!!, msg.data as Int, 2);
            else -> {
            }
        }
    }

    /**
     * A count of 0 hides the badge, and id 3 hides it at any count; otherwise the number is shown,
     * so num 5 with id 1 shows "5".
     */
    private fun showNum(numView: TextView, num: Int, id: Int) {
        if (num == 0) {
            numView.visibility = View.GONE
        } else if (id == 3) {
            numView.visibility = View.GONE
        } else {
            numView.visibility = View.VISIBLE
            numView.text = num.toString()
        }
    }

    /**
     * Removing every pending callback stops the upload loop, and nulling the handler turns
     * reschedules from requests still in flight into no-ops.
     */
    override fun destory(data: Any?) {
        super.destory(data)
        EventBusTools.unRegister(this)
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }
}
