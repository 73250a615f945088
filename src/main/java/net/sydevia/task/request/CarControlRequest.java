/*
 * Sends car commands and find-car requests to the server as string form parameters through
 * VolleyRequestUtils.requestData. The task-bound variants share taskParams for task_id, task_type
 * and car_id, while the NoTask variants send car_id alone to their own URLs. Both find-car entry
 * points go through findCar, which keeps the presenter's progress dialog open during the request
 * and reports the result in a toast.
 */
package net.sydevia.task.request;

import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.sydevia.task.data.CmdControlBean;
import net.sydevia.task.frame.base.BaseApplication;
import net.sydevia.task.frame.base.BasePresenter;
import net.sydevia.task.frame.common.Constants;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.other.NetContract;
import net.sydevia.task.frame.network.response.FNResponseData;

/**
 * Car commands sent through the server. A CmdControlBean answer with commends means the commands
 * still have to be run over Bluetooth by the caller; without commends the server has done it.
 */
public class CarControlRequest {

    /**
     * blueTooth is 1 when a Bluetooth link to the car is up, else 0.
     */
    public static void controlCar(int taskId, int taskType, int carId, String action, int blueTooth, IDataSource.LoadDataCallback<CmdControlBean> callback) {
        HashMap<String, String> params = taskParams(taskId, taskType, carId);
        params.put(Constants.PARAM_ACTION, action);
        // The flag is sent as a decimal string, "1" or "0".
        params.put("blue_tooth", "" + blueTooth);
        // The anonymous TypeToken subclass keeps the generic type, so Gson fills data as a
        // CmdControlBean.
        Type type = new TypeToken<FNResponseData<CmdControlBean>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, NetContract.URL_CONTROL_CAR, type, callback);
    }

    /**
     * Sends neither the task fields nor blue_tooth, and posts to URL_CONTROL_CAR_NO_TASK.
     */
    public static void controlCarNoTask(int carId, String action, IDataSource.LoadDataCallback<CmdControlBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("car_id", "" + carId);
        params.put(Constants.PARAM_ACTION, action);
        Type type = new TypeToken<FNResponseData<CmdControlBean>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, NetContract.URL_CONTROL_CAR_NO_TASK, type, callback);
    }

    /**
     * Makes the car flash and sound its horn; the presenter shows the progress dialog meanwhile.
     */
    public static void finCarFlash(BasePresenter presenter, int taskId, int taskType, int carId) {
        findCar(presenter, taskParams(taskId, taskType, carId));
    }

    public static void finCarFlashNoTask(BasePresenter presenter, int carId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("car_id", "" + carId);
        findCar(presenter, params);
    }

    /**
     * Values are decimal strings, e.g. taskId 42 becomes "42". Each call builds a fresh map, so
     * callers can add keys to it.
     */
    private static HashMap<String, String> taskParams(int taskId, int taskType, int carId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskId);
        params.put("task_type", "" + taskType);
        params.put("car_id", "" + carId);
        return params;
    }

    /**
     * The dialog is shown before the request and hidden in both callbacks, so a success and an
     * error both close it.
     */
    private static void findCar(final BasePresenter presenter, HashMap<String, String> params) {
        presenter.showProgressDialog();
        // The payload is ignored because only success or failure matters, so data parses as a
        // plain Object.
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, NetContract.URL_FIND_CAR, type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                presenter.hideProgressDialog();
                // Toasts use the application context, not the presenter's activity.
                MToast.makeText(BaseApplication.getApp(), "寻车成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errCode, String err) {
                presenter.hideProgressDialog();
                // The server's error text is shown as it is.
                MToast.makeText(BaseApplication.getApp(), err, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
