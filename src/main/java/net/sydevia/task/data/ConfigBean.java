/*
 * Fetches the site configuration from the server, caches its JSON in preferences under
 * "configration", and pushes selected values onto User. Every other static method rereads that
 * cached JSON on each call and pulls out one section. So the getters return their fallback ("" or
 * null) until getConfigData has succeeded at least once on the device. They also parse the whole
 * string again on every call rather than keeping it in memory. getKey works on the maps the map
 * getters build, turning a shown value back into its key.
 */
package net.sydevia.task.data;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.other.RequestCommonHandler;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.utils.MLog;
import net.sydevia.task.utils.PrefUtils;

import org.json.JSONException;

public class ConfigBean {
    public static LinkedHashMap<String, String> dispatchData;
    public static LinkedHashMap<String,String> rearTypeData;

    /**
     * Sends a GET to /site/config. The result is handed to the callback rather than returned, so
     * the caller cannot read the new values as soon as this method returns.
     */
    public static void getConfigData() {

        String url = RequestCommonHandler.completeBaseUrl("/site/config");
        // The TypeToken keeps the generic FNResponseData<Object> type, so the payload arrives as
        // an untyped Object tree rather than a typed bean.
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestDataGet(url, type,
                new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object data) {
                        MLog.e(data.toString());
                        // The untyped object is turned back into a JSON string so it can be cached
                        // and then parsed by fastjson, Gson and org.json below.
                        String dataStr = new Gson().toJson(data);
                        // The JSON is cached before any parsing, so the getters in this class see
                        // the new configuration even if a later step throws.
                        PrefUtils.setString("configration", dataStr);
                        JSONObject object = JSONObject.parseObject(dataStr);
                        // Gson fills ConfigDataBean by matching its field names to JSON keys. Keys
                        // without a matching field are ignored.
                        ConfigDataBean configDataBean = new Gson().fromJson(dataStr, ConfigDataBean.class);

                        User.get().setConfigDataBean(configDataBean);


                        // fresh_time and fresh_distance are read from the nested map_info object,
                        // while gps_fresh is read from the top level.
                        JSONObject jsonObjectMap = (JSONObject) object.get("map_info");
                        User.get().setRefreshTime(jsonObjectMap.getIntValue("fresh_time"));
                        User.get().setGps_fresh(object.getIntValue("gps_fresh"));
                        User.get().setRefreshDistance(jsonObjectMap.getIntValue("fresh_distance"));

                        // car_status is parsed with org.json. A JSONException is only printed, so
                        // the values set above stay in place and setCarStatusMap is not called.
                        try {
                            org.json.JSONObject carStatusObject = new org.json.JSONObject(dataStr);
                            carStatusObject = carStatusObject.getJSONObject("car_status");
                            User.get().setCarStatusMap(carStatusObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Errors are ignored, so a failed request keeps whatever configuration was
                    // cached earlier.
                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }

    /**
     * Like the wap_page getters that follow, this returns one string from the cached wap_page
     * object, here area_statis. It returns "" when no configuration has been cached yet.
     */
    public static String getArea_statis() {
        String json = PrefUtils.getString("configration", "");
        String stat = "";
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSONObject.parseObject(json);
            JSONObject wep_page = (JSONObject) object.get("wap_page");
            stat = wep_page.getString("area_statis");
        }
        return stat;
    }
    /**
     * Converts the car_labels array to strings by going through its JSON text. Returns null when
     * nothing is cached or the array is absent, so callers must check for null rather than an
     * empty list.
     */
    public static List<String> getLabel(){
        String json = PrefUtils.getString("configration", "");
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSONObject.parseObject(json);
            JSONArray jsonArray = (JSONArray) object.get("car_labels");
            if(jsonArray != null) {
                List<String> labels = JSONObject.parseArray(jsonArray.toJSONString(), String.class);
                return labels;
            }
        }
        return null;
    }

    public static String getPersonnel_statis() {
        String json = PrefUtils.getString("configration", "");
        String stat = "";
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSONObject.parseObject(json);
            JSONObject wep_page = (JSONObject) object.get("wap_page");
            stat = wep_page.getString("personnel_statis");

        }
        return stat;
    }

    public static String getTask_rank_list() {
        String json = PrefUtils.getString("configration", "");
        String stat = "";
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSONObject.parseObject(json);
            JSONObject wep_page = (JSONObject) object.get("wap_page");
            stat = wep_page.getString("task_rank_list");
        }
        return stat;
    }

    public static String getIcon_desc() {
        String json = PrefUtils.getString("configration", "");
        String stat = "";
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSONObject.parseObject(json);
            JSONObject wep_page = (JSONObject) object.get("wap_page");
            stat = wep_page.getString("icon_desc");
        }
        return stat;
    }

    public static String getCar_list() {
        String json = PrefUtils.getString("configration", "");
        String stat = "";
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSONObject.parseObject(json);
            JSONObject wep_page = (JSONObject) object.get("wap_page");
            stat = wep_page.getString("car_list");

        }
        return stat;
    }

    public static String getOp_list() {
        String json = PrefUtils.getString("configration", "");
        String stat = "";
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSONObject.parseObject(json);
            JSONObject wep_page = (JSONObject) object.get("wap_page");
            stat = wep_page.getString("op_list");

        }
        return stat;
    }

    public static String getTask_dispatch() {
        String json = PrefUtils.getString("configration", "");
        String stat = "";
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSONObject.parseObject(json);
            JSONObject wep_page = (JSONObject) object.get("wap_page");
            stat = wep_page.getString("task_dispatch");

        }
        return stat;
    }

    public static String getTask_doning() {
        String json = PrefUtils.getString("configration", "");
        String stat = "";
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSONObject.parseObject(json);
            JSONObject wep_page = (JSONObject) object.get("wap_page");
            stat = wep_page.getString("task_doning");

        }
        return stat;
    }
    /**
     * The method name differs from the key it reads, which is oil_card_list.
     */
    public static String getOilCard() {
        String json = PrefUtils.getString("configration", "");
        String stat = "";
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSONObject.parseObject(json);
            JSONObject wep_page = (JSONObject) object.get("wap_page");
            stat = wep_page.getString("oil_card_list");

        }
        return stat;
    }
    /**
     * Copies the dispatch_check object into a LinkedHashMap, which keeps the order in which keySet
     * yields the keys. Each value is cast to String, so the entries are expected to be strings.
     * Returns null, not an empty map, when nothing is cached.
     */
    public static LinkedHashMap<String, String> getDispatchData() {
        String json = PrefUtils.getString("configration", "");
        LinkedHashMap<String, String> dispatchMap = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSONObject.parseObject(json);
            JSONObject dispatch_check = (JSONObject) object.get("dispatch_check");
            Set<String> keys = dispatch_check.keySet();
            for (String key : keys) {
                String value = (String) dispatch_check.get(key);
                dispatchMap.put(key, value);
            }
            return dispatchMap;
        } else {
            return null;
        }
    }
    /**
     * Works like getDispatchData but for store_parking_type. Values are turned into text by
     * concatenation, so a number such as 2 becomes "2" and a JSON null becomes "null".
     */
    public static LinkedHashMap<String, String> getStoreParkingType() {
        String json = PrefUtils.getString("configration", "");
        Log.i("youzhao12","jsonGet=="+json);
        LinkedHashMap<String, String> storeParkingTypeData = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSONObject.parseObject(json);
            JSONObject dispatch_check = (JSONObject) object.get("store_parking_type");
            Set<String> keys = dispatch_check.keySet();
            for (String key : keys) {
                storeParkingTypeData.put(key, ""+dispatch_check.get(key));
            }
            return storeParkingTypeData;
        } else {
            return null;
        }
    }

    /**
     * Works the same as getDispatchData, but for the rear_type object, including the cast of each
     * value to String.
     */
    public static LinkedHashMap<String,String> getRearTypeData(){
        String json = PrefUtils.getString("configration", "");
        LinkedHashMap<String, String> rearTypeMap = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSONObject.parseObject(json);
            JSONObject dispatch_check = (JSONObject) object.get("rear_type");
            Set<String> keys = dispatch_check.keySet();
            for (String key : keys) {
                String value = (String) dispatch_check.get(key);
                rearTypeMap.put(key, value);
            }
            return rearTypeMap;
        } else {
            return null;
        }
    }

    /**
     * Reverse lookup: scans entries in insertion order and returns the key of the first entry
     * whose value equals the given value, or "" when none match. For example, {"1":"A","2":"B"}
     * with "B" returns "2". When values repeat, the earliest key wins.
     */
    public static String getKey(LinkedHashMap<String,String> data,String value) {
        Set<String> keys = data.keySet();
        for (String key : keys) {
            String value1 = data.get(key);
            if (value.equals(value1)) {
                return key;
            }
        }
        return "";
    }
}
