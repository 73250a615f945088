/*
 * Map screen that puts a custom title bar, a text header and a collapsible panel over the base
 * map, then plans routes over fixed points. Once the views exist, the panel toggles between a
 * height of 250 and the height it measured at that moment. Each location update centers the camera
 * on the user's position only the first time, then starts a ride route search from start to take
 * and a driving route search from take to send. Each route callback removes the matching earlier
 * polyline, if one is set.
 */
package net.sydevia.task.ui.main.home;

import android.location.Location;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.Path;
import com.amap.api.services.route.RidePath;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.frame.base.BaseMapActivity;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.map.RouteLineListener;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.frame.widget.ShrinkLayout;

public class TestActivity extends BaseMapActivity {
    private ShrinkLayout shrinkLayout;
    /**
     * Fixed route endpoints: the ride route runs start to take, the driving route runs take to
     * send.
     */
    private LatLng take=new LatLng(39.982671,116.362498);
    private LatLng send=new LatLng(39.976883,116.355546);
    private LatLng start=new LatLng(39.982595,116.367034);
    private Polyline takeLine;
    private Polyline sendLine;
    @Override
    public void initTitle(FNTopBar topBar) {
        topBar.initBarRight(this,"测试",R.mipmap.back,R.mipmap.more_content,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                MToast.makeText(TestActivity.this,"打开弹窗",Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    public void initExtraFrameLayout(FrameLayout frameTop, FrameLayout contentFrameLayout) {
        TextView textView=new TextView(this);
        textView.setText("top布局");
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        frameTop.addView(textView);
        frameTop.setVisibility(View.VISIBLE);
        // Inflated with a null parent, so the layout_ attributes on the root of layout_test_shrink
        // are ignored when it is added to the content frame.
        shrinkLayout= (ShrinkLayout) LayoutInflater.from(this).inflate(R.layout.layout_test_shrink,null);
        contentFrameLayout.addView(shrinkLayout);

    }

    @Override
    public void viewComplete() {
        // The height is read once, when viewComplete runs, and becomes the expanded size in the
        // callback below.
        final int height=shrinkLayout.getMeasuredHeight();

        shrinkLayout.setShrinkCallbcak(new BooleanCallback() {
            @Override
            public void onSuccess(boolean data) {
                // true expands from 250 to the measured height, false collapses back. Example: a
                // measured height of 800 animates 250 to 800 on true and 800 to 250 on false.
                if (data) {
                    shrinkLayout.shrinkAnimator(250,height);
                }else{
                    shrinkLayout.shrinkAnimator(height,250);
                }

            }


        });

        showMapMarker();
    }

    @Override
    public void onLocationChange(Location location) {
        // hasInitLocation makes the camera follow only the first fix; later fixes leave the camera
        // where the user put it.
        if(!hasInitLocation){
            mapManager.animateCamera(User.get().getCurrentLatLng());
            hasInitLocation=true;
        }
        // Runs on every location update, so each fix starts two new route searches.
        mapManager.startRideRouteSearch(start, take, true, new RouteLineListener() {
            @Override
            public void onCalculateFinish(int ret, int tbS, int trS, Path path) {
                // The cast assumes the ride search always reports a RidePath; the driving callback
                // below assumes a DrivePath in the same way.
                RidePath ridePath=(RidePath)path;
                if(takeLine!=null)
                    takeLine.remove();
            }
        });
        mapManager.startDriverRouteSearch(take, send, true, new RouteLineListener() {
            @Override
            public void onCalculateFinish(int ret, int tbS, int trS, Path path) {
                DrivePath rideRouteResult=(DrivePath)path;
                if(sendLine!=null)
                    sendLine.remove();
            }
        });
    }
    @Override
    public void clickView(@NonNull View v) {
        super.clickView(v);
        v.getId();
    }

    private void showMapMarker(){
    }
}
