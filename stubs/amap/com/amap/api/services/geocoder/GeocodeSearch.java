// Stand-in for the AMap SDK (search): geocoding offline; answers (code 1000) on the main looper, computed from the query.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static final int SUCCESS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main looper with the point's own coordinates as the address text, e.g. 30.5,
     * 114.25 gives 30.50000,114.25000, where AMap's service looks up a real address.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint p = query.point;
        String text = String.format(Locale.US, "%.5f,%.5f", p.getLatitude(), p.getLongitude());
        RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(text));
        handler.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, SUCCESS);
            }
        });
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        GeocodeResult result = new GeocodeResult(new ArrayList<>());
        handler.post(() -> {
            if (listener != null) {
                listener.onGeocodeSearched(result, SUCCESS);
            }
        });
    }
}
