/*
 * Hosts a history-task fragment in a one-page ViewPager and lets the user pick one of seven task
 * categories from a bottom dialog. A pick is shown in the select_type text and posted on EventBus
 * as a BaseEventMsg with tag1 1203 and a category code in what, for whatever subscribers listen
 * for it. The dialog is built on the first tap of select_type and reused after that.
 * mIsChewuTypeDialogShow records whether it is open, so hideChewuTypeType only dismisses a dialog
 * that showChewuType opened.
 */
package net.sydevia.task.ui.oil.mytask;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.base.BaseFragment;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.ui.main.home.HistoryTaskFragmentNew;
import net.sydevia.task.ui.oil.ArrayRecyclerAdapter;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.utils.MLog;

import org.greenrobot.eventbus.EventBus;

public class MyTaskActivity extends BaseActivity<MyTaskPre> {


    @BindView(R.id.topbar)
    FNTopBar mTopbar;
    @BindView(R.id.content_container)
    FrameLayout mContentContainer;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.select_type)
    TextView mSelectType;

    /**
     * The order here fixes each label's position in the dialog list, and the click listener turns
     * that position into the posted what code.
     */
    private String[] task_type = {"送车任务", "调度任务", "车务任务", "洗车记录", "加油记录", "维修任务", "停车费记录"};

    private BaseFragment myTaskFragment;
    private List<Fragment> fragments;
    private CommonCustomDialog showChewuTypeDialog;
    /**
     * Set by showChewuType and cleared by hideChewuTypeType, so the dialog is not dismissed when
     * it was never shown.
     */
    private boolean mIsChewuTypeDialogShow = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_task);
        ButterKnife.bind(this);
        presenter = new MyTaskPre(this, ui, this);
        // This assigns a static field of ClassicsFooter, so the "nothing more" text changes for
        // the whole process, not just for this screen.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "已经到底啦";
        mTopbar.initBarRight(this, "历史任务", R.mipmap.back);
        myTaskFragment = new HistoryTaskFragmentNew();
        fragments = new ArrayList<>();
        fragments.add(myTaskFragment);
        // Backed by the fragments list, so getCount is 1 and the pager shows only the history
        // fragment; adding to the list adds pages.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // No custom titles; the base PagerAdapter behaviour is kept.
                return super.getPageTitle(position);
            }
        };
        mViewPager.setAdapter(fragmentPagerAdapter);
    }

    /**
     * Handles taps in the category dialog: shows the chosen label, posts the event, then closes
     * the dialog.
     */
    private OnRecyclerItemClickListener listener = new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int position, Object o, int id) {
            if (o instanceof String) {
                String mOilType = (String) o;
                mSelectType.setText(mOilType);
                BaseEventMsg baseEventMsg = new BaseEventMsg();
                baseEventMsg.setTag1(1203);
                // Positions 0 and 1 are swapped and 2–6 pass through. For example, tapping the
                // second label (position 1) posts what 0, and the fifth (position 4) posts what 4.
                // Any other position posts the message with what never set here.
                switch (position) {
                    case 0:
                        baseEventMsg.setWhat(1);
                        break;
                    case 1:
                        baseEventMsg.setWhat(0);
                        break;
                    case 2:
                        baseEventMsg.setWhat(2);
                        break;
                    case 3:
                        baseEventMsg.setWhat(3);
                        break;
                    case 4:
                        baseEventMsg.setWhat(4);
                        break;
                    case 5:
                        baseEventMsg.setWhat(5);
                        break;
                    case 6:
                        baseEventMsg.setWhat(6);
                        break;
                }
                EventBus.getDefault().post(baseEventMsg);
                // Closed only after the event is posted, so the dialog stays open if anything
                // before this throws.
                hideChewuTypeType();
            } else {
                // A non-String item is only logged: nothing is posted and the dialog stays open.
                MLog.w("o is not String");
            }

        }

        @Override
        public void onItemLongClick(int position, Object o, int id) {

        }
    };

    @Override
    public void updataUI(int what, String method, Object ret) {

    }

    @Override
    public void clickView(@NonNull View view) {

    }

    /**
     * Reached through the debounced listener set up in MyTaskActivity_ViewBinding; the switch only
     * acts on select_type.
     */
    @OnClick(R.id.select_type)
    void selectType(View view) {
        switch (view.getId()) {
            case R.id.select_type:
                showChewuType();
                break;
        }
    }

    /**
     * The first call builds the dialog and fills its RecyclerView with task_type through an
     * ArrayRecyclerAdapter wired to listener. Later calls reuse that same dialog and adapter.
     */
    private void showChewuType() {
        if (showChewuTypeDialog == null) {
            showChewuTypeDialog = new CommonCustomDialog.Builder(this)
                    .setView(R.layout.chewu_task_type_dialog)
                    .setGravity(Gravity.BOTTOM)
                    .setLightLev(0.6f)
                    .setStyle(R.style.dialogAnimCommon)
                    .setMatchWidth(true)
                    .build();
            RecyclerView mRecyclerview = (RecyclerView) showChewuTypeDialog.getView().findViewById(R.id.type_task_dialog);
            List<String> chewu_type = Arrays.asList(task_type);
            if (chewu_type != null) {
                ArrayRecyclerAdapter adapter = new ArrayRecyclerAdapter(this, chewu_type);
                adapter.setListener(listener);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                mRecyclerview.setLayoutManager(layoutManager);
                mRecyclerview.setAdapter(adapter);
            }

        }
        // Runs on every call, including when the dialog already exists.
        showChewuTypeDialog.show();
        mIsChewuTypeDialogShow = true;
    }

    private void hideChewuTypeType() {
        if (showChewuTypeDialog != null && mIsChewuTypeDialogShow) {
            showChewuTypeDialog.dismiss();
            mIsChewuTypeDialogShow = false;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {

    }
}
