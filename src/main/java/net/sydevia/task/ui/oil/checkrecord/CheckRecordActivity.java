/*
 * Check-record screen. It shows the car plate and uses the oil, mileage and location passed in the
 * intent extras as input hints. It collects a parking fee and receipt photos, then submits them
 * through the presenter. confirm validates the fee and mileage and requires receipts when the fee
 * is positive before it calls commit. onActivityResult sends request 600 to BluetoothHelper. Photo
 * results are sent to the presenter, and album multi-selections are compressed first.
 * showChewuType lists CheckRecordErrBean store names in a bottom dialog, and tapping one stores
 * its id in store_id.
 */
package net.sydevia.task.ui.oil.checkrecord;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.CheckRecordErrBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.bluetooth.BluetoothHelper;
import net.sydevia.task.frame.common.helper.SoftKeyboardHelper;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.frame.widget.LastInputEditText;
import net.sydevia.task.ui.oil.ArrayRecyclerAdapter;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.MLog;

public class CheckRecordActivity extends BaseActivity<CheckRecordActivityPre> {
    /**
     * These four strings are filled from the intent extras in initView and stay empty when there
     * are none.
     */
    public String mCurrentOilString = "";
    public String mLichenString = "";
    public String mCarLocationString = "";
    public String mCarPlate = "";
    /**
     * The item listener indexes this list by adapter position. The positions line up because the
     * adapter's names are built from this list in the same order when the dialog is created.
     */
    private List<CheckRecordErrBean> checkRecordErrBeanList;
    @BindView(R.id.title)
    FNTopBar mTitle;
    @BindView(R.id.tv_car_plate)
    TextView mTvCarPlate;
    @BindView(R.id.current_oil)
    LastInputEditText mCurrentOil;
    @BindView(R.id.licheng)
    LastInputEditText mLicheng;
    @BindView(R.id.car_location)
    LastInputEditText mCarLocation;
    @BindView(R.id.input_fee)
    LastInputEditText mInputFee;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.add_parking_fee_container)
    RecyclerView mAddParkingFeeContainer;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.confirm)
    TextView mConfirm;
    private Bundle mBundle;
    private List<File> mPicList;
    /**
     * Buffers for one album selection. They are cleared at the start of each album result and then
     * refilled by the compression callbacks.
     */
    private List<Bitmap> multiBitmaps = new ArrayList<>();
    private List<File> multiFiles = new ArrayList<>();
    /**
     * onActivityResult passes photo results on only when this is 4. Any other value ignores them.
     */
    public int picFrom = 0;
    private boolean mIsChewuTypeDialogShow = false;
    /**
     * Stays -1 until a store is tapped in the dialog.
     */
    public int store_id = -1;

    private OnRecyclerItemClickListener listener = new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int pos, Object item, int type) {
            // The position refers to the dialog's adapter, whose rows follow
            // checkRecordErrBeanList.
            store_id = checkRecordErrBeanList.get(pos).getId();
            hideChewuTypeType();

        }

        @Override
        public void onItemLongClick(int pos, Object item, int type) {

        }
    };
    private CommonCustomDialog showChewuTypeDialog;

    @OnClick(R.id.cancel)
    void cancel(View v) {
        finish();
    }

    @OnClick(R.id.confirm)
    void confirm(View v) {
        String fee = mInputFee.getText().toString().trim();
        // The picture list is fetched fresh from the presenter on each confirm, so it reflects the
        // photos added so far.
        mPicList = ((CheckRecordActivityPre) presenter).getPicList();
        // An empty or all-blank fee stops the submit with a toast.
        if (TextUtils.isEmpty(fee)) {
            MToast.makeText(this, "请先填写停车费", 0).show();
            return;
        }
        float feeValue;
        // A non-numeric fee such as "abc" shows the same toast as an empty one.
        try {
            feeValue = Float.parseFloat(fee);
        } catch (NumberFormatException e) {
            MToast.makeText(this, "请先填写停车费", 0).show();
            return;
        }
        // A fee of "0" needs no receipt, but "12.5" requires at least one picture.
        if (feeValue > 0 && (mPicList == null || mPicList.size() <= 0)) {
            MToast.makeText(this, "请先添加停车小票", 0).show();
            return;
        }
        String licheng = mLicheng.getText().toString().trim();
        // Mileage is optional, but a value that is present must parse as a float. For example,
        // "12a" blocks the submit.
        if (!TextUtils.isEmpty(licheng)) {
            try {
                Float.parseFloat(licheng);
            } catch (NumberFormatException e) {
                MToast.makeText(this, "请完善信息", 0).show();
                return;
            }
        }

        // The trimmed strings are passed as typed, not as the parsed floats. mBundle is null when
        // the screen was opened without extras.
        presenter.commit(fee, mBundle
                , mCurrentOil.getText().toString().trim()
                , mLicheng.getText().toString().trim()
                , mCarLocation.getText().toString().trim());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_record);
        ButterKnife.bind(this);
        presenter = new CheckRecordActivityPre(this, ui, this);
        // The picture area and the list are set up before the extras are read, so they exist even
        // when the early return below is taken.
        presenter.initAddMorePic(mAddParkingFeeContainer);
        mTitle.initBarRightText(this, "检查记录", R.mipmap.back, "规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        presenter.initRecycler(mRecycler);
        mBundle = getIntent().getExtras();
        if (mBundle == null) {
            MLog.w(TAG, "data from BeforeDispatchActivity is null");
            // Without extras, the hints and the plate stay empty, but the screen remains usable.
            return;
        }
        //传递过来的参数
        mCurrentOilString = mBundle.getString("oil_num", "");
        // getFloat returns 0 when the key is missing, and the concatenation then gives "0.0".
        // Likewise, 1234.5 becomes "1234.5".
        mLichenString =  "" +  mBundle.getFloat("odometer", 0);
        mCarLocationString = mBundle.getString("car_address", "");
        mCarPlate = mBundle.getString("car_plate", "");

        setHint(mCurrentOil,mCurrentOilString);
        setHint(mLicheng,mLichenString);
        setHint(mCarLocation,mCarLocationString);
        mTvCarPlate.setText(mCarPlate);
    }

    private void setHint(EditText editText ,String hint){
        SpannableString ss = new SpannableString(hint);
        editText.setHint(ss);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 600 is the Bluetooth connection request. Any other code is treated as a photo
        // result.
        if (requestCode == 600) {//蓝牙连接的请求码回调
            if (resultCode == RESULT_OK) {
                // The helper is created if needed before connected() is called on the shared
                // instance.
                if (BluetoothHelper.blueToothInstance == null) {
                    BluetoothHelper.initBluetoothHelper(this);
                }
                BluetoothHelper.blueToothInstance.connected();
            } else {
                // When the connection request is not OK, the registered callback is notified, if
                // there is one.
                if (BluetoothHelper.get(this).callBackListener != null) {
                    BluetoothHelper.get(this).callBackListener.callBack();
                }
            }
        } else {
            if (resultCode == RESULT_OK) {
                switch (picFrom) {
                    case 4:
                        // Requests 5 and 6 both go to onPhotoResult and differ only in the boolean
                        // passed.
                        if (requestCode == 5) {
                            presenter.onPhotoResult(false, data, 4);
                        } else if (requestCode == 6) {
                            presenter.onPhotoResult(true, data, 4);
                        } else if (requestCode == 4) {
                            //相册多选结果
                            List<String> pathList = Album.parseResult(data);
                            if (multiBitmaps != null) {
                                multiBitmaps.clear();
                            }
                            if (multiFiles != null) {
                                multiFiles.clear();
                            }
                            for (int i = 0; i < pathList.size(); i++) {
                                File returnFile = new File(pathList.get(i));
                                // Each selected file is compressed separately, with 200 passed as
                                // the size target.
                                CameraResultUtils cameraResultUtils = new CameraResultUtils(this);
                                // The index is copied into a final variable so the anonymous
                                // callback can compare it.
                                final int finalI = i;
                                cameraResultUtils.compressPicSize(returnFile, 200, new CameraResultUtils.OnSuccessListener() {
                                    @Override
                                    public void onSuccess(File returnFiles) {
                                        //临时文件大小压缩到200并返回
                                        multiFiles.add(returnFiles);
                                        //把压缩后的文件转换成bitmap
                                        Bitmap bt = BitmapFactory.decodeFile(returnFiles.getPath());
                                        multiBitmaps.add(bt);
                                        //最后一张处理完，回调presenter
                                        if (finalI == pathList.size() - 1) {
                                            presenter.onPhotoResultMulti(multiBitmaps, multiFiles, 4);//presenter处理图片数据显示到控件
                                        }
                                    }
                                });
                            }
                        }
                        break;
                }
            }
        }
    }


    public void showChewuType(List<CheckRecordErrBean> checkRecordErrBeanList) {
        this.checkRecordErrBeanList = checkRecordErrBeanList;
        // The dialog and its adapter are built only on the first call. Later calls just show the
        // dialog again.
        if (showChewuTypeDialog == null) {
            showChewuTypeDialog = new CommonCustomDialog.Builder(CheckRecordActivity.this)
                    .setView(R.layout.check_record_dialog)
                    .setGravity(Gravity.BOTTOM)
                    .setLightLev(0.6f)
                    .setStyle(R.style.dialogAnimCommon)
                    .setMatchWidth(true)
                    .build();

            RecyclerView dialogView = (RecyclerView) showChewuTypeDialog.getView().findViewById(R.id.type_task_dialog);
            List<String> dataList = new ArrayList<>();
            for (CheckRecordErrBean bean : checkRecordErrBeanList) {
                dataList.add(bean.getStore_name());
            }

            ArrayRecyclerAdapter adapter = new ArrayRecyclerAdapter(this, dataList);
            adapter.setListener(listener);
            // The store names are listed vertically in a RecyclerView inside the dialog.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            dialogView.setLayoutManager(linearLayoutManager);
            dialogView.setAdapter(adapter);
        }

        showChewuTypeDialog.show();
        mIsChewuTypeDialogShow = true;
    }


    private void hideChewuTypeType() {
        // The flag is reset after dismissing, so a second hide does nothing until the dialog is
        // shown again.
        if (showChewuTypeDialog != null && mIsChewuTypeDialogShow) {
            showChewuTypeDialog.dismiss();
            mIsChewuTypeDialogShow = false;
        }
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
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard as the screen is destroyed.
        SoftKeyboardHelper.hideSoftKeyboard(this);
    }

    @Override
    public void initData() {

    }
}
