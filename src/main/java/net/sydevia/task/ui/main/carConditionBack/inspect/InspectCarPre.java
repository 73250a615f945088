/*
 * Drives the car inspection screen: it loads a car's damage photos, opens screens to view or take
 * part photos, and reports the inspection task as complete. getCarDamage stores the task id, task
 * type and car id that openPicture, commit and the Bluetooth handlers later reuse, so it must run
 * first. commit either reports at once or connects over Bluetooth. In that case it registers on
 * EventBus for a connection event and then a command event; each handler unregisters, and the
 * chain ends in startTask. A successful report closes this screen and CarConditionBackActivity
 * through finish.
 */
package net.sydevia.task.ui.main.carConditionBack.inspect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.callback.CallBackListener;
import net.sydevia.task.data.InspectCarPicBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.base.BasePresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.ActivityManageUtils;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.bluetooth.BluetoothHelper;
import net.sydevia.task.frame.common.bluetooth.adapter.EventBlueCommand;
import net.sydevia.task.frame.common.bluetooth.adapter.EventBlueConnect;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.other.RequestCommonHandler;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.main.carConditionBack.CarConditionBackActivity;
import net.sydevia.task.ui.oil.CheWuTaskActivity;
import net.sydevia.task.utils.MLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InspectCarPre extends BasePresenter {

    /**
     * Used to build intents, start activities, show toasts and reach BluetoothHelper.
     */
    private Context mContext;
    /**
     * Must be an InspectCarActivity: getCarDamage and finish cast it to that type.
     */
    private BaseActivity mActivity;
    /**
     * taskID, taskType and carID are set only by getCarDamage and stay 0 until it runs.
     * openPicture, commit and both Bluetooth event handlers read them.
     */
    private int taskID;
    private int taskType;
    private int carID;

    public InspectCarPre(Context context, @NonNull UI view, BaseActivity mActivity) {
        super(context, view);
        this.mContext = context;
        this.mActivity = mActivity;
    }

    /**
     * Maps a car part tag to its mipmap drawable id. For example, tag 5 gives
     * car_right_front_wheel_new and tag 26 gives car_after_glass_new. Any tag outside 1 to 26
     * matches no case, so the method returns the initial 0, which is not a valid resource id.
     */
    public int getResid(int tag) {
        int resid = 0;
        switch (tag) {
            case 1: {//左后视镜
                resid = R.mipmap.car_left_mirror_new;
                break;
            }
            case 2: {//车前保险杠也叫前置
                resid = R.mipmap.car_front_bumper_new;
                break;
            }
            case 3: {//右后视镜
                resid = R.mipmap.car_right_mirror_new;
                break;
            }
            case 4: {//右前侧
                resid = R.mipmap.car_right_front_side_new;
                break;
            }
            case 5: {//右前轮
                resid = R.mipmap.car_right_front_wheel_new;
                break;
            }
            case 6: {//右前门
                resid = R.mipmap.car_right_front_door_new;
                break;
            }
            case 7: {//右后门
                resid = R.mipmap.car_right_after_door_new;
                break;
            }
            case 8: {//右后轮
                resid = R.mipmap.car_right_after_wheel_new;
                break;
            }
            case 9: {//右后侧
                resid = R.mipmap.car_right_after_side_new;
                break;
            }
            case 10: {//后杠
                resid = R.mipmap.car_after_bumper_new;
                break;
            }
            case 11: {//后备箱盖
                resid = R.mipmap.car_trunk_cap_new;
                break;
            }
            case 12: {//左后侧
                resid = R.mipmap.car_left_after_side_new;
                break;
            }
            case 13: {//左后轮
                resid = R.mipmap.car_left_after_wheel_new;
                break;
            }
            case 14: {//左后门
                resid = R.mipmap.car_left_after_door_new;
                break;
            }
            case 15: {//左前门
                resid = R.mipmap.car_left_front_door_new;
                break;
            }
            case 16: {//左前轮
                resid = R.mipmap.car_left_front_wheel_new;
                break;
            }
            case 17: {//左前侧
                resid = R.mipmap.car_left_front_side_new;
                break;
            }
            case 18: {//发动机盖
                resid = R.mipmap.car_engine_cap_new;
                break;
            }
            case 19: {
                resid = R.mipmap.car_left_bridge;
                break;
            }
            case 20: {
                resid = R.mipmap.car_right_bridge;
                break;
            }
            case 21: {//左前灯
                resid = R.mipmap.car_left_front_lamp_new;
                break;
            }
            case 22: {//右前灯
                resid = R.mipmap.car_right_front_lamp_new;
                break;
            }
            case 23: {//左后灯
                resid = R.mipmap.car_left_after_lamp_new;
                break;
            }
            case 24: {//右后灯
                resid = R.mipmap.car_right_after_lamp_new;
                break;
            }
            case 25: {//前挡风玻璃
                resid = R.mipmap.car_front_glass_new;
                break;
            }
            case 26: {//后挡风玻璃
                resid = R.mipmap.car_after_glass_new;
                break;
            }
        }

        return resid;
    }

    /**
     * 请求车辆损伤照片
     */
    public void getCarDamage(int taskID, int taskType, int carID) {
        // Stores the ids before the request, so later openPicture and commit calls use this task
        // and car even if the request fails.
        this.taskID = taskID;
        this.taskType = taskType;
        this.carID = carID;
        // The parameters are concatenated directly onto what completeUrl returns, with no
        // separator added here. With taskID 7, taskType 2 and carID 30, the appended text is
        // task_id=7&task_type=2&car_id=30.
        String url = RequestCommonHandler.completeUrl("/car/get-car-damage")
                + "task_id=" + taskID
                + "&task_type=" + taskType
                + "&car_id=" + carID;
        // The anonymous TypeToken subclass keeps the full generic type, so the body is parsed as a
        // list of InspectCarPicBean wrapped in FNResponseData.
        Type type = new TypeToken<FNResponseData<List<InspectCarPicBean>>>() {
        }.getType();
        // The dialog is hidden in both callbacks, so it does not stay up on failure.
        showProgressDialog();
        VolleyRequestUtils.requestDataGet(url, type, new IDataSource.LoadDataCallback<List<InspectCarPicBean>>() {
            @Override
            public void onDataLoaded(List<InspectCarPicBean> carPicBeans) {
                // Passes the loaded list unchanged to the activity for display, after the dialog
                // is closed.
                hideProgressDialog();
                ((InspectCarActivity) mActivity).updataUI(1, "", carPicBeans);
            }

            // Errors only close the dialog; the screen is not updated and no message is shown.
            @Override
            public void onError(int errorNum, String msg) {
                hideProgressDialog();
            }
        });
    }

    /**
     * 完成标记为完成
     */
    public void commit(String carAddress) {
        if (TextUtils.isEmpty(carAddress)) {//没有配置车辆mac地址,标记完成的时候不通过蓝牙发送校验
            startTask(taskID, taskType, 0);
        } else {
            // Bluetooth is tried only when BluetoothHelper's static instance is already non-null.
            // The else branch below reports completion without it.
            if (BluetoothHelper.blueToothInstance != null) {
                BluetoothHelper.blueToothInstance.setCarAddress(carAddress);
                // Registers before connecting so this presenter can receive the EventBlueConnect
                // event handled below. The check avoids EventBus throwing on a second
                // registration.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                // This dialog is hidden only in startTask's callbacks, once one of the paths below
                // reaches startTask.
                showProgressDialog();
                // The first callback reports completion with flag 0. The second opens Bluetooth
                // through the activity when it gets a success. Which outcome triggers each
                // callback is decided inside BluetoothHelper.
                BluetoothHelper.get(mContext).tryToConnectBlueTooth(true, new CallBackListener() {
                    @Override
                    public void callBack() {
                        startTask(taskID, taskType, 0);
                    }
                }, new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean result) {
                        BluetoothHelper.get(mContext).openBluetooth(mActivity);
                    }
                });
            } else {//蓝牙还没初始化,直接标记完成
                startTask(taskID, taskType, 0);
            }
        }
    }

    /**
     * 上报
     */
    private void startTask(int taskID, int taskType, int carInfoSend) {
        // carInfoSend is 1 only when the Bluetooth commands succeeded. Every other path from
        // commit passes 0.
        showProgressDialog();
        TaskRequest.startTask(taskID, taskType, carInfoSend, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                hideProgressDialog();
                // On success the whole inspection flow is closed through finish.
                finish();
            }

            @Override
            public void onError(int errorNum, String msg) {
                hideProgressDialog();
                // On failure the server message is shown and the screen stays open, so commit can
                // be called again.
                MToast.makeText(mContext, msg, 0).show();
            }
        });
    }

    /**
     * 完成
     */
    public void finish() {
        ((InspectCarActivity) mActivity).finish();
        // Also asks ActivityManageUtils to finish CarConditionBackActivity before the event is
        // posted.
        ActivityManageUtils.getInstance().finishActivity(CarConditionBackActivity.class);
        EventBus.getDefault().post(new BaseEventMsg(1102));
    }

    /**
     * 查看或拍摄部位照片
     */
    public void openPicture(boolean isUpdata, String lable, int partID, String pic) {
        // isUpdata picks the screen. True opens ShowInspectPicActivity with the existing photo URL
        // and from_where 1. False opens TakePhotoStyleTwoActivity with only the name and ids.
        Intent carIntent = new Intent(mContext, isUpdata ? ShowInspectPicActivity.class : TakePhotoStyleTwoActivity.class);
        carIntent.putExtra("name", lable);
        // The ids come from the last getCarDamage call, not from parameters.
        carIntent.putExtra("task_id", taskID);
        carIntent.putExtra("task_type", taskType);
        carIntent.putExtra("car_id", carID);
        carIntent.putExtra("p_id", partID);
        if (isUpdata) {
            carIntent.putExtra("pic_url", pic);
            carIntent.putExtra("from_where", 1);
        }
        mContext.startActivity(carIntent);
    }

    /**
     * Works like the single-photo overload but sends several photo URLs as a string ArrayList
     * under pic_url. When isUpdata is true, the cast requires pic to be an ArrayList; any other
     * List implementation throws ClassCastException.
     */
    public void openPicture(boolean isUpdata, String lable, int partID, List<String> pic) {
        Intent carIntent = new Intent(mContext, isUpdata ? ShowInspectPicActivity.class : TakePhotoStyleTwoActivity.class);
        Bundle bundle = new Bundle();
        carIntent.putExtra("name", lable);
        carIntent.putExtra("task_id", taskID);
        carIntent.putExtra("task_type", taskType);
        carIntent.putExtra("car_id", carID);
        carIntent.putExtra("p_id", partID);
        if (isUpdata) {
            bundle.putStringArrayList("pic_url", (ArrayList<String>) pic);
            carIntent.putExtra("from_where", 1);
        }
        // putExtras merges the bundle into the intent, so when isUpdata is false the empty bundle
        // adds nothing.
        carIntent.putExtras(bundle);
        mContext.startActivity(carIntent);
    }

    /**
     * 打开车务任务页面
     */
    public void startRearTask(int taskId, int taskType, String mac, String carAddress) {
        // Opens CheWuTaskActivity for the given task, with going home disabled and flags marking
        // that it came from inspection. Unlike openPicture, it uses the ids passed in, not the
        // stored ones.
        Intent takePhotoIntent = new Intent(mContext, CheWuTaskActivity.class);
        takePhotoIntent.putExtra("car_address", carAddress);
        takePhotoIntent.putExtra("mac", mac);
        takePhotoIntent.putExtra("task_id", taskId);
        takePhotoIntent.putExtra("task_type", taskType);
        takePhotoIntent.putExtra("canGoHome", false);
        takePhotoIntent.putExtra("fromInspect", true);
        takePhotoIntent.putExtra("from_where", 1);
        mContext.startActivity(takePhotoIntent);
    }

    /**
     * Handles the Bluetooth connection result on the main thread. Priority 100 makes it run before
     * lower-priority subscribers of the same event.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueConnect eventBlueConnect) {
        // Unregisters first, so this presenter handles only one connection event per registration.
        EventBus.getDefault().unregister(this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        Log.e("blueToothTag", "蓝牙连接状态：" + eventBlueConnect.isResult());
        // A failed connection still reports completion, with carInfoSend 0.
        if (!eventBlueConnect.isResult()) {
            MLog.e("蓝牙连接失败");
            startTask(taskID, taskType, 0);
        } else {
            Log.e("blueToothTag", "commands 认证指令成功!");
            // Registers again so the command result reaches the EventBlueCommand handler below.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // The guard thread started here is destroyed again by the command handler.
            BluetoothHelper.get(mContext).startGuardThread(2, 10);
            // Runs the command list stored on the current user's command bean, passing this
            // presenter along.
            BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get().getCommandBean().getExcuteCommends(), 0, this, null, 4);
        }
    }

    /**
     * Ends the Bluetooth flow. It unregisters, stops the guard thread and reports completion with
     * carInfoSend 1 if the commands succeeded, otherwise 0.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueCommand event) {
        EventBus.getDefault().unregister(this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        Log.e("blueToothTag", "指令执行状态：" + event.isResult());
        startTask(taskID, taskType, event.isResult() ? 1 : 0);
    }
}
