package net.sydevia.task.frame.common.map.window;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * Info window of the task maps: a small white bubble with the marker's snippet (for example
 * "取车点  2.3km", set by MapManager.showInfoWindow).
 */
public class DispatchAdapter implements AMap.InfoWindowAdapter {
    private final Context context;

    public DispatchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        TextView bubble = new TextView(context);
        bubble.setText(marker.getSnippet());
        bubble.setTextColor(Color.BLACK);
        bubble.setBackgroundColor(Color.WHITE);
        bubble.setPadding(24, 12, 24, 12);
        return bubble;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
