/*
 * Builds the app's server calls for tasks, cars, users and login, each as a static method that
 * turns its arguments into either a query string or a string-keyed parameter map. It hands that to
 * VolleyRequestUtils along with a Gson Type describing the expected FNResponseData payload.
 * Query-style methods prefix the path through RequestCommonHandler.completeUrl and call
 * requestDataGet. Map-style methods pass a bare path to requestData, or to requestFiles when
 * images go with the form. Results reach callers only through the LoadDataCallback they pass in,
 * except in getStartCommands, which writes into the shared User object.
 */
package net.sydevia.task.request;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.task.data.BlueLogCommonBean;
import net.sydevia.task.data.BreakRuleDetailBean;
import net.sydevia.task.data.CarDetailBean;
import net.sydevia.task.data.CarStatusBean;
import net.sydevia.task.data.CarStoreBean;
import net.sydevia.task.data.CommandBean;
import net.sydevia.task.data.LastOrderBean;
import net.sydevia.task.data.OilStationBean;
import net.sydevia.task.data.RepairFactoryBean;
import net.sydevia.task.data.SearchCarBean;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.data.TaskBeanCnt;
import net.sydevia.task.data.TaskBeanNew;
import net.sydevia.task.data.TaskCarDamagePicBean;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.data.TaskHistoryDetailBean;
import net.sydevia.task.data.UserCenterBean;
import net.sydevia.task.data.UserDataBean;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.other.RequestCommonHandler;
import net.sydevia.task.frame.network.response.FNResponseData;

/**
 * Holds only static methods and keeps no fields of its own. Numeric arguments become text by
 * string concatenation, so a taskId of 42 is sent as "42" and a negative id as "-42".
 */
public class TaskRequest {
    /**
     * Query methods that take arguments join their first key=value pair straight onto
     * completeUrl's result, with no '?' or '&' added here, and join later pairs with '&'. Values
     * go in as given, so status 1 and page 2 give ...status=1&page=2.
     */
    public static void getTaskList(int status, int page, IDataSource.LoadDataCallback<List<TaskBean>> callbackr) {
        String url = RequestCommonHandler.completeUrl("/task/index") + "status=" + status + "&page=" + page;
        // The anonymous TypeToken subclass keeps the full generic type
        // FNResponseData<List<TaskBean>> at runtime, which erasure would otherwise drop. Gson
        // needs it to build TaskBean elements rather than generic maps, and it must match the
        // callback's type argument.
        Type type = new TypeToken<FNResponseData<List<TaskBean>>>() {
        }.getType();
        VolleyRequestUtils.requestDataGet(url, type, callbackr);
    }

    /**
     * Same query as getTaskList but against "/task/task", with the whole payload decoded as one
     * TaskBeanNew object rather than a list.
     */
    public static void getTaskListNew(int status, int page, IDataSource.LoadDataCallback<TaskBeanNew> callbackr) {
        String url = RequestCommonHandler.completeUrl("/task/task") + "status=" + status + "&page=" + page;
        Type type = new TypeToken<FNResponseData<TaskBeanNew>>() {
        }.getType();
        VolleyRequestUtils.requestDataGet(url, type, callbackr);
    }

    /**
     * Takes no arguments, so the URL is just completeUrl's result.
     */
    public static void getTaskCnT(IDataSource.LoadDataCallback<TaskBeanCnt> callbackr) {
        String url = RequestCommonHandler.completeUrl("/task/task-cnt");
        Type type = new TypeToken<FNResponseData<TaskBeanCnt>>() {
        }.getType();
        VolleyRequestUtils.requestDataGet(url, type, callbackr);
    }

    /**
     * carPlate is appended as given; string concatenation writes a null reference into the URL as
     * the text "null".
     */
    public static void getLastOrderTask(String carPlate, IDataSource.LoadDataCallback<List<LastOrderBean>> callback) {
        String url = RequestCommonHandler.completeUrl("/car/latest-order") + "car_plate=" + carPlate;
        Type type = new TypeToken<FNResponseData<List<LastOrderBean>>>() {
        }.getType();
        VolleyRequestUtils.requestDataGet(url, type, callback);
    }

    /**
     * Reads the same path as getUserCenterInfo, but through the query route, and decodes into
     * UserDataBean.UserBean rather than UserCenterBean.
     */
    public static void getUserInfo(IDataSource.LoadDataCallback<UserDataBean.UserBean> callback) {
        String url = RequestCommonHandler.completeUrl("/user/get-user-info");
        Type type = new TypeToken<FNResponseData<UserDataBean.UserBean>>() {
        }.getType();
        VolleyRequestUtils.requestDataGet(url, type, callback);
    }

    /**
     * count is sent alongside page; for example taskType 2, page 1, count 20 gives
     * task_type=2&page=1&count=20.
     */
    public static void getHistroyTaskList(int taskType, int page, int count, IDataSource.LoadDataCallback<List<TaskBean>> callback) {
        String url = RequestCommonHandler.completeUrl("/task/history") + "task_type=" + taskType + "&page=" + page + "&count=" + count;
        Type type = new TypeToken<FNResponseData<List<TaskBean>>>() {
        }.getType();
        VolleyRequestUtils.requestDataGet(url, type, callback);
    }

    /**
     * Ids arrive here as Strings, unlike the int ids of the history methods, so they are copied
     * into the URL exactly as the caller formatted them.
     */
    public static void getTaskDetail(String taskId, String taskType, IDataSource.LoadDataCallback<TaskDetailBean> callback) {
        String url = RequestCommonHandler.completeUrl("/task/task-detail") + "task_id=" + taskId + "&task_type=" + taskType;
        Type type = new TypeToken<FNResponseData<TaskDetailBean>>() {
        }.getType();
        VolleyRequestUtils.requestDataGet(url, type, callback);
    }


    /**
     * Builds the same URL and result type as getHistoryTaskDetail. The parameter order is taskType
     * then taskId, while the query puts task_id first.
     */
    public static void getHistoryTaskDetailWash(int taskType, int taskId, IDataSource.LoadDataCallback<TaskHistoryDetailBean> callback) {
        String url = RequestCommonHandler.completeUrl("/task/history-detail") + "task_id=" + taskId + "&task_type=" + taskType;
        Type type = new TypeToken<FNResponseData<TaskHistoryDetailBean>>() {
        }.getType();
        VolleyRequestUtils.requestDataGet(url, type, callback);
    }


    /**
     * For example, taskType 3 and taskId 105 give task_id=105&task_type=3.
     */
    public static void getHistoryTaskDetail(int taskType, int taskId, IDataSource.LoadDataCallback<TaskHistoryDetailBean> callback) {
        String url = RequestCommonHandler.completeUrl("/task/history-detail") + "task_id=" + taskId + "&task_type=" + taskType;
        Type type = new TypeToken<FNResponseData<TaskHistoryDetailBean>>() {
        }.getType();
        VolleyRequestUtils.requestDataGet(url, type, callback);
    }

    /**
     * Hits the same endpoint but declares the payload as Object, so Gson fills it with its default
     * structures (maps, lists, strings, doubles) rather than a bean.
     */
    public static void getHistoryTaskDetailTest(int taskType, int taskId, IDataSource.LoadDataCallback<Object> callback) {
        String url = RequestCommonHandler.completeUrl("/task/history-detail") + "task_id=" + taskId + "&task_type=" + taskType;
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestDataGet(url, type, callback);
    }

    /**
     * The query order is task_id, task_type, car_id, which differs from the argument order taskId,
     * carId, taskType.
     */
    public static void getCarDamagePicTask(String taskId, String carId, String taskType, IDataSource.LoadDataCallback<List<TaskCarDamagePicBean.PicInfo>> callback) {
        String url = RequestCommonHandler.completeUrl("/car/get-car-damage") + "task_id=" + taskId + "&task_type=" + taskType + "&car_id=" + carId;
        Type type = new TypeToken<FNResponseData<List<TaskCarDamagePicBean.PicInfo>>>() {
        }.getType();
        VolleyRequestUtils.requestDataGet(url, type, callback);
    }

    /**
     * The three ids go into the query in the order task_id, car_id, task_type.
     */
    public static void getCarDetail(String taskId, String carId, String taskType, IDataSource.LoadDataCallback<CarDetailBean> callback) {
        String url = RequestCommonHandler.completeUrl("/car/car-detail") + "task_id=" + taskId
                + "&car_id=" + carId + "&task_type=" + taskType;
        Type type = new TypeToken<FNResponseData<CarDetailBean>>() {
        }.getType();
        VolleyRequestUtils.requestDataGet(url, type, callback);
    }

    /**
     * Needs only the car id and decodes into the nested CarStoreBean.CarsBean type.
     */
    public static void getCarDetailNew(String carId, IDataSource.LoadDataCallback<CarStoreBean.CarsBean> callback) {
        String url = RequestCommonHandler.completeUrl("/car/car-info") + "car_id=" + carId;
        Type type = new TypeToken<FNResponseData<CarStoreBean.CarsBean>>() {
        }.getType();
        VolleyRequestUtils.requestDataGet(url, type, callback);
    }

    /**
     * Fetches the command set for a task from url (the callers pass "/car/start-task" or
     * "/car/end-task") and stores it through User.get() instead of handing it to a caller.
     */
    public static void getStartCommands(String url, int taskId, int taskType, int carId) {
        // Form methods put each field into a HashMap, so a key put twice keeps only its last value
        // and insertion order is not preserved.
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("task_type", "" + taskType);
        params.put("car_id", "" + carId);
        Type type = new TypeToken<FNResponseData<CommandBean>>() {
        }.getType();
        // No callback reaches the caller; the outcome is visible only through User.get() once one
        // of the two handlers below has run.
        VolleyRequestUtils.requestData(params, url, type, new IDataSource.LoadDataCallback<CommandBean>() {
            @Override
            public void onDataLoaded(CommandBean data) {
                // The decoded bean goes to setCommandBean exactly as Gson produced it.
                User.get().setCommandBean(data);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On failure a newly constructed CommandBean is passed instead of nothing, and
                // errorCode and errorMessage are discarded.
                User.get().setCommandBean(new CommandBean());
            }
        });
    }

    /**
     * The keep_* strings are sent unchanged under matching key names; only taskId and taskType are
     * converted from int.
     */
    public static void addMaintenanceRecordTask(int taskId, int taskType, String keep_time, String keep_miles, String keep_content
            , String keep_place, String keep_amount, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("task_type", "" + taskType);
        params.put("keep_time", keep_time);
        params.put("keep_miles", keep_miles);
        params.put("keep_content", keep_content);
        params.put("keep_place", keep_place);
        params.put("keep_amount", keep_amount);
        // The path is passed bare, without completeUrl, and requestData receives it together with
        // the map.
        String url = "/task/add-keep";
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type, callback);
    }

    /**
     * blueTooth is an int sent as text, so 1 becomes "1".
     */
    public static void startTask(int taskId, int taskType, int blueTooth, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("task_type", "" + taskType);
        params.put("blue_tooth", "" + blueTooth);
        String url = "/task/start-task";
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type, callback);
    }

    /**
     * The String parameter named type fills the "type" field, which is why the Gson Type local
     * here is called type_.
     */
    public static void closeCarPowerTask(int taskId, int taskType, int carId, String type, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("task_type", "" + taskType);
        params.put("car_id", "" + carId);
        params.put("type", type);
        String url = "/car/manual-close";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    /**
     * The token goes out under the camel-case key "accessToken", unlike the snake_case keys used
     * elsewhere in this class.
     */
    public static void loginByToken(String username, String accessToken, IDataSource.LoadDataCallback<UserDataBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("accessToken", accessToken);
        String url = "/user/login-by-token";
        Type type_ = new TypeToken<FNResponseData<UserDataBean>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    /**
     * The password argument is sent under the key "code", not "password".
     */
    public static void loginByCode(String username, String password, IDataSource.LoadDataCallback<UserDataBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("code", password);
        String url = "/user/login-by-code";
        Type type_ = new TypeToken<FNResponseData<UserDataBean>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    /**
     * The username argument is sent under the key "sign", and the reply is decoded as
     * UserDataBean.
     */
    public static void loginGetCode(String username, IDataSource.LoadDataCallback<UserDataBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", username);
        String url = "/user/send-verify-code";
        Type type_ = new TypeToken<FNResponseData<UserDataBean>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    /**
     * Posts to the same "/task/trans-task" path and keys as changeTask. This variant takes int ids
     * and converts them, while changeTask takes them already as Strings.
     */
    public static void transferTask(int taskId, int taskType, String content, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("task_type", "" + taskType);
        params.put("reason", content);
        String url = "/task/trans-task";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    /**
     * The reply is decoded into an OilStationBean that the callback receives.
     */
    public static void selectOilStationTask(int taskId, int taskType, IDataSource.LoadDataCallback<OilStationBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("task_type", "" + taskType);
        String url = "/task/select-oil-station";
        Type type_ = new TypeToken<FNResponseData<OilStationBean>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    /**
     * The repayDays argument is sent under the key "repair_days".
     */
    public static void kefuZhuiZe(int taskId, int taskType, String repairContent, String repairAmount, String repayDays, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("task_type", "" + taskType);
        params.put("repair_content", repairContent);
        params.put("repair_amount", repairAmount);
        params.put("repair_days", repayDays);
        String url = "/car-rear/damage-amount";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }


    /**
     * Sends only task_id and task_type, converted from int. carInsuranceTask and endInsuranceTask
     * build the same two-field form for other car-rear paths.
     */
    public static void chewuBeginTask(int taskId, int taskType, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("task_type", "" + taskType);
        String url = "/car-rear/start-rear";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    public static void carInsuranceTask(int taskId, int taskType, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("task_type", "" + taskType);
        String url = "/car-rear/rear-to-safe";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }


    public static void endInsuranceTask(int taskId, int taskType, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("task_type", "" + taskType);
        String url = "/car-rear/end-safe";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }


    /**
     * Sends car_id and blue_tooth as well as the task ids, all converted from int.
     */
    public static void endCleanTask(int taskId, int taskType, int carId, int blueTooth, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("task_type", "" + taskType);
        params.put("car_id", "" + carId);
        params.put("blue_tooth", "" + blueTooth);
        String url = "/task/end-clean";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    /**
     * The raw HashMap is passed through untouched, so the caller must supply every field, and its
     * key and value types are not checked at compile time.
     */
    public static void createTask(HashMap params, IDataSource.LoadDataCallback<Object> callback) {
        String url = "/task/create-rear";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }


    /**
     * Shares "/task/re-submit" with reSubmitAddOilTask; this variant builds the map itself from
     * the task ids and wash_amount.
     */
    public static void reSubmitCleanTask(int taskId, int taskType, String wash_amount, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("task_type", "" + taskType);
        params.put("wash_amount", wash_amount);
        String url = "/task/re-submit";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    /**
     * The caller-built map goes out as is, so every field, task ids included, comes from the
     * caller.
     */
    public static void reSubmitAddOilTask(HashMap<String, String> params, IDataSource.LoadDataCallback<Object> callback) {
        String url = "/task/re-submit";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    /**
     * Ids are already Strings and go into the map without conversion.
     */
    public static void cancelTask(String taskId, String taskType, String reason, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("task_type", taskType);
        params.put("reason", reason);
        String url = "/task/cancel-task";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    public static void changeTask(String taskId, String taskType, String reason, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("task_type", taskType);
        params.put("reason", reason);
        String url = "/task/trans-task";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    /**
     * Sends no task_type field, and the end_dispatch_confirm argument travels under the key
     * "reason".
     */
    public static void returnCarTask(String taskId, String end_dispatch_confirm, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("reason", end_dispatch_confirm);
        String url = "/task/end-dispatch-confirm";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    /**
     * The web_address_id argument is sent under the key "reason".
     */
    public static void changeNetPointTask(String task_id, String task_type, String web_address_id, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", task_id);
        params.put("task_type", task_type);
        params.put("reason", web_address_id);
        String url = "/task/change-store";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    /**
     * Builds the form for ending a task with checklist results and optional invoice images. The
     * path and transport are chosen only after the map is filled.
     */
    public static void dispatchOnlineTask(List<String> resIds, String taskId, float mOilPriceInput, String address, String taskType
            , String mOilRemaining, String mMileageInput, List<Integer> tags, String blueTooth, HashMap<String, File> files, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        // Float-to-text concatenation uses Float.toString, so 12.5f becomes "12.5" and 10f becomes
        // "10.0".
        params.put("stop_money", mOilPriceInput + "");
        params.put("car_address", address);
        params.put("task_type", taskType);
        params.put("oil_num", mOilRemaining);
        params.put("odometer", mMileageInput);
        // Pairs tags with resIds by index, so resIds needs at least tags.size() entries or get(i)
        // throws IndexOutOfBoundsException; extra resIds are ignored. For example, resIds
        // ["3","7"] with tags [1,0] gives check_info[3]=1 and check_info[7]=0, and a repeated
        // resId keeps only its last tag.
        for (int i = 0; i < tags.size(); i++) {
            params.put("check_info[" + resIds.get(i) + "]", tags.get(i).toString());
        }
        params.put("blue_tooth", blueTooth);
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        String url = "";
        // Only the exact string "0" selects "/task/end-dispatch"; any other value, including "00"
        // or " 0", goes to "/task/end-car-rear". A null taskType throws NullPointerException here.
        if (taskType.equals("0")) {
            url = "/task/end-dispatch";
        } else {
            url = "/task/end-car-rear";
        }
        // A non-empty files map switches to the multipart route, with every file under the field
        // name "invoice_img[]". An empty map sends the plain form, and a null map throws
        // NullPointerException.
        if (files.values().size() > 0) {
            VolleyRequestUtils.requestFiles(params, files, "invoice_img[]", url, type_, callback);
        } else {
            VolleyRequestUtils.requestData(params, url, type_, callback);
        }
    }

    /**
     * Builds the same form as dispatchOnlineTask plus a store_id field. The resIds/tags pairing,
     * the "0" path rule and the files check behave identically.
     */
    public static void dispatchOnlineTaskStoreID(List<String> resIds, String taskId, float mOilPriceInput, String address, String taskType
            , String mOilRemaining, String mMileageInput, String store_id, List<Integer> tags, String blueTooth, HashMap<String, File> files, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("stop_money", mOilPriceInput + "");
        params.put("car_address", address);
        params.put("task_type", taskType);
        params.put("oil_num", mOilRemaining);
        params.put("odometer", mMileageInput);
        params.put("store_id", store_id);
        for (int i = 0; i < tags.size(); i++) {
            params.put("check_info[" + resIds.get(i) + "]", tags.get(i).toString());
        }
        params.put("blue_tooth", blueTooth);
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        String url = "";
        if (taskType.equals("0")) {
            url = "/task/end-dispatch";
        } else {
            url = "/task/end-car-rear";
        }
        if (files.values().size() > 0) {
            VolleyRequestUtils.requestFiles(params, files, "invoice_img[]", url, type_, callback);
        } else {
            VolleyRequestUtils.requestData(params, url, type_, callback);
        }
    }

    /**
     * The detail argument is sent under the key "reason", next to the converted task ids.
     */
    public static void userCancelTask(int taskId, int taskType, String detail, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("task_type", "" + taskType);
        params.put("reason", detail);
        String url = "/task/user-cancel";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }


    /**
     * Another two-field form of converted task_id and task_type, here sent to a task path.
     */
    public static void dispatchToSend(int taskId, int taskType, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("task_type", "" + taskType);
        String url = "/task/dispatch-to-send";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }


    /**
     * The plate search is sent as a form rather than a query, and the reply is decoded as a list
     * of SearchCarBean entries.
     */
    public static void carPlateSearch(String city, String carPlate, IDataSource.LoadDataCallback<List<SearchCarBean>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("city", city);
        params.put("car_plate", carPlate);
        String url = "/site/carplate";
        Type type_ = new TypeToken<FNResponseData<List<SearchCarBean>>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }


    /**
     * The car id, converted from int, travels with the reason text under "car_id" and "reason".
     */
    public static void changeCar(int taskId, int taskType, int carId, String reason, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("task_type", "" + taskType);
        params.put("car_id", "" + carId);
        params.put("reason", reason);
        String url = "/task/change-car";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }


    /**
     * Works from a car id alone, with no task id, and sends car_address and rear_type.
     */
    public static void mainOutCar(int carId, String carAdress, int rear_type, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("car_id", "" + carId);
        params.put("car_address", carAdress);
        params.put("rear_type", "" + rear_type);
        String url = "/task/create-rear-no-task";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    /**
     * rear_type goes out under the key "type", and the reply is a list of RepairFactoryBean.
     */
    public static void getMendFactory(String city, int rear_type, IDataSource.LoadDataCallback<List<RepairFactoryBean>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("city", city);
        params.put("type", "" + rear_type);
        String url = "/site/repair-address";
        Type type_ = new TypeToken<FNResponseData<List<RepairFactoryBean>>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    /**
     * Sends only the converted task_id and task_type to the car-rear repair path.
     */
    public static void beginMend(int taskId, int taskType, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("task_type", "" + taskType);
        String url = "/car-rear/repair-start";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }


    /**
     * Like createTask, it forwards a caller-built map unchanged, here to
     * "/car-rear/repair-reapply".
     */
    public static void reSubmit(HashMap<String, String> params, IDataSource.LoadDataCallback<Object> callback) {
        String url = "/car-rear/repair-reapply";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }


    /**
     * log is sent as a single string under the key "logs".
     */
    public static void uploadBlueLogs(int taskId, int taskType, int carId, String log, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("task_type", "" + taskType);
        params.put("car_id", "" + carId);
        params.put("logs", log);
        String url = "/car/logs";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }


    /**
     * Task, type and car ids come from the bean's getters, so a null bean throws
     * NullPointerException before any request is made. blueTooth is added separately.
     */
    public static void refreshCarStatus(BlueLogCommonBean blueLogCommonBean, int blueTooth, IDataSource.LoadDataCallback<CarStatusBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + blueLogCommonBean.getTask_id());
        params.put("task_type", "" + blueLogCommonBean.getTask_type());
        params.put("car_id", "" + blueLogCommonBean.getCar_id());
        params.put("blue_tooth", "" + blueTooth);
        String url = "/car/car-status";
        Type type_ = new TypeToken<FNResponseData<CarStatusBean>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    /**
     * Uses the same three ids from the bean as refreshCarStatus, adding the data string instead of
     * blue_tooth.
     */
    public static void uploadBlueData(BlueLogCommonBean blueLogCommonBean, String data, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + blueLogCommonBean.getTask_id());
        params.put("task_type", "" + blueLogCommonBean.getTask_type());
        params.put("car_id", "" + blueLogCommonBean.getCar_id());
        params.put("data", data);
        String url = "/car/report-data";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }


    /**
     * Passes null instead of a parameter map; how requestData treats that is decided inside
     * VolleyRequestUtils.
     */
    public static void getUserCenterInfo(IDataSource.LoadDataCallback<UserCenterBean> callback) {
        String url = "/user/get-user-info";
        Type type_ = new TypeToken<FNResponseData<UserCenterBean>>() {
        }.getType();
        VolleyRequestUtils.requestData(null, url, type_, callback);
    }

    /**
     * Both the old and new account values are sent, and the reply is decoded as UserCenterBean.
     */
    public static void modifyAlipay(String oldAlipayAccount, String newAlipayAccount,
                                    IDataSource.LoadDataCallback<UserCenterBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("old_alipay_account", oldAlipayAccount);
        params.put("new_alipay_account", newAlipayAccount);

        String url = "/user/update-user-alipay-account";
        Type type_ = new TypeToken<FNResponseData<UserCenterBean>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    /**
     * Sends the new mobile with its verify_code, and the reply is decoded as
     * UserDataBean.UserBean.
     */
    public static void modifyPhoneNumber(String mobile, String verify_code,
                                         IDataSource.LoadDataCallback<UserDataBean.UserBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("verify_code", verify_code);

        String url = "/user/update-user-mobile";
        Type type_ = new TypeToken<FNResponseData<UserDataBean.UserBean>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    /**
     * Sends task_id, car_id and status, all converted from int, with no task_type.
     */
    public static void changeDispatchStatus(int taskId, int carId, int status, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("car_id", "" + carId);
        params.put("status", "" + status);
        String url = "/car/set-car-dispatch-status";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    /**
     * labels is sent as one string under "label". The int parameter named type fills the "type"
     * field, hence the type_ local.
     */
    public static void addOrDeleteLabel(int carId, String labels, int type, IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("car_id", "" + carId);
        params.put("label", labels);
        params.put("type", "" + type);
        String url = "/car/change-labels";
        Type type_ = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type_, callback);
    }

    /**
     * Goes through the query route; for example type 1, page 2, count 10 gives
     * type=1&page=2&count=10.
     */
    public static void getWeiZhangTaskListGet(int type, int page, int count,
                                              IDataSource.LoadDataCallback<List<BreakRuleDetailBean>> callback) {
        String url = RequestCommonHandler.completeUrl("/user/get-illegal-list") + "type=" + type
                + "&page=" + page + "&count=" + count;
        Type type_ = new TypeToken<FNResponseData<List<BreakRuleDetailBean>>>() {
        }.getType();
        VolleyRequestUtils.requestDataGet(url, type_, callback);
    }

    /**
     * illegalId is the only query pair.
     */
    public static void getWeiZhangDetailGet(int illegalId,
                                            IDataSource.LoadDataCallback<BreakRuleDetailBean> callback) {
        String url = RequestCommonHandler.completeUrl("/user/get-illegal-detail") + "illegal_id=" + illegalId;
        Type type = new TypeToken<FNResponseData<BreakRuleDetailBean>>() {
        }.getType();
        VolleyRequestUtils.requestDataGet(url, type, callback);
    }

    /**
     * The weixin_user_info argument is sent under the key "code".
     */
    public static void loginByWechat(String weixin_user_info,
                                     IDataSource.LoadDataCallback<UserDataBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", weixin_user_info);

        String url = "/user/login-by-wechat";
        Type type = new TypeToken<FNResponseData<UserDataBean>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type, callback);
    }

    /**
     * Uses the same "code" key as loginByWechat but posts to the binding path and decodes the
     * payload only as Object.
     */
    public static void bindWeixin(String weixin_user_info,
                                  IDataSource.LoadDataCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", weixin_user_info);

        String url = "/user/user-bind-wechat";
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, url, type, callback);
    }

}
