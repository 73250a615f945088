/*
 * Starts the app's task, car and service screens, packing the arguments each one reads into Intent
 * extras under fixed string keys. Two starters use startActivityForResult with request codes 1003
 * and 1004, so they take an Activity and the result comes back to it; the rest only need a
 * Context. The key names written here must match what each started screen reads, so renaming a key
 * means changing both sides. The startCheWuAct overloads and startCheWuActNoTask share one set of
 * task keys and always set from_where to 2.
 */
package net.sydevia.task.frame.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.ui.main.carConditionBack.CarConditionBackActivity;
import net.sydevia.task.ui.main.useCarTask.userself.UserSelfTakeActivity;
import net.sydevia.task.ui.oil.CheWuTaskActivity;
import net.sydevia.task.ui.oil.cardetail.CarDetailActivity;
import net.sydevia.task.ui.oil.chewu.ChewuFromTroubleActivity;
import net.sydevia.task.ui.oil.chewu.ChewuNotaskActivity;
import net.sydevia.task.ui.oil.dispatch.DispatchActivity;
import net.sydevia.task.ui.oil.outfactory.CaroutMainActivity;
import net.sydevia.task.ui.serviceTask.ServiceTaskActivity;

/**
 * Description: 页面跳转相关
 */

public class SwitchHelper {
    /**
     * 填写车况表
     */
    public static void startCarCondition(Activity mContext, Bundle bundle) {
        // Request code 1003 identifies this screen's result in the caller's onActivityResult.
        Intent intent = new Intent(mContext, CarConditionBackActivity.class);
        // checkNullBundle supplies an empty Bundle, so a null argument still starts the screen,
        // just with no extras.
        intent.putExtras(checkNullBundle(bundle));
        mContext.startActivityForResult(intent, 1003);
    }

    /**
     * 用户自取车，还车
     */
    public static void startUserSelfTake(Activity mContext, Bundle bundle) {
        Intent intent = new Intent(mContext, UserSelfTakeActivity.class);
        intent.putExtras(checkNullBundle(bundle));
        // Request code 1004 keeps this result apart from the car condition screen's 1003.
        mContext.startActivityForResult(intent, 1004);
    }
    /**
     * Writes the shared task keys. The overload that takes task_sub_type opens the same screen
     * with the same keys plus rear_type.
     */
    public static void startCheWuAct(Context mContext, int id, int type, String imei, String car_plate, boolean isFormInspect, boolean canGoHome, String carAddress) {
        Intent intent = new Intent(mContext, CheWuTaskActivity.class);
        intent.putExtra("car_address", carAddress);
        intent.putExtra("task_id", id);
        intent.putExtra("task_type", type);
        intent.putExtra("mac", imei);
        intent.putExtra("car_plate", car_plate);
        intent.putExtra("fromInspect", isFormInspect);
        intent.putExtra("canGoHome", canGoHome);
        intent.putExtra("from_where", 2);
        mContext.startActivity(intent);
    }
    /**
     * Opens ChewuNotaskActivity and adds car_id and origin_count to the shared task keys.
     */
    public static void startCheWuActNoTask(Context mContext, int id, int type, String imei, String
            car_plate, boolean isFormInspect, boolean canGoHome, String carAddress, int carId,int originCount) {
        Intent intent = new Intent(mContext, ChewuNotaskActivity.class);
        intent.putExtra("car_address", carAddress);
        intent.putExtra("task_id", id);
        intent.putExtra("task_type", type);
        intent.putExtra("mac", imei);
        intent.putExtra("car_plate", car_plate);
        intent.putExtra("fromInspect", isFormInspect);
        intent.putExtra("canGoHome", canGoHome);
        intent.putExtra("from_where", 2);
        intent.putExtra("car_id",carId);
        intent.putExtra("origin_count",originCount);
        mContext.startActivity(intent);
    }

    /**
     * 去调度车辆
     */
    public static void startDispatch(Context mContext) {
        Intent intent = new Intent(mContext, DispatchActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 去出厂检验
     */
    public static void startCaroutMain(Context mContext) {
        Intent intent = new Intent(mContext, CaroutMainActivity.class);
        mContext.startActivity(intent);
    }
    /**
     * This overload opens ChewuFromTroubleActivity instead. The image list goes in through a
     * Bundle, and putExtras merges it with the extras already set, so task_img sits beside the
     * other keys.
     */
    public static void startCheWuAct(Context mContext, int id, int type, String imei, String car_plate, boolean isFormInspect, boolean canGoHome, String carAddress,ArrayList<String> imgList) {
        Intent intent = new Intent(mContext, ChewuFromTroubleActivity.class);
        intent.putExtra("car_address", carAddress);
        intent.putExtra("task_id", id);
        intent.putExtra("task_type", type);
        intent.putExtra("mac", imei);
        intent.putExtra("car_plate", car_plate);
        intent.putExtra("fromInspect", isFormInspect);
        intent.putExtra("canGoHome", canGoHome);
        intent.putExtra("from_where", 2);
        Bundle bundle =new Bundle();
        bundle.putStringArrayList("task_img",imgList);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    public static void startCheWuAct(Context mContext, int id, int type, String imei, String car_plate, boolean isFormInspect, boolean canGoHome, String carAddress,int task_sub_type) {
        Intent intent = new Intent(mContext, CheWuTaskActivity.class);
        intent.putExtra("car_address", carAddress);
        intent.putExtra("task_id", id);
        intent.putExtra("task_type", type);
        intent.putExtra("mac", imei);
        intent.putExtra("car_plate", car_plate);
        intent.putExtra("fromInspect", isFormInspect);
        intent.putExtra("canGoHome", canGoHome);
        intent.putExtra("from_where", 2);
        intent.putExtra("rear_type",task_sub_type);
        mContext.startActivity(intent);
    }

    /**
     * Returns the given Bundle itself when it is non-null, otherwise a new empty one.
     */
    private static Bundle checkNullBundle(Bundle bundle) {
        Bundle data = bundle;
        if (bundle == null)
            data = new Bundle();
        return data;
    }

    /**
     * Uses its own car_detail_ prefixed keys and passes the plate as the screen title.
     */
    public static void openCarDetail(Context mContext, int task_id, int task_type, int car_id, String carPlate) {
        Intent intent = new Intent();
        intent.setClass(mContext, CarDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("car_detail_task_id", task_id);
        bundle.putInt("car_detail_car_id", car_id);
        bundle.putInt("car_detail_task_type", task_type);
        bundle.putString("car_detail_title", carPlate);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    public static void lookLastOrder(Context mContext, String carPlate) {
        MToast.makeText(mContext, "查看订单", Toast.LENGTH_SHORT).show();
    }

    /**
     * The values go in a Bundle, but under the same task_id and car_plate key names the task
     * starters use.
     */
    public static void goServiceTaske(Context mContext, int id, String carPlate) {
        Intent intent = new Intent(mContext, ServiceTaskActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("task_id", id);
        bundle.putString("car_plate", carPlate);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * The Intent is built from mContext but started through mActivity; a null bundle just adds no
     * extras.
     */
    public static void goToActivity(Context mContext, BaseActivity mActivity, Bundle bundle, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }
}
