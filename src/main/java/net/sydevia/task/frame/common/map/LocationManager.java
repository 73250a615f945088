/*
 * Runs one shared location client that, once onCreate is called, reports a fix every 3 seconds.
 * Each fix with error code 0 gets the device clock as its time and is written into User as
 * coordinates, city and address. It is also posted as a sticky EventBus message with code 1007 and
 * passed on to at most one map listener. Callers read hasCreate so that onCreate runs once, and a
 * map's location source fills and clears the listener slot.
 */
package net.sydevia.task.frame.common.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;

import net.sydevia.task.frame.base.BaseApplication;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.utils.MLog;

import org.greenrobot.eventbus.EventBus;

public class LocationManager {
    /**
     * Created lazily with double-checked locking; volatile makes the fully built instance visible
     * to other threads once the first check sees it.
     */
    private static volatile LocationManager manager;
    LocationSource.OnLocationChangedListener onLocationChangedListener;
    AMapLocationClient aMapLocationClient;
    /**
     * Set by onCreate and never cleared; MapManager checks it so the client is started only once.
     */
    public boolean hasCreate = false;
    private Context mContext;

    public static LocationManager get() {
        if (manager == null) {
            synchronized (Glide.class) {
                if (manager == null) {
                    manager = new LocationManager();
                }
            }
        }
        return manager;
    }

    public void onCreate() {
        hasCreate = true;
        mContext = BaseApplication.getApp();

        aMapLocationClient = new AMapLocationClient(mContext);
        aMapLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Fixes with a non-zero error code are dropped entirely, so User, the event bus
                // and the map listener keep the last good fix.
                if (aMapLocation.getErrorCode() == 0) {
                    aMapLocation.setTime(System.currentTimeMillis());
                    LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    User.get().setCurrentLatLng(latLng);
                    User.get().setLocationCity(aMapLocation.getCity());
                    // Sticky, so a subscriber that registers later still receives the most recent
                    // fix.
                    EventBus.getDefault().postSticky(new BaseEventMsg(1007, aMapLocation));
                    User.get().setCurrentLocation(aMapLocation.getAddress());
                    MLog.e("定位: " + aMapLocation.toString());
                    if (onLocationChangedListener != null) {
                        onLocationChangedListener.onLocationChanged(aMapLocation);
                    }
                }
            }
        });
        aMapLocationClient.setLocationOption(getDefaultOption());
        aMapLocationClient.startLocation();
    }


    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Asks for continuous, not one-shot, high-accuracy updates with address lookup, which is
        // what fills getCity and getAddress in the listener.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(3000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        /**
         * 设置是否开启缓存
         */
        mOption.setLocationCacheEnable(false);

        return mOption;
    }

    public void addOnLocationChangeListener(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // Only one listener is held, so a new one replaces whichever map registered before.
        this.onLocationChangedListener = null;
        this.onLocationChangedListener = onLocationChangedListener;
    }

    public void removeLocationChangeListener() {
        this.onLocationChangedListener = null;
    }

}
