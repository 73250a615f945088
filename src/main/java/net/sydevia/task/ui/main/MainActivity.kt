/*
 * Main task-list screen. initView sets the layout and registers for event-bus messages. It adds a
 * floating camera button pinned bottom-right that opens LocalPhotoActivity, sets up the shared
 * BluetoothHelper instance, creates the presenter and drawer, and builds the title bar according
 * to the user's operation_role; initData then shows the online icon and lets the presenter fill
 * the tabs. When the Bluetooth adapter reports a device address through callback, the activity
 * binds BluetoothLeService and stops scanning. onDestroy undoes the event-bus, service, receiver
 * and adapter-listener registrations.
 */
package net.sydevia.task.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.imuxuan.floatingview.FloatingMagnetView
import com.imuxuan.floatingview.FloatingView
import com.imuxuan.floatingview.MagnetViewListener
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

import kotlinx.android.synthetic.main.activity_main.*

import net.sydevia.task.R
import net.sydevia.task.frame.base.BaseActivity
import net.sydevia.task.frame.base.BaseEventMsg
import net.sydevia.task.frame.common.MToast
import net.sydevia.task.frame.common.User
import net.sydevia.task.frame.common.bluetooth.BluetoothHelper
import net.sydevia.task.frame.common.bluetooth.BluetoothLeService.BluetoothLeService
import net.sydevia.task.frame.common.bluetooth.bluetoothInstance.FNBlueToothInstance
import net.sydevia.task.frame.common.bluetooth.impl.CallbackListenter
import net.sydevia.task.frame.common.update.AppManager
import net.sydevia.task.ui.main.drawer.DrawerControlCenter
import net.sydevia.task.ui.main.drawer.DrawerControlCenterImpl
import net.sydevia.task.ui.oil.LocalPhotoActivity
import net.sydevia.task.utils.CommonUtils
import net.sydevia.task.utils.DensityUtil
import net.sydevia.task.utils.EventBusTools
import net.sydevia.task.utils.MLog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity<MainPresenter>(), CallbackListenter {
    private var exitTime: Long = 0

    private var mDrawerControlCenter: DrawerControlCenter? = null

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_main)
        EventBusTools.register(this)
        // This assigns a static field on ClassicsFooter, so the text applies to every
        // ClassicsFooter in the process, not just this screen.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "已经到底啦"
        //初始化
        FloatingView.get()
                .add()

        FloatingView.get().view.setIconImage(R.mipmap.main_camera_new)
        var view = FloatingView.get().view.findViewById<ImageView>(R.id.icon)
        // The cast assumes the icon sits in a RelativeLayout and throws ClassCastException
        // otherwise; the icon becomes a 68dp square.
        var layoutParams = view.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = DensityUtil.dip2px(this, 68f)
        layoutParams.height = DensityUtil.dip2px(this, 68f)
        FloatingView.get().view.findViewById<ImageView>(R.id.icon).layoutParams = layoutParams

        // The floating view's params are cast to FrameLayout.LayoutParams, then set to
        // bottom-right gravity with 15dp right and 27dp bottom margins and handed back through
        // layoutParams().
        val frameLayoutParams = FloatingView.get().view.layoutParams as FrameLayout.LayoutParams
        frameLayoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
        frameLayoutParams.rightMargin = DensityUtil.dip2px(this, 15f)
        frameLayoutParams.bottomMargin = DensityUtil.dip2px(this, 27f)
        FloatingView.get().layoutParams(frameLayoutParams)
        FloatingView.get().listener(object : MagnetViewListener {
            override fun onRemove(magnetView: FloatingMagnetView?) {
                // Inside the anonymous listener, this refers to the listener, so the lazy instance
                // property supplies the activity as the Context.
                Toast.makeText(instance, "我没了", Toast.LENGTH_SHORT).show()
            }

            override fun onClick(magnetView: FloatingMagnetView?) {
                startActivity(Intent(instance, LocalPhotoActivity::class.java))
            }
        })

        initBle()
        // The presenter is created here and is needed by the title-bar click lambdas, by
        // initLocation below, and by initData, so initData relies on initView having run first.
        presenter = MainPresenter(this, ui)
        mDrawerControlCenter = DrawerControlCenterImpl(this)
        mDrawerControlCenter!!.setEnable(true)
        // If User.get() or userDataBean is null, the title bar is never initialised. Roles 1 and 5
        // also get a right button that opens the presenter's menu anchored on fnBar.rightView.
        User.get()?.userDataBean?.apply {
            user?.apply {
                if (operation_role == 1 || operation_role == 5) {
                    fnBar.initBarAll(
                            "任务列表",
                            R.mipmap.user_pic,
                            R.mipmap.more_content,
                            View.OnClickListener { mDrawerControlCenter!!.toggleDrawer() },
                            View.OnClickListener { presenter.initMore(fnBar.rightView) })
                } else {
                    fnBar.initBarLeft("任务列表", R.mipmap.user_pic, View.OnClickListener { mDrawerControlCenter!!.toggleDrawer() })
                }
            }
        }
        presenter.initLocation()
        AppManager.checkUpdate(this)
    }

    override fun initData() {
        // The return inside apply leaves initData, so the error toast is shown only when
        // User.get() or userDataBean is null.
        User.get()?.userDataBean?.apply {
            showOnlineStatus(user.is_receive == 1)
            presenter.initTabView(tabLayout, vp_content)
            return
        }
        MToast.makeText(this, "获取数据错误", Toast.LENGTH_SHORT).show()
    }

    override fun clickView(view: View) {
        when (view.id) {
            else -> {
            }
        }
    }

    /**
     * EventBus delivers on the main thread and gives priority 100 this subscriber before
     * lower-priority subscribers on the same thread. For tag 1001 the data must be a Boolean or
     * the cast throws. Tag 1107 moves the pager to index 1, and other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)// 在ui线程执行
    fun dealEvent(msg: BaseEventMsg) {
        when (msg.tag1) {
            1001 -> showOnlineStatus(msg.data as Boolean)
            1107 -> {
                vp_content.setCurrentItem(1)
            }
        }
    }

    private fun showOnlineStatus(data: Boolean) {
        fnBar.showExtraLeft(if (data) R.mipmap.online else R.mipmap.offline)
    }

    override fun updataUI(tag1: Int, tag2: String?, data: Any?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK for request 1002, including a cancel, moves the pager to
        // index 1.
        if (requestCode == 1002 && resultCode != Activity.RESULT_OK)
            vp_content.setCurrentItem(1)
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()
        mDrawerControlCenter = null
        EventBusTools.unRegister(this)
        // unbindService throws IllegalArgumentException for a connection that is not bound, so it
        // is called only when a connection exists, the bind flag is set, and the service is
        // running.
        if (BluetoothHelper.blueToothInstance?.serviceConnection != null && FNBlueToothInstance.isBindService && CommonUtils.isServiceRunning(this, BluetoothLeService::class.java.name)) {
            unbindService(BluetoothHelper.blueToothInstance!!.serviceConnection)
        }
        if (BluetoothHelper.blueToothInstance?.gattUpdateReceiver != null) {
            // Unregistering a receiver that is not registered throws, so the failure is caught and
            // logged to let the rest of onDestroy still run.
            try {
                unregisterReceiver(BluetoothHelper.blueToothInstance!!.gattUpdateReceiver)
            } catch (e: Exception) {
                MLog.e(e.toString())

            }

        }
        removeCallbackListener()
    }

    /**
     * Creates the instance only while BluetoothHelper holds none; the receiver and this
     * activity's listener are registered on every call.
     */
    fun initBle() {
        if (BluetoothHelper.blueToothInstance == null) {
            BluetoothHelper.blueToothInstance = FNBlueToothInstance()
            BluetoothHelper.blueToothInstance!!.init(this)
        }
        registerReceiver(BluetoothHelper.blueToothInstance!!.gattUpdateReceiver, BluetoothHelper.makeGattUpdateIntentFilter())
        BluetoothHelper.blueToothInstance!!.getMyBluetoothAdapter().addCallbackListenter(this)
    }

    /**
     * The Bluetooth adapter calls this with the address of a found device, after initBle has added
     * this activity as its listener.
     */
    override fun callback(address:String) {
        scanDevice(address)
    }

    override fun onBackPressed() {
        if (this.isTaskRoot) {
            // Double-press exit applies only to the task root. With a first press at t=5000 ms, a
            // second press at 5600 gives 600 < 1000 and finishes. A second press at 6200 gives
            // 1200, which only restarts the window and toasts again.
            if (System.currentTimeMillis() - exitTime < 1000) {
                ActivityCompat.finishAfterTransition(this)
            } else {
                exitTime = System.currentTimeMillis()
                MToast.makeText(baseContext, "再按一次退出示例应用", Toast.LENGTH_SHORT).show()
            }

        } else {
            ActivityCompat.finishAfterTransition(this)

        }
    }

    private fun removeCallbackListener() {
        if (BluetoothHelper.blueToothInstance != null && BluetoothHelper.blueToothInstance!!.getMyBluetoothAdapter() != null) {
            BluetoothHelper.blueToothInstance!!.getMyBluetoothAdapter().removeCallbackListener()
        }
    }

    private fun scanDevice(addr:String) {
        Log.e("blueToothTag", "查找到设备，开始连接设备")
        // Without a ServiceConnection nothing is bound, and scanning is left running.
        if (BluetoothHelper.blueToothInstance!!.serviceConnection == null) {
            Log.e("blueToothTag", "ServiceConnection is null")
            return
        }
        var gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE starts the service if needed; scanning is then switched off so no
        // further devices are reported.
        bindService(gattServiceIntent, BluetoothHelper.blueToothInstance!!.serviceConnection, Context.BIND_AUTO_CREATE)
        BluetoothHelper.blueToothInstance!!.getMyBluetoothAdapter().enable_scan(false)
    }

    /**
     * The lazy delegate returns the activity itself, for use where this would refer to an inner
     * object.
     */
    val instance: MainActivity by lazy {
        this
    }

}
