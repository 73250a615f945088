/*
 * Shows the recent orders of a car plate taken from an Intent extra. The presenter requests them,
 * and updateView(List) stores the list and fills the fields from the first order. Tapping the
 * order number opens a bottom dialog of order numbers. Picking one records the index in the
 * presenter and refills the fields through updateView(int). Tapping the phone number asks for
 * confirmation before the call is placed through CommonUtils.
 */
package net.sydevia.task.ui.oil.webview;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.data.LastOrderBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.helper.DialogHelper;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.ui.oil.ArrayRecyclerAdapter;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.utils.CommonUtils;
import net.sydevia.task.utils.MLog;
import net.sydevia.task.utils.TimeUtil;

public class LastOrderActivityNew extends BaseActivity<LastOrderActivityNewPre> {
    @BindView(R.id.topbar) FNTopBar mTopbar;
    @BindView(R.id.order_number) TextView mOrderNumber;
    @BindView(R.id.phone_number) TextView mPhoneNumber;
    @BindView(R.id.order_start_time) TextView mOrderStartTime;
    @BindView(R.id.order_end_time) TextView mOrderEndTime;
    @BindView(R.id.pic_more) RecyclerView mPicMore;
    @BindView(R.id.name) TextView mName;
    @BindView(R.id.usecar_address) TextView mUseCarAddress;
    @BindView(R.id.backcar_address) TextView mBackCarAddress;
    private String car_plate;
    /**
     * Set when the order dialog is shown and cleared only by hideChewuTypeType, which dismisses
     * only while it is true.
     */
    private boolean mIsChewuTypeDialogShow = false;
    private CommonCustomDialog showChewuTypeDialog;
    /**
     * The index of the chosen order, mirrored to the presenter through setWhichone.
     */
    private int whichone = 0;
    private List<LastOrderBean> mLastOrderBean;
    /**
     * Receives taps from the order dialog's list, whose items are order-number strings. The steps
     * keep this order: store the index, set the label, dismiss the dialog, then refill the fields
     * from that index.
     */
    private OnRecyclerItemClickListener listener = new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int position, Object o, int type) {
            if (o instanceof String) {
                LastOrderActivityNew.this.whichone = position;
                presenter.setWhichone(whichone);
                String s = (String) o;
                mOrderNumber.setText(s);
                //隐藏dialog
                hideChewuTypeType();
                //更新界面
                updateView(position);
            } else {
                MLog.w("o is not String");
            }
        }

        @Override
        public void onItemLongClick(int position, Object o, int type) {

        }
    };
    /**
     * Kept in a field so that the confirmation callback can dismiss the dialog that created it.
     */
    private CommonCustomDialog mDialog;

    @Override
    public void clickView(@NonNull View view) {
    }

    @Override
    public void updataUI(int what, String message, Object o) {
    }

    @Override
    public void initData() {
    }

    /**
     * The tapped view itself is passed on, so showCall reads the number currently shown.
     */
    @OnClick(R.id.phone_number) void call(View view) {
        showCall(view);
    }

    @OnClick(R.id.order_number) void showOrder(View view) {
        showChewuType();
    }

    /**
     * The text is trimmed before the empty check, so a label of only spaces counts as empty. The
     * callback dismisses the dialog for either answer but dials only when b is true.
     */
    private void showCall(View view) {
        final TextView textView = (TextView) view;
        final String phone = textView.getText().toString()
                                     .trim();
        if (TextUtils.isEmpty(phone)) {
            MToast.makeText(this, "电话号码为空", 0)
                  .show();
        } else {
            mDialog = DialogHelper.Companion.showCommonDialog(this,
                    textView.getText()
                            .toString()
                            .trim(), "", "取消", "呼叫", new BooleanCallback() {
                        @Override
                        public void onSuccess(boolean b) {
                            if (b)
                                CommonUtils.callPhone(phone);
                            mDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * car_plate stays null when no Intent is present, and the request is still sent with it.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_last_order_new);
        ButterKnife.bind(this);
        presenter = new LastOrderActivityNewPre(this, ui, this);
        mTopbar.initBarRight(this, "最近订单", R.mipmap.back);
        Intent intent = getIntent();
        if (intent != null) {
            //从跳转到的页面传递过来的是车牌号
            car_plate = intent.getStringExtra("car_plate");
        }
        presenter.sendRequest(car_plate);
    }

    /**
     * An early return leaves the previous text on screen. If user info is missing, the name and
     * phone keep their old values. The phone label is underlined by OR-ing UNDERLINE_TEXT_FLAG
     * into the existing paint flags, so other flags are kept. The order's end-car images go to the
     * presenter to fill the picture grid.
     */
    public void updateView(List<LastOrderBean> datas) {
        this.mLastOrderBean = datas;
        if (mLastOrderBean == null || mLastOrderBean.size() <= 0 || mLastOrderBean.get(0) == null) {
            return;
        }
        mOrderNumber.setText(mLastOrderBean.get(0)
                                           .getOrder_no() + "");
        if (mLastOrderBean.get(0)
                          .getUser_info() != null) {
            mName.setText(mLastOrderBean.get(0)
                                        .getUser_info()
                                        .getUser_realname());
            mPhoneNumber.setText(mLastOrderBean.get(0)
                                               .getUser_info()
                                               .getUser_phone_number() + "");
        }
        mOrderStartTime.setText(TimeUtil.timeFormat(mLastOrderBean.get(0)
                                                                  .getOrder_start_time(),
                TimeUtil.yyyy_MM_dd_HH_mm_ss));
        mOrderEndTime.setText(
                TimeUtil.timeFormat(mLastOrderBean.get(0)
                                                  .getOrder_end_time(),
                        TimeUtil.yyyy_MM_dd_HH_mm_ss));
        mUseCarAddress.setText(mLastOrderBean.get(0)
                                             .getStart_store());
        mBackCarAddress.setText(mLastOrderBean.get(0)
                                              .getReturn_store());
        mPhoneNumber.getPaint()
                    .setFlags(mPhoneNumber.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        presenter.initPicMore(mPicMore, mLastOrderBean.get(0)
                                                      .getEnd_car_img());
    }

    /**
     * Same fill as above for the chosen order, except that name and phone are cleared when user
     * info is missing. whichone must be below the list size, because
     * get(whichone) runs before its null check.
     */
    public void updateView(int whichone) {
        if (mLastOrderBean == null || mLastOrderBean.size() <= 0
                || mLastOrderBean.get(whichone) == null) {
            return;
        }
        mOrderNumber.setText(mLastOrderBean.get(whichone)
                                           .getOrder_no() + "");
        if (mLastOrderBean.get(whichone)
                          .getUser_info() != null) {
            mName.setText(mLastOrderBean.get(whichone)
                                        .getUser_info()
                                        .getUser_realname());
            mPhoneNumber.setText(mLastOrderBean.get(whichone)
                                               .getUser_info()
                                               .getUser_phone_number() + "");
        } else {
            mName.setText("");
            mPhoneNumber.setText("");
        }
        mOrderStartTime.setText(
                TimeUtil.timeFormat(mLastOrderBean.get(whichone)
                                                  .getOrder_start_time(),
                        TimeUtil.yyyy_MM_dd_HH_mm_ss));
        mOrderEndTime.setText(
                TimeUtil.timeFormat(mLastOrderBean.get(whichone)
                                                  .getOrder_end_time(),
                        TimeUtil.yyyy_MM_dd_HH_mm_ss));
        mUseCarAddress.setText(mLastOrderBean.get(whichone)
                                             .getStart_store());
        mBackCarAddress.setText(mLastOrderBean.get(whichone)
                                              .getReturn_store());
        mPhoneNumber.getPaint()
                    .setFlags(mPhoneNumber.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        presenter.initPicMore(mPicMore, mLastOrderBean.get(whichone)
                                                      .getEnd_car_img());
    }

    /**
     * The dialog is built once and reused. Its items are copied from mLastOrderBean on the first
     * open, so a list loaded later does not reach it. It does nothing until updateView(List) has
     * stored the data, because the loop reads mLastOrderBean directly.
     */
    private void showChewuType() {
        if (mLastOrderBean == null) {
            return;
        }
        if (showChewuTypeDialog == null) {
            // Built with the dialog at the bottom, full width, the given animation style and a 0.6
            // light level.
            showChewuTypeDialog = new CommonCustomDialog.Builder(this).setView(
                    R.layout.chewu_task_type_dialog)
                                                                      .setGravity(Gravity.BOTTOM)
                                                                      .setLightLev(
                                                                              0.6f)
                                                                      .setStyle(
                                                                              R.style.dialogAnimCommon)
                                                                      .setMatchWidth(true)
                                                                      .build();
            // The list view comes from the dialog's own layout, so it exists only after build().
            RecyclerView taskType =
                    (RecyclerView) showChewuTypeDialog.getView().findViewById(R.id.type_task_dialog);
            List<String> items = new ArrayList<>();
            for (int i = 0; i < mLastOrderBean.size(); i++) {
                items.add(mLastOrderBean.get(i)
                                        .getOrder_no());
            }
            ArrayRecyclerAdapter arrayRecyclerAdapter =
                    new ArrayRecyclerAdapter(this, items);
            arrayRecyclerAdapter.setListener(listener);

            taskType.setLayoutManager(
                    new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            taskType.setAdapter(arrayRecyclerAdapter);
        }
        // Runs on every open, whether the dialog was just built or reused.
        showChewuTypeDialog.show();
        mIsChewuTypeDialogShow = true;
    }

    /**
     * Dismisses only when the flag says the dialog is open, so repeated calls are harmless.
     */
    private void hideChewuTypeType() {
        if (showChewuTypeDialog != null && mIsChewuTypeDialogShow) {
            showChewuTypeDialog.dismiss();
            mIsChewuTypeDialogShow = false;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
