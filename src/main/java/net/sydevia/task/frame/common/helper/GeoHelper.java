/*
 * Looks up coordinates for a place name with the map SDK's geocoder. getLatlon registers a
 * listener and then starts an asynchronous query with the trimmed name; when the result arrives,
 * the first matching address's adcode, latitude and longitude are written to the log. Nothing is
 * returned to the caller.
 */
package net.sydevia.task.frame.common.helper;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

public class GeoHelper {
    public static void getLatlon(Context context, String locationinfo) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            // Reverse lookups are never started by this method, so this callback stays empty.
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            }

            // Only rCode 1000 is handled; any other code ends silently, and a missing or empty
            // address list shows a toast instead.
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                //解析result获取坐标信息
                if (rCode == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        // Only the first address is used, even when the geocoder returns several
                        // matches.
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        double latitude = address.getLatLonPoint().getLatitude();
                        double longititude = address.getLatLonPoint().getLongitude();
                        LatLng paramLatLng = new LatLng(latitude, longititude);
                        String adcode = address.getAdcode();
                        Log.e("lgq地理编码",address.getAdcode()+"");

                        Log.e("lgq纬度latitude",latitude+"");

                        Log.e("lgq经度longititude",longititude+"");
                        Log.i("lgq", "dddwww====" + longititude);
                    } else {
                        Toast.makeText(context, "地名出错", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        //获取某个地点的编码，locationinfo为需要获取编码的名字
        GeocodeQuery query = new GeocodeQuery(locationinfo.trim(), "29");
        //异步获取
        geocoderSearch.getFromLocationNameAsyn(query);


    }
}
