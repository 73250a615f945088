/*
 * Holds the app's session-wide user state behind one lazily created instance obtained through
 * get(). Login credentials, CSRF values and three JSON-serialized beans are persisted through
 * PrefUtils so they survive restarts. Location, current command, current task and refresh settings
 * live only in memory. The bean getters read from preferences only while their cached field is
 * null, and the matching setters write both the cache and preferences, so these values should be
 * changed through the setters. The car status table is filled from a JSON object and then queried
 * by numeric code through getStatus.
 */
package net.sydevia.task.frame.common;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sydevia.task.data.BlueLogCommonBean;
import net.sydevia.task.data.CommandBean;
import net.sydevia.task.data.ConfigDataBean;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.data.UserDataBean;
import net.sydevia.task.frame.network.other.NetContract;
import net.sydevia.task.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户数据中心 单例懒加载
 */

public class User implements NetContract {
    private ConfigDataBean configDataBean;
    private UserDataBean userDataBean;
    private BlueLogCommonBean blueLogCommonBean;
    private boolean canTask;
    /**
     * These static fields belong to the class rather than the instance, so they would keep their
     * values across any other User object; the instance accessors reach them through the class
     * name.
     */
    private static LatLng currentLatLng;//司机当前的位置
    private static CommandBean commandBean;//当前的指令
    private static TaskDetailBean currentDetailTask;//当前任务
    /**
     * Returns the place name last passed to setCurrentLocation, or null until then.
     */
    public String getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(String currentLocation) {
        User.currentLocation = currentLocation;
    }

    private static String currentLocation;//当前位置的名称

    private String locationCity;
    private int refreshDistance;
    private long refreshTime;
    private long gps_fresh;
    private static User INSTANCE;
    private static LinkedHashMap<String,String> carStatusMap;

    /**
     * CSRF values are read from and written to preferences on every call under the keys crsf_param
     * and crsf_token, with an empty string when nothing is stored.
     */
    public String getCsrfParam() {
        return PrefUtils.getString("crsf_param", "");
    }

    public void setCsrfParam(String crsfParam) {
        PrefUtils.setString("crsf_param", crsfParam);
    }

    public String getCsrfToken() {
        return PrefUtils.getString("crsf_token", "");
    }

    public void setCsrfToken(String crsfToken) {
        PrefUtils.setString("crsf_token", crsfToken);
    }

    /**
     * Writes both values to preferences without checking them, so null or empty values are stored
     * as given.
     */
    public void setUserLogin(String userName, String password) {
        setUserName(userName);
        setPassword(password);
    }

    public void setUserName(String userName) {
        PrefUtils.setString("username", userName);
    }

    public String getUserName() {
        return PrefUtils.getString("username", "");
    }

    public void setPassword(String password) {
        PrefUtils.setString("password", password);
    }

    public String getPassword() {
        return PrefUtils.getString("password", "");
    }

    /**
     * Parses the stored JSON only while the field is null. If nothing was stored, the empty
     * default leaves the field null, so null is returned and the read is retried on the next call.
     * After one successful parse, the cached object is returned without re-reading preferences.
     */
    public UserDataBean getUserDataBean() {
        if (userDataBean == null) {
            String userDataInfo = PrefUtils.getString("userDataInfo", "");
            if (!TextUtils.isEmpty(userDataInfo)) {
                Gson gson = new Gson();
                userDataBean = gson.fromJson(userDataInfo, UserDataBean.class);
            }
        }
        return userDataBean;
    }

    /**
     * The cache is set before serializing, so if Gson throws, the in-memory value is already
     * updated while the stored JSON keeps its older content.
     */
    public void setUserDataBean(UserDataBean userDataBean) {
        this.userDataBean = userDataBean;
        try {
            Gson gson = new Gson();
            String userDataInfo = gson.toJson(userDataBean);
            PrefUtils.setString("userDataInfo", userDataInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Follows the same lazy read-once pattern as getUserDataBean, under the key bluelogcommonbean.
     */
    public BlueLogCommonBean getBlueLogCommonBean() {
        if (blueLogCommonBean == null) {
            String userDataInfo = PrefUtils.getString("bluelogcommonbean", "");
            if (!TextUtils.isEmpty(userDataInfo)) {
                Gson gson = new Gson();
                blueLogCommonBean = gson.fromJson(userDataInfo, BlueLogCommonBean.class);
            }
        }
        return blueLogCommonBean;
    }

    public void setBlueLogCommonBean(BlueLogCommonBean blueLogCommonBean) {
        this.blueLogCommonBean = blueLogCommonBean;
        try {
            Gson gson = new Gson();
            String blueLogCommonBeanInfo = gson.toJson(blueLogCommonBean);
            PrefUtils.setString("bluelogcommonbean", blueLogCommonBeanInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LatLng getCurrentLatLng() {
        return currentLatLng;
    }

    public void setCurrentLatLng(LatLng currentLatLng) {
        User.currentLatLng = currentLatLng;
    }

    public CommandBean getCommandBean() {
        return commandBean;
    }

    public void setCommandBean(CommandBean commandBean) {
        User.commandBean = commandBean;
    }


    public TaskDetailBean getCurrentDetailTask() {
        return currentDetailTask;
    }

    public void setCurrentDetailTask(TaskDetailBean currentDetailTask) {
        User.currentDetailTask = currentDetailTask;
    }

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static User get() {
        if (INSTANCE == null) {
            INSTANCE = new User();
        }
        return INSTANCE;
    }

    /**
     * The refresh and GPS values are kept only in memory and read 0 until set.
     */
    public long getGps_fresh() {
        return gps_fresh;
    }

    public void setGps_fresh(long gps_fresh) {
        this.gps_fresh = gps_fresh;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setRefreshDistance(int refreshDistance) {
        this.refreshDistance = refreshDistance;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public int getRefreshDistance() {
        return refreshDistance;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    /**
     * Follows the same lazy read-once pattern under the key configDataBean, returning null if
     * nothing was saved.
     */
    public ConfigDataBean getConfigDataBean() {
        if (configDataBean == null) {
            String configJson = PrefUtils.getString("configDataBean", "");
            if (!TextUtils.isEmpty(configJson)) {
                Gson gson = new Gson();
                configDataBean = gson.fromJson(configJson, ConfigDataBean.class);
            }
        }
        return configDataBean;
    }

    public void setConfigDataBean(ConfigDataBean configDataBean) {
        this.configDataBean = configDataBean;
        try {
            Gson gson = new Gson();
            String configDataBeanStr = gson.toJson(configDataBean);
            PrefUtils.setString("configDataBean", configDataBeanStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the table from the object's keys in the order JSONObject yields them. Old entries
     * are cleared first, so passing null leaves an empty map rather than the previous one. If
     * getString throws, the pairs read so far stay and the remaining keys are skipped.
     */
    public void setCarStatusMap(JSONObject object) {
        if (carStatusMap == null) {
            carStatusMap = new LinkedHashMap<>();
        } else {
            carStatusMap.clear();
        }
        if (object == null)
            return;
        Iterator iterator = object.keys();
        String key;
        String value;
        try {
            while (iterator.hasNext()) {
                key = iterator.next().toString();
                value = object.getString(key);
                carStatusMap.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the entries and compares each key with the decimal text of status. For example, status
     * 2 matches key "2". Returns 未知 when the map was never filled or has no matching key.
     */
    public String getStatus(int status) {
        if (carStatusMap != null) {
            for (Map.Entry<String, String> entry : carStatusMap.entrySet()) {
                if (entry.getKey().equals(status + "")) {
                    return entry.getValue();
                }
            }
        }
        return "未知";
    }

    /**
     * Returns the live map itself, which is null before the first setCarStatusMap call; changes a
     * caller makes to it are seen by getStatus.
     */
    public LinkedHashMap<String, String> getCarStatusMap() {
        return carStatusMap;
    }
}
