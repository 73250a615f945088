/*
 * Presenter behind the dispatch-task screen. It loads either the current task detail or a history
 * detail and hands it to the hosting BeforeDispatchActivity. It also runs a one-second countdown,
 * a popup of task operations, reason dialogs for cancel, transfer, return and network-point
 * changes, and a horizontal strip of car-control actions. Control actions go to the server
 * directly, or first through a Bluetooth connect whose EventBus result re-sends the remembered
 * action. initControlList must run before either setControlAdapter method, and sendRequest or
 * sendRequestHistory must have loaded a bean before control, find-car or Bluetooth calls use it.
 */
package net.sydevia.task.ui.oil.dispatch;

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
import net.sydevia.task.ui.oil.washcarnew.WashCarTaskNewActivity;
import net.sydevia.task.ui.serviceTask.ServiceTaskActivity;
import net.sydevia.task.utils.MLog;
import net.sydevia.task.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Three detail beans coexist: taskDetailBean from sendRequest, mTaskDetailBean from
 * setTaskDetailBean, and taskHistoryDetailBean from sendRequestHistory. Each method reads one
 * specific bean, so a caller must fill the right one first.
 */
public class BeforeDispatchActivityPre extends BaseActivityPresenter {
    private Context mContext;
    private BaseActivity mActivity;
    private RecyclerView recyclerView;
    private LinearLayout llShowControl;
    /**
     * Filled by sendRequest and read by cancelTask, findCar, carControl, doAction,
     * connectBluetooth and the car-service and customer-service branches of switchTask.
     */
    private TaskDetailBean taskDetailBean;
    /**
     * Set only through setTaskDetailBean. It feeds the cancel, transfer, fuel-record and
     * wash-record branches of switchTask.
     */
    private TaskDetailBean mTaskDetailBean;
    /**
     * Set to true by setControlAdapterHistory and never set back to false in this class. While
     * true, both EventBus handlers re-send the action through doActionHistory instead of doAction.
     */
    private boolean isFromHistory = false;
    private FNPopWindows popWindows;
    private TaskHistoryDetailBean taskHistoryDetailBean;
    /**
     * Holds the last isAuto passed to connectBluetooth. When true, the connect-result handler
     * skips the connected dialog and the timeout toast, so an automatic connect stays silent.
     */
    private boolean mIsAuto = false;
    public CommonCustomDialog mBluDialog;
    public CommonCustomDialog mDisConnectBluDialog;
    public CommonCustomDialog mBluAlreadyDialog;
    /**
     * Lazily created by getReportBuilder and cleared by addReportBean after it is built into
     * reportBlueBeanList, so each report starts from a fresh builder.
     */
    private ReportBlueBean.Builder reportBuilder;
    private List<ReportBlueBean> reportBlueBeanList;
    /**
     * The action last requested by carControl or carControlHistory. The EventBus handlers read it
     * to re-send the same action and to pick the success toast.
     */
    private String controlType;

    private List<HistoryBean> mHistoryDataUp;
    private List<HistoryBean> mHistoryDataDown;

    /**
     * The context and activity are kept so that callbacks can cast mActivity to
     * BeforeDispatchActivity and call back into the screen.
     */
    public BeforeDispatchActivityPre(Context mContext, @NonNull UI ui, BaseActivity activity) {
        super(mContext, ui, activity);
        this.mContext = mContext;
        this.mActivity = activity;
    }

    /**
     * Stores the strip and its container for later use. Both setControlAdapter methods bind to
     * this recyclerView, and the CAR_OPERATE menu branch makes llShowControl visible.
     */
    public void initControlList(RecyclerView recyclerView, LinearLayout llShowControl) {
        this.llShowControl = llShowControl;
        this.recyclerView = recyclerView;
        // Declares that adapter changes do not alter the RecyclerView's own size, so it can skip
        // re-measuring itself when the adapter is rebound.
        this.recyclerView.setHasFixedSize(true);
        // 创建线性布局
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        // 设置为横向布局
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
    }

    /**
     * 设置车辆控制适配历史任务
     */
    public void setControlAdapterHistory() {
        // Switches the presenter into history mode before any tap can happen, so that later
        // Bluetooth results are routed to doActionHistory.
        isFromHistory = true;
        String[] controlList = mContext.getResources().getStringArray(R.array.controlListHistory);
        // Arrays.asList returns a fixed-size view of the array, so the entries are copied into a
        // resizable ArrayList before they are handed to the adapter.
        List data = new ArrayList<>(Arrays.asList(controlList));
        CarControlAdapter carControlAdapter = new CarControlAdapter(data);
        // Attaches the new adapter to the strip from initControlList and replaces any adapter
        // bound there earlier.
        carControlAdapter.bindToRecyclerView(recyclerView);
        carControlAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Highlights the tapped entry. StringHelper.getActionHistory then maps the tapped
                // position to the action string that carControlHistory sends.
                carControlAdapter.setSelect(position);
                carControlHistory(StringHelper.getActionHistory(position));
            }
        });
    }

    /**
     * 设置车辆控制适配
     */
    public void setControlAdapter(final boolean isStart) {
        String[] controlList;
        // isStart true loads the full action list from resources; false gives a strip with a
        // single "GPS" entry.
        if (isStart) {
            controlList = mContext.getResources().getStringArray(R.array.controlList);
        } else {
            controlList = new String[]{"GPS"};
        }
        List data = new ArrayList<>(Arrays.asList(controlList));
        final CarControlAdapter carControlAdapter = new CarControlAdapter(data);
        carControlAdapter.bindToRecyclerView(recyclerView);
        carControlAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                carControlAdapter.setSelect(position);
                if (isStart) {
                    carControl(StringHelper.getAction(position));
                } else {
                    // In the one-entry strip the position is always 0. The fixed index 5 is
                    // therefore passed instead, which sends the same action a tap on position 5 of
                    // the full list would send.
                    carControl(StringHelper.getAction(5));
                }
            }
        });
    }

    /**
     * Kept as fields so that a later refreshArrive call and destory can cancel the pending tick.
     * new Handler() binds to the calling thread's Looper, so refreshArrive must be called from a
     * thread that has one, such as the main thread.
     */
    Handler mHandler;  // 计时器
    Runnable runnable;


    /**
     * 每秒刷新剩余时间或延迟时间
     *
     * @param timeView
     */
    public void refreshArrive(final TextView timeView, final long startTime,
                              final TextView sendTime) {
        // Cancels the previous ticker first. Without this, each call would add another
        // self-rescheduling runnable writing to the same views every second.
        if (mHandler != null && runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
        mHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The current time is taken in whole seconds, so startTime must also be in epoch
                // seconds.
                long endTime = System.currentTimeMillis() / 1000;
                // For example, with startTime 1000 and now 940, time is 60 and the view shows 60
                // seconds remaining. With now 1090, time is -90, so the caption changes and 90
                // elapsed seconds are shown.
                long time = startTime - endTime;
                if (time < 0) {
                    // Once the deadline has passed, the caption is replaced with the fixed delay
                    // label. Nothing in this runnable sets it back.
                    sendTime.setText("\u5ef6\u8fdf\u65f6\u95f4");
                    //已超出的时间
                    long countTime = endTime - startTime;
                    timeView.setText(TimeUtil.countTimeNew(countTime));
                } else {
                    timeView.setText(TimeUtil.countTimeNew(time));
                }
                // Reschedules itself, so the tick repeats every second until refreshArrive is
                // called again or destory removes it.
                mHandler.postDelayed(runnable, 1000);
            }
        };
        // The first tick runs one second after the call, so the views keep whatever text they had
        // for that first second.
        mHandler.postDelayed(runnable, 1000);
    }

    public void initMore(View view, boolean isAddOilTask) {
        final List<TaskData> titles = new ArrayList<>();
        // The operation tasks get three entries: car operation, cancel and transfer. The add-oil
        // variant gets five: oil record, wash record, car service, car operation and
        // customer-service accountability. Each entry carries a TaskData type that switchTask
        // branches on.
        if (!isAddOilTask) {
            titles.add(new TaskData(TaskData.CAR_OPERATE, "\u8f66\u8f86\u64cd\u4f5c"));
            titles.add(new TaskData(TaskData.CANCEL_TASK, "\u53d6\u6d88\u4efb\u52a1"));
            titles.add(new TaskData(TaskData.CHANGE_TASK, "\u8f6c\u4efb\u52a1"));
        } else {
            titles.add(new TaskData(TaskData.OIL_TASK, "\u52a0\u6cb9\u8bb0\u5f55"));
            titles.add(new TaskData(TaskData.WASH_TASK, "\u6d17\u8f66\u8bb0\u5f55"));
            titles.add(new TaskData(TaskData.CAR_SERVICE_TASK, "\u8f66\u52a1\u4efb\u52a1"));
            titles.add(new TaskData(TaskData.CAR_OPERATE, "\u8f66\u8f86\u64cd\u4f5c"));
            titles.add(new TaskData(TaskData.SERVICER_TASK, "\u5ba2\u670d\u8ffd\u8d23"));
        }

        // The listener reads the popWindows field. It can only run after a tap, by which time the
        // assignment has finished. It closes the popup and then routes the tapped entry's type.
        popWindows = new FNPopWindows(mContext, titles, (adapter, itemView, position) ->
        {
            popWindows.dismiss();
            TaskData taskData = titles.get(position);
            switchTask(taskData.getType());
        });
        popWindows.showPopTarget(view);
    }

    /**
     * 请求任务详情
     *
     * @param task_id
     * @param task_type
     */
    public void sendRequest(int task_id, int task_type) {
        // Loads the current task. The ids are sent as strings, and the progress dialog is hidden
        // on both the success and the error path.
        showProgressDialog();
        TaskRequest.getTaskDetail("" + task_id, "" + task_type, new IDataSource.LoadDataCallback<TaskDetailBean>() {
            @Override
            public void onDataLoaded(TaskDetailBean bean) {
                hideProgressDialog();
                // A null bean only hides the progress dialog. The previous taskDetailBean and the
                // screen are left unchanged.
                if (bean != null) {
                    taskDetailBean = bean;
                    // The bean is stored both here and through User.get(). The car-location timer
                    // and the view update run before the order-status check, so even a cancelled
                    // order's screen is filled in.
                    User.get().setCurrentDetailTask(taskDetailBean); //设置当前执行的任务详情

                    //自动匹配车辆信息
                    startCarInfoTimer();

                    //更新界面数据
                    ((BeforeDispatchActivity) activity).updateView(taskDetailBean);

                    // Copies id, phone and name from the detail's user info into a
                    // TaskBean.UserInfoBean for the dialog. Confirming it passes the dialog's
                    // message to cancelTask.
                    if (bean.getOrder_status() == 1) {//用户已经取消订单
                        MToast.makeText(mContext, "\u7528\u6237\u53d6\u6d88\u8ba2\u5355", 1).show();
                        TaskBean.UserInfoBean userBean = new TaskBean.UserInfoBean();
                        userBean.setUser_id(bean.getUser_info().getUser_id());
                        userBean.setUser_phone_number(bean.getUser_info().getUser_phone_number());
                        userBean.setUser_realname(bean.getUser_info().getUser_realname());
                        DialogHelper.Companion.userCancelDialog(mContext, userBean, new SuccessCallback() {
                            @Override
                            public void success(String message) {
                                cancelTask(message);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                hideProgressDialog();
                // Failures are only logged here, with no toast, unlike the other requests in this
                // class.
                MLog.w(TAG, errorInfo);
            }
        });
    }


    /**
     * Cancels the user-cancelled order using the ids of taskDetailBean, so sendRequest must have
     * stored a bean first. Success closes the screen; an error shows a toast and keeps the screen
     * open.
     */
    private void cancelTask(String message) {
        showProgressDialog();
        TaskRequest.userCancelTask(taskDetailBean.getTask_id(), taskDetailBean.getTask_type(), message, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                // The activity is finished only after the progress dialog is hidden.
                hideProgressDialog();
                ((BeforeDispatchActivity) mActivity).finish();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                hideProgressDialog();
                MToast.makeText(mContext, errorInfo, 0).show();
            }
        });

    }

    /**
     * 开启自动更新汽车定位
     */
    private void startCarInfoTimer() {
        // Each timer callback casts its object to CarLocationBean and moves the map via
        // carLocationChange. destory stops this timer through CarInfoTimerHelper.get().destory().
        CarInfoTimerHelper.get().run(new DataCallback() {
            @Override
            public void callback(Object object) {
                CarLocationBean carLocationBean = (CarLocationBean) object;
                ((BeforeDispatchActivity) mActivity).carLocationChange(carLocationBean.getLatLng());
            }
        });
    }

    /**
     * Asks for confirmation, then calls dispatchToSend with the ids of taskDetailBean. The boolean
     * result is not checked, and success only hides the progress dialog, leaving the screen as it
     * is.
     */
    private void showConfirmDialog() {
        DialogHelper.Companion.showConfirmDialog(mContext, "", "\u8be5\u4efb\u52a1\u5df2\u8f6c\u4e3a\u9001\u8f66\u4efb\u52a1\uff0c\u8bf7\u786e\u8ba4", new BooleanCallback() {
            @Override
            public void onSuccess(boolean result) {
                showProgressDialog();
                // taskDetailBean must already be loaded when the user confirms, or this
                // dereference fails.
                TaskRequest.dispatchToSend(taskDetailBean.getTask_id(), taskDetailBean.getTask_type(), new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object data) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        hideProgressDialog();
                        MToast.makeText(mContext, errorInfo, 0).show();
                    }
                });

            }
        });
    }

    /**
     * Reuses the cancel-reason layout, but does not set its title. An empty or blank reason shows
     * a toast and leaves the dialog open; a valid reason closes it and calls changeNetTask.
     */
    public void showChangeNetPointDialog(String taskId, String taskType) {
        final CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(mContext);
        builder.setView(R.layout.layout_cancel_dialog)
                .setWidthDp(290)
                .setLightLev(0.6f);
        final CommonCustomDialog dialog = builder.build();
        // The EditText is looked up once and captured by the commit lambda, which reads it only
        // when the button is tapped.
        EditText editText = (EditText) dialog.getView().findViewById(R.id.et_reason);
        builder.addViewClickListener(R.id.tv_cancel, v -> dialog.dismiss())
                .addViewClickListener(R.id.tv_commit, v -> {
                    String reason = editText.getText().toString().trim();
                    // trim() makes a reason of spaces only count as empty.
                    if (TextUtils.isEmpty(reason)) {
                        MToast.makeText(mContext, "\u8bf7\u8f93\u5165\u539f\u56e0", 0).show();
                        return;
                    }
                    dialog.dismiss();
                    changeNetTask(taskId, taskType, reason);
                });

        dialog.show();
    }

    /**
     * Fills the bean read by the switchTask menu branches. It does not touch taskDetailBean.
     */
    public void setTaskDetailBean(TaskDetailBean taskDetailBean) {
        this.mTaskDetailBean = taskDetailBean;
    }

    private void changeNetTask(String taskId, String taskType, String reason) {
        showProgressDialog();
        TaskRequest.changeNetPointTask(taskId, taskType, reason, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                // On success the screen reloads through initView instead of closing, unlike the
                // cancel, transfer and return requests.
                hideProgressDialog();
                ((BeforeDispatchActivity) activity).initView();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                MToast.makeText(mContext, errorInfo, 0).show();
                hideProgressDialog();
            }
        });
    }

    /**
     * 请求历史任务详情
     *
     * @param task_id
     * @param task_type
     */
    public void sendRequestHistory(int task_id, int task_type) {
        // Loads a history task. The bean is stored before the view update, and carControlHistory
        // and doActionHistory read it afterwards.
        showProgressDialog();
        TaskRequest.getHistoryTaskDetail(task_id, task_type, new IDataSource.LoadDataCallback<TaskHistoryDetailBean>() {
            @Override
            public void onDataLoaded(TaskHistoryDetailBean bean) {
                // A failed load leaves any earlier history bean in place.
                taskHistoryDetailBean = bean;
                hideProgressDialog();
                ((BeforeDispatchActivity) mActivity).updateViewHistory(bean);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                hideProgressDialog();
                MToast.makeText(mContext, errorInfo, 0).show();
            }

        });
    }


    /**
     * 找车闪灯
     */
    public void findCar() {
        // Sends the find-car flash request for the car of taskDetailBean and passes this presenter
        // along, so sendRequest must have loaded the bean.
        CarControlRequest.finCarFlash(this, taskDetailBean.getTask_id(), taskDetailBean.getTask_type(), taskDetailBean.getCar_id());
    }

    /**
     * Dispatches a popup entry by its TaskData type. Types that match no branch do nothing.
     */
    private void switchTask(int type) {
        if (type == TaskData.CANCEL_TASK) {//取消任务
            // When no bean has been set, cancel does nothing at all.
            if (null != mTaskDetailBean) {
                showCancelTaskDialog("" + mTaskDetailBean.getTask_id(), "" + mTaskDetailBean.getTask_type(), "\u53d6\u6d88\u4efb\u52a1");
            }
        } else if (type == TaskData.CHANGE_TASK) {//转任务
            // The 1 passed as from makes the commit button call changeTaskTask.
            showChangeTaskDialog("" + mTaskDetailBean.getTask_id(), "" + mTaskDetailBean.getTask_type(), "\u8f6c\u4efb\u52a1", 1, "\u8f6c\u4efb\u52a1\u539f\u56e0");
        } else if (type == TaskData.OIL_TASK) {
            // These bundle keys are what AddOilTaskNewActivity receives as extras. The two
            // image-path casts need the getters to return real ArrayList instances; otherwise a
            // ClassCastException is thrown.
            Bundle bundle = new Bundle();
            bundle.putInt("task_id", mTaskDetailBean.getTask_id());
            bundle.putInt("car_id", mTaskDetailBean.getCar_id());
            bundle.putInt("task_type", mTaskDetailBean.getTask_type());
            bundle.putBoolean("is_from_history", false);
            bundle.putString("oil_num", mTaskDetailBean.getCar_info().getOil_num());
            bundle.putInt("oil_box_size", mTaskDetailBean.getCar_info().getOil_box_size());
            bundle.putString("car_plate", mTaskDetailBean.getCar_plate());
            bundle.putInt("loading_add_oil_id", mTaskDetailBean.getLoading_add_oil_id());
            bundle.putStringArrayList("loading_add_oil_img_path", (ArrayList<String>) mTaskDetailBean.getLoading_add_oil_img_path());
            bundle.putStringArrayList("loading_gun_plate_img_path", (ArrayList<String>) mTaskDetailBean.getLoading_gun_plate_img_path());
            switchTo(AddOilTaskNewActivity.class, bundle);
        } else if (type == TaskData.WASH_TASK) {
            Bundle bundle = new Bundle();
            bundle.putInt("task_id", mTaskDetailBean.getTask_id());
            bundle.putInt("car_id", mTaskDetailBean.getCar_id());
            bundle.putInt("task_type", mTaskDetailBean.getTask_type());
            bundle.putInt("loading_clean_id", mTaskDetailBean.getLoading_clean_id());
            bundle.putString("car_place", mTaskDetailBean.getCar_place());
            bundle.putStringArrayList("loading_clean_img_paths", (ArrayList<String>) mTaskDetailBean.getLoading_clean_img_path());
            bundle.putString("car_plate", mTaskDetailBean.getCar_plate());
            switchTo(WashCarTaskNewActivity.class, bundle);
        } else if (type == TaskData.CAR_SERVICE_TASK) {
            // Unlike the neighbouring branches, car service reads taskDetailBean. It passes that
            // bean's Bluetooth MAC, plate and address plus two false flags to
            // SwitchHelper.startCheWuAct.
            SwitchHelper.
                    startCheWuAct(mContext, taskDetailBean.getTask_id(), taskDetailBean.getTask_type(),
                            taskDetailBean.getCar_info().blueAvilableMac(), taskDetailBean.getCar_plate(), false, false,
                            taskDetailBean.getCar_info().getAddress());
        } else if (type == TaskData.CAR_OPERATE) {
            // The strip content follows the activity's isDoing flag: the full action list while
            // true, otherwise the single GPS entry. The container is then shown.
            setControlAdapter(((BeforeDispatchActivity) mActivity).isDoing);
            llShowControl.setVisibility(View.VISIBLE);
        } else if (type == TaskData.CANCEL_TASK_AFTER) {//取消任务
            showCancelTaskDialog("" + mTaskDetailBean.getTask_id(), "" + mTaskDetailBean.getTask_type(), "\u53d6\u6d88\u4efb\u52a1");
        } else if (type == TaskData.SERVICER_TASK) {//客服追责
            // order_id is added only when order info exists. car_plate is always added.
            Bundle bundle = new Bundle();
            if (taskDetailBean.getOrder_info() != null) {
                bundle.putInt("order_id", taskDetailBean.getOrder_info().getOrder_id());
            }
            bundle.putString("car_plate", taskDetailBean.getCar_plate());
            switchTo(ServiceTaskActivity.class, bundle);
        }
    }

    /**
     * Opens the target screen with request code 1008, so its result arrives in the activity's
     * onActivityResult. A null bundle starts it with no extras.
     */
    public void switchTo(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, 1008);
    }

    /**
     * Same reason validation as the other reason dialogs, with the title taken from the argument.
     * A valid reason calls CancelTask, which finishes the screen on success.
     */
    public void showCancelTaskDialog(String taskId, String taskType, String title) {
        final CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(mContext);
        builder.setView(R.layout.layout_cancel_dialog)
                .setWidthDp(290)
                .setLightLev(0.6f);
        final CommonCustomDialog dialog = builder.build();
        EditText editText = (EditText) dialog.getView().findViewById(R.id.et_reason);
        builder.addViewClickListener(R.id.tv_cancel, v -> dialog.dismiss())
                .addViewClickListener(R.id.tv_commit, v -> {
                    String reason = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(reason)) {
                        MToast.makeText(mContext, "\u8bf7\u8f93\u5165\u539f\u56e0", 0).show();
                        return;
                    }
                    dialog.dismiss();
                    CancelTask(taskId, taskType, reason);
                });

        // The title is set after the listeners but before show(), so the dialog first appears with
        // this title.
        TextView common_title = (TextView) dialog.getView().findViewById(R.id.tv_title);
        common_title.setText(title);
        dialog.show();
    }

    /**
     * 取消任务
     *
     * @param taskId
     * @param taskType
     * @param reason
     */
    private void CancelTask(String taskId, String taskType, String reason) {
        // The arguments are already strings; concatenating them with "" just passes them through
        // unchanged, except that a null becomes the text "null".
        showProgressDialog();
        TaskRequest.cancelTask("" + taskId, "" + taskType, reason, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                mActivity.finish();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                MToast.makeText(mContext, errorInfo, 0).show();
                hideProgressDialog();
            }
        });
    }

    /**
     * from selects the request: 1 calls changeTaskTask, 2 calls returnCarTask, and any other value
     * closes the dialog without sending anything. The hint replaces the placeholder of the reason
     * field.
     */
    public void showChangeTaskDialog(String taskId, String taskType, String title, int from, String hint) {
        final CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(mContext);
        builder.setView(R.layout.layout_cancel_dialog)
                .setWidthDp(290)
                .setLightLev(0.6f);
        final CommonCustomDialog dialog = builder.build();
        EditText editText = (EditText) dialog.getView().findViewById(R.id.et_reason);
        builder.addViewClickListener(R.id.tv_cancel, v -> dialog.dismiss())
                .addViewClickListener(R.id.tv_commit, v -> {
                    String reason = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(reason)) {
                        MToast.makeText(mContext, "\u8bf7\u8f93\u5165\u539f\u56e0", 0).show();
                        return;
                    }
                    dialog.dismiss();
                    if (from == 1) {
                        changeTaskTask(taskId, taskType, reason);
                    } else if (from == 2) {
                        returnCarTask(taskId, reason);
                    }
                });

        // et_reason is cast to TextView here; EditText extends TextView, so setHint applies to the
        // same field the commit lambda reads.
        TextView common_title = (TextView) dialog.getView().findViewById(R.id.tv_title);
        common_title.setText(title);
        ((TextView) dialog.getView().findViewById(R.id.et_reason)).setHint(hint);
        dialog.show();
    }

    /**
     * 还车
     *
     * @param taskId
     * @param reason
     */
    private void returnCarTask(String taskId, String reason) {
        // Returns the car with only the task id and the reason. Success closes the screen; failure
        // shows a toast and leaves it open.
        showProgressDialog();
        TaskRequest.returnCarTask(taskId, reason, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                mActivity.finish();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                MToast.makeText(mContext, errorInfo, 0).show();
                hideProgressDialog();
            }
        });
    }

    /**
     * 转任务
     *
     * @param taskId
     * @param taskType
     * @param reason
     */
    private void changeTaskTask(String taskId, String taskType, String reason) {
        // Transfers the task. Success closes the screen; failure shows a toast and keeps it open.
        showProgressDialog();
        TaskRequest.changeTask(taskId, taskType, reason, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                mActivity.finish();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                MToast.makeText(mContext, errorInfo, 0).show();
                hideProgressDialog();
            }
        });
    }

    /**
     * 历史任务控制车辆
     */
    public void carControlHistory(String action) {
        // controlType is saved before the null check, so even an early return replaces the action
        // that later Bluetooth events would re-send.
        controlType = action;
        if (taskHistoryDetailBean == null || taskHistoryDetailBean.getCar_info() == null) {
            return;
        }
        String blueMac = taskHistoryDetailBean.getCar_info().blueAvilableMac();
        Log.e("blueToothTag", "\u84dd\u7259mac:" + blueMac);
        // With no usable MAC, the action goes straight to the server with useBlueTooth 0.
        if (TextUtils.isEmpty(blueMac)) {
            doActionHistory(action, 0);
        } else {
            // Creates the Bluetooth helper on first use, before the car address is set on it.
            if (null == BluetoothHelper.blueToothInstance) {
                BluetoothHelper.initBluetoothHelper(mContext);
            }
            BluetoothHelper.blueToothInstance.setCarAddress(blueMac);
            // Registers before connecting so that the EventBlueConnect result reaches
            // onEventMainThread. The isRegistered check matters because EventBus throws when the
            // same subscriber registers twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            showProgressDialog();
            // The first callback sends the action through the server without Bluetooth. The second
            // asks the helper to turn Bluetooth on through the activity.
            BluetoothHelper.get(mContext).tryToConnectBlueTooth(true, new CallBackListener() {
                @Override
                public void callBack() {
                    doActionHistory(action, 0);
                }
            }, new BooleanCallback() {
                @Override
                public void onSuccess(boolean result) {
                    BluetoothHelper.get(mContext).openBluetooth(mActivity);
                }
            });
        }
    }


    /**
     * 控制车辆
     */
    public void carControl(String action) {
        // Same flow as carControlHistory, but it reads taskDetailBean and falls back to doAction.
        controlType = action;
        if (taskDetailBean == null || taskDetailBean.getCar_info() == null) {
            return;
        }
        String blueMac = taskDetailBean.getCar_info().blueAvilableMac();
        Log.e("blueToothTag", "\u84dd\u7259mac:" + blueMac);
        // An empty or null MAC skips Bluetooth entirely.
        if (TextUtils.isEmpty(blueMac)) {
            doAction(action, 0);
        } else {
            if (null == BluetoothHelper.blueToothInstance) {
                BluetoothHelper.initBluetoothHelper(mContext);
            }
            BluetoothHelper.blueToothInstance.setCarAddress(blueMac);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            showProgressDialog();
            BluetoothHelper.get(mContext).tryToConnectBlueTooth(true, new CallBackListener() {
                @Override
                public void callBack() {
                    doAction(action, 0);
                }
            }, new BooleanCallback() {
                @Override
                public void onSuccess(boolean result) {
                    BluetoothHelper.get(mContext).openBluetooth(mActivity);
                }
            });
        }
    }

    /**
     * @param action
     * @param useBlueTooth 0 不使用蓝牙 1 使用蓝牙
     */
    public void doAction(String action, int useBlueTooth) {
        // Sends the action for the current task, passing useBlueTooth through. When the response's
        // commends list is non-empty, the list from getExcuteCommends is run over Bluetooth;
        // otherwise the success toast for controlType is shown.
        showProgressDialog();
        CarControlRequest.controlCar(taskDetailBean.getTask_id(), taskDetailBean.getTask_type(), taskDetailBean.getCar_id(), action, useBlueTooth, new IDataSource.LoadDataCallback<CmdControlBean>() {
            @Override
            public void onDataLoaded(CmdControlBean bean) {
                hideProgressDialog();
                // A null bean, a null list or an empty list all count as nothing to execute
                // locally.
                if (bean != null && bean.getCommends() != null && bean.getCommends().size() > 0) {
                    operateCommandBlue(bean.getExcuteCommends());
                } else {
                    StringHelper.showActionToast(mContext, controlType);
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                hideProgressDialog();
                MToast.makeText(mContext, errorInfo, 0).show();
            }
        });
    }

    /**
     * @param action
     * @param useBlueTooth 0 不使用蓝牙 1 使用蓝牙
     */
    public void doActionHistory(String action, int useBlueTooth) {
        // Mirror of doAction for the history bean. sendRequestHistory must have stored that bean
        // first, or the id lookups fail.
        showProgressDialog();
        CarControlRequest.controlCar(taskHistoryDetailBean.getTask_id(),
                taskHistoryDetailBean.getTask_type(), taskHistoryDetailBean.getCar_id(), action, useBlueTooth, new IDataSource.LoadDataCallback<CmdControlBean>() {
                    @Override
                    public void onDataLoaded(CmdControlBean bean) {
                        hideProgressDialog();
                        if (bean != null && bean.getCommends() != null && bean.getCommends().size() > 0) {
                            operateCommandBlue(bean.getExcuteCommends());
                        } else {
                            StringHelper.showActionToast(mContext, controlType);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        hideProgressDialog();
                        MToast.makeText(mContext, errorInfo, 0).show();
                    }
                });
    }


    /**
     * 执行蓝牙指令
     */
    private void operateCommandBlue(List<String> commands) {
        // The progress dialog stays up until an EventBlueCommand arrives. Registration is needed
        // so that the command result reaches the handler below.
        showProgressDialog();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The guard thread is started before execution, and each event handler destroys it again.
        // Execution begins at index 0 of the command list and passes this presenter along.
        BluetoothHelper.get(mContext).startGuardThread(2, 10);
        BluetoothHelper.get(mContext).recursionExecuteCommandsNew(commands, 0, this, null, 6);
    }

    /**
     * Handles a connection result, unregistering at once so that one result ends the flow. A from
     * value of 1 is handled as the connect-button flow; any other value re-sends controlType. It
     * goes with useBlueTooth 1 when connected and 0 when not, through doActionHistory or doAction
     * according to isFromHistory.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueConnect eventBlueConnect) {
        // Because registration is dropped here, the command result of a later operateCommandBlue
        // is only received after that method registers again.
        EventBus.getDefault().unregister(this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        if (eventBlueConnect.getFrom() == 1) {
            if (eventBlueConnect.isResult()) {
                //蓝牙已连接，关闭连接中对话框并更新蓝牙图标
                if (mBluDialog != null && mBluDialog.isShowing()) {
                    mBluDialog.dismiss();
                }
                if (!mIsAuto) {
                    showConnectBlueAlreadyDialog();
                }
                ((BeforeDispatchActivity) activity).mBluetooth.setImageResource(R.mipmap.blue_connect);
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
            } else {
                if (mBluDialog != null && mBluDialog.isShowing()) {
                    mBluDialog.dismiss();
                }
                if (!mIsAuto) {
                    MToast.makeText(mContext, "\u84dd\u7259\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", 0).show();
                }
            }
            // The static from flag is reset after a connect-button result, so the next result
            // falls into the control branch unless it is set to 1 again.
            FNBlueToothInstance.from = 0;
        } else {
            Log.e("blueToothTag", "\u84dd\u7259\u8fde\u63a5\u72b6\u6001\uff1a" + eventBlueConnect.isResult());
            // A failed connection still sends the action, but through the server alone.
            if (!eventBlueConnect.isResult()) {
                MLog.e("\u84dd\u7259\u8fde\u63a5\u5931\u8d25");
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
     * Handles a command-execution result. Success hides the progress dialog and shows the toast
     * for controlType. Failure re-sends the same action through the server with useBlueTooth 0,
     * and that request shows its own progress dialog.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueCommand eventBlueCommand) {
        EventBus.getDefault().unregister(this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        Log.e("blueToothTag", "\u6307\u4ee4\u6267\u884c\u72b6\u6001\uff1a" + eventBlueCommand.isResult());
        if (eventBlueCommand.isResult()) {
            hideProgressDialog();
            StringHelper.showActionToast(mContext, controlType);
            if (isFromHistory) {
                // Only in history mode, and only after a successful "lock", is the Bluetooth link
                // dropped; every other action keeps the connection.
                if (controlType.equals("lock")) { //历史任务锁车后断开蓝牙连接
                    if (null != BluetoothHelper.get(mContext) && null != BluetoothHelper.get(mContext).getBlueToothInstance(mContext)) {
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

    @Override
    public void destory(Object from) {
        // The car-location timer and the countdown are both stopped after the base cleanup, so
        // neither keeps updating a closed screen.
        super.destory(from);
        CarInfoTimerHelper.get().destory();
        if (mHandler != null && runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Points the helper at this car's MAC. The icon shows connected only when the adapter is
     * enabled and the helper reports a connection; otherwise it shows disconnected.
     */
    public void isBlueToothConnected(String blueMac) {
        if (null == BluetoothHelper.blueToothInstance) {
            BluetoothHelper.initBluetoothHelper(mContext);
        }
        BluetoothHelper.blueToothInstance.setCarAddress(blueMac);
        if (BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled() && BluetoothHelper.get(mContext).isConnected()) {
            ((BeforeDispatchActivity) mActivity).mBluetooth.setImageResource(R.mipmap.blue_connect);
        } else {
            ((BeforeDispatchActivity) mActivity).mBluetooth.setImageResource(R.mipmap.blue_disconnect);
        }
    }

    /**
     * 连接蓝牙
     */
    public void connectBluetooth(boolean isAuto) { //是否是自动连接蓝牙
        // mIsAuto is stored before the null check, so the connect-result handler sees the mode of
        // the latest call.
        this.mIsAuto = isAuto;
        if (taskDetailBean == null || taskDetailBean.getCar_info() == null) {
            return;
        }
        String blueMac = taskDetailBean.getCar_info().blueAvilableMac();
        // With no MAC, only a manual request gets a toast; an automatic one returns silently.
        if (TextUtils.isEmpty(blueMac)) {
            if (!isAuto) {
                MToast.makeText(mContext, "\u84dd\u7259\u5730\u5740\u4e3a\u7a7a,\u8bf7\u7a0d\u540e\u518d\u8bd5", 0).show();
            }
        } else {
            if (null == BluetoothHelper.blueToothInstance) {
                BluetoothHelper.initBluetoothHelper(mContext);
            }
            BluetoothHelper.blueToothInstance.setCarAddress(blueMac);
            // When already connected, a manual request only shows the connected dialog and no new
            // attempt is made, so nothing registers for a result that no connect would post.
            if (BluetoothHelper.blueToothInstance.isConnected()) {
                if (!isAuto) {
                    showConnectBlueAlreadyDialog();
                }
            } else {
                // Registration happens only when a new connect attempt is made, so that its
                // EventBlueConnect result has a subscriber.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                // The connecting dialog is shown only for a manual request while the adapter is
                // already on. When Bluetooth is off, the second callback below asks for it to be
                // turned on instead.
                if (BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled()) {//蓝牙已经开启
                    if (!isAuto)
                        showConnectBlueDialog();
                }
                // !isAuto is passed through as the helper's first flag. The success callback is
                // empty because the outcome arrives as an EventBlueConnect event.
                BluetoothHelper.get(mContext).tryToConnectBlueToothNew(!isAuto, new CallBackListener() {
                    @Override
                    public void callBack() {

                    }
                }, new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean result) {
                        BluetoothHelper.get(mContext).openBluetooth(mActivity);
                    }
                });
            }
        }
    }

    /**
     * 断开蓝牙连接的dialog
     */
    public void showDisConnectBluDialog() {
        // Any button closes the dialog, but only a true result disconnects. Both the helper and
        // its instance are null-checked first.
        mDisConnectBluDialog = DialogHelper.Companion.showCommonDialog(mContext, "\u63d0\u793a", "\u786e\u5b9a\u65ad\u5f00\u84dd\u7259\u8fde\u63a5\uff1f", new BooleanCallback() {
            @Override
            public void onSuccess(boolean result) {
                if (result) {
                    if (null != BluetoothHelper.get(mContext) && null != BluetoothHelper.get(mContext).getBlueToothInstance(mContext)) {
                        BluetoothHelper.get(mContext).getBlueToothInstance(mContext).disconnectBluetooth();
                    }
                }
            }
        });
    }

    /**
     * 蓝牙已连接的dialog
     */
    public void showConnectBlueAlreadyDialog() {
        // Reuses the add-oil dialog layout. The address and time rows are then hidden, so their
        // labels never show, and either button only dismisses the dialog.
        mBluAlreadyDialog = DialogHelper.Companion.goAddOilDialog(mContext, "\u63d0\u793a", "\u84dd\u7259\u5df2\u8fde\u63a5", "\u5730\u5740: ", "\u8017\u65f6: ", "\u53d6\u6d88", "\u786e\u5b9a", new BooleanCallback() {
            @Override
            public void onSuccess(boolean result) {
                mBluAlreadyDialog.dismiss();
            }
        });
        // The view is checked before it is changed; when the helper returns no dialog or no view,
        // the dialog is left as built.
        if (mBluAlreadyDialog != null && mBluAlreadyDialog.getView() != null) {
            ((TextView) mBluAlreadyDialog.getView().findViewById(R.id.tv_sure)).setText("\u786e\u5b9a");
            if (mBluAlreadyDialog.getView().findViewById(R.id.oil_state_address).getVisibility() != View.GONE) {
                mBluAlreadyDialog.getView().findViewById(R.id.oil_state_address).setVisibility(View.GONE);
            }
            if (mBluAlreadyDialog.getView().findViewById(R.id.need_time).getVisibility() != View.GONE) {
                mBluAlreadyDialog.getView().findViewById(R.id.need_time).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 关闭蓝牙已连接提示框
     */
    public void hideAlreadyBlue() {
        // Safe to call before any connected dialog exists; it dismisses the last one created.
        if (null != mBluAlreadyDialog) {
            mBluAlreadyDialog.dismiss();
        }
    }

    /**
     * 蓝牙正在连接的dialog
     */
    public void showConnectBlueDialog() {
        // Built the same way as the connected dialog. The reference is kept so that the
        // connect-result handler and hideBlue can close it.
        mBluDialog = DialogHelper.Companion.goAddOilDialog(mContext, "\u63d0\u793a", "\u84dd\u7259\u6b63\u5728\u8fde\u63a5\u4e2d", "\u5730\u5740: ", "\u8017\u65f6: ", "\u53d6\u6d88", "\u786e\u5b9a", new BooleanCallback() {
            @Override
            public void onSuccess(boolean result) {
                mBluDialog.dismiss();
            }
        });
        if (mBluDialog != null && mBluDialog.getView() != null) {
            ((TextView) mBluDialog.getView().findViewById(R.id.tv_sure)).setText("\u786e\u5b9a");
            if (mBluDialog.getView().findViewById(R.id.oil_state_address).getVisibility() != View.GONE) {
                mBluDialog.getView().findViewById(R.id.oil_state_address).setVisibility(View.GONE);
            }
            if (mBluDialog.getView().findViewById(R.id.need_time).getVisibility() != View.GONE) {
                mBluDialog.getView().findViewById(R.id.need_time).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 关闭蓝牙正在连接提示框
     */
    public void hideBlue() {
        // Dismisses the last connecting dialog created, if any.
        if (null != mBluDialog) {
            mBluDialog.dismiss();
        }
    }

    /**
     * Returns the same builder until addReportBean consumes it, so fields set across several calls
     * go into one report.
     */
    public ReportBlueBean.Builder getReportBuilder() {
        if (null == reportBuilder) {
            reportBuilder = new ReportBlueBean.Builder();
        }
        return reportBuilder;
    }

    public void addReportBean() {
        if (null == reportBlueBeanList) {
            reportBlueBeanList = new ArrayList<>();
        }
        // getReportBuilder must have been called since the last addReportBean; otherwise
        // reportBuilder is null and this build call fails.
        reportBlueBeanList.add(reportBuilder.build());
        // Clearing the builder makes the next getReportBuilder start an empty report.
        reportBuilder = null;
    }

    public void changeToggle(int task_id, int task_type, int status) {
        TaskRequest.changeDispatchStatus(task_id, task_type, status, new IDataSource.LoadDataCallback<Object>() {
            // No progress dialog is shown for this request. Success and failure both reload the
            // screen through initView, so the toggle shows the server's state either way; a
            // failure also shows a toast.
            @Override
            public void onDataLoaded(Object data) {
                ((BeforeDispatchActivity) mActivity).initView();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                MToast.makeText(mContext, errorInfo, 0).show();
                ((BeforeDispatchActivity) mActivity).initView();
            }
        });
    }
}
