/*
 * Shows a pin and an address bubble over the map centre, and looks up the centre's address
 * whenever the camera comes to rest. The call order is: loadView inflates the views, setMapManager
 * supplies the map manager, and create sets up the geocoder and listener and shows the pin. After
 * that, start and pause add and remove this object as a camera listener, and destory clears the
 * state and hides the pin. While the camera moves the bubble is hidden. Once it stops, a new
 * lookup runs if the centre is more than 10 units from the last searched point; otherwise the old
 * bubble is shown again. A successful lookup makes the pin bounce, and the listener supplies the
 * bubble text.
 */
package net.sydevia.task.ui.carMap.map.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

import net.sydevia.task.R;
import net.sydevia.task.ui.carMap.map.MapManager;
import net.sydevia.task.ui.carMap.map.search.GeoSearcher;
import net.sydevia.task.ui.carMap.map.tools.MeasureHelper;

public class ScreenLocationPicker implements MapManager.CameraChangeListener {

    private View mContainer;
    private Context mContext;
    private ImageView mPickerView;
    private TextView mInfoWindow;
    private LocationPickedListener mLocationPickerListener;
    private MapManager mMapManager;
    private GeoSearcher mGeoSearcher;

    /**
     * Centre of the last lookup. It is null until the first lookup and again after destory, which
     * forces the next camera stop to search.
     */
    private LatLng mLatlng;
    private String mAddress;

    public ScreenLocationPicker(Context context) {
        mContext = context;
    }

    public void setMapManager(MapManager mapManager) {
        mMapManager = mapManager;
    }

    /**
     * Must run before the other methods, since they use the views found here. It is inflated
     * without a parent, so the caller sets the layout params.
     */
    public View loadView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.location_picker, null, false);
        mPickerView = view.findViewById(R.id.img_picker);
        mInfoWindow = view.findViewById(R.id.bubble_info_window);
        mContainer = view.findViewById(R.id.picker_container);
        return view;
    }

    public void create(LocationPickedListener locationPickedListener) {
        mGeoSearcher = new GeoSearcher(mContext);
        mLocationPickerListener = locationPickedListener;
        mContainer.setVisibility(View.VISIBLE);
    }

    public void start() {
        mMapManager.addCameraChangeListener(this);
    }

    public void pause() {
        mMapManager.removeCameraChangeListener(this);
    }

    public void destory() {
        pause();
        mLocationPickerListener = null;
        mContainer.setVisibility(View.GONE);
        mLatlng = null;
        mGeoSearcher = null;
        mAddress = null;
        mMapManager.removeCameraChangeListener(this);
    }

    public void setWindowInfo(String info) {
        if (mInfoWindow != null && info != null) {
            mInfoWindow.setText(info);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Hides the bubble while the map is dragged or animated, so it does not show an address
        // for a point that is no longer under the pin.
        if (mInfoWindow.getVisibility() == View.VISIBLE) {
            mInfoWindow.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        final LatLng latlng = cameraPosition.target;
        boolean success = true;
        if (mLatlng != null) {
            // 与上次地图中心距离过小，不必查询
            if (!(MeasureHelper.calculateDistance(mLatlng, latlng) > 10)) {
                success = true;
            } else {
                success = false;
            }
        } else {
            success = false;
        }
        if (!success) {
            search(latlng);
        } else {
            mInfoWindow.setVisibility(View.VISIBLE);
        }
    }

    private void search(final LatLng latlng) {
        // The centre is recorded before the result arrives, so later small moves are compared
        // against this point even if the lookup fails.
        mLatlng = latlng;
        mAddress = null;
        mGeoSearcher.reCoding(latlng, new GeoSearcher.ResCodingListener() {
            @Override
            public void onGetResult(int errorCode, String address) {

                // Only a successful result with an address makes the pin bounce. The listener
                // still hears about every result, including failures with their error code.
                if (errorCode == 0 && address != null) {
                    mAddress = address;
                    jump();
                }
                if (mLocationPickerListener != null) {
                    mLocationPickerListener.onLocationChanged(errorCode, address, latlng);
                    // A null from getInfo leaves the bubble text and visibility as they were.
                    if (mLocationPickerListener.getInfo(errorCode) != null) {
                        mInfoWindow.setText(mLocationPickerListener.getInfo(errorCode));
                        mInfoWindow.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without a listener there is no text to show, so the bubble is hidden.
                    mInfoWindow.setVisibility(View.GONE);
                }
            }
        });
    }


    private void jump() {
        if (mContainer == null) {
            return;
        }
        // Moves the pin vertically between 0 and half its own height upward. The interpolator
        // below shapes the timing so the pin starts near the raised position and falls back with
        // bounces.
        Animation a1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -.50f);
        a1.setInterpolator(new Interpolator() {
            float max = 0.99969804f;

            private float bounce(float t) {
                return t * t * 8.0f;
            }

            @Override
            public float getInterpolation(float t) {
                // _b(t) = t * t * 8
                // bs(t) = _b(t) for t < 0.3535
                // bs(t) = _b(t - 0.54719) + 0.7 for t < 0.7408
                // bs(t) = _b(t - 0.8526) + 0.9 for t < 0.9644
                // bs(t) = _b(t - 1.0435) + 0.95 for t <= 1.0
                // b(t) = bs(t * 1.1226)
                t *= 1.1226f;

                if (t < 0.3535f) {
                    t = bounce(t);
                } else if (t < 0.7408f) {
                    t = bounce(t - 0.54719f) + 0.7f;
                } else if (t < 0.9644f) {
                    t = bounce(t - 0.8526f) + 0.9f;
                } else {
                    t = bounce(t - 1.0435f) + 0.95f;
                }

                float d = max - t;
                return d > 1 ? 1 : d;

            }
        });
        a1.setDuration(1000);
        mContainer.startAnimation(a1);
    }

    public interface LocationPickedListener {
        int INIT = -1;

        void onLocationChanged(int errorCode, String address, LatLng latLng);

        String getInfo(int errorCode);
    }
}
