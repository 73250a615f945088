/*
 * Collects task photos into three single-picture slots and an add-more grid, then submits a task
 * to the server with form fields and every collected file. Photo results flow through
 * onPhotoResult and onPhotoResultMulti into per-slot lists and into mSubmitFiles, which dealTask
 * uploads. createTask and jumpTask store the task state first. When Bluetooth info is given, they
 * register on EventBus and connect, and the two event handlers chain connect, optional key
 * authentication and command execution. The isJump flag then routes the outcome to dealTask
 * (create) or startTask (start), with 1 for executed commands and 0 otherwise. A successful
 * request ends in finishAllToHome or in switchActivity, which keeps one activity chosen by
 * taskType.
 */
package net.sydevia.task.ui.oil;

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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.callback.CallBackListener;
import net.sydevia.task.callback.DeletePicCallback;
import net.sydevia.task.data.CommandBean;
import net.sydevia.task.data.ConfigBean;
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
import net.sydevia.task.ui.oil.chewu.CheWuTaskDetailActivity;
import net.sydevia.task.ui.oil.dispatch.BeforeDispatchActivity;
import net.sydevia.task.ui.oil.insurance.InsuranceActivity;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.MLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheWuTaskActivityPresenter extends BaseActivityPresenter {
    /**
     * Grid adapter for add-more pictures; it is null until initAddMorePic runs, and case 4 of
     * onPhotoResult, onPhotoResultMulti and refreshAddMorePic all dereference it.
     */
    private AddMorePicAdapter mAddMorePicAdapter;
    private String carPlate;
    private String location;
    private String rearType;
    private String description;
    /**
     * Set by createTask; it decides whether dealTask sends task_id, task_type and blue_tooth, and
     * whether a successful create goes straight home.
     */
    private boolean isOffline;
    private int taskType;

    private Context context;
    private BaseActivity mActivity;
    private List<Bitmap> mDatas = new ArrayList<>();
    private List<File> picList = new ArrayList<>();
    /**
     * Filled by initChewuTypeData, which appends without clearing, so a second call adds the same
     * labels again.
     */
    private List<String> mChewuTypeData = new ArrayList<>();

    public List<File> getPicList() {
        return picList;
    }

    /**
     * Slot bitmaps get each new picture inserted at index 0 and are never cleared here, so index 0
     * is always the latest shot.
     */
    public List<Bitmap> mAddFarBitmaps = new ArrayList<>();
    public List<Bitmap> mAddNearBitmaps = new ArrayList<>();
    public List<Bitmap> mAddCarDamageBitmaps = new ArrayList<>();
    /**
     * Holds the grid's placeholder image added by initAddMorePic; new pictures go in front of it,
     * so the placeholder stays last.
     */
    public List<Bitmap> mFromAddMoreBitmaps = new ArrayList<>();
    /**
     * Far, near and damage file lists hold at most one file each, because each success clears the
     * list before adding.
     */
    public List<File> mAddFarFiles = new ArrayList<>();
    public List<File> mAddNearFiles = new ArrayList<>();
    public List<File> mAddCarDamageFiles = new ArrayList<>();
    public List<File> mFromAddMoreFiles = new ArrayList<>();
    /**
     * Every file to upload. Add-more files are inserted at the front, in the order of their
     * pictures, and slot files are appended, so an add-more picture's position is its index here.
     */
    public List<File> mSubmitFiles = new ArrayList<>();

    public CheWuTaskActivityPresenter(Context context, @NonNull UI mView, BaseActivity mActivity) {
        super(context, mView, mActivity);
        this.context = context;
        this.mActivity = mActivity;
    }

    /**
     * Must run before any add-more photo result. The delete callback removes mSubmitFiles at the
     * grid position, which only matches the right file while add-more files sit at the front of
     * mSubmitFiles in grid order.
     */
    public void initAddMorePic(RecyclerView recyclerView) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
            R.mipmap.add_more_pic, null);
        mFromAddMoreBitmaps.add(bitmap);
        mAddMorePicAdapter = new AddMorePicAdapter(mContext, mFromAddMoreBitmaps,
            "more_pic_che_wu");
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(mAddMorePicAdapter);
        mAddMorePicAdapter.setCallback(new DeletePicCallback() {
            @Override
            public void delete(int position) {
                mSubmitFiles.remove(position);
            }
        });
    }

    /**
     * Returns null and shows a toast when no rear-type config is loaded. Otherwise it returns the
     * config values in the map's insertion order, leaving out the three fixed labels tested below.
     */
    public List<String> initChewuTypeData() {

        LinkedHashMap<String, String> typeConfig = ConfigBean.getRearTypeData();
        if (typeConfig == null) {
            MToast.makeText(context, "获取配置信息失败，请点击返回键重新进入", Toast.LENGTH_SHORT).show();
            return null;
        }
        for (String key : typeConfig.keySet()) {
            String value = typeConfig.get(key);
            if (!value.equals("车辆出厂") && !value.equals("车辆保险") && !value.equals("车辆事故")) {
                mChewuTypeData.add(value);
            }
        }
        return mChewuTypeData;
    }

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

    /**
     * Undoes one slot (1 far, 2 near, 3 car damage) without touching its bitmaps. Example: far
     * [f], submit [m0, f] gives submit [m0] and far []. Slot files are removed from mSubmitFiles
     * only if all are present, but the slot list is cleared either way. Other codes do nothing.
     */
    public void clearFile(int requestCode) {
        switch (requestCode) {
            case 1:
                if (mAddFarFiles == null || mSubmitFiles == null) {
                    break;
                }
                if (mSubmitFiles.containsAll(mAddFarFiles)) {
                    mSubmitFiles.removeAll(mAddFarFiles);
                }
                mAddFarFiles.clear();
                break;
            case 2:
                if (mAddNearFiles == null || mSubmitFiles == null) {
                    break;
                }
                if (mSubmitFiles.containsAll(mAddNearFiles)) {
                    mSubmitFiles.removeAll(mAddNearFiles);
                }
                mAddNearFiles.clear();
                break;
            case 3:
                if (mAddCarDamageFiles == null || mSubmitFiles == null) {
                    break;
                }
                if (mSubmitFiles.containsAll(mAddCarDamageFiles)) {
                    mSubmitFiles.removeAll(mAddCarDamageFiles);
                }
                mAddCarDamageFiles.clear();
                break;
        }
    }

    /**
     * Request codes: 1 far, 2 near, 3 car damage, 4 add-more. Slots 1–3 keep only their latest
     * file, which replaces the old one at the end of mSubmitFiles. These slots also
     * require mActivity to be a CheWuTaskActivity.
     */
    public void onPhotoResult(boolean isResultOK, Intent data, int requestCode) {
        switch (requestCode) {
            case 1:
                // The fixed file name means each new far shot reuses the same file name; the
                // listener gets the saved file.
                new CameraResultUtils(mContext).onPhotoResult(isResultOK, data, "chewu_add_far.jpg",
                    new CameraResultUtils.OnSuccessListener() {
                        @Override
                        public void onSuccess(File localFile) {
                            // Dropping the previous far file from mSubmitFiles before clearing
                            // keeps one far file in the upload. Example: submit [m0, oldFar]
                            // becomes [m0, newFar].
                            if (mAddFarFiles != null) {
                                mSubmitFiles.removeAll(mAddFarFiles);
                                mAddFarFiles.clear();
                            }
                            // The list was just cleared, so this file becomes its only element and
                            // is appended after all add-more files.
                            mAddFarFiles.add(0, localFile);
                            mSubmitFiles.addAll(mAddFarFiles);
                            // The bitmap is decoded from the saved file and handed to the activity
                            // with its picFrom value; the cast fails if mActivity is another
                            // activity type.
                            Bitmap bitmap = BitmapFactory.decodeFile(localFile.getPath());
                            // 显示图片
                            mAddFarBitmaps.add(0, bitmap);
                            ((CheWuTaskActivity) mActivity).takePicResult(bitmap,
                                ((CheWuTaskActivity) mActivity).picFrom);
                        }
                    });
                break;
            case 2:
                new CameraResultUtils(mContext).onPhotoResult(isResultOK, data,
                    "chewu_add_near.jpg", new CameraResultUtils.OnSuccessListener() {
                        @Override
                        public void onSuccess(File localFile) {
                            // Same replacement as the far slot: the old near file leaves
                            // mSubmitFiles and the new one is appended at its end.
                            if (mAddNearFiles != null) {
                                mSubmitFiles.removeAll(mAddNearFiles);
                                mAddNearFiles.clear();
                            }
                            mAddNearFiles.add(0, localFile);
                            mSubmitFiles.addAll(mAddNearFiles);
                            Bitmap bitmap = BitmapFactory.decodeFile(localFile.getPath());
                            // 显示图片
                            mAddNearBitmaps.add(0, bitmap);
                            ((CheWuTaskActivity) mActivity).takePicResult(bitmap,
                                ((CheWuTaskActivity) mActivity).picFrom);

                        }
                    });
                break;
            case 3:
                new CameraResultUtils(mContext).onPhotoResult(isResultOK, data, "chewu_add_car_damage.jpg",
                    new CameraResultUtils.OnSuccessListener() {
                        @Override
                        public void onSuccess(File localFile) {
                            // Same replacement for the damage slot, so at most one damage file is
                            // ever uploaded.
                            if (mAddCarDamageFiles != null) {
                                mSubmitFiles.removeAll(mAddCarDamageFiles);
                                mAddCarDamageFiles.clear();
                            }
                            mAddCarDamageFiles.add(0, localFile);
                            mSubmitFiles.addAll(mAddCarDamageFiles);
                            Bitmap bitmap = BitmapFactory.decodeFile(localFile.getPath());
                            // 显示图片
                            mAddCarDamageBitmaps.add(0, bitmap);
                            ((CheWuTaskActivity) mActivity).takePicResult(bitmap,
                                ((CheWuTaskActivity) mActivity).picFrom);
                        }
                    });
                break;
            case 4:
                // The adapter supplies the target file name for this add-more shot.
                String strFileName = mAddMorePicAdapter.getPicName();
                new CameraResultUtils(mContext).onPhotoResult(isResultOK, data, strFileName,
                    new CameraResultUtils.OnSuccessListener() {
                        @Override
                        public void onSuccess(File localFile) {
                            // The list is cleared on each success, so it only ever carries the
                            // newest add-more file into mSubmitFiles.
                            if (mFromAddMoreFiles != null) {
                                mFromAddMoreFiles.clear();
                            }
                            mFromAddMoreFiles.add(0, localFile);
                            // Inserting at index 0 mirrors the bitmap insert below. Example: shots
                            // A then B give bitmaps [B, A, placeholder] and submit [B, A, slot
                            // files], so deleting grid position 0 removes B's file.
                            mSubmitFiles.addAll(0, mFromAddMoreFiles);
                            Bitmap bitmap = BitmapFactory.decodeFile(localFile.getPath());
                            // 显示图片
                            mFromAddMoreBitmaps.add(0, bitmap);
                            mAddMorePicAdapter.notifyDataSetChanged();
                        }
                    });
                break;
        }
    }

    private List<Bitmap> multiBitmapsNew = new ArrayList<>();
    private List<File> multiFilesNew = new ArrayList<>();

    /**
     * Inserts a whole batch at the front of both lists in the same order, so bitmaps and files
     * must have equal length and matching order to keep grid positions aligned with mSubmitFiles.
     */
    public void onPhotoResultMulti(List<Bitmap> bitmap, List<File> files) {
        multiBitmapsNew = bitmap;
        multiFilesNew = files;
        mSubmitFiles.addAll(0, multiFilesNew);
        mFromAddMoreBitmaps.addAll(0, multiBitmapsNew);
        mAddMorePicAdapter.notifyDataSetChanged();
    }

    /**
     * Only the grid bitmap is added here; mSubmitFiles is left unchanged.
     */
    public void refreshAddMorePic(Bitmap bitmap) {
        mFromAddMoreBitmaps.add(0, bitmap);
        mAddMorePicAdapter.notifyDataSetChanged();
    }

    private int taskID;

    /**
     * Stores every form field because dealTask may run later from an EventBus handler. Clearing
     * isJump routes Bluetooth outcomes to dealTask. Bluetooth is only attempted when offline and
     * bluetoothInfo is non-empty; every other path creates the task at once with blue_tooth 0.
     */
    public void createTask(int taskId, int taskType, String bluetoothInfo,
        boolean isOffline, String carPlate, String location, String rearType, String description) {
        isJump = false;
        this.taskID = taskId;
        this.taskType = taskType;
        this.isOffline = isOffline;
        this.carPlate = carPlate;
        this.location = location;
        this.rearType = rearType;
        this.description = description;
        if (isOffline) {//离线
            if (!TextUtils.isEmpty(bluetoothInfo)) {//有蓝牙需要连接
                // The helper is created lazily before its car address is set.
                if (BluetoothHelper.blueToothInstance == null) {
                    BluetoothHelper.initBluetoothHelper(mContext);
                }
                BluetoothHelper.blueToothInstance.setCarAddress(bluetoothInfo);
                // Registration must happen before connecting so the EventBlueConnect result
                // reaches this presenter.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                showProgressDialog();
                // The first callback falls back to creating the task with 0. The second asks the
                // helper to open Bluetooth through the activity.
                BluetoothHelper.get(mContext).tryToConnectBlueTooth(true, new CallBackListener() {
                    @Override
                    public void callBack() {
                        dealTask(0);
                    }
                }, new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean isSuccess) {
                        BluetoothHelper.get(mContext).openBluetooth(mActivity);
                    }
                });

            } else {//离线无蓝牙

                dealTask(0);
            }
        } else {
            dealTask(0);
        }
    }

    private boolean isJump = false;

    /**
     * Like createTask, but it starts an existing task. Setting isJump makes the Bluetooth handlers
     * call startTask instead of dealTask. Without Bluetooth info it starts the task at once with
     * 0.
     */
    public void jumpTask(String bluetoothInfo, int taskId, int taskType) {
        isJump = true;
        this.taskID = taskId;
        this.taskType = taskType;
        if (!TextUtils.isEmpty(bluetoothInfo)) {//有蓝牙需要连接
            if (BluetoothHelper.blueToothInstance == null) {
                BluetoothHelper.initBluetoothHelper(mContext);
            }
            BluetoothHelper.blueToothInstance.setCarAddress(bluetoothInfo);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            showProgressDialog();
            BluetoothHelper.get(mContext).tryToConnectBlueTooth(true, new CallBackListener() {
                @Override
                public void callBack() {
                    startTask(taskId, taskType, 0);
                }
            }, new BooleanCallback() {
                @Override
                public void onSuccess(boolean isSuccess) {
                    BluetoothHelper.get(mContext).openBluetooth(mActivity);
                }
            });

        } else {//无蓝牙
            startTask(taskId, taskType, 0);
        }
    }

    /**
     * Unregistering first means one delivery per registration. A failed connection still continues
     * the flow with 0. A successful one re-registers to receive the command result, then runs the
     * key sequence if an execute key is set, otherwise starts the guard thread and runs the
     * command list directly.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueConnect connect) {
        EventBus.getDefault().unregister(this);

        BluetoothHelper.get(mContext).destoryGuardThread();
        Log.e("blueToothTag", "蓝牙连接状态：" + connect.isResult());
        if (!connect.isResult()) {
            MLog.e("蓝牙连接失败");
            if (isJump) {
                startTask(taskID, taskType, 0);
            } else {
                dealTask(0);
            }
        } else {
            final CommandBean data = User.get().getCommandBean();
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            if (!TextUtils.isEmpty(data.getExcuteKey())) {//通过执行密钥
                BluetoothHelper.get(mContext).recursionExecuteCommandsKey(true, data.getExcuteKey(),
                    data.getExcuteKeyCommend(),
                    this, false);
            } else {//正式走协议
                BluetoothHelper.get(mContext).startGuardThread(2, 10);
                BluetoothHelper.get(mContext).recursionExecuteCommandsNew(data.getExcuteCommends(), 0,
                    this, null, 5);
            }
        }
    }

    /**
     * Handles both stages of the command chain. A failed authentication continues with 0, and a
     * successful one re-registers and runs the execute commands. An execution result continues
     * with 1 on success and 0 on failure.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueCommand command) {
        EventBus.getDefault().unregister(this);

        BluetoothHelper.get(mContext).destoryGuardThread();
        Log.e("blueToothTag", "指令执行状态：" + command.isResult());
        if (command.isAbthResult()) {//认证结果
            if (!command.isResult()) {
                Log.e("blueToothTag", "commands 认证指令失败!");
                if (isJump) {
                    startTask(taskID, taskType, 0);
                } else {
                    dealTask(0);
                }
            } else {
                Log.e("blueToothTag", "commands 认证指令成功!");
                //执行指令
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                BluetoothHelper.get(mContext).recursionExecuteCommandsNew(
                    User.get().getCommandBean().getExcuteCommends(), 0,
                    this, null, 5);
            }

        } else {//执行结果
            MLog.e("blueToothTag", "蓝牙执行结果：" + command.isResult());
            if (isJump) {
                startTask(taskID, taskType, command.isResult() ? 1 : 0);
            } else {
                dealTask(command.isResult() ? 1 : 0);
            }
        }
    }

    /**
     * Builds the create request from the fields stored by createTask; type becomes blue_tooth and
     * is only sent when offline. rearType holds a display label and is turned back into its config
     * key.
     */
    private void dealTask(int type) {
        Type resultType = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        if (isOffline) {
            params.put("task_id", taskID + "");
            params.put("task_type", taskType + "");
            params.put("blue_tooth", type + "");
        }
        params.put("car_plate", carPlate);
        params.put("car_address", location);
        params.put("rear_type", ConfigBean.getKey(ConfigBean.getRearTypeData(), rearType));
        params.put("offline", isOffline ? "1" : "0");
        params.put("task_dec", description);
        // 多图片参数
        HashMap<String, File> fileParams = new HashMap<>();
        // Each file in mSubmitFiles gets its own key from its index, and all are sent under the
        // car_img[] field.
        for (int i = 0; i < mSubmitFiles.size(); i++) {
            fileParams.put("more_pic_che_wu" + i, mSubmitFiles.get(i));
        }
        showProgressDialog();
        VolleyRequestUtils.requestFiles(params, fileParams, "car_img[]", "/task/create-rear", resultType,
            new IDataSource.LoadDataCallback<Object>() {

                @Override
                public void onDataLoaded(Object data) {
                    hideProgressDialog();
                    // After a successful create the screen goes home if the activity allows it or
                    // the task was offline. An online task from inspection is started next with 0,
                    // and any other switches screens by taskType.
                    if (((CheWuTaskActivity) mActivity).canGoHome) {
                        ActivityManageUtils.getInstance().finishAllToHome();
                    } else if (isOffline) {
                        ActivityManageUtils.getInstance().finishAllToHome();
                    } else {
                        if (((CheWuTaskActivity) mActivity).isFromInspect) {//车务巡检 跳出后直接跳转下一级 不返回首页
                            startTask(taskID, taskType, 0);
                        } else {
                            switchActivity(taskType);
                        }
                    }
                }

                @Override
                public void onError(final int errno, final String errmsg) {
                    hideProgressDialog();
                    MToast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * The parameters shadow the fields. blueOk reports whether the Bluetooth commands ran (1) or
     * not (0). On success the flow moves to the screen for taskType.
     */
    private void startTask(int taskID, int taskType, int blueOk) {
        showProgressDialog();
        TaskRequest.startTask(taskID, taskType, blueOk, new IDataSource.LoadDataCallback<Object>() {

            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                switchActivity(taskType);//流转
            }

            @Override
            public void onError(final int errno, final String errmsg) {
                hideProgressDialog();
                MToast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Used only by switchActivity for task type 2; it stays 0 until setRear_type is called.
     */
    private int rear_type = 0;

    public void setRear_type(int rear_type) {
        this.rear_type = rear_type;
    }

    /**
     * Posts a BaseEventMsg with code 1102 first, then keeps one activity by taskType: 0 dispatch,
     * 1 use-car, 3 wash-car. Type 2 keeps InsuranceActivity when rear_type is 11 and
     * CheWuTaskDetailActivity otherwise. Any other type only posts the event.
     */
    private void switchActivity(int taskType) {
        EventBus.getDefault().post(new BaseEventMsg(1102));
        switch (taskType) {
            case 1:
                ActivityManageUtils.getInstance().keepActivity(UseCarTaskActivity.class);
                break;
            case 3:
                ActivityManageUtils.getInstance().keepActivity(WashCarTaskActivity.class);
                break;
             case 0:
                ActivityManageUtils.getInstance().keepActivity(BeforeDispatchActivity.class);
                break;
             case 2:
                 if (rear_type == 11) {
                     ActivityManageUtils.getInstance().keepActivity(InsuranceActivity.class);
                 } else {
                     ActivityManageUtils.getInstance().keepActivity(CheWuTaskDetailActivity.class);//车务
                 }
                break;
        }
    }
}
