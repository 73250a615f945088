/*
 * Presenter that creates a task from a fault report, or starts an existing task, and can first
 * connect to the car over Bluetooth and run its command list. createTask and jumpTask store the
 * task fields, set isJump and, when a Bluetooth address is given, register on EventBus and start a
 * connection. The outcome returns as an EventBlueConnect event, then as EventBlueCommand events.
 * It finally ends in dealTask when isJump is false or startTask when it is true, passing 1 only
 * when the commands succeeded and 0 otherwise. After a successful request, switchActivity or
 * finishAllToHome decides which screen remains. The presenter also fills the grid of existing
 * pictures.
 */
package net.sydevia.task.ui.oil.chewu;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.callback.CallBackListener;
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
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.main.useCarTask.UseCarTaskActivity;
import net.sydevia.task.ui.oil.AddMorePicAdapter;
import net.sydevia.task.ui.oil.CheWuTaskActivity;
import net.sydevia.task.ui.oil.PicAloneAdapter;
import net.sydevia.task.ui.oil.WashCarTaskActivity;
import net.sydevia.task.ui.oil.dispatch.BeforeDispatchActivity;
import net.sydevia.task.ui.oil.insurance.InsuranceActivity;
import net.sydevia.task.utils.MLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChewuFromTroublePre extends BaseActivityPresenter {

    private List<Bitmap> mDatas = new ArrayList<>();
    private List<File> picList = new ArrayList<>();
    private AddMorePicAdapter mAddMorePicAdapter;
    private List<String> mPicUrls;
    public List<Bitmap> mFromAddMoreBitmaps = new ArrayList<>();
    public List<File> mSubmitFiles = new ArrayList<>();
    private BaseActivity mActivity;
    private int taskID;
    private int taskType;
    private boolean isOffline;
    private String carPlate;
    private String location;
    private String rearType;
    private String description;
    private Context context;

    public List<File> getPicList() {
        return picList;
    }

    public void refreshAddMorePic(Bitmap bitmap) {
        // Inserts at index 0, so the newest bitmap leads the list; the adapter is then told to
        // redraw every item.
        mFromAddMoreBitmaps.add(0, bitmap);
        mAddMorePicAdapter.notifyDataSetChanged();
    }

    public ChewuFromTroublePre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        this.context = context;
        this.mActivity = activity;
    }

    /**
     * The arguments are kept in fields because the Bluetooth result arrives later through the
     * EventBus handlers, which read them to build the request; isJump set to false routes those
     * handlers to dealTask.
     */
    public void createTask(final int taskID, final int taskType, String blueToothID, boolean isOffline,
                           String carPlate, String location, String rearType, String description) {
        this.taskID = taskID;
        this.taskType = taskType;
        this.isOffline = isOffline;
        this.carPlate = carPlate;
        this.location = location;
        this.rearType = rearType;
        this.description = description;
        isJump = false;
        // Only offline tasks with a non-empty address try Bluetooth; every other case sends the
        // request at once with blueTooth 0.
        if (isOffline) {
            if (!TextUtils.isEmpty(blueToothID)) {
                // The static helper instance is created on first use so the car address can be set
                // on it.
                if (BluetoothHelper.blueToothInstance == null) {
                    BluetoothHelper.initBluetoothHelper(mContext);
                }
                BluetoothHelper.blueToothInstance.setCarAddress(blueToothID);
                // Guarded because EventBus throws if the same subscriber is registered twice.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                showProgressDialog();
                // The first callback falls back to creating the task with blueTooth 0; the second
                // asks the helper to turn Bluetooth on through the activity.
                BluetoothHelper.get(mContext).tryToConnectBlueTooth(true, new CallBackListener() {
                    @Override
                    public void callBack() {
                        dealTask(0);
                    }
                }, new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean result) {
                        BluetoothHelper.get(mContext).openBluetooth(mActivity);
                    }
                });
            } else {
                dealTask(0);
            }
        } else {
            dealTask(0);
        }
    }

    /**
     * Chooses how the EventBus handlers finish: true calls startTask, false calls dealTask.
     */
    private boolean isJump = false;

    /**
     * Same connection path as createTask, but it does not depend on the offline flag and ends in
     * startTask, so no creation request is sent.
     */
    public void jumpTask(final String address, final int taskID, final int taskType) {
        isJump = true;
        this.taskID = taskID;
        this.taskType = taskType;
        if (!TextUtils.isEmpty(address)) {
            if (BluetoothHelper.blueToothInstance == null) {
                BluetoothHelper.initBluetoothHelper(mContext);
            }
            BluetoothHelper.blueToothInstance.setCarAddress(address);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            showProgressDialog();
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
        } else {
            startTask(taskID, taskType, 0);
        }
    }

    /**
     * Unregistering first means one connection event is handled once; the guard thread is stopped
     * before the next step is chosen.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueConnect event) {
        EventBus.getDefault().unregister(this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        Log.e("blueToothTag", "蓝牙连接状态：" + event.isResult());
        // A failed connection does not block the task: it continues with blueTooth 0 on the path
        // isJump selects.
        if (!event.isResult()) {
            MLog.e("蓝牙连接失败");
            if (isJump) {
                startTask(taskID, taskType, 0);
            } else {
                dealTask(0);
            }
        } else {
            CommandBean commandBean = User.get().getCommandBean();
            // Re-registered so the EventBlueCommand result of the commands below reaches this
            // presenter.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // With an execute key, an authentication step runs first and reports back as an
            // EventBlueCommand with isAbthResult true; without one, a guard thread is started and
            // the command list runs directly.
            if (!TextUtils.isEmpty(commandBean.getExcuteKey())) {
                BluetoothHelper.get(mContext).recursionExecuteCommandsKey(true, commandBean.getExcuteKey(),
                        commandBean.getExcuteKeyCommend(), this, false);
            } else {
                BluetoothHelper.get(mContext).startGuardThread(2, 10);
                BluetoothHelper.get(mContext).recursionExecuteCommandsNew(commandBean.getExcuteCommends(), 0, this,
                        null, 5);
            }
        }
    }

    /**
     * Handles two phases. An authentication result either falls back to blueTooth 0 or
     * re-registers and runs the command list; any other result ends the flow.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueCommand event) {
        EventBus.getDefault().unregister(this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        Log.e("blueToothTag", "指令执行状态：" + event.isResult());
        if (event.isAbthResult()) {
            if (!event.isResult()) {
                Log.e("blueToothTag", "commands 认证指令失败!");
                if (isJump) {
                    startTask(taskID, taskType, 0);
                } else {
                    dealTask(0);
                }
            } else {
                Log.e("blueToothTag", "commands 认证指令成功!");
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get().getCommandBean().getExcuteCommends()
                        , 0, this, null, 5);
            }
        } else {
            MLog.e("blueToothTag", "蓝牙执行结果：" + event.isResult());
            if (isJump) {
                // The command outcome becomes the flag sent to the server. For example, commands
                // that succeed give startTask(taskID, taskType, 1), and a failure gives 0.
                startTask(taskID, taskType, event.isResult() ? 1 : 0);
            } else {
                dealTask(event.isResult() ? 1 : 0);
            }
        }
    }

    private void dealTask(int blueTooth) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        // blue_tooth is sent only for offline tasks, since only those can reach the Bluetooth path
        // in createTask.
        if (isOffline) {
            stringHashMap.put("blue_tooth", blueTooth + "");
        }
        stringHashMap.put("task_id", taskID + "");
        stringHashMap.put("task_type", taskType + "");
        stringHashMap.put("car_plate", carPlate);
        stringHashMap.put("car_address", location);
        // rearType holds the selected display value; ConfigBean.getKey maps it to its key in the
        // rear-type list before sending.
        stringHashMap.put("rear_type", ConfigBean.getKey(ConfigBean.getRearTypeData(), rearType));
        stringHashMap.put("offline", isOffline ? "1" : "0");
        stringHashMap.put("task_dec", description);
        TaskRequest.createTask(stringHashMap, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                hideProgressDialog();
                // On success, the screen either returns home (canGoHome or an offline task) or
                // continues with the new task.
                if (((ChewuFromTroubleActivity) mActivity).canGoHome) {
                    ActivityManageUtils.getInstance().finishAllToHome();
                } else if (isOffline) {
                    ActivityManageUtils.getInstance().finishAllToHome();
                } else {
                    //说明是从整备检查过来的
                    if (((CheWuTaskActivity) mActivity).isFromInspect) {
                        // Here the created task is started right away, so switchActivity runs only
                        // after that second request succeeds.
                        startTask(taskID, taskType, 0);
                    } else {
                        switchActivity(taskType);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                hideProgressDialog();
                // On error, the progress dialog is closed and the server message is shown; nothing
                // else changes.
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startTask(int taskID, final int taskType, int blueTooth) {
        // Shows its own progress dialog because jumpTask can reach this method without one being
        // open.
        showProgressDialog();
        TaskRequest.startTask(taskID, taskType, blueTooth, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                hideProgressDialog();
                switchActivity(taskType);
            }

            @Override
            public void onError(int errorCode, String msg) {
                hideProgressDialog();
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Set by the caller; only the value 11 matters, choosing the insurance screen for task type 2.
     */
    private int rear_type = 0;

    public void setRear_type(int rear_type) {
        this.rear_type = rear_type;
    }

    private void switchActivity(int taskType) {
        // The 1102 message is posted before the switch, so it goes out for every task type,
        // including unmatched ones.
        EventBus.getDefault().post(new BaseEventMsg(1102));
        // Task types 0 to 3 map to the dispatch, use-car, car-service (insurance or detail) and
        // wash screens; any other value leaves the activity stack untouched.
        switch (taskType) {
            case 0:
                ActivityManageUtils.getInstance().keepActivity(BeforeDispatchActivity.class);
                break;
            case 1:
                ActivityManageUtils.getInstance().keepActivity(UseCarTaskActivity.class);
                break;
            case 2:
                if (rear_type == 11) {
                    ActivityManageUtils.getInstance().keepActivity(InsuranceActivity.class);
                } else {
                    ActivityManageUtils.getInstance().keepActivity(CheWuTaskDetailActivity.class);
                }
                break;
            case 3:
                ActivityManageUtils.getInstance().keepActivity(WashCarTaskActivity.class);
                break;
        }
    }

    public void initAddMorePic(RecyclerView rvAddMore) {
    }

    /**
     * A non-empty URL list is shown as a three-column grid; a null or empty list hides the view,
     * and it is set to GONE only when it is not already.
     */
    public void initPics(List<String> picUrls, RecyclerView rvPicAlone) {
        mPicUrls = picUrls;
        if ((null != mPicUrls) && (mPicUrls.size() > 0)) {
            rvPicAlone.setLayoutManager(new GridLayoutManager(context, 3));
            PicAloneAdapter mPicAloneAdapter = new PicAloneAdapter(context, picUrls);
            rvPicAlone.setAdapter(mPicAloneAdapter);
        } else {
            if (rvPicAlone.getVisibility() != View.GONE) {
                rvPicAlone.setVisibility(View.GONE);
            }
        }
    }
}
