/*
 * Loads the history task list one page at a time, fetches task counts, and opens the right detail
 * screen for a tapped history task. getTask shares the page counter between calls: a refresh
 * resets it to 1 and each non-empty result moves it forward, so load-more requests continue from
 * the last page that returned data. Page results go to the UI through update with a mode code and
 * a "1"/"0" has-more flag. Counts are not returned to a caller but posted on the default EventBus.
 * Request errors show the server message in a toast.
 */
package net.sydevia.task.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import java.util.List;

import net.sydevia.task.data.TaskBean;
import net.sydevia.task.data.TaskBeanCnt;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.base.BasePresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.history.OrderDetailHistoryActivity;
import net.sydevia.task.ui.oil.AddOilActivity;
import net.sydevia.task.ui.oil.WashCarTaskActivity;
import net.sydevia.task.ui.oil.cardamage.CarDamageFeeHistoryActivity;
import net.sydevia.task.ui.oil.cargomend.CarMendPlanActivity;
import net.sydevia.task.ui.oil.chewu.CheWuTaskDetailActivity;
import net.sydevia.task.ui.oil.dispatch.BeforeDispatchActivity;
import net.sydevia.task.ui.oil.historyparkfee.HistoryParkFeeActivity;
import net.sydevia.task.ui.oil.insurance.InsuranceActivity;
import net.sydevia.task.ui.oil.trouble.TroubleActivity;

import org.greenrobot.eventbus.EventBus;

public class HistoryTaskPreNew extends BasePresenter {
    private Context mContext;
    /**
     * Next page to request, starting at 1; it only advances after a page comes back non-empty.
     */
    private int page=1;
    public HistoryTaskPreNew(Context context, @NonNull UI ui) {
        super(context, ui);
        this.mContext=context;
    }

    /**
     * Requests 20 items of the given type from the current page; isLoadMore decides whether the
     * page is reset first and which mode code the UI receives.
     */
    public void getTask(final boolean isLoadMore, int type) {
        if (!isLoadMore) {
            // A refresh always starts again from the first page, whatever earlier load-more calls
            // reached.
            page=1;
        }
        TaskRequest.getHistroyTaskList(type, page, 20, new IDataSource.LoadDataCallback<List<TaskBean>>() {
            @Override
            public void onDataLoaded(List<TaskBean> data) {

                // Only an empty page counts as the end; a short page such as 7 of 20 items still
                // reports "1" and advances the page, so the end is found one request later.
                // Example: page 3 comes back empty, so the flag is "0" and page stays 3, and a
                // later load-more asks for page 3 again.
                int hasMore=1;
                if (data.size()<1) {
                    hasMore=0;
                }else{
                    page++;
                }
                // Mode 0 tells the UI to append the items, mode 1 to replace the list.
                if (isLoadMore) {
                    // The update is skipped when no UI is attached, but the page counter has
                    // already moved.
                    if (ui != null)
                        ui.update(0,hasMore+"",data);
                } else {
                    if (ui != null) {
                        ui.update(1,hasMore+"",data);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On error the page counter is left unchanged, so a retry asks for the same page.
                MToast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the working and new task counts and posts each as its own event; nothing is posted
     * when the result is null.
     */
    public void getCntTask() {
        TaskRequest.getTaskCnT(new IDataSource.LoadDataCallback<TaskBeanCnt>() {
            @Override
            public void onDataLoaded(TaskBeanCnt data) {
                if (data!=null) {
                    // Event code 1022 carries the working count and 1021 the new count; listeners
                    // tell them apart only by these codes.
                    EventBus.getDefault().post(new BaseEventMsg(1022,data.getWork_cnt()));
                    //有待处理任务
                    EventBus.getDefault().post(new BaseEventMsg(1021,data.getNew_cnt()));
                }

            }

            @Override
            public void onError(int code, String msg) {
                MToast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Chooses the screen by task_type (0 to 6), and for type 2 also by rear_type. Most branches
     * pass the whole bean under "data", types 3, 4 and 6 pass task_id and task_type instead, and
     * many set "is_from_history" so the target screen opens in history mode.
     */
    public void dealTask(TaskBean data){

        if (data.getTask_type() == 1) {
            Intent intent = new Intent(mContext, OrderDetailHistoryActivity.class);
            intent.putExtra("data", data);
            Bundle bundle=new Bundle();
            intent.putExtras(bundle);
            mContext. startActivity(intent);
        } else if (data.getTask_type() == 0) {
            // Here the bean goes in through the bundle as a Serializable, under the same "data"
            // key the other branches use.
            Intent intent = new Intent(mContext, BeforeDispatchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            bundle.putBoolean("is_from_history", true);
            intent.putExtras(bundle);
            mContext. startActivity(intent);
        } else if (data.getTask_type() == 2) {
            // Rear types 2, 5, 8 and 11 have their own screens; any other rear type falls through
            // to the same detail screen as 2.
            if (data.getRear_type() == 2) {
                Intent intent = new Intent(mContext, CheWuTaskDetailActivity.class);
                intent.putExtra("data", data);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_from_history", true);
                intent.putExtras(bundle);
                mContext. startActivity(intent);
            }else if(data.getRear_type() == 5){
                Intent intent = new Intent(mContext, TroubleActivity.class);
                intent.putExtra("data", data);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_from_history", true);
                intent.putExtras(bundle);
                mContext. startActivity(intent);
            }else if(data.getRear_type() == 8){//汽车定损
                Intent intent = new Intent(mContext, CarDamageFeeHistoryActivity.class);
                intent.putExtra("data", data);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                mContext. startActivity(intent);
            }else if(data.getRear_type()==11){//上交保险单
                Intent intent = new Intent(mContext, InsuranceActivity.class);
                intent.putExtra("data", data);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_from_history", true);
                intent.putExtras(bundle);
                mContext. startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, CheWuTaskDetailActivity.class);
                intent.putExtra("data", data);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_from_history", true);
                intent.putExtras(bundle);
                mContext. startActivity(intent);
            }
        } else if (data.getTask_type() == 3) {
            // The wash screen gets ids and the plate rather than the bean, with wash_from_where
            // set to 2.
            Intent intent = new Intent(mContext, WashCarTaskActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("wash_from_where", 2);
            bundle.putInt("task_id", data.getTask_id());
            bundle.putInt("task_type", data.getTask_type());
            bundle.putString("car_plate", data.getCar_plate());
            intent.putExtras(bundle);
            mContext. startActivity(intent);
        } else if (data.getTask_type() == 4) {
            Intent intent = new Intent(mContext, AddOilActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_from_history", true);
            bundle.putInt("task_id", data.getTask_id());
            bundle.putInt("task_type", data.getTask_type());
            bundle.putString("car_plate", data.getCar_plate());
            intent.putExtras(bundle);
            mContext. startActivity(intent);
        } else if (data.getTask_type() == 5) {
            Intent intent = new Intent(mContext, CarMendPlanActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            intent.putExtras(bundle);
            mContext. startActivity(intent);
        }
        else if (data.getTask_type() == 6) {
            Intent intent = new Intent(mContext, HistoryParkFeeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("task_id", data.getTask_id());
            bundle.putInt("task_type", data.getTask_type());
            intent.putExtras(bundle);
            mContext. startActivity(intent);
        }
        else {
            // An unknown task_type opens nothing and only shows a toast.
            MToast.makeText(mContext,"未知任务",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens targetActivity with the bean under "data", the same extra most dealTask branches set
     * by hand.
     */
    private void switchPage(TaskBean bean, Class targetActivity) {
        final Intent intent = new Intent(mContext, targetActivity);
        intent.putExtra("data", bean);
        mContext.startActivity(intent);
    }
}
