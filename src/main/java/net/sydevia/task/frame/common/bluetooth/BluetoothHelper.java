/*
 * Runs Bluetooth LE connection and command sequences through one static IBlueToothInstance, shared
 * by every caller of the singleton. initBluetoothHelper creates the instance, registers its GATT
 * broadcast receiver and hooks an adapter callback; when a device address arrives, that callback
 * binds BluetoothLeService and stops scanning. The connect methods check support, adapter state
 * and connection state, open Bluetooth when needed and report the outcome as EventBlueConnect
 * events on EventBus. The command runners send strings one at a time through operate and move on
 * only after a success; the instance-method variant records each result in a report list that is
 * uploaded as JSON when the run ends. initBluetoothHelper or getBlueToothInstance must run first,
 * because the connect methods call blueToothInstance before any null check.
 */
package net.sydevia.task.frame.common.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.callback.CallBackListener;
import net.sydevia.task.data.BlueLogCommonBean;
import net.sydevia.task.data.ReportBlueBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BasePresenter;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.bluetooth.BluetoothLeService.BluetoothLeService;
import net.sydevia.task.frame.common.bluetooth.adapter.EventBlueCommand;
import net.sydevia.task.frame.common.bluetooth.adapter.EventBlueConnect;
import net.sydevia.task.frame.common.bluetooth.bluetoothInstance.FNBlueToothInstance;
import net.sydevia.task.frame.common.bluetooth.bluetoothInstance.IBlueToothInstance;
import net.sydevia.task.frame.common.bluetooth.impl.CallbackListenter;
import net.sydevia.task.frame.common.bluetooth.impl.ICommandCallbackListener;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.utils.MLog;

import org.greenrobot.eventbus.EventBus;

/**
 * Its own callback is empty; the adapter is wired to the static callbackListenter field instead.
 */
public class BluetoothHelper implements CallbackListenter {

    /**
     * Volatile so the double-checked locking in get publishes a fully built object.
     */
    private static volatile BluetoothHelper INSTANCE;
    /**
     * Stored by tryToConnectBlueTooth only when Bluetooth has to be opened, replacing any earlier
     * listener.
     */
    public CallBackListener callBackListener;
    /**
     * Counterpart stored by tryToConnectBlueToothNew under the same condition.
     */
    public CallBackListener callBackListenerNew;
    /**
     * Static and created at most once, by initBluetoothHelper or getBlueToothInstance, then shared
     * by all helper methods.
     */
    public static IBlueToothInstance blueToothInstance;
    /**
     * Set only by initBluetoothHelper; scanDevice needs it to bind the service.
     */
    public static Context mContext;
    /**
     * Entries for the current run, emptied by initReportData and appended by addReportBean.
     */
    private List<ReportBlueBean> reportBlueBeanList;
    /**
     * Entry being filled in; created lazily and set to null after each addReportBean, so the next
     * entry starts empty.
     */
    private ReportBlueBean.Builder reportBuilder;

    /**
     * The context is ignored, and blueToothInstance is not created here, so this only yields the
     * singleton.
     */
    public static BluetoothHelper get(@NonNull Context context) {
        if (INSTANCE == null) {
            synchronized (Glide.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BluetoothHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public static void initBluetoothHelper(Context context) {
        // Overwritten on every call, even when the instance already exists.
        mContext = context;
        // The guard keeps receiver registration and callback hookup to a single time, however
        // often this is called.
        if (blueToothInstance == null) {
            blueToothInstance = new FNBlueToothInstance();
            blueToothInstance.init(context);
            context.registerReceiver(blueToothInstance.getGattUpdateReceiver(), makeGattUpdateIntentFilter());
            // Adapter reports a found device's MAC address here, which leads to scanDevice.
            blueToothInstance.getMyBluetoothAdapter().addCallbackListenter(callbackListenter);
        }
    }


    static CallbackListenter callbackListenter = new CallbackListenter() {
        @Override
        public void callback(String macAddress) {
            scanDevice(macAddress);
        }
    };

    /**
     * Binds BluetoothLeService with BIND_AUTO_CREATE, so the service is created if not running,
     * then turns scanning off.
     */
    private static void scanDevice(String device_address) {
        Log.e("blueToothTag", "查找到设备，开始连接设备");
        // Returns before the scan is disabled, so scanning stays as it was.
        if (blueToothInstance.getServiceConnection() == null) {
            Log.e("blueToothTag", "ServiceConnection is null");
            return;
        }
        // With no saved context the bind is skipped, yet scanning is still turned off below.
        if (mContext != null) {
            Intent gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
            mContext.bindService(gattServiceIntent, blueToothInstance.getServiceConnection(), Context.BIND_AUTO_CREATE);
        }
        blueToothInstance.getMyBluetoothAdapter().enable_scan(false);
    }

    /**
     * The receiver registered in initBluetoothHelper and getBlueToothInstance is delivered only
     * these five actions.
     */
    public static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE1");
        return intentFilter;
    }

    /**
     * 尝试链接蓝牙
     *
     * @param isStartTimeOut 超时是否弹出弹框
     */
    public void tryToConnectBlueTooth(boolean isStartTimeOut, CallBackListener callBackListener , BooleanCallback hasOpenBle) {
        // Stamps the record time in seconds and control type 1 before any check, so even the
        // unsupported exit leaves the builder filled.
        getReportBuilder().setRecordTime(System.currentTimeMillis() / 1000)
                .setControType(1);
        // Without Bluetooth support nothing else runs and hasOpenBle is not called; a failure
        // event is posted only when isStartTimeOut is true.
        if (!blueToothInstance.isSupportBlueTooth()) {
            if (isStartTimeOut) {
                EventBus.getDefault().post(new EventBlueConnect(false));
            }
            return;
        }
        // Empties the report list, so each connect attempt begins a new report run.
        initReportData();
        MLog.e("isEnabled=" +blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled());
        MLog.e("isConnected=" + isConnected());
        // Either condition starts the open path; for example, an enabled adapter whose instance is
        // not connected still reopens.
        if (!blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled() || !isConnected()) {
            // Also calls setScanEnable on the adapter, so scanning can resume for the reconnect.
            setConnected(false);
            if (blueToothInstance != null) {
                this.callBackListener = callBackListener;
                // Static fields read by FNBlueToothInstance; from 0 tags this flow apart from
                // tryToConnectBlueToothNew.
                FNBlueToothInstance.isStartTimeOut = isStartTimeOut;
                FNBlueToothInstance.from = 0;
                // On success connected() is called; hasOpenBle hears only about failure, with
                // false.
                blueToothInstance.openBlueTooth(new ICommandCallbackListener() {
                    @Override
                    public void commandCallback(boolean result) {
                        if (result) {
                            blueToothInstance.connected();
                        } else {
                            hasOpenBle.onSuccess(false);
                        }
                    }
                });
            } else {
                if (isStartTimeOut) {
                    EventBus.getDefault().post(new EventBlueConnect(false));
                }
            }
        } else {
            // Already enabled and connected, so success is reported without touching the adapter.
            Log.e("blueToothTag", "---------蓝牙已连接");
            if (isStartTimeOut) {
                EventBus.getDefault().post(new EventBlueConnect(true));
            }
        }
    }

    /**
     * 尝试链接蓝牙
     *
     * @param isStartTimeOut 超时是否弹出弹框
     */
    public void tryToConnectBlueToothNew(boolean isStartTimeOut, CallBackListener callBackListenerNew, BooleanCallback hasOpenBle) {
        getReportBuilder().setRecordTime(System.currentTimeMillis() / 1000)
                .setControType(1);
        // Same checks as tryToConnectBlueTooth, but every EventBlueConnect posted here carries
        // from 1.
        if (!blueToothInstance.isSupportBlueTooth()) {
            if (isStartTimeOut) {
                EventBlueConnect eventBlueConnect = new EventBlueConnect(false);
                eventBlueConnect.setFrom(1);
                EventBus.getDefault().post(eventBlueConnect);
            }
            return;
        }
        MLog.e("isEnabled=" +blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled());
        MLog.e("isConnected=" + isConnected());
        // Runs after the logging, unlike tryToConnectBlueTooth, but still before any connection
        // work.
        initReportData();
        if (!blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled() || !isConnected()) {
            setConnected(false);
            if (blueToothInstance != null) {
                this.callBackListenerNew = callBackListenerNew;
                FNBlueToothInstance.isStartTimeOut = isStartTimeOut;
                // Static; tryToConnectBlueTooth sets it back to 0 for a command's connect.
                FNBlueToothInstance.from = 1;
                // Same open flow as tryToConnectBlueTooth; the stored callBackListenerNew is not
                // touched here.
                blueToothInstance.openBlueTooth(new ICommandCallbackListener() {
                    @Override
                    public void commandCallback(boolean result) {
                        if (result) {
                            blueToothInstance.connected();
                        } else {
                            hasOpenBle.onSuccess(false);
                        }
                    }
                });
            } else {
                if (isStartTimeOut) {
                    EventBlueConnect eventBlueConnect = new EventBlueConnect(false);
                    eventBlueConnect.setFrom(1);
                    EventBus.getDefault().post(eventBlueConnect);
                }
            }
        } else {
            Log.e("blueToothTag", "---------蓝牙已连接");
            if (isStartTimeOut) {
                EventBlueConnect eventBlueConnect = new EventBlueConnect(true);
                eventBlueConnect.setFrom(1);
                EventBus.getDefault().post(eventBlueConnect);
            }
        }
    }

    /**
     * Reuses the existing list rather than replacing it, so code holding the list from
     * getReportBlueBeanList sees it emptied.
     */
    public void initReportData() {
        if (reportBlueBeanList == null) {
            reportBlueBeanList = new ArrayList<>();
        }
        reportBlueBeanList.clear();
    }

    /**
     * Requires getReportBuilder to have been called since the last addReportBean, since
     * reportBuilder is read directly.
     */
    public void addReportBean() {
        if (reportBlueBeanList == null) {
            reportBlueBeanList = new ArrayList<>();
        }
        reportBlueBeanList.add(reportBuilder.build());
        reportBuilder = null;
    }

    public ReportBlueBean.Builder getReportBuilder() {
        if (reportBuilder == null) {
            reportBuilder = new ReportBlueBean.Builder();
        }
        return reportBuilder;
    }

    public List<ReportBlueBean> getReportBlueBeanList() {
        return reportBlueBeanList;
    }


    /**
     * Uploads only when both the report list and User's common log bean exist; an empty list is
     * still sent, serialized as "[]".
     */
    public void uploadBlueData() {
        BlueLogCommonBean blueLogCommonBean = User.get().getBlueLogCommonBean();
        List<ReportBlueBean> reportBlueBeanList = getReportBlueBeanList();
        if (reportBlueBeanList != null && blueLogCommonBean != null) {
            Gson gson = new Gson();

            String blue_log = gson.toJson(reportBlueBeanList);
            // Both callbacks are empty, so the upload outcome does not affect the command flow.
            TaskRequest.uploadBlueLogs(blueLogCommonBean.getTask_id(), blueLogCommonBean.getTask_type(), blueLogCommonBean.getCar_id(),
                    blue_log, new IDataSource.LoadDataCallback<Object>() {
                        @Override
                        public void onDataLoaded(Object o) {

                        }

                        @Override
                        public void onError(int errorCode, String msg) {

                        }
                    });
        }
    }

    /**
     * 递归执行蓝牙指令
     *
     * @param position 指令的顺序
     */
    public void recursionExecuteCommandsNew(final List<String> commands,
                                            final int position, final BasePresenter basePage, final ICommandCallbackListener listener, final int contro_type) {
        // Null or empty input posts failure, and like every event here it is posted only when
        // basePage is registered on EventBus.
        if (commands == null || commands.size() == 0) {
            Log.i("youzhao111", "777");
            if (EventBus.getDefault().isRegistered(basePage)) {
                EventBus.getDefault().post(new EventBlueCommand(false));
            }
        } else if (position >= commands.size()) {
            Log.i("youzhao111", "888");
            uploadBlueData();//执行完成上传数据
            if(EventBus.getDefault().isRegistered(basePage)) {
                EventBus.getDefault().post(new EventBlueCommand(true));
            }
        } else {
            // Each command gets its own report entry, completed with the result inside the
            // callback.
            getReportBuilder().setRecordTime(System.currentTimeMillis() / 1000)
                    .setControCmd(commands.get(position))
                    .setControType(contro_type);
            if (blueToothInstance == null) {
                Log.i("youzhao111", "999");
                if (EventBus.getDefault().isRegistered(basePage)) {
                    EventBus.getDefault().post(new EventBlueCommand(false));
                }
                return;
            }
            Log.e("blueToothTag", "position：" + position + "  ###commands 下发指令:" + commands.get(position));
            // operate is asynchronous; the next position is sent from this callback, not from a
            // loop.
            blueToothInstance.operate(commands.get(position), new ICommandCallbackListener() {
                @Override
                public void commandCallback(boolean ret) {
                    Log.e("blueToothTag", "bluetooth result: 执行结果" + ret);
                    // Result code 1 means success and 2 failure. For three commands where the
                    // second fails, two entries are added, the log is uploaded and failure is
                    // posted.
                    getReportBuilder().setControRes(ret ? 1 : 2);
                    addReportBean();//添加一条数据
                    Log.i("youzhao111", "11111");
                    if (ret) {
                        recursionExecuteCommandsNew(commands, position + 1, basePage, null, contro_type);
                    } else {
                        Log.i("youzhao111", "22222");
                        uploadBlueData();//执行失败上传数据
                        if (EventBus.getDefault().isRegistered(basePage)) {
                            EventBus.getDefault().post(new EventBlueCommand(false));
                        }
                    }
                }
            });
        }
    }

    /**
     * @param hasKey 说明车子是否设置密码
     * @param reset  是否是二次认证
     */
    public void recursionExecuteCommandsKey(final boolean hasKey, final String command, final String resetCommend, final BasePresenter basePage, final boolean reset) {
        // Sends an authentication command and, on failure, a reset command if one is given. Trace:
        // command fails with a non-empty resetCommend, then reset is sent; on success command is
        // resent with an empty reset, so a second failure ends the run.
        if (blueToothInstance == null) {
            if (EventBus.getDefault().isRegistered(basePage)) {
                EventBus.getDefault().post(new EventBlueCommand(false));
            }
            return;
        }
        String command_str = command;
        // reset selects the second-stage command instead of the base one.
        if (reset) {
            command_str = resetCommend;
        }
        Log.e("blueToothTag", "是否重置密码认证： " + reset + "  ###commands 下发指令:" + command_str);
        // Clears any pending command callback and starts a guard with arguments 2 and 5 before
        // each send, including the resends.
        destoryGuardThread();
        startGuardThread(2, 5);
        blueToothInstance.operate(command_str, new ICommandCallbackListener() {
            @Override
            public void commandCallback(boolean ret) {
                if (ret) {
                    MLog.e("blueToothTag", "认证成功");
                    // Passing "" as resetCommend means a later failure of the base command takes
                    // the empty branch and stops.
                    if (reset) {
                        recursionExecuteCommandsKey(hasKey, command, "", basePage, false);
                    } else {
                        if (EventBus.getDefault().isRegistered(basePage)) {
                            // The two-argument event marks this authentication result apart from
                            // the plain command events.
                            EventBus.getDefault().post(new EventBlueCommand(true, true));//第一次认证成功，并且不需要第二次认证
                        }
                    }
                } else {
                    if (reset) {
                        MLog.e("blueToothTag", "二次认证失败");//二次认证失败
                        if (EventBus.getDefault().isRegistered(basePage)) {
                            EventBus.getDefault().post(new EventBlueCommand(false, true));
                        }
                    } else {
                        if (TextUtils.isEmpty(resetCommend)) {
                            //认证失败，退出
                            if (EventBus.getDefault().isRegistered(basePage)) {
                                EventBus.getDefault().post(new EventBlueCommand(false, true));
                            }
                        } else {
                            MLog.e("blueToothTag", "进行二次认证");
                            recursionExecuteCommandsKey(hasKey, command, resetCommend, basePage, true);//进行二次认证
                        }
                    }
                }
            }
        });
    }

    /**
     * 递归执行蓝牙指令
     *
     * @param position 指令的顺序
     */
    public static void recursionExecuteCommands(final List<String> commands, final int position, final ICommandCallbackListener commandCallbackListener) {
        // Static variant with no report entries and no EventBus: every outcome goes to
        // commandCallbackListener, which must therefore be non-null.
        if (commands != null && commands.size() > 0) {
            MLog.e("blueToothTag", "commands !=null");
            // For two commands: position 0 succeeds, then 1 succeeds, then position 2 reports
            // true.
            if (position >= commands.size()) {
                commandCallbackListener.commandCallback(true);
                return;
            }
            if (blueToothInstance != null) {

                blueToothInstance.operate(commands.get(position), new ICommandCallbackListener() {
                    @Override
                    public void commandCallback(boolean ret) {
                        MLog.e("blueToothTag", "blueToothInstance.operate :" + commands.get(position));
                        if (ret) {
                            recursionExecuteCommands(commands, position + 1, commandCallbackListener);
                        } else {
                            commandCallbackListener.commandCallback(false);
                        }
                    }
                });
            } else {
                MLog.e("blueToothTag", "please initialize blueToothInstance");
                commandCallbackListener.commandCallback(false);
            }

        } else {
            MLog.e("blueToothTag", "commands ==null");
            commandCallbackListener.commandCallback(false);
        }
    }

    public boolean isConnected() {
        // Without an instance the helper counts as disconnected.
        if (blueToothInstance != null) {
            return blueToothInstance.isConnected();
        }
        return false;
    }

    private void setConnected(boolean isConnected) {
        if (blueToothInstance != null) {
            blueToothInstance.setConnected(isConnected);
            blueToothInstance.getMyBluetoothAdapter().setScanEnable();
        }
    }

    /**
     * 打开蓝牙
     */

    public void openBluetooth(BaseActivity activity) {
        Log.e("blueToothTag", "打开蓝牙");
        // Asks the system to enable Bluetooth; the answer comes back to the activity's
        // onActivityResult under request code 600.
        Intent enableIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
        activity.startActivityForResult(enableIntent,
                600);
    }


    /**
     * Only clears the instance's command callback listener.
     */
    public void destoryGuardThread() {
        if (null == blueToothInstance) {
            return;
        }
        blueToothInstance.clearCommandCallbackListener();
    }

    /**
     * Passes both values straight to the instance and does nothing when it has not been created.
     */
    public void startGuardThread(int time_out, final int delay) {
        if (null == blueToothInstance) {
            return;
        }
        blueToothInstance.startGuardThread(time_out, delay);
    }

    /**
     * Unlike initBluetoothHelper, this sets neither mContext nor the adapter callback, so a found
     * device does not lead to scanDevice when only this path ran.
     */
    public IBlueToothInstance getBlueToothInstance(Context context) {
        if (blueToothInstance == null) {
            blueToothInstance = new FNBlueToothInstance();
            blueToothInstance.init(context);
            context.registerReceiver(blueToothInstance.getGattUpdateReceiver(), makeGattUpdateIntentFilter());
        }
        return blueToothInstance;
    }

    @Override
    public void callback(String macAddress) {
    }
}
