/*
 * Presenter for an insurance task screen. It loads the task detail or its history through
 * TaskRequest and passes the results back to the owning InsuranceActivity through updateView and
 * updateViewHistory. It also builds the list of photo groups shown in a RecyclerView. The detail
 * loaded by sendRequest is kept in taskDetailBean and set as the current task on User; the
 * car-service switch and the transfer and cancel requests all read from it, so sendRequest must
 * succeed before they are used. Each network call shows the progress dialog first and hides it in
 * both callbacks, and transfer, cancel and ending the insurance task close the activity on
 * success.
 */
package net.sydevia.task.ui.oil.insurance;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.TaskData;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.data.TaskHistoryDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.helper.SwitchHelper;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.widget.FNPopWindows;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.oil.dispatch.HistoryBean;
import net.sydevia.task.utils.MLog;

public class InsuranceActivityPre extends BaseActivityPresenter {
    /**
     * Set only when sendRequest succeeds and null until then, yet switchTask, tranTask and
     * cancelTask dereference it.
     */
    private TaskDetailBean taskDetailBean;
    private Context mContext;
    private BaseActivity mActivity;
    /**
     * Reused across initpic calls: it is cleared and refilled, then wrapped by a new
     * InsuranceAdapter that holds this same list.
     */
    private List<InsuranceBean> datas = new ArrayList<>();
    private TaskHistoryDetailBean mHistoryBean;
    /**
     * Kept as a field so the item click listener created together with it can dismiss it.
     */
    FNPopWindows popWindows;
    private List<HistoryBean> mHistoryData;

    /**
     * mActivity must be an InsuranceActivity, because the success callbacks cast it to call
     * updateView and updateViewHistory.
     */
    public InsuranceActivityPre(Context mContext, @NonNull UI ui, BaseActivity mActivity) {
        super(mContext, ui, mActivity);
        this.mContext = mContext;
        this.mActivity = mActivity;
    }


    /**
     * Opens a popup anchored to v. With either value of hasChewu the list holds the single
     * car-service entry, and picking it passes that entry's type to switchTask.
     */
    public void showMore(View v, boolean hasChewu) {
        final List<TaskData> titles = new ArrayList<TaskData>();
        if (!hasChewu) {
            titles.add(new TaskData(TaskData.CAR_SERVICE_TASK, "车务任务"));
        } else {
            titles.add(new TaskData(TaskData.CAR_SERVICE_TASK, "车务任务"));
        }
        popWindows = new FNPopWindows(mContext, titles, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                popWindows.dismiss();
                switchTask(titles.get(position).getType());
            }
        });
        popWindows.showPopTarget(v);
    }

    /**
     * Change and cancel open the reason dialog with false and true. Car service starts the
     * car-service screen with the task id, type, the car's available Bluetooth MAC, plate, address
     * and rear type, all read from taskDetailBean.
     */
    private void switchTask(int type) {
        if (type == TaskData.CHANGE_TASK) {
            showTranDialog(false);
        } else if (type == TaskData.CANCEL_TASK) {
            showTranDialog(true);
        } else if (type == TaskData.CAR_SERVICE_TASK) {
            SwitchHelper.startCheWuAct(mContext, taskDetailBean.getTask_id(), taskDetailBean.getTask_type(),
                    taskDetailBean.getCar_info().blueAvilableMac(), taskDetailBean.getCar_plate(), false, false, taskDetailBean.getCar_info().getAddress(), taskDetailBean.getRear_type());
        }
    }

    /**
     * isCancel picks both the dialog title and whether commit calls cancelTask or tranTask.
     */
    private void showTranDialog(boolean isCancel) {
        CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(mContext);
        builder.setView(R.layout.layout_cancel_dialog)
                .setWidthDp(290).setLightLev(0.6f);
        final CommonCustomDialog dialogTrans = builder.build();
        EditText reason = dialogTrans.getView().findViewById(R.id.et_reason);
        builder.addViewClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTrans.dismiss();
            }
        }).addViewClickListener(R.id.tv_commit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so text made only of spaces counts as empty: the toast
                // appears and the dialog stays open.
                String input = reason.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    MToast.makeText(mContext, "请输入原因", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog closes before the request starts, so if the request fails the
                    // typed reason is gone and the dialog has to be opened again.
                    dialogTrans.dismiss();
                    if (isCancel) {
                        cancelTask(input);
                    } else {
                        tranTask(input);
                    }
                }
            }
        });
        String title = isCancel ? "取消任务" : "转任务";
        TextView titleView = dialogTrans.getView().findViewById(R.id.tv_title);
        titleView.setText(title);
        dialogTrans.show();
    }

    /**
     * Sends the transfer with the reason. On success the screen is finished; on error the server
     * message is toasted and the screen stays open.
     */
    private void tranTask(String input) {
        showProgressDialog();
        TaskRequest.transferTask(taskDetailBean.getTask_id(), taskDetailBean.getTask_type(), input, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                mActivity.finish();
            }

            @Override
            public void onError(int code, String msg) {
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });
    }

    private void cancelTask(String input) {
        showProgressDialog();
        // Unlike transferTask, cancelTask takes the id and type as strings, so both ints are
        // turned into text by concatenation.
        TaskRequest.cancelTask(taskDetailBean.getTask_id() + "", taskDetailBean.getTask_type() + "", input, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                mActivity.finish();
            }

            @Override
            public void onError(int code, String msg) {
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });

    }

    /**
     * Keeps the loaded history in mHistoryBean before handing it to the activity; errors are shown
     * as a toast.
     */
    public void sendRequestHistory(int task_id, int task_type) {
        showProgressDialog();
        TaskRequest.getHistoryTaskDetail(task_id, task_type, new IDataSource.LoadDataCallback<TaskHistoryDetailBean>() {
            @Override
            public void onDataLoaded(TaskHistoryDetailBean responseData) {
                mHistoryBean = responseData;
                hideProgressDialog();
                ((InsuranceActivity) mActivity).updateViewHistory(mHistoryBean);

            }

            @Override
            public void onError(int code, String msg) {
                hideProgressDialog();
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rebuilds the photo groups in a fixed order and attaches a fresh vertical adapter. A null or
     * empty URL list skips its group, so with only picUrls2 and picUrls3 set the list has two
     * rows. Memos are matched to groups this way: group 1 gets memo3, group 2 gets memo1 and group
     * 3 gets memo2.
     */
    public void initpic(List<String> picUrls1, List<String> picUrls2, List<String> picUrls3, RecyclerView recyclerView, String memo1, String memo2, String memo3) {
        if (datas != null) {
            datas.clear();
        }
        if (picUrls1 != null && picUrls1.size() > 0) {
            InsuranceBean insuranceBean = new InsuranceBean();
            // InsuranceAdapter compares titles against this exact string to label the memo as a
            // task description instead of a remark.
            insuranceBean.setTitle("车辆照片");
            insuranceBean.setPicUrls(picUrls1);
            insuranceBean.setMemo(memo3);
            datas.add(insuranceBean);


        }
        if (picUrls2 != null && picUrls2.size() > 0) {
            InsuranceBean insuranceBean2 = new InsuranceBean();
            insuranceBean2.setTitle("定责照片");
            insuranceBean2.setPicUrls(picUrls2);
            insuranceBean2.setMemo(memo1);
            datas.add(insuranceBean2);

        }
        if (picUrls3 != null && picUrls3.size() > 0) {
            InsuranceBean insuranceBean3 = new InsuranceBean();
            insuranceBean3.setTitle("定损照片");
            insuranceBean3.setPicUrls(picUrls3);
            insuranceBean3.setMemo(memo2);
            datas.add(insuranceBean3);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        InsuranceAdapter adapter = new InsuranceAdapter(mContext,datas);
        recyclerView.setAdapter(adapter);

    }


    /**
     * Reports that the car-service work has started. Success only hides the progress dialog, so
     * nothing on screen is updated here.
     */
    public void sendChewuBeginRequest(int task_id, int task_type) {
        showProgressDialog();
        TaskRequest.chewuBeginTask(task_id, task_type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object responseData) {
                hideProgressDialog();
            }

            @Override
            public void onError(int code, String msg) {
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });
    }

    /**
     * On success it stores the detail, publishes it on User as the current task and then calls
     * updateView. On error the message is only logged, not shown.
     */
    public void sendRequest(int task_id, int task_type) {
        showProgressDialog();
        TaskRequest.getTaskDetail(task_id + "", task_type + "", new IDataSource.LoadDataCallback<TaskDetailBean>() {
            @Override
            public void onDataLoaded(TaskDetailBean responseData) {
                hideProgressDialog();
                taskDetailBean = responseData;
                User.get().setCurrentDetailTask(responseData);
                ((InsuranceActivity)mActivity).updateView(responseData);
            }

            @Override
            public void onError(int code, String msg) {
                hideProgressDialog();
                MLog.w(TAG, msg);
            }
        });
    }

    /**
     * Ends the insurance task and finishes the activity on success; errors are only logged.
     */
    public void sendEndInsurance(int task_id, int task_type) {
        showProgressDialog();
        TaskRequest.endInsuranceTask(task_id, task_type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                ((InsuranceActivity)mActivity).finish();
            }

            @Override
            public void onError(int code, String msg) {
                hideProgressDialog();
                MLog.w(TAG, msg);
            }
        });
    }
}
