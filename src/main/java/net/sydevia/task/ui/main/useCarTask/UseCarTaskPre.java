/*
 * Presenter for the car-use task screen: it loads the task detail, then either drives car actions
 * over Bluetooth or falls back to the server, and hands the car over to the user. `getTask` must
 * succeed first, because most methods dereference the `detailBean` it stores. The pending action
 * lives in `controlType` and is read later by the EventBus handlers. The path runs from a connect,
 * to an optional status refresh (flagged by `isRefresh`), to authentication and command execution,
 * and ends in `giveUser` or a toast. The presenter registers with EventBus before each Bluetooth
 * batch, and the connect and command result handlers unregister it as soon as an event arrives.
 * `destory` stops the countdown handlers and the car-info timer.
 */
package net.sydevia.task.ui.main.useCarTask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.callback.CallBackListener;
import net.sydevia.task.callback.DataCallback;
import net.sydevia.task.callback.SuccessCallback;
import net.sydevia.task.data.BlueLogCommonBean;
import net.sydevia.task.data.CarLocationBean;
import net.sydevia.task.data.CarStatusBean;
import net.sydevia.task.data.CmdControlBean;
import net.sydevia.task.data.CommandBean;
import net.sydevia.task.data.OilStationBean;
import net.sydevia.task.data.ReportBlueBean;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.data.TaskData;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.BaseApplication;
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
import net.sydevia.task.frame.common.helper.SwitchHelper;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.frame.widget.FNPopWindows;
import net.sydevia.task.request.CarControlRequest;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.eventbus.RefreshCarStatus;
import net.sydevia.task.ui.oil.addoilnew.AddOilTaskNewActivity;
import net.sydevia.task.ui.oil.dispatch.BeforeDispatchActivity;
import net.sydevia.task.ui.oil.dispatch.DispatchActivity;
import net.sydevia.task.ui.oil.washcarnew.WashCarTaskNewActivity;
import net.sydevia.task.utils.MLog;
import net.sydevia.task.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Several methods cast `mActivity` to `UseCarTaskActivity` and read its fields (`mBluetooth`,
 * `fileList`, `fault`, `tvTimeTop`, `mSendTime`), so the activity passed in must be of that type.
 */
public class UseCarTaskPre extends BaseActivityPresenter {

    private BaseActivity mActivity;
    private Context mContext;
    //当前车辆操作指令
    private String controlType;
    /**
     * Dialog for the oil station; `showGoAddOilDialog` replaces it on each call, and its button
     * callback dismisses it.
     */
    CommonCustomDialog mDialog;
    /**
     * Bottom money/address dialog, built lazily once by `showBottomDialog` and reused; the plain
     * `giveUser` request dismisses it when it succeeds.
     */
    CommonCustomDialog dialog;

    /**
     * The handler and runnable for the arrival countdown are kept so that `refreshArrive` and
     * `destory` can remove the pending tick.
     */
    Handler mHandler;
    Runnable runnable;

    /**
     * Set by `getTask` on success and also stored in the `User` singleton; nearly every action
     * method reads it without a null check.
     */
    private TaskDetailBean detailBean;
    public CommonCustomDialog mDisConnectBluDialog;
    public CommonCustomDialog mBluDialog;
    public CommonCustomDialog mBluAlreadyDialog;
    /**
     * Records whether the last `connectBluetooth` call was automatic, so the connect-result
     * handler can suppress its dialog and toast for automatic connects.
     */
    private boolean mIsAotu = false;
    /**
     * Report records collected by `addReportBean`; the list is created on first add.
     */
    private List<ReportBlueBean> reportBlueBeanList;
    /**
     * Builder for the current report record; `addReportBean` nulls it, so `getReportBuilder`
     * creates a fresh one next time.
     */
    private ReportBlueBean.Builder reportBuilder;
    /**
     * True while the status-refresh command batch from `refreshCarStatus` runs, so that the
     * command-result handler treats the next result as the refresh outcome and not as the user's
     * action.
     */
    private boolean isRefresh = false;
    private OilStationBean mOilStationBean;
    /**
     * Filled from the bottom dialog's inputs and sent to `/task/give-user`; an empty money value
     * is sent as "0", and an empty address is left out.
     */
    public String stopMoney;
    public String stopAddress;
    /**
     * Both views are set by `initControlList`, which must run before `setControlAdapter` or the
     * car-operate menu item uses them.
     */
    private RecyclerView recyclerView;
    private LinearLayout llShowControl;
    /**
     * Separate handler and runnable for the oil countdown, so it runs alongside the arrival
     * countdown without cancelling it.
     */
    Handler mHandlerOil;
    Runnable runnableOil;
    /**
     * Kept in a field so the item click listener can dismiss the same popup it belongs to.
     */
    FNPopWindows popWindows;

    public UseCarTaskPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        mContext = context;
        mActivity = activity;
    }

    /**
     * `from` 3 gives the two-item menu and `from` 4 the five-item menu; any other value shows an
     * empty popup. A click dismisses the popup and routes the item's type to `switchTask`.
     */
    public void showMore(View view, int from) {
        final List<TaskData> titles = new ArrayList<>();
        if (from == 3) {
            titles.add(new TaskData(TaskData.CAR_OPERATE, "车辆操作"));
            titles.add(new TaskData(TaskData.CHANGE_TASK, "转任务"));
        } else if (from == 4) {
            titles.add(new TaskData(TaskData.OIL_TASK, "加油记录"));
            titles.add(new TaskData(TaskData.WASH_TASK, "洗车记录"));
            titles.add(new TaskData(TaskData.CAR_SERVICE_TASK, "车务任务"));
            titles.add(new TaskData(TaskData.CAR_OPERATE, "车辆操作"));
            titles.add(new TaskData(TaskData.SERVICER_TASK, "客服追责"));
        }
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
     * Stores the views for later and gives the list a horizontal linear layout, so control buttons
     * appear in one row.
     */
    public void initControlList(RecyclerView recyclerView, LinearLayout llShowControl) {
        this.recyclerView = recyclerView;
        this.llShowControl = llShowControl;
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * With `isStart` the buttons come from the `controlList` array resource and a tap at position
     * p runs `carControl(StringHelper.getAction(p))`. Otherwise only a "GPS" button is shown, and
     * any tap maps to action index 5. Each call builds a new adapter bound to the same list,
     * replacing the previous one.
     */
    public void setControlAdapter(boolean isStart) {
        String[] stringArray = null;
        if (isStart) {
            stringArray = mContext.getResources().getStringArray(R.array.controlList);
        } else {
            stringArray = new String[]{"GPS"};
        }
        List<String> controlList = new ArrayList<>(Arrays.asList(stringArray));
        CarControlAdapter carAdapter = new CarControlAdapter(controlList);
        carAdapter.bindToRecyclerView(recyclerView);
        carAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Marks the tapped button as selected before the action starts, so the highlight
                // is shown even if the action returns early.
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
     * Shows progress, then on success stores the detail, starts the car-info timer and refreshes
     * the activity. The `isRefresh` parameter shadows the field of that name; the field is not
     * changed here. On error only the progress dialog is hidden.
     */
    public void getTask(final int task_id, final int task_type, final boolean isRefresh) {
        showProgressDialog();
        TaskRequest.getTaskDetail(task_id + "", task_type + "", new IDataSource.LoadDataCallback<TaskDetailBean>() {

            @Override
            public void onDataLoaded(final TaskDetailBean data) {
                hideProgressDialog();
                detailBean = data;
                User.get().setCurrentDetailTask(detailBean);
                startCarInfoTimer();
                ((UseCarTaskActivity) mActivity).updateHolder(data);
                // Start or end commands are requested only on a refresh load and only when the car
                // has a Bluetooth MAC. Order status 3 selects `/car/start-task`, and every other
                // status selects `/car/end-task`.
                if (isRefresh && detailBean.getCar_info() != null && !TextUtils.isEmpty(detailBean.getCar_info().getBlue_tooth_mac())) {
                    TaskRequest.getStartCommands(detailBean.getOrder_status() == 3 ? "/car/start-task" : "/car/end-task", detailBean.getTask_id(), detailBean.getTask_type(), detailBean.getCar_info().getCar_id());
                }
                // Status 1 (user cancelled) shows a toast and a dialog whose confirmation passes
                // the entered text to `cancelTask`. Status 9 only shows a toast, and other
                // statuses fall through with no extra step.
                switch (data.getOrder_status()) {
                    case 1:
                        MToast.makeText(mContext, "用户取消订单", Toast.LENGTH_LONG).show();
                        // Copies the user's id, phone and name into a `TaskBean.UserInfoBean`,
                        // because the cancel dialog takes that type and not the detail's user
                        // object.
                        TaskBean.UserInfoBean userBean = new TaskBean.UserInfoBean();
                        userBean.setUser_id(data.getUser_info().getUser_id());
                        userBean.setUser_phone_number(data.getUser_info().getUser_phone_number());
                        userBean.setUser_realname(data.getUser_info().getUser_realname());
                        DialogHelper.Companion.userCancelDialog(mContext, userBean, new SuccessCallback() {
                            @Override
                            public void success(String info) {
                                cancelTask(info);
                            }
                        });
                        break;
                    case 9:
                        MToast.makeText(mContext, "系统取消订单", Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onError(int code, String msg) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Posts the cancellation with the reason text. The activity is finished as soon as the call
     * succeeds, before the response is inspected.
     */
    private void cancelTask(String info) {
        showProgressDialog();
        TaskRequest.userCancelTask(detailBean.getTask_id(), detailBean.getTask_type(), info, new IDataSource.LoadDataCallback<Object>() {

            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                mActivity.finish();
                // The untyped response is serialized with Gson and reparsed with fastjson so that
                // `task_id` can be read by key. `getIntValue` yields 0 when the key is absent,
                // which skips the follow-up screen.
                JSONObject result = JSONObject.parseObject(new Gson().toJson(data));
                final int task_id = result.getIntValue("task_id");
                // A positive `task_id` means a follow-up task exists. It is opened in
                // `BeforeDispatchActivity` as a new `TaskBean` with task type 0, under the extra
                // key "data".
                if (task_id > 0) {
                    TaskBean task = new TaskBean();
                    task.setTask_id(task_id);
                    task.setTask_type(0);
                    Intent intent = new Intent(mContext, BeforeDispatchActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", task);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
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
     * Each timer callback is cast to `CarLocationBean` and its LatLng is pushed to the activity's
     * map. `getTask` calls this after every successful load.
     */
    private void startCarInfoTimer() {
        CarInfoTimerHelper.get().run(new DataCallback() {
            @Override
            public void callback(Object baseBean) {
                CarLocationBean carLocationBean = (CarLocationBean) baseBean;
                ((UseCarTaskActivity) mActivity).carLocationChange(carLocationBean.getLatLng());
            }
        });
    }

    /**
     * Asks the server to flash the car for the current task; `detailBean` must be loaded.
     */
    public void findCar() {
        CarControlRequest.finCarFlash(this, detailBean.getTask_id(),
                detailBean.getTask_type(), detailBean.getCar_id());
    }

    /**
     * Creates the Bluetooth helper on first use and points it at the given address. The icon shows
     * connected only when the adapter is enabled and the link is up.
     */
    public void isBlueToothConnected(String mCarAddress) {
        if (BluetoothHelper.blueToothInstance == null) {
            BluetoothHelper.initBluetoothHelper(mContext);
        }
        BluetoothHelper.blueToothInstance.setCarAddress(mCarAddress);
        final boolean isBluetoothEnable = BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled();
        if (isBluetoothEnable && BluetoothHelper.get(mContext).isConnected()) { //当前蓝牙是打开的并且已经是连接上的
            ((UseCarTaskActivity) mActivity).mBluetooth.setImageResource(R.mipmap.blue_connect);
        } else {
            ((UseCarTaskActivity) mActivity).mBluetooth.setImageResource(R.mipmap.blue_disconnect);
        }
    }

    /**
     * `isAuto` is saved before any early return, so the connect-result handler always sees the
     * latest caller. With no detail or car info nothing happens; an empty MAC warns only on a
     * manual call.
     */
    public void connectBluetooth(boolean isAuto) {
        mIsAotu = isAuto;
        if (detailBean == null || detailBean.getCar_info() == null) {
            return;
        }
        String mCarAddress = detailBean.getCar_info().blueAvilableMac();
        if (TextUtils.isEmpty(mCarAddress)) {
            if (!isAuto) {
                MToast.makeText(mContext, "蓝牙地址为空,请稍后再试", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (BluetoothHelper.blueToothInstance == null) {
            BluetoothHelper.initBluetoothHelper(mContext);
        }
        BluetoothHelper.blueToothInstance.setCarAddress(mCarAddress);
        // An existing link is reused, and no new connect is started, so nothing registers for a
        // result that no connect would post.
        if (BluetoothHelper.blueToothInstance.isConnected()) { //当前蓝牙已经是连接上的
            if (!isAuto) showConnectBlueAlreadyDialog();
            return;
        }
        // Registration must happen before the connect starts, or the `EventBlueConnect` result
        // would be posted with no subscriber.
        if (!EventBus.getDefault().isRegistered(UseCarTaskPre.this)) {//注册EventBus，接收连接结果
            EventBus.getDefault().register(UseCarTaskPre.this);
        }
        final boolean isBluetoothEnable = BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled();
        // The connecting dialog appears only for a manual connect and only when the adapter is
        // already on.
        if (isBluetoothEnable) { //当前蓝牙是打开的
            if (!isAuto) showConnectBlueDialog();
        }
        // `!isAuto` is passed through to the helper. The empty first callback means no action
        // follows this connect. The second callback asks the helper to open Bluetooth through the
        // activity.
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

    /**
     * Disconnects only when the dialog reports `true` and both the helper and its instance exist;
     * a `false` result leaves the link untouched.
     */
    public void showDisConnectBluDialog() {
        mDisConnectBluDialog = DialogHelper.Companion.showCommonDialog(mContext, "提示", "确定断开蓝牙连接？", new BooleanCallback() {
            @Override
            public void onSuccess(boolean result) {
                if (result) {
                    if (BluetoothHelper.get(mContext) == null || BluetoothHelper.get(mContext).getBlueToothInstance(mContext) == null) {
                        return;
                    }
                    BluetoothHelper.get(mContext).getBlueToothInstance(mContext).disconnectBluetooth();
                }
            }
        });
    }

    public void showConnectBlueDialog() {
        // Reuses the add-oil dialog layout, so the address and time rows that layout carries are
        // hidden below. Both buttons just dismiss, because the callback ignores `result`.
        mBluDialog = DialogHelper.Companion.goAddOilDialog(mContext, "提示",
                "蓝牙正在连接中", "地址: ", "耗时: ",
                "取消", "确定", new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean result) {
                        mBluDialog.dismiss();
                    }
                });
        // The view can be missing if the dialog helper did not build one; the label and row
        // changes are skipped in that case.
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
     * Called from outside to close the connecting dialog; a null dialog is ignored.
     */
    public void hideBlue() {
        if (mBluDialog != null) {
            mBluDialog.dismiss();
        }
    }

    /**
     * Same layout and handling as the connecting dialog, with the already-connected message.
     */
    public void showConnectBlueAlreadyDialog() {
        mBluAlreadyDialog = DialogHelper.Companion.goAddOilDialog(mContext, "提示",
                "蓝牙已连接", "地址: ", "耗时: ",
                "取消", "确定", new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean result) {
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

    public void hideAlreadyBlue() {
        if (mBluAlreadyDialog != null) {
            mBluAlreadyDialog.dismiss();
        }
    }

    /**
     * `controlType` is stored before any check, so later Bluetooth events know the pending action.
     * No MAC sends the action to the server. A non-self-take end_task hands over directly with
     * type 1 and blue_tooth 0. Otherwise a Bluetooth connect is attempted, and its outcome arrives
     * as `EventBlueConnect`.
     */
    public void carControl(final String type) {
        controlType = type;
        if (detailBean == null || detailBean.getCar_info() == null) {
            return;
        }
        String mCarAddress = detailBean.getCar_info().blueAvilableMac();
        Log.e("blueToothTag", "蓝牙mac:" + mCarAddress);
        if (TextUtils.isEmpty(mCarAddress)) { //蓝牙地址为空，直接走接口
            switchAction(controlType, 0);
            return;
        }
        if (type.equals("end_task") && !UseCarTaskActivity.isSelfTake) { //不是自取，直接走接口
            giveUser(1, 0);
            return;
        }
        if (BluetoothHelper.blueToothInstance == null) {
            BluetoothHelper.initBluetoothHelper(mContext);
        }
        BluetoothHelper.blueToothInstance.setCarAddress(mCarAddress);
        if (!EventBus.getDefault().isRegistered(UseCarTaskPre.this)) {//注册EventBus，接收连接结果
            EventBus.getDefault().register(UseCarTaskPre.this);
        }
        showProgressDialog();
        // The first callback falls back to `switchAction` with blue_tooth 0 using the stored
        // `controlType`. The second asks the helper to open Bluetooth through the activity.
        BluetoothHelper.get(mContext).tryToConnectBlueTooth(true, new CallBackListener() {
            @Override
            public void callBack() {
                switchAction(controlType, 0);
            }
        }, new BooleanCallback() {
            @Override
            public void onSuccess(boolean result) {
                BluetoothHelper.get(mContext).openBluetooth(mActivity);
            }
        });
    }

    /**
     * end_task becomes `giveUser` with type 0 for a self-take or 1 otherwise, and `isConnect` is
     * passed through. Any other action goes to `doAction` with `isConnect` 0 whatever the argument
     * was.
     */
    private void switchAction(String type, int isConnect) {
        if (type.equals("end_task")) {
            if (UseCarTaskActivity.isSelfTake) { //用户自取
                giveUser(0, isConnect);
            } else { //不是用户自取的时候直接给用户
                giveUser(1, isConnect);
            }
        } else {
            doAction(type, 0);
        }
    }

    //蓝牙连接结果回调
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onEventMainThread(EventBlueConnect event) {
        // Unregisters and stops the guard thread first, so a second connect event is not handled
        // for the same attempt.
        EventBus.getDefault().unregister(UseCarTaskPre.this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        // from == 1 marks the screen's own connect, automatic or from the Bluetooth icon. Only the dialog and
        // icon are updated, and no command runs unless the pending action is a self-take end_task.
        if (event.getFrom() == 1) { //提示连接结果，刷新蓝牙图标
            if (event.isResult()) {
                if (mBluDialog != null && mBluDialog.isShowing()) {
                    mBluDialog.dismiss();
                }
                if (!mIsAotu) showConnectBlueAlreadyDialog();
                ((UseCarTaskActivity) mActivity).mBluetooth.setImageResource(R.mipmap.blue_connect);
                if (EventBus.getDefault().isRegistered(UseCarTaskPre.this)) {
                    EventBus.getDefault().unregister(UseCarTaskPre.this);
                }
            } else {
                if (mBluDialog != null && mBluDialog.isShowing()) {
                    mBluDialog.dismiss();
                }
                if (!mIsAotu) MToast.makeText(mContext, "蓝牙连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            // Resets the shared connect-origin flag, so the next connect result is treated as an
            // action connect unless something sets it again.
            FNBlueToothInstance.from = 0;

            if (!("end_task".equals(controlType) && UseCarTaskActivity.isSelfTake)) return;
        }
        Log.e("blueToothTag", "蓝牙连接状态：" + event.isResult());

        // A failed connect falls back to the server path. A successful one refreshes car status
        // first for end_task; any other action asks the server with `isConnect` 1, and commands
        // the server returns are then run over Bluetooth by `doAction`.
        if (!event.isResult()) { //蓝牙连接失败，走网络
            MLog.e("蓝牙连接失败");
            switchAction(controlType, 0);
        } else { //蓝牙连接成功
            if (controlType.equals("end_task")) {
                refreshCarStatus();
            } else {
                doAction(controlType, 1);
            }
        }
    }

    //蓝牙指令执行结果回调
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onEventMainThread(EventBlueCommand event) {
        // Unregisters on entry; every branch that starts another batch registers again before
        // running it.
        EventBus.getDefault().unregister(UseCarTaskPre.this);//加个EventBus注销，使用之后就得释放
        BluetoothHelper.get(mContext).destoryGuardThread();
        Log.e("blueToothTag", "指令执行状态：" + event.isResult());
        // The authentication-step result decides the route. Failure falls back to the server for
        // the stored action. Success runs the stored `CommandBean` execute commands, and their
        // result comes back here as a non-authentication event.
        if (event.isAbthResult()) {
            if (!event.isResult()) { //蓝牙认证指令失败
                Log.e("blueToothTag", "commands 认证指令失败!");
                switchAction(controlType, 0); //走接口
            } else {
                Log.e("blueToothTag", "commands 认证指令成功!");
                if (!EventBus.getDefault().isRegistered(UseCarTaskPre.this)) {//加个EventBus注册，使用之后就得释放
                    EventBus.getDefault().register(UseCarTaskPre.this);
                }
                BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get().getCommandBean().getExcuteCommends(), 0, this, null, 5);
            }
        } else { //蓝牙执行指令返回
            MLog.e("blueToothTag", "蓝牙执行结果：" + event.isResult());
            // The result belongs to the status-refresh batch, so the flag is cleared first and the
            // next result is read as the action's. On success only the car-status timer starts;
            // the action commands run from `uploadCarBlueStatus` when a `RefreshCarStatus` event
            // arrives, so the presenter re-registers to receive it.
            if (isRefresh) {
                isRefresh = false;
                if (event.isResult()) { //刷新车辆状态成功
                    CarStatusHelper.startTimer();
                    if (!EventBus.getDefault().isRegistered(UseCarTaskPre.this)) {//加个EventBus注册，使用之后就得释放
                        EventBus.getDefault().register(UseCarTaskPre.this);
                    }
                } else {
                    if (!EventBus.getDefault().isRegistered(UseCarTaskPre.this)) {//加个EventBus注册，使用之后就得释放
                        EventBus.getDefault().register(UseCarTaskPre.this);
                    }
                    BluetoothHelper.get(mContext).startGuardThread(2, 10);
                    BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get().getCommandBean().getExcuteCommends(), 0, this, null, 5);
                }
                return;
            } else {
                // For end_task the handover call (type 0 for a self-take) is made whatever the
                // outcome; blue_tooth is sent as 1 only when the commands succeeded.
                if (controlType.equals("end_task")) { //结束任务，调用交车接口
                    giveUser(UseCarTaskActivity.isSelfTake ? 0 : 1, event.isResult() ? 1 : 0);
                } else {
                    // A Bluetooth success closes progress and shows the action toast. A failure
                    // retries the same action through the server with `isConnect` 0.
                    if (event.isResult()) {
                        hideProgressDialog(); //其他指令要关闭对话框
                        StringHelper.showActionToast(mContext, controlType);
                    } else {
                        doAction(controlType, 0);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onEventMainThread(BaseEventMsg event) {
        // Only tag 10086 is handled: it runs the stored execute commands under a guard thread, and
        // other tags are ignored. This handler does not unregister.
        if (event.getTag1() == 10086) {
            if (!EventBus.getDefault().isRegistered(UseCarTaskPre.this)) {//加个EventBus注册，使用之后就得释放
                EventBus.getDefault().register(UseCarTaskPre.this);
            }
            BluetoothHelper.get(mContext).startGuardThread(2, 10);
            BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get().getCommandBean().getExcuteCommends(), 0, this, null, 5);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onEventMainThread(RefreshCarStatus event) {
        //上传蓝牙车辆状态数据
        uploadCarBlueStatus(event.getCommand());
    }

    /**
     * Uploads the Bluetooth log bean with the command. Success and error both go on to run the
     * stored execute commands, so an upload failure never stops the car action.
     */
    public void uploadCarBlueStatus(String command) {
        BlueLogCommonBean blueLogCommonBean = User.get().getBlueLogCommonBean();
        TaskRequest.uploadBlueData(blueLogCommonBean, command, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                if (!EventBus.getDefault().isRegistered(UseCarTaskPre.this)) {//加个EventBus注册，使用之后就得释放
                    EventBus.getDefault().register(UseCarTaskPre.this);
                }
                BluetoothHelper.get(mContext).startGuardThread(2, 10);
                BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get().getCommandBean().getExcuteCommends(), 0, UseCarTaskPre.this, null, 5);
            }

            @Override
            public void onError(int code, String msg) {
                if (!EventBus.getDefault().isRegistered(UseCarTaskPre.this)) {//加个EventBus注册，使用之后就得释放
                    EventBus.getDefault().register(UseCarTaskPre.this);
                }
                BluetoothHelper.get(mContext).startGuardThread(2, 10);
                BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get().getCommandBean().getExcuteCommends(), 0, UseCarTaskPre.this, null, 5);
            }
        });
    }

    /**
     * Runs server-supplied commands over Bluetooth under a guard thread. The presenter is
     * registered first so the result reaches the `EventBlueCommand` handler, which closes progress
     * on success.
     */
    private void operateCommandBlue(List<String> list) {
        showProgressDialog();
        if (!EventBus.getDefault().isRegistered(UseCarTaskPre.this)) {//加个EventBus注册，使用之后就得释放
            EventBus.getDefault().register(UseCarTaskPre.this);
        }
        BluetoothHelper.get(mContext).startGuardThread(2, 10);
        BluetoothHelper.get(mContext).recursionExecuteCommandsNew(list, 0, UseCarTaskPre.this, null, 6);
    }

    /**
     * Routes a menu item type to its screen or dialog. The oil, wash, service and operate branches
     * read `detailBean` and its car info directly, so a detail must be loaded.
     */
    private void switchTask(int type) {
        if (type == TaskData.CHANGE_TASK) {
            showTranDialog();
        } else if (type == TaskData.OIL_TASK) {
            Bundle bundle = new Bundle();
            bundle.putInt("task_id", detailBean.getTask_id());
            bundle.putInt("car_id", detailBean.getCar_id());
            bundle.putInt("task_type", detailBean.getTask_type());
            bundle.putBoolean("is_from_history", false);
            bundle.putString("oil_num", detailBean.getCar_info().getOil_num());
            bundle.putInt("oil_box_size", detailBean.getCar_info().getOil_box_size());
            bundle.putString("car_plate", detailBean.getCar_plate());
            bundle.putInt("loading_add_oil_id", detailBean.getLoading_add_oil_id());
            // The image path lists are cast to `ArrayList` because the `Bundle` method takes that
            // type.
            bundle.putStringArrayList("loading_add_oil_img_path", (ArrayList<String>) detailBean.getLoading_add_oil_img_path());
            bundle.putStringArrayList("loading_gun_plate_img_path", (ArrayList<String>) detailBean.getLoading_gun_plate_img_path());
            switchTo(AddOilTaskNewActivity.class, bundle);
        } else if (type == TaskData.WASH_TASK) {
            Bundle bundle = new Bundle();
            bundle.putInt("task_id", detailBean.getTask_id());
            bundle.putInt("car_id", detailBean.getCar_id());
            bundle.putInt("task_type", detailBean.getTask_type());
            bundle.putInt("loading_clean_id", detailBean.getLoading_clean_id());
            bundle.putString("car_place", detailBean.getCar_place());
            bundle.putStringArrayList("loading_clean_img_paths", (ArrayList<String>) detailBean.getLoading_clean_img_path());
            bundle.putString("car_plate", detailBean.getCar_plate());
            switchTo(WashCarTaskNewActivity.class, bundle);
        } else if (type == TaskData.CAR_DISPATCH) {
            Intent intent = new Intent(mContext, DispatchActivity.class);
            if (detailBean != null) {
                intent.putExtra("car_id", detailBean.getCar_id());
                intent.putExtra("car_plate", detailBean.getCar_plate());
                intent.putExtra("car_address", detailBean.getCar_info().getAddress());
                intent.putExtra("status", detailBean.getCar_info().getStatus());
                intent.putExtra("store_name", detailBean.getCar_info().getStore_name());
            }
            mContext.startActivity(intent);
        } else if (type == TaskData.CAR_SERVICE_TASK) {//去车务
            SwitchHelper.startCheWuAct(mContext, detailBean.getTask_id(), detailBean.getTask_type(), detailBean.getCar_info().blueAvilableMac(), detailBean.getCar_plate(), false, false, detailBean.getCar_info().getAddress());
        } else if (type == TaskData.CAR_OPERATE) {//车辆操作
            // Order status 4 gets the full control button list; any other status gets only the GPS
            // button. The row is then made visible.
            setControlAdapter(detailBean.getOrder_status() == 4);
            llShowControl.setVisibility(View.VISIBLE);
        } else if (type == TaskData.SERVICER_TASK) {//客服追责
            SwitchHelper.goServiceTaske(mContext, detailBean.getTask_id(), detailBean.getCar_plate());
        }
    }

    /**
     * Starts the screen through the base class's `activity` field with request code 1008, so the
     * result returns to that activity's `onActivityResult`.
     */
    public void switchTo(Class<?> cls, Bundle bundle) {
        Intent in = new Intent();
        in.setClass(mContext, cls);
        if (bundle != null) in.putExtras(bundle);
        activity.startActivityForResult(in, 1008);
    }

    /**
     * Hands the car over via `/task/give-user`: `type` 0 is a self-take and 1 a handover, and
     * `blue_tooth` carries `isConnect`. Success disconnects Bluetooth, finishes the activity, and
     * shows the toast through the application context because the activity is closing. An error
     * keeps the screen open and shows the message.
     */
    public void giveUser(final int type, int isConnect) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", detailBean.getTask_id() + "");
        params.put("task_type", detailBean.getTask_type() + "");
        params.put("blue_tooth", isConnect + "");
        params.put("type", type + "");
        params.put("stop_money", TextUtils.isEmpty(stopMoney) ? "0" : stopMoney);
        if (!TextUtils.isEmpty(stopAddress)) params.put("car_address", stopAddress);
        if (!TextUtils.isEmpty(((UseCarTaskActivity) mActivity).fault))
            params.put("stop_remark", ((UseCarTaskActivity) mActivity).fault);
        Type jsonType = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        showProgressDialog();
        // Parking-fee photos force a multipart request. Files are keyed by index, so two photos
        // become `pic_use_car_park_fee0` and `pic_use_car_park_fee1`, sent under `invoice_img[]`.
        if (((UseCarTaskActivity) mActivity).fileList != null && ((UseCarTaskActivity) mActivity).fileList.size() > 0) {
            HashMap<String, File> fileMap = new HashMap<>();
            for (int i = 0; i < ((UseCarTaskActivity) mActivity).fileList.size(); i++) {
                fileMap.put("pic_use_car_park_fee" + i, ((UseCarTaskActivity) mActivity).fileList.get(i));
            }
            VolleyRequestUtils.requestFiles(params, fileMap, "invoice_img[]", "/task/give-user", jsonType, new IDataSource.LoadDataCallback<Object>() {
                @Override
                public void onDataLoaded(Object data) {
                    hideProgressDialog();
                    disconnectBlueTooth();
                    mActivity.finish();
                    MToast.makeText(BaseApplication.getApp(), type == 0 ? "用户自取" : "交接成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(int code, String msg) {
                    hideProgressDialog();
                    MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            VolleyRequestUtils.requestData(params, "/task/give-user", jsonType, new IDataSource.LoadDataCallback<Object>() {
                @Override
                public void onDataLoaded(Object data) {
                    hideProgressDialog();
                    // Only this form-only branch closes the bottom dialog after success.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    disconnectBlueTooth();
                    mActivity.finish();
                    MToast.makeText(BaseApplication.getApp(), type == 0 ? "用户自取" : "交接成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(int code, String msg) {
                    hideProgressDialog();
                    MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Does nothing when no helper or instance exists, so it can be called when no link was ever
     * made.
     */
    public void disconnectBlueTooth() {
        if (BluetoothHelper.get(mContext) == null || BluetoothHelper.get(mContext).getBlueToothInstance(mContext) == null) {
            return;
        }
        BluetoothHelper.get(mContext).getBlueToothInstance(mContext).disconnectBluetooth();
    }

    /**
     * Callback shape for passing a latitude and longitude pair.
     */
    interface MyListener {
        void getLan(double latitude, double longitude);
    }

    /**
     * Asks the server to perform the action, with `isConnect` telling it whether Bluetooth is
     * linked. An empty command list means the server handled it, so only a toast is shown.
     * Otherwise the returned commands run over Bluetooth.
     */
    public void doAction(final String controlType, int isConnect) {
        showProgressDialog();
        CarControlRequest.controlCar(detailBean.getTask_id(),
                detailBean.getTask_type(), detailBean.getCar_id(), controlType, isConnect,
                new IDataSource.LoadDataCallback<CmdControlBean>() {

                    @Override
                    public void onDataLoaded(CmdControlBean bean) {
                        hideProgressDialog();
                        if (bean == null || bean.getCommends() == null || bean.getCommends().size() <= 0) {
                            // The toast uses the presenter's `controlType` field, not the
                            // parameter of the same name; `carControl` keeps the two equal.
                            StringHelper.showActionToast(mContext, UseCarTaskPre.this.controlType);
                        } else {
                            operateCommandBlue(bean.getExcuteCommends());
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
     * The dialog is built once, but row visibility and the confirm listener are reset on each call
     * so they use the current flags. Example: self-take without the car taken shows only the
     * address row, and confirm hands over with type 0 and blue_tooth 0. Not self-take shows only
     * the money row, and confirm opens car condition without dismissing the dialog.
     */
    public void showBottomDialog(final boolean isSelfTake, final boolean hasTakeCar) {
        if (dialog == null) {
            dialog = new CommonCustomDialog.Builder(mContext)
                    .setView(R.layout.layout_money_address_dialog)
                    .setGravity(Gravity.BOTTOM)
                    .setMatchWidth(true)
                    .setLightLev(0.6f)
                    .addViewClickListener(R.id.tv_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    })
                    .build();
        }
        dialog.getView().findViewById(R.id.ll_show_money).setVisibility(isSelfTake && !hasTakeCar ? View.GONE : View.VISIBLE);
        dialog.getView().findViewById(R.id.ll_show_address).setVisibility(isSelfTake ? View.VISIBLE : View.GONE);
        EditText etMoney = (EditText) dialog.getView().findViewById(R.id.et_money);
        EditText etAddress = (EditText) dialog.getView().findViewById(R.id.et_address);
        dialog.getView().findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed and stored before branching, so `giveUser` reads them
                // whichever path is taken.
                UseCarTaskPre.this.stopMoney = etMoney.getText().toString().trim();
                UseCarTaskPre.this.stopAddress = etAddress.getText().toString().trim();
                if (isSelfTake) {
                    dialog.dismiss();
                    if (hasTakeCar) {
                        openCarCondition(true);
                    } else {
                        giveUser(0, 0);
                    }
                } else {
                    openCarCondition(true);
                }
            }
        });
        dialog.show();
    }

    /**
     * Opens the car-condition screen for this task. Inspection is allowed only at order status 3.
     * `from_where` is 1, and the finish flag is added only when requested. The car's Bluetooth MAC
     * goes under "data".
     */
    public void openCarCondition(boolean isSelfTakeOverTask) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("canInspect", detailBean.getOrder_status() == 3);
        bundle.putInt("id", detailBean.getTask_id());
        bundle.putInt("type", detailBean.getTask_type());
        bundle.putInt("car_id", detailBean.getCar_id());
        bundle.putInt("from_where", 1);
        if (isSelfTakeOverTask) {
            bundle.putBoolean("is_from_use_car_finish_task", true);
        }
        bundle.putString("data", detailBean.getCar_info().blueAvilableMac());
        SwitchHelper.startCarCondition(mActivity, bundle);
    }

    /**
     * Collects a transfer reason. An empty reason shows a toast and keeps the dialog open; a
     * non-empty one closes it and submits the transfer.
     */
    private void showTranDialog() {
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(mContext);
        builder.setView(R.layout.layout_cancel_dialog).setWidthDp(290).setLightLev(0.6f);

        CommonCustomDialog dialogTrans = builder.build();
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
                tranTask(reason);
            }
        });
        dialogTrans.show();
    }

    /**
     * Transfers the task with the given reason and closes the screen when the server accepts it.
     */
    private void tranTask(String info) {
        showProgressDialog();
        TaskRequest.transferTask(detailBean.getTask_id(), detailBean.getTask_type(), info, new IDataSource.LoadDataCallback<Object>() {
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
     * On a non-null station it restarts the oil countdown (when a detail is loaded) and reloads
     * the task as a refresh, which also requests start or end commands. It then shows the station
     * dialog. A null station only closes progress.
     */
    public void sendSelectOilStation(int id, int oil_minutes) {
        showProgressDialog();
        TaskRequest.selectOilStationTask(id, oil_minutes, new IDataSource.LoadDataCallback<OilStationBean>() {
            @Override
            public void onDataLoaded(OilStationBean oilStationBean) {
                mOilStationBean = oilStationBean;
                hideProgressDialog();
                if (mOilStationBean != null) { //获取成功
                    if (detailBean != null)
                        refreshArriveOil(((UseCarTaskActivity) mActivity).tvTimeTop, detailBean.getArrive_time(), ((UseCarTaskActivity) mActivity).mSendTime, oilStationBean.getOil_time());
                    getTask(detailBean.getTask_id(), detailBean.getTask_type(), true);
                    showGoAddOilDialog();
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
     * Uses the station stored by `sendSelectOilStation`; with none stored nothing is shown. The
     * address and time rows are forced visible because the Bluetooth dialogs hide them in the same
     * layout.
     */
    public void showGoAddOilDialog() {
        if (mOilStationBean != null) {
            mDialog = DialogHelper.Companion.goAddOilDialog(mContext, "去加油",
                    "加油站: " + mOilStationBean.getStation_name(), "",
                    "耗时: " + mOilStationBean.getOil_time(), "取消", "好的", new BooleanCallback() {
                        @Override
                        public void onSuccess(boolean result) {
                            mDialog.dismiss();
                        }
                    });
            if (mDialog != null && mDialog.getView() != null) {
                if (mDialog.getView().findViewById(R.id.oil_state_address).getVisibility() != View.VISIBLE) {
                    mDialog.getView().findViewById(R.id.oil_state_address).setVisibility(View.VISIBLE);
                }
                if (mDialog.getView().findViewById(R.id.need_time).getVisibility() != View.VISIBLE) {
                    mDialog.getView().findViewById(R.id.need_time).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Requires a station location on the given task. This variant hides the address and time rows,
     * showing only the station name.
     */
    public void showGoAddOilDialog(TaskDetailBean task_info) {
        if (task_info != null && task_info.getOil_station_location() != null) {
            mDialog = DialogHelper.Companion.goAddOilDialog(mContext, "去加油",
                    "加油站: " + task_info.getOil_station_name(), "地址: ",
                    "耗时: ", "取消", "好的", new BooleanCallback() {
                        @Override
                        public void onSuccess(boolean result) {
                            mDialog.dismiss();
                        }
                    });
            if (mDialog != null && mDialog.getView() != null) {

                if (mDialog.getView().findViewById(R.id.oil_state_address).getVisibility() != View.GONE) {
                    mDialog.getView().findViewById(R.id.oil_state_address).setVisibility(View.GONE);
                }
                if (mDialog.getView().findViewById(R.id.need_time).getVisibility() != View.GONE) {
                    mDialog.getView().findViewById(R.id.need_time).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Empty input shows a toast and sends nothing. On success the field is hidden and cleared, and
     * the task is reloaded without a refresh, so no start or end commands are requested.
     */
    public void changeTime(final EditText et_content, final int type) {
        String time = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(time)) {
            MToast.makeText(mContext, "时间不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", detailBean.getTask_id() + "");
        params.put("task_type", detailBean.getTask_type() + "");
        params.put("type", type + "");
        params.put("times", time);
        Type jsonType = new TypeToken<FNResponseData<CommandBean>>() {
        }.getType();
        showProgressDialog();
        VolleyRequestUtils.requestData(params, "/task/update-task-time", jsonType, new IDataSource.LoadDataCallback<Object>() {

            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                et_content.setVisibility(View.GONE);
                et_content.setText("");
                getTask(detailBean.getTask_id(), detailBean.getTask_type(), false);
            }

            @Override
            public void onError(int code, String msg) {
                hideProgressDialog();
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Times are in seconds, matching the `currentTimeMillis()/1000` comparison. Any pending tick
     * is removed first, so only one countdown runs. `new Handler()` binds to the calling thread's
     * looper, so this must be called on a looper thread such as the main thread.
     */
    public void refreshArrive(final TextView tvTime, final long arrive_time, final TextView sendTime) {
        if (mHandler != null && runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
        mHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                long nowTime = System.currentTimeMillis() / 1000;
                // Example: `arrive_time` 90 seconds ahead shows 90 counting down. Once `needTime`
                // goes negative, the label switches and the text shows the time elapsed since
                // arrival.
                long needTime = arrive_time - nowTime;
                if (needTime < 0) {
                    sendTime.setText("延迟时间");
                    tvTime.setText(TimeUtil.countTimeNew(nowTime - arrive_time));
                } else {
                    tvTime.setText(TimeUtil.countTimeNew(needTime));
                }
                // Reposts itself every second until removed in `refreshArrive` or `destory`.
                mHandler.postDelayed(runnable, 1000);
            }
        };
        mHandler.postDelayed(runnable, 1000);
    }

    public void refreshArriveOil(final TextView tvTime, final long arrive_time, final TextView sendTime, final long oil_time) {
        if (mHandlerOil != null && runnableOil != null) {
            mHandlerOil.removeCallbacks(runnableOil);
        }
        mHandlerOil = new Handler();
        runnableOil = new Runnable() {
            @Override
            public void run() {
                long nowTime = System.currentTimeMillis() / 1000;
                // The deadline is arrival plus oil time. With arrive 1000, oil 600 and now 1500,
                // 100 seconds remain. At now 1700, `needTime` is -100 and the delay text shows
                // 700, counted from `arrive_time` alone.
                long needTime = arrive_time + oil_time - nowTime;
                if (needTime < 0) {
                    sendTime.setText("延迟时间");
                    tvTime.setText(TimeUtil.countTimeNew(nowTime - arrive_time));
                } else {
                    tvTime.setText(TimeUtil.countTimeNew(needTime));
                }
                mHandlerOil.postDelayed(runnableOil, 1000);
            }
        };
        mHandlerOil.postDelayed(runnableOil, 1000);
    }

    /**
     * Stops both countdowns and the car-info timer after the base cleanup, so no ticks reach views
     * of a destroyed activity.
     */
    @Override
    public void destory(Object activity) {
        super.destory(activity);
        if (mHandler != null && runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
        if (mHandlerOil != null && runnableOil != null) {
            mHandlerOil.removeCallbacks(runnableOil);
        }
        CarInfoTimerHelper.get().destory();
    }

    /**
     * Creates a builder on demand, so callers always get a non-null one after a reset.
     */
    public ReportBlueBean.Builder getReportBuilder() {
        if (reportBuilder == null) {
            reportBuilder = new ReportBlueBean.Builder();
        }
        return reportBuilder;
    }

    //保存当前上报记录，并重置构建器
    public void addReportBean() {
        // Reads the `reportBuilder` field directly, so `getReportBuilder` must be called earlier
        // in the same flow, as `refreshCarStatus` does.
        if (reportBlueBeanList == null) {
            reportBlueBeanList = new ArrayList<>();
        }
        reportBlueBeanList.add(reportBuilder.build());
        reportBuilder = null;
    }

    /**
     * Runs only when the adapter is on and a link is up; otherwise the car is handed over through
     * the server with type 0 for a self-take or 1 otherwise, and blue_tooth 0.
     */
    public void refreshCarStatus() {
        if (BluetoothHelper.blueToothInstance == null) {
            BluetoothHelper.initBluetoothHelper(mContext);
        }
        BlueLogCommonBean blueLogCommonBean = User.get().getBlueLogCommonBean();
        boolean isBluetoothEnable = BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled();
        if (isBluetoothEnable && BluetoothHelper.get(mContext).isConnected()) {
            // The 1 is passed through to the status request unchanged. The callback decides
            // whether a refresh batch runs before the stored action commands.
            TaskRequest.refreshCarStatus(blueLogCommonBean, 1, new IDataSource.LoadDataCallback<CarStatusBean>() {
                @Override
                public void onDataLoaded(CarStatusBean data) {
                    // With no status commands, `isRefresh` stays false, so the next command result
                    // is treated as the action's own outcome.
                    if (data == null || data.getCommends() == null || data.getCommends().size() <= 0) { //没有状态指令，直接执行操作指令
                        if (!EventBus.getDefault().isRegistered(UseCarTaskPre.this)) {//加个EventBus注册，使用之后就得释放
                            EventBus.getDefault().register(UseCarTaskPre.this);
                        }
                        isRefresh = false;
                        BluetoothHelper.get(mContext).startGuardThread(2, 10);
                        BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get().getCommandBean().getExcuteCommends(), 0, UseCarTaskPre.this, null, 5);
                    } else { //先执行刷新车辆状态的指令
                        // Stamps the report with the current time in seconds and files it before
                        // the status commands run. `isRefresh` is set so the first command result
                        // is read as the refresh outcome.
                        getReportBuilder().setRecordTime(System.currentTimeMillis() / 1000);
                        addReportBean();
                        if (!EventBus.getDefault().isRegistered(UseCarTaskPre.this)) {//加个EventBus注册，使用之后就得释放
                            EventBus.getDefault().register(UseCarTaskPre.this);
                        }
                        isRefresh = true;
                        BluetoothHelper.get(mContext).startGuardThread(2, 10);
                        // The server's status commands are converted by `CheckoutData.transDatas`
                        // before execution; this batch passes 7 where the action batches pass 5.
                        BluetoothHelper.get(mContext).recursionExecuteCommandsNew(CheckoutData.transDatas(data.getCommends()), 0, UseCarTaskPre.this, null, 7);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // A failed status request is handled like an empty one: the action commands
                    // run at once with `isRefresh` false.
                    if (!EventBus.getDefault().isRegistered(UseCarTaskPre.this)) {//加个EventBus注册，使用之后就得释放
                        EventBus.getDefault().register(UseCarTaskPre.this);
                    }
                    isRefresh = false;
                    BluetoothHelper.get(mContext).startGuardThread(2, 10);
                    BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get().getCommandBean().getExcuteCommends(), 0, UseCarTaskPre.this, null, 5);
                }
            });
        } else {
            giveUser(UseCarTaskActivity.isSelfTake ? 0 : 1, 0);
        }
    }
}
