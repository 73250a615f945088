/*
 * Drives the new-task list: it fetches pages of tasks, accepts or cancels a task on the server,
 * and opens the screen that matches the task's type. getNewTask keeps the page counter and reports
 * results through ui.update(tag1, tag2, data), where tag1 0 means append and 1 means replace. A
 * task is routed by dealTask only after accepting succeeds, and the list reloads from page one
 * only after cancelling succeeds. Each screen is started for result with request code 1002 on
 * mContext cast to BaseActivity, so the context must be an activity of that type.
 */
package net.sydevia.task.ui.main.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import java.io.Serializable

import net.sydevia.task.callback.SuccessCallback
import net.sydevia.task.data.TaskBean
import net.sydevia.task.data.TaskBeanNew
import net.sydevia.task.frame.base.BaseActivity
import net.sydevia.task.frame.base.BaseEventMsg
import net.sydevia.task.frame.base.BasePresenter
import net.sydevia.task.frame.base.UI
import net.sydevia.task.frame.common.MToast
import net.sydevia.task.frame.common.helper.DialogHelper
import net.sydevia.task.frame.network.impl.VolleyRequestUtils
import net.sydevia.task.frame.network.other.IDataSource
import net.sydevia.task.request.TaskRequest
import net.sydevia.task.ui.main.useCarTask.UseCarTaskActivity
import net.sydevia.task.ui.oil.cardamage.CarDamageFeeActivity
import net.sydevia.task.ui.oil.chewu.CheWuTaskDetailActivity
import net.sydevia.task.ui.oil.dispatch.BeforeDispatchActivity
import net.sydevia.task.ui.oil.insurance.InsuranceActivity
import net.sydevia.task.ui.oil.outfactory.CarOutFactoryActivity
import net.sydevia.task.ui.oil.trouble.TroubleActivity
import net.sydevia.task.ui.oil.washcarmain.WashCarFromMainActivity

import org.greenrobot.eventbus.EventBus

class NewTaskPre(context: Context, ui: UI) : BasePresenter<UI>(context, ui) {

    /**
     * The next page to request, reset to 1 on refresh and advanced only after a non-empty page.
     */
    var page = 1

    /**
     * 按任务类型打开对应页面
     */
    fun dealTask(taskBean: TaskBean) {
        // rear_type is checked only when task_type is 2, and any other rear_type there falls back
        // to CheWuTaskDetailActivity.
        if (taskBean.task_type == 1) {
            switchPage(taskBean, UseCarTaskActivity::class.java)
        } else if (taskBean.task_type == 0) {
            switchPage(taskBean, BeforeDispatchActivity::class.java)
        } else if (taskBean.task_type == 2) {
            if (taskBean.rear_type == 2) {
                switchPage(taskBean, CarOutFactoryActivity::class.java)
            } else if (taskBean.rear_type == 5) {
                switchPage(taskBean, TroubleActivity::class.java)
            } else if (taskBean.rear_type == 8) {
                switchPage(taskBean, CarDamageFeeActivity::class.java)
            } else if (taskBean.rear_type == 11) {
                switchPage(taskBean, InsuranceActivity::class.java)
            } else {
                switchPage(taskBean, CheWuTaskDetailActivity::class.java)
            }
        } else if (taskBean.task_type == 3) {
            val intent = Intent(mContext, WashCarFromMainActivity::class.java)
            val bundle = Bundle()
            // Unlike switchPage, this screen gets the task in a Bundle, together with
            // is_from_history set to false.
            bundle.putSerializable("data", taskBean as Serializable)
            bundle.putBoolean("is_from_history", false)
            intent.putExtras(bundle)
            (mContext as BaseActivity<*>).startActivityForResult(intent, 1002)
        } else {
            MToast.makeText(mContext, "未知任务", Toast.LENGTH_SHORT).show()
        }
    }

    private fun switchPage(taskBean: TaskBean, cls: Class<*>) {
        val intent = Intent(mContext, cls)
        intent.putExtra("data", taskBean as Serializable)
        (mContext as BaseActivity<*>).startActivityForResult(intent, 1002)
    }

    /**
     * 获取新任务
     */
    fun getNewTask(isLoadMore: Boolean) {
        // Example: a refresh sets page to 1, and a non-empty reply makes it 2, so the next
        // load-more asks for page 2. An empty reply leaves page unchanged, so later load-mores ask
        // for the same page again.
        if (!isLoadMore) {
            page = 1
        }
        TaskRequest.getTaskListNew(0, page,
                object : IDataSource.LoadDataCallback<TaskBeanNew> {
                    override fun onError(errorCode: Int, reason: String?) {
                        MToast.makeText(mContext, reason, Toast.LENGTH_SHORT).show()
                    }

                    override fun onDataLoaded(data: TaskBeanNew) {
                        if (data.list.isNotEmpty()) {
                            page++
                        } else {
                            // This is sent in addition to the update below, so the UI gets two
                            // calls for an empty page.
                            ui?.update(0, "no_more",data)
                        }
                        if (isLoadMore) {
                            ui?.update(0, "",data)
                        } else {
                            ui?.update(1, "",data)
                            // Only a refresh posts the work and new counts.
                            EventBus.getDefault().post(BaseEventMsg(1022, data.work_cnt))
                            EventBus.getDefault().post(BaseEventMsg(1021, data.new_cnt))
                        }
                    }
                })
    }

    /**
     * 点击接受
     */
    fun receiveTask(taskBean: TaskBean) {
        // order_status 1 opens a cancel dialog instead of accepting, and nothing happens when
        // user_info is null.
        if (taskBean.order_status == 1) {
            val userInfo = taskBean.user_info
            if (userInfo != null) {
                DialogHelper.userCancelDialog(mContext, userInfo, object : SuccessCallback {
                    override fun success(s: String) {
                        // The string the dialog returns is sent as the cancel reason.
                        userCancelTask(taskBean, s);
                    }

                });
            }
        } else {
            val maps = HashMap<String, String>()
            // Both ids are sent as strings, and only the success of the reply matters because its
            // body is not used.
            maps["task_id"] = taskBean.task_id.toString()
            maps["task_type"] = taskBean.task_type.toString()
            VolleyRequestUtils.requestData<Any>(maps, "/task/receive-task", ReceiveTaskType().type,
                    object : IDataSource.LoadDataCallback<Any> {
                        override fun onDataLoaded(data: Any?) {
                            dealTask(taskBean)
                        }

                        override fun onError(errorCode: Int, reason: String?) {
                            MToast.makeText(mContext, reason, Toast.LENGTH_SHORT).show()
                        }
                    })
        }

    }


    /**
     * Called only from the dialog in receiveTask; on error it shows the server reason as a toast
     * and leaves the list as it is.
     */
    private fun userCancelTask(taskBean: TaskBean, reason: String) {
        TaskRequest.userCancelTask(taskBean.task_id, taskBean.task_type, reason,
                object : IDataSource.LoadDataCallback<Any> {
                    override fun onDataLoaded(data: Any?) {
                        getNewTask(false)
                    }

                    override fun onError(errorCode: Int, reason: String?) {
                        MToast.makeText(mContext, reason, Toast.LENGTH_SHORT).show()
                    }
                });
    }
}
