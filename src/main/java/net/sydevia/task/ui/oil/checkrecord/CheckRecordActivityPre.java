/*
 * Collects the check-record inputs (fee, fuel, mileage, location, photos and checklist answers)
 * and submits them as an online dispatch request. Photos go into two lists that grow together:
 * picList holds the files to upload, and mDatas holds the bitmaps shown in the grid. commit must
 * run before sendRequest, because it stores the bundle and the override strings that sendRequest
 * reads. When the bundle carries a "mac" value, submission is deferred. The presenter registers on
 * EventBus, connects over Bluetooth and runs command sequences, and the results of those steps
 * decide whether the type sent is 1 or 0. The isRefresh flag separates status-refresh command
 * results from the final command result.
 */
package net.sydevia.task.ui.oil.checkrecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.callback.CallBackListener;
import net.sydevia.task.callback.DeletePicCallback;
import net.sydevia.task.data.BlueLogCommonBean;
import net.sydevia.task.data.CarStatusBean;
import net.sydevia.task.data.CheckRecordErrBean;
import net.sydevia.task.data.ConfigBean;
import net.sydevia.task.data.ReportBlueBean;
import net.sydevia.task.data.TaskData;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.ActivityManageUtils;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.bluetooth.BluetoothHelper;
import net.sydevia.task.frame.common.bluetooth.CheckoutData;
import net.sydevia.task.frame.common.bluetooth.adapter.EventBlueCommand;
import net.sydevia.task.frame.common.bluetooth.adapter.EventBlueConnect;
import net.sydevia.task.frame.common.helper.CarStatusHelper;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.widget.FNPopWindows;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.eventbus.RefreshCarStatus;
import net.sydevia.task.ui.oil.AddMorePicAdapter;
import net.sydevia.task.ui.oil.dispatch.BeforeDispatchActivity;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.MLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckRecordActivityPre extends BaseActivityPresenter {

    /**
     * Bitmaps for the photo grid. The add-button bitmap goes in first, and photos are inserted at
     * index 0, so the button stays last and photo i lines up with picList entry i for as long as
     * both lists are changed together.
     */
    private List<Bitmap> mDatas = new ArrayList<>();
    private List<File> picList = new ArrayList<>();
    private AddMorePicAdapter mAddMorePicAdapter;
    /**
     * Checklist keys in configuration order. They are sent together with mCheck_info, so the two
     * lists are matched by position.
     */
    private List<String> mcheck_info_key = new ArrayList<>();
    private List<Integer> mCheck_info = new ArrayList<>();
    /**
     * The adapter callback replaces the whole answer list instead of merging it, so the latest
     * list it reports is what gets submitted.
     */
    private CheckRecordOnitemClick callBack = new CheckRecordOnitemClick() {
        @Override
        public void itemClick(List<Integer> list) {
            mCheck_info = list;
        }
    };
    /**
     * The bundle and the override strings below are saved by commit and read later by sendRequest,
     * which may run only after a Bluetooth round trip.
     */
    private Bundle data;
    private List<String> recyData;
    private String inputFee;
    private Context mContext;
    private BaseActivity mActivity;
    FNPopWindows popWindows;
    private String mCurrentOilString;
    private String mLichenString;
    private String mCarLocationString;

    public CheckRecordActivityPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
        mContext = context;
        mActivity = activity;
    }

    public List<File> getPicList() {
        return picList;
    }

    /**
     * Must run before any photo result arrives, since both result handlers use mAddMorePicAdapter.
     * The grid has three columns. The delete callback removes only the file at that index from
     * picList.
     */
    public void initAddMorePic(RecyclerView mAddVehicleCondition) {
        Bitmap addmoreBtn = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_pic, null);
        mDatas.add(addmoreBtn);
        mAddMorePicAdapter = new AddMorePicAdapter(mContext, mDatas, "pic_check_record_fee");
        mAddVehicleCondition.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAddVehicleCondition.setAdapter(mAddMorePicAdapter);
        mAddMorePicAdapter.setCallback(new DeletePicCallback() {
            @Override
            public void delete(int index) {
                picList.remove(index);
            }
        });
    }

    /**
     * Only request code 4 is handled. The file name is taken from the adapter, and a successful
     * capture is prepended to both lists so their indices stay aligned.
     */
    public void onPhotoResult(boolean isSuccess, Intent data, int requestCode) {
        if (requestCode == 4) {
            String picName = mAddMorePicAdapter.getPicName();
            new CameraResultUtils(mContext).onPhotoResult(isSuccess, data, picName, new CameraResultUtils.OnSuccessListener() {
                @Override
                public void onSuccess(File file) {
                    picList.add(0, file);
                    Bitmap resource = BitmapFactory.decodeFile(file.getPath());
                    mDatas.add(0, resource);
                    mAddMorePicAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Keeps the incoming order ahead of the existing items. For example, adding [a, b] to [x]
     * gives [a, b, x] in both lists.
     */
    public void onPhotoResultMulti(List<Bitmap> mBitmaps, List<File> mPhotoList, int requestCode) {
        if (requestCode == 4) {
            picList.addAll(0, mPhotoList);
            mDatas.addAll(0, mBitmaps);
            mAddMorePicAdapter.notifyDataSetChanged();
        }
    }


    /**
     * If the dispatch configuration is missing, a toast is shown and the method returns without
     * setting an adapter, which leaves the key list empty. Otherwise the LinkedHashMap's insertion
     * order fixes both the display order and the key order.
     */
    public void initRecycler(RecyclerView recyclerView) {
        recyData = new ArrayList<>();
        LinkedHashMap<String, String> checkData = ConfigBean.getDispatchData();
        if (checkData == null) {
            MToast.makeText(mContext, "获取配置信息失败，请点击返回键重新进入", 0).show();
            return;
        }
        for (String s : checkData.keySet()) {
            mcheck_info_key.add(s);
            String s1 = checkData.get(s);
            recyData.add(s1);
        }
        RecyclerAdapterNew recyclerAdapterNew = new RecyclerAdapterNew(mContext, recyData, callBack);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(recyclerAdapterNew);
    }

    /**
     * The popup is dismissed before the chosen type is handled. The captured titles list maps the
     * clicked position back to its type.
     */
    public void showMore(View view) {
        List<TaskData> titles = new ArrayList<>();
        titles.add(new TaskData(TaskData.FEE_RULE, "收费规则"));
        titles.add(new TaskData(TaskData.CAR_OPERATE, "车辆操作"));
        popWindows = new FNPopWindows(mContext, titles, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                popWindows.dismiss();
                int type = titles.get(position).getType();
                switchTask(type);
            }
        });
        popWindows.showPopTarget(view);
    }

    private void switchTask(int type) {
        switch (type) {
            case TaskData.CAR_OPERATE:
                break;
        }
    }

    /**
     * The override strings are stored even when data is null, but with a null bundle nothing is
     * sent. With no mac the request goes out at once with type 0. With a mac, the request waits
     * for the EventBlueConnect and EventBlueCommand handlers below.
     */
    public void commit(String inputFee, Bundle data,
                       String mCurrentOilString, String mLichenString, String mCarLocationString) {
        this.mCurrentOilString = mCurrentOilString;
        this.mLichenString = mLichenString;
        this.mCarLocationString = mCarLocationString;
        if (data == null) {
            MLog.w(TAG, "data form dispatch is null");
            return;
        }
        this.data = data;
        this.inputFee = inputFee;
        String mac = data.getString("mac", "");
        if (TextUtils.isEmpty(mac)) {
            sendRequest(0);
        } else {
            // The static instance is used directly on the next line, so it has to be created first
            // if it does not exist yet.
            if (BluetoothHelper.blueToothInstance == null) {
                BluetoothHelper.initBluetoothHelper(mContext);
            }
            BluetoothHelper.blueToothInstance.setCarAddress(mac);
            // EventBus throws if the same subscriber is registered twice, which is why every
            // register call here is guarded by isRegistered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            showProgressDialog();
            // When the boolean callback fires, Bluetooth is opened whatever the boolean's value
            // is. The plain callback does nothing.
            BluetoothHelper.get(mContext).tryToConnectBlueTooth(true, new CallBackListener() {
                @Override
                public void callBack() {
                }
            }, new BooleanCallback() {
                @Override
                public void onSuccess(boolean result) {
                    // 打开蓝牙
                    BluetoothHelper.get(mContext).openBluetooth(mActivity);
                }
            });
        }
    }

    /**
     * Depends on commit having stored data, otherwise data is null here. The type is 1 only when
     * the final Bluetooth command succeeded, and 0 in every other path.
     */
    public void sendRequest(int type) {
        int mTask_id = data.getInt("task_id");
        float v;
        // An empty fee is sent as 0. A fee that is not numeric makes Float.parseFloat throw
        // NumberFormatException before any dialog is shown.
        if (TextUtils.isEmpty(inputFee)) {
            v = 0;
        } else {
            v = Float.parseFloat(inputFee);
        }
        // Each field uses the user's override when it is non-empty, otherwise the bundle value.
        // For example, a mileage of "12.5" becomes 12.5f and is sent as "12.5", while an empty
        // mileage with no "odometer" key in the bundle is sent as "0.0".
        String carLocation = (mCarLocationString == null || TextUtils.isEmpty(mCarLocationString)) ? data.getString("car_address", "") : mCarLocationString;
        int mTask_type = data.getInt("task_type", 0);
        String mCurrentOil = (mCurrentOilString == null || TextUtils.isEmpty(mCurrentOilString)) ? data.getString("oil_num", "没有油") : mCurrentOilString;
        float mLicheng = (mLichenString == null || TextUtils.isEmpty(mLichenString)) ? data.getFloat("odometer", 0) : Float.parseFloat(mLichenString);
        HashMap<String, File> fileMap = new HashMap<>();
        // Upload part names are indexed by list position. Two photos produce
        // "pic_check_record_fee0" and "pic_check_record_fee1".
        for (int i = 0; i < picList.size(); i++) {
            fileMap.put("pic_check_record_fee" + i, picList.get(i));
        }
        showProgressDialog();
        // A store_id of -1 selects the request without a store; any other value is sent as the
        // store id.
        if (((CheckRecordActivity) mActivity).store_id == -1) {
            TaskRequest.dispatchOnlineTask(mcheck_info_key, mTask_id + "", v, carLocation, mTask_type + "", mCurrentOil, mLicheng + "", mCheck_info, type + "", fileMap, new IDataSource.LoadDataCallback<Object>() {
                @Override
                public void onDataLoaded(Object data) {
                    hideProgressDialog();
                    // On success every screen is closed back to home, and then the Bluetooth link
                    // is dropped.
                    ActivityManageUtils.getInstance().finishAllToHome();
                    disconnectBlueTooth();
                }

                @Override
                public void onError(int errCode, String msg) {
                    hideProgressDialog();
                    // Error code 80000 shows the message, broadcasts a BaseEventMsg carrying it
                    // and keeps BeforeDispatchActivity. Code 2 parses a non-empty message as a
                    // JSON array of CheckRecordErrBean and passes it to the activity. Any other
                    // code only shows a toast.
                    if (errCode == 80000) {
                        MToast.makeText(mContext, msg, 0).show();
                        EventBus.getDefault().post(new BaseEventMsg(80000));
                        ActivityManageUtils.getInstance().keepActivity(BeforeDispatchActivity.class);
                    } else if (errCode == 2) {
                        if (!TextUtils.isEmpty(msg)) {
                            List<CheckRecordErrBean> list = JSONObject.parseArray(msg, CheckRecordErrBean.class);
                            ((CheckRecordActivity) mActivity).showChewuType(list);
                        }
                    } else {
                        MToast.makeText(mContext, msg, 0).show();
                    }
                }
            });
        } else {
            TaskRequest.dispatchOnlineTaskStoreID(mcheck_info_key, mTask_id + "", v, carLocation, mTask_type + "", mCurrentOil, mLicheng + ""
                    , ((CheckRecordActivity) mActivity).store_id + "", mCheck_info, type + "", fileMap, new IDataSource.LoadDataCallback<Object>() {
                        @Override
                        public void onDataLoaded(Object data) {
                            hideProgressDialog();
                            ActivityManageUtils.getInstance().finishAllToHome();
                            disconnectBlueTooth();
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            ((CheckRecordActivity) mActivity).store_id = -1;
                            hideProgressDialog();
                            if (errCode == 80000) {
                                MToast.makeText(mContext, msg, 0).show();
                                EventBus.getDefault().post(new BaseEventMsg(80000));
                                ActivityManageUtils.getInstance().keepActivity(BeforeDispatchActivity.class);
                            } else if (errCode == 2) {
                                if (!TextUtils.isEmpty(msg)) {
                                    List<CheckRecordErrBean> list = JSONObject.parseArray(msg, CheckRecordErrBean.class);
                                    ((CheckRecordActivity) mActivity).showChewuType(list);
                                }
                            } else {
                                MToast.makeText(mContext, msg, 0).show();
                            }
                        }
                    });
        }
    }

    /**
     * Both lookups are null-checked before the disconnect call.
     */
    public void disconnectBlueTooth() {
        if (BluetoothHelper.get(mContext) != null && BluetoothHelper.get(mContext).getBlueToothInstance(mContext) != null) {
            BluetoothHelper.get(mContext).getBlueToothInstance(mContext).disconnectBluetooth();
        }
    }

    /**
     * The handler unregisters first, so later events are ignored until something registers again.
     * A failed connection submits at once with type 0. A successful one starts the status refresh.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueConnect eventBean) {
        EventBus.getDefault().unregister(this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        Log.e("blueToothTag", "蓝牙连接状态：" + eventBean.isResult());
        if (!eventBean.isResult()) {
            MLog.e("蓝牙连接失败");
            sendRequest(0);
        } else {
            refreshCarStatus();
        }
    }

    /**
     * When isRefresh is true, this result belongs to the status-refresh commands. On success the
     * timer starts and the presenter stays registered for RefreshCarStatus and BaseEventMsg
     * events. On failure the stored commands run with isRefresh already cleared, so their result
     * leads to submission. When isRefresh is false, the request is sent with type 1 on success and
     * 0 on failure.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBlueCommand eventBeanCMD) {
        EventBus.getDefault().unregister(this);
        BluetoothHelper.get(mContext).destoryGuardThread();
        Log.e("blueToothTag", "指令执行状态：" + eventBeanCMD.isResult());
        if (this.isRefresh) {
            this.isRefresh = false;
            if (eventBeanCMD.isResult()) {
                CarStatusHelper.startTimer();
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            } else {
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                BluetoothHelper.get(mContext).startGuardThread(2, 10);
                BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get().getCommandBean().getExcuteCommends(), 0, this, null, 5);
            }
        } else {
            sendRequest(eventBeanCMD.isResult() ? 1 : 0);
        }
    }

    /**
     * Only tag 10086 starts another run of the stored commands; every other tag is ignored. Unlike
     * the handlers above, this one does not unregister.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEventMsg msg) {
        if (msg.getTag1() == 10086) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            BluetoothHelper.get(mContext).startGuardThread(2, 10);
            BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get().getCommandBean().getExcuteCommends(), 0, this, null, 5);
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCarStatus carStatus) {
        uploadCarBlueStatus(carStatus.getCommand());
    }

    //连接报告存储
    private List<ReportBlueBean> reportBlueBeanList;

    private ReportBlueBean.Builder reportBuilder;

    public ReportBlueBean.Builder getReportBuilder() {
        if (reportBuilder == null) {
            reportBuilder = new ReportBlueBean.Builder();
        }
        return reportBuilder;
    }

    /**
     * Requires reportBuilder to be non-null, which is why callers use getReportBuilder first.
     * Clearing the builder afterwards makes the next report start from a fresh builder.
     */
    public void addReportBean() {
        if (reportBlueBeanList == null) {
            reportBlueBeanList = new ArrayList<>();
        }
        reportBlueBeanList.add(reportBuilder.build());
        reportBuilder = null;
    }

    /**
     * When the adapter is enabled and connected, the server is asked for status commands. A
     * non-empty command list records a report and runs those commands (last argument 7) with
     * isRefresh set to true. An empty reply or an error runs the stored commands (last argument 5)
     * with isRefresh false. Without a usable connection the request is sent directly with type 0.
     */
    public void refreshCarStatus() {
        if (BluetoothHelper.blueToothInstance == null) {
            BluetoothHelper.initBluetoothHelper(mContext);
        }
        BlueLogCommonBean commonBean = User.get().getBlueLogCommonBean();
        if (BluetoothHelper.blueToothInstance.getMyBluetoothAdapter().getBluetoothAdapter().isEnabled()
                && BluetoothHelper.get(mContext).isConnected()) {
            TaskRequest.refreshCarStatus(commonBean, 1, new IDataSource.LoadDataCallback<CarStatusBean>() {
                @Override
                public void onDataLoaded(CarStatusBean carStatusBean) {
                    if (carStatusBean != null && carStatusBean.getCommends() != null && carStatusBean.getCommends().size() > 0) {
                        // The time is stored in whole seconds, so 5500 ms becomes 5.
                        getReportBuilder().setRecordTime(System.currentTimeMillis() / 1000);
                        addReportBean();
                        if (!EventBus.getDefault().isRegistered(CheckRecordActivityPre.this)) {
                            EventBus.getDefault().register(CheckRecordActivityPre.this);
                        }
                        isRefresh = true;
                        BluetoothHelper.get(mContext).startGuardThread(2, 10);
                        BluetoothHelper.get(mContext).recursionExecuteCommandsNew(CheckoutData.transDatas(carStatusBean.getCommends()), 0, CheckRecordActivityPre.this, null, 7);

                    } else {
                        if (!EventBus.getDefault().isRegistered(CheckRecordActivityPre.this)) {
                            EventBus.getDefault().register(CheckRecordActivityPre.this);
                        }
                        isRefresh = false;
                        BluetoothHelper.get(mContext).startGuardThread(2, 10);
                        BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get().getCommandBean().getExcuteCommends(), 0, CheckRecordActivityPre.this, null, 5);
                    }
                }

                @Override
                public void onError(int errCode, String msg) {
                    if (!EventBus.getDefault().isRegistered(CheckRecordActivityPre.this)) {
                        EventBus.getDefault().register(CheckRecordActivityPre.this);
                    }
                    isRefresh = false;
                    BluetoothHelper.get(mContext).startGuardThread(2, 10);
                    BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get().getCommandBean().getExcuteCommends(), 0, CheckRecordActivityPre.this, null, 5);
                }
            });
        } else {
            sendRequest(0);
        }
    }

    /**
     * Set to true only while the server-provided status commands are running; it is read and
     * cleared by the EventBlueCommand handler.
     */
    private boolean isRefresh = false;

    /**
     * The outcome of the log upload does not change the next step: success and error both
     * re-register and run the stored commands.
     */
    public void uploadCarBlueStatus(String commendLog) {
        TaskRequest.uploadBlueData(User.get().getBlueLogCommonBean()
                , commendLog, new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object object) {
                        if (!EventBus.getDefault().isRegistered(CheckRecordActivityPre.this)) {
                            EventBus.getDefault().register(CheckRecordActivityPre.this);
                        }
                        BluetoothHelper.get(mContext).startGuardThread(2, 10);
                        BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get().getCommandBean().getExcuteCommends(), 0, CheckRecordActivityPre.this, null, 5);
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        if (!EventBus.getDefault().isRegistered(CheckRecordActivityPre.this)) {
                            EventBus.getDefault().register(CheckRecordActivityPre.this);
                        }
                        BluetoothHelper.get(mContext).startGuardThread(2, 10);
                        BluetoothHelper.get(mContext).recursionExecuteCommandsNew(User.get().getCommandBean().getExcuteCommends(), 0, CheckRecordActivityPre.this, null, 5);
                    }
                });
    }
}
