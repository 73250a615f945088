/*
 * Runs the car out-of-factory task screen. It loads the task detail from the server into
 * taskDetailBean, and most later actions read that field, so a detail load has to succeed before
 * they are used. Car control first tries a Bluetooth link when the car has a MAC address: the
 * presenter registers with EventBus, and the two onEventMainThread handlers either report success
 * or fall back to sending the command through the server with doAction. Reason dialogs drive
 * cancel, transfer and change-outlet requests, and their results either finish the activity or
 * refresh it. Many methods cast mActivity to CarOutFactoryActivity to push results back, so the
 * presenter must be created with that activity.
 */
package net.sydevia.task.ui.oil.outfactory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.callback.CallBackListener;
import net.sydevia.task.callback.DataCallback;
import net.sydevia.task.data.CarLocationBean;
import net.sydevia.task.data.CmdControlBean;
import net.sydevia.task.data.ReportBlueBean;
import net.sydevia.task.data.TaskData;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.bluetooth.BluetoothHelper;
import net.sydevia.task.frame.common.bluetooth.adapter.EventBlueCommand;
import net.sydevia.task.frame.common.bluetooth.adapter.EventBlueConnect;
import net.sydevia.task.frame.common.bluetooth.bluetoothInstance.FNBlueToothInstance;
import net.sydevia.task.frame.common.helper.CarInfoTimerHelper;
import net.sydevia.task.frame.common.helper.DialogHelper;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.frame.common.helper.SwitchHelper;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.frame.widget.FNPopWindows;
import net.sydevia.task.request.CarControlRequest;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.main.useCarTask.CarControlAdapter;
import net.sydevia.task.ui.oil.addoilnew.AddOilTaskNewActivity;
import net.sydevia.task.ui.oil.checkrecord.CheckRecordActivity;
import net.sydevia.task.ui.oil.maintenance.MaintenanceRecordActivity;
import net.sydevia.task.ui.oil.washcarnew.WashCarTaskNewActivity;
import net.sydevia.task.utils.MLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarOutFactoryPre extends BaseActivityPresenter {
    private Context mContext;
    /**
     * Set only in the two getTaskDetail callbacks, and stays null until the first detail load
     * succeeds; most methods below dereference it without a null check.
     */
    private TaskDetailBean taskDetailBean;
    /**
     * Both views are stored by initControlList; setControlAdapter and the car-operate branch of
     * switchTask use them, so initControlList must run first.
     */
    private RecyclerView recyclerView;
    private LinearLayout llShowControl;
    /**
     * The action last passed to carControl. The asynchronous Bluetooth handlers and doAction's
     * toast read this field, so a new carControl call made before a result arrives changes the
     * action that result is reported against.
     */
    private String controlType;
    private BaseActivity mActivity;
    /**
     * Public dialog handles: mBluDialog is dismissed when a connect result arrives or through
     * hideBlue, and mBluAlreadyDialog through hideAlreadyBlue.
     */
    public CommonCustomDialog mDisConnectBluDialog;
    public CommonCustomDialog mBluDialog;
    public CommonCustomDialog mBluAlreadyDialog;
    /**
     * Filled one entry at a time by addReportBean from the builder that getReportBuilder creates
     * lazily.
     */
    private List<ReportBlueBean> reportBlueBeanList;
    private ReportBlueBean.Builder reportBuilder;
    /**
     * Set by connectBluetooth; when true, the connect-result handler shows neither the
     * already-connected dialog nor the timeout toast, so automatic connects stay silent.
     */
    private boolean mIsAuto = false;

    public CarOutFactoryPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        this.mContext = context;
        this.mActivity = activity;
    }

    /**
     * Kept in a field so the item listener created inside showMore can dismiss the window it
     * belongs to.
     */
    FNPopWindows popWindows;

    /**
     * Builds the overflow menu from the task state: an unfinished task offers car operation,
     * cancel and transfer; a finished one offers oil, wash and maintenance records plus car
     * operation. The tapped item's type goes to switchTask.
     */
    public void showMore(View view, boolean isOver) {
        final List<TaskData> titles = new ArrayList<>();
        if (!isOver) {
            titles.add(new TaskData(TaskData.CAR_OPERATE, "车辆操作"));//车辆操作
            titles.add(new TaskData(TaskData.CANCEL_TASK, "取消任务"));//取消任务
            titles.add(new TaskData(TaskData.CHANGE_TASK, "转任务"));//转任务
        } else {
            titles.add(new TaskData(TaskData.OIL_TASK, "加油记录"));
            titles.add(new TaskData(TaskData.WASH_TASK, "洗车记录"));
            titles.add(new TaskData(TaskData.MAINTENANCE_RECORD, "保养记录"));//保养
            titles.add(new TaskData(TaskData.CAR_OPERATE, "车辆操作"));
        }

        // The listener looks titles up by position, so the order the items are added in is the
        // order they appear in the menu.
        popWindows = new FNPopWindows(mContext, titles, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                popWindows.dismiss();
                switchTask(titles.get(position).getType());
            }
        });
        popWindows.showPopTarget(view);
    }


    /**
     * Only configures the list; the adapter is attached later by setControlAdapter, which relies
     * on the recyclerView stored here.
     */
    public void initControlList(RecyclerView recycleView, LinearLayout llShow) {
        this.llShowControl = llShow;
        this.recyclerView = recycleView;
        recycleView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(manager);
    }

    /**
     * When the task has started, the items come from the controlList array resource and position n
     * sends StringHelper.getAction(n). Otherwise the list holds only "GPS", and any tap sends
     * getAction(5); for example, tapping the single item sends the same action as position 5 of
     * the full list.
     */
    public void setControlAdapter(boolean isStart) {
        String[] items;
        if (isStart) {
            items = mContext.getResources().getStringArray(R.array.controlList);
        } else {
            items = new String[]{"GPS"};
        }
        final List<String> lists = new ArrayList<>(Arrays.asList(items));
        final CarControlAdapter carAdapter = new CarControlAdapter(lists);
        carAdapter.bindToRecyclerView(recyclerView);
        carAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped item as selected before the command is sent.
                carAdapter.setSelect(position);
                if (isStart) {
                    carControl(StringHelper.getAction(position));
                } else {
                    carControl(StringHelper.getAction(5));
                }

            }
        });
    }

    /**
     * 车辆操作
     */
    public void carControl(String controlType) {
        // Stored before any branch so the EventBus handlers and the fallback path can still read
        // it after the asynchronous steps.
        this.controlType = controlType;
        // With no task detail or car info loaded yet, the call does nothing and shows no message.
        if (taskDetailBean != null && taskDetailBean.getCar_info() != null) {
            String bluAdd = taskDetailBean.getCar_info().blueAvilableMac();
            Log.e("blueToothTag", "蓝牙mac:" + bluAdd);
            // A non-empty MAC selects the Bluetooth path; an empty one sends the command straight
            // to the server in mode 0.
            if (!TextUtils.isEmpty(bluAdd)) {
                //蓝牙控车
                if (BluetoothHelper.blueToothInstance == null) {
                    BluetoothHelper.initBluetoothHelper(mContext);
                }
                BluetoothHelper.blueToothInstance.setCarAddress(bluAdd);
                // Greenrobot EventBus throws if the same subscriber registers twice, hence the
                // guard; the registration is what lets the connect result reach
                // onEventMainThread(EventBlueConnect).
                if (!EventBus.getDefault().isRegistered(CarOutFactoryPre.this)) {
                    EventBus.getDefault().register(CarOutFactoryPre.this);
                }
                showProgressDialog();
                // The first callback sends the command through the server in mode 0, and the
                // second asks the helper to open Bluetooth from the activity; the link result
                // itself arrives later as an EventBlueConnect.
                BluetoothHelper.get(mContext).tryToConnectBlueTooth(true, new CallBackListener() {
                    @Override
                    public void callBack() {
                        doAction(controlType, 0);
                    }
                }, new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean confirmed) {
                        BluetoothHelper.get(mContext).openBluetooth(mActivity);
                    }
                });

            } else {
                doAction(controlType, 0);
            }
        }
    }

    /**
     * Sends the control request with the given mode. The call sites pass 1 after a Bluetooth link
     * succeeded and 0 otherwise.
     */
    public void doAction(String controlType, int mode) {
        showProgressDialog();
        CarControlRequest.controlCar(taskDetailBean.getTask_id(), taskDetailBean.getTask_type(),
                taskDetailBean.getCar_id(), controlType, mode,
                new IDataSource.LoadDataCallback<CmdControlBean>() {
                    @Override
                    public void onDataLoaded(CmdControlBean result) {
                        hideProgressDialog();
                        // A non-empty getCommends list means the command still has to be run over
                        // Bluetooth, so the getExcuteCommends list is handed on; otherwise the
                        // server has handled it and only the action toast is shown.
                        if (result != null && result.getCommends() != null && result.getCommends().size() > 0) {
                            operateCommandBlue(result.getExcuteCommends());
                        } else {
                            // Reads the field rather than the parameter; every caller shown here
                            // passes the field's value, so the two match.
                            StringHelper.showActionToast(mContext, CarOutFactoryPre.this.controlType);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        hideProgressDialog();
                        MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Registers for the command result, starts the helper's guard thread and runs the command list
     * from index 0; the outcome arrives as an EventBlueCommand.
     */
    private void operateCommandBlue(final List<String> lists) {
        showProgressDialog();
        if (!EventBus.getDefault().isRegistered(CarOutFactoryPre.this)) {
            EventBus.getDefault().register(CarOutFactoryPre.this);
        }
        BluetoothHelper.get(mContext).startGuardThread(2, 10);
        BluetoothHelper.get(mContext).recursionExecuteCommandsNew(lists, 0,
                CarOutFactoryPre.this,
                null, 6);
    }


    /**
     * 连接蓝牙结果回调
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueConnect event) {
        // Unregisters as soon as a result arrives, so each registration handles one result; the
        // guard thread is stopped for the same reason.
        EventBus.getDefault().unregister(CarOutFactoryPre.this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        // A from value of 1 is handled as a standalone connect: the icon and dialogs are updated
        // and no command is sent. Any other value is treated as the connect step of a carControl
        // action.
        if (event.getFrom() == 1) {
            if (event.isResult()) {
                if (mBluDialog != null && mBluDialog.isShowing()) {
                    mBluDialog.dismiss();
                }
                // Manual connects confirm success with a dialog; automatic ones only change the
                // icon.
                if (!mIsAuto) {
                    showConnectBlueAlreadyDialog();
                }
                ((CarOutFactoryActivity) mActivity).mBluetooth.setImageResource(R.mipmap.blue_connect);
                if (EventBus.getDefault().isRegistered(CarOutFactoryPre.this)) {
                    EventBus.getDefault().unregister(CarOutFactoryPre.this);
                }
            } else {
                if (mBluDialog != null && mBluDialog.isShowing()) {
                    mBluDialog.dismiss();
                }
                if (!mIsAuto) {
                    MToast.makeText(mContext, "蓝牙连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
            // Reset after the standalone case, so the next connect result is treated as part of a
            // car-control action unless from is set to 1 again.
            FNBlueToothInstance.from = 0;
        } else {
            Log.e("blueToothTag", "蓝牙连接状态：" + event.isResult());
            // A good link sends the command in mode 1 and a failed one in mode 0; for example, a
            // link failure for an unlock still sends the unlock, but through the server.
            if (event.isResult()) {
                doAction(controlType, 1);
            } else {
                MLog.e("蓝牙连接失败");
                doAction(controlType, 0);
            }
        }
    }

    /**
     * 蓝牙操作返回
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueCommand event) {
        // Same one-shot unregistering as the connect handler; success ends with the action toast,
        // and failure retries the same action through the server in mode 0.
        EventBus.getDefault().unregister(CarOutFactoryPre.this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        Log.e("blueToothTag", "指令执行状态：" + event.isResult());
        if (event.isResult()) {
            hideProgressDialog();
            StringHelper.showActionToast(mContext, controlType);
        } else {
            doAction(controlType, 0);
        }
    }

    /**
     * Transfer and cancel share one dialog and differ only in the flag. Car operation rebuilds the
     * control list from the activity's isStart and reveals the list. The record branches start
     * their screens for a result.
     */
    private void switchTask(int type) {
        if (type == TaskData.CHANGE_TASK) {
            showTranDialog(false);
        } else if (type == TaskData.CANCEL_TASK) {
            showTranDialog(true);
        } else if (type == TaskData.CAR_OPERATE) {
            CarOutFactoryActivity act = (CarOutFactoryActivity) mActivity;
            setControlAdapter(act.isStart);
            llShowControl.setVisibility(View.VISIBLE);
        } else if (type == TaskData.OIL_TASK) {
            final Bundle bundle = new Bundle();
            bundle.putInt("task_id", taskDetailBean.getTask_id());
            bundle.putInt("car_id", taskDetailBean.getCar_id());
            bundle.putInt("task_type", taskDetailBean.getTask_type());
            bundle.putBoolean("is_from_history", false);
            // Oil number and tank size come from car_info, so this branch also needs car info to
            // be loaded.
            bundle.putString("oil_num", taskDetailBean.getCar_info().getOil_num());
            bundle.putInt("oil_box_size", taskDetailBean.getCar_info().getOil_box_size());
            bundle.putString("car_plate", taskDetailBean.getCar_plate());
            bundle.putInt("loading_add_oil_id", taskDetailBean.getLoading_add_oil_id());
            // These casts need the getters to return ArrayList instances (or null); any other List
            // type throws ClassCastException here.
            bundle.putStringArrayList("loading_add_oil_img_path", (ArrayList<String>) taskDetailBean.getLoading_add_oil_img_path());
            bundle.putStringArrayList("loading_gun_plate_img_path", (ArrayList<String>) taskDetailBean.getLoading_gun_plate_img_path());
            switchTo(AddOilTaskNewActivity.class, bundle);
        } else if (type == TaskData.WASH_TASK) {
            final Bundle bundle = new Bundle();
            bundle.putInt("task_id", taskDetailBean.getTask_id());
            bundle.putInt("car_id", taskDetailBean.getCar_id());
            bundle.putInt("task_type", taskDetailBean.getTask_type());
            bundle.putInt("loading_clean_id", taskDetailBean.getLoading_clean_id());
            bundle.putString("car_place", taskDetailBean.getCar_place());
            bundle.putStringArrayList("loading_clean_img_paths", (ArrayList<String>) taskDetailBean.getLoading_clean_img_path());
            bundle.putString("car_plate", taskDetailBean.getCar_plate());
            switchTo(WashCarTaskNewActivity.class, bundle);
        } else if (type == TaskData.MAINTENANCE_RECORD) {
            final Bundle bundle = new Bundle();
            // The only branch that checks for a missing detail; without one, the maintenance
            // screen opens with an empty bundle.
            if (taskDetailBean != null) {
                bundle.putInt("task_id", taskDetailBean.getTask_id());
                bundle.putInt("task_type", taskDetailBean.getTask_type());
                bundle.putString("car_plate", taskDetailBean.getCar_plate());
            }
            switchTo(MaintenanceRecordActivity.class, bundle);
        }
    }


    /**
     * Every screen opened through here uses request code 1008, which the activity's
     * onActivityResult receives; a null bundle simply adds no extras.
     */
    public void switchTo(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mActivity.startActivityForResult(intent, 1008);
    }

    /**
     * A true isTrandform means cancel: it picks the "cancel task" title and cancelTask; false
     * means transfer.
     */
    private void showTranDialog(final boolean isTrandform) {
        final CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(mContext);

        builder.setView(R.layout.layout_cancel_dialog)
                .setWidthDp(290)
                .setLightLev(0.6f);

        final CommonCustomDialog dialogTrans = builder.build();

        final EditText reasonInput = (EditText) dialogTrans.getView().findViewById(R.id.et_reason);
        builder.addViewClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTrans.dismiss();
            }
        }).addViewClickListener(R.id.tv_commit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = reasonInput.getText().toString().trim();
                // A reason that is empty after trimming keeps the dialog open and shows a toast,
                // so a request is never sent without a reason.
                if (TextUtils.isEmpty(reason)) {
                    MToast.makeText(mContext, "请输入原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialogTrans.dismiss();
                if (isTrandform) {
                    cancelTask(reason);
                } else {
                    tranTask(reason);
                }
            }
        });

        String title = isTrandform ? "取消任务" : "转任务";
        TextView tvTitle = (TextView) dialogTrans.getView().findViewById(R.id.tv_title);
        tvTitle.setText(title);
        dialogTrans.show();
    }

    /**
     * On success the task no longer belongs on this screen, so the activity finishes; on error it
     * stays open with the server's message.
     */
    private void tranTask(String reason) {
        showProgressDialog();
        TaskRequest.transferTask(taskDetailBean.getTask_id(), taskDetailBean.getTask_type(), reason, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object result) {
                hideProgressDialog();
                mActivity.finish();
            }

            @Override
            public void onError(int errorCode, String msg) {
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });
    }

    /**
     * Same flow as tranTask, but this request takes the ids as strings, built by concatenation,
     * for example 42 becomes "42".
     */
    private void cancelTask(String reason) {
        showProgressDialog();
        TaskRequest.cancelTask("" + taskDetailBean.getTask_id(), "" + taskDetailBean.getTask_type(),
                reason, new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object result) {
                        hideProgressDialog();
                        mActivity.finish();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Asks the server to flash the car's lights so it can be found; needs the detail to be loaded.
     */
    public void findCar() {
        CarControlRequest.finCarFlash(this,
                taskDetailBean.getTask_id(), taskDetailBean.getTask_type(), taskDetailBean.getCar_id());
    }


    /**
     * On success it stores the detail, publishes it as the user's current task, starts location
     * polling, refreshes the activity, and then prefetches a command set. A null result leaves the
     * previous detail in place.
     */
    public void getTaskDetail(int taskId, int taskType) {
        showProgressDialog();
        TaskRequest.getTaskDetail(taskId + "", taskType + "", new IDataSource.LoadDataCallback<TaskDetailBean>() {
            @Override
            public void onDataLoaded(TaskDetailBean result) {
                hideProgressDialog();
                if (result != null) {
                    taskDetailBean = result;
                    User.get().setCurrentDetailTask(taskDetailBean);
                    startCarInfoTimer();
                    //刷新taskDetailBean对象
                    ((CarOutFactoryActivity) mActivity).updateView(taskDetailBean);
                    // rear_status 1 fetches the "/car/start-task" commands and any other value
                    // fetches "/car/end-task"; the result is not handled here.
                    TaskRequest.getStartCommands(
                            taskDetailBean.getRear_status() == 1
                                    ? "/car/start-task" : "/car/end-task",
                            taskDetailBean.getTask_id(),
                            taskDetailBean.getTask_type(),
                            taskDetailBean.getCar_id());
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                hideProgressDialog();
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same as getTaskDetail except that no command set is fetched, for refreshes that only need
     * the view updated.
     */
    public void getTaskDetailOnly(int taskId, int taskType) {
        showProgressDialog();
        TaskRequest.getTaskDetail(taskId + "", taskType + "", new IDataSource.LoadDataCallback<TaskDetailBean>() {
            @Override
            public void onDataLoaded(TaskDetailBean result) {
                hideProgressDialog();
                if (result != null) {
                    taskDetailBean = result;
                    User.get().setCurrentDetailTask(taskDetailBean);
                    startCarInfoTimer();
                    //刷新taskDetailBean对象
                    ((CarOutFactoryActivity) mActivity).updateView(taskDetailBean);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                hideProgressDialog();
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each tick's data is cast to CarLocationBean and its position is handed to the activity's
     * map; destory stops the timer.
     */
    private void startCarInfoTimer() {
        CarInfoTimerHelper.get().run(new DataCallback() {
            @Override
            public void callback(Object data) {
                CarLocationBean carInfo = (CarLocationBean) data;
                ((CarOutFactoryActivity) mActivity).carLocationChange(carInfo.getLatLng());
            }
        });
    }


    public void openCarCondition(boolean isFrom) {
        Bundle b = new Bundle();
        // Inspection is allowed only when rear_status is 1, and the condition screen is never
        // allowed to start the task from here.
        b.putBoolean("canInspect", taskDetailBean.getRear_status() == 1);
        b.putInt("id", taskDetailBean.getTask_id());
        b.putInt("type", taskDetailBean.getTask_type());
        b.putInt("car_id", taskDetailBean.getCar_id());
        b.putBoolean("canStartTask", false);
        b.putBoolean("is_from_use_car_finish_task", false);
        b.putString("data", taskDetailBean.getCar_info().blueAvilableMac());
        //车况检查from
        b.putInt("from_where",3);
        // When isFrom is true, the whole detail is also attached as a Serializable, so the next
        // screen does not have to reload it.
        if (isFrom)
            b.putSerializable("task_detail", taskDetailBean);
        SwitchHelper.startCarCondition(mActivity, b);
    }

    /**
     * Uses startActivity rather than switchTo, so the confirm screen returns no result under
     * request code 1008.
     */
    public void toConfirmPage() {
        final Intent intent = new Intent(mContext, OutFactoryConfirmActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putInt("task_id", taskDetailBean.getTask_id());
        bundle.putInt("task_type", taskDetailBean.getTask_type());
        bundle.putString("car_plate", taskDetailBean.getCar_plate());
        bundle.putInt("status", taskDetailBean.getCar_info().getStatus());

        bundle.putFloat("remile", taskDetailBean.getCar_info().getRemile());
        bundle.putString("address", taskDetailBean.getCar_info().getAddress());
        bundle.putString("repair_content", taskDetailBean.getDispatch_reson());
        bundle.putFloat("repair_amount", taskDetailBean.getEstimate_repair_money());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 转网点
     */
    public void showChangeNetPointDialog(final String task_id, final String task_type) {
        final CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(mContext);
        builder.setView(R.layout.layout_cancel_dialog)
                .setWidthDp(290)
                .setLightLev(0.6f);
        final CommonCustomDialog dialogTrans = builder.build();
        final EditText reasonInput = (EditText) dialogTrans.getView().findViewById(R.id.et_reason);
        builder.addViewClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTrans.dismiss();
            }
        }).addViewClickListener(R.id.tv_commit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = reasonInput.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    MToast.makeText(mContext, "请输入原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialogTrans.dismiss();
                changeNetTask(task_id, task_type, reason);
            }
        });
        dialogTrans.show();
    }

    private void changeNetTask(String task_id, String task_type, String reason) {
        showProgressDialog();
        TaskRequest.changeNetPointTask(task_id, task_type, reason, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object result) {
                hideProgressDialog();
                ((CarOutFactoryActivity) mActivity).initViewChange();
            }

            @Override
            public void onError(int errorCode, String msg) {
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });
    }


    /**
     * 去网点
     */
    public void goPointDialog() {
        // Same reason dialog as the transfer one, titled for going to an outlet.
        final CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(mContext);

        builder.setView(R.layout.layout_cancel_dialog)
                .setWidthDp(290)
                .setLightLev(0.6f);

        final CommonCustomDialog dialogTrans = builder.build();

        final EditText reasonInput = (EditText) dialogTrans.getView().findViewById(R.id.et_reason);
        TextView tvTaskTitle = (TextView) dialogTrans.getView().findViewById(R.id.tv_title);
        tvTaskTitle.setText("去网点");
        builder.addViewClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTrans.dismiss();
            }
        }).addViewClickListener(R.id.tv_commit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = reasonInput.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    MToast.makeText(mContext, "请输入原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialogTrans.dismiss();
                getPointInfo(reason);
            }
        });
        dialogTrans.show();
    }

    /**
     * Calls the same change-outlet request as changeNetTask but with ids from taskDetailBean, and
     * success only hides the progress dialog without refreshing the view.
     */
    private void getPointInfo(String reason) {
        showProgressDialog();
        TaskRequest.changeNetPointTask("" + taskDetailBean.getTask_id(), "" + taskDetailBean.getTask_type(), reason,
                new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object result) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        hideProgressDialog();
                        MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Always prefetches the end-task commands, using the car id from car_info, then opens the
     * check-record screen with the fuel, odometer, address and Bluetooth address.
     */
    public void goToCheckRecordActivity(TaskDetailBean bean) {
        TaskRequest.getStartCommands("/car/end-task", bean.getTask_id(), bean.getTask_type(), bean.getCar_info().getCar_id());
        Intent intent = new Intent(mContext, CheckRecordActivity.class);
        Bundle bundle = new Bundle();

        String oil = bean.getCar_info().getOil_num();
        float oil_mile = bean.getCar_info().getOdometer();
        String changeAddress = bean.getCar_info().getAddress();
        bundle.putString("oil_num", oil);
        bundle.putFloat("odometer", oil_mile);
        bundle.putString("car_address", changeAddress);
        bundle.putString("mac", bean.getCar_info().blueAvilableMac());
        bundle.putInt("task_id", bean.getTask_id());
        bundle.putInt("task_type", bean.getTask_type());
        bundle.putString("car_plate", bean.getCar_plate());

        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public void destory(Object object) {
        // The location timer is stopped here after the base cleanup, so polling does not continue
        // after the screen is destroyed.
        super.destory(object);
        CarInfoTimerHelper.get().destory();
    }


    /**
     * Points the helper at the given address, then shows the connected icon only when the adapter
     * is enabled and the helper reports a connection; every other case shows the disconnected
     * icon.
     */
    public void isBlueToothConnected(String data) {
        if (BluetoothHelper.blueToothInstance == null) {
            BluetoothHelper.initBluetoothHelper(mContext);
        }
        BluetoothHelper.blueToothInstance.setCarAddress(data);
        if (BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled()) {
            if (BluetoothHelper.get(mContext).isConnected()) {
                ((CarOutFactoryActivity) mActivity).mBluetooth.setImageResource(R.mipmap.blue_connect);
            } else {
                ((CarOutFactoryActivity) mActivity).mBluetooth.setImageResource(R.mipmap.blue_disconnect);
            }
        } else {
            ((CarOutFactoryActivity) mActivity).mBluetooth.setImageResource(R.mipmap.blue_disconnect);
        }
    }

    public void connectBluetooth(final boolean isAuto) {
        // Stored first so the connect-result handler knows whether to show dialogs and toasts.
        mIsAuto = isAuto;
        if (taskDetailBean != null && taskDetailBean.getCar_info() != null) {
            String bluAdd = taskDetailBean.getCar_info().blueAvilableMac();
            // Without a MAC, nothing is registered and no attempt is made; only a manual request
            // gets a toast.
            if (TextUtils.isEmpty(bluAdd)) {
                if (!isAuto) {
                    MToast.makeText(mContext, "蓝牙地址为空,请稍后再试", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (BluetoothHelper.blueToothInstance == null) {
                BluetoothHelper.initBluetoothHelper(mContext);
            }
            BluetoothHelper.blueToothInstance.setCarAddress(bluAdd);
            // When the car is already connected, no new attempt is started, only a manual request
            // shows the dialog, and nothing registers for a result that no connect would post.
            if (BluetoothHelper.blueToothInstance.isConnected()) {
                if (!isAuto) {
                    showConnectBlueAlreadyDialog();
                }
                return;
            }
            // Registered before the attempt so the EventBlueConnect result cannot arrive with no
            // subscriber.
            if (!EventBus.getDefault().isRegistered(CarOutFactoryPre.this)) {
                EventBus.getDefault().register(CarOutFactoryPre.this);
            }
            // The connecting dialog appears only for manual requests while the adapter is on; with
            // the adapter off, only the open-Bluetooth callback can follow.
            if (BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled()) {
                if (!isAuto) {
                    showConnectBlueDialog();
                }
            }
            // The first callback is empty because the outcome is handled in
            // onEventMainThread(EventBlueConnect).
            BluetoothHelper.get(mContext).tryToConnectBlueToothNew(!isAuto, new CallBackListener() {
                @Override
                public void callBack() {
                }
            }, new BooleanCallback() {
                @Override
                public void onSuccess(boolean confirmed) {
                    BluetoothHelper.get(mContext).openBluetooth(mActivity);
                }
            });
        }
    }

    public void showDisConnectBluDialog() {
        mDisConnectBluDialog = DialogHelper.Companion.showCommonDialog(mContext, "提示", "确定断开蓝牙连接？",
                new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean confirmed) {
                        // Disconnects only when the user confirms, and only if the helper and its
                        // instance both exist.
                        if (confirmed) {
                            if (BluetoothHelper.get(mContext) != null && BluetoothHelper.get(mContext).getBlueToothInstance(mContext) != null) {
                                BluetoothHelper.get(mContext).getBlueToothInstance(mContext).disconnectBluetooth();
                            }
                        }
                    }
                });
    }

    /**
     * Reuses the add-oil dialog layout: the address and time rows are hidden and the confirm
     * button is relabelled, so only the status message remains.
     */
    public void showConnectBlueDialog() {
        mBluDialog = DialogHelper.Companion.goAddOilDialog(mContext, "提示", "蓝牙正在连接中", "地址: ", "耗时: ", "取消", "确定", new BooleanCallback() {
            @Override
            public void onSuccess(boolean confirmed) {
                mBluDialog.dismiss();
            }
        });
        // The dialog helper may return null or a dialog without a view, in which case no
        // customisation is applied.
        if (mBluDialog != null && mBluDialog.getView() != null) {
            TextView man = mBluDialog.getView().findViewById(R.id.tv_sure);
            man.setText("确定");
            if (mBluDialog.getView().findViewById(R.id.oil_state_address).getVisibility() != View.GONE) {
                mBluDialog.getView().findViewById(R.id.oil_state_address).setVisibility(View.GONE);
            }
            if (mBluDialog.getView().findViewById(R.id.need_time).getVisibility() != View.GONE) {
                mBluDialog.getView().findViewById(R.id.need_time).setVisibility(View.GONE);
            }

        }
    }

    /**
     * Dismisses whether or not the dialog is showing; the connect handler checks isShowing first
     * instead.
     */
    public void hideBlue() {
        if (mBluDialog != null) {
            mBluDialog.dismiss();
        }
    }

    /**
     * Same layout changes as showConnectBlueDialog, with an already-connected message.
     */
    public void showConnectBlueAlreadyDialog() {
        mBluAlreadyDialog = DialogHelper.Companion.goAddOilDialog(mContext, "提示", "蓝牙已连接", "地址: ", "耗时: ", "取消", "确定", new BooleanCallback() {
            @Override
            public void onSuccess(boolean confirmed) {
                mBluAlreadyDialog.dismiss();
            }
        });
        if (mBluAlreadyDialog != null && mBluAlreadyDialog.getView() != null) {
            TextView man = mBluAlreadyDialog.getView().findViewById(R.id.tv_sure);
            man.setText("确定");
            if (mBluAlreadyDialog.getView().findViewById(R.id.oil_state_address).getVisibility() != View.GONE) {
                mBluAlreadyDialog.getView().findViewById(R.id.oil_state_address).setVisibility(View.GONE);
            }
            if (mBluAlreadyDialog.getView().findViewById(R.id.need_time).getVisibility() != View.GONE) {
                mBluAlreadyDialog.getView().findViewById(R.id.need_time).setVisibility(View.GONE);
            }
        }
    }

    public void hideAlreadyBlue() {
        if (mBluAlreadyDialog != null) {
            mBluAlreadyDialog.dismiss();
        }
    }


    /**
     * Creates the builder on first use and returns the same one until addReportBean takes it.
     */
    public ReportBlueBean.Builder getReportBuilder() {
        if (reportBuilder == null) {
            reportBuilder = new ReportBlueBean.Builder();
        }
        return reportBuilder;
    }

    /**
     * Builds the pending entry, appends it and clears the builder, so the next getReportBuilder
     * starts fresh; calling this with no pending builder throws NullPointerException.
     */
    public void addReportBean() {
        if (reportBlueBeanList == null) {
            reportBlueBeanList = new ArrayList<>();
        }
        reportBlueBeanList.add(reportBuilder.build());
        reportBuilder = null;
    }


    /**
     * All parameters are sent as strings, for example task_id 12 becomes "12".
     */
    public void confirmOutFactory(int task_id, int task_type, String repair_content, String repair_amount, String car_img) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", task_id + "");
        params.put("task_type", task_type + "");
        params.put("repair_content", repair_content);
        params.put("repair_amount", repair_amount);
        params.put("car_img", car_img);
        // The anonymous TypeToken subclass keeps the generic type FNResponseData<Object> so the
        // response envelope can be parsed.
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        showProgressDialog();
        VolleyRequestUtils.requestData(params, "/car-rear/car-repair-end", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object result) {
                hideProgressDialog();
                // Reloads the full detail using ids from taskDetailBean rather than the
                // parameters, which also prefetches the matching command set.
                getTaskDetail(taskDetailBean.getTask_id(), taskDetailBean.getTask_type());
            }

            @Override
            public void onError(int errorCode, String msg) {
                hideProgressDialog();
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
