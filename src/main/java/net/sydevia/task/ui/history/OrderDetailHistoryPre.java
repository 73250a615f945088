/*
 * Drives the car-control strip on the order history detail screen: it loads a task's history
 * detail from the server, hands it to OrderDetailHistoryActivity, and turns taps on the control
 * list into car commands. A tap picks an action string, which goes straight to CarControlRequest
 * when the car has no Bluetooth MAC, or first through a Bluetooth connection attempt whose outcome
 * arrives as an EventBus event. The server reply may carry commands that are then run over
 * Bluetooth, with another event reporting the result. taskHistoryDetailBean and controlType are
 * shared across these callbacks, so sendRequestHistory must have succeeded before any control
 * action runs.
 */
package net.sydevia.task.ui.history;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.callback.CallBackListener;
import net.sydevia.task.data.CmdControlBean;
import net.sydevia.task.data.TaskHistoryDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.bluetooth.BluetoothHelper;
import net.sydevia.task.frame.common.bluetooth.adapter.EventBlueCommand;
import net.sydevia.task.frame.common.bluetooth.adapter.EventBlueConnect;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.request.CarControlRequest;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.main.useCarTask.CarControlAdapter;
import net.sydevia.task.utils.MLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailHistoryPre extends BaseActivityPresenter {

    private LinearLayout llShowControl;
    private RecyclerView recyclerView;
    /**
     * Set only by a successful sendRequestHistory; doActionHistory and doAction read its task id,
     * task type and car id.
     */
    private TaskHistoryDetailBean taskHistoryDetailBean;
    private BaseActivity mActivity;
    private Context mContext;
    /**
     * Action chosen by the last carControlHistory call; the EventBus handlers and the success
     * toast read it after the asynchronous steps complete.
     */
    private String controlType;

    public OrderDetailHistoryPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        mContext = context;
        mActivity = activity;
    }

    /**
     * Must run before setControlAdapterHistory, which binds its adapter to the RecyclerView stored
     * here; the list scrolls horizontally.
     */
    public void initControlList(RecyclerView recyclerView, LinearLayout llShowControl) {
        this.llShowControl = llShowControl;
        this.recyclerView = recyclerView;
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Shows the progress dialog, which both callbacks hide; on success the bean is cached before
     * updateView so later control taps can use it, and on error the server message is shown as a
     * toast.
     */
    public void sendRequestHistory(int task_id, int task_type) {
        showProgressDialog();
        TaskRequest.getHistoryTaskDetail(task_id, task_type, new IDataSource.LoadDataCallback<TaskHistoryDetailBean>() {

            @Override
            public void onDataLoaded(TaskHistoryDetailBean taskHistoryDetailBean) {
                OrderDetailHistoryPre.this.taskHistoryDetailBean = taskHistoryDetailBean;
                hideProgressDialog();
                ((OrderDetailHistoryActivity) mActivity).updateView(taskHistoryDetailBean);
            }

            @Override
            public void onError(int i, String s) {
                OrderDetailHistoryPre.this.hideProgressDialog();
                MToast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void setControlAdapterHistory() {
        // Control labels come from the controlListHistory string array, and the tapped position i
        // is turned into an action string by StringHelper.getActionHistory, so the array order and
        // that mapping must stay aligned.
        String[] strings = mContext.getResources().getStringArray(R.array.controlListHistory);
        List<String> datas = new ArrayList<>(Arrays.asList(strings));
        final CarControlAdapter carAdapter = new CarControlAdapter(datas);
        carAdapter.bindToRecyclerView(recyclerView);
        carAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                carAdapter.setSelect(i);
                String type = StringHelper.getActionHistory(i);
                carControlHistory(type);

            }
        });
    }

    /**
     * Does nothing until the history detail with its car info has loaded. With an empty MAC the
     * action goes to the server with type 0; otherwise the presenter registers for the Bluetooth
     * events before connecting, so the EventBlueConnect result reaches onEventMainThread. The
     * first callback passed to tryToConnectBlueTooth falls back to a type-0 server call, and the
     * second asks BluetoothHelper to open Bluetooth from the activity.
     */
    public void carControlHistory(final String type) {
        controlType = type;
        if (taskHistoryDetailBean != null && taskHistoryDetailBean.getCar_info() != null) {
            String mac = taskHistoryDetailBean.getCar_info().blueAvilableMac();
            Log.e("blueToothTag", "蓝牙mac:" + mac);
            if (TextUtils.isEmpty(mac)) {
                doActionHistory(type, 0);
            } else {
                // The static instance is created on first use so setCarAddress has an object to
                // act on.
                if (BluetoothHelper.blueToothInstance == null)
                    BluetoothHelper.initBluetoothHelper(mContext);
                BluetoothHelper.blueToothInstance.setCarAddress(mac);
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(OrderDetailHistoryPre.this);
                }
                showProgressDialog();
                BluetoothHelper.get(mContext).tryToConnectBlueTooth(true, new CallBackListener() {
                    @Override
                    public void callBack() {
                        doActionHistory(type, 0);
                    }
                }, new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean data) {
                        BluetoothHelper.get(mContext).openBluetooth((BaseActivity) mActivity);
                    }
                });
            }
        }
    }


    /**
     * Sends the action for the loaded task and car; type is 1 only after a successful Bluetooth
     * connection and 0 on every other path in this class. A reply with a non-empty commends list
     * hands its getExcuteCommends list to Bluetooth; an empty or null reply counts as done and
     * shows the toast for controlType.
     */
    public void doActionHistory(String action, int type) {
        showProgressDialog();
        CarControlRequest.controlCar(taskHistoryDetailBean.getTask_id(), taskHistoryDetailBean.getTask_type(), taskHistoryDetailBean.getCar_id(), action, type, new IDataSource.LoadDataCallback<CmdControlBean>() {
            @Override
            public void onDataLoaded(CmdControlBean cmdControlBean) {
                hideProgressDialog();
                if (cmdControlBean != null && cmdControlBean.getCommends() != null && cmdControlBean.getCommends().size() > 0) {
                    operateCommandBlue(cmdControlBean.getExcuteCommends());
                } else {
                    StringHelper.showActionToast(mContext, controlType);
                }
            }

            @Override
            public void onError(int i, String s) {
                hideProgressDialog();
                MToast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Follows the same request and reply handling as doActionHistory.
     */
    public void doAction(String action, int type) {
        showProgressDialog();
        CarControlRequest.controlCar(taskHistoryDetailBean.getTask_id(), taskHistoryDetailBean.getTask_type(), taskHistoryDetailBean.getCar_id(), action, type, new IDataSource.LoadDataCallback<CmdControlBean>() {
            @Override
            public void onDataLoaded(CmdControlBean cmdControlBean) {
                hideProgressDialog();
                if (cmdControlBean != null && cmdControlBean.getCommends() != null && cmdControlBean.getCommends().size() > 0) {
                    operateCommandBlue(cmdControlBean.getExcuteCommends());
                } else {
                    StringHelper.showActionToast(mContext, controlType);
                }
            }

            @Override
            public void onError(int i, String s) {
                hideProgressDialog();
                MToast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
            }
        });
    }




    /**
     * Registers for EventBlueCommand before execution starts so the result reaches this presenter,
     * and starts the guard thread that the event handlers destroy; execution begins at index 0 of
     * the list.
     */
    private void operateCommandBlue(List<String> commends) {
        showProgressDialog();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        BluetoothHelper.get(mContext).startGuardThread(2, 10);
        BluetoothHelper.get(mContext).recursionExecuteCommandsNew(commends, 0, OrderDetailHistoryPre.this, null, 6);
    }

    /**
     * Each handler unregisters first, so one registration yields one event. A failed connection
     * still sends the action with type 0, and a successful one with type 1.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueConnect event) {
        EventBus.getDefault().unregister(this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        Log.e("blueToothTag", "蓝牙连接状态：" + event.isResult());
        if (!event.isResult()) {
            MLog.e("蓝牙连接失败");
            doActionHistory(controlType, 0);
        } else {
            doActionHistory(controlType, 1);
        }
    }

    /**
     * On success the progress dialog closes and the toast for controlType appears, and a "lock"
     * action also drops the Bluetooth link. On failure the action is sent again through
     * doActionHistory with type 0, whose reply is handled the same way as before.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueCommand event) {
        EventBus.getDefault().unregister(this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        Log.e("blueToothTag", "指令执行状态：" + event.isResult());
        if (event.isResult()) {
            hideProgressDialog();
            StringHelper.showActionToast(mContext, controlType);
            if (controlType.equals("lock") && BluetoothHelper.get(mContext)!=null&&BluetoothHelper.get(mContext).getBlueToothInstance(mContext)!=null) {
                BluetoothHelper.get(mContext).getBlueToothInstance(mContext).disconnectBluetooth();
            }
        } else {
            doActionHistory(controlType, 0);
        }
    }

}
