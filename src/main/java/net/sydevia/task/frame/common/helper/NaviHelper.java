/*
 * Offers route navigation between two points by showing a map-choice dialog and, on a pick,
 * handing the coordinates and names to an external map app or to the in-app navigation screen.
 * startNavi builds the dialog, asks isPkgInstalled about each target package to decide which rows
 * stay visible, and wires each row to dismiss the dialog before calling the matching launcher.
 * Each external launcher turns the same inputs into an app-specific URI, binds a VIEW intent to
 * that app's package and shows a toast if the app cannot be found. The inner route passes the same
 * data as Bundle extras instead.
 */
package net.sydevia.task.frame.common.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;

import net.sydevia.task.R;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.ui.oil.innernavi.InnerNaviActivity;
import net.sydevia.task.utils.MLog;

public class NaviHelper {
    private static final String GAODE = "com.autonavi.minimap";
    private static final String BAIDU = "com.baidu.BaiduMap";
    private static final String TENGXUN = "com.tencent.map";

    /**
     * Travel-mode codes: GAODE receives the value unchanged in its t parameter, while the BAIDU
     * and TENGXUN launchers only compare it with TYPE_RIDE.
     */
    public static final int TYPE_DRIVE = 2;
    public static final int TYPE_RIDE = 3;
    public static final int TYPE_WALK = 4;

    /**
     * 弹出地图选择框进行导航
     * @param context 上下文对象
     * @param startLatlng 起点坐标
     * @param startName 起点名称
     * @param destLatlng 终点坐标
     * @param destName 终点名称
     * @param type 导航类型 TYPE_DRIVE、TYPE_RIDE、TYPE_WALK
     * @return 选择框，未安装可用地图时为null
     */
    public static CommonCustomDialog startNavi(Context context, LatLng startLatlng,
                                               String startName, LatLng destLatlng,
                                               String destName, int type) {
        Log.d("KIMLOG", "from:"+startLatlng+"    to:"+destLatlng);
        // The click listeners below capture this final reference, so each choice can dismiss the
        // dialog before it starts navigation.
        final CommonCustomDialog dialog = new CommonCustomDialog.Builder(context)
                .setView(R.layout.dialog_choose_map)
                .setWidthDp(266)
                .setLightLev(0.6f)
                .build();
        // Only the GAODE and BAIDU branches set this flag, and it alone decides whether the dialog
        // is shown or null is returned.
        boolean hasApp = false;
        View gaodeView = dialog.getView().findViewById(R.id.choose_map_gaode);
        if (isPkgInstalled(context, GAODE)) {
            hasApp = true;
            //高德
            gaodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    startNaviByGaode(context, startLatlng, startName, destLatlng, destName,
                            type);
                }
            });
        } else {
            gaodeView.setVisibility(View.GONE);
        }
        //百度
        View baiduView = dialog.getView().findViewById(R.id.choose_map_baidu);
        if (isPkgInstalled(context, BAIDU)) {
            hasApp = true;
            baiduView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    startNaviByBaidu(context, startLatlng, startName, destLatlng, destName, type);
                }
            });
        } else {
            baiduView.setVisibility(View.GONE);
        }
        //腾讯
        View tengxunView = dialog.getView().findViewById(R.id.choose_map_tengxun);
        if (isPkgInstalled(context, TENGXUN)) {
            tengxunView.setVisibility(View.GONE);
            tengxunView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    startNaviByTencent(context, startLatlng, startName, destLatlng, destName,
                            type);
                }
            });
        } else {
            tengxunView.setVisibility(View.GONE);
        }

        //内置导航
        View innerNaviView = dialog.getView().findViewById(R.id.choose_inner_navi);
        innerNaviView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startInnerNavi(context, startLatlng, startName, destLatlng, destName);
            }
        });
        // 3 equals TYPE_RIDE. Any other value, walk included, forces the row visible whatever the
        // layout default is.
        if(type == 3){
            //骑行时不提供内置导航
            innerNaviView.setVisibility(View.GONE);
        } else {
            innerNaviView.setVisibility(View.VISIBLE);
        }

        // The cancel button is wired only on this path. If neither app is found, the dialog is
        // never shown and the caller receives null, so callers must check the result before using
        // it.
        if(hasApp){
            dialog.getView().findViewById(R.id.dialog_cancel)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
            return dialog;
        } else {
            MToast.makeText(context,"本地未安装地图软件，请安装后重试",0).show();
            return null;
        }
    }



    /**
     * getPackageInfo throws NameNotFoundException for an unknown package. The empty catch turns
     * that into a null result, which is reported as false.
     */
    private static boolean isPkgInstalled(Context context, String pkg) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static void startNaviByGaode(Context context, LatLng startLatlng, String startName,
                                         LatLng destLatlng, String destName, int type) {
        // Without both points the method returns silently: nothing is launched and no toast is
        // shown, even though the dialog has already been dismissed.
        if (startLatlng == null || destLatlng == null) return;
        StringBuilder builder = new StringBuilder("androidamap://route?sourceApplication=net.sydevia.task");
            builder.append("&slat=").append(startLatlng.latitude);
            builder.append("&slon=").append(startLatlng.longitude);
            builder.append("&sname=").append(startName);

            builder.append("&dlat=").append(destLatlng.latitude);
            builder.append("&dlon=").append(destLatlng.longitude);
            builder.append("&dname=").append(destName);

            builder.append("&dev=0");
            builder.append("&m=2");
            builder.append("&t=").append(type);
            String uri = builder.toString();
            MLog.d("-------uri:"+uri);
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                // Binding the intent to one package skips the app chooser. If that package has no
                // matching activity, startActivity throws ActivityNotFoundException, which is
                // caught below.
                intent.setPackage(GAODE);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                MToast.makeText(context,"未安装高德地图",0).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    private static void startNaviByBaidu(Context context, LatLng startLatlng, String startName,
                                         LatLng destLatlng, String destName, int type) {
        if (startLatlng == null || destLatlng == null) return;
        // Only TYPE_RIDE selects riding. Every other value, TYPE_WALK included, yields driving.
        String typeStr = type==TYPE_RIDE ? "riding" : "driving";
        StringBuilder builder = new StringBuilder("bdapp://map/direction?origin=latlng:");
        builder.append(startLatlng.latitude).append(",");
        builder.append(startLatlng.longitude).append("|name:");
        builder.append(startName).append("&destination=latlng:");
        builder.append(destLatlng.latitude).append(",");
        builder.append(destLatlng.longitude).append("|name:");
        // coord_type declares the points to be GCJ-02, so the receiving app reads the coordinates
        // in that datum rather than its own.
        builder.append(destName).append("&coord_type=gcj02");
        builder.append("&mode=").append(typeStr).append("&src=net.sydevia.task");
        String uri = builder.toString();
        MLog.d("-------uri:"+uri);
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
            intent.setPackage(BAIDU);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            MToast.makeText(context,"未安装百度地图",0).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startNaviByTencent(Context context, LatLng startLatlng, String startName,
                                           LatLng destLatlng, String destName, int type) {
        if (startLatlng == null || destLatlng == null) return;
        // As with BAIDU, only TYPE_RIDE changes the mode, here to ride; all other values give
        // drive.
        String typeStr = type==TYPE_RIDE ? "ride" : "drive";
        StringBuilder builder = new StringBuilder("qqmap://routeplan?");
        builder.append("type=").append(typeStr);
        builder.append("&from=").append(startName);
        builder.append("&fromcoord=").append(startLatlng.latitude).append(",");
        builder.append(startLatlng.longitude);
        builder.append("&to=").append(destName).append("&tocoord=");
        builder.append(destLatlng.latitude).append(",");
        builder.append(destLatlng.longitude);
        builder.append("&policy=0");
        builder.append("&referer=net.sydevia.task");
        String uri = builder.toString();
        MLog.d("-------uri:"+uri);
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
            intent.setPackage(TENGXUN);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            MToast.makeText(context,"未安装腾讯地图",0).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startInnerNavi(Context context, LatLng startLatlng, String startName,
                                       LatLng destLatlng, String destName) {
        // Same null guard as the external launchers: with a missing point, the screen is simply
        // not opened.
        if (startLatlng == null || destLatlng == null) return;
        goToInnerNaviActivity(context, startLatlng, startName, destLatlng, destName);
    }

    private static void goToInnerNaviActivity(Context context, LatLng startLatlng, String startName,
                                              LatLng destLatlng, String destName) {
        Intent intent = new Intent();
        intent.setClass(context, InnerNaviActivity.class);
        // These four keys are the contract with the navigation screen. Anything reading the extras
        // must use the same names, and the LatLng values travel as Parcelables.
        Bundle bundle = new Bundle();
        bundle.putString("from_name", startName);
        bundle.putString("to_name", destName);
        bundle.putParcelable("from_latlng", startLatlng);
        bundle.putParcelable("to_latlng", destLatlng);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }




    /**
     * Every event method here is empty, and each custom-view getter returns null.
     */
    private static INaviInfoCallback naviInfoCallback = new INaviInfoCallback() {
        @Override
        public View getCustomNaviBottomView() {
            return null;
        }

        @Override
        public View getCustomNaviView() {
            return null;
        }

        @Override
        public View getCustomMiddleView() {
            return null;
        }

        @Override
        public void onInitNaviFailure() {

        }

        @Override
        public void onGetNavigationText(String s) {

        }

        @Override
        public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

        }

        @Override
        public void onArriveDestination(boolean b) {

        }

        @Override
        public void onStartNavi(int i) {

        }

        @Override
        public void onCalculateRouteSuccess(int[] ints) {

        }

        @Override
        public void onCalculateRouteFailure(int i) {

        }

        @Override
        public void onStopSpeaking() {

        }

        @Override
        public void onReCalculateRoute(int i) {

        }

        @Override
        public void onExitPage(int i) {

        }

        @Override
        public void onStrategyChanged(int i) {

        }

        @Override
        public void onArrivedWayPoint(int i) {

        }

        @Override
        public void onMapTypeChanged(int i) {

        }
    };






}
