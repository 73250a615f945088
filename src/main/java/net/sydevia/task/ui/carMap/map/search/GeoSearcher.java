/*
 * Turns a LatLng into a short readable address through AMap reverse geocoding and reports the
 * outcome to a ResCodingListener as code 0, 1 or 2. reCoding starts an asynchronous query and
 * registers this object as the callback. onRegeocodeSearched then condenses the returned address
 * with getAddress. Results reach whichever listener was stored last.
 */
package net.sydevia.task.ui.carMap.map.search;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import net.sydevia.task.utils.MLog;

public class GeoSearcher implements GeocodeSearch.OnGeocodeSearchListener {
    private Context mContext;
    private ResCodingListener mResCodingListener;
    private CodingListener mCodingListener;

    public interface CodingListener {
        void onGetResult(int code, LatLng data);
    }

    public interface ResCodingListener {
        /**
         * @param code 0 获取地址成功  1 获取失败 2获取成功但地址为空
         */
        void onGetResult(int code, String data);
    }

    public GeoSearcher(Context context) {
        mContext = context;
    }

    public void reCoding(LatLng latLng, ResCodingListener listener) {
        // The listener is kept in a field, not passed with the query. A second call made before
        // the first result arrives redirects both results to the newer listener.
        mResCodingListener = listener;
        GeocodeSearch geoSearch = new GeocodeSearch(mContext);
        geoSearch.setOnGeocodeSearchListener(this);
        LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Searches within a radius of 200 around the point. The coordinates are given in AMap's
        // own coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        geoSearch.getFromLocationAsyn(query);
    }

    /**
     * Returns the first usable form in this order: the building name, then the first POI title
     * followed by "附近", then the formatted address with province and city stripped. Returns null
     * when all three are absent.
     */
    private String getAddress(RegeocodeAddress regeoCodeResult) {
        String formatAddress = null;
        if (!TextUtils.isEmpty(regeoCodeResult.getBuilding())) {
            formatAddress = regeoCodeResult.getBuilding();
            MLog.d("===========Building:" + formatAddress);
        } else if (regeoCodeResult.getPois() != null && regeoCodeResult.getPois().size() > 0) {
            PoiItem poiItem = regeoCodeResult.getPois().get(0);
            formatAddress = poiItem.getTitle() + "附近";
            MLog.d("===========PoiItem:" + poiItem.getTitle());
        } else if (regeoCodeResult.getFormatAddress() != null) {
            formatAddress = regeoCodeResult.getFormatAddress();
            String province = regeoCodeResult.getProvince();
            String city = regeoCodeResult.getCity();
            if (province != null && !province.equals("")) {
                // split treats the province as a regular expression, and the last piece is kept.
                // For example, "广东省深圳市南山区X路" gives "深圳市南山区X路", and the city step then leaves
                // "南山区X路". An address that is only the province splits to an empty array, so the
                // result becomes "".
                String[] sp = formatAddress.split(province);
                formatAddress = sp.length > 0 ? sp[sp.length - 1] : "";
            }
            if (city != null && !city.equals("")) {
                String[] sp = formatAddress.split(city);
                formatAddress = sp.length > 0 ? sp[sp.length - 1] : "";
            }
        }
        return formatAddress;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only code 1000 counts as success. Any other code returns without notifying the listener
        // at all. A successful result with an empty address is reported as code 2.
        if (i == 1000) {
            if (mResCodingListener != null) {
                if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                    String address = getAddress(regeocodeResult.getRegeocodeAddress());
                    if (!TextUtils.isEmpty(address)) {
                        mResCodingListener.onGetResult(0, address);
                    } else {
                        mResCodingListener.onGetResult(2, null);
                    }
                } else {
                    // 失败
                    mResCodingListener.onGetResult(1, null);
                }
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
    }
}
