/*
 * Charging-task screen where the user picks a charge type, a charge point and a charge speed, each
 * from a two-option bottom dialog. Each container click handler shows the shared dialog with its
 * own pair of labels and records which picker is open in `type`. The dialog's two button listeners
 * read `type` to decide which TextView receives the chosen label. One dialog instance is built on
 * first use and reused by all three pickers. initView must run before any handler, because it
 * binds the views and creates the presenter.
 */
package net.sydevia.task.ui.oil.charge;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.widget.FNTopBar;

public class ChargeActivity extends BaseActivity<ChargeActivityPre> {

    @BindView(R.id.charge_title)
    FNTopBar mChargeTitle;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.begin_charge)
    TextView mBeginCharge;
    @BindView(R.id.input_car_number)
    EditText mInputCarNumber;
    @BindView(R.id.state)
    TextView mState;
    @BindView(R.id.xuhang)
    TextView mXuhang;
    @BindView(R.id.location)
    TextView mLocation;
    @BindView(R.id.charge_type)
    TextView mChargeType;
    @BindView(R.id.charge_point)
    TextView mChargePoint;
    @BindView(R.id.fadianzhuang)
    EditText mFadianzhuang;
    @BindView(R.id.charge_speed)
    TextView mChargeSpeed;
    @BindView(R.id.charge_type_container)
    RelativeLayout mChargeTypeContainer;
    @BindView(R.id.charge_point_container)
    RelativeLayout mChargePointContainer;
    @BindView(R.id.charge_speed_container)
    RelativeLayout mChargeSpeedContainer;

    private CommonCustomDialog showPayTypeDialog;
    /**
     * Stays 0 until a picker is opened. Every switch on it has an empty default branch, so with 0
     * a button tap changes no field.
     */
    private int type = 0;//1充电类型 2充电点 3充电速度
    /**
     * Set to true by showPayType. hidePayType checks it before dismissing.
     */
    private boolean mIsPayTypeDialogShow = false;

    @OnClick(R.id.charge_type_container)
    void chargeType(View v){
        //充电类型
        showPayType("运维充电","用户充电");
        // It is safe to assign after showPayType, because the dialog buttons can only be tapped
        // after this handler has returned.
        type = 1;
    }

    @OnClick(R.id.charge_point_container)
    void chargePoint(View v){
        //充电点
        showPayType("高德充电点","华环充电点");
        type = 2;
    }

    @OnClick(R.id.charge_speed_container)
    void chargeSpeed(View v){
        //充电速度
        showPayType("快充","慢充");
        type = 3;
    }

    /**
     * Writes the tapped view's text into the field chosen by `type`. The view must be a TextView,
     * otherwise the cast throws ClassCastException.
     */
    private void selectResult(View v){
        String text = ((TextView) v).getText().toString();
        switch (type){
            case 1:
                mChargeType.setText(text);break;
            case 2:
                mChargePoint.setText(text);break;
            case 3:
                mChargeSpeed.setText(text);break;
            default:break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks the annotated
        // views up in that content.
        setContentView(R.layout.activity_charge);
        ButterKnife.bind(this);
        // The activity is passed both as the Context and as the BaseActivity.
        presenter = new ChargeActivityPre(this,ui,this);
        mChargeTitle.initBarRight(this,"充电任务",R.mipmap.back);
    }

    @Override
    public void updataUI(int viewId, String tag, Object data) {

    }

    @Override
    public void clickView(@NonNull View view) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void initData() {

    }

    /**
     * 两项选择弹窗
     */
    private void showPayType(String left, String right) {
        // Only the first call builds the dialog. Later calls reuse it and just relabel its two
        // buttons.
        if (showPayTypeDialog == null) {
            showPayTypeDialog = new CommonCustomDialog.Builder(ChargeActivity.this)
                    .setView(R.layout.charge_task_dialog)
                    .setGravity(Gravity.BOTTOM)
                    .setLightLev(0.6f)
                    .setStyle(R.style.dialogAnimCommon)
                    .setMatchWidth(true)
                    .addViewClickListener(R.id.select_1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The text written below is fixed per button and is not read from the
                            // label. It therefore matches only because each handler passes its
                            // pair in the same left/right order. For example, chargeSpeed shows
                            // "快充" on the left, and select_1 writes "快充".
                            hidePayType();
                            switch (type){
                                case 1:
                                    mChargeType.setText("运维充电");break;
                                case 2:
                                    mChargePoint.setText("高德充电点");break;
                                case 3:
                                    mChargeSpeed.setText("快充");break;
                                default:break;
                            }
                        }
                    })
                    .addViewClickListener(R.id.select_2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hidePayType();
                            switch (type){
                                case 1:
                                    mChargeType.setText("用户充电");break;
                                case 2:
                                    mChargePoint.setText("华环充电点");break;
                                case 3:
                                    mChargeSpeed.setText("慢充");break;
                                default:break;
                            }
                        }
                    })
                    .build();
        }

        // The labels are rewritten on every show because one dialog serves three different option
        // pairs.
        TextView leftS = (TextView) showPayTypeDialog.getView().findViewById(R.id.select_1);
        TextView rightS = (TextView) showPayTypeDialog.getView().findViewById(R.id.select_2);
        leftS.setText(left);
        rightS.setText(right);
        showPayTypeDialog.show();
        mIsPayTypeDialogShow = true;
    }

    private void hidePayType() {
        // Skips the dismiss when the dialog has never been built or shown.
        if (showPayTypeDialog != null && mIsPayTypeDialogShow) {
            showPayTypeDialog.dismiss();
        }
    }
}
