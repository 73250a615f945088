/*
 * Loads the in-progress task list page by page and opens the matching screen for a tapped task.
 * getTask calls TaskRequest.getTaskListNew with the current page and reports through ui.update,
 * where the fragment reads tag1 0 as "append" and 1 as "replace". dealTask picks the target
 * activity from task_type and, for type 2, from rear_type, and passes the TaskBean under the key
 * "data". mContext is cast to BaseActivity before any activity starts, so it must be one.
 */
package net.sydevia.task.ui.main.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import net.sydevia.task.callback.SuccessCallback
import net.sydevia.task.data.TaskBean
import net.sydevia.task.data.TaskBeanNew
import net.sydevia.task.frame.base.BaseActivity
import net.sydevia.task.frame.base.BasePresenter
import net.sydevia.task.frame.base.UI
import net.sydevia.task.frame.common.MToast
import net.sydevia.task.frame.common.helper.DialogHelper
import net.sydevia.task.frame.network.other.IDataSource
import net.sydevia.task.request.TaskRequest
import net.sydevia.task.ui.main.useCarTask.UseCarTaskActivity
import net.sydevia.task.ui.oil.cardamage.CarDamageFeeActivity
import net.sydevia.task.ui.oil.cargomend.CarMendPlanActivity
import net.sydevia.task.ui.oil.chewu.CheWuTaskDetailActivity
import net.sydevia.task.ui.oil.dispatch.BeforeDispatchActivity
import net.sydevia.task.ui.oil.insurance.InsuranceActivity
import net.sydevia.task.ui.oil.outfactory.CarOutFactoryActivity
import net.sydevia.task.ui.oil.trouble.TroubleActivity
import net.sydevia.task.ui.oil.washcarmain.WashCarFromMainActivity

class DoingTaskPre(context: Context, ui: UI) : BasePresenter<UI>(context, ui) {
    /**
     * Holds the next page to request; it starts at 1 and goes up by one after each non-empty
     * result.
     */
    var page = 1
    fun getTask(isLoadMore: Boolean) {
        if (!isLoadMore) {
            // A refresh always restarts from the first page.
            page = 1
        }
        TaskRequest.getTaskListNew(1, page, object : IDataSource.LoadDataCallback<TaskBeanNew> {
            override fun onDataLoaded(data: TaskBeanNew) {
                // For example, a refresh with items sets page to 2. A load-more that then returns
                // an empty list leaves page at 2, sends update(0, "no_more"), and then also sends
                // update(0, "") with the same data.
                if (data.list.isNotEmpty()) {
                    page++
                } else {
                    ui?.update(0, "no_more", data)
                }
                if (isLoadMore) {
                    ui?.update(0, "", data)
                } else {
                    ui?.update(1, "", data)
                }
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                // On failure only a toast is shown, and the UI receives no update call.
                MToast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show()
            }
        })
    }

    fun dealTask(taskBean: TaskBean) {
        if (taskBean.task_type == 1) {
            // A type 1 task with order_status 1 and user info opens a cancel dialog instead of its
            // detail screen. The reason typed there is passed on to userCancelTask.
            if (taskBean.order_status == 1 && taskBean.user_info != null) {
                val userInfo = taskBean.user_info
                DialogHelper.userCancelDialog(mContext, userInfo, object : SuccessCallback {
                    override fun success(reason: String) {
                        userCancelTask(taskBean, reason)
                    }
                })
            } else {
                switchPage(taskBean, UseCarTaskActivity::class.java)
            }
        } else if (taskBean.task_type == 0) {
            //调度
            switchPage(taskBean, BeforeDispatchActivity::class.java)
        } else if (taskBean.task_type == 2) {
            // rear_type values 2, 5, 8 and 11 each have their own screen; any other value opens
            // CheWuTaskDetailActivity.
            if (taskBean.rear_type == 2) {//出厂
                switchPage(taskBean, CarOutFactoryActivity::class.java)
            } else if (taskBean.rear_type == 5) {//故障
                switchPage(taskBean, TroubleActivity::class.java)
            } else if (taskBean.rear_type == 8) {//损伤费
                switchPage(taskBean, CarDamageFeeActivity::class.java)
            } else if (taskBean.rear_type == 11) {//保险
                switchPage(taskBean, InsuranceActivity::class.java)
            } else {//车务/回收
                switchPage(taskBean, CheWuTaskDetailActivity::class.java)
            }
        } else if (taskBean.task_type == 3) {
            //洗车
            val intent = Intent(mContext, WashCarFromMainActivity::class.java)
            // The wash-car screen also gets is_from_history set to false, in addition to the task.
            val bundle = Bundle()
            bundle.putSerializable("data", taskBean)
            bundle.putBoolean("is_from_history", false)
            intent.putExtras(bundle)
            (mContext as BaseActivity<*>).startActivityForResult(intent, 1002)
        } else if (taskBean.task_type == 5) {
            // This type opens with startActivity rather than startActivityForResult, so no result
            // with request code 1002 comes back from it.
            val intent = Intent(mContext, CarMendPlanActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("data", taskBean)
            intent.putExtras(bundle)
            (mContext as BaseActivity<*>).startActivity(intent)
        } else {
            // Any task_type not handled above only shows a toast.
            MToast.makeText(mContext, "未知任务", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Puts the task under "data" and starts the screen for result with request code 1002, the same
     * code the wash-car branch uses.
     */
    private fun switchPage(taskBean: TaskBean, toClz: Class<*>) {
        val intent = Intent(mContext, toClz)
        intent.putExtra("data", taskBean)
        (mContext as BaseActivity<*>).startActivityForResult(intent, 1002)
    }

    private fun userCancelTask(taskBean: TaskBean, reason: String) {
        // On success the progress dialog is hidden and page 1 is reloaded, so the list reflects
        // the cancelled task. On error only a toast is shown.
        TaskRequest.userCancelTask(taskBean.task_id, taskBean.task_type, reason, object : IDataSource.LoadDataCallback<Any> {
            override fun onDataLoaded(data: Any?) {
                hideProgressDialog()
                getTask(false)
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                MToast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
