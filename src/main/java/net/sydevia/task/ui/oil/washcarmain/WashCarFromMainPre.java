/*
 * Presenter behind the wash-car task screen. It loads the task detail, offers a top-right menu
 * with cancel, dispatch, wash-record, customer-service and car-control entries, and collects a
 * typed reason before cancel or change requests. Car commands go over the network when the car has
 * no Bluetooth address; otherwise they go through BluetoothHelper, whose results arrive later
 * through the EventBus subscriber methods below. Those handlers unregister the presenter as soon
 * as an event arrives, so every path that starts a Bluetooth step registers again first. Shared
 * state such as controlType, isRefresh, mIsAuto and the two TaskDetailBean fields links the
 * request callbacks to the event handlers, and most callbacks cast mActivity to
 * WashCarFromMainActivity.
 */
package net.sydevia.task.ui.oil.washcarmain;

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
import android.widget.ImageView;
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
import net.sydevia.task.data.BlueLogCommonBean;
import net.sydevia.task.data.CarLocationBean;
import net.sydevia.task.data.CarStatusBean;
import net.sydevia.task.data.CmdControlBean;
import net.sydevia.task.data.ReportBlueBean;
import net.sydevia.task.data.TaskData;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.bluetooth.BluetoothHelper;
import net.sydevia.task.frame.common.bluetooth.CheckoutData;
import net.sydevia.task.frame.common.bluetooth.adapter.EventBlueCommand;
import net.sydevia.task.frame.common.bluetooth.adapter.EventBlueConnect;
import net.sydevia.task.frame.common.bluetooth.bluetoothInstance.FNBlueToothInstance;
import net.sydevia.task.frame.common.helper.CarInfoTimerHelper;
import net.sydevia.task.frame.common.helper.CarStatusHelper;
import net.sydevia.task.frame.common.helper.DialogHelper;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.widget.FNPopWindows;
import net.sydevia.task.request.CarControlRequest;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.eventbus.RefreshCarStatus;
import net.sydevia.task.ui.main.useCarTask.CarControlAdapter;
import net.sydevia.task.ui.oil.dispatch.BeforeDispatchActivity;
import net.sydevia.task.ui.oil.dispatch.DispatchActivity;
import net.sydevia.task.ui.oil.dispatch.HistoryBean;
import net.sydevia.task.ui.oil.washcarnew.WashCarTaskNewActivity;
import net.sydevia.task.ui.serviceTask.ServiceTaskActivity;
import net.sydevia.task.utils.MLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WashCarFromMainPre extends BaseActivityPresenter {

    private TextView gps;
    private Context mContext;
    /**
     * Most callbacks cast this to WashCarFromMainActivity, and changeNetTask casts it to
     * BeforeDispatchActivity, so each path only works when the hosting activity has the matching
     * type.
     */
    private BaseActivity mActivity;
    private RecyclerView recyclerViews;
    private ImageView iv_dismiss;
    private List<View> views = new ArrayList<>();
    private FNPopWindows popWindows;
    private List<HistoryBean> mHistoryDataUp;
    private List<HistoryBean> mHistoryDataDown;
    /**
     * Set by connectBluetooth; while true, the connection handler shows no timeout toast and no
     * "already connected" dialog, so automatic connects stay silent.
     */
    private boolean mIsAuto = false;
    /**
     * Set to true only in refreshCarStatus when the server returned commands; the EventBlueCommand
     * handler reads it and resets it, so that one command result goes to the refresh branch
     * instead of the car-control branch.
     */
    private boolean isRefresh = false;
    /**
     * Supplied from outside through setTaskDetailBean; the menu guards, the wash-record launch and
     * findCar read it, while control and cancel ids come from taskDetailBean.
     */
    private TaskDetailBean mTaskDetailBean;
    /**
     * Filled only by a successful sendRequest; car control, cancel, dispatch extras and the
     * clean-end upload all read their ids here, so those paths return early or do nothing until
     * the detail has loaded.
     */
    private TaskDetailBean taskDetailBean;
    public CommonCustomDialog mBluDialog, mBluAlreadyDialog;//蓝牙连接中、已连接的提示
    public CommonCustomDialog mDisConnectBluDialog;//断开蓝牙的确认框
    /**
     * Holds the action from the last carControl call; the Bluetooth event handlers read it later
     * to choose between ending the wash and running a normal command, so a newer carControl call
     * changes how an earlier pending result is handled.
     */
    private String controlType;//操作类型
    /**
     * Panel that holds the control list; the car-operate menu entry makes it visible.
     */
    private LinearLayout llShowControl;
    /**
     * Created on demand by getReportBuilder and set back to null by addReportBean once its built
     * bean is stored.
     */
    private ReportBlueBean.Builder reportBuilder;
    private List<ReportBlueBean> reportBlueBeanList;


    /**
     * Keeps the context and activity for dialogs, toasts, activity launches and the casts done in
     * callbacks.
     */
    public WashCarFromMainPre(Context context, @NonNull UI view, BaseActivity
            baseActivity) {
        super(context, view, baseActivity);
        this.mContext = context;
        this.mActivity = baseActivity;
    }


    /**
     * 初始化控制列表
     */
    public void initControlList(RecyclerView view, LinearLayout ll) {
        // Must run before setControlAdapter, which binds to the recyclerViews field looked up
        // here.
        llShowControl = ll;
        recyclerViews = ll.findViewById(R.id.contentRecycle);
        iv_dismiss = ll.findViewById(R.id.iv_dismiss);
        gps = ll.findViewById(R.id.gps);
        // The horizontal layout manager goes on the passed RecyclerView, while the adapter in
        // setControlAdapter binds to the contentRecycle view found inside ll.
        view.setHasFixedSize(true);
        LinearLayoutManager manager2 = new LinearLayoutManager(mContext);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        view.setLayoutManager(manager2);
    }

    /**
     * 控制条目点击
     */
    public void setControlAdapter(boolean isDoing) {
        String[] str;
        // While the task is in progress, the full control list comes from resources; otherwise the
        // list holds only a GPS entry.
        if (isDoing) {
            str = mContext.getResources().getStringArray(R.array.controlList);
        } else {
            str = new String[]{"GPS"};
        }
        ArrayList<String> list = new ArrayList<>(Arrays.asList(str));
        CarControlAdapter carAdapter = new CarControlAdapter(list);
        carAdapter.bindToRecyclerView(recyclerViews);
        carAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped item as selected before the command starts, so the highlight
                // shows even if the request fails.
                carAdapter.setSelect(position);
                // For the full list the tapped position picks the action, for example position 2
                // gives StringHelper.getAction(2); in the GPS-only list any tap maps to
                // getAction(5).
                if (isDoing) {
                    carControl(StringHelper.getAction(position));
                } else {
                    carControl(StringHelper.getAction(5));
                }
            }
        });
    }

    /**
     * 初始化更多选项
     */
    public void initMore(View view, boolean isDispatch) {
        // The order of the adds sets the order of the menu, and each entry carries its own type,
        // so switchTask works from that type and not from the position.
        List<TaskData> titles = new ArrayList<>();
        if (!isDispatch) {
            titles.add(new TaskData(TaskData.CANCEL_TASK, "取消任务"));
            titles.add(new TaskData(TaskData.CAR_OPERATE, "车辆操作"));
            titles.add(new TaskData(TaskData.WASH_CAR_TO_DISPATCH, "转调度任务"));
        } else {
            titles.add(new TaskData(TaskData.WASH_TASK, "洗车记录"));
            titles.add(new TaskData(TaskData.CAR_OPERATE, "车辆操作"));
            titles.add(new TaskData(TaskData.SERVICER_TASK, "客服追责"));
        }
        popWindows = new FNPopWindows(mContext, titles, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The popup closes first, so it does not stay above the dialog or screen that
                // switchTask opens.
                popWindows.dismiss();
                switchTask(titles.get(position).getType());
            }
        });
        popWindows.showPopTarget(view);

    }


    /**
     * 根据任务详情请求参数并处理
     */
    public void sendRequest(int task_id, int task_type) {
        // The progress dialog stays up until the detail request answers; the error path hides it
        // and only logs the message.
        showProgressDialog();
        TaskRequest.getTaskDetail(task_id + "", task_type + "", new IDataSource
                .LoadDataCallback<TaskDetailBean>() {
            @Override
            public void onDataLoaded(TaskDetailBean bean) {
                // The dialog is hidden only while the activity's isFinishTask flag is false; when
                // the flag is true the dialog is left showing.
                if (!((WashCarFromMainActivity) mActivity).isFinishTask) {
                    hideProgressDialog();
                    ((WashCarFromMainActivity) mActivity).isFinishTask = false;
                }
                // The bean is stored before the timer starts and before the view updates, so
                // control actions that run from the refreshed view find taskDetailBean set.
                taskDetailBean = bean;
                // The same bean is also stored on the User singleton.
                User.get().setCurrentDetailTask(bean);
                // Runs again on each successful load, and destory stops it through
                // CarInfoTimerHelper.destory.
                startCarInfoTimer();
                ((WashCarFromMainActivity) mActivity).updateView(bean);
            }

            @Override
            public void onError(int errorCode, String s) {
                hideProgressDialog();
                MLog.w(TAG, s);
            }
        });
    }


    private void startCarInfoTimer() {
        // Each timer tick delivers a CarLocationBean; a null tick is skipped, and otherwise its
        // LatLng is passed to the activity to move the car position.
        CarInfoTimerHelper.get().run(new DataCallback() {
            @Override
            public void callback(Object data) {
                CarLocationBean carLocationBean = (CarLocationBean) data;
                if (null != carLocationBean && null != mActivity) {
                    ((WashCarFromMainActivity) mActivity).carLocationChange(carLocationBean.getLatLng());
                }
            }
        });
    }

    /**
     * 网点变更弹框
     */
    public void showChangeNetPointDialog(final String task_id, final String task_type) {
        // Uses the same reason layout as the cancel dialog; Commit with an empty or
        // whitespace-only reason shows a toast and keeps the dialog open, otherwise the trimmed
        // reason is sent to changeNetTask.
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(mContext);
        builder.setView(R.layout.layout_cancel_dialog)
                .setWidthDp(290)
                .setLightLev(0.6f);
        final CommonCustomDialog dialogTrans = builder.build();
        // The input is looked up once from the built dialog, and the commit listener reads it when
        // tapped.
        final EditText reasonInput = dialogTrans.getView().findViewById(R.id.et_reason);
        builder.addViewClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTrans.dismiss();
            }
        })
                .addViewClickListener(R.id.tv_commit, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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

    public void setTaskDetailBean(TaskDetailBean taskDetailBean) {
        this.mTaskDetailBean = taskDetailBean;
    }

    /**
     * 变更网点
     */
    private void changeNetTask(String task_id, String task_type, String reason) {
        // On success the screen reloads through BeforeDispatchActivity.initView instead of
        // finishing; on failure the server message is shown as a toast.
        showProgressDialog();
        TaskRequest.changeNetPointTask(task_id, task_type, reason, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                hideProgressDialog();
                ((BeforeDispatchActivity) mActivity).initView();
            }

            @Override
            public void onError(int errorCode, String s) {
                MToast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });
    }


    /**
     * 右上角更多选项具体切换任务条目点击事件
     */
    private void switchTask(int value) {
        // Each branch first checks the bean it needs and returns without feedback when that bean
        // is null.
        if (value == TaskData.WASH_TASK) {
            if (null == mTaskDetailBean) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("task_id", mTaskDetailBean.getTask_id());
            bundle.putInt("car_id", mTaskDetailBean.getCar_id());
            bundle.putInt("task_type", mTaskDetailBean.getTask_type());
            bundle.putInt("loading_clean_id", mTaskDetailBean.getLoading_clean_id());
            bundle.putString("car_place",mTaskDetailBean.getCar_place());
            // The cast requires getLoading_clean_img_path to return an ArrayList, or putting the
            // list into the bundle throws.
            bundle.putStringArrayList("loading_clean_img_paths", (ArrayList<String>) mTaskDetailBean.getLoading_clean_img_path());
            bundle.putString("car_plate", mTaskDetailBean.getCar_plate());
            switchTo(WashCarTaskNewActivity.class, bundle);
        } else if (value == TaskData.CAR_OPERATE) {
            // The adapter is rebuilt from the activity's current isDoing flag each time, so the
            // list matches whether the task is in progress before the panel is shown.
            setControlAdapter(((WashCarFromMainActivity) mActivity).isDoing);
            llShowControl.setVisibility(View.VISIBLE);

        } else if (value == TaskData.CANCEL_TASK) {
            // The guard checks mTaskDetailBean and taskDetailBean, since the id and type below are
            // read from taskDetailBean.
            if (null == mTaskDetailBean || null == taskDetailBean) {
                return;
            }
            // The title passed here is the exact text that showCancelTaskDialog compares to pick
            // cancelTask instead of washToDispatchTask.
            showCancelTaskDialog(taskDetailBean.getTask_id() + "", taskDetailBean.getTask_type() + "",
                    "取消任务");
        } else if (value == TaskData.WASH_CAR_TO_DISPATCH) {
            if (null == mTaskDetailBean) {
                return;
            }
            // Extras are added only for the parts that exist, and DispatchActivity is started even
            // when taskDetailBean is null, in which case it gets no car or store extras.
            Intent intent = new Intent(mContext, DispatchActivity.class);
            if (taskDetailBean != null && taskDetailBean.getCar_info() != null) {
                intent.putExtra("car_id", taskDetailBean.getCar_id());
                intent.putExtra("car_plate", taskDetailBean.getCar_plate());
                intent.putExtra("car_address", taskDetailBean.getCar_info().getAddress());
                intent.putExtra("status", taskDetailBean.getCar_info().getStatus());
            }
            if (taskDetailBean != null && taskDetailBean.getStore_info() != null) {
                intent.putExtra("store_name", taskDetailBean.getStore_info().getStore_name());
            }
            mContext.startActivity(intent);

        } else if (value == TaskData.SERVICER_TASK) {
            if (null == taskDetailBean) {
                return;
            }
            Bundle bundle = new Bundle();
            // order_id is put into the bundle only when order info exists.
            if (taskDetailBean.getOrder_info() != null) {
                // Without order info the bundle carries only the plate, so ServiceTaskActivity
                // receives no order_id.
                bundle.putInt("order_id", taskDetailBean.getOrder_info().getOrder_id());
            }
            bundle.putString("car_plate", taskDetailBean.getCar_plate());
            switchTo(ServiceTaskActivity.class, bundle);
        }
    }


    /**
     * 切换任务
     */
    public void switchTo(Class<?> cls, Bundle bundle) {
        // An optional bundle becomes the intent extras.
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        // Started for a result, so the outcome comes back to mActivity under request code 1008.
        mActivity.startActivityForResult(intent, 1008);
    }


    /**
     * 取消任务理由弹框
     */
    public void showCancelTaskDialog(final String task_id, final String task_type, final String
            title) {
        // The title has two jobs: it is the dialog heading, and an exact match with "取消任务" sends
        // the reason to cancelTask, while any other title sends it to washToDispatchTask.
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(mContext);
        builder.setView(R.layout.layout_cancel_dialog)
                .setWidthDp(290)
                .setLightLev(0.6f);
        final CommonCustomDialog dialogTrans = builder.build();
        final EditText reasonInput = dialogTrans.getView().findViewById(R.id.et_reason);
        builder.addViewClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTrans.dismiss();
            }
        })
                .addViewClickListener(R.id.tv_commit, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String reason = reasonInput.getText().toString().trim();
                        if (TextUtils.isEmpty(reason)) {
                            MToast.makeText(mContext, "请输入原因", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dialogTrans.dismiss();
                        if (title.equals("取消任务")) {
                            cancelTask(task_id, task_type, reason);
                        } else {
                            washToDispatchTask(task_id, task_type, reason);
                        }
                    }
                });
        // The heading is set after the listeners are attached, on the same built dialog view.
        TextView tv_title = dialogTrans.getView().findViewById(R.id.tv_title);
        tv_title.setText(title);
        dialogTrans.show();
    }


    /**
     * 洗车转调度
     */
    private void washToDispatchTask(String task_id, String task_type, String reason) {
        // Sends the same TaskRequest.cancelTask call as cancelTask with the given reason, and on
        // success closes the screen.
        showProgressDialog();
        TaskRequest.cancelTask(task_id + "", task_type + "", reason, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                hideProgressDialog();
                mActivity.finish();
            }

            @Override
            public void onError(int errorCode, String s) {
                MToast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });
    }


    /**
     * 取消任务
     */
    private void cancelTask(String task_id, String task_type, String reason) {
        // On success the activity finishes, and on failure the server message is shown while the
        // screen stays open.
        showProgressDialog();
        TaskRequest.cancelTask(task_id + "", task_type + "", reason, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                hideProgressDialog();
                mActivity.finish();
            }

            @Override
            public void onError(int errorCode, String s) {
                MToast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });
    }

    /**
     * 变更任务弹框
     */
    public void showChangeTaskDialog(final String task_id, final String task_type) {
        // Same reason-dialog flow as the net-point change, but the commit leads to changeTaskTask.
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(mContext);
        builder.setView(R.layout.layout_cancel_dialog)
                .setWidthDp(290)
                .setLightLev(0.6f);
        final CommonCustomDialog dialogTrans = builder.build();
        final EditText reasonInput = dialogTrans.getView().findViewById(R.id.et_reason);
        builder.addViewClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTrans.dismiss();
            }
        })
                .addViewClickListener(R.id.tv_commit, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String reason = reasonInput.getText().toString().trim();
                        if (TextUtils.isEmpty(reason)) {
                            MToast.makeText(mContext, "请输入原因", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dialogTrans.dismiss();
                        changeTaskTask(task_id, task_type, reason);
                    }
                });
        dialogTrans.show();
    }

    /**
     * 转接任务
     */
    private void changeTaskTask(String task_id, String task_type, String reason) {
        // Calls the same changeNetPointTask request as changeNetTask, but finishes the activity on
        // success instead of reloading it.
        showProgressDialog();
        TaskRequest.changeNetPointTask(task_id, task_type, reason, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                hideProgressDialog();
                mActivity.finish();
            }

            @Override
            public void onError(int errorCode, String s) {
                MToast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });
    }

    /**
     * 进入车辆命令控制
     */
    public void carControl(String action) {
        // The action is stored first, because the Bluetooth event handlers read controlType later,
        // after the connection attempt reports back.
        controlType = action;
        showProgressDialog();
        // Without a task detail or car info, the dialog is hidden again and no command is sent.
        if (null != taskDetailBean && null != taskDetailBean.getCar_info()) {
            String macAddress = taskDetailBean.getCar_info().blueAvilableMac();
            Log.e("blueToothTag", "蓝牙mac:" + macAddress);
            // With no usable Bluetooth MAC, "end_task" goes straight to sendCleanRequest with
            // response 0, and any other action goes to the network command with state 0.
            if (TextUtils.isEmpty(macAddress)) {
                if (action.equals("end_task")) {//没有蓝牙地址，直接调用洗车结束接口
                    if (null != taskDetailBean) {
                        sendCleanRequest(taskDetailBean.getTask_id(), taskDetailBean.getTask_type(), taskDetailBean.getCar_id(), 0);
                    }
                } else {//没有蓝牙地址，走网络操作
                    doAction(action, 0);
                }
            } else {
                // The shared Bluetooth instance is created on first use, and then it is pointed at
                // this car's MAC before connecting.
                if (BluetoothHelper.blueToothInstance == null) {
                    BluetoothHelper.initBluetoothHelper(mContext);
                }
                BluetoothHelper.blueToothInstance.setCarAddress(macAddress);
                // Registering here is what lets the EventBlueConnect result reach
                // onEventMainThread; the handler unregisters again on arrival.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                showProgressDialog();
                // The first callback continues with switchAction in network mode (0), and the
                // BooleanCallback asks the helper to turn Bluetooth on from the activity.
                BluetoothHelper.get(mContext).tryToConnectBlueTooth(true, new CallBackListener() {
                    @Override
                    public void callBack() {
                        switchAction(action, 0);
                    }
                }, new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean isSuccess) {
                        BluetoothHelper.get(mContext).openBluetooth(mActivity);
                    }
                });
            }
        } else {
            hideProgressDialog();
        }

    }

    private void switchAction(String action, int type) {
        // The type is forwarded only for "end_task", where it becomes the response value of the
        // clean-end upload; every other action always runs as a network command with state 0.
        if (action.equals("end_task")) {//洗车结束任务关车门操作后直接调用洗车结束接口
            if (null != taskDetailBean) {
                sendCleanRequest(taskDetailBean.getTask_id(), taskDetailBean.getTask_type(), taskDetailBean.getCar_id(), type);
            }
        } else {
            doAction(action, 0);
        }
    }

    /**
     * 执行action操作
     *
     * @param action 操作类型
     * @param state  0网络操作 1蓝牙操作
     */
    public void doAction(final String action, final int state) {
        // Precondition: taskDetailBean must be set, since its ids are read directly. The state is
        // sent to the server and is 0 for network and 1 for Bluetooth, as the javadoc says.
        showProgressDialog();
        CarControlRequest.controlCar(taskDetailBean.getTask_id(), taskDetailBean.getTask_type(), taskDetailBean.getCar_id(), action,
                state, new IDataSource.LoadDataCallback<CmdControlBean>() {
                    @Override
                    public void onDataLoaded(CmdControlBean cmdControlBean) {
                        hideProgressDialog();
                        //返回了指令时通过蓝牙执行
                        if (null != cmdControlBean && null != cmdControlBean.getCommends() && cmdControlBean.getCommends().size() > 0) {
                            // The check looks at getCommends, but the list executed over Bluetooth
                            // is getExcuteCommends; an empty reply means the server ran the action
                            // itself, so only the success toast for controlType is shown.
                            operateCommandBlue(cmdControlBean.getExcuteCommends());
                        } else {
                            StringHelper.showActionToast(mContext, controlType);
                        }

                    }

                    @Override
                    public void onError(int error, String s) {
                        hideProgressDialog();
                        MToast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 寻车操作
     */
    public void findCar() {
        // Reads mTaskDetailBean, so setTaskDetailBean must have been called first.
        CarControlRequest.finCarFlash(this, mTaskDetailBean.getTask_id(), mTaskDetailBean.getTask_type(),
                mTaskDetailBean.getCar_id());
    }


    /**
     * 网络取回数据后执行命令操作
     */

    private void operateCommandBlue(List<String> commendsBean) {
        // Registration comes before execution, so the EventBlueCommand that reports the result
        // reaches this presenter; the guard thread starts before the command list runs from index
        // 0.
        showProgressDialog();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        BluetoothHelper.get(mContext).startGuardThread(2, 10);
        BluetoothHelper.get(mContext).recursionExecuteCommandsNew(commendsBean, 0, this, null, 6);
    }

    /**
     * 蓝牙连接回调
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueConnect event) {
        // Unregisters and stops the guard thread as soon as any connection result arrives, so one
        // attempt is handled once unless a later step registers again.
        EventBus.getDefault().unregister(this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        // A result with from == 1 only updates the dialog, toast and icon, then resets
        // FNBlueToothInstance.from to 0, and it goes on to the command logic only when controlType
        // is "end_task".
        if (event.getFrom() == 1) {
            if (!event.isResult()) {//失败
                if (mBluDialog != null && mBluDialog.isShowing()) {
                    mBluDialog.dismiss();
                }
                if (!mIsAuto) {
                    MToast.makeText(mContext, "蓝牙连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            } else {//连接成功
                if (mBluDialog != null && mBluDialog.isShowing()) {
                    mBluDialog.dismiss();
                }
                if (!mIsAuto) {//只有手动连接时显示
                    showConnectBlueAlreadyDialog();
                }
                ((WashCarFromMainActivity) mActivity).mBluetooth.setImageResource(R.mipmap.blue_connect);
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
            }
            FNBlueToothInstance.from = 0;
            if (!"end_task".equals(controlType)) return;
        }
        Log.e("blueToothTag", "蓝牙连接状态：" + event.isResult());
        // A failed connection falls back through switchAction with 0: "end_task" uploads the clean
        // end with response 0, and other actions run over the network.
        if (!event.isResult()) {
            MLog.e("蓝牙连接失败");
            switchAction(controlType, 0);
        } else {//蓝牙连接成功，开始执行命令
            // On success "end_task" first refreshes the car status, and other actions ask the
            // server for Bluetooth commands with state 1.
            if (controlType.equals("end_task")) {//结束任务

                refreshCarStatus();
            } else {
                doAction(controlType, 1);
            }
        }
    }


    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueCommand eventBlueCommand) {
        // Unregisters and stops the guard thread on every command result; each branch that starts
        // another Bluetooth step registers again before it starts.
        EventBus.getDefault().unregister(this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        Log.e("blueToothTag", "指令执行状态：" + eventBlueCommand.isResult());
        // Refresh results never reach the control branch: on success the status timer starts and
        // the presenter stays registered, and on failure the command list stored on User runs
        // again.
        if (isRefresh) {//刷新
            isRefresh = false;
            if (eventBlueCommand.isResult()) {//刷新成功
                CarStatusHelper.startTimer();
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            } else {//刷新失败
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                BluetoothHelper.get(mContext).startGuardThread(2, 10);
                BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get()
                        .getCommandBean().getExcuteCommends(), 0, this, null, 5);
            }
            return;
        }

        // Ending the wash uploads the Bluetooth outcome as the response, so a successful command
        // batch sends 1 and a failed one sends 0.
        if (controlType.equals("end_task")) {//洗车结束任务关车门操作后直接调用洗车结束接口
            if (null != taskDetailBean) {
                sendCleanRequest(taskDetailBean.getTask_id(), taskDetailBean.getTask_type(), taskDetailBean.getCar_id(), eventBlueCommand.isResult() ? 1 : 0);
            }
        } else {
            // A failed Bluetooth command is retried once as a network command with state 0, and a
            // success just shows the action toast.
            if (eventBlueCommand.isResult()) {
                hideProgressDialog();
                StringHelper.showActionToast(mContext, controlType);
            } else {
                doAction(controlType, 0);
            }

        }
    }

    /**
     * 事件消息回调
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEventMsg baseEventMsg) {
        // Only a message with tag1 10086 is handled; it registers again and reruns the command
        // list stored on User with the guard thread.
        if (baseEventMsg.getTag1() == 10086) {//蓝牙刷新
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            BluetoothHelper.get(mContext).startGuardThread(2, 10);
            BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get()
                    .getCommandBean().getExcuteCommends(), 0, this, null, 5);
            return;
        }
    }

    /**
     * 蓝牙刷新回调
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCarStatus refreshCarStatus) {
        // Each RefreshCarStatus event uploads its command, and the upload callback then runs the
        // stored commands again.
        uploadCarBlueStatus(refreshCarStatus.getCommand());
    }


    /*
     *
     * 洗车结束上传接口
     * */

    public void sendCleanRequest(int task_id, int task_type, int car_id,
                                 int response) {
        // The callers pass 0 for a network or failed Bluetooth path and 1 after a successful
        // Bluetooth command batch.
        showProgressDialog();
        TaskRequest.endCleanTask(task_id,
                task_type,
                car_id,
                response,
                new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object o) {
                        hideProgressDialog();
                        ((WashCarFromMainActivity)mActivity).finish();
                        // After the clean end is accepted the activity finishes, and the Bluetooth
                        // link is dropped if it is still connected; on error the screen stays open
                        // with the server message.
                        if (BluetoothHelper.get(mContext).isConnected() && BluetoothHelper.get(mContext) != null) {
                            if (BluetoothHelper.get(mContext).getBlueToothInstance(mContext) != null) {
                                BluetoothHelper.get(mContext).getBlueToothInstance(mContext).disconnectBluetooth();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String s) {
                        hideProgressDialog();
                        MLog.w(TAG, s);
                        MToast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    public void destory(Object tag) {
        // Base cleanup runs first, and then the location timer started by sendRequest is stopped.
        super.destory(tag);
        CarInfoTimerHelper.get().destory();
    }

    /**
     * 判断蓝牙是否链接，改变蓝牙图标
     */
    public void isBlueToothConnected(String carAddress) {

        // Creates the shared helper on first use and binds it to carAddress; the icon shows
        // connected only when the adapter is enabled and the link is up.
        if (BluetoothHelper.blueToothInstance == null) {
            BluetoothHelper.initBluetoothHelper(mContext);
        }
        BluetoothHelper.blueToothInstance.setCarAddress(carAddress);
        if (BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled() && BluetoothHelper.get(mContext).isConnected()) {
            ((WashCarFromMainActivity) mActivity).mBluetooth.setImageResource(R.mipmap.blue_connect);
        } else {
            ((WashCarFromMainActivity) mActivity).mBluetooth.setImageResource(R.mipmap.blue_disconnect);
        }
    }


    public void connectBluetooth(boolean isAuto) {
        // The flag is kept for the connection handler, so isAuto controls feedback both here and
        // when the result arrives later.
        mIsAuto = isAuto;
        if (taskDetailBean != null && taskDetailBean.getCar_info() != null) {
            String carAddress = taskDetailBean.getCar_info().blueAvilableMac();
            // An empty address stops here, and only a manual connect tells the user why.
            if (TextUtils.isEmpty(carAddress)) {
                if (!isAuto) {
                    MToast.makeText(mContext, "蓝牙地址为空", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (BluetoothHelper.blueToothInstance == null) {
                    BluetoothHelper.initBluetoothHelper(mContext);
                }
                BluetoothHelper.blueToothInstance.setCarAddress(carAddress);
                if (BluetoothHelper.blueToothInstance.isConnected()) {//重置蓝牙地址后，为防止重新尝试连接接会再次掉onEventMainThread，先提前判断好，直接不处理，等待事件继续即可
                    if (!isAuto) {
                        showConnectBlueAlreadyDialog();
                    }
                    return;
                }
                // Registration comes after the already-connected check, so a connection that
                // already exists never registers the presenter.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                //先转菊花；
                if (BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled() && !isAuto) {//蓝牙正在连接中
                    showConnectBlueDialog();
                }
                //再尝试连接
                BluetoothHelper.get(mContext).tryToConnectBlueToothNew(!isAuto, new CallBackListener() {
                    @Override
                    public void callBack() {

                    }
                }, new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean isSuccess) {
                        BluetoothHelper.get(mContext).openBluetooth(mActivity);
                    }
                });


            }
        }
    }


    public void showDisConnectBluDialog() {
        // The link is dropped only after the user confirms and both the helper and its instance
        // exist; cancelling leaves it as it is.
        mDisConnectBluDialog = DialogHelper.Companion.showCommonDialog(mContext, "提示", "确定断开蓝牙连接？", new BooleanCallback() {
            @Override
            public void onSuccess(boolean isSure) {
                if (isSure) {
                    if (BluetoothHelper.get(mContext) != null && BluetoothHelper.get(mContext).getBlueToothInstance(mContext) != null) {
                        BluetoothHelper.get(mContext).getBlueToothInstance(mContext).disconnectBluetooth();
                    }
                }

            }
        });
    }

    //蓝牙已连接提示框
    public void showConnectBlueAlreadyDialog() {
        // Reuses the shared dialog layout, then hides its address and time rows and relabels the
        // confirm button, so only the message remains.
        mBluAlreadyDialog = DialogHelper.Companion.goAddOilDialog(mContext, "提示", "蓝牙已连接", "地址: ", "耗时: ", "取消", "确定", new BooleanCallback() {
            @Override
            public void onSuccess(boolean isSure) {
                mBluAlreadyDialog.dismiss();
            }
        });
        if (mBluAlreadyDialog != null && mBluAlreadyDialog.getView() != null) {
            TextView cancel = mBluAlreadyDialog.getView().findViewById(R.id.tv_sure);
            cancel.setText("确定");
            if (mBluAlreadyDialog.getView().findViewById(R.id.oil_state_address).getVisibility() != View.GONE) {
                mBluAlreadyDialog.getView().findViewById(R.id.oil_state_address).setVisibility(View.GONE);
            }
            if (mBluAlreadyDialog.getView().findViewById(R.id.need_time).getVisibility() != View.GONE) {
                mBluAlreadyDialog.getView().findViewById(R.id.need_time).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dismisses the last "already connected" dialog if one was created.
     */
    public void hideAlreadyBlue() {
        if (mBluAlreadyDialog != null) {
            mBluAlreadyDialog.dismiss();
        }
    }

    public void showConnectBlueDialog() {
        // Same trimming as the already-connected dialog; the connection handler dismisses it when
        // the result arrives.
        mBluDialog = DialogHelper.Companion.goAddOilDialog(mContext, "提示", "蓝牙正在连接中", "地址: ", "耗时: ", "取消", "确定", new BooleanCallback() {
            @Override
            public void onSuccess(boolean isSure) {
                mBluDialog.dismiss();
            }
        });
        if (mBluDialog != null && mBluDialog.getView() != null) {
            TextView cancel = mBluDialog.getView().findViewById(R.id.tv_sure);
            cancel.setText("确定");
            if (mBluDialog.getView().findViewById(R.id.oil_state_address).getVisibility() != View.GONE) {
                mBluDialog.getView().findViewById(R.id.oil_state_address).setVisibility(View.GONE);
            }
            if (mBluDialog.getView().findViewById(R.id.need_time).getVisibility() != View.GONE) {
                mBluDialog.getView().findViewById(R.id.need_time).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dismisses the connecting dialog if one was created.
     */
    public void hideBlue() {
        if (mBluDialog != null) mBluDialog.dismiss();
    }


    public void sendRequestHistory() {
    }

    public ReportBlueBean.Builder getReportBuilder() {
        // Creates the builder on first use; the next call after addReportBean starts a new one.
        if (reportBuilder == null) {
            reportBuilder = new ReportBlueBean.Builder();
        }
        return reportBuilder;
    }

    /**
     * Precondition: reportBuilder must be non-null, as refreshCarStatus ensures by calling
     * getReportBuilder first; the built bean is appended and the builder cleared.
     */
    public void addReportBean() {
        if (reportBlueBeanList == null) {
            reportBlueBeanList = new ArrayList<>();
        }
        reportBlueBeanList.add(reportBuilder.build());
        reportBuilder = null;
    }

    public void refreshCarStatus() {//刷新车辆状态

        if (BluetoothHelper.blueToothInstance == null) {
            BluetoothHelper.initBluetoothHelper(mContext);
        }
        BlueLogCommonBean blueLogCommonBean = User.get().getBlueLogCommonBean();
        // Only a connected link with an enabled adapter asks the server for status commands;
        // otherwise the wash ends at once with response 0.
        if (BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled() && BluetoothHelper.get(mContext).isConnected()) {
            showProgressDialog();
            //走网络请求更新车辆状态
            TaskRequest.refreshCarStatus(blueLogCommonBean, 1, new IDataSource.LoadDataCallback<CarStatusBean>() {
                @Override
                public void onDataLoaded(CarStatusBean carStatusBean) {
                    hideProgressDialog();
                    if (null != carStatusBean && null != carStatusBean.getCommends() && carStatusBean.getCommends().size() > 0) {
                        // The record time is in seconds; for example 12345678 ms divided by 1000
                        // gives 12345.
                        getReportBuilder().setRecordTime(System.currentTimeMillis() / 1000);//每次刷新做上传数据
                        addReportBean();
                        if (!EventBus.getDefault().isRegistered(WashCarFromMainPre.this)) {
                            EventBus.getDefault().register(WashCarFromMainPre.this);
                        }
                        // With server commands, isRefresh is set so the next EventBlueCommand
                        // takes the refresh branch, and the converted commands run over Bluetooth.
                        isRefresh = true;
                        BluetoothHelper.get(mContext).startGuardThread(2, 10);
                        BluetoothHelper.get(mContext).recursionExecuteCommandsNew(CheckoutData.transDatas(carStatusBean.getCommends()), 0, WashCarFromMainPre.this, null, 7);
                    } else {
                        if (!EventBus.getDefault().isRegistered(WashCarFromMainPre.this)) {
                            EventBus.getDefault().register(WashCarFromMainPre.this);
                        }
                        // With no commands from the server, or on a request error, isRefresh stays
                        // false and the command list stored on User runs instead.
                        isRefresh = false;
                        BluetoothHelper.get(mContext).startGuardThread(2, 10);
                        BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get()
                                .getCommandBean().getExcuteCommends(), 0, WashCarFromMainPre.this, null, 5);
                    }
                }

                @Override
                public void onError(int error, String s) {
                    hideProgressDialog();
                    if (!EventBus.getDefault().isRegistered(WashCarFromMainPre.this)) {
                        EventBus.getDefault().register(WashCarFromMainPre.this);
                    }
                    isRefresh = false;
                    BluetoothHelper.get(mContext).startGuardThread(2, 10);
                    BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get()
                            .getCommandBean().getExcuteCommends(), 0, WashCarFromMainPre.this, null, 5);
                }
            });

        } else {
            if (null != taskDetailBean) {
                sendCleanRequest(taskDetailBean.getTask_id(), taskDetailBean.getTask_type(), taskDetailBean.getCar_id(), 0);
            }
        }
    }


    public void uploadCarBlueStatus(String command) {

        // Whether the upload succeeds or fails, the presenter registers again and reruns the
        // stored command list, so the upload result does not change the next step.
        TaskRequest.uploadBlueData(User.get().getBlueLogCommonBean(), command, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                if (!EventBus.getDefault().isRegistered(WashCarFromMainPre.this)) {
                    EventBus.getDefault().register(WashCarFromMainPre.this);
                }
                BluetoothHelper.get(mContext).startGuardThread(2, 10);
                BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get()
                        .getCommandBean().getExcuteCommends(), 0, WashCarFromMainPre.this, null, 5);

            }

            @Override
            public void onError(int error, String s) {
                if (!EventBus.getDefault().isRegistered(WashCarFromMainPre.this)) {
                    EventBus.getDefault().register(WashCarFromMainPre.this);
                }
                BluetoothHelper.get(mContext).startGuardThread(2, 10);
                BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get()
                        .getCommandBean().getExcuteCommends(), 0, WashCarFromMainPre.this, null, 5);
            }
        });
    }
}
