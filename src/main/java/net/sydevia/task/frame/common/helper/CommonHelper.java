/*
 * Static request helpers for map, staff-status and configuration data. Each builds a URL query
 * (or, for getConfig, an empty parameter map), pairs it with a Gson TypeToken of FNResponseData
 * naming the expected payload, and hands both to VolleyRequestUtils, which reports through the
 * given or inline callback. getConfig is the one that handles its own result, turning a loaded
 * configuration into an EventBus message.
 */
package net.sydevia.task.frame.common.helper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.sydevia.task.data.CarStoreBean;
import net.sydevia.task.data.CmdControlBean;
import net.sydevia.task.data.OpPersonOriginBean;
import net.sydevia.task.data.StoresNewBean;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.other.RequestCommonHandler;
import net.sydevia.task.frame.network.response.FNResponseData;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonHelper {

    /**
     * 请求地图信息
     *
     * @param taskId
     * @param typee
     * @param location
     */
    public static void getMapInfo(String taskId, String typee, String location, String taskType, String carId, String storeParkingType, IDataSource.LoadDataCallback<CarStoreBean> loadDataCallback) {
        Map localMap = new HashMap();
        // Query text is built in the order type, location, store_parking_type, car_id, with values
        // appended as given; store_parking_type is added only when location is non-empty. Example:
        // typee 1, location L, storeParkingType 2, empty carId gives
        // type=1&location=L&store_parking_type=2&car_id=, while an empty location gives
        // type=1&location=&car_id=.
        String type = "type" + "=" + typee + "&location=";
        if (!TextUtils.isEmpty(location)) {
            type = type + location + "&store_parking_type=" + storeParkingType;
        }
        type = type + "&" + "car_id" + "=";
        if (!TextUtils.isEmpty(carId)) {
            type = type + carId;
        }
        String url = RequestCommonHandler.completeUrl("/car/streamline-map") + type;
        localMap.put("type", TextUtils.isEmpty(typee) ? "" : typee);
        localMap.put("location", TextUtils.isEmpty(location) ? "" : location);
        localMap.put("car_id", TextUtils.isEmpty(carId) ? "" : carId);

        // The anonymous TypeToken subclass keeps the generic argument, so the response can be
        // parsed into FNResponseData of CarStoreBean rather than an erased raw type.
        Type type1 = new TypeToken<FNResponseData<CarStoreBean>>() {
        }.getType();
        VolleyRequestUtils.requestDataGet(url, type1, loadDataCallback);
    }

    /**
     * Same endpoint, but both branches of the ternary yield the same text and store_parking_type
     * is always sent. Example: typee 2, empty location, storeParkingType 1 gives
     * type=2&location=&store_parking_type=1; a null storeParkingType is sent as the text null.
     */
    public static void getMapInfoStore(String taskId, String typee, String location, String taskType, String carId, String storeParkingType, IDataSource.LoadDataCallback<StoresNewBean> loadDataCallback) {
        String type = TextUtils.isEmpty(location) ? ("type" + "=" + typee + "&location=" + "&") : "type" + "=" + typee + "&location=" + location + "&";
        type = type + "store_parking_type" + "=" + storeParkingType;
        String url = RequestCommonHandler.completeUrl("/car/streamline-map") + type;
        Type type1 = new TypeToken<FNResponseData<StoresNewBean>>() {
        }.getType();
        VolleyRequestUtils.requestDataGet(url, type1, loadDataCallback);
    }

    /**
     * 请求运维人员管理页面
     */
    public static void getYunweiPerson(String personType, String is_receive, String is_online, String orderStatus, String type, String op_name, IDataSource.LoadDataCallback<OpPersonOriginBean> loadDataCallback) {
        // Every parameter except op_name is appended as given; op_name is URL-encoded. A null
        // argument appears as the text null, because that is how Java string concatenation renders it.
        String url = RequestCommonHandler.completeUrl("/user/get-op-users-status-list") + "person_type=" + personType + "&is_receive=" + is_receive + "&is_online=" + is_online + "&order_status=" + orderStatus + "&type=" + type + "&op_name=" + Uri.encode(op_name);
        Type type1 = new TypeToken<FNResponseData<OpPersonOriginBean>>() {
        }.getType();
        VolleyRequestUtils.requestDataGet(url, type1, loadDataCallback);
    }

    /**
     * 请求配置文件
     *
     * @param context
     */
    public static void getConfig(final Context context) {
        //获取配置文件
        VolleyRequestUtils.requestData(new HashMap(), "/car/control", new TypeToken<FNResponseData<CmdControlBean>>() {
        }.getType(), new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object cmdControlBean) {
                // A non-null result is re-serialised with Gson and parsed as a JSONObject; only
                // when that parse succeeds is BaseEventMsg(1002) posted, so a result whose JSON is
                // not an object posts nothing.
                if (cmdControlBean != null) {
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(cmdControlBean);

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(jsonStr);

                        EventBus.getDefault().post(new BaseEventMsg(1002));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Errors are ignored, so listeners for event 1002 get no signal when the request
            // fails.
            @Override
            public void onError(int errorcode,String msg) {

            }
        });

    }
}
