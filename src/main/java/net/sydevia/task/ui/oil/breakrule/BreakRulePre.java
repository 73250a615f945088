/*
 * Loads violation records 20 at a time for a paging screen and opens other screens for it. getTask
 * resets or keeps the page counter, requests that page, and reports the result to the UI with
 * action 0 for load-more or 1 for refresh. The page counter is shared across calls and only
 * advances when a page comes back non-empty.
 */
package net.sydevia.task.ui.oil.breakrule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import java.util.List;

import net.sydevia.task.data.BreakRuleDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BasePresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.request.TaskRequest;

public class BreakRulePre extends BasePresenter {
    private Context mContext;
    private BaseActivity mActivity;
    /**
     * Next page number to request; starts at 1.
     */
    private int page = 1;

    public BreakRulePre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui);
        mContext = context;
        mActivity = activity;
    }

    /**
     * 获取违章列表，结果以 0（加载更多）或 1（刷新）回调给 UI
     */
    public void getTask(boolean loadMore, int type) {
        if (!loadMore) {
            // Any non-load-more request starts over from the first page.
            page = 1;
        }
        showProgressDialog();
        // Each request asks for 20 records from the current page.
        TaskRequest.getWeiZhangTaskListGet(type, page, 20,
                new IDataSource.LoadDataCallback<List<BreakRuleDetailBean>>() {
                    @Override
                    public void onDataLoaded(List<BreakRuleDetailBean> taskBeans) {
                        hideProgressDialog();
                        // flag is sent to the UI as the data string, where "0" means no more data.
                        // An empty response gives "0" and keeps page unchanged; any
                        // other size gives "1" and advances page.
                        int flag = 0;
                        if (taskBeans.size() == 0) {
                            flag = 0;
                        } else {
                            flag = 1;
                            page++;
                        }

                        // The action code tells the UI whether to append the records (0) or
                        // replace its list with them (1).
                        if (loadMore) {
                            if (ui != null) {
                                ui.update(0, flag + "", taskBeans);
                            }
                        } else {
                            if (ui != null) {
                                ui.update(1, flag + "",
                                        taskBeans);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On error the dialog is hidden and a toast shown; the UI gets no update
                        // call and page stays the same.
                        hideProgressDialog();
                        MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void goToActivity(Bundle bundle, Class<?> goalActivity) {
        Intent intent = new Intent();
        intent.setClass(mContext, goalActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The activity starts the screen, not the stored context.
        mActivity.startActivity(intent);
    }
}
