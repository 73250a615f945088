/*
 * Lists records page by page with pull-to-refresh and load-more. BreakRuleHistoryPre fetches the
 * pages and calls updataUI with type 1 for a refresh, which replaces the adapter's list. It passes
 * type 0 for load-more, which appends the page. The message "0" marks an empty page. The adapter's
 * public mData is the shared list that both paths change directly.
 */
package net.sydevia.task.ui.oil.breakrulehistory;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.BreakRuleDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.widget.FNTopBar;

public class BreakRuleHistoryActivity extends BaseActivity<BreakRuleHistoryPre> {

    @BindView(R.id.topbar)
    FNTopBar mTopbar;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout mSrlRefresh;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    private BreakRuleHistoryAdapter mAdapter;
    /**
     * Holds only the most recent page; the accumulated rows live in mAdapter.mData.
     */
    private List<BreakRuleDetailBean> mTaskBean;
    @BindView(R.id.no_data_view)
    LinearLayout mNoDataView;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_break_rule_history);
        ButterKnife.bind(this);
        presenter = new BreakRuleHistoryPre(this, ui, this);
        // Starts with a null list, so no rows show until a refresh result assigns a list.
        // Load-more appends are dropped until then, because they require mData to be non-null.
        mAdapter = new BreakRuleHistoryAdapter(this, null);
        mTopbar.initBar(this, "历史违章");
        presenter.getTask(false, 1);
    }

    @Override
    public void initData() {
        mRvList.setHasFixedSize(true);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(mAdapter);
        mSrlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Passing false resets the presenter's page counter to 1.
                presenter.getTask(false, 1);
                mSrlRefresh.setEnableRefresh(true);
            }
        });

        mSrlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mSrlRefresh.setEnableLoadMore(true);
                // Passing true keeps the presenter's page counter, so the next unread page is
                // requested.
                presenter.getTask(true, 1);
            }
        });
        mSrlRefresh.setEnableLoadMore(true);
    }

    @Override
    public void updataUI(int type, String msg, Object data) {
        mTaskBean = (List<BreakRuleDetailBean>) data;
        // Type 0 is a load-more result; any other type is a refresh.
        if (type == 0) {
            mSrlRefresh.finishLoadMore(true);
            // "0" means the presenter received an empty page, so the footer switches to
            // no-more-data and nothing is appended.
            if (msg.equals("0")) {
                mSrlRefresh.finishLoadMoreWithNoMoreData();
            } else if (mAdapter != null && mAdapter.mData != null) {
                mAdapter.mData.addAll(mTaskBean);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty or missing page gets a fresh empty list. Otherwise the page list itself
            // becomes the adapter's list, and later appends grow that same list.
            if (msg.equals("0") || data == null) {
                mAdapter.mData = new ArrayList<>();
            } else {
                mAdapter.mData = mTaskBean;
            }
            mSrlRefresh.finishRefresh(true);
            // Clears any earlier no-more-data state so load-more works again after a refresh.
            mSrlRefresh.setNoMoreData(false);
            mAdapter.notifyDataSetChanged();
            // The placeholder shows only when the refreshed first page has no rows.
            if (mTaskBean.size() > 0) {
                mNoDataView.setVisibility(View.GONE);
            } else {
                mNoDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void clickView(@NonNull View v) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
