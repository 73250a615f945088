/*
 * Shows the previous parking-fee submission for one task and, when it was sent back, lets the user
 * fix the fee and invoice photos and submit again. initView reads task_id and task_type from the
 * launching intent and asks HistoryParkFeePre for the history record. The presenter then calls
 * updateViewHistory, which picks one of two panels from the verify status. Photos picked from the
 * camera or album come back through onActivityResult and go to the presenter. Resubmit checks the
 * fee text and the presenter's invoice files before the presenter sends them.
 */
package net.sydevia.task.ui.oil.historyparkfee;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.TaskHistoryDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.TimeUtil;

public class HistoryParkFeeActivity extends BaseActivity<HistoryParkFeePre> {

    /**
     * Both ids default to 0 when the intent has no extras or lacks the key, and are passed
     * unchanged to the history request and to resubmit.
     */
    private int task_id = 0;
    private int task_type = 0;
    /**
     * Filled from the history bean and handed to the presenter to build the invoice image list of
     * whichever panel is shown.
     */
    private List<String> invoice_imgs;  //发票图片地址集合
    private List<String> mMorepicUrls = new ArrayList<>();
    /**
     * Shared by all album callbacks of one pick; cleared at the start of each multi-select result
     * so an earlier pick is not sent again.
     */
    private List<Bitmap> multiBitmaps = new ArrayList<>();
    private List<File> multiFiles = new ArrayList<>();

    /**
     * Refreshed from the presenter on every Resubmit click, so it reflects the photos the
     * presenter holds at that moment.
     */
    private List<File> mFromParkFeeFiles;
    private TaskHistoryDetailBean mHistoryBean;


    @Override
    public void initView(Bundle bundle) {
        setContentView(R.layout.activity_history_park_fee);
        ButterKnife.bind(this);
        mTopbar.initBar(this, "停车费记录");
        // The presenter is created before the extras check, so it exists even when loading stops
        // early.
        presenter = new HistoryParkFeePre(this, ui, this);
        Bundle bundle1 = getIntent().getExtras();
        // Without extras no request is made and the screen keeps its empty layout.
        if (bundle1 == null) {
            MToast.makeText(this, "获取数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        task_id = bundle1.getInt("task_id", 0);
        task_type = bundle1.getInt("task_type", 0);
        presenter.sendRequestHistory(task_type, task_id);
    }

//点击事件
    @OnClick(R.id.tv_resubmit)
    void Resubmit(View view) {
        // Trimmed, so a fee of only spaces counts as empty and is rejected.
        String parkFeeNum = mEdParkFeeResubmit.getText().toString().trim();
        mFromParkFeeFiles = presenter.getmFromParkFeeFiles();
        if (TextUtils.isEmpty(parkFeeNum)) {
            MToast.makeText(HistoryParkFeeActivity.this, "请完善停车费信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // The fee is checked first, so with both missing only the fee message shows; a null or
        // empty file list blocks submission.
        if (mFromParkFeeFiles == null || mFromParkFeeFiles.size() <= 0) {
            MToast.makeText(HistoryParkFeeActivity.this, "请完善停车发票信息", Toast.LENGTH_SHORT).show();
            return;
        }
        //提交数据
        presenter.resubmit(task_id,task_type,parkFeeNum);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updataUI(int code, String msg, Object object) {

    }

    @Override
    public void clickView(@NonNull View view) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    //回显上一次提交信息
    public void updateViewHistory(TaskHistoryDetailBean historyBean) {
        if (historyBean != null) {
            this.mHistoryBean = historyBean;
            mTvTaskNum.setText(mHistoryBean.getFrom_task_id() + "");
            mTvTaskName.setText(StringHelper.getReasonType(mHistoryBean.getFrom_task_type()));
            invoice_imgs = mHistoryBean.getInvoice_img();
            if (mHistoryBean.getVerify_status() == 2) {
                //被打回
                showResubmit();
                //停车费填充
                mEdParkFeeResubmit.setText(mHistoryBean.getStop_price() + "");
                //发票图片处理
                presenter.initAddMoreResubmit(mRvParkFeeContainerResubmit, invoice_imgs);
                //退回时间及原因
                mTvBackTimeResubmit.setText(TimeUtil.timeFormat(mHistoryBean.getVerify_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
                mTvBackReasonResubmit.setText(mHistoryBean.getVerify_memo());
                //提交时间
                mTvSubmitTimeResubmit.setText(TimeUtil.timeFormat(mHistoryBean.getSubmit_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            } else {
                showNormal();
                // A submit time of 0 hides the submit-time row and its divider, though the
                // formatted text is still set on the hidden view.
                if (mHistoryBean.getSubmit_time() == 0) {
                    mRlSubmitTimeNormal.setVisibility(View.GONE);
                    mLineSubmitTime.setVisibility(View.GONE);
                } else {
                    mRlSubmitTimeNormal.setVisibility(View.VISIBLE);
                    mLineSubmitTime.setVisibility(View.VISIBLE);
                }
                mTvSubmitTimeNormal.setText(TimeUtil.timeFormat(mHistoryBean.getSubmit_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
                //发票照片
                presenter.initAddMoreNormal(mRvParkFeeContainerNormal, invoice_imgs);
                //停车费
                mTvParkFeeNormal.setText(mHistoryBean.getStop_price() + "");
            }
        }
    }

    //不被打回时的显示
    private void showNormal() {
        // Each show method makes exactly one content panel visible, and the resubmit button
        // appears only in the sent-back mode.
        mTvResubmit.setVisibility(View.GONE);
        mLLContentNormal.setVisibility(View.VISIBLE);
        mLLContentResubmit.setVisibility(View.GONE);
    }

    //被打回时的显示
    private void showResubmit() {
        mTvResubmit.setVisibility(View.VISIBLE);
        mLLContentNormal.setVisibility(View.GONE);
        mLLContentResubmit.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5:
                    // Codes 5 and 6 both go to onPhotoResult and differ only in the boolean flag;
                    // the album multi-select uses code 4.
                    presenter.onPhotoResult(false, data, 1);
                    break;
                case 6:
                    presenter.onPhotoResult(true, data, 1);
                    break;
                case 4: // 相册多选
                    ArrayList<String> pathList = Album.parseResult(data);
                    if (multiBitmaps != null) {
                        multiBitmaps.clear();
                    }
                    if (multiFiles != null) {
                        multiFiles.clear();
                    }
                    // Each picked path is compressed with a limit of 200 and collected in its
                    // callback. The presenter receives both lists when the callback for the last
                    // path index runs. An empty selection never calls the presenter.
                    for (int i = 0; i < pathList.size(); i++) {
                        File pickFile = new File(pathList.get(i));
                        // 压缩
                        int finalI = i;
                        // finalI is copied so the anonymous callback can compare this path's index
                        // against the last index.
                        new CameraResultUtils(this).compressPicSize(pickFile, 200, new CameraResultUtils.OnSuccessListener() {
                            @Override
                            public void onSuccess(File file) {
                                multiFiles.add(file);
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                                multiBitmaps.add(bitmap);
                                if (finalI == pathList.size() - 1) {
                                    presenter.onPhotoResultMulti(multiBitmaps, multiFiles, 1);
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * These fields are filled by the binding class after setContentView. They stay null until then
     * and again after unbind.
     */
    @BindView(R.id.topbar)FNTopBar mTopbar;
    //重新提交
    @BindView(R.id.tv_resubmit)TextView mTvResubmit;
    @BindView(R.id.tv_task_name)TextView mTvTaskName;
    @BindView(R.id.tv_task_num)TextView mTvTaskNum;

    @BindView(R.id.ll_content_normal)LinearLayout mLLContentNormal;
    @BindView(R.id.tv_park_fee_normal)TextView mTvParkFeeNormal;
    @BindView(R.id.rv_park_fee_container_normal)RecyclerView mRvParkFeeContainerNormal;
    @BindView(R.id.rl_submit_time_normal)RelativeLayout mRlSubmitTimeNormal;
    @BindView(R.id.line_submit_time)View mLineSubmitTime;
    @BindView(R.id.tv_submit_time_normal)TextView mTvSubmitTimeNormal;

    @BindView(R.id.ll_content_resubmit)LinearLayout mLLContentResubmit;
    @BindView(R.id.ed_park_fee_resubmit)EditText mEdParkFeeResubmit;
    @BindView(R.id.rv_park_fee_container_resubmit)RecyclerView mRvParkFeeContainerResubmit;
    @BindView(R.id.tv_back_time_resubmit)TextView mTvBackTimeResubmit;
    @BindView(R.id.tv_back_reason_resubmit)TextView mTvBackReasonResubmit;
    @BindView(R.id.tv_submit_time_resubmit)TextView mTvSubmitTimeResubmit;
}
