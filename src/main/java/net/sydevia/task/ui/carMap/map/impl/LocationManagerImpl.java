/*
 * Wraps AMap's location client for continuous high-accuracy positioning and passes each result on
 * to registered listeners. create builds the client, sets its options and creates the listener
 * list, so it must run before startLocation, stopLocation or addLocationListener; destroy releases
 * the client. Every callback records its error code and keeps the location only when that code is
 * 0. Each result is then passed to the listeners unless forwarding was switched off with
 * canLocation(false).
 */
package net.sydevia.task.ui.carMap.map.impl;

import android.content.Context;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.concurrent.CopyOnWriteArrayList;

import net.sydevia.task.frame.base.BaseApplication;
import net.sydevia.task.ui.carMap.map.location.LocationManager;
import net.sydevia.task.utils.MLog;

/**
 * 定位管理实现类
 *
 */
public class LocationManagerImpl implements LocationManager {

    private AMapLocationClientOption mLocationOption = null;
    private AMapLocationListener mLocationListener;
    private AMapLocationClient mLocationClient;
    /**
     * Copy-on-write list, so a listener can add or remove listeners while a callback is iterating
     * without breaking the loop.
     */
    private CopyOnWriteArrayList<LocationListener> fnLocationListeners;
    private Context mContext;
    /**
     * Last successful fix. It stays unchanged when later callbacks fail, so it can be older than
     * the current error code suggests.
     */
    private Location mLocationInfo;
    /**
     * Starts at 0, so before the first callback isLocationValid returns true while
     * getLastestLocation still returns null.
     */
    private int mLocationErrorCode;
    private static boolean firstLocation = true;
    /**
     * Gates only the forwarding to listeners; the stored fix and error code are still updated
     * while it is false.
     */
    private boolean canLocation = true;

    @Override
    public void create() {
        mContext = BaseApplication.getApp();
        //初始化定位客户端
        mLocationClient = new AMapLocationClient(mContext);
        //回调监听器
        mLocationListener = new MLocationListener();
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //设置定位参数
        mLocationOption = getDefaultOption();
        mLocationClient.setLocationOption(mLocationOption);
        fnLocationListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * 默认的定位参数
     *
     * @return
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        // Results arrive every 3000 ms until stopLocation is called, because single-shot mode is
        // turned off below.
        mOption.setInterval(3000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        return mOption;
    }


    private class MLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            mLocationErrorCode = amapLocation.getErrorCode();
            if (mLocationErrorCode == 0) {
                mLocationInfo = amapLocation;
            } else {
                MLog.e("location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo() + ", detail:" + amapLocation.getLocationDetail());
            }
            // Failed results are forwarded too, with their non-zero code, so listeners must check
            // errorCode before using the location.
            if (fnLocationListeners != null && fnLocationListeners.size() > 0) {
                if (canLocation) {
                    for (LocationListener locationListener : fnLocationListeners) {
                        locationListener.onLocationChange(mLocationErrorCode, amapLocation);
                    }
                }
            }
        }
    }


    @Override
    public void stopLocation() {
        mLocationClient.stopLocation();//停止定位
    }

    @Override
    public void destroy() {
        if (null != mLocationClient) {
            mLocationClient.onDestroy();//销毁定位客户端。
            mLocationClient = null;
            mLocationClient = null;
        }
    }

    @Override
    public void startLocation() {
        mLocationClient.startLocation();//启动定位
    }

    @Override
    public void addLocationListener(LocationListener locationListener) {
        // Null and duplicates are ignored, so each listener is called at most once per result.
        if (locationListener != null && !fnLocationListeners.contains(locationListener)) {
            fnLocationListeners.add(locationListener);
        }
    }

    @Override
    public void removeLocationListener(LocationListener locationListener) {
        if (locationListener != null && fnLocationListeners.contains(locationListener)) {
            fnLocationListeners.remove(locationListener);
        }
    }

    @Override
    public Location getLastestLocation() {
        return mLocationInfo;
    }

    @Override
    public boolean isLocationValid() {
        // Reflects only the most recent callback, not whether mLocationInfo holds a fix.
        return mLocationErrorCode == 0;
    }

    @Override
    public int getErrorCode() {
        return mLocationErrorCode;
    }

    public void canLocation(boolean canLocation) {
        this.canLocation = canLocation;
    }
}
