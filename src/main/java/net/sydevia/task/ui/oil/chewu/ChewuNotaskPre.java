/*
 * Drives a vehicle-damage screen that gathers photos and then creates a rear task, either for a
 * given task or with no task. Camera results go into three single-photo slots or into an add-more
 * grid, and each accepted file is also added to mSubmitFiles, the one list that dealTask and
 * dealNoTask upload as multipart files. When a Bluetooth MAC is given, createTask (offline only)
 * and jumpTask register this presenter on EventBus and connect first. The two onEventMainThread
 * handlers then run the key's authentication and command lists and resume with a 0 or 1 result.
 * The isJump flag, set by the entry method, decides whether that resume path starts an existing
 * task or creates one, and switchActivity finally picks the next screen from taskType.
 */
package net.sydevia.task.ui.oil.chewu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.callback.CallBackListener;
import net.sydevia.task.callback.DeletePicCallback;
import net.sydevia.task.data.CommandBean;
import net.sydevia.task.data.ConfigBean;
import net.sydevia.task.data.SearchCarBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.ActivityManageUtils;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.bluetooth.BluetoothHelper;
import net.sydevia.task.frame.common.bluetooth.adapter.EventBlueCommand;
import net.sydevia.task.frame.common.bluetooth.adapter.EventBlueConnect;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.main.useCarTask.UseCarTaskActivity;
import net.sydevia.task.ui.oil.AddMorePicAdapter;
import net.sydevia.task.ui.oil.WashCarTaskActivity;
import net.sydevia.task.ui.oil.dispatch.BeforeDispatchActivity;
import net.sydevia.task.ui.oil.insurance.InsuranceActivity;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.MLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the task fields read by the request builders and the photo lists shared with the activity.
 * The activity passed in must be a ChewuNotaskActivity, because callbacks cast mActivity to it.
 */
public class ChewuNotaskPre extends BaseActivityPresenter {
    /**
     * Set by createTask or jumpTask and read later inside Bluetooth and network callbacks, so a
     * second entry call made before those callbacks fire changes the values they use.
     */
    private int taskID;
    private int taskType;
    private int carID;
    private String carPlate;
    private String rearType;
    private String location;
    private String description;
    /**
     * Decides whether dealTask adds task_id, task_type and blue_tooth, and whether its success
     * path goes straight home.
     */
    private boolean isOffline;
    private Context context;
    private BaseActivity mActivity;
    private AddMorePicAdapter mAddMorePicAdapter;

    /**
     * context refers to the same Context object that is passed to the superclass.
     */
    public ChewuNotaskPre(Context mContext, @NonNull UI mView, BaseActivity activity) {
        super(mContext, mView, activity);
        this.context = mContext;
        this.mActivity = activity;
    }

    // 车损添加更多图片适配器
    public void initAddMorePic(RecyclerView picList) {
        // The placeholder tile is added before any photo. Photos are later inserted at index 0, so
        // this tile always stays last in the grid.
        Bitmap picThumb = BitmapFactory.decodeResource(mContext.getResources(),
                R.mipmap.add_more_pic, null);
        mFromAddMoreBitmaps.add(picThumb);
        mAddMorePicAdapter = new AddMorePicAdapter(mContext,
                mFromAddMoreBitmaps, "more_pic_che_wu_notask");
        // Shows the photos as a grid of three columns.
        picList.setLayoutManager(new GridLayoutManager(mContext, 3));
        picList.setAdapter(mAddMorePicAdapter);
        // The grid position is used directly as an index into mSubmitFiles. Extra photos are added
        // at index 0 of both lists and slot photos at the end of mSubmitFiles, which keeps their
        // orders in step.
        mAddMorePicAdapter.setCallback(new DeletePicCallback() {
            @Override
            public void delete(int pos) {
                mSubmitFiles.remove(pos);
            }
        });
    }

    public List<File> getPicList() {
        return picList;
    }

    /**
     * Builds the spinner values from the configured rear types in the LinkedHashMap's insertion
     * order. It shows a toast and returns null when the config has not been loaded, so callers
     * must handle null.
     */
    public List<String> initChewuTypeData() {

        LinkedHashMap<String, String> rearTypeData = ConfigBean.getRearTypeData();
        if (rearTypeData == null) {
            MToast.makeText(context, "获取配置信息失败，请点击返回键重新进入", Toast.LENGTH_SHORT).show();
            return null;
        }
        Set<String> keys = rearTypeData.keySet();
        for (String key : keys) {
            String value = rearTypeData.get(key);
            // Three fixed type values are left out, so the user can't pick them on this screen.
            if (!value.equals("车辆出厂") && !value.equals("车辆保险") && !value.equals("车辆事故")) {
                mChewuTypeData.add(value);
            }
        }
        return mChewuTypeData;
    }

    /**
     * Hands the matches to the activity's updateSearchContent. On error it passes null after the
     * toast, so the activity must accept null as well as a list.
     */
    public void sendSearchRequest(String carPlate, String type) {
        TaskRequest.carPlateSearch(carPlate, type, new IDataSource.LoadDataCallback<List<SearchCarBean>>() {
            @Override
            public void onDataLoaded(List<SearchCarBean> data) {
                ((ChewuNotaskActivity) mActivity).updateSearchContent(data);
            }

            @Override
            public void onError(int errorCode, String message) {
                MToast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                ((ChewuNotaskActivity) mActivity).updateSearchContent(null);
            }
        });
    }

    private List<Bitmap> mDatas = new ArrayList<>();
    private List<File> picList = new ArrayList<>();
    private List<String> mChewuTypeData = new ArrayList<>();

    // 3类车损图片的位图
    public List<Bitmap> mAddFarBitmaps = new ArrayList<>();
    public List<Bitmap> mAddNearBitmaps = new ArrayList<>();
    public List<Bitmap> mAddCarDamageBitmaps = new ArrayList<>();
    // 添加更多图片适配器的数据
    public List<Bitmap> mFromAddMoreBitmaps = new ArrayList<>();
    // 3类车损图片文件
    public List<File> mAddFarFiles = new ArrayList<>();
    public List<File> mAddNearFiles = new ArrayList<>();
    public List<File> mAddCarDamageFiles = new ArrayList<>();
    /**
     * Holds only the latest add-more file, because it is cleared before each new one is added. It
     * is a staging list whose content is copied to the front of mSubmitFiles.
     */
    public List<File> mFromAddMoreFiles = new ArrayList<>();
    // 所有待上传的车损图片集合
    public List<File> mSubmitFiles = new ArrayList<>();


    public List<Bitmap> getmAddFarBitmaps() {
        return mAddFarBitmaps;
    }

    public List<Bitmap> getmAddNearBitmaps() {
        return mAddNearBitmaps;
    }

    public List<Bitmap> getmAddCarDamageBitmaps() {
        return mAddCarDamageBitmaps;
    }

    public List<File> getmAddFarFiles() {
        return mAddFarFiles;
    }

    public List<File> getmAddNearFiles() {
        return mAddNearFiles;
    }

    public List<File> getmAddCarDamageFiles() {
        return mAddCarDamageFiles;
    }

    // 清空对应的列表中的图片
    public void clearFile(int picFrom) {
        // picFrom uses the same slot numbers as onPhotoResult: 1, 2 or 3. Any other value does
        // nothing. The slot's bitmap list is not touched.
        switch (picFrom) {
            case 1:
                if (mAddFarFiles != null && mSubmitFiles != null) {
                    // Files are removed from the upload set only when every file of the slot is
                    // still in it. The slot list itself is cleared in either case.
                    if (mSubmitFiles.containsAll(mAddFarFiles)) {
                        mSubmitFiles.removeAll(mAddFarFiles);
                    }
                    mAddFarFiles.clear();
                }
                break;
            case 2:
                if (mAddNearFiles != null && mSubmitFiles != null) {
                    if (mSubmitFiles.containsAll(mAddNearFiles)) {
                        mSubmitFiles.removeAll(mAddNearFiles);
                    }
                    mAddNearFiles.clear();
                }
                break;
            case 3:
                if (mAddCarDamageFiles != null && mSubmitFiles != null) {
                    if (mSubmitFiles.containsAll(mAddCarDamageFiles)) {
                        mSubmitFiles.removeAll(mAddCarDamageFiles);
                    }
                    mAddCarDamageFiles.clear();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Slots 1 to 3 each hold a single file: the slot's list is cleared and the new file put in.
     * The old file leaves mSubmitFiles and the new one is appended to it, and its bitmap replaces
     * the slot's bitmap list. Each slot uses a fixed file name. Slot 4 feeds the add-more grid instead.
     */
    public void onPhotoResult(boolean isTrue, Intent data, int picFrom) {
        switch (picFrom) {
            case 1:
                new CameraResultUtils(mContext).onPhotoResult(isTrue, data, "chewu_add_far.jpg", new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        if (mAddFarFiles != null) {
                            mSubmitFiles.removeAll(mAddFarFiles);
                            mAddFarFiles.clear();
                        }
                        // The list was just cleared, so this leaves the new file as the slot's
                        // only entry.
                        mAddFarFiles.add(0, file);
                        // At this point the slot list holds only the new file, so exactly one file
                        // is appended to the upload set.
                        mSubmitFiles.addAll(mAddFarFiles);
                        Bitmap addFar = BitmapFactory.decodeFile(file.getPath());
                        mAddFarBitmaps.clear();
                        mAddFarBitmaps.add(0, addFar);
                        ((ChewuNotaskActivity) mActivity).takePicResult(addFar, ((ChewuNotaskActivity) mActivity).picFrom);
                    }
                });
                break;
            case 2:
                new CameraResultUtils(mContext).onPhotoResult(isTrue, data, "chewu_add_near.jpg", new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        if (mAddNearFiles != null) {
                            mSubmitFiles.removeAll(mAddNearFiles);
                            mAddNearFiles.clear();
                        }
                        mAddNearFiles.add(0, file);
                        mSubmitFiles.addAll(mAddNearFiles);
                        Bitmap addNear = BitmapFactory.decodeFile(file.getPath());
                        mAddNearBitmaps.clear();
                        mAddNearBitmaps.add(0, addNear);
                        ((ChewuNotaskActivity) mActivity).takePicResult(addNear, ((ChewuNotaskActivity) mActivity).picFrom);
                    }
                });
                break;
            case 3:
                new CameraResultUtils(mContext).onPhotoResult(isTrue, data, "chewu_add_car_damage.jpg", new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        if (mAddCarDamageFiles != null) {
                            mSubmitFiles.removeAll(mAddCarDamageFiles);
                            mAddCarDamageFiles.clear();
                        }
                        mAddCarDamageFiles.add(0, file);
                        mSubmitFiles.addAll(mAddCarDamageFiles);
                        Bitmap addCarDamage = BitmapFactory.decodeFile(file.getPath());
                        mAddCarDamageBitmaps.clear();
                        mAddCarDamageBitmaps.add(0, addCarDamage);
                        ((ChewuNotaskActivity) mActivity).takePicResult(addCarDamage, ((ChewuNotaskActivity) mActivity).picFrom);
                    }
                });
                break;
            case 4:
                // The file name comes from the adapter at the time the result arrives, so each
                // add-more photo can get its own name.
                String picName = mAddMorePicAdapter.getPicName();
                new CameraResultUtils(mContext).onPhotoResult(isTrue, data, picName, new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File file) {
                        if (mFromAddMoreFiles != null) {
                            // Clearing first makes the addAll below copy just this one file.
                            mFromAddMoreFiles.clear();
                        }
                        mFromAddMoreFiles.add(0, file);
                        // The file and its bitmap are both inserted at index 0, which keeps grid
                        // position and mSubmitFiles index matched. For example, after add-more
                        // photos A and then B, the bitmaps read B, A, placeholder and mSubmitFiles
                        // reads B, A, then the slot files.
                        mSubmitFiles.addAll(0, mFromAddMoreFiles);
                        Bitmap addCarDamage = BitmapFactory.decodeFile(file.getPath());
                        mFromAddMoreBitmaps.add(0, addCarDamage);
                        mAddMorePicAdapter.notifyDataSetChanged();
                    }
                });
            default:
                break;
        }
    }

    private List<Bitmap> multiBitmapsNew = new ArrayList<>();
    private List<File> multiFilesNew = new ArrayList<>();

    /**
     * The caller's lists are stored by reference, and then both are inserted at the front in their
     * own order. They must be the same length and matched by index. For example, a grid of [B,
     * placeholder] given bitmaps [x, y] becomes [x, y, B, placeholder], and mSubmitFiles gains the
     * two files in front of B's file.
     */
    public void onPhotoResultMulti(List<Bitmap> list, List<File> files) {
        this.multiBitmapsNew = list;
        this.multiFilesNew = files;
        mSubmitFiles.addAll(0, multiFilesNew);
        mFromAddMoreBitmaps.addAll(0, multiBitmapsNew);
        mAddMorePicAdapter.notifyDataSetChanged();
    }

    // 刷新添加更多图片适配器
    public void refreshAddMorePic(Bitmap addCarDamage) {
        // Only the shown bitmap is added here; mSubmitFiles is left unchanged.
        mFromAddMoreBitmaps.add(0, addCarDamage);
        mAddMorePicAdapter.notifyDataSetChanged();
    }

    /**
     * Stores every form value for dealTask, which may run later from a Bluetooth callback. The MAC
     * is used only when isOffline is true; online creation goes to dealTask(0) straight away.
     */
    public void createTask(int taskID, int taskType, String blueToothMac, boolean isOffline, String carNum,
                           String carLocation, String rearType, String taskIntroduce) {
        this.taskID = taskID;
        this.taskType = taskType;
        this.isOffline = isOffline;
        this.carPlate = carNum;
        this.location = carLocation;
        this.rearType = rearType;
        this.description = taskIntroduce;
        // Clearing isJump makes the Bluetooth event handlers resume with dealTask rather than
        // startTask.
        isJump = false;
        // 车损创建任务
        if (isOffline) {
            // 线下创建任务
            if (!TextUtils.isEmpty(blueToothMac)) {
                // The helper is created on first use, before the car address is set on it.
                if (BluetoothHelper.blueToothInstance == null) {
                    BluetoothHelper.initBluetoothHelper(mContext);
                }
                BluetoothHelper.blueToothInstance.setCarAddress(blueToothMac);
                // Registration has to come before the connection attempt, or the EventBlueConnect
                // result would not reach this presenter.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                showProgressDialog();
                // The first callback submits with a Bluetooth result of 0. The second asks the
                // activity to turn Bluetooth on.
                BluetoothHelper.get(mContext).tryToConnectBlueTooth(true,
                        new CallBackListener() {
                            @Override
                            public void callBack() {
                                dealTask(0);
                            }
                        },
                        new BooleanCallback() {
                            @Override
                            public void onSuccess(boolean bool) {
                                // 打开蓝牙
                                BluetoothHelper.get(mContext).openBluetooth((ChewuNotaskActivity) mActivity);
                            }
                        });
            } else {
                // Offline without a MAC, the task is created at once with a Bluetooth result of 0.
                dealTask(0);
            }
        } else {
            // 线上任务
            dealTask(0);
        }
    }

    /**
     * 创建无任务
     */
    public void createNoTask(boolean isOffline, int carID, String carLocation, String rearType, String taskIntroduce) {
        // Uses carID instead of a plate and never touches Bluetooth; isJump is cleared as in
        // createTask.
        this.isOffline = isOffline;
        this.carID = carID;
        this.location = carLocation;
        this.rearType = rearType;
        this.description = taskIntroduce;
        isJump = false;
        dealNoTask();
    }

    /**
     * Builds the same multipart request as dealTask but sends car_id and posts to the no-task
     * endpoint, with none of the task_id, task_type or blue_tooth fields.
     */
    private void dealNoTask() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("car_id", "" + carID);
        paramMap.put("car_address", location);
        // The spinner shows the display value, so it is turned back into its config key before it
        // is sent.
        paramMap.put("rear_type", ConfigBean.getKey(ConfigBean.getRearTypeData(), rearType));
        paramMap.put("offline", isOffline ? "1" : "0");
        paramMap.put("task_dec", description);
        HashMap<String, File> filesMap = new HashMap<>();
        // Every file in mSubmitFiles is sent, add-more photos first and slot photos after them,
        // each under an index key.
        for (int i = 0; i < mSubmitFiles.size(); i++) {
            filesMap.put("more_pic_che_wu" + i, mSubmitFiles.get(i));
        }
        TypeToken<FNResponseData<Object>> data = new TypeToken<FNResponseData<Object>>() {
        };
        showProgressDialog();
        VolleyRequestUtils.requestFiles(paramMap, filesMap, "car_img[]", "/task/create-rear-no-task", data.getType(), new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                hideProgressDialog();
                // On success every screen down to home is closed; on error the user stays on the
                // form.
                ActivityManageUtils.getInstance().finishAllToHome();
            }

            @Override
            public void onError(int errorCode, String message) {
                hideProgressDialog();
                MToast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Set by the entry method: true for jumpTask and false for createTask and createNoTask. It
     * picks which call each Bluetooth handler resumes with.
     */
    private boolean isJump = false;

    /**
     * 跳转任务
     *
     * @param blueToothMac
     * @param taskID
     * @param taskType
     */
    public void jumpTask(String blueToothMac, final int taskID, final int taskType) {
        // Same Bluetooth setup as createTask, but every outcome ends in startTask instead of
        // creating a task. Without a MAC it starts at once with a result of 0.
        isJump = true;
        this.taskID = taskID;
        this.taskType = taskType;
        if (!TextUtils.isEmpty(blueToothMac)) {
            if (BluetoothHelper.blueToothInstance == null) {
                BluetoothHelper.initBluetoothHelper(mContext);
            }

            BluetoothHelper.blueToothInstance.setCarAddress(blueToothMac);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            showProgressDialog();
            BluetoothHelper.get(mContext).tryToConnectBlueTooth(true,
                    new CallBackListener() {
                        @Override
                        public void callBack() {
                            startTask(taskID, taskType, 0);
                        }
                    },
                    new BooleanCallback() {
                        @Override
                        public void onSuccess(boolean bool) {
                            // 打开蓝牙
                            BluetoothHelper.get(mContext).openBluetooth((ChewuNotaskActivity) mActivity);
                        }
                    });
        } else {
            startTask(taskID, taskType, 0);
        }
    }


    /**
     * 蓝牙钥匙连接回调
     *
     * @param event
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueConnect event) {
        // The subscription is dropped first so that each registration gets one result. It is
        // registered again below only when more events are expected.
        EventBus.getDefault().unregister(this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        Log.e("blueToothTag", "蓝牙连接状态：" + event.isResult());
        // A failed connection does not stop the flow; it continues with a Bluetooth result of 0.
        if (!event.isResult()) {
            // 蓝牙连接失败，按无蓝牙结果"0"继续
            MLog.e("蓝牙连接失败");
            if (isJump) {
                startTask(taskID, taskType, 0);
            } else {
                dealTask(0);
            }
        } else {
            //  如果蓝牙钥匙连接上了
            CommandBean commandBean = User.get().getCommandBean();
            // 如果当前界面没有注册EventBus通道
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // 如果含有辅助秘钥，先执行认证指令
            if (!TextUtils.isEmpty(commandBean.getExcuteKey())) {
                BluetoothHelper.get(mContext)
                        .recursionExecuteCommandsKey(true,
                                commandBean.getExcuteKey(), commandBean.getExcuteKeyCommend(),
                                this, false);
            } else {
                // Without a key, the guard thread is started and the main command list runs
                // directly.
                BluetoothHelper.get(mContext).startGuardThread(2, 10);
                BluetoothHelper.get(mContext).recursionExecuteCommandsNew(commandBean
                        .getExcuteCommends(), 0, this, null, 5);
            }
        }
    }


    /**
     * 蓝牙指令执行回调
     *
     * @param event
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueCommand event) {
        // Unregistering first means only this one command result is handled unless a later step
        // registers again.
        EventBus.getDefault().unregister(this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        Log.e("blueToothTag", "指令执行状态：" + event.isResult());
        // An authentication result either falls back to 0 or chains to the main command list. Only
        // a main command result is turned into 1 or 0.
        if (event.isAbthResult()) {
            if (!event.isResult()) {
                Log.e("blueToothTag", "commands 认证指令失败!");
                // 认证指令失败
                if (isJump) {
                    startTask(taskID, taskType, 0);
                } else {
                    dealTask(0);
                }
            } else {
                Log.e("blueToothTag", "commands 认证指令成功!");
                // Registration is needed again so that the main command list's result is
                // delivered.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get().getCommandBean()
                        .getExcuteCommends(), 0, this, null, 5);
            }
        } else {
            // 指令集合执行返回结果
            MLog.e("blueToothTag", "蓝牙执行结果：" + event.isResult());

            // For example, a successful main command run with isJump true calls startTask(taskID,
            // taskType, 1); a failed run with isJump false calls dealTask(0).
            if (isJump) {
                startTask(taskID, taskType, event.isResult() ? 1 : 0);
            } else {
                // 传入蓝牙指令执行结果 "1是 0否"
                dealTask(event.isResult() ? 1 : 0);
            }
        }
    }


    /**
     * 创建线下 或线上的车损任务
     *
     * @param bluetoothResult
     */
    private void dealTask(int bluetoothResult) {
        // Posts the form, with task fields added only offline, and the files to the rear-creation
        // endpoint. The success path then picks where to go next.
        HashMap<String, String> paramMap = new HashMap<>();
        // The Bluetooth result is sent only for offline creation. Online calls pass 0, which is
        // not used.
        if (isOffline) {
            // 线下
            paramMap.put("task_id", "" + taskID);
            paramMap.put("task_type", "" + taskType);
            paramMap.put("blue_tooth", "" + bluetoothResult);
        }
        paramMap.put("car_plate", carPlate);
        paramMap.put("car_address", location);
        paramMap.put("rear_type", ConfigBean.getKey(ConfigBean.getRearTypeData(), rearType));
        paramMap.put("offline", isOffline ? "1" : "0");
        paramMap.put("task_dec", description);
        HashMap<String, File> filesMap = new HashMap<>();
        for (int i = 0; i < mSubmitFiles.size(); i++) {
            filesMap.put("more_pic_che_wu" + i, mSubmitFiles.get(i));
        }
        TypeToken<FNResponseData<Object>> data = new TypeToken<FNResponseData<Object>>() {
        };
        showProgressDialog();
        VolleyRequestUtils.requestFiles(paramMap, filesMap, "car_img[]", "/task/create-rear", data.getType(), new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                hideProgressDialog();
                // The activity's canGoHome flag takes precedence. Otherwise offline goes home,
                // online from inspect starts the task, and any other online case moves on by
                // taskType.
                if(((ChewuNotaskActivity)mActivity).canGoHome){
                    ActivityManageUtils.getInstance().finishAllToHome();
                }else {
                    if (isOffline) {
                        ActivityManageUtils.getInstance().finishAllToHome();
                    } else {
                        if (((ChewuNotaskActivity) mActivity).isFromInspect) {
                            // Uses the taskID and taskType stored by createTask, with a Bluetooth
                            // result of 0.
                            startTask(taskID, taskType, 0);
                        } else {
                            switchActivity(taskType);
                        }
                    }
                }

            }

            @Override
            public void onError(int errorCode, String message) {
                hideProgressDialog();
                MToast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 开始任务
     *
     * @param taskID
     * @param taskType
     */
    private void startTask(final int taskID, final int taskType, int blueToothResult) {
        // Reports the start with the given Bluetooth result. Only after the server accepts it does
        // switchActivity run, with this call's taskType.
        showProgressDialog();
        TaskRequest.startTask(taskID, taskType, blueToothResult, new IDataSource
                .LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                switchActivity(taskType);
            }

            @Override
            public void onError(int errorCode, String message) {
                hideProgressDialog();
                MToast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Read only by switchActivity, and only when taskType is 2. It stays 0 unless setRear_type is
     * called.
     */
    private int rear_type = 0;

    public void setRear_type(int rear_type) {
        this.rear_type = rear_type;
    }

    /**
     * 跳转下一个页面
     *
     * @param taskType
     */
    private void switchActivity(int taskType) {
        // The 1102 message is posted before the taskType check, so subscribers get it even when no
        // screen is kept.
        EventBus.getDefault().post(new BaseEventMsg(1102));
        switch (taskType) {
            case 0:
                ActivityManageUtils.getInstance().keepActivity(BeforeDispatchActivity.class);
                break;
            case 1:
                ActivityManageUtils.getInstance().keepActivity(UseCarTaskActivity.class);
                break;
            case 2:
                // 11 为保险类车务
                if (rear_type == 11) {
                    ActivityManageUtils.getInstance().keepActivity(InsuranceActivity.class);
                } else {
                    ActivityManageUtils.getInstance().keepActivity(CheWuTaskDetailActivity.class);
                }
                break;
            case 3:
                ActivityManageUtils.getInstance().keepActivity(WashCarTaskActivity.class);
                break;
            // For an unknown taskType no activity is kept, and the current screens stay as they
            // are.
            default:
                break;
        }
    }
}
