/*
 * Shows one record fetched by id. initView reads "illegal_id" from the intent extras and asks
 * BreakRuleDetailPre to load it. The presenter then calls updataUI with the loaded bean, which
 * fills the text views. The bean stays in a field so that tapping the plate row can pass its
 * license list on to DriveLicenseActivity.
 */
package net.sydevia.task.ui.oil.breakruledetail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import net.sydevia.task.R;
import net.sydevia.task.data.BreakRuleDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.frame.common.helper.SwitchHelper;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.ui.oil.drivelicense.DriveLicenseActivity;
import net.sydevia.task.utils.TimeUtil;

public class BreakRuleDetailActivity extends BaseActivity<BreakRuleDetailPre> {

    @BindView(R.id.topbar)
    FNTopBar mTopbar;
    @BindView(R.id.ll_car_plate_container)
    LinearLayout mLLCarPlateContainer;
    @BindView(R.id.tv_car_plate)
    TextView mTvCarPlate;
    @BindView(R.id.tv_look_license)
    TextView mTvLookLicense;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.tv_fine)
    TextView mTvFine;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_car_number)
    TextView mTvCarNumber;
    @BindView(R.id.tv_car_engine_number)
    TextView mTvCarEngineNumber;
    /**
     * Stays 0 when the intent has no extras or no "illegal_id" key, and 0 is still sent to the
     * presenter.
     */
    private int mIllegalId;
    /**
     * Set by updataUI and null until a load succeeds, so lookLicense must check it before reading
     * the license list.
     */
    private BreakRuleDetailBean breakRuleDetailBean;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set and bound before mTopbar or any other bound field is used,
        // because these fields are null until ButterKnife.bind runs.
        setContentView(R.layout.activity_break_rule_detail);
        ButterKnife.bind(this);
        presenter = new BreakRuleDetailPre(this, ui, this);
        mTopbar.initBar(this, "违章详情");
        if (getIntent() != null && getIntent().getExtras() != null) {
            mIllegalId = getIntent().getExtras().getInt("illegal_id", 0);
        }
        // The request is sent even when the id fell back to 0.
        presenter.getTaskDetail(mIllegalId);
    }

    @Override
    public void updataUI(int type, String s, Object o) {
        // The type and message arguments are ignored, and any object that is not a
        // BreakRuleDetailBean makes this cast throw ClassCastException.
        breakRuleDetailBean = (BreakRuleDetailBean) o;
        if (breakRuleDetailBean != null) {
            mTvCarPlate.setText(breakRuleDetailBean.getCar_plate());
            // deal_status feeds the state text, while status feeds the type text, each through its
            // own StringHelper lookup.
            mTvState.setText(StringHelper.getBreakRuleStatus(breakRuleDetailBean.getDeal_status()));
            mTvType.setText(StringHelper.getBreakRuleType(breakRuleDetailBean.getStatus()));
            mTvTime.setText(TimeUtil.timeFormat(breakRuleDetailBean.getIllegal_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            // The numbers are joined to unit suffixes, so a score of 3 and a price of 200 show as
            // "3分" and "200元".
            mTvScore.setText(breakRuleDetailBean.getScore() + "分");
            mTvFine.setText(breakRuleDetailBean.getPrice() + "元");
            mTvAddress.setText(breakRuleDetailBean.getAddress());
            mTvContent.setText(breakRuleDetailBean.getContent());
            mTvCarNumber.setText(breakRuleDetailBean.getCar_frame_number());
            mTvCarEngineNumber.setText(breakRuleDetailBean.getCar_engine_number());
        }
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.ll_car_plate_container)
    void lookLicense(View view) {
        Bundle bundle = new Bundle();
        if (breakRuleDetailBean != null) {
            // The cast needs getDriving_license to return an ArrayList, otherwise it throws
            // ClassCastException.
            bundle.putStringArrayList("driving_license", (ArrayList<String>) breakRuleDetailBean.getDriving_license());
        }
        // DriveLicenseActivity opens even when no bean has loaded, and then receives an empty
        // bundle.
        SwitchHelper.goToActivity(this, this, bundle, DriveLicenseActivity.class);
    }

    @Override
    public void clickView(@NonNull View v) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
