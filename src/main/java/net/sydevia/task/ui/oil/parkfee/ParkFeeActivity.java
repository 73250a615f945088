/*
 * Collects a parking fee, an optional car address, a fault description and receipt photos for a
 * task, then hands them on. initView reads the task and a self-take flag from the intent extras
 * and has the presenter set up the photo grid. Photo results arrive through onActivityResult and
 * go to the presenter, which keeps the file list. On confirm the fee is checked and a
 * RefreshParkFeeBean is posted on the default EventBus. The presenter then opens the car-condition
 * screen for the same task, and this activity finishes.
 */
package net.sydevia.task.ui.oil.parkfee;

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
import net.sydevia.task.data.RefreshParkFeeBean;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.frame.widget.LastInputEditText;
import net.sydevia.task.utils.CameraResultUtils;

import org.greenrobot.eventbus.EventBus;

public class ParkFeeActivity extends BaseActivity<ParkFeePre> {

    @BindView(R.id.topbar)
    FNTopBar mTopBar;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.park_fee_container)
    RelativeLayout mParkFeeContainer;
    @BindView(R.id.input_fee)
    LastInputEditText mInputFee;
    @BindView(R.id.car_address_container)
    RelativeLayout mCarAddressContainer;
    @BindView(R.id.car_address_right)
    LastInputEditText mCarAddressRight;
    @BindView(R.id.input_fault_description)
    EditText mInputFaultDescription;
    @BindView(R.id.add_parking_fee_container)
    RecyclerView mAddParkingFeeContainer;
    @BindView(R.id.line)
    View mLine;
    /**
     * Read from the "is_self_take" extra. When true, the car address row and the separator line
     * are shown.
     */
    private boolean isSelfTake;
    /**
     * Task passed in the "taskdetailbean" extra. Both the skip action and confirm hand it to
     * openCarCondition, so it must be set before either runs.
     */
    public TaskDetailBean mTaskDetailBean;
    public String stopMoney;
    public String stopAddress;
    public String fault;
    public List<File> fileList;
    /**
     * Scratch lists for one multi-select result. Each batch clears them first, and the compression
     * callbacks then fill them.
     */
    private List<Bitmap> multiBitmaps = new ArrayList<>();
    private List<File> multiFiles = new ArrayList<>();
    /**
     * onActivityResult handles results only while this equals 4, the same code the presenter
     * checks for this screen's picture grid.
     */
    public int picFrom=0;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_park_fee);
        ButterKnife.bind(this);
        // The presenter must exist before the grid setup and the click handlers below use it.
        presenter = new ParkFeePre(this, ui, this);
        presenter.initAddMorePic(mAddParkingFeeContainer);
        // The right-hand text action skips fee entry by opening the car-condition screen and
        // closing this one, but it is hidden right after setup.
        mTopBar.initBarRightText(this, "停车费", R.mipmap.back, "跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openCarCondition(true, mTaskDetailBean);
                finish();
            }
        });
        mTopBar.getTvRight().setVisibility(View.GONE);

        if (getIntent().getExtras() != null) {
            // The task must carry car info, whose address pre-fills the address field.
            mTaskDetailBean = (TaskDetailBean) getIntent().getExtras().getSerializable("taskdetailbean");
            isSelfTake = getIntent().getExtras().getBoolean("is_self_take");
            if (mTaskDetailBean != null) {
                mCarAddressRight.setText(mTaskDetailBean.getCar_info().getAddress());
            }
            mCarAddressContainer.setVisibility(isSelfTake ? View.VISIBLE : View.GONE);

            mLine.setVisibility(isSelfTake ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick(R.id.confirm)
    void confirm(View view) {
        // Each text value is trimmed. The address and description may be empty; only the fee is
        // required.
        stopMoney = mInputFee.getText().toString().trim();
        stopAddress = mCarAddressRight.getText().toString().trim();
        fault = mInputFaultDescription.getText().toString().trim();
        fileList = presenter.getFileList();
        if (!TextUtils.isEmpty(stopMoney)) {
            float fee;
            try {
                // A fee that does not parse as a float gets the same toast as an empty one.
                fee = Float.parseFloat(stopMoney);
            } catch (NumberFormatException e) {
                MToast.makeText(this, "请添加停车费", Toast.LENGTH_SHORT).show();
                return;
            }
            // A positive fee needs at least one receipt photo. For example, "12.5" with an empty
            // list is rejected, while "0" goes through without photos.
            if (fee > 0 && fileList.size() <= 0) {
                MToast.makeText(this, "请先添加停车小票", Toast.LENGTH_SHORT).show();
                return;
            }

            RefreshParkFeeBean bean = new RefreshParkFeeBean(stopMoney, stopAddress,
                    fault, fileList);
            // Subscribers on the default EventBus receive the fee, address, description and the
            // presenter's file list.
            EventBus.getDefault().post(bean);
            // The event is posted before the next screen opens and this activity finishes.
            presenter.openCarCondition(true, mTaskDetailBean);
            finish();
        } else {
            MToast.makeText(this, "请添加停车费", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void updataUI(int what, String msg, Object array) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is a camera capture, 6 a single gallery pick and 4 a multi-select. Each
        // one ends in the presenter with grid code 4.
        if (resultCode == RESULT_OK && picFrom==4) {
            if (requestCode == 5) { //相机
                presenter.onPhotoResult(false, data, 4);
            } else if (requestCode == 6) { //相册
                presenter.onPhotoResult(true, data, 4);
            } else if (requestCode == 4) { //相册多选
                // Album.parseResult yields the chosen file paths.
                List<String> pathList = Album.parseResult(data);
                if (multiBitmaps != null) {
                    multiBitmaps.clear();
                }
                if (multiFiles != null) {
                    multiFiles.clear();
                }
                for (int i = 0; i < pathList.size(); i++) {
                    File file = new File(pathList.get(i));
                    // Captured so each callback knows whether it belongs to the last path.
                    final int index = i;
                    // Each picture goes through compressPicSize, and the callback stores the
                    // resulting file and its decoded bitmap in the scratch lists.
                    new CameraResultUtils(ParkFeeActivity.this).compressPicSize(file, 200, new CameraResultUtils.OnSuccessListener() {
                        @Override
                        public void onSuccess(File file) {
                            multiFiles.add(file);
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                            multiBitmaps.add(bitmap);
                            // The presenter gets the whole batch when the callback for the last
                            // path runs. With three paths, that is the callback for index 2.
                            if (index == pathList.size() - 1) {
                                presenter.onPhotoResultMulti(multiBitmaps, multiFiles, 4);
                            }
                        }
                    });
                }
            }

        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void clickView(@NonNull View view) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
