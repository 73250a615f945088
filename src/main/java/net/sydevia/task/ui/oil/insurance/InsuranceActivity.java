/*
 * Shows one insurance task in either a current-task mode or a history mode, chosen by the
 * is_from_history extra that initView reads together with a serialized TaskBean under data.
 * initView binds the views, creates the InsuranceActivityPre presenter, sets up the top bar,
 * switches a fixed group of four views between the two modes and asks the presenter for the task
 * detail. The public methods updateView and updateViewHistory render a detail bean of each kind.
 * updateView fills the plate, the order number, the image list and the repair address, deposit and
 * note rows, hides rows whose value is empty, and starts the task when its rear status is 1.
 * onRestart repeats the request for the current mode, and the add-note button opens
 * AddNoteActivity with the task id and type.
 */
package net.sydevia.task.ui.oil.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.TaskBean;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.data.TaskHistoryDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.widget.FNTopBar;

public class InsuranceActivity extends BaseActivity<InsuranceActivityPre> {


    @BindView(R.id.bottom0_container)
    LinearLayout mBottom0Container;
    @BindView(R.id.bottom1_container)
    LinearLayout mBottomContainer1;
    @BindView(R.id.bottom2_container)
    LinearLayout mBottomContainer2;
    @BindView(R.id.note2_line)
    View mNote2_line;
    @BindView(R.id.bottom3_container)
    LinearLayout mBottomContainer3;
    @BindView(R.id.bottom4_container)
    LinearLayout mBottomContainer4;
    @BindView(R.id.note4_line)
    View mNote4_line;
    @BindView(R.id.bottom5_container)
    LinearLayout mBottomContainer5;
    @BindView(R.id.bottom6_container)
    LinearLayout mBottomContainer6;
    @BindView(R.id.history_line)
    View mHistoryLine;
    @BindView(R.id.tv_task_id)
    TextView mTvTaskId;
    @BindView(R.id.insurance_title)
    public FNTopBar mInsuranceTitle;
    @BindView(R.id.order_number)
    TextView mOrderNumber;
    @BindView(R.id.order_number_container)
    RelativeLayout mOrderNumberContainer;
    @BindView(R.id.insurance_container)
    RecyclerView mInsuranceContainer;
    @BindView(R.id.add_note)
    TextView mAddNote;
    @BindView(R.id.bottom0)
    TextView mBottom0;
    @BindView(R.id.bottom_container)
    LinearLayout mBottomContainer;
    @BindView(R.id.input_car_number)
    TextView mCarNumber;
    @BindView(R.id.history_car_number)
    TextView mHistoryCarNumber;
    @BindView(R.id.bottom1)
    TextView mBottom1;
    @BindView(R.id.bottom2)
    TextView mBottom2;
    @BindView(R.id.bottom3)
    TextView mBottom3;
    @BindView(R.id.bottom4)
    TextView mBottom4;
    @BindView(R.id.bottom5)
    TextView mBottom5;
    @BindView(R.id.bottom6)
    TextView mBottom6;
    @BindView(R.id.complete_task)
    TextView mCompleteTask;
    @BindView(R.id.note2)
    TextView mNote2;
    @BindView(R.id.note2_container)
    LinearLayout mNote2Container;
    @BindView(R.id.note4)
    TextView mNote4;
    @BindView(R.id.note4_container)
    LinearLayout mNote4Container;
    @BindView(R.id.note6)
    TextView mNote6;
    @BindView(R.id.note6_container)
    LinearLayout mNote6Container;

    /**
     * Starts true, but initView overwrites it from the extra (default false) whenever extras
     * exist. It decides which request onRestart repeats.
     */
    private boolean mIsFromHistory = true;
    private TaskBean taskBean;
    private TaskDetailBean taskDetailBean;
    private TaskHistoryDetailBean mHistoryBean;
    /**
     * Copied from the TaskBean in initView and sent with every presenter request and to
     * AddNoteActivity; it stays 0 when no extras were present.
     */
    private int task_id;
    private List<List<String>> picUrls = new ArrayList<>();
    private int state;
    private List<String> task_img;
    private List<String> fix_duty_img;
    private List<String> fix_loss_img;
    private String dispatch_reson;
    private String fix_duty_memo;
    private String fix_loss_memo;
    private String repair_address;
    private String repair_deposit;
    private String repair_deposit_later;

    /**
     * The four views whose visibility differs between history and current mode. addView fills the
     * list in a fixed order, and the status arrays passed to setVisible follow that order.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * Recomputed on each updateView: true only for rear status 2 or 3. It is passed to the
     * presenter when the top bar's right button is tapped.
     */
    private boolean isStart;
    private int task_type;


    @OnClick(R.id.complete_task)
    void completeTask(View view) {
        presenter.sendEndInsurance(task_id, task_type);

    }

    @OnClick(R.id.add_note)
    void addNote(View view) {
        Intent intent = new Intent();
        intent.setClass(this, AddNoteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("task_id", task_id);
        bundle.putInt("task_type",task_type);
        intent.putExtras(bundle);
        // Request code 101. The detail is refetched when this activity restarts after the note
        // screen closes (see onRestart).
        startActivityForResult(intent, 101);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_insurance);
        // Binding must follow setContentView because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        presenter = new InsuranceActivityPre(this, ui, this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Intent intent = this.getIntent();
            Bundle bundle = intent.getExtras();
            // Callers that pass any extras must put a TaskBean under data. A missing one ends in a
            // NullPointerException at getTask_id.
            taskBean = (TaskBean) intent.getSerializableExtra("data");
            task_id = taskBean.getTask_id();
            task_type = taskBean.getTask_type();
            mIsFromHistory = bundle.getBoolean("is_from_history", false);
            if (mIsFromHistory) {//历史订单
                mInsuranceTitle.initBarRight(this, "保险任务详情", R.mipmap.back);
                // Clearing keeps addView from appending a second copy of the four views if
                // initView runs again on the same instance.
                if (views.size() > 0) {
                    views.clear();
                }
                addView(views);
                // History mode hides the bottom container and the editable plate text, and shows
                // the history plate and its divider line.
                setVisible(views, new int[]{View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE});
                presenter.sendRequestHistory(task_type, task_id);
            } else {//当前任务
                // The first listener sets RESULT_OK and finishes. The second asks the presenter
                // for its menu, anchored at the bar's right view, with isStart as the latest
                // updateView left it.
                mInsuranceTitle.initBarAll("保险任务", R.mipmap.back, R.mipmap.more_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.showMore(mInsuranceTitle.getRightView(), isStart);
                    }
                });
                if (views.size() > 0) {
                    views.clear();
                }
                addView(views);
                // The inverse pattern: the bottom container and plate are shown, and the history
                // plate and line are hidden.
                setVisible(views, new int[]{View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE});
                presenter.sendRequest(task_id,task_type);
            }
        } else {
            // Without extras nothing is requested and the mode fields keep their defaults, so
            // onRestart would later request history for task 0 of type 0.
            MToast.makeText(InsuranceActivity.this, "获取数据错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches the data of the current mode every time the activity returns from stopped, for
        // example after AddNoteActivity closes.
        if (mIsFromHistory) {
            presenter.sendRequestHistory(task_type, task_id);
        } else {
            presenter.sendRequest(task_id,task_type);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void clickView(@NonNull View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void updataUI(int what, String type, Object object) {

    }

    public void updateView(TaskDetailBean taskDetailBean) {
        this.taskDetailBean = taskDetailBean;
        // Computed before the null check, so a null bean resets it to false.
        isStart = taskDetailBean != null && (taskDetailBean.getRear_status() == 2 || taskDetailBean.getRear_status() == 3);
        if (this.taskDetailBean != null) {
            mCarNumber.setText(this.taskDetailBean.getCar_plate());
            // The order row is hidden when the order info is absent or its number is empty.
            // Nothing here makes it visible again, so once hidden it stays hidden for later
            // updates.
            if (this.taskDetailBean.getOrder_info() != null) {
                String orderNum = this.taskDetailBean.getOrder_info().getOrder_no();
                if (!TextUtils.isEmpty(orderNum) && orderNum != null) {
                    mOrderNumber.setText(orderNum);
                } else if (mOrderNumberContainer.getVisibility() != View.GONE) {
                    mOrderNumberContainer.setVisibility(View.GONE);
                }
            } else if (mOrderNumberContainer.getVisibility() != View.GONE) {
                mOrderNumberContainer.setVisibility(View.GONE);
            }

            //用户是否出车，如果没有出车，在进入页面的时候，默认进行出车
            state = this.taskDetailBean.getRear_status();
            // Any update that still reports rear status 1 sends the begin request again, refetches
            // from onRestart included.
            if (state == 1) {
                presenter.sendChewuBeginRequest(task_id,task_type);
            }

            task_img = this.taskDetailBean.getTask_img();//信息采集
            dispatch_reson = this.taskDetailBean.getDispatch_reson();//调度原因
            fix_duty_img = this.taskDetailBean.getFix_duty_img();
            fix_loss_img = this.taskDetailBean.getFix_loss_img();
            fix_duty_memo = this.taskDetailBean.getFix_duty_memo();
            fix_loss_memo = this.taskDetailBean.getFix_loss_memo();
            // The presenter builds the image list in mInsuranceContainer from the three image
            // lists and the three texts read just above.
            presenter.initpic(task_img, fix_duty_img, fix_loss_img, mInsuranceContainer,fix_duty_memo,fix_loss_memo,dispatch_reson);


            repair_address = this.taskDetailBean.getRepair_address();
            repair_deposit = this.taskDetailBean.getRepair_deposit();
            repair_deposit_later = this.taskDetailBean.getRepair_deposit_later();


            if (dispatch_reson != null && !TextUtils.isEmpty(dispatch_reson)) {
                if (mBottom0Container.getVisibility() != View.GONE) {
                    mBottom0Container.setVisibility(View.GONE);
                }
                mBottom0.setText(dispatch_reson);
            } else if (mBottom0Container.getVisibility() != View.GONE) {
                mBottom0Container.setVisibility(View.GONE);
            }
            // A non-empty address shows rows 1 and 2 plus the note2 divider together. A null or
            // empty address hides all three.
            if (repair_address != null && !TextUtils.isEmpty(repair_address)) {
                if (mBottomContainer1.getVisibility() != View.VISIBLE) {
                    mBottomContainer1.setVisibility(View.VISIBLE);
                }
                if (mBottomContainer2.getVisibility() != View.VISIBLE) {
                    mBottomContainer2.setVisibility(View.VISIBLE);
                }
                if (mNote2_line.getVisibility() != View.VISIBLE) {
                    mNote2_line.setVisibility(View.VISIBLE);
                }
                mBottom2.setText(repair_address);
            } else {
                if (mBottomContainer1.getVisibility() != View.GONE) {
                    mBottomContainer1.setVisibility(View.GONE);
                }
                if (mBottomContainer2.getVisibility() != View.GONE) {
                    mBottomContainer2.setVisibility(View.GONE);
                }
                if (mNote2_line.getVisibility() != View.GONE) {
                    mNote2_line.setVisibility(View.GONE);
                }
            }

            // A deposit of exactly "0" counts as absent because this is a string comparison, so
            // "0" hides rows 3 and 4 while "0.00" would still show them.
            if (repair_deposit != null && !TextUtils.isEmpty(repair_deposit)&&!repair_deposit.equals("0")) {
                if (mBottomContainer3.getVisibility() != View.VISIBLE) {
                    mBottomContainer3.setVisibility(View.VISIBLE);
                }
                if (mBottomContainer4.getVisibility() != View.VISIBLE) {
                    mBottomContainer4.setVisibility(View.VISIBLE);
                }
                if (mNote4_line.getVisibility() != View.VISIBLE) {
                    mNote4_line.setVisibility(View.VISIBLE);
                }
                mBottom4.setText(repair_deposit);
            } else {
                if (mBottomContainer3.getVisibility() != View.GONE) {
                    mBottomContainer3.setVisibility(View.GONE);
                }
                if (mBottomContainer4.getVisibility() != View.GONE) {
                    mBottomContainer4.setVisibility(View.GONE);
                }
                if (mNote4_line.getVisibility() != View.GONE) {
                    mNote4_line.setVisibility(View.GONE);
                }
            }
            // The same rule applies to the later deposit with rows 5 and 6; this pair has no
            // divider line to toggle.
            if (repair_deposit_later != null && !TextUtils.isEmpty(repair_deposit_later)&&!repair_deposit_later.equals("0")) {
                if (mBottomContainer5.getVisibility() != View.VISIBLE) {
                    mBottomContainer5.setVisibility(View.VISIBLE);
                }
                if (mBottomContainer6.getVisibility() != View.VISIBLE) {
                    mBottomContainer6.setVisibility(View.VISIBLE);
                }
                mBottom6.setText(repair_deposit_later);
            } else {
                if (mBottomContainer5.getVisibility() != View.GONE) {
                    mBottomContainer5.setVisibility(View.GONE);
                }
                if (mBottomContainer6.getVisibility() != View.GONE) {
                    mBottomContainer6.setVisibility(View.GONE);
                }
            }

            //增加备注项
            String note2 = this.taskDetailBean.getRepair_address_memo();
            String note4 = this.taskDetailBean.getRepair_deposit_memo();
            String note6 = this.taskDetailBean.getRepair_deposit_later_memo();
            // TextUtils.isEmpty treats null and "" alike, so a memo that is cleared on the server
            // hides its row on the next update.
            if (TextUtils.isEmpty(note2)) {
                mNote2Container.setVisibility(View.GONE);
            } else {
                mNote2Container.setVisibility(View.VISIBLE);
                mNote2.setText(note2);
            }
            if (TextUtils.isEmpty(note4)) {
                mNote4Container.setVisibility(View.GONE);
            } else {
                mNote4Container.setVisibility(View.VISIBLE);
                mNote4.setText(note4);
            }
            if (TextUtils.isEmpty(note6)) {
                mNote6Container.setVisibility(View.GONE);
            } else {
                mNote6Container.setVisibility(View.VISIBLE);
                mNote6.setText(note6);
            }
            // The empty-string concatenation makes setText receive a CharSequence; an int argument
            // would select the resource-id overload instead.
            mTvTaskId.setText(this.taskDetailBean.getTask_id()+"");
        } else {
            MToast.makeText(InsuranceActivity.this, "没有获取到数据", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * History rendering sets the plate, the three bottom texts and the images but leaves row
     * visibility alone, so rows keep whatever state the layout gave them. A null bean is ignored
     * without a message.
     */
    public void updateViewHistory(TaskHistoryDetailBean taskDetailBean) {
        this.mHistoryBean = taskDetailBean;
        if(this.mHistoryBean!=null){
            mHistoryCarNumber.setText(this.mHistoryBean.getCar_plate());

            mBottom2.setText(this.mHistoryBean.getRepair_address());
            // Concatenating with "" turns the deposit values into text whatever type their getters
            // return.
            mBottom4.setText(this.mHistoryBean.getRepair_deposit()+"");
            mBottom6.setText(this.mHistoryBean.getRepair_deposit_later()+"");


            task_img = this.mHistoryBean.getTask_img();//信息采集
            fix_duty_img =  this.mHistoryBean.getFix_duty_img();
            fix_loss_img = this.mHistoryBean.getFix_loss_img();
            // Empty texts are passed for the two memos and the reason, so the history image list
            // is built from the three image lists alone.
            presenter.initpic(task_img, fix_duty_img, fix_loss_img, mInsuranceContainer,"","","");

            mTvTaskId.setText(this.mHistoryBean.getTask_id()+"");
        }
    }


    /**
     * Order matters: indexes 0 to 3 must match the positions in the status arrays given to
     * setVisible.
     */
    private void addView(List<View> views) {
        views.add(mBottomContainer);
        views.add(mCarNumber);
        views.add(mHistoryCarNumber);
        views.add(mHistoryLine);


    }

    /**
     * Changes a view only when its visibility differs, and skips null entries. The loop is bounded
     * by the list, so status needs at least views.size() entries. Example: with the history array,
     * index 0 (bottom container) becomes GONE and index 2 (history plate) becomes VISIBLE.
     */
    private void setVisible(List<View> views, int status[]) {
        for (int n = 0; n < views.size(); n++) {
            if ((views.get(n) != null) && (views.get(n).getVisibility() != status[n])) {
                views.get(n).setVisibility(status[n]);
            }
        }
    }


}
