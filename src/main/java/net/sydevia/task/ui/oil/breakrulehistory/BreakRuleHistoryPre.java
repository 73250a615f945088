/*
 * Fetches record pages of 20 rows and reports each result to the UI. The presenter keeps the page
 * counter, so refresh and load-more share one request method that differs only in whether the
 * counter is reset first.
 */
package net.sydevia.task.ui.oil.breakrulehistory;

import android.content.Context;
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

public class BreakRuleHistoryPre extends BasePresenter {
    private Context mContext;
    private BaseActivity mActivity;
    /**
     * Next page to request. It starts at 1, resets on refresh, and advances only after a non-empty
     * page.
     */
    private int page = 1;

    public BreakRuleHistoryPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui);
        mContext = context;
        mActivity = activity;
    }

    public void getTask(final boolean isLoadMore, int type) {
        if (!isLoadMore) {
            page = 1;
        }
        showProgressDialog();
        // A refresh that returns 20 rows from page 1 moves page to 2, so the next load-more
        // requests page 2.
        TaskRequest.getWeiZhangTaskListGet(type, page, 20, new IDataSource.LoadDataCallback<List<BreakRuleDetailBean>>() {
            @Override
            public void onDataLoaded(List<BreakRuleDetailBean> breakRuleBeans) {
                hideProgressDialog();
                int isLoadMoreData = 1;
                // An empty page reports "0", which the activity treats as no more data, and leaves
                // page unchanged. A non-empty page reports "1".
                if (breakRuleBeans.size() == 0) {
                    isLoadMoreData = 0;
                } else {
                    page++;
                }
                // Load-more results use type 0 and refresh results use type 1, matching the
                // branches in updataUI.
                if (isLoadMore) {
                    if (ui != null)
                        ui.update(0, isLoadMoreData + "", breakRuleBeans);
                } else {
                    if (ui != null)
                        ui.update(1, isLoadMoreData + "", breakRuleBeans);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                hideProgressDialog();
                // The counter is not advanced on error, so a retry requests the same page.
                MToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
