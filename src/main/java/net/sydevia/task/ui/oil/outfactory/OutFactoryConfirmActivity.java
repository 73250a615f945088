/*
 * Screen for confirming that a vehicle leaves the repair shop. initView binds the views, creates
 * OutFactoryConfirmPre and its photo grid, and then fills the read-only fields from the launching
 * Intent's extras. Photo results come back through onActivityResult: single pictures go to the
 * presenter's onPhotoResult, while a multi-select batch is compressed here and handed over through
 * onPhotoResultMulti. The confirm button reads the fault text and the fee, checks that the grid
 * holds at least one photo, and lets the presenter send the request with the stored task_id and
 * task_type.
 */
package net.sydevia.task.ui.oil.outfactory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.utils.CameraResultUtils;

public class OutFactoryConfirmActivity extends BaseActivity<OutFactoryConfirmPre> {
    @BindView(R.id.out_factory_title)
    FNTopBar mOutFactoryTitle;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.input_car_number)
    TextView mInputCarNumber;
    @BindView(R.id.state_content)
    TextView mStateContent;
    @BindView(R.id.xuhang_content)
    TextView mXuhangContent;
    @BindView(R.id.car_location_content)
    TextView mLocationContent;
    @BindView(R.id.fault)
    TextView mFault;
    @BindView(R.id.input_real_fault)
    EditText mInputRealFault;
    @BindView(R.id.input_fee)
    EditText mInputFee;
    @BindView(R.id.fee_yugu)
    TextView mFeeYugu;
    @BindView(R.id.add_more_pic_container)
    RecyclerView mAddMorePicContainer;


    /**
     * These are filled from the Intent extras in initView and stay at their defaults when the
     * Intent has no extras; task_id and task_type are used only as arguments to sendRequest.
     */
    private int task_id = 0;
    private int task_type = 0;
    private String car_plate = "";
    private int state = 0;
    private float remile = 0;
    private float feeYugu;
    private String address = "";
    private String faultDescription;

    /**
     * Scratch lists for one multi-select batch, filled by the compression callbacks and then
     * passed to the presenter.
     */
    private List<Bitmap> multiBitmaps = new ArrayList<>();
    private List<File> multiFiles = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_out_factory_confirm);
        ButterKnife.bind(this);
        // The activity serves as both the context and the owning activity. initAddMorePic must run
        // before any photo result arrives, because onPhotoResult uses the adapter that it creates.
        presenter = new OutFactoryConfirmPre(this, ui, this);
        ((OutFactoryConfirmPre) presenter).initAddMorePic(mAddMorePicContainer);
        mOutFactoryTitle.initBarRight(this, "车辆出厂", R.mipmap.back);
        if (getIntent().getExtras() != null) {
            task_id = getIntent().getExtras().getInt("task_id", 0);
            task_type = getIntent().getExtras().getInt("task_type", 0);
            car_plate = getIntent().getExtras().getString("car_plate");
            state = getIntent().getExtras().getInt("status", 0);
            remile = getIntent().getExtras().getFloat("remile", 0);
            address = getIntent().getExtras().getString("address");
            faultDescription = getIntent().getExtras().getString("repair_content", "");
            feeYugu = getIntent().getExtras().getFloat("repair_amount", 0);
            mInputCarNumber.setText(car_plate);
            mStateContent.setText(state + "");
            // Floats become text by string concatenation, so a missing remile shows as "0.0" and
            // 12.5 shows as "12.5".
            mXuhangContent.setText(remile + "");
            mLocationContent.setText(address);
            mFeeYugu.setText(feeYugu + "");
            mFault.setText(faultDescription);
            // Replaces the numeric status written above with the label that
            // StringHelper.getCarStatus returns for it.
            mStateContent.setText(StringHelper.getCarStatus(state));
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void updataUI(int what, String msg, Object obj) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored. Request code 5 passes false and 6 passes
        // true as the presenter's isCamera flag, while 4 carries a list of picked paths.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5) {
                presenter.onPhotoResult(false, data);
            } else if (requestCode == 6) {
                presenter.onPhotoResult(true, data);
            } else if (requestCode == 4) {
                List<String> pathList = Album.parseResult(data);
                //清空所有
                if (multiBitmaps != null) {
                    // Emptying the lists means only this batch reaches the presenter; pictures
                    // added earlier stay in the grid, since the presenter copies the elements with
                    // addAll.
                    multiBitmaps.clear();
                }
                if (multiFiles != null) {
                    multiFiles.clear();
                }
                for (int i = 0; i < pathList.size(); i++) {
                    Log.i("youzhao11", pathList.get(i));
                    File file = new File(pathList.get(i));
                    final int finalI = i;
                    // Each file is compressed through CameraResultUtils with the value 200. finalI
                    // keeps a fixed copy of the loop index, because the listener runs later.
                    new CameraResultUtils(this).compressPicSize(file, 200, new CameraResultUtils.OnSuccessListener() {
                        @Override
                        public void onSuccess(File file) {
                            multiFiles.add(file);
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                            multiBitmaps.add(bitmap);
                            // The handoff fires in the callback for the last path's index: with
                            // three paths it happens in the callback for index 2 and passes
                            // whatever files have been added by then.
                            if (finalI == (pathList.size() - 1)) {
                                ((OutFactoryConfirmPre) presenter).onPhotoResultMulti(multiBitmaps, multiFiles);
                            }
                        }
                    });

                }
            }
        }
    }


    @Override
    public void clickView(@NonNull View view) {
        switch (view.getId()) {
            case R.id.confirm:
                String fee = mInputFee.getText().toString().trim();
                String fault = mInputRealFault.getText().toString().trim();
                List<Bitmap> list = ((OutFactoryConfirmPre) presenter).getmDatas();
                // mDatas always holds the add-picture placeholder, so a size of 1 means no photo
                // has been taken; with one photo the size is 2 and the check passes.
                if (TextUtils.isEmpty(fee) || TextUtils.isEmpty(fault) || list.size() <= 1) {
                    MToast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                } else {
                    // sendRequest checks its own file list again and shows a toast instead of
                    // sending when that list is empty.
                    presenter.sendRequest(task_id, task_type, fault, fee);
                }
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
