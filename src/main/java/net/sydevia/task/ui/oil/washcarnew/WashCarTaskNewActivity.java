/*
 * Runs the screen that records a car wash in two stages. The first stage takes before-wash photos
 * and offers a no-wash or a start choice. The second takes the place, fee and after-wash photos
 * and offers a finish action. initView reads the task and car ids from the launching extras and
 * picks the stage. WashCarTaskNewPre handles photo results and all requests and holds the bitmaps
 * and files that this class checks before each request. Going back asks for confirmation only
 * while after-wash files are pending.
 */
package net.sydevia.task.ui.oil.washcarnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.helper.DialogHelper;

public class WashCarTaskNewActivity extends BaseActivity<WashCarTaskNewPre> {

    @BindView(R.id.base_title_content)
    TextView mBaseTitleContent;
    @BindView(R.id.ll_container_two)
    LinearLayout mLLContainerTwo;
    @BindView(R.id.tv_no_need_wash)
    TextView mTvNoNeedWash;
    @BindView(R.id.tv_begin_wash_car)
    TextView mTvBeginWashCar;
    @BindView(R.id.bottom_alone)
    TextView mBottomAlone;
    @BindView(R.id.ll_before_wash_container)
    LinearLayout mLLBeforeWashContainer;
    @BindView(R.id.before_wash_car_recyclerview)
    RecyclerView mBeforeWashCarRecyclerview;
    @BindView(R.id.ll_after_wash_container)
    LinearLayout mLLAfterWashContainer;
    @BindView(R.id.before_wash_car_finish_recyclerview)
    public RecyclerView mBeforeWashCarFinishRecyclerview;
    @BindView(R.id.input_wash_car_place)
    EditText mInputWashCarPlace;
    @BindView(R.id.input_wash_car_fee)
    EditText mInputWashCarFee;
    @BindView(R.id.after_wash_car_recyclerview)
    RecyclerView mAfterWashCarRecyclerview;


    private CommonCustomDialog mDeleteLabelDialog, mFinishDialog;
    /**
     * Each of these ids is 0 when the extras lack its key, because Bundle.getInt returns 0 for a
     * missing entry.
     */
    private int task_id, task_type, car_id;
    /**
     * A nonzero value, together with saved photo paths, selects the after-wash stage in initView;
     * the value is also sent with the finish request.
     */
    public int loading_clean_id = 0;
    private List<String> loading_clean_img_paths;//洗车已完成照片
    private String car_place, car_plate;
    /**
     * Holds the before and after photo lists, in that order, for initAddMorePic.
     */
    private List<RecyclerView> mRecyclerViews = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task_car_wash_new);
        ButterKnife.bind(this);
        mBaseTitleContent.setText(R.string.wash_car_task);
        mRecyclerViews.add(mBeforeWashCarRecyclerview);
        mRecyclerViews.add(mAfterWashCarRecyclerview);
        // The presenter must exist before initAddMorePic and before any click handler runs, since
        // every handler casts and calls it.
        presenter = new WashCarTaskNewPre(this, ui, this);
        ((WashCarTaskNewPre) presenter).initAddMorePic(mRecyclerViews);
        Bundle bundle = getIntent().getExtras();
        // Without extras neither stage method runs, so the containers keep the visibility set in
        // the layout.
        if(bundle!=null){
            task_id = bundle.getInt("task_id");
            task_type = bundle.getInt("task_type");
            car_id = bundle.getInt("car_id");
            loading_clean_id = bundle.getInt("loading_clean_id");
            loading_clean_img_paths = bundle.getStringArrayList("loading_clean_img_paths");
            car_place = bundle.getString("car_place","");
            car_plate = bundle.getString("car_plate","");
            // This replaces the title set from the string resource; with no car_plate the text
            // ends in empty parentheses.
            mBaseTitleContent.setText("洗车记录"+"("+car_plate+")");
            // Example: loading_clean_id 12 with one saved path opens the after-wash stage, shows
            // that path in the finish list and fills the place field. An id of 0, or an empty or
            // absent list, falls back to the before-wash stage.
            if(loading_clean_id!=0&&loading_clean_img_paths!=null&&loading_clean_img_paths.size()>0){
                showAfterWash();
                ((WashCarTaskNewPre) presenter).showBeforePic(mBeforeWashCarFinishRecyclerview,  loading_clean_img_paths,null);
                mInputWashCarPlace.setText(car_place);
            }else{
                showBeforeWash();
            }
        }

    }

    /**
     * onActivityResult reads this to choose which value it passes to the presenter; only 1 and 2
     * are handled.
     */
    public int picFrom = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, request codes other than 5, and a picFrom outside 1 and 2 are all
        // dropped without calling the presenter.
        if (resultCode == Activity.RESULT_OK) {
            switch (picFrom) {
                case 1:
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data, 1);
                    }
                    break;
                case 2:
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data, 2);
                    }
                    break;
            }
        }
    }


    /**
     * 点击底部悬浮栏  无需洗车
     */
    @OnClick(R.id.tv_no_need_wash)
    void noNeedWash() {
        // A null list, or one holding at most one bitmap, counts as incomplete and stops the
        // request with a toast.
        List<Bitmap> mBeforeBitmaps = ((WashCarTaskNewPre) presenter).getBeforeBitmaps();

        if ((mBeforeBitmaps == null || mBeforeBitmaps.size() <= 1)) {
            MToast.makeText(this, "请完善任务信息", Toast.LENGTH_SHORT).show();
            return;
        }
        presenter.sendRequestNewNoNeed(task_id, task_type, car_id, 4, "start_img[]");
    }

    /**
     * 点击底部悬浮栏  开始洗车
     */
    @OnClick(R.id.tv_begin_wash_car)
    void beginWashCar() {
        // Applies the same guard as noNeedWash before the start request.
        List<Bitmap> mBeforeBitmaps = ((WashCarTaskNewPre) presenter).getBeforeBitmaps();
        if ((mBeforeBitmaps == null || mBeforeBitmaps.size() <= 1)) {
            MToast.makeText(this, "请完善任务信息", Toast.LENGTH_SHORT).show();
            return;
        }
        presenter.sendRequestNewBeginWash(task_id, task_type, car_id, "start_img[]");
    }

    /**
     * 点击底部悬浮栏  完成洗车
     */
    @OnClick(R.id.bottom_alone)
    void finishWashCar() {
        finishWash();
    }

    /**
     * The title back arrow and the system back key follow the same rule: pending after-wash files
     * trigger a confirmation, and otherwise the screen closes.
     */
    @OnClick(R.id.base_title_left)
    void onBaseTitleLeft(View view) {
        if (((WashCarTaskNewPre) presenter).getmFromAfterFiles() != null && ((WashCarTaskNewPre) presenter).getmFromAfterFiles().size() > 0) {
            showBackDialog("当前记录未完成，是否继续完成？");
        } else {
            finish();
        }
    }

    /**
     * The two stage methods set the same four views in opposite ways, so only one stage's
     * container and bottom controls are visible.
     */
    public void showBeforeWash() {
        mLLContainerTwo.setVisibility(View.VISIBLE);
        mBottomAlone.setVisibility(View.GONE);
        mLLBeforeWashContainer.setVisibility(View.VISIBLE);
        mLLAfterWashContainer.setVisibility(View.GONE);
    }

    public void showAfterWash() {
        mLLContainerTwo.setVisibility(View.GONE);
        mBottomAlone.setVisibility(View.VISIBLE);
        mLLBeforeWashContainer.setVisibility(View.GONE);
        mLLAfterWashContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (((WashCarTaskNewPre) presenter).getmFromAfterFiles() != null && ((WashCarTaskNewPre) presenter).getmFromAfterFiles().size() > 0) {
            showBackDialog("当前记录未完成，是否继续完成？");
        } else {
            finish();
        }
    }

    private void showBackDialog(String content) {
        // The callback relies on mDeleteLabelDialog holding this call's return value when it runs.
        mDeleteLabelDialog = DialogHelper.Companion.showCommonDialog(this, "提示", content, "取消", "确认", new BooleanCallback() {
            @Override
            public void onSuccess(boolean what) {
                // A false choice finishes the activity; with either choice the dialog is then
                // dismissed if still showing.
                if (!what) {
                    finish();
                }
                if (mDeleteLabelDialog.isShowing()) {
                    mDeleteLabelDialog.dismiss();
                }
            }
        });
    }

    /**
     * 完成洗车
     */
    private void finishWash() {
        // Inputs are trimmed, so text that is only whitespace fails the emptiness checks below.
        // The checks run in the order place, fee, photos and stop at the first failure.
        final String mWashCarPlace = mInputWashCarPlace.getText().toString().trim();
        final String mWashCarFee = mInputWashCarFee.getText().toString().trim();
        List<File> mFromAfterFiles = ((WashCarTaskNewPre) presenter).getmFromAfterFiles();
        if (TextUtils.isEmpty(mWashCarPlace)) {
            MToast.makeText(this, "请完善洗车地点信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mWashCarFee)) {
            MToast.makeText(this, "请完善洗车费用信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mFromAfterFiles.size() <= 0) {
            MToast.makeText(this, "请完善洗车后照片信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // The validated values are captured as final locals, so the callback sends the text as it
        // was when finish was tapped, even if the fields change while the dialog is open.
        mFinishDialog = DialogHelper.Companion.showCommonDialog(this, "提示", "确定完成洗车记录？", "取消", "确认", new BooleanCallback() {
            @Override
            public void onSuccess(boolean what) {
                if (what) {
                    // The finish request is sent only if the dialog is still showing at
                    // confirmation, and only after it is dismissed.
                    if (mFinishDialog.isShowing()) {
                        mFinishDialog.dismiss();
                        presenter.sendRequestNewFinishWash(task_id, task_type, car_id, mWashCarPlace, mWashCarFee, 3, "end_img[]",loading_clean_id);
                    }
                } else {
                    if (mFinishDialog.isShowing()) {
                        mFinishDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void clickView(@NonNull View view) {

    }

    @Override
    public void updataUI(int responseCode, String url, Object data) {

    }
}
