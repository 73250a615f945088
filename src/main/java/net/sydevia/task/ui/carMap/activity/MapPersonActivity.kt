/*
 * Shows a map of operations staff. onCreate forwards the saved state to the map layout, takes its
 * AMap, builds a MapPersonPre presenter, then sets up views and starts the presenter's timer.
 * initData reads the intent extras and asks the presenter for map info. Each area toggle keeps its
 * on/off flag in its TextView's selected state, which doClick flips and hands to the presenter.
 * Map lifecycle calls go to the layout. onDestroy stops the timer, clears MapHelper's person
 * marker list and unregisters from EventBus.
 */
package net.sydevia.task.ui.carMap.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.model.MyLocationStyle

import net.sydevia.task.R
import net.sydevia.task.data.ConfigBean
import net.sydevia.task.frame.base.BaseEventMsg
import net.sydevia.task.frame.common.MToast
import net.sydevia.task.frame.common.User
import net.sydevia.task.ui.carMap.map.FNMapFrameLayout
import net.sydevia.task.ui.carMap.map.impl.GDMapManagerImpl
import net.sydevia.task.ui.carMap.map.impl.LocationManagerImpl
import net.sydevia.task.ui.carMap.map.tools.MapHelper
import net.sydevia.task.ui.oil.webview.LastOrderActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MapPersonActivity : Activity() {
    private var presenter: MapPersonPre? = null
    private val instance: MapPersonActivity by lazy {
        this
    }
    var map: AMap? = null
    var mapManage: GDMapManagerImpl? = null
    private var title: String? = ""
    var city: String? = ""
    var carID: String? = ""
    var carIintid: String? = ""
    var point: String? = ""
    var pointText: String? = ""
    var station: String? = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_map)
        EventBus.getDefault().register(this)
        // The map layout gets the saved state before its aMap is read, so map is taken from a
        // layout that has already been created.
        findViewById<FNMapFrameLayout>(R.id.mv_map).onCreate(savedInstanceState)
        if (map == null) {
            map = findViewById<FNMapFrameLayout>(R.id.mv_map).aMap
        }
        // The presenter is built before initView, because initData calls presenter!! and would
        // throw if it were still null.
        presenter = MapPersonPre(this)
        initView()
        // Started here, and stopped in onDestroy.
        presenter!!.startTimer()

    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Starting flags: the outer area is hidden, and the operable area, virtual parking spots
        // and business area are shown.
        findViewById<TextView>(R.id.tv_out_circle).isSelected = false//不展示外围
        findViewById<TextView>(R.id.tv_circle).isSelected = true//展示可运营区域
        findViewById<TextView>(R.id.tv_space).isSelected = true//展示虚拟停车点
        findViewById<TextView>(R.id.tv_yy_area).isSelected = true//展示营业区域
        // mapManage is assigned before initData runs; the location reset button in doClick reads
        // it with !!.
        mapManage = findViewById<FNMapFrameLayout>(R.id.mv_map).mapManager as GDMapManagerImpl
        initMyLocation()
        initData()
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//键盘上有search键
                // An empty query shows a toast and starts no search.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_search).text.toString())) {
                    MToast.makeText(instance, "请输入搜索内容", 0).show()
                } else {
                    presenter!!.searchCar(findViewById<EditText>(R.id.et_search).text.toString())

                }
            }
            // Returning false leaves the editor action unconsumed, so the default keyboard
            // handling still runs.
            false
        })
    }

    private fun initMyLocation() {
        var myLocationStyle = MyLocationStyle()
        // Location updates are requested every 2000 ms.
        myLocationStyle.interval(2000).myLocationType(5)
        myLocationStyle.showMyLocation(true)
        map!!.setMyLocationStyle(myLocationStyle)
        map!!.isMyLocationEnabled = true// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    private fun initData() {
        if (intent != null) {
            title = intent.getStringExtra("key_title")
            // The key_url extra is stored as city and passed as the first argument of getMapInfo.
            city = intent.getStringExtra("key_url")
            carID = intent.getStringExtra("car_id")
            carIintid = intent.getStringExtra("carintid")
            point = intent.getStringExtra("point")
            pointText = intent.getStringExtra("point_text")
            (findViewById<FNMapFrameLayout>(R.id.mv_map).locationManager as LocationManagerImpl).canLocation(false)
            presenter!!.moveMap()
            // station is longitude then latitude; a point resolving to latitude 31.2 and longitude
            // 121.5 gives "121.5,31.2", and a missing point gives "".
            if (TextUtils.isEmpty(point)) {//点位没有传过来
                station = ""
            } else {
                var latLng = presenter!!.getRealPoint(point)
                station = latLng.longitude.toString() + "," + latLng.latitude
            }
            presenter!!.getMapInfo(city, "3", station, carID, carIintid, false, "3");
            // When the page is opened with a point plus either car id, the operable-area toggle is
            // switched off, overriding initView's default.
            if (!TextUtils.isEmpty(point) && (!TextUtils.isEmpty(carIintid) || !TextUtils.isEmpty(carID))) {//从点位打开页面
                findViewById<TextView>(R.id.tv_circle).isSelected = false
                presenter!!.setShowOutArea(false)
            }
        }
        // Registered even when there is no intent.
        presenter!!.mapMoveListener()

    }

    /**
     * Dispatches on the clicked view's id; any id not listed does nothing.
     */
    fun doClick(view: View) {
        when (view.id) {
            R.id.statistics -> {
                var intent = Intent(this, LastOrderActivity::class.java)
                intent.putExtra("webview_title", "运维人员地图")
                intent.putExtra("webview_title_right_type", 0)
                var url = ConfigBean.getOp_list()
                // With no configured URL, a toast is shown and no page opens; pic_introduce below
                // works the same way.
                if (TextUtils.isEmpty(url)) {
                    MToast.makeText(instance, "页面没有内容，打不开啦", 0).show()
                } else {
                    intent.putExtra("webview", url)
                    startActivity(intent)
                }
            }
            R.id.pic_introduce -> {
                var intent = Intent(this, LastOrderActivity::class.java)
                intent.putExtra("webview_title", "图标说明")
                intent.putExtra("webview_title_right_type", 0)
                var url = ConfigBean.getIcon_desc()
                if (TextUtils.isEmpty(url)) {
                    MToast.makeText(instance, "页面没有内容，打不开啦", 0).show()
                } else {
                    intent.putExtra("webview", url)
                    startActivity(intent)
                }


            }
            R.id.iv_location_reset -> {
                // Moves the camera to the user's current position at zoom 17, with a duration
                // argument of 200.
                mapManage!!.animateMapCamera(User.get().currentLatLng, 17f, 200)
            }
            //查看可运营区域
            R.id.tv_circle -> {
                // The flag is flipped first, so setShowOutArea and the redraw see the new state; a
                // shown area becomes unselected and is passed as false.
                changeViewBg(findViewById<TextView>(R.id.tv_circle))
                presenter!!.setShowOutArea(findViewById<TextView>(R.id.tv_circle).isSelected)
                presenter!!.showPolygonArea(presenter!!.carStoreBean, presenter!!.type, presenter!!.level)
            }
            //查看营业区域
            R.id.tv_yy_area -> {
                // Works the same way as tv_circle, but for the business area, whose redraw takes
                // no level.
                changeViewBg(findViewById<TextView>(R.id.tv_yy_area))
                presenter!!.setShowYyArea(findViewById<TextView>(R.id.tv_yy_area).isSelected)
                presenter!!.showPolygonAreaYy(presenter!!.carStoreBean, presenter!!.type)
            }

            R.id.tv_out_circle -> {
                changeViewBg(findViewById<TextView>(R.id.tv_out_circle))

                MToast.makeText(instance, "功能还未开放", 0).show();
            }
            //选择
            R.id.tv_select -> {
                presenter!!.showSelectDialog()
            }
            R.id.tv_reset_time -> {
                presenter!!.showDialog(false)
            }
            R.id.tv_exercise -> {
                presenter!!.showDialog(true)
            }
        }
    }

    /**
     * Flips the selection; the toggles in doClick read the flipped value right afterwards.
     */
    private fun changeViewBg(text: TextView) {
        text.isSelected = !text.isSelected
    }


    /**
     * Receives events on the main thread with priority 100; a null message returns at once.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun onKeyEvent(msg: BaseEventMsg?) {
        if (msg == null) {
            return
        }
        msg.tag1
    }


    override fun onResume() {
        super.onResume()
        findViewById<FNMapFrameLayout>(R.id.mv_map).onResume()
    }

    override fun onPause() {
        super.onPause()

        findViewById<FNMapFrameLayout>(R.id.mv_map).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<FNMapFrameLayout>(R.id.mv_map).onDestroy()
        // Clears the shared marker list so that markers drawn by this screen are not kept after it
        // closes.
        presenter!!.stopTimer()
        MapHelper.opPersonMarkList.clear()
        // The check keeps unregister from running when the activity is not registered; instance is
        // this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(instance)
        }
    }


    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Passes the saved state to the map view so it can be restored in onCreate.
        findViewById<FNMapFrameLayout>(R.id.mv_map).onSaveInstanceState(outState)
    }
}
