/*
 * Drives the car detail screen: it loads a car's details, turns them into label/value rows and
 * broadcasts them over EventBus, and runs car control actions chosen from a grid or a popup menu.
 * A control action is sent to the server through doAction. When the car has a Bluetooth MAC, the
 * app first tries a direct Bluetooth connection, and the outcome arrives as EventBlueConnect.
 * Server replies that carry commands are then run over Bluetooth and end with EventBlueCommand.
 * carDetailBean, loaded by sendRequest, is shared state that the menus and controls read, and
 * controlType carries the chosen action across these asynchronous steps.
 */
package net.sydevia.task.ui.oil.cardetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.callback.CallBackListener;
import net.sydevia.task.data.CarDetailBean;
import net.sydevia.task.data.CarStoreBean;
import net.sydevia.task.data.CmdControlBean;
import net.sydevia.task.data.TaskData;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.bluetooth.BluetoothHelper;
import net.sydevia.task.frame.common.bluetooth.adapter.EventBlueCommand;
import net.sydevia.task.frame.common.bluetooth.adapter.EventBlueConnect;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.frame.common.helper.SwitchHelper;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.widget.FNPopWindows;
import net.sydevia.task.request.CarControlRequest;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.eventbus.CarDetailUpdate;
import net.sydevia.task.ui.eventbus.CarDetailUpdateOrigin;
import net.sydevia.task.ui.oil.dispatch.DispatchActivity;
import net.sydevia.task.ui.oil.dispatch.HistoryBean;
import net.sydevia.task.utils.CommonUtils;
import net.sydevia.task.utils.MLog;
import net.sydevia.task.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarDetailActivityPre extends BaseActivityPresenter {
    public CarDetailActivityPre(Context context, @NonNull UI ui, BaseActivity baseActivity) {
        super(context, ui, baseActivity);
        // The context and activity are kept in this class's own private fields, which the methods
        // below use; several of them cast these to CarDetailActivity, so the presenter must be
        // built with one.
        mContext = context;
        mActivity= baseActivity;
    }
    /**
     * Held in a field so the item click listener can dismiss the same popup it belongs to.
     */
    FNPopWindows popWindows;
    /**
     * Shows a two-item popup anchored at view; picking an item closes the popup and passes that
     * item's TaskData type to switchTask.
     */
    public void initMore(View view) {
        List<TaskData> titles=new ArrayList<>();
        titles.add(new TaskData(TaskData.CAR_DISPATCH,"调度任务"));
        titles.add(new TaskData(TaskData.CHEWU_TASK,"车务任务"));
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
     * Dispatch always opens DispatchActivity, but adds the car's id, plate, address, status and
     * store only once details have loaded; the car-affairs task opens only when carDetailBean is
     * set.
     */
    private void switchTask(int type){
        if (type == TaskData.CAR_DISPATCH){
            Intent intent = new Intent(mContext,DispatchActivity.class);
            if (carDetailBean != null) {
                intent.putExtra("car_id",carDetailBean.getCar_id());
                intent.putExtra("car_plate",carDetailBean.getCar_plate());
                intent.putExtra("car_address",carDetailBean.getAddress());
                intent.putExtra("status",carDetailBean.getStatus());
                intent.putExtra("store_name",carDetailBean.getStore_name());
            }
            mContext.startActivity(intent);
        }else if (type == TaskData.CHEWU_TASK){
            if (carDetailBean != null) {
                SwitchHelper.startCheWuActNoTask(mContext, 0,0,"",carDetailBean.getCar_plate(),false,true,carDetailBean.getAddress(),carDetailBean.getCar_id(),0);
            }
        }
    }

    private Context mContext;
    private BaseActivity mActivity;
    /**
     * Starts tClass for a result with request code 1008, so the result comes back to
     * CarDetailActivity; mContext must be a CarDetailActivity or the cast throws
     * ClassCastException.
     */
    public void switchTo(Class<?> tClass, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(mContext, tClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ((CarDetailActivity)mContext).startActivityForResult(intent, 1008);
    }

    private RecyclerView recyclerView;
    /**
     * Stores the list for setControlAdapter, so this must be called first, and lays it out as a
     * vertical grid of three columns.
     */
    public void initControlList(RecyclerView recyclerView){
        this.recyclerView=recyclerView;
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Buttons come from the signed-in user's operation role; tapping one marks it selected and
     * maps its position, not its text, to the action string that carControl handles.
     */
    public void setControlAdapter( ){
        String[] controlList = getControlList(User.get().getUserDataBean().getUser().getOperation_role());
        List<String> data = new ArrayList<>(Arrays.asList(controlList));
        final CarControlAdapterCarDetail adapter = new CarControlAdapterCarDetail(data);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                adapter.setSelect(position);
                carControl(StringHelper.getActionCarDetail(position));
            }
        });

    }
    /**
     * Does nothing when either point is missing, for example when the user's current location is
     * not yet known.
     */
    public void goNavigation(LatLng startLatlng,LatLng endLatlng,boolean isClose){
        if (startLatlng != null && endLatlng != null) {
            CommonUtils.gotoNaviPage(mContext,startLatlng, endLatlng,isClose);
        }
    }
    /**
     * Role 1 gets the full controlCarDetail array; roles 5, 10 and any other value all get
     * controlCarDetailLess.
     */
    public String[] getControlList(int operationRole) {
        String[] controlList;
        switch (operationRole) {
            case 1:
                controlList = mContext.getResources().getStringArray(R.array.controlCarDetail);
                break;
            case 5:
                controlList = mContext.getResources().getStringArray(R.array.controlCarDetailLess);
                break;
            case 10:
                controlList = mContext.getResources().getStringArray(R.array.controlCarDetailLess);
                break;
            default:
                controlList = mContext.getResources().getStringArray(R.array.controlCarDetailLess);
                break;
        }
        return controlList;
    }

    /**
     * Last requested action, kept because the Bluetooth events and server replies arrive later and
     * must know which action to resend or report.
     */
    private String controlType;
    /**
     * Navigation and find_car are handled first when their checks pass. Every other action, and
     * those two when their checks fail, reaches the Bluetooth branch. That branch does nothing
     * unless carDetailBean has a non-null MAC. An empty MAC sends the action straight to the
     * server, and a non-empty one starts a connection attempt.
     */
    public void carControl(String action) {
        controlType = action;
        if (action.equals("navigation") && carDetailBean != null && carDetailBean.getLatLng()!=null) {
            LatLng endLatlng = carDetailBean.getLatLng();
            LatLng currentLatLng = User.get().getCurrentLatLng();
            goNavigation(currentLatLng,endLatlng,false);
            return;
        }
        else if (action.equals("find_car") && carDetailBean != null){
            CarControlRequest.finCarFlashNoTask(this,carDetailBean.getCar_id());
            return;
        }
        if (carDetailBean != null && carDetailBean.getBlue_tooth_mac() != null) {
            String blue_tooth_mac = carDetailBean.getBlue_tooth_mac();
            Log.e("blueToothTag","蓝牙mac:"+blue_tooth_mac);
            if(TextUtils.isEmpty(blue_tooth_mac)){
                doAction(action, 0);
            }else{
        /*
         *直连蓝牙
         * */
                if (BluetoothHelper.blueToothInstance == null) {
                    BluetoothHelper.initBluetoothHelper(mContext);
                }
                // The shared helper instance, created above if it was absent, is pointed at this
                // car's MAC before connecting.
                BluetoothHelper.blueToothInstance.setCarAddress(blue_tooth_mac);
                // Registers so the connection outcome posted as EventBlueConnect reaches
                // onEventMainThread; the isRegistered check matters because EventBus throws when a
                // subscriber registers twice.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                showProgressDialog();
                // The first callback sends the action through the server; the second calls
                // openBluetooth on the activity.
                BluetoothHelper.get(mContext).tryToConnectBlueTooth(true, new CallBackListener() {
                    @Override
                    public void callBack() {
                        doAction(action, 0);
                    }
                }, new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean bool) {
                        BluetoothHelper.get(mContext).openBluetooth(mActivity);
                    }
                });
            }
        }
    }

    /**
     * Sends the action for the activity's car id to the server. If the reply lists commands, their
     * executable form is run over Bluetooth; otherwise the toast for controlType is shown. On
     * error the server's message is shown as a toast.
     */
    public void doAction(String action, int type) {
        showProgressDialog();
        CarControlRequest.controlCarNoTask(((CarDetailActivity)mActivity).getCar_id(), action, new IDataSource.LoadDataCallback<CmdControlBean>() {
                    @Override
                    public void onDataLoaded(CmdControlBean bean) {
                        hideProgressDialog();
                        if (bean !=null && bean.getCommends() !=null && bean.getCommends().size()>0) {
                            operateCommandBlue(bean.getExcuteCommends());
                            return;
                        }
                        StringHelper.showActionToast(mContext, controlType);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        hideProgressDialog();
                        MToast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * 指令执行
     *
     * @param blueToothCmds
     */
    private void operateCommandBlue(List<String> blueToothCmds) {
        // Registers for EventBlueCommand before starting so the result is not missed, and starts
        // the helper's guard thread, which both event handlers destroy.
        showProgressDialog();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        BluetoothHelper.get(mContext).startGuardThread(2, 10);
        BluetoothHelper.get(mContext).recursionExecuteCommandsNew(blueToothCmds,0,this,null,6);
    }

    /**
     * 蓝牙连接
     *
     * @param event
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueConnect event) {
        // Unregisters first, so no further Bluetooth event reaches this presenter until the next
        // operation registers again. Either outcome then sends the action to the server, so a
        // failed connection still falls back to the network.
        EventBus.getDefault().unregister(this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        Log.e("blueToothTag","蓝牙连接状态："+event.isResult());
        if (!event.isResult()) {
            MLog.e("蓝牙连接失败");
            doAction(controlType, 0);
        } else
            doAction(controlType, 1);
    }

    /**
     * 指令执行
     *
     * @param event
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueCommand event) {
        // On success the command run is finished and only the toast for controlType is shown; on
        // failure the action is requested from the server again through doAction.
        EventBus.getDefault().unregister(this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        Log.e("blueToothTag","指令执行状态："+event.isResult());
        if (event.isResult()) {
            hideProgressDialog();
            StringHelper.showActionToast(mContext, controlType);
            return;
        }
        doAction(controlType, 0);
    }



    /**
     * Null until sendRequest succeeds; the menu, the controls and navigation all check it before
     * use.
     */
    private CarDetailBean carDetailBean;
    /**
     * Order matters: carDetailBean is set before anything is posted. CarDetailUpdateOrigin carries
     * the raw bean. Only after initData rebuilds mData is CarDetailUpdate posted with the rows and
     * the bean. On error only a warning is logged.
     */
    public void sendRequest(int taskId,int taskType,int fromTab){
        showProgressDialog();
        TaskRequest.getCarDetail(taskId + "",taskType+"",fromTab + "", new IDataSource.LoadDataCallback<CarDetailBean>() {
            @Override
            public void onDataLoaded(CarDetailBean bean) {
                carDetailBean=bean;
                hideProgressDialog();
                CarDetailUpdateOrigin eventBus = new CarDetailUpdateOrigin();
                eventBus.setBean(bean);
                EventBus.getDefault().post(eventBus);
                initData(bean);
                CarDetailUpdate eventBus1 = new CarDetailUpdate();
                eventBus1.setmData(mData);
                eventBus1.setCarDetailBean(carDetailBean);
                EventBus.getDefault().post(eventBus1);

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgressDialog();
                MLog.w(TAG, errorCode + ": " + errorMsg);
            }
        });
    }

    /**
     * On success only the progress dialog is hidden; errors are shown as a toast.
     */
    public void sendRequestOnlyCarID(int car_id){
        showProgressDialog();
        TaskRequest.getCarDetailNew(car_id + "", new IDataSource.LoadDataCallback<CarStoreBean.CarsBean>() {
            @Override
            public void onDataLoaded(CarStoreBean.CarsBean bean) {
                hideProgressDialog();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgressDialog();
                MToast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * After the power-off request succeeds, details are fetched again through sendRequest so the
     * screen can refresh; failures are only logged.
     */
    public void sendLockCarRequst(int taskType, int pre_status, int car_id, String plate){
        showProgressDialog();
        TaskRequest.closeCarPowerTask(taskType,pre_status,car_id, plate,new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object message) {
                hideProgressDialog();
                sendRequest(taskType,car_id,pre_status);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgressDialog();
                MLog.w(TAG, errorCode + ": " + errorMsg);
            }
        });
    }

    /**
     * The same list instances are cleared and refilled on each load, so a subscriber that keeps
     * mData from CarDetailUpdate sees it change on the next reload.
     */
    private List<HistoryBean> mData;
    private List<String> rightData;
    /**
     * Row labels; their order must match the order in which getRightData appends values, because
     * initData pairs them by index (label 0, the plate, with value 0, the plate number).
     */
    private String[] leftData={
            "车牌",
            "车型",
            "车源方",
            "驱动类型",
            "油量(L)",
            "油箱容积(L)",
            "续航(km)",
            "总里程",
            "发动机",
            "车门",
            "车灯",
            "是否在线: 掉线/在线",
            "电压",
            "信号",
            "位置",
            "详细地址",
            "地址描述",
            "片区",
            "网点",
            "最后洗车时间",
            "未处理伤痕",
            "最近保养",
            "下次保养",
    };
    private int test=0;
    /**
     * Pairs each of the 23 labels with the value at the same index, so rightData must hold at
     * least as many entries as leftData.
     */
    private List<HistoryBean> initData(CarDetailBean bean){
        if(mData==null){
            mData=new ArrayList<>();
        }else{
            mData.clear();
        }
        if(rightData==null){
            rightData=new ArrayList<>();
        }else{
            rightData.clear();
        }
        getRightData(rightData,bean);
        for(int i=0;i<leftData.length;i++){
            HistoryBean m=new HistoryBean();
            m.setLeftContent(leftData[i]);
            m.setRightContent(rightData.get(i));
            mData.add(m);
        }
        return mData;
    }
    /**
     * Appends 23 values in label order, turning numbers into strings with +"" and coded states
     * into text through StringHelper; with a null list or bean it logs and adds nothing.
     */
    private List<String> getRightData(List<String> list,CarDetailBean bean){
        if(list==null||bean==null) {
            MLog.w(TAG, "carDetail data is null");
            return list;
        }

        list.add(bean.getCar_plate());
        list.add(bean.getCar_brand());
        list.add(bean.getThird_company());
        // Power type 0 shows as electric; any other value shows as fuel.
        if (bean.getCar_power_type()==0){
            list.add("电动");
        }else {
            list.add("燃油");
        }
        list.add(bean.getOil_num()+"");
        list.add(bean.getOil_box_size()+"");
        list.add(bean.getRemile()+"");
        list.add(bean.getOdometer()+"");
        list.add(StringHelper.getCarPowerAndGateState(bean.getPower_lock()));
        list.add(StringHelper.getCarPowerAndGateState(bean.getGate()));
        list.add(StringHelper.getCarLampState(bean.getLamp_type()));
        list.add(StringHelper.getCarOfflineState(bean.getOffline_status()));
        list.add(bean.getVoltage()+"");
        list.add(bean.getSignal()+"");
        list.add(bean.getAddress());
        list.add(bean.getFull_address());
        list.add(bean.getFull_address_desc());
        list.add(bean.getOp_area_name());
        // A null or empty store name shows the not-in-a-store text instead.
        list.add(TextUtils.isEmpty(bean.getStore_name())? "不在网点内":bean.getStore_name());
        list.add(TimeUtil.timeFormat(bean.getClean_time(),TimeUtil.yyyy_MM_dd_HH_mm_ss));
        list.add(bean.getDamage_count()+"个");
        list.add(bean.getLocal_keep_str());
        list.add(bean.getNext_keep_str());
        return list;
    }
}
