/*
 * Screen that starts a car repair task. It shows the plate, status, remile and address from the
 * launching Intent and collects the repair site, fee type, estimated cost, repair time, fault
 * description and parking fee, then hands them to CarGoMendActivityPre for checking and upload.
 * The presenter owns the two picture grids, one for general car photos and one for parking
 * receipts. This activity only routes camera, gallery and album results to the right grid
 * according to picFrom. The repair-site list comes back from the presenter through
 * showGetMendFactory, and picking an entry writes it into mend_factory, which the confirm handler
 * then reads as the repair address.
 */
package net.sydevia.task.ui.oil.cargomend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.frame.widget.LastInputEditText;
import net.sydevia.task.ui.oil.ArrayRecyclerAdapter;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.MLog;

/**
 * The type argument gives the inherited presenter field the type CarGoMendActivityPre, so calls
 * such as presenter.sendRequest need no cast.
 */
public class CarGoMendActivity extends BaseActivity<CarGoMendActivityPre> {


    @BindView(R.id.car_go_mend_title)
    FNTopBar mCarGoMendTitle;
    @BindView(R.id.car_number)
    TextView mCarNumber;
    @BindView(R.id.state_content)
    TextView mStateContent;
    @BindView(R.id.xuhang_content)
    TextView mXuhangContent;
    @BindView(R.id.car_location_content)
    TextView mCarLocationContent;
    @BindView(R.id.mend_fee_type)
    TextView mMendFeeType;
    @BindView(R.id.input_fee_yugu)
    LastInputEditText mInputFeeYugu;
    @BindView(R.id.input_fault_description)
    EditText mInputFaultDescription;
    @BindView(R.id.add_more_pic_container)
    RecyclerView mAddMorePicContainer;
    @BindView(R.id.mend_fee_type_container)
    RelativeLayout mMendFeeTypeContainer;
    @BindView(R.id.parking_fee_right)
    LastInputEditText mParkingFeeRight;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.yugu_mend_time)
    LastInputEditText mYuguMendTime;
    /**
     * Task identifiers read from the extras in initView. Both stay 0 when the Intent carries no
     * extras, and they are still passed unchanged to sendRequest.
     */
    private int task_id = 0;
    private int task_type = 0;
    private String car_plate = "";
    /**
     * Read with getFloat and shown by string concatenation, so 12.5 appears as "12.5" and the
     * default 0 appears as "0.0".
     */
    private float remile = 0;
    private String address = "";
    /**
     * Stays null without extras. When read from the Intent it is shown through "" + state, so a
     * missing status key displays the text null.
     */
    private String state;
    @BindView(R.id.add_parking_fee_container)
    RecyclerView mAddParkingFeeContainer;
    /**
     * Scratch lists for one album pick. They are cleared at the start of each album result, filled
     * by the compression callbacks and then handed to the presenter, which copies their elements
     * into its own lists.
     */
    private List<Bitmap> multiBitmaps = new ArrayList<>();
    private List<File> multiFiles = new ArrayList<>();
    /**
     * Selects which grid a picture result goes to: 1 routes to the parking-receipt grid and 2 to
     * the general car-photo grid in the presenter, and any other value makes onActivityResult
     * ignore the result. It must hold the right value when the result arrives, because the request
     * code alone does not say which grid asked.
     */
    public int picFrom = 0;
    /**
     * Numeric repair_type derived from the fee-type label on confirm: 5, 8, or 0 when no known
     * label is shown, in which case the presenter leaves repair_type out.
     */
    private int mendFeeTypeInt = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        // ButterKnife must bind the views before the presenter receives the two RecyclerViews;
        // otherwise it would get null containers.
        setContentView(R.layout.activity_car_go_mend);
        ButterKnife.bind(this);
        presenter = new CarGoMendActivityPre(this, ui, this);
        presenter.initAddMorePic(mAddMorePicContainer);
        presenter.initAddParkFeePic(mAddParkingFeeContainer);
        mCarGoMendTitle.initBarRight(this, "维修方案", R.mipmap.back);
        // Without extras the header texts are not set, and task_id and task_type stay 0.
        if (getIntent().getExtras() != null) {
            task_id = getIntent().getExtras().getInt("task_id", 0);
            task_type = getIntent().getExtras().getInt("task_type", 0);
            car_plate = getIntent().getExtras().getString("car_plate");
            state = getIntent().getExtras().getString("status");
            remile = getIntent().getExtras().getFloat("remile", 0);
            address = getIntent().getExtras().getString("address");
            mCarNumber.setText(car_plate);
            mStateContent.setText("" + state);
            mXuhangContent.setText("" + remile);
            mCarLocationContent.setText(address);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are dropped. Request code 5 passes fromCamera false and 6 passes true to
        // the presenter's single-picture path, while 4 is an album multi-select. The two picFrom
        // branches differ only in the grid number they pass on.
        if (resultCode == Activity.RESULT_OK) {
            switch (picFrom) {
                case 1:
                    switch (requestCode) {
                        case 5:
                            presenter.onPhotoResult(false, data, picFrom);
                            break;
                        case 6:
                            presenter.onPhotoResult(true, data, picFrom);
                            break;
                        case 4:
                            List<String> pathList = Album.parseResult(data);
                            // Clearing here keeps the previous album pick from being sent again.
                            // The presenter has already copied the old elements, so its grids are
                            // not affected.
                            if (multiBitmaps != null)
                                multiBitmaps.clear();
                            if (multiFiles != null)
                                multiFiles.clear();
                            // Each path is compressed with a limit of 200 through its own
                            // callback. An empty path list starts no compression and so never
                            // calls the presenter.
                            for (int i = 0; i < pathList.size(); i++) {
                                File fileOld = new File(pathList.get(i));
                                // Copy of the loop index that the anonymous listener can capture;
                                // it lets the listener recognise the callback for the last path.
                                int finalI = i;
                                new CameraResultUtils(this).compressPicSize(fileOld, 200, new CameraResultUtils.OnSuccessListener() {
                                    @Override
                                    public void onSuccess(File file) {
                                        multiFiles.add(file);
                                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                                        multiBitmaps.add(bitmap);
                                        // hand the batch over once the last picture is compressed
                                        if (finalI == pathList.size() - 1) {
                                            presenter.onPhotoResultMulti(multiBitmaps, multiFiles, 1);
                                        }
                                    }
                                });
                            }
                            break;
                        default:
                    }
                    break;
                // Same flow as branch 1, but the results go to the general car-photo grid
                // (presenter case 2).
                case 2:
                    switch (requestCode) {
                        case 5:
                            presenter.onPhotoResult(false, data, picFrom);
                            break;
                        case 6:
                            presenter.onPhotoResult(true, data, picFrom);
                            break;
                        case 4:
                            List<String> pathList = Album.parseResult(data);
                            if (multiBitmaps != null)
                                multiBitmaps.clear();
                            if (multiFiles != null)
                                multiFiles.clear();
                            for (int i = 0; i < pathList.size(); i++) {
                                File fileOld = new File(pathList.get(i));
                                int finalI = i;
                                new CameraResultUtils(this).compressPicSize(fileOld, 200, new CameraResultUtils.OnSuccessListener() {
                                    @Override
                                    public void onSuccess(File file) {
                                        multiFiles.add(file);
                                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                                        multiBitmaps.add(bitmap);
                                        // hand the batch over once the last picture is compressed
                                        if (finalI == pathList.size() - 1) {
                                            presenter.onPhotoResultMulti(multiBitmaps, multiFiles, 2);
                                        }
                                    }
                                });
                            }
                            break;
                        default:
                    }
                    break;
            }
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Left empty; the presenter reaches this screen through direct calls such as
     * showGetMendFactory instead.
     */
    @Override
    public void updataUI(int what, String method, Object ob) {

    }

    @Override
    public void clickView(@NonNull View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            // Confirm reads the whole form but requires only the repair site, fault description
            // and time. The estimated cost may be empty, and the parking fee is checked by the
            // presenter.
            case R.id.confirm:
                String mend_type = mMendFeeType.getText().toString().trim();
                String yugu_cost = mInputFeeYugu.getText().toString().trim();
                String address = mend_factory.getText().toString().trim();
                String fault_description = mInputFaultDescription.getText().toString().trim();
                String mend_time = mYuguMendTime.getText().toString().trim();
                String parking_fee_right = mParkingFeeRight.getText().toString().trim();
                if (TextUtils.isEmpty(address) || TextUtils.isEmpty(fault_description) || TextUtils.isEmpty(mend_time)) {
                    MToast.makeText(this, "请完善信息", 0).show();
                    return;
                }
                // The labels must match, character for character, the strings the presenter's
                // pay-type dialog writes into mMendFeeType. For example, choosing the second
                // option gives 8, while a label never set by the dialog gives 0.
                if (mend_type.equals("无费用维修（保险/质保/已赔付等）")) {
                    mendFeeTypeInt = 5;
                } else if (mend_type.equals("自费维修（盒子问题/未赔付问题）")) {
                    mendFeeTypeInt = 8;
                } else {
                    mendFeeTypeInt = 0;
                }

                presenter.sendRequest(task_id, task_type, mendFeeTypeInt, address, fault_description, yugu_cost, mend_time, parking_fee_right);
                break;
            // The label is made visible first because the dialog writes the chosen option into it.
            case R.id.mend_fee_type_container:
                if (mMendFeeType.getVisibility() != View.VISIBLE) {
                    mMendFeeType.setVisibility(View.VISIBLE);
                }
                presenter.showPayType(mMendFeeType);
                break;
            // Needs the logged-in user's city. When any link of the User chain is null the tap
            // does nothing, and 3 is passed to the factory request as the type.
            case R.id.mend_factory:
                if (User.get() != null && User.get().getUserDataBean() != null && User.get().getUserDataBean().getUser() != null) {
                    String city = User.get().getUserDataBean().getUser().getCity();
                    presenter.getMendFactoryRequest(city, 3);
                }
                break;
            default:
        }
    }

    /**
     * Holds the chosen repair site: it is set by the dialog listener and read as the repair
     * address on confirm.
     */
    @BindView(R.id.mend_factory)
    public TextView mend_factory;


    /**
     * Repair-site dialog, built on the first showGetMendFactory call and reused afterwards. The
     * flag records whether it is open, so hideGetMendFactory dismisses only a shown dialog.
     */
    private CommonCustomDialog showChewuTypeDialog;
    private boolean mIsChewuTypeDialogShow = false;

    /**
     * Attached to the repair-site adapter. A tap on a String entry copies it into mend_factory and
     * closes the dialog; other item types are only logged.
     */
    private OnRecyclerItemClickListener listener = new OnRecyclerItemClickListener() {

        @Override
        public void onItemClick(int position, Object o, int type) {
            if (o instanceof String) {
                mend_factory.setText((String) o);
                hideGetMendFactory();
            } else {
                MLog.w("o is not String");
            }
        }

        @Override
        public void onItemLongClick(int position, Object o, int type) {

        }
    };

    public void showGetMendFactory(List<String> infos) {
        // The list is attached only when the dialog is first built. Entries passed on later calls
        // are not applied, so the first list keeps showing, and a null list on the first call
        // leaves the dialog with no adapter.
        if (showChewuTypeDialog == null) {
            CommonCustomDialog.Builder builder = new CommonCustomDialog.Builder(this);
            showChewuTypeDialog = builder
                    .setView(R.layout.chewu_task_type_dialog)
                    .setGravity(Gravity.BOTTOM)
                    .setLightLev(0.6f)
                    .setStyle(R.style.dialogAnimCommon)
                    .setMatchWidth(true)
                    .build();
            RecyclerView type_task_dialog = (RecyclerView) showChewuTypeDialog.getView().findViewById(R.id.type_task_dialog);
            if (infos != null) {
                ArrayRecyclerAdapter adapter = new ArrayRecyclerAdapter(this, infos);
                adapter.setListener(listener);
                type_task_dialog.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                type_task_dialog.setAdapter(adapter);
            }
        }
        // Reached on every call, so each factory request reopens the same dialog.
        showChewuTypeDialog.show();
        mIsChewuTypeDialogShow = true;
    }

    private void hideGetMendFactory() {
        // Resets the flag after dismissing, so a later hide call does nothing until the dialog is
        // shown again.
        if (showChewuTypeDialog != null && mIsChewuTypeDialogShow) {
            showChewuTypeDialog.dismiss();
            mIsChewuTypeDialogShow = false;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


}
