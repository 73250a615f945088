/*
 * Builds a screen with a title bar, an input field, a vertical list and cancel and confirm
 * buttons. initView binds the views with ButterKnife and creates the presenter. It then attaches a
 * UserSelfTakeAdapter to the list, fills it with four fixed strings through testData, and finally
 * calls presenter.init.
 */
package net.sydevia.task.ui.main.useCarTask.userself;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.widget.FNTopBar;

public class UserSelfTakeActivity extends BaseActivity<UserSelfTakPre> {


    @BindView(R.id.topBar)
    FNTopBar topBar;
    @BindView(R.id.et_input)
    EditText etInput;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    /**
     * Rows handed to the adapter; in the shown code they are filled only in testData.
     */
    private List<String> mData =new ArrayList<>();
    private UserSelfTakeAdapter mAdapter;

    @Override
    public void updataUI(int where, String message, Object args) {

    }

    @Override
    public void clickView(@NonNull View v) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_self_take);
        // Has to follow setContentView, because the bound ids are looked up in the inflated
        // layout; the annotated fields are null until this call.
        ButterKnife.bind(this);
        presenter = new UserSelfTakPre(this, ui);
        topBar.initBar(this, "用户自取");
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data and is attached to the list first; testData supplies the
        // rows afterwards.
        mAdapter=new UserSelfTakeAdapter(null);
        mAdapter.bindToRecyclerView(rvList);
        testData();
        presenter.init();

    }

    private void testData() {
        mData.add("haha");
        mData.add("hehe");
        mData.add("heihei");
        mData.add("666");
        // Replaces the adapter's data with the four strings, giving one row each.
        mAdapter.setNewData(mData);
    }


}
