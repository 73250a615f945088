/*
 * Drives the vehicle inspection screen: getCarDamage loads the damage photo list for one task and
 * car and hands it to the UI. It also stores the task id, task type and car id that later calls
 * read, so it must run before commit, openPicture or the photo screens get real identifiers.
 * commit starts the task, first trying a Bluetooth connection to the car when an address is given;
 * a successful start closes this screen and the car condition screen. openPicture and
 * startRearTask open other screens with those identifiers as extras, and getResid maps a car part
 * number to its drawing.
 */
package net.sydevia.task.ui.main.carConditionBack.inspect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.callback.CallBackListener;
import net.sydevia.task.data.InspectCarPicBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.ActivityManageUtils;
import net.sydevia.task.frame.common.MToast;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//////// 验车界面 P层的逻辑
public class InspectFromCarDetailPre extends BaseActivityPresenter {

    /**
     * Activity that owns this presenter; finish and the Bluetooth enable request act on it.
     */
    private BaseActivity mActivity;
    private Context mContext;
    /**
     * Set only by getCarDamage; until then all three stay 0 and are sent as 0 in intents and in
     * startTask.
     */
    private int taskID;
    private int taskType;
    private int carID;

    public InspectFromCarDetailPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        mContext = context;
        mActivity = activity;
    }

    public void getCarDamage(int task_id, int task_Type, int car_id) {
        taskID = task_id;
        taskType = task_Type;
        carID = car_id;
        // Query parameters are appended directly to the string returned by completeUrl, with no
        // separator added here; for task 12, type 3 and car 7 the tail is
        // task_id=12&task_type=3&car_id=7.
        String url = RequestCommonHandler.completeUrl("/car/get-car-damage")
                + "task_id=" + task_id
                + "&task_type=" + task_Type
                + "&car_id=" + car_id;
        // The anonymous TypeToken subclass keeps the full generic type, so the response can be
        // parsed into a list of photo entries.
        Type type = new TypeToken<FNResponseData<List<InspectCarPicBean>>>() {
        }.getType();
        showProgressDialog();
        VolleyRequestUtils.requestDataGet(url, type, new IDataSource.LoadDataCallback<List<InspectCarPicBean>>() {
            @Override
            public void onDataLoaded(List<InspectCarPicBean> inspectCarPicBean) {
                hideProgressDialog();
                // Update code 1 carries the loaded list to the UI with an empty message.
                ui.update(1, "", inspectCarPicBean);
            }

            @Override
            public void onError(int error_code, String error_mess) {
                // On failure only the progress dialog is hidden, and the UI gets no update.
                hideProgressDialog();
            }
        });
    }

    /**
     * A null or empty address, or no Bluetooth helper instance, starts the task at once; otherwise
     * the task starts only from the connection success callback.
     */
    public void commit(String mCar_address) {//相当与接单,蓝牙判断及连接也在这里
        if (TextUtils.isEmpty(mCar_address)) {
            startTask(taskID, taskType, 0); // 无蓝牙跳过连接
        } else { //蓝牙连接逻辑
            //如果blueToothInstance为空就不进行连接
            if (BluetoothHelper.blueToothInstance != null) {
                BluetoothHelper.blueToothInstance.setCarAddress(mCar_address);//目标车的蓝牙地址
                // The check stops a second register when commit is called again, which EventBus
                // would reject with an exception.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                showProgressDialog();
                // The first callback runs once the connection is made and starts the task; the
                // second runs when Bluetooth is off and asks the activity to turn it on, without
                // starting the task.
                BluetoothHelper.get(mContext).tryToConnectBlueTooth(true, new CallBackListener() {
                    @Override
                    public void callBack() {
                        //蓝牙连接ok
                        startTask(taskID, taskType, 0);
                    }
                }, new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean success) {
                        //未打开蓝牙
                        BluetoothHelper.get(mContext).openBluetooth(mActivity);
                    }
                });
            } else startTask(taskID, taskType, 0); // 无蓝牙
        }
    }

    /**
     * The car status argument is 0 at every call in this class. On success the screens close
     * through finish; on error the server message is shown and the screen stays open.
     */
    private void startTask(int taskID, int taskType, int mCar_status) {
        showProgressDialog();
        TaskRequest.startTask(taskID, taskType, mCar_status, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object t) {
                hideProgressDialog();
                finish();
            }

            @Override
            public void onError(int errno, String errmsg) {
                hideProgressDialog();
                MToast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Closes this activity and any open car condition screen, then posts event code 1102 to
     * subscribers.
     */
    public void finish() {
        mActivity.finish();
        ActivityManageUtils.getInstance().finishActivity(CarConditionBackActivity.class);
        EventBus.getDefault().post(new BaseEventMsg(1102));
    }

    /**
     * Opens the viewer with one picture when isShow is true, or the capture screen otherwise; both
     * receive the name, the stored ids and p_id.
     */
    public void openPicture(boolean isShow, String name, int p_id, String mPic_url) {
        Intent intent;
        if (isShow) {
            intent = new Intent(mContext, ShowInspectPicActivity.class);
        } else {
            intent = new Intent(mContext, TakePhotoStyleTwoActivity.class);
        }
        intent.putExtra("name", name);
        intent.putExtra("task_id", taskID);
        intent.putExtra("task_type", taskType);
        intent.putExtra("car_id", carID);
        intent.putExtra("p_id", p_id);
        // The viewer reads pic_url as a string list, so the single address is wrapped in a
        // one-element list; from_where 1 makes the viewer offer deletion.
        if (isShow) {
            // 查看页按列表读取图片地址
            ArrayList<String> picUrls = new ArrayList<>();
            picUrls.add(mPic_url);
            intent.putStringArrayListExtra("pic_url", picUrls);
            intent.putExtra("from_where", 1);
        }
        mContext.startActivity(intent);
    }

    /**
     * The list variant only allows viewing. It passes from_where 2, so the viewer shows no delete
     * or reset control, and with isShow false it shows a toast instead of opening the capture
     * screen.
     */
    public void openPicture(boolean isShow, String name, int p_id, List<String> mPic_url) {
        Intent intent;
        if (isShow) {
            intent = new Intent(mContext, ShowInspectPicActivity.class);
        } else {
            intent = new Intent(mContext, TakePhotoStyleTwoActivity.class);
        }
        Bundle bundle = new Bundle();
        intent.putExtra("name", name);
        intent.putExtra("task_id", taskID);
        intent.putExtra("task_type", taskType);
        intent.putExtra("car_id", carID);
        intent.putExtra("p_id", p_id);
        if (isShow) {
            // The cast requires the caller to pass an ArrayList; any other List type throws
            // ClassCastException here.
            bundle.putStringArrayList("pic_url", (ArrayList<String>) mPic_url);
            intent.putExtra("from_where", 2);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else {
            MToast.makeText(mContext, "当前页面不可编辑", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueConnect event) {

    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueCommand event) {

    }

    /**
     * Opens the task screen for the given task and car with home navigation turned off and flags
     * marking that it was started from inspection.
     */
    public void startRearTask(int task_id, int task_type, String mMac, String mCar_address) {
        Intent intent = new Intent(mContext, CheWuTaskActivity.class);
        intent.putExtra("car_address", mCar_address);
        intent.putExtra("mac", mMac);
        intent.putExtra("task_id", task_id);
        intent.putExtra("task_type", task_type);
        intent.putExtra("canGoHome", false);
        intent.putExtra("fromInspect", true);
        intent.putExtra("from_where", 1);
        mContext.startActivity(intent);
    }

    /**
     * Maps part numbers 1 to 18 to car part drawings; for example 3 gives the right mirror image
     * and 18 the engine cover, and any other value returns 0.
     */
    public int getResid(int which_car) {
        int mResid = 0;
        switch (which_car) {
            case 1:
                mResid = R.mipmap.car_left_mirror;
                break;
            case 2:
                mResid = R.mipmap.car_front_bumper;
                break;
            case 3:
                mResid = R.mipmap.car_right_mirror;
                break;
            case 4:
                mResid = R.mipmap.car_right_front_side;
                break;
            case 5:
                mResid = R.mipmap.car_right_front_wheel;
                break;
            case 6:
                mResid = R.mipmap.car_right_front_door;
                break;
            case 7:
                mResid = R.mipmap.car_right_after_door;
                break;
            case 8:
                mResid = R.mipmap.car_right_after_wheel;
                break;
            case 9:
                mResid = R.mipmap.car_right_after_side;
                break;
            case 10:
                mResid = R.mipmap.car_after_bumper;
                break;
            case 11:
                mResid = R.mipmap.car_trunk_cap;
                break;
            case 12:
                mResid = R.mipmap.car_left_after_side;
                break;
            case 13:
                mResid = R.mipmap.car_left_after_wheel;
                break;
            case 14:
                mResid = R.mipmap.car_left_after_door;
                break;
            case 15:
                mResid = R.mipmap.car_left_front_door;
                break;
            case 16:
                mResid = R.mipmap.car_left_front_wheel;
                break;
            case 17:
                mResid = R.mipmap.car_left_front_side;
                break;
            case 18:
                mResid = R.mipmap.car_engine_cap;
                break;
        }
        return mResid;
    }

}
