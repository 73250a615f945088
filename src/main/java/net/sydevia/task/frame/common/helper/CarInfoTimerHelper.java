/*
 * Polls the server for information about the car in the current task and hands each non-null
 * result to one callback. get returns a lazily created shared instance; run installs the callback
 * and starts a timer that fires at once and then every 10 seconds, each tick calling getCarInfo
 * unless a request is still pending. destory stops the timer and drops the callback, so a later
 * run starts a fresh timer with a new callback.
 */
package net.sydevia.task.frame.common.helper;

import com.google.gson.reflect.TypeToken;

import java.util.Timer;
import java.util.TimerTask;

import net.sydevia.task.callback.DataCallback;
import net.sydevia.task.data.CarLocationBean;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.frame.common.ActivityManageUtils;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.other.RequestCommonHandler;
import net.sydevia.task.frame.network.response.FNResponseData;

/**
 * desc   : 请求车辆的某些信息的工具类
 */
public class CarInfoTimerHelper {

    private static volatile CarInfoTimerHelper carInfoTimerHelper;

    private DataCallback mDataCallback;

    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Set by a tick just before a request and cleared by every outcome (data, error, no current
     * task); ticks that arrive while it is set are skipped.
     */
    private boolean loading;

    public static synchronized CarInfoTimerHelper get() {
        if (carInfoTimerHelper == null) {
            synchronized (ActivityManageUtils.class) {
                if (carInfoTimerHelper == null) {
                    carInfoTimerHelper = new CarInfoTimerHelper();
                }
            }
        }
        return carInfoTimerHelper;
    }


    /**
     * 刷新对外
     */
    public void run(DataCallback dataCallback) {
        // Only the first callback sticks until destory clears it. Example: run(a) then run(b)
        // keeps delivering results to a.
        if (mDataCallback == null) {
            mDataCallback = dataCallback;
        }
        // The timer is created only once, so repeated run calls do not add extra polling.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!loading) {
                        loading = true;
                        getCarInfo();
                    }
                }
            };
            // Fixed-rate scheduling can fire delayed ticks back to back; the loading flag turns
            // those into no-ops while a request is pending.
            mTimer.scheduleAtFixedRate(mTimerTask, 0, 10000);
        }
    }

    /**
     *  请求车辆的某些信息
     */
    private void getCarInfo() {
        TaskDetailBean detailTask = User.get().getCurrentDetailTask();
        if (detailTask != null) {
            VolleyRequestUtils.requestDataGet(RequestCommonHandler.completeUrl("/car/info")
                            + "task_id=" + detailTask.getTask_id() + "&task_type=" + detailTask.getTask_type()
                            + "&car_id=" + detailTask.getCar_id()
                    , new TypeToken<FNResponseData<CarLocationBean>>() {
                    }.getType(), new IDataSource.LoadDataCallback<CarLocationBean>() {
                        @Override
                        public void onDataLoaded(CarLocationBean car_info) {
                            // A result reaches the callback only if destory has not cleared it
                            // while the request was in flight.
                            if (car_info != null && mDataCallback != null) {
                                mDataCallback.callback(car_info);
                            }
                            loading = false;
                        }

                        @Override
                        public void onError(int errorcode, String msg) {
                            loading = false;
                        }
                    });
        } else {
            // With no current task nothing is requested, and loading is reset so the next tick can
            // try again.
            loading = false;
        }
    }

    /**
     * 暂停刷新对外
     */
    public void destory() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mDataCallback = null;
    }

}
