/*
 * Runs a two-phase refuelling record screen. In the first phase the user photographs the dashboard
 * and starts the record. In the second phase the user enters fuel amount, total price, payment
 * method, oil-card digits and a note, adds dashboard, pump/plate and receipt photos, and then
 * saves a draft or finishes. Intent extras supply the task and car ids and choose the phase.
 * Camera and album results arrive in onActivityResult, are routed by picFrom to the presenter, and
 * the presenter calls takePicResult back to refresh the views. Before submitting, the file lists
 * and field texts are pulled from the presenter and the views by getRequestData, checked, and
 * passed to sendRequest.
 */
package net.sydevia.task.ui.oil.addoilnew;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.data.UserCenterBean;
import net.sydevia.task.data.UserDataBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.helper.DialogHelper;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.frame.widget.LastInputEditText;
import net.sydevia.task.ui.oil.ArrayRecyclerAdapter;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.ui.oil.ScanPhotoAdapter;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.MLog;
import net.sydevia.task.utils.PrefUtils;

/**
 * 新的加油页面
 */
public class AddOilTaskNewActivity extends BaseActivity<AddOilTaskNewPre> {
    @BindView(R.id.tv_begin_add_oil)
    TextView mTvBeginAddOil;
    @BindView(R.id.tv_finish_add_oil)
    TextView mTvFinishAddOil;
    @BindView(R.id.iv_before_add_oil_pic)
    ImageView mIvBeforeAddOilPic;
    @BindView(R.id.iv_after_add_oil_pic)
    ImageView mIvAfterAddOilPic;
    @BindView(R.id.iv_finish_before_add_oil_pic)
    ImageView mIvFinishBeforeAddOilPic;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.topBar)
    FNTopBar mTopbar;
    @BindView(R.id.ed_after_add_oil)
    LastInputEditText mEdAfterAddOil;
    @BindView(R.id.ed_oil_fee)
    LastInputEditText mEdOilFee;
    @BindView(R.id.tv_pay_type)
    TextView mTvPayType;
    @BindView(R.id.iv_before_delete)
    ImageView mIvBeforeDelete;
    @BindView(R.id.iv_after_delete)
    ImageView mIvAfterDelete;
    @BindView(R.id.after_add_oil_left)
    public TextView mAfterAddOilLeft;
    @BindView(R.id.tv_temp)
    TextView mTvTemp;
    @BindView(R.id.ll_container_two)
    LinearLayout mLLContainerTwo;
    @BindView(R.id.ll_before_add_oil_container)
    LinearLayout mLLBeforeAddOilContainer;
    @BindView(R.id.ll_after_finish_add_oil_container)
    LinearLayout mLLAfterFinishAddOilContainer;
    @BindView(R.id.fee_add_more_pic_container)
    RecyclerView mFeeAddMorePicContainer;
    @BindView(R.id.tv_input_after_four)
    TextView mTvInputAfterFour;
    @BindView(R.id.tv_oil_station)
    TextView mTvOilStation;
    @BindView(R.id.rl_oil_station_container)
    RelativeLayout mRlOilStationContainer;
    @BindView(R.id.rl_oil_number_container)
    RelativeLayout mRlOilNumberContainer;
    @BindView(R.id.oil_number_line)
    View mOilNumberLine;
    @BindView(R.id.oil_station_line)
    View mOilStationLine;
    @BindView(R.id.ed_note_content_out)
    EditText mEdNoteContentOut;
    @BindView(R.id.gun_add_more_pic_container)
    RecyclerView mGunAddMorePicContainer;
    @BindView(R.id.gun_add_more_pic_container_only_show)
    RecyclerView mGunAddMorePicContainerOnlyShow;
    /**
     * Station names kept in the same order as the card numbers shown in the card dialog, so a
     * clicked position indexes both lists. They are refilled by selectOilNumber.
     */
    private List<String> oilStations = new ArrayList<>();
    private boolean mIsOilCardDialogShow = false;

    /**
     * A click copies the clicked card number into the last-four field and the station at the same
     * index into the station field, then closes the dialog. Example: tapping position 1 shows the
     * second card and the second station.
     */
    private OnRecyclerItemClickListener listener = new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int position, Object o, int type) {
            if (o instanceof String) {
                mTvInputAfterFour.setText((String) o);
                mTvOilStation.setText(oilStations == null ? "" : oilStations.get(position));
                hideOilCardList();
            } else {
                MLog.w("o is not String");
            }
        }

        @Override
        public void onItemLongClick(int position, Object o, int type) {
        }
    };
    /**
     * Read by onActivityResult to decide which photo slot a returned result belongs to: 1 is the
     * before dashboard, 2 the after dashboard, 3 the fee photos and 5 the pump/plate photos. This
     * class assigns 1 and 2 itself, just after launching the camera.
     */
    public int picFrom = 0;//区分是哪个图片的
    /**
     * Decides whether tapping the before-dashboard image opens a preview (true) or the camera
     * (false). It is set by takePicResult and cleared by onBeforeDelete.
     */
    private boolean beforeHasPic = false;
    private boolean afterHasPic = false;
    private boolean billHasPic = false;
    /**
     * Not read by any method in this class.
     */
    private List<List<Bitmap>> mBeforeTempBitmaps = null;
    private boolean mIsPayTypeDialogShowLarge = false;
    private boolean mIsPayTypeDialogShow1 = false;
    private boolean mIsPayTypeDialogShow = false;
    /**
     * Not read by any method in this class.
     */
    private boolean mIsFromHistory = false;
    /**
     * Taken from the intent extras and passed unchanged to every sendRequest call.
     */
    private int task_id = 0;
    private int task_type = 0;
    private int car_id = 0;
    public String oilNum = "";
    private int oilBoxSize = 0;
    /**
     * Id of an existing refuelling record. A value of 0 means none exists, which selects the
     * before phase. It is also passed to saveGunPic and to the draft and finish requests.
     */
    public int loading_add_oil_id = 0;
    private List<RecyclerView> mRecyclerViews = new ArrayList<>();
    /**
     * Holds at most the latest before-dashboard bitmap, because takePicResult clears the list
     * before adding. finishBeforeAddOilPic prefers it over the intent image paths.
     */
    private List<Bitmap> mFromBeforeBitmaps = new ArrayList<>();//加油前仪表盘照片
    private List<Bitmap> mFromAfterBitmaps = new ArrayList<>();//加油后仪表盘照片
    private List<Bitmap> mFromGunBitmaps = new ArrayList<>();//拍摄油枪车牌照片数据
    private List<Bitmap> mFromFeeBitmaps = new ArrayList<>();//加油费用凭证、小票
    /**
     * The file lists below are local references. getRequestData and beginAddOil replace them with
     * the presenter's lists just before validation.
     */
    private List<File> mFromBeforeFiles = new ArrayList<>();//加油前仪表盘照片
    private List<File> mFromAfterFiles = new ArrayList<>();//加油后仪表盘照片
    private List<File> mFromGunFiles = new ArrayList<>();//拍摄油枪车牌照片数据
    private List<File> mFromFeeFiles = new ArrayList<>();//加油费用凭证、小票
    /**
     * Collects one album batch after compression. It is cleared at the start of each batch and
     * handed to the presenter once the callback for the last selected path runs.
     */
    private List<Bitmap> multiBitmaps = new ArrayList<>();//多图返回的
    private List<File> multiFiles = new ArrayList<>();//多图返回的
    /**
     * Each dialog is built lazily on first use and then reused, so builder options take effect
     * only on the first call.
     */
    private CommonCustomDialog showPayTypeDialog;
    private CommonCustomDialog showPayTypeDialogNew;
    private CommonCustomDialog showPayTypeDialogLarge;
    private CommonCustomDialog showPayTypeDialog1;
    private List<String> picUrls;
    /**
     * Image paths of the existing record from the intent. They can be null when the extra is
     * absent. They choose the phase and feed the large-photo pager.
     */
    private List<String> loading_add_oil_img_path;
    public List<String> loading_gun_plate_img_path;
    private String car_plate;
    private CommonCustomDialog showOilCardDialog;
    /**
     * Snapshot of the form fields, filled by getRequestData right before each validation.
     */
    private String mAfterAddOilNum;//加油后总油量
    private String mNote;//备注
    private String mAddOilFee;//加油总价
    private String mPayType;//付款方式
    private String mAfterFour;//油卡的后四位
    private CommonCustomDialog mFinishDialog;
    private CommonCustomDialog mDeleteLabelDialog;


    @Override
    public void clickView(@NonNull View view) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set and bound before any @BindView field is used below.
        setContentView(R.layout.activity_task_oil_add_new);
        ButterKnife.bind(this);
        // The fee grid is registered before initAddMorePic so the presenter receives it in its
        // list.
        mRecyclerViews.add(mFeeAddMorePicContainer);
        // The presenter is created here, so every later presenter call in this method depends on
        // this line running first.
        presenter = new AddOilTaskNewPre(this, ui, this);
        ((AddOilTaskNewPre) presenter).initAddMorePic(mRecyclerViews);
        presenter.initAddMorePicGun(mGunAddMorePicContainer);
        presenter.getUserInfo();
        Bundle bundle = getIntent().getExtras();
        // With no extras, none of the setup below runs: the title bar is not initialised and no
        // phase is chosen.
        if (bundle != null) {
            task_id = bundle.getInt("task_id");
            task_type = bundle.getInt("task_type");
            car_id = bundle.getInt("car_id");
            oilBoxSize = bundle.getInt("oil_box_size");
            oilNum = bundle.getString("oil_num", "");
            loading_add_oil_id = bundle.getInt("loading_add_oil_id");
            loading_add_oil_img_path = bundle.getStringArrayList("loading_add_oil_img_path");

            loading_gun_plate_img_path = bundle.getStringArrayList("loading_gun_plate_img_path");
            // The read-only pump grid is set up before showGunPic fills it with the paths passed
            // in the intent.
            presenter.initGunPic(mGunAddMorePicContainerOnlyShow);
            if (loading_gun_plate_img_path != null && loading_gun_plate_img_path.size() > 0) {
                ((AddOilTaskNewPre) presenter).showGunPic(mGunAddMorePicContainerOnlyShow, loading_gun_plate_img_path);
            }
            car_plate = bundle.getString("car_plate", "");
            // Title example: plate "A1" gives "加油记录-A1", and an empty plate gives just "加油记录".
            mTopbar.initBar(this, TextUtils.isEmpty(car_plate) ? "加油记录" : "加油记录-" + car_plate);

            // The top-bar back arrow uses the same rule as onBackPressed: if there are unsaved
            // pump/plate photo files, it asks whether to save them first.
            mTopbar.getLeftView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((AddOilTaskNewPre) presenter).getmFromGunFiles() != null && ((AddOilTaskNewPre) presenter).getmFromGunFiles().size() > 0) {
                        ((AddOilTaskNewPre) presenter).isFromBack = true;
                        showBackDialog("是否保存油枪、车牌照片？");

                    } else
                        finish();
                }
            });
            // Example: an oil_box_size of 60 gives the label "加油后油量L(油箱容积60L)". A missing extra
            // gives 0.
            mAfterAddOilLeft.setText("加油后油量L(油箱容积" + oilBoxSize + "L)");
            // The after phase needs both an existing record id and at least one stored image path.
            // Otherwise the before phase is shown.
            if (loading_add_oil_id != 0) {

                if (loading_add_oil_img_path != null && loading_add_oil_img_path.size() > 0) {
                    showAfterWash();
                    ((AddOilTaskNewPre) presenter).showBeforePic(mIvFinishBeforeAddOilPic, loading_add_oil_img_path, null);
                } else {
                    showBeforeWash();
                }
            } else {

                showBeforeWash();
            }


            // Starts in the cash layout with the oil-card rows hidden, until the user picks the
            // card option in the pay-type dialog.
            showCashContent();

        }
    }

    /**
     * On confirm, the pump/plate photos are saved with isFromBack set to true. On cancel, the
     * activity finishes without saving. In both cases the dialog is dismissed after handling.
     */
    private void showBackDialog(String s) {
        mDeleteLabelDialog = DialogHelper.Companion.showCommonDialog(AddOilTaskNewActivity.this, "提示", s, "取消", "确认", new BooleanCallback() {
            @Override
            public void onSuccess(boolean isConfirmed) {
                if (isConfirmed) {
                    ((AddOilTaskNewPre) presenter).saveGunPic(loading_add_oil_id);
                    ((AddOilTaskNewPre) presenter).isFromBack = true;

                } else {
                    finish();
                }
                if (mDeleteLabelDialog.isShowing())
                    mDeleteLabelDialog.dismiss();
            }
        });
    }


    /**
     * Before phase: only the start button and the before-photo area are visible.
     */
    public void showBeforeWash() {//未加油前
        mTvBeginAddOil.setVisibility(View.VISIBLE);
        mLLContainerTwo.setVisibility(View.GONE);
        mLLBeforeAddOilContainer.setVisibility(View.VISIBLE);
        mLLAfterFinishAddOilContainer.setVisibility(View.GONE);
    }

    /**
     * After phase: hides the start button and shows the second form and the after-refuel
     * container.
     */
    public void showAfterWash() {//已加油展示信息
        mTvBeginAddOil.setVisibility(View.GONE);
        mLLContainerTwo.setVisibility(View.VISIBLE);
        mLLBeforeAddOilContainer.setVisibility(View.GONE);
        mLLAfterFinishAddOilContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void updataUI(int loadType, String action, Object params) {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, and picFrom keeps its value until the next
        // capture sets it again.
        if (resultCode == RESULT_OK) {

            // The result is routed first by which slot started the capture (picFrom), then by
            // request code. Request code 5 passes false to onPhotoResult, and code 6 (fee slot
            // only) passes true.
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
                case 3:
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data, 3);
                    } else if (requestCode == 6) {
                        presenter.onPhotoResult(true, data, 3);
                    } else if (requestCode == 4) {//费用多图返回
                        // Album returns the chosen file paths. The previous batch is cleared so
                        // that results do not mix across selections.
                        List<String> pathList = Album.parseResult(data);
                        if (multiBitmaps != null)
                            multiBitmaps.clear();
                        if (multiFiles != null)
                            multiFiles.clear();
                        // Each path is compressed with a size argument of 200 through an
                        // asynchronous listener that appends the file and its decoded bitmap. The
                        // hand-off happens in the callback whose index equals the last path index.
                        // Example: with 3 paths, the callback for index 2 sends the lists.
                        for (int i = 0; i < pathList.size(); i++) {
                            File mPhoto1 = new File(pathList.get(i));
                            final int finalI = i;
                            new CameraResultUtils(AddOilTaskNewActivity.this).compressPicSize(mPhoto1, 200, new CameraResultUtils.OnSuccessListener() {
                                @Override
                                public void onSuccess(File mPhoto) {
                                    multiFiles.add(mPhoto);
                                    Bitmap photo = BitmapFactory.decodeFile(mPhoto.getPath());
                                    multiBitmaps.add(photo);
                                    if (finalI == pathList.size() - 1) {
                                        ((AddOilTaskNewPre) presenter).onPhotoResultMulti(multiBitmaps, multiFiles);
                                    }
                                }
                            });

                        }
                    }


                    break;
                case 5:
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data, 5);
                    }
                    break;
            }

        }
    }


    /**
     * 拍摄照片后，刷新相应的控件
     */
    public void takePicResult(Bitmap bitmap, int from) {
        // Called with a decoded bitmap and its slot. Slots 1 and 2 replace the single dashboard
        // image and show its delete icon. Slots 3 and 5 are forwarded to the presenter's photo
        // grids.
        switch (from) {
            case 1://实时更新加油前图片
                mIvBeforeAddOilPic.setImageBitmap(bitmap);
                mIvBeforeDelete.setVisibility(View.VISIBLE);
                beforeHasPic = true;
                // The list is cleared first, so only the newest before-dashboard bitmap is kept.
                if (mFromBeforeBitmaps != null)
                    mFromBeforeBitmaps.clear();
                mFromBeforeBitmaps.add(bitmap);
                break;
            case 2://实时更新加油后图片
                mIvAfterAddOilPic.setImageBitmap(bitmap);
                mIvAfterDelete.setVisibility(View.VISIBLE);
                afterHasPic = true;
                if (mFromAfterBitmaps != null)
                    mFromAfterBitmaps.clear();
                mFromAfterBitmaps.add(bitmap);
                break;
            case 3://实时更新多图片
                presenter.refreshAddMorePic(bitmap, 3);
                break;
            case 5://实时更新油枪车牌图片
                presenter.refreshAddMorePic(bitmap, 5);
                break;

        }
    }


    @OnClick(R.id.tv_begin_add_oil)
    void beginAddOil(View view) {
        // Starting the record requires at least one before-dashboard file held by the presenter.
        // The request passes empty strings and zeros for all after-refuel fields.
        mFromBeforeFiles = ((AddOilTaskNewPre) presenter).getmFromBeforeFiles();
        if (mFromBeforeFiles.size() <= 0) {
            MToast.makeText(AddOilTaskNewActivity.this, "请完善加油前仪表盘照片信息", Toast.LENGTH_SHORT).show();
            return;
        }
        presenter.sendRequest(task_id, task_type, car_id, "", "", 0, "", "", 0, 3,0);
    }

    /**
     * Draft save. Checks run in this order, and each shows a toast and stops at the first gap:
     * fuel amount, total price, pay type, card digits when paying by card, after-dashboard photo,
     * pump/plate photo. Receipt photos are not required here.
     */
    @OnClick(R.id.tv_temp)
    void addOilTemp(View view) {
        // Must run first so the checks below see current field text and the presenter's current
        // file lists.
        getRequestData();

        if (TextUtils.isEmpty(mAfterAddOilNum)) {
            MToast.makeText(AddOilTaskNewActivity.this, "请完善加油后油量信息", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mAddOilFee)) {
            MToast.makeText(AddOilTaskNewActivity.this, "请完善加油总价信息", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mPayType)) {
            MToast.makeText(AddOilTaskNewActivity.this, "请完善付款方式信息", Toast.LENGTH_SHORT).show();
        } else {
            // Compares the displayed pay-type text with this literal. The card-digit check applies
            // only when the text matches exactly.
            if (mPayType.equals("油卡")) {
                if (TextUtils.isEmpty(mAfterFour)) {
                    MToast.makeText(AddOilTaskNewActivity.this, "请完善油卡信息", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (mFromAfterFiles.size() <= 0) {
                MToast.makeText(AddOilTaskNewActivity.this, "请完善加油后仪表盘照片信息", Toast.LENGTH_SHORT).show();
            } else {
                // Pump/plate photos count as present when either the intent supplied stored paths
                // or new files exist in the presenter.
                if ((loading_gun_plate_img_path == null || !(loading_gun_plate_img_path.size() > 0)) && !(mFromGunFiles.size() > 0)) {
                    MToast.makeText(AddOilTaskNewActivity.this, "请完善加油油枪、车牌照片信息", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Identical to the finish request except for the two numeric arguments: 2, 2 here
                // versus 1, 1 on finish.
                presenter.sendRequest(task_id, task_type, car_id, mAfterAddOilNum, mAddOilFee, getPayType(mPayType), mAfterFour, mNote, 2, 2,loading_add_oil_id);//暂存
            }
        }
    }

    /**
     * Finish runs the same checks as the draft save, then also requires at least one receipt photo
     * file, then asks for confirmation.
     */
    @OnClick(R.id.tv_finish_add_oil)
    void finishAddOil(View view) {
        getRequestData();

        if (TextUtils.isEmpty(mAfterAddOilNum)) {
            MToast.makeText(AddOilTaskNewActivity.this, "请完善加油后油量信息", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mAddOilFee)) {
            MToast.makeText(AddOilTaskNewActivity.this, "请完善加油总价信息", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mPayType)) {
            MToast.makeText(AddOilTaskNewActivity.this, "请完善付款方式信息", Toast.LENGTH_SHORT).show();
        } else {
            if (mPayType.equals("油卡")) {
                if (TextUtils.isEmpty(mAfterFour)) {
                    MToast.makeText(AddOilTaskNewActivity.this, "请完善油卡信息", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (mFromAfterFiles.size() <= 0) {
                MToast.makeText(AddOilTaskNewActivity.this, "请完善加油后仪表盘照片信息", Toast.LENGTH_SHORT).show();
            } else {
                if ((loading_gun_plate_img_path == null || !(loading_gun_plate_img_path.size() > 0)) && !(mFromGunFiles.size() > 0)) {
                    MToast.makeText(AddOilTaskNewActivity.this, "请完善加油油枪、车牌照片信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mFromFeeFiles.size() <= 0) {
                    MToast.makeText(AddOilTaskNewActivity.this, "请完善加油凭证、小票照片信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request is sent only when the user confirms. The dialog is dismissed on
                // either answer.
                mFinishDialog = DialogHelper.Companion.showCommonDialog(AddOilTaskNewActivity.this, "提示", "确定完成加油记录？", "取消", "确认", new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean isConfirmed) {
                        if (isConfirmed) {
                            if (mFinishDialog.isShowing())
                                mFinishDialog.dismiss();
                            presenter.sendRequest(task_id, task_type, car_id, mAfterAddOilNum, mAddOilFee, getPayType(mPayType), mAfterFour, mNote, 1, 1,loading_add_oil_id);
                        } else {
                            if (mFinishDialog.isShowing())
                                mFinishDialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Maps the displayed text to a code: "现金" gives 0, and any other text gives 1. Example: "油卡"
     * gives 1.
     */
    private int getPayType(String mPayType) {
        if (mPayType.equals("现金"))
            return 0;
        return 1;
    }

    /**
     * Copies the presenter's file lists and the trimmed field texts into fields. A value that is
     * only whitespace trims to empty and so fails the emptiness checks.
     */
    private void getRequestData() {
        mFromAfterFiles = ((AddOilTaskNewPre) presenter).getmFromAfterFiles();
        mFromGunFiles = ((AddOilTaskNewPre) presenter).getmFromGunFiles();
        mFromFeeFiles = ((AddOilTaskNewPre) presenter).getmFromFeeFiles();
        mAfterAddOilNum = mEdAfterAddOil.getText().toString().trim();
        mAddOilFee = mEdOilFee.getText().toString().trim();
        mPayType = mTvPayType.getText().toString().trim();
        // The last-four field is a TextView that is filled only by choosing a card in the card
        // dialog.
        mAfterFour = mTvInputAfterFour.getText().toString().trim();
        mNote = mEdNoteContentOut.getText().toString().trim();
    }

    /**
     * Restores the placeholder image, clears the presenter's slot-1 file and hides the delete
     * icon, so the next tap on the image opens the camera again.
     */
    @OnClick(R.id.iv_before_delete)
    void onBeforeDelete(View view) {
        mIvBeforeAddOilPic.setImageResource(R.mipmap.add_oil_before_new);
        presenter.clearFile(1);
        view.setVisibility(View.GONE);
        beforeHasPic = false;

    }

    /**
     * Same as the before-photo delete, but for slot 2 and the after-refuel placeholder.
     */
    @OnClick(R.id.iv_after_delete)
    void onAfterDelete(View view) {
        mIvAfterAddOilPic.setImageResource(R.mipmap.add_oil_after_new);
        presenter.clearFile(2);
        view.setVisibility(View.GONE);
        afterHasPic = false;
    }


    @OnClick(R.id.tv_pay_type)
    void onPayType(View view) {
        showPayType();
    }

    /**
     * The explicit save sets isFromBack to false, which separates it from the save offered by the
     * back dialog.
     */
    @OnClick(R.id.tv_save)
    void saveGunPic(View view) {
        ((AddOilTaskNewPre) presenter).isFromBack = false;
        presenter.saveGunPic(loading_add_oil_id);
    }

    @OnClick(R.id.tv_oil_station)
    void selectOilNumber(View view) {
        // Builds the card list from the cached user-centre data. If there is no cached data or no
        // cards, no dialog is shown.
        UserCenterBean userCenterBean = PrefUtils.getUserCenterBean();
        if (userCenterBean != null) {
            List<UserDataBean.OilCardBean> oil_card_list = userCenterBean.getOil_card_list();
            List<String> oilCardList = new ArrayList<>();
            if (oil_card_list != null && oil_card_list.size() > 0) {
                // The station list is cleared only when cards exist, and then filled in the same
                // order as the card numbers so that positions stay matched.
                oilStations.clear();
                for (UserDataBean.OilCardBean oilCardBean : oil_card_list) {
                    oilCardList.add(oilCardBean.getCard_number());
                    oilStations.add(oilCardBean.getGas_station());
                }
                showOilCardList(oilCardList);
            }
        }
    }

    /**
     * 显示选择油卡弹窗
     */
    public void showOilCardList(List<String> oilCardList) {
        // The dialog is built on the first call only. Its adapter is set from the new list on
        // every call.
        if (showOilCardDialog == null) {
            showOilCardDialog = new CommonCustomDialog.Builder(this)
                    .setView(R.layout.chewu_task_type_dialog)
                    .setGravity(Gravity.BOTTOM)
                    .setLightLev(0.6f)
                    .setStyle(R.style.dialogAnimCommon)
                    .setMatchWidth(true)
                    .build();
        }
        // The list view is looked up on every call. If oilCardList is null, the previous adapter
        // stays in place and the dialog still opens.
        RecyclerView recyclerView = (RecyclerView) showOilCardDialog.getView().findViewById(R.id.type_task_dialog);
        if (oilCardList != null) {
            ArrayRecyclerAdapter simpleStringAdapter = new ArrayRecyclerAdapter(this, oilCardList);
            simpleStringAdapter.setListener(listener);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(simpleStringAdapter);
        }
        showOilCardDialog.show();
        // Lets hideOilCardList dismiss the dialog only when this class opened it.
        mIsOilCardDialogShow = true;
    }

    private void hideOilCardList() {
        if (showOilCardDialog != null && mIsOilCardDialogShow) {
            showOilCardDialog.dismiss();
            mIsOilCardDialogShow = false;
        }
    }

    /**
     * 已有照片时查看大图，否则拍照
     */
    @OnClick(R.id.iv_before_add_oil_pic)
    void beforeAddOilPic(View view) {
        // The preview uses the presenter's bitmap list, not this class's copy.
        if (beforeHasPic) {
            showPayTypenewBitmap(((AddOilTaskNewPre) presenter).getmFromBeforeBitmaps());
        } else {
            presenter.takePhoto("before_add_oil.jpg");
            // picFrom is set right after the camera launch so onActivityResult can place the
            // result in slot 1.
            picFrom = 1;
        }
    }

    /**
     * 已有照片时查看大图，否则拍照
     */
    @OnClick(R.id.iv_after_add_oil_pic)
    void afterAddOilPic(View view) {
        if (afterHasPic) {

            showPayTypenewBitmap(((AddOilTaskNewPre) presenter).getmFromAfterBitmaps());
        } else {
            presenter.takePhoto("after_add_oil.jpg");
            // Marks slot 2 as the target of the pending camera result.
            picFrom = 2;
        }
    }

    /**
     * Used in the after phase. A before-dashboard bitmap captured in this session is shown first.
     * Otherwise the stored image paths from the intent are paged.
     */
    @OnClick(R.id.iv_finish_before_add_oil_pic)
    void finishBeforeAddOilPic(View view) {
        List<Bitmap> finishList = new ArrayList<>();

        if (mFromBeforeBitmaps.size() <= 0) {
            showLargePhotoUrls();
        } else {
            Bitmap bitmap = mFromBeforeBitmaps.get(0);
            finishList.add(bitmap);
            showPayTypenewBitmap(finishList);
        }

    }

    /**
     * Shows the stored before-refuel image paths in a 550dp-high pager starting at the first page,
     * with the single PhotoView hidden. When there are no paths, it shows a toast instead.
     */
    private void showLargePhotoUrls() {
        if (showPayTypeDialogLarge == null) {
            showPayTypeDialogLarge = new CommonCustomDialog.Builder(AddOilTaskNewActivity.this)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)
                    .setGravity(Gravity.CENTER)
                    .setMatchWidth(true)
                    .setHeightDp(550)
                    .build();
        }

        ViewPager mFGScanPhoto = (ViewPager) showPayTypeDialogLarge.getView().findViewById(R.id.scan_photo_viewPager);
        PhotoView mPhotoView = (PhotoView) showPayTypeDialogLarge.getView().findViewById(R.id.photo_view);
        mPhotoView.setVisibility(View.GONE);
        if (loading_add_oil_img_path != null && loading_add_oil_img_path.size() > 0) {
            mFGScanPhoto.setAdapter(new ScanPhotoAdapter(AddOilTaskNewActivity.this, loading_add_oil_img_path, null, showPayTypeDialogLarge));
            mFGScanPhoto.setCurrentItem(0);
            showPayTypeDialogLarge.show();
            mIsPayTypeDialogShowLarge = true;
        } else {
            MToast.makeText(this, "当前没有图片展示", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A bottom dialog with two options. Cash hides the oil-card rows and the card option shows
     * them. Both options close the dialog first.
     */
    private void showPayType() {
        if (showPayTypeDialog1 == null) {
            showPayTypeDialog1 = new CommonCustomDialog.Builder(AddOilTaskNewActivity.this)
                    .setView(R.layout.pay_type_dialog)
                    .setGravity(Gravity.BOTTOM)
                    .setMatchWidth(true)
                    .setLightLev(0.6f)
                    .setStyle(R.style.dialogAnimCommon)
                    .addViewClickListener(R.id.pay_cash, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hidePayType();
                            // The submit checks compare this text with "现金" and "油卡", so these
                            // string resources have to match those literals for the pay-type code
                            // and the card-digit check to apply.
                            mTvPayType.setText(R.string.cash);
                            showCashContent();
                        }
                    })
                    .addViewClickListener(R.id.pay_card, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hidePayType();
                            mTvPayType.setText(R.string.card);
                            showOilCardContent();
                        }
                    }).build();
        }
        showPayTypeDialog1.show();
        mIsPayTypeDialogShow1 = true;
    }

    private void hidePayType() {
        if (showPayTypeDialog1 != null && mIsPayTypeDialogShow1)
            showPayTypeDialog1.dismiss();
    }

    /**
     * Hides the card-number and station rows together with their divider lines.
     */
    private void showCashContent() {
        mRlOilNumberContainer.setVisibility(View.GONE);
        mRlOilStationContainer.setVisibility(View.GONE);
        mOilNumberLine.setVisibility(View.GONE);
        mOilStationLine.setVisibility(View.GONE);
    }

    /**
     * Shows the same four views that showCashContent hides.
     */
    private void showOilCardContent() {
        mRlOilNumberContainer.setVisibility(View.VISIBLE);
        mRlOilStationContainer.setVisibility(View.VISIBLE);
        mOilNumberLine.setVisibility(View.VISIBLE);
        mOilStationLine.setVisibility(View.VISIBLE);
    }

    /**
     * Loads only the first URL into the PhotoView with Glide and hides the pager. A tap on the
     * photo dismisses the dialog.
     */
    private void showPayTypenew(List<String> urlList) {
        if (showPayTypeDialog == null) {
            showPayTypeDialog = new CommonCustomDialog.Builder(AddOilTaskNewActivity.this)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)
                    .setMatchWidth(true)
                    .setHeightDp(550)
                    .build();
        }

        ViewPager mFGScanPhoto = (ViewPager) showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
        mFGScanPhoto.setVisibility(View.GONE);
        PhotoView mPhotoView = (PhotoView) showPayTypeDialog.getView().findViewById(R.id.photo_view);
        mPhotoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (showPayTypeDialog != null && showPayTypeDialog.isShowing())
                    showPayTypeDialog.dismiss();
            }
        });
        if (urlList != null && urlList.size() > 0) {
            Glide.with(this).load(urlList.get(0)).into(mPhotoView);
            showPayTypeDialog.show();
            mIsPayTypeDialogShow = true;
        } else {
            MToast.makeText(this, "当前没有图片展示", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Shows only the first bitmap of the list and hides the pager. Example: a list of three
     * bitmaps shows index 0. A tap on the photo dismisses the dialog, and an empty or null list
     * shows a toast instead.
     */
    private void showPayTypenewBitmap(List<Bitmap> urlList) {
        if (showPayTypeDialogNew == null) {
            showPayTypeDialogNew = new CommonCustomDialog.Builder(AddOilTaskNewActivity.this)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)
                    .setMatchWidth(true)
                    .setHeightDp(550)
                    .build();
        }

        ViewPager mFGScanPhoto = (ViewPager) showPayTypeDialogNew.getView().findViewById(R.id.scan_photo_viewPager);
        mFGScanPhoto.setVisibility(View.GONE);
        PhotoView mPhotoView = (PhotoView) showPayTypeDialogNew.getView().findViewById(R.id.photo_view);
        mPhotoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (showPayTypeDialogNew != null && showPayTypeDialogNew.isShowing())
                    showPayTypeDialogNew.dismiss();
            }
        });
        if (urlList != null && urlList.size() > 0) {
            mPhotoView.setImageBitmap(urlList.get(0));
            showPayTypeDialogNew.show();
            mIsPayTypeDialogShow = true;
        } else {
            MToast.makeText(this, "当前没有图片展示", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Asks before leaving only when the presenter holds pump/plate photo files. Otherwise the
     * activity finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (((AddOilTaskNewPre) presenter).getmFromGunFiles() != null && ((AddOilTaskNewPre) presenter).getmFromGunFiles().size() > 0) {
            ((AddOilTaskNewPre) presenter).isFromBack = true;
            showBackDialog("是否保存油枪、车牌照片？");

        } else
            finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
