/*
 * Shows an AMap map whose car, store and area data are requested through a MapActPre presenter.
 * onCreate registers with EventBus, forwards its state to the map view, gets the AMap, creates the
 * presenter, sets up the views and then starts the presenter's timer; onDestroy stops the timer
 * and unregisters. Intent extras read in initData choose the first getMapInfo request and whether
 * the map jumps to a given location. Toggle views in doClick flip their selected state and pass it
 * to the presenter before polygons are redrawn, and EventBus messages tagged 1002 or 1004 trigger
 * fresh map data requests.
 */
package net.sydevia.task.ui.carMap.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle

import kotlinx.android.synthetic.main.activity_map.*

import net.sydevia.task.R
import net.sydevia.task.data.ConfigBean
import net.sydevia.task.frame.base.BaseApplication
import net.sydevia.task.frame.base.BaseEventMsg
import net.sydevia.task.frame.common.MToast
import net.sydevia.task.frame.common.User
import net.sydevia.task.ui.carMap.map.impl.GDMapManagerImpl
import net.sydevia.task.ui.carMap.map.impl.LocationManagerImpl
import net.sydevia.task.ui.carMap.map.tools.MapHelper
import net.sydevia.task.ui.oil.webview.LastOrderActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 地图主页面
 */
class MapActivity : Activity() {
    /**
     * Refers to the activity itself, so toasts inside anonymous listeners can use it as their
     * Context where this would mean the listener.
     */
    val instance by lazy { this }
    private var presenter: MapActPre? = null
    var map: AMap? = null
    var mapManage: GDMapManagerImpl? = null
    private var title: String? = ""
    var city: String? = ""
    var carID: String? = ""
    var carIintid: String? = ""
    var point: String? = ""
    var pointText: String? = ""
    var station: String? = ""
    var swipeLat: String? = ""
    /**
     * Set from the "is_jump" and "location" extras in initData; when true, initView centres the
     * map on the converted jump_latLng at zoom 17.
     */
    var is_jump = false
    var jump_latLng: LatLng? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        //开启eventbus
        EventBus.getDefault().register(this)
        mv_map.onCreate(savedInstanceState)
        if (map == null) {
            map = mv_map.getAMap()
        }
        // The presenter must exist before initView, because initData and the search listener call
        // it through !!.
        presenter = MapActPre(this)

        initView()
        presenter!!.startTimer()
    }

    private fun initView() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_out_circle.isSelected = false
        tv_circle.isSelected = true
        tv_space.isSelected = true
        tv_yy_area.isSelected = true
        mapManage = mv_map.mapManager as GDMapManagerImpl?
        initMyLocation()
        // initData has to run before the is_jump check, since it is what reads is_jump from the
        // intent; otherwise the check always sees false.
        initData()
        if (is_jump) {
            mapManage!!.setMapCenter(MapHelper.convertGPS(BaseApplication.getApp(), jump_latLng), 17f)
        }
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(et_search.text.toString())) {
                        MToast.makeText(instance, "请输入搜索内容", Toast.LENGTH_SHORT).show()
                    } else {
                        presenter!!.searchCar(et_search.text.toString())
                    }
                }
                // Returning false leaves the action unconsumed even after a search has been
                // started.
                return false
            }
        })
    }

    /**
     * 开始定位自己
     */
    private fun initMyLocation() {
        var myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        // Location fixes arrive every 2000 ms, and the blue dot rotates without moving the camera
        // to each new fix.
        myLocationStyle.interval(2000)!!.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)
        myLocationStyle.showMyLocation(true)
        map!!.setMyLocationStyle(myLocationStyle)//设置定位蓝点的Style
        map!!.isMyLocationEnabled = true// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    private fun initData() {
        if (intent != null) {
            title = intent.getStringExtra("key_title")
            city = intent.getStringExtra("key_url")
            carID = intent.getStringExtra("car_id")
            carIintid = intent.getStringExtra("carintid")
            point = intent.getStringExtra("point")
            pointText = intent.getStringExtra("point_text")
            is_jump = intent.getBooleanExtra("is_jump", false)
            jump_latLng = intent.getParcelableExtra<LatLng>("location")
            (mv_map.locationManager as LocationManagerImpl).canLocation(false)
            presenter!!.moveMap()
            // When a point extra is given, station becomes "longitude,latitude" taken from the
            // presenter's getRealPoint; an empty or missing point gives "".
            station = if (TextUtils.isEmpty(point)) {
                ""
            } else {
                var temp = presenter!!.getRealPoint(point)
                temp.longitude.toString() + "," + temp.latitude
            }
            // The first request asks for types "1,2,3,4", limited to the station and car IDs from
            // the intent.
            presenter!!.getMapInfo(city, "1,2,3,4", station, carID, carIintid, false)

            // True when a point is given and at least one car ID is non-empty; for example a point
            // with carID "" and carIintid set hides the out area and deselects the no-parking
            // circle toggle.
            if (!TextUtils.isEmpty(point) && !(TextUtils.isEmpty(carIintid) && TextUtils.isEmpty(carID))) {
                tv_circle.isSelected = false
                presenter!!.setShowOutArea(false)
            }
        }
        // Runs even when there is no intent, so map movement is always tracked.
        presenter!!.mapMoveListener()
    }

    fun doClick(view: View) {
        when (view.id) {
//          点击显示出区筛选
            R.id.cb_show_out_dialog -> {
                presenter!!.showDialog(true)
            }
//          点击显示停车点筛选
            R.id.cb_show_stop_dialog -> {
                presenter!!.showDialog(false)
            }
            R.id.cb_show_map_all -> {
                presenter!!.showDialogStore()
            }
            /** 复位定位点·*/
            R.id.iv_location_reset ->
                mapManage!!.animateMapCamera(User.get().currentLatLng, 17f, 200)
            /** 出区圈*/
            R.id.tv_out_circle -> {
                // Only flips the toggle's look and shows a toast; nothing is sent to the
                // presenter.
                changeViewBg(tv_out_circle)
                MToast.makeText(instance, "功能还未开放", Toast.LENGTH_SHORT).show()
            }
            /** 禁停区圈*/
            R.id.tv_circle -> {
                changeViewBg(tv_circle)
                // Passes the state as it is after the flip, then redraws using the presenter's
                // current store data, type and level.
                presenter!!.setShowOutArea(tv_circle.isSelected)
                presenter!!.showPolygonArea(presenter!!.getCarStoreBean(), presenter!!.getType(), presenter!!.getLevel())
            }
            /** 预约区*/
            R.id.tv_yy_area -> {
                changeViewBg(tv_yy_area)
                presenter!!.setShowYyArea(tv_yy_area.isSelected)
                presenter!!.showPolygonAreaYy(presenter!!.getCarStoreBean(), presenter!!.getType())
            }
            /** 图标说明*/
            R.id.pic_introduce -> {
                val intent = Intent(this, LastOrderActivity::class.java)
                intent.putExtra("webview_title", "图标说明")
                intent.putExtra("webview_title_right_type", 0)
                // An empty or missing description shows a toast and no page is opened; the
                // statistics button below follows the same rule.
                var desc = ConfigBean.getIcon_desc()
                if (TextUtils.isEmpty(desc)) {
                    MToast.makeText(instance, "页面没有内容，打不开啦", Toast.LENGTH_SHORT).show()
                } else {
                    intent.putExtra("webview", desc)
                    startActivity(intent)
                }
            }
            /** 统计*/
            R.id.statistics -> {
                val intent = Intent(this, LastOrderActivity::class.java)
                intent.putExtra("webview_title", "统计")
                intent.putExtra("webview_title_right_type", 0)
                if (TextUtils.isEmpty(ConfigBean.getArea_statis())) {
                    MToast.makeText(instance, "页面没有内容，打不开啦", Toast.LENGTH_SHORT).show()
                } else {
                    intent.putExtra("webview", ConfigBean.getArea_statis())
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * 切换文本的选中状态
     */
    private fun changeViewBg(mTextView: TextView) {
        // Flips the selected state, which drives the view's selected or unselected look.
        if (mTextView.isSelected) {
            mTextView.isSelected = false
        } else {
            mTextView.isSelected = true
        }
    }

    //接受通知
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun onKeyEvent(msg: BaseEventMsg?) {
        // Runs on the main thread at priority 100; null messages and tags other than 1002 and 1004
        // are ignored.
        if (msg == null) return
        val tag = msg.tag1
        when (tag) {
            1002 -> {
                // Requests only types "2,4" again, with the station and car IDs from the intent.
                presenter!!.getMapInfo(city, "2,4", station, carID, carIintid, false)
            }
            1004 -> {
                // Requests the presenter's current type around its current position, with empty
                // car IDs so the data is not limited to one car.
                presenter!!.getMapInfo(city, presenter!!.getType(),  presenter!!.getCurPosition(), "", "", false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mv_map.onResume()
    }

    override fun onPause() {
        super.onPause()
        mv_map.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mv_map.onDestroy()
        // Stops the timer started at the end of onCreate.
        presenter!!.stopTimer()
        // The check keeps unregister from being called when the activity is no longer registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Lets the map view save its own state together with the activity's.
        mv_map.onSaveInstanceState(outState)
    }

}
