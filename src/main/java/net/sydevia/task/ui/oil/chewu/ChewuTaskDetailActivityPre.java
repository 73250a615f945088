/*
 * Drives a task detail screen: it loads an active or history task from the server, keeps it in
 * fields, and pushes it to the owning CheWuTaskDetailActivity, which every activity call here
 * casts mActivity to. A popup menu built from the user's role and car-use mode routes choices
 * through switchTask to other screens, to reason dialogs that cancel, transfer or redirect the
 * task, or to the car control strip. A car control stores its action in controlType, may first
 * connect Bluetooth to the car, then asks the server to perform it; commands the server returns
 * are run over Bluetooth, and the outcome comes back as EventBus events whose handlers retry or
 * report using controlType and isFromHistory. getTaskDetail or sendRequestHistory must succeed
 * before the menu and control methods run, because most of them read taskDetail or
 * taskHistoryDetailBean without a null check, and initControlList must run before any control
 * adapter is bound.
 */
package net.sydevia.task.ui.oil.chewu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.callback.CallBackListener;
import net.sydevia.task.callback.DataCallback;
import net.sydevia.task.callback.SuccessCallback;
import net.sydevia.task.data.CarLocationBean;
import net.sydevia.task.data.CmdControlBean;
import net.sydevia.task.data.ReportBlueBean;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.data.TaskData;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.data.TaskHistoryDetailBean;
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
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.widget.FNPopWindows;
import net.sydevia.task.request.CarControlRequest;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.main.useCarTask.CarControlAdapter;
import net.sydevia.task.ui.oil.addoilnew.AddOilTaskNewActivity;
import net.sydevia.task.ui.oil.cargomend.CarGoMendActivity;
import net.sydevia.task.ui.oil.maintenance.MaintenanceRecordActivity;
import net.sydevia.task.ui.oil.quickmend.QuickMendActivity;
import net.sydevia.task.ui.oil.washcarnew.WashCarTaskNewActivity;
import net.sydevia.task.ui.serviceTask.ServiceTaskActivity;
import net.sydevia.task.utils.MLog;
import net.sydevia.task.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChewuTaskDetailActivityPre extends BaseActivityPresenter {

    /**
     * Active-task detail, set only when getTaskDetail succeeds with non-null data and replaced on
     * each later successful load; switchTask, the dialogs and doAction dereference it.
     */
    private TaskDetailBean taskDetail;
    /**
     * History-task detail, set by sendRequestHistory even when the server returns null; read by
     * carControlHistory and doActionHistory.
     */
    private TaskHistoryDetailBean taskHistoryDetailBean;
    /**
     * Created on first call to getReportBuilder and then reused for the presenter's lifetime.
     */
    private ReportBlueBean.Builder reportBuilder;
    /**
     * Set to true by setControlAdapterHistory and never reset here; once true, both Bluetooth
     * event handlers send retries through doActionHistory instead of doAction.
     */
    private boolean isFromHistory = false;
    /**
     * Confirmation dialog for disconnecting Bluetooth; public so the activity can inspect or
     * dismiss it.
     */
    public CommonCustomDialog mDisConnectBluDialog;
    /**
     * Reference to the most recent "connecting" dialog; the connect-result handler dismisses it.
     */
    public CommonCustomDialog mBluDialog;
    /**
     * Reference to the most recent "already connected" dialog; each call to
     * showConnectBlueAlreadyDialog replaces it.
     */
    public CommonCustomDialog mBluAlreadyDialog;
    /**
     * Set on each connectBluetooth call; when true, the connect-result handler shows neither the
     * connected dialog nor the timeout toast.
     */
    private boolean mIsAuto = false;

    /**
     * Keeps its own copies of context and activity; the activity passed here must be a
     * CheWuTaskDetailActivity, because many methods cast mActivity to that type.
     */
    public ChewuTaskDetailActivityPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        mContext = context;
        mActivity = activity;
    }

    /**
     * Kept in a field so the item listener built in showMore can dismiss the popup it belongs to.
     */
    FNPopWindows popWindows;

    private Context mContext;
    private BaseActivity mActivity;

    /**
     * Builds the menu entries, shows them anchored to view, and on a click dismisses the popup and
     * passes that entry's TaskData type to switchTask. Outside car-use mode every role gets the
     * same three entries. In car-use mode, role 10 gets two entries and any other role gets six or
     * seven. If the logged-in user or its nested user object is missing, the list stays empty but
     * the popup is still shown.
     */
    public void showMore(View view, boolean iscarUse, int taskStatus) {
        final List<TaskData> titles = new ArrayList<>();
        // Each link in the User chain is null-checked, so a partly loaded login leaves titles
        // empty instead of throwing.
        if (User.get() != null && User.get().getUserDataBean() != null && User.get().getUserDataBean().getUser() != null) {
            if (User.get().getUserDataBean().getUser().getOperation_role() == 10) {
                if (!iscarUse) {
                    titles.add(new TaskData(TaskData.CAR_OPERATE, "车辆操作"));
                    titles.add(new TaskData(TaskData.CANCEL_TASK, "取消任务"));
                    titles.add(new TaskData(TaskData.CHANGE_TASK, "转任务"));
                } else { // 用车模式下 只能操作车辆和车务任务
                    titles.add(new TaskData(TaskData.CAR_OPERATE, "车辆操作"));
                    titles.add(new TaskData(TaskData.CAR_SERVICE_TASK, "车务任务"));
                }
            } else {
                if (!iscarUse) {
                    titles.add(new TaskData(TaskData.CAR_OPERATE, "车辆操作"));
                    titles.add(new TaskData(TaskData.CANCEL_TASK, "取消任务"));
                    titles.add(new TaskData(TaskData.CHANGE_TASK, "转任务"));
                } else {
                    titles.add(new TaskData(TaskData.CAR_SERVICE_TASK, "车务任务"));
                    titles.add(new TaskData(TaskData.WASH_TASK, "洗车记录"));
                    titles.add(new TaskData(TaskData.OIL_TASK, "加油记录"));
                    titles.add(new TaskData(TaskData.CAR_OPERATE, "车辆操作"));
                    titles.add(new TaskData(TaskData.SERVICER_TASK, "客服追责"));
                    // The maintenance-record entry appears only for taskStatus 7 and sits before
                    // the quick-repair entry.
                    if (taskStatus == 7) {
                        titles.add(new TaskData(TaskData.MAINTENANCE_RECORD, "保养记录"));
                    }
                    titles.add(new TaskData(TaskData.QUICK_mend, "快修记录"));
                }
            }
        }
        // titles is final and captured by the listener, so position maps straight back to the
        // entry that was clicked.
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
     * Starts a one-second ticker on the main thread. receipt_time is in seconds and is compared
     * with currentTimeMillis/1000. While it is still ahead, the remaining time is shown. Once it
     * has passed, the label is switched and the elapsed time is shown instead. Example:
     * receipt_time 1000 and now 1030 give diff -30, so countTimeNew(30) is displayed.
     */
    public void refreshArrive(TextView tvArriveTime, long receipt_time, TextView sendTime) {
        // Drops the previous ticker before building a new one, so repeated calls do not stack
        // several runnables updating the same views.
        if (mHandler != null && runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
        mHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                long currenttime = System.currentTimeMillis() / 1000;
                long diff = receipt_time - currenttime;
                if (diff < 0) {
                    sendTime.setText("任务用时");
                    tvArriveTime.setText(TimeUtil.countTimeNew(currenttime - receipt_time));
                } else {
                    tvArriveTime.setText(TimeUtil.countTimeNew(diff));

                }
                // Reschedules itself, so the ticker runs until destory clears the handler; the
                // first update arrives one second after the call, not immediately.
                mHandler.postDelayed(runnable, 1000);
            }
        };

        mHandler.postDelayed(runnable, 1000);
    }

    Handler mHandler;
    Runnable runnable;
    private RecyclerView recyclerView;
    private LinearLayout llShowControl;

    /**
     * Must be called before setControlAdapter, setControlAdapterHistory or the car-operate menu
     * entry, because they bind to recyclerView and show llShowControl through these fields.
     */
    public void initControlList(RecyclerView recyclerView, LinearLayout llShowControl) {
        this.llShowControl = llShowControl;
        this.recyclerView = recyclerView;
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    private String controlType;

    /**
     * With isStart, lists the controlList resource and maps the clicked position through
     * StringHelper.getAction. Otherwise the strip holds only "GPS", and a click sends getAction(5)
     * whatever its position. Each call builds and binds a fresh adapter, which replaces the
     * previous one.
     */
    public void setControlAdapter(boolean isStart) {
        String[] controlList;
        if (isStart) {
            controlList = mContext.getResources().getStringArray(R.array.controlList);
        } else {
            controlList = new String[]{"GPS"};
        }
        ArrayList<String> carList = new ArrayList<String>(Arrays.asList(controlList));
        final CarControlAdapter carAdapter = new CarControlAdapter(carList);
        carAdapter.bindToRecyclerView(recyclerView);
        carAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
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
     * Marks the presenter as being in history mode, shows the controlListHistory resource, and
     * sends clicks through getActionHistory and carControlHistory, which act on
     * taskHistoryDetailBean.
     */
    public void setControlAdapterHistory() {
        isFromHistory = true;
        String[] controlList;
        controlList = mContext.getResources().getStringArray(R.array.controlListHistory);
        ArrayList<String> carList = new ArrayList<String>(Arrays.asList(controlList));
        final CarControlAdapter carAdapter = new CarControlAdapter(carList);
        carAdapter.bindToRecyclerView(recyclerView);
        carAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                carAdapter.setSelect(position);
                carControlHistory(StringHelper.getActionHistory(position));
            }
        });
    }

    /**
     * Dispatches a menu type. Cancel and transfer open the shared reason dialog, car-operate shows
     * the control strip, and the other types start screens with extras copied from taskDetail. The
     * oil, wash, car-service and car-operate branches read taskDetail without checking it, while
     * the last three branches tolerate a null detail and then send an emptier bundle.
     */
    private void switchTask(int taskType) {
        if (taskType == TaskData.CANCEL_TASK) {
            showTranDialog(true);
        } else if (taskType == TaskData.OIL_TASK) {
            Bundle bundle = new Bundle();
            bundle.putInt("task_id", taskDetail.getTask_id());
            bundle.putInt("car_id", taskDetail.getCar_id());
            bundle.putInt("task_type", taskDetail.getTask_type());
            bundle.putBoolean("is_from_history", false);
            bundle.putString("oil_num", taskDetail.getCar_info().getOil_num());
            bundle.putInt("oil_box_size", taskDetail.getCar_info().getOil_box_size());
            bundle.putString("car_plate", taskDetail.getCar_plate());
            bundle.putInt("loading_add_oil_id", taskDetail.getLoading_add_oil_id());
            // The cast to ArrayList holds only if the getter returns an ArrayList or null; another
            // List type would throw ClassCastException here.
            bundle.putStringArrayList("loading_add_oil_img_path", (ArrayList<String>) taskDetail.getLoading_add_oil_img_path());
            bundle.putStringArrayList("loading_gun_plate_img_path", (ArrayList<String>) taskDetail.getLoading_gun_plate_img_path());
            switchTo(AddOilTaskNewActivity.class, bundle);
        } else if (taskType == TaskData.WASH_TASK) {
            Bundle bundle = new Bundle();
            bundle.putInt("task_id", taskDetail.getTask_id());
            bundle.putInt("car_id", taskDetail.getCar_id());
            bundle.putInt("task_type", taskDetail.getTask_type());
            bundle.putInt("loading_clean_id", taskDetail.getLoading_clean_id());
            bundle.putString("car_place", taskDetail.getCar_place());
            bundle.putStringArrayList("loading_clean_img_paths", (ArrayList<String>) taskDetail.getLoading_clean_img_path());
            bundle.putString("car_plate", taskDetail.getCar_plate());
            switchTo(WashCarTaskNewActivity.class, bundle);
        } else if (taskType == TaskData.CHANGE_TASK) {
            showTranDialog(false);
        } else if (taskType == TaskData.CAR_SERVICE_TASK) {
            SwitchHelper.startCheWuAct(mContext,
                    taskDetail.getTask_id(),
                    taskDetail.getTask_type(),
                    taskDetail.getCar_info().blueAvilableMac(),
                    taskDetail.getCar_plate(),
                    false, false,
                    taskDetail.getCar_info().getAddress());
        } else if (taskType == TaskData.CAR_OPERATE) {
            // The full or GPS-only control list is chosen from the activity's current isStart flag
            // at the moment of the click.
            setControlAdapter(((CheWuTaskDetailActivity) mActivity).isStart);
            llShowControl.setVisibility(View.VISIBLE);
        } else if (taskType == TaskData.SERVICER_TASK) {
            Bundle bundle = new Bundle();
            if (taskDetail != null) {
                if (taskDetail.getOrder_info() != null) {
                    bundle.putInt("order_id", taskDetail.getOrder_info().getOrder_id());
                }
                bundle.putString("car_plate", taskDetail.getCar_plate());
            }
            switchTo(ServiceTaskActivity.class, bundle);
        } else if (taskType == TaskData.MAINTENANCE_RECORD) {
            Bundle bundle = new Bundle();
            if (taskDetail != null) {
                bundle.putInt("task_id", taskDetail.getTask_id());
                bundle.putInt("task_type", taskDetail.getTask_type());
                bundle.putString("car_plate", taskDetail.getCar_plate());
            }
            switchTo(MaintenanceRecordActivity.class, bundle);
        } else if (taskType == TaskData.QUICK_mend) {
            Bundle bundle = new Bundle();
            if (taskDetail != null) {
                bundle.putInt("task_id", taskDetail.getTask_id());
                bundle.putInt("task_type", taskDetail.getTask_type());
                bundle.putString("car_plate", taskDetail.getCar_plate());
            }
            switchTo(QuickMendActivity.class, bundle);
        }
    }

    /**
     * 去网点，需填写原因
     */
    public void goPointDialog() {
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(mContext);
        builder.setView(R.layout.layout_cancel_dialog)
                .setWidthDp(290)
                .setLightLev(0.6f);
        CommonCustomDialog dialogTrans = builder.build();
        EditText editText = dialogTrans.getView().findViewById(R.id.et_reason);
        TextView title = dialogTrans.getView().findViewById(R.id.title);
        title.setText("去网点");
        builder.addViewClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTrans.dismiss();
            }
        }).addViewClickListener(R.id.tv_commit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = editText.getText().toString().trim();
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
     * Sends the task id and type as strings along with the reason. On success the activity
     * rebuilds its views through initView; on failure only a toast is shown and the task is left
     * unchanged.
     */
    private void getPointInfo(String reason) {
        showProgressDialog();
        TaskRequest.changeNetPointTask("" + taskDetail.getTask_id(), "" + taskDetail.getTask_type(), reason, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                ((CheWuTaskDetailActivity) mActivity).initView();
            }

            @Override
            public void onError(int code, String msg) {
                hideProgressDialog();
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One dialog serves both cancel and transfer. isCancel selects the title and which request the
     * entered reason is sent to, and a blank reason is rejected with the dialog left open.
     */
    private void showTranDialog(boolean isCancel) {
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(mContext);
        builder.setView(R.layout.layout_cancel_dialog)
                .setWidthDp(290)
                .setLightLev(0.6f);
        CommonCustomDialog dialogTrans = builder.build();
        EditText editText = dialogTrans.getView().findViewById(R.id.et_reason);
        builder.addViewClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTrans.dismiss();
            }
        }).addViewClickListener(R.id.tv_commit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = editText.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    MToast.makeText(mContext, "请输入原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialogTrans.dismiss();
                if (isCancel) {
                    cancelTask(reason);
                } else {
                    tranTask(reason);
                }
            }
        });
        TextView title = dialogTrans.getView().findViewById(R.id.title);
        String titleStr = "转任务";
        if (isCancel) {
            titleStr = "取消任务";
        }
        title.setText(titleStr);
        dialogTrans.show();
    }

    /**
     * Unlike cancelTask, this passes the id and type as ints. Success closes the activity because
     * the task has left this user; failure keeps the screen open and shows the server message.
     */
    private void tranTask(String reason) {
        showProgressDialog();
        TaskRequest.transferTask(taskDetail.getTask_id(),
                taskDetail.getTask_type(), reason, new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object data) {
                        hideProgressDialog();
                        mActivity.finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        hideProgressDialog();
                    }
                });

    }

    /**
     * Also reached from the user-cancelled-order dialog in getTaskDetail. Success finishes the
     * activity and failure only toasts.
     */
    private void cancelTask(String reason) {
        showProgressDialog();
        TaskRequest.cancelTask("" + taskDetail.getTask_id(),
                "" + taskDetail.getTask_type(), reason, new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object data) {
                        hideProgressDialog();
                        mActivity.finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Every screen opened this way returns to the activity's onActivityResult with request code
     * 1008; a null bundle starts the screen with no extras.
     */
    private void switchTo(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mActivity.startActivityForResult(intent, 1008);
    }

    /**
     * Passes this presenter along with the task id, type and car id; needs taskDetail to be
     * loaded.
     */
    public void findCar() {
        CarControlRequest.finCarFlash(this, taskDetail.getTask_id(), taskDetail.getTask_type(), taskDetail.getCar_id());
    }

    /**
     * On success with non-null data the steps run in this order: store the detail, publish it
     * through User, start the location timer, refresh the activity, request the start or end
     * command set, then handle an order the user has cancelled. A null result hides the progress
     * dialog and changes nothing else.
     */
    public void getTaskDetail(int taskId, int taskType) {
        showProgressDialog();
        TaskRequest.getTaskDetail(taskId + "", taskType + "", new IDataSource.LoadDataCallback<TaskDetailBean>() {
            @Override
            public void onDataLoaded(TaskDetailBean data) {
                hideProgressDialog();
                if (data != null) {
                    taskDetail = data;
                    User.get().setCurrentDetailTask(data);
                    // Runs on every successful load, so each refresh starts the location timer
                    // again through CarInfoTimerHelper.
                    startCarInfoTimer();
                    ((CheWuTaskDetailActivity) mActivity).updateView(data);
                    String command = null;
                    // A rear_status of 1 selects "/car/start-task" and any other value selects
                    // "/car/end-task"; the same flag decides canInspect in openCarCondition.
                    if (taskDetail.getRear_status() == 1) {
                        command = "/car/start-task";
                    } else {
                        command = "/car/end-task";
                    }
                    TaskRequest.getStartCommands(command, taskDetail.getTask_id(), taskDetail.getTask_type(), taskDetail.getCar_info().getCar_id());
                    // 判断是否用户取消了订单
                    if (data.getOrder_status() == 1) {
                        MToast.makeText(mContext, "用户取消订单", Toast.LENGTH_LONG).show();
                        TaskBean.UserInfoBean userInfoBean = new TaskBean.UserInfoBean();
                        userInfoBean.setUser_id(data.getUser_info().getUser_id());
                        userInfoBean.setUser_phone_number(data.getUser_info().getUser_phone_number());
                        userInfoBean.setUser_realname(data.getUser_info().getUser_realname());
                        DialogHelper.Companion.userCancelDialog(mContext, userInfoBean, new SuccessCallback() {
                            @Override
                            public void success(String rejectReason) {
                                cancelTask(rejectReason);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                hideProgressDialog();
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each callback from the shared timer casts its data to CarLocationBean and forwards the
     * position to the activity; data of any other type would throw ClassCastException.
     */
    private void startCarInfoTimer() {
        CarInfoTimerHelper.get().run(new DataCallback() {
            @Override
            public void callback(Object data) {
                CarLocationBean carLocationBean = (CarLocationBean) data;
                ((CheWuTaskDetailActivity) mActivity).carLocationChange(carLocationBean.getLatLng());
            }
        });
    }

    /**
     * canInspect is true only when rear_status is 1. When taskDetail is null only the optional
     * task_detail entry is added, and it is then null. The car-info MAC is added only when car
     * info exists.
     */
    public void openCarCondition(boolean showPic) {
        Bundle bundle = new Bundle();
        if (taskDetail != null) {
            bundle.putBoolean("canInspect", (taskDetail.getRear_status() == 1));
            bundle.putInt("id", taskDetail.getTask_id());
            bundle.putInt("type", taskDetail.getTask_type());
            bundle.putBoolean("is_from_use_car_finish_task", false);
            bundle.putInt("car_id", taskDetail.getCar_id());
            bundle.putInt("from_where", 3);
            if (taskDetail != null && taskDetail.getCar_info() != null) {
                bundle.putString("data", taskDetail.getCar_info().blueAvilableMac());
            }
        }
        // The whole detail is put in as a Serializable only when showPic is set, so the condition
        // screen gets the images only on request.
        if (showPic) {
            bundle.putSerializable("task_detail", taskDetail);
        }
        SwitchHelper.startCarCondition(mActivity, bundle);
    }

    /**
     * Opens the repair screen only after the dialog is confirmed, and uses plain startActivity, so
     * no 1008 result comes back to the activity.
     */
    public void showSendFixDialog() {
        DialogHelper.Companion.showCommonDialog(mContext, "车辆送修", "确定直接送修？", new BooleanCallback() {
            @Override
            public void onSuccess(boolean isSure) {
                if (isSure) {
                    Intent intent = new Intent(mContext, CarGoMendActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("car_plate", taskDetail.getCar_plate());
                    bundle.putInt("task_id", taskDetail.getTask_id());
                    bundle.putInt("task_type", taskDetail.getTask_type());
                    bundle.putString("status", StringHelper.getCarStatus(taskDetail.getCar_info().getStatus()));
                    bundle.putString("address", taskDetail.getCar_info().getAddress());
                    bundle.putFloat("remile", taskDetail.getCar_info().getRemile());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Records the action in controlType for the later toasts and retries. With no Bluetooth MAC
     * the server is asked to perform it directly with carStatus 0. With a MAC the presenter
     * registers for Bluetooth events and tries to connect first. If taskDetail or its car info is
     * missing, nothing happens and no message is shown.
     */
    public void carControl(String type) {
        controlType = type;
        if (taskDetail != null && taskDetail.getCar_info() != null) {
            String bleMac = taskDetail.getCar_info().blueAvilableMac();
            Log.e("blueToothTag", "蓝牙mac:" + bleMac);
            if (TextUtils.isEmpty(bleMac)) {
                doAction(type, 0);
            } else {
                if (BluetoothHelper.blueToothInstance == null) {
                    BluetoothHelper.initBluetoothHelper(mContext);
                }
                BluetoothHelper.blueToothInstance.setCarAddress(bleMac);
                // Registration must come before the connect attempt so that the EventBlueConnect
                // it may post reaches onEventMainThread, which then calls doAction with carStatus
                // 1 or 0.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                showProgressDialog();
                BluetoothHelper.get(mContext).tryToConnectBlueTooth(true, new CallBackListener() {
                    @Override
                    public void callBack() {
                        // This connect callback goes straight to server control with carStatus 0,
                        // the same value used when no MAC is known.
                        doAction(type, 0);
                    }
                }, new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean result) {
                        // The second callback asks the helper to enable Bluetooth on the activity.
                        BluetoothHelper.get(mContext).openBluetooth(mActivity);//初始化蓝牙
                    }
                });
            }
        }
    }

    /**
     * Same flow as carControl, but driven by taskHistoryDetailBean and ending in doActionHistory.
     * It does nothing when the history detail or its car info has not been loaded.
     */
    public void carControlHistory(String type) {
        controlType = type;
        if (taskHistoryDetailBean != null && taskHistoryDetailBean.getCar_info() != null) {
            String bleMac = taskHistoryDetailBean.getCar_info().blueAvilableMac();
            Log.e("blueToothTag", "蓝牙mac:" + bleMac);
            if (TextUtils.isEmpty(bleMac)) {
                doActionHistory(type, 0);
            } else {
                if (BluetoothHelper.blueToothInstance == null) {
                    BluetoothHelper.initBluetoothHelper(mContext);
                }
                BluetoothHelper.blueToothInstance.setCarAddress(bleMac);
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                showProgressDialog();
                BluetoothHelper.get(mContext).tryToConnectBlueTooth(true, new CallBackListener() {
                    @Override
                    public void callBack() {
                        doActionHistory(type, 0);
                    }
                }, new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean result) {
                        BluetoothHelper.get(mContext).openBluetooth(mActivity);//初始化蓝牙
                    }
                });
            }
        }
    }

    /**
     * Asks the server to perform the action, passing carStatus as received: 1 after a Bluetooth
     * connect succeeds, otherwise 0. A non-empty getCommends list in the reply means the work must
     * finish over Bluetooth, so getExcuteCommends is handed to operateCommandBlue. An empty or
     * null reply is treated as done and toasts the result for controlType.
     */
    public void doAction(String type, int carStatus) {
        showProgressDialog();
        CarControlRequest.controlCar(taskDetail.getTask_id(),
                taskDetail.getTask_type(), taskDetail.getCar_id(), type, carStatus, new IDataSource.LoadDataCallback<CmdControlBean>() {
                    @Override
                    public void onDataLoaded(CmdControlBean data) {
                        hideProgressDialog();
                        if (data != null && data.getCommends() != null && data.getCommends().size() > 0) {
                            operateCommandBlue(data.getExcuteCommends());
                        } else {
                            StringHelper.showActionToast(mContext, controlType);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideProgressDialog();
                        MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Mirror of doAction for history tasks; the ids come from taskHistoryDetailBean, which must
     * already be loaded.
     */
    public void doActionHistory(String type, int carStatus) {
        showProgressDialog();
        CarControlRequest.controlCar(taskHistoryDetailBean.getTask_id(),
                taskHistoryDetailBean.getTask_type(), taskHistoryDetailBean.getCar_id(), type, carStatus, new IDataSource.LoadDataCallback<CmdControlBean>() {
                    @Override
                    public void onDataLoaded(CmdControlBean data) {
                        hideProgressDialog();
                        if (data != null && data.getCommends() != null && data.getCommends().size() > 0) {
                            operateCommandBlue(data.getExcuteCommends());
                        } else {
                            StringHelper.showActionToast(mContext, controlType);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideProgressDialog();
                        MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Leaves the progress dialog up until onEventMainThread(EventBlueCommand) hides it. It
     * registers before executing so that the result event is not missed, starts the helper's guard
     * thread with arguments 2 and 10, and executes the list from index 0.
     */
    private void operateCommandBlue(List<String> strings) {
        showProgressDialog();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        BluetoothHelper.get(mContext).startGuardThread(2, 10);
        BluetoothHelper.get(mContext).recursionExecuteCommandsNew(strings, 0, this, null, 6);
    }

    /**
     * Unregisters before anything else, so each registration handles one connect result, and stops
     * the guard thread started for command runs. Events whose from is 1 only update the dialogs,
     * the icon and the toasts, then reset from to 0. Any other from value resumes the pending
     * control with carStatus 1 after a successful connect and 0 after a failed one.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueConnect connectEvent) {
        EventBus.getDefault().unregister(this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        if (connectEvent.getFrom() == 1) {
            if (connectEvent.isResult()) {
                if (mBluDialog != null && mBluDialog.isShowing()) {
                    mBluDialog.dismiss();
                }
                // mIsAuto comes from the last connectBluetooth call; an automatic connect changes
                // the icon without showing a dialog.
                if (!mIsAuto) {
                    showConnectBlueAlreadyDialog();
                }
                ((CheWuTaskDetailActivity) mActivity).mBluetooth.setImageResource(R.mipmap.blue_connect);
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
            } else {
                if (mBluDialog != null && mBluDialog.isShowing()) {
                    mBluDialog.dismiss();
                }
                if (!mIsAuto) {
                    MToast.makeText(mContext, "蓝牙连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
            FNBlueToothInstance.from = 0;
        } else {
            Log.e("blueToothTag", "蓝牙连接状态：" + connectEvent.isResult());
            // A failed connect still proceeds, letting the server attempt the control without
            // Bluetooth (carStatus 0).
            if (!connectEvent.isResult()) {
                MLog.e("蓝牙连接失败");
                if (isFromHistory) {
                    doActionHistory(controlType, 0);
                } else {
                    doAction(controlType, 0);
                }
            } else {
                if (isFromHistory) {
                    doActionHistory(controlType, 1);
                } else {
                    doAction(controlType, 1);
                }
            }
        }
    }

    /**
     * Unregisters and stops the guard thread first. Success hides progress and toasts the result,
     * and in history mode a "lock" action also drops the Bluetooth link. Failure re-requests the
     * action from the server with carStatus 0, and progress stays up for that request.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueCommand commandEvent) {
        EventBus.getDefault().unregister(this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        Log.e("blueToothTag", "指令执行状态：" + commandEvent.isResult());
        if (commandEvent.isResult()) {
            hideProgressDialog();
            StringHelper.showActionToast(mContext, controlType);
            if (isFromHistory && controlType.equals("lock")) {
                if (BluetoothHelper.get(mContext) != null) {
                    if (BluetoothHelper.get(mContext).getBlueToothInstance(mContext) != null) {
                        BluetoothHelper.get(mContext).getBlueToothInstance(mContext).disconnectBluetooth();
                    }
                }
            }
        } else {
            if (isFromHistory) {
                doActionHistory(controlType, 0);
            } else {
                doAction(controlType, 0);
            }
        }
    }

    /**
     * Besides the base cleanup, stops the shared location timer and removes every pending
     * callback, including the arrival ticker, from mHandler.
     */
    @Override
    public void destory(Object event) {
        super.destory(event);
        CarInfoTimerHelper.get().destory();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stores the result before the view update, so the history control methods can use it once the
     * activity has been refreshed.
     */
    public void sendRequestHistory(int taskId, int taskType) {
        showProgressDialog();
        TaskRequest.getHistoryTaskDetail(taskId, taskType, new IDataSource.LoadDataCallback<TaskHistoryDetailBean>() {

            @Override
            public void onDataLoaded(TaskHistoryDetailBean data) {
                taskHistoryDetailBean = data;
                hideProgressDialog();
                ((CheWuTaskDetailActivity) mActivity).updateViewHistory(data);
            }

            @Override
            public void onError(int code, String msg) {

                hideProgressDialog();
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Points the helper at bleMac, then shows the connected icon only when the adapter is enabled
     * and the helper reports a connection; in every other case it shows the disconnected icon.
     */
    public void isBlueToothConnected(String bleMac) {
        if (BluetoothHelper.blueToothInstance == null) {
            BluetoothHelper.initBluetoothHelper(mContext);
        }
        BluetoothHelper.blueToothInstance.setCarAddress(bleMac);
        if (BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled() && BluetoothHelper.get(mContext).isConnected()) {
            ((CheWuTaskDetailActivity) mActivity).mBluetooth.setImageResource(R.mipmap.blue_connect);
        } else {
            ((CheWuTaskDetailActivity) mActivity).mBluetooth.setImageResource(R.mipmap.blue_disconnect);
        }
    }

    /**
     * isAuto silences user-facing messages. An empty MAC only toasts for a manual attempt. An
     * existing connection only shows the connected dialog for a manual attempt. Otherwise the
     * presenter registers for EventBlueConnect, shows the connecting dialog for a manual attempt
     * with the adapter enabled, and starts the connect; the result is handled in
     * onEventMainThread. Nothing happens without taskDetail and its car info.
     */
    public void connectBluetooth(boolean isAuto) {
        mIsAuto = isAuto;
        if (taskDetail != null && taskDetail.getCar_info() != null) {
            String bleMac = taskDetail.getCar_info().blueAvilableMac();
            if (TextUtils.isEmpty(bleMac)) {
                if (!isAuto) {
                    MToast.makeText(mContext, "蓝牙地址为空,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (BluetoothHelper.blueToothInstance == null) {
                    BluetoothHelper.initBluetoothHelper(mContext);
                }
                BluetoothHelper.blueToothInstance.setCarAddress(bleMac);
                // When already connected, no new attempt is made, and nothing registers for a
                // result that no connect would post.
                if (BluetoothHelper.blueToothInstance.isConnected()) {
                    if (!isAuto) {
                        showConnectBlueAlreadyDialog();//蓝牙已连接
                    }
                } else {
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this);
                    }
                    if (BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled()) {
                        if (!isAuto) {
                            showConnectBlueDialog();//正在连接中
                        }
                    }
                    // The first argument is !isAuto, so a manual attempt and an automatic one call
                    // the helper differently; the empty callback leaves all result handling to the
                    // event.
                    BluetoothHelper.get(mContext).tryToConnectBlueToothNew(!isAuto, new CallBackListener() {
                        @Override
                        public void callBack() {

                        }
                    }, new BooleanCallback() {
                        @Override
                        public void onSuccess(boolean result) {
                            BluetoothHelper.get(mContext).openBluetooth(mActivity);//初始化蓝牙
                        }
                    });
                }
            }
        }
    }

    /**
     * Only a confirmed answer disconnects, and only when both the helper and its instance are
     * available.
     */
    public void showDisConnectBluDialog() {
        mDisConnectBluDialog = DialogHelper.Companion.showCommonDialog(mContext, "提示", "确定断开蓝牙连接？", new BooleanCallback() {
            @Override
            public void onSuccess(boolean isSure) {
                if (isSure && BluetoothHelper.get(mContext) != null) {
                    if (BluetoothHelper.get(mContext).getBlueToothInstance(mContext) != null) {
                        BluetoothHelper.get(mContext).getBlueToothInstance(mContext).disconnectBluetooth();
                    }
                }
            }
        });
    }

    /**
     * 显示蓝牙连接成功弹框
     */
    public void showConnectBlueAlreadyDialog() {
        mBluAlreadyDialog = DialogHelper.Companion.goAddOilDialog(mContext, "提示", "蓝牙已连接", "地址: ", "耗时: ", "取消", "确定", new BooleanCallback() {
            @Override
            public void onSuccess(boolean isSure) {
                mBluAlreadyDialog.dismiss();
            }
        });
        if (mBluAlreadyDialog != null && mBluAlreadyDialog.getView() != null) {
            TextView tvSure = (TextView) mBluAlreadyDialog.getView().findViewById(R.id.tv_sure);
            tvSure.setText("确定");
            if (mBluAlreadyDialog.getView().findViewById(R.id.oil_state_address).getVisibility() != View.GONE) {
                mBluAlreadyDialog.getView().findViewById(R.id.oil_state_address).setVisibility(View.GONE);
            }
            if (mBluAlreadyDialog.getView().findViewById(R.id.need_time).getVisibility() != View.GONE) {
                mBluAlreadyDialog.getView().findViewById(R.id.need_time).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dismisses the last "connected" dialog if one has been created; with none created it does
     * nothing.
     */
    public void hideAlreadyBlue() {
        if (mBluAlreadyDialog != null) {
            mBluAlreadyDialog.dismiss();
        }
    }

    /**
     * Same layout handling as the "connected" dialog, for the in-progress state. The
     * connect-result handler later dismisses it through mBluDialog.
     */
    public void showConnectBlueDialog() {
        mBluDialog = DialogHelper.Companion.goAddOilDialog(mContext, "提示", "蓝牙正在连接中", "地址: ", "耗时: ", "取消", "确定", new BooleanCallback() {
            @Override
            public void onSuccess(boolean isSure) {
                mBluDialog.dismiss();
            }
        });
        if (mBluDialog != null && mBluDialog.getView() != null) {
            TextView tvSure = (TextView) mBluDialog.getView().findViewById(R.id.tv_sure);
            tvSure.setText("确定");
            if (mBluDialog.getView().findViewById(R.id.oil_state_address).getVisibility() != View.GONE) {
                mBluDialog.getView().findViewById(R.id.oil_state_address).setVisibility(View.GONE);
            }
            if (mBluDialog.getView().findViewById(R.id.need_time).getVisibility() != View.GONE) {
                mBluDialog.getView().findViewById(R.id.need_time).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dismisses the last "connecting" dialog if one was created; safe to call before any was
     * shown.
     */
    public void hideBlue() {
        if (mBluDialog != null) {
            mBluDialog.dismiss();
        }
    }

    /**
     * Creates the builder on first access; later calls return the same instance, so its fields
     * carry over between callers.
     */
    public ReportBlueBean.Builder getReportBuilder() {
        if (reportBuilder == null) {
            reportBuilder = new ReportBlueBean.Builder();
        }
        return reportBuilder;
    }

}
