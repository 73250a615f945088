/*
 * Collects a vehicle-affairs task form and hands it to CheWuTaskActivityPresenter to create the
 * task. The form holds the car plate, location, task type and description, three required photos
 * (far, near, car damage) and an optional batch of extra pictures. Tapping a photo slot opens a
 * chooser dialog and records the slot in picFrom; once the slot is filled, a tap previews the
 * shown bitmap full-size instead. onActivityResult then routes each returned photo to the
 * presenter by picFrom and request code. The presenter owns the stored files: the delete buttons
 * drop them through clearFile, and commit reads them back to validate. Intent extras supply the
 * ids passed to createTask or jumpTask and choose the top bar's right action.
 */
package net.sydevia.task.ui.oil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.data.ConfigBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.helper.DialogHelper;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.CameraUtil;
import net.sydevia.task.utils.MLog;

public class CheWuTaskActivity extends BaseActivity<CheWuTaskActivityPresenter> {

    /**
     * Read from the "fromInspect" extra in initView; false when the extra is absent.
     */
    public boolean isFromInspect;
    /**
     * Which photo slot a pending result belongs to: 1 far, 2 near, 3 car damage, 4 extra pictures.
     * The slot tap handlers here set 1 to 3, and onActivityResult reads it.
     */
    public int picFrom = 0;
    /**
     * Per-slot flags that decide whether a tap previews the current image or opens the chooser.
     * takePicResult sets them, and the matching delete button clears them.
     */
    private boolean farHasPic = false;
    private boolean nearHasPic = false;
    private boolean carDamageHasPic = false;
    private boolean mIsPayTypeDialogShow = false;
    private String mac;
    private String carPlate;
    /**
     * Ids from the Intent, passed unchanged to createTask and jumpTask. This int taskType is
     * separate from the String task type that commit reads from the screen.
     */
    private int taskID;
    private int taskType;
    /**
     * A value of 1 puts a skip action on the top bar. Any other value shows the rules action,
     * including the default of 2 when the extra is missing.
     */
    private int fromWhere;
    private List<Bitmap> farBitmaps = new ArrayList<>();
    private List<Bitmap> nearBitmaps = new ArrayList<>();
    private List<Bitmap> carDamageBitmaps = new ArrayList<>();
    /**
     * Kept in a field so the skip confirmation's callback can dismiss it.
     */
    private CommonCustomDialog mDialog;
    private CommonCustomDialog showChewuTypeDialog;
    private boolean mIsChewuTypeDialogShow = false;
    /**
     * Used by the task-type list: a String item becomes the selected type and closes the sheet,
     * while any other item type is only logged.
     */
    private OnRecyclerItemClickListener listener = new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int position, Object o, int extra) {
            if (o instanceof String) {
                mSelectTaskType.setText((String) o);
                hideChewuTypeType();
            } else {
                MLog.w("o is not String");
            }
        }

        @Override
        public void onItemLongClick(int position, Object o, int extra) {

        }
    };
    /**
     * Read from the "canGoHome" extra; false when the extra is absent.
     */
    public boolean canGoHome = false;
    /**
     * Refreshed from the presenter at each commit.
     */
    private List<File> picFiles;
    /**
     * Working lists for one album pick. Both are cleared at the start of each pick, so only the
     * latest batch is handed to the presenter.
     */
    private List<Bitmap> multiBitmaps = new ArrayList<>();
    private List<File> multiFiles = new ArrayList<>();
    @BindView(R.id.topBar)
    FNTopBar mTopBar;
    @BindView(R.id.car_number)
    TextView mCarNumber;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.confirm)
    TextView mConfrim;
    @BindView(R.id.select_task_type)
    TextView mSelectTaskType;
    @BindView(R.id.input_task_description)
    EditText mInputTaskDescription;
    @BindView(R.id.car_location)
    EditText mInputCarLocation;
    @BindView(R.id.select_task_type_container)
    RelativeLayout mSelectTaskTypeContainer;
    @BindView(R.id.add_far)
    ImageView mAddFar;
    @BindView(R.id.add_near)
    ImageView mAddNear;
    @BindView(R.id.add_car_damage)
    ImageView mAddCarDamage;
    @BindView(R.id.add_far_delete)
    ImageView mAddFarDelete;
    @BindView(R.id.add_near_delete)
    ImageView mAddNearDelete;
    @BindView(R.id.add_car_damage_delete)
    ImageView mAddCarDamageDelete;
    @BindView(R.id.add_more_pic_container)
    RecyclerView mAddMorePicContainer;

    private String carAddress;
    private CommonCustomDialog showPayTypeDialog;
    /**
     * Read from the "rear_type" extra (0 when missing) and copied into the presenter during
     * initView.
     */
    private int rear_type;
    private List<Bitmap> temp;

    @OnClick(R.id.add_far)
    void addFar(View view) {
        // For a filled slot, previews the bitmap currently shown in the ImageView, wrapped in a
        // one-element list. The cast holds because takePicResult put the image there with
        // setImageBitmap.
        if (farHasPic) {
            BitmapDrawable drawable = (BitmapDrawable) mAddFar.getDrawable();
            Bitmap b = drawable.getBitmap();
            List<Bitmap> farBitmaps = new ArrayList<>();
            farBitmaps.add(b);
            showPayType(farBitmaps);
        } else {
            showChooseDialog("chewu_add_far.jpg");
            // Set right after the dialog opens, which is still before any result arrives, because
            // onActivityResult can only run after this handler returns.
            picFrom = 1;
        }
    }

    @OnClick(R.id.add_near)
    void addNear(View view) {
        if (nearHasPic) {
            BitmapDrawable drawable = (BitmapDrawable) mAddNear.getDrawable();
            Bitmap b = drawable.getBitmap();
            List<Bitmap> nearBitmaps = new ArrayList<>();
            nearBitmaps.add(b);
            showPayType(nearBitmaps);
        } else {
            showChooseDialog("chewu_add_near.jpg");
            picFrom = 2;
        }
    }

    @OnClick(R.id.add_car_damage)
    void addCarDamage(View view) {
        if (carDamageHasPic) {
            BitmapDrawable drawable = (BitmapDrawable) mAddCarDamage.getDrawable();
            Bitmap b = drawable.getBitmap();
            List<Bitmap> carDamageBitmaps = new ArrayList<>();
            carDamageBitmaps.add(b);
            showPayType(carDamageBitmaps);
        } else {
            // Same pattern as addFar, for slot 3.
            showChooseDialog("chewu_add_car_damage.jpg");
            picFrom = 3;
        }
    }

    @OnClick(R.id.add_far_delete)
    void onBeforeDelete(View view) {
        // Restores the placeholder and drops the slot's file in the presenter. Clearing farHasPic
        // makes the next tap open the chooser instead of a preview.
        mAddFar.setImageResource(R.mipmap.add_far);
        presenter.clearFile(1);
        view.setVisibility(View.GONE);
        farHasPic = false;
    }

    @OnClick(R.id.add_near_delete)
    void onAfterDelete(View view) {
        // Slot 2 counterpart of onBeforeDelete. Until a new near photo is taken, commit reports it
        // as missing.
        mAddNear.setImageResource(R.mipmap.add_near);
        presenter.clearFile(2);
        view.setVisibility(View.GONE);
        nearHasPic = false;
    }

    @OnClick(R.id.add_car_damage_delete)
    void onBillDelete(View view) {
        // Slot 3 counterpart; commit will stop at the car damage check until a new photo is taken.
        mAddCarDamage.setImageResource(R.mipmap.add_car_damage);
        presenter.clearFile(3);
        view.setVisibility(View.GONE);
        carDamageHasPic = false;
    }

    /**
     * Shows only the first bitmap of the list in a full-width PhotoView dialog; later entries are
     * ignored.
     */
    private void showPayType(List<Bitmap> farBitmaps) {
        // The dialog is built once and reused. The ViewPager in its shared layout is hidden so
        // that only the single PhotoView shows.
        if (showPayTypeDialog == null) {
            showPayTypeDialog = new CommonCustomDialog.Builder(this)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)
                    .setMatchWidth(true)
                    .setHeightDp(550)
                    .build();
        }
        ViewPager viewPager = showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
        viewPager.setVisibility(View.GONE);
        //点击图片关闭大图浏览
        PhotoView photoView = showPayTypeDialog.getView().findViewById(R.id.photo_view);
        // The listener is set again on every call; tapping the photo closes the dialog.
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float v, float v1) {
                if (showPayTypeDialog != null && showPayTypeDialog.isShowing()) {
                    showPayTypeDialog.dismiss();
                }
            }
        });

        // A null or empty list shows a toast instead of an empty dialog.
        if (farBitmaps != null && farBitmaps.size() > 0) {
            photoView.setImageBitmap(farBitmaps.get(0));
            showPayTypeDialog.show();
            mIsPayTypeDialogShow = true;
        } else {
            MToast.makeText(this, "当前没有图片展示", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies a processed photo to a slot. For types 1 to 3 it shows the photo, reveals the delete
     * button, sets the flag and keeps the photo as the slot's only bitmap. Type 4 goes to the
     * presenter's extra-picture list, and any other value does nothing.
     */
    public void takePicResult(Bitmap bitmap, int type) {
        switch (type) {
            case 1: //远景
                mAddFar.setImageBitmap(bitmap);
                mAddFarDelete.setVisibility(View.VISIBLE);
                farHasPic = true;
                // Clearing first keeps at most one bitmap per slot, so a retake replaces the old
                // photo instead of adding to it.
                if (farBitmaps != null) {
                    farBitmaps.clear();
                }
                farBitmaps.add(bitmap);
                break;
            case 2: //近景
                mAddNear.setImageBitmap(bitmap);
                mAddNearDelete.setVisibility(View.VISIBLE);
                nearHasPic = true;
                if (nearBitmaps != null) {
                    nearBitmaps.clear();
                }
                nearBitmaps.add(bitmap);
                break;
            case 3: //车损
                mAddCarDamage.setImageBitmap(bitmap);
                mAddCarDamageDelete.setVisibility(View.VISIBLE);
                carDamageHasPic = true;
                if (carDamageBitmaps != null) {
                    carDamageBitmaps.clear();
                }
                carDamageBitmaps.add(bitmap);
                break;
            case 4://多图
                presenter.refreshAddMorePic(bitmap);
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_che_wu_task);
        ButterKnife.bind(this);
        // Requests config data only when rear-type data is not yet available.
        if (ConfigBean.getRearTypeData() == null) {
            ConfigBean.getConfigData();
        }

        // The presenter is created before the extras are read so setRear_type can be applied to
        // it. It must also exist before initAddMorePic binds the extra-pictures list.
        presenter = new CheWuTaskActivityPresenter(this, ui, this);
        presenter.initAddMorePic(mAddMorePicContainer);
        if (getIntent() != null) {
            mac = getIntent().getStringExtra("mac");
            carPlate = getIntent().getStringExtra("car_plate");
            taskID = getIntent().getIntExtra("task_id", 0);
            taskType = getIntent().getIntExtra("task_type", 0);
            canGoHome = getIntent().getBooleanExtra("canGoHome", false);
            isFromInspect = getIntent().getBooleanExtra("fromInspect", false);
            carAddress = getIntent().getStringExtra("car_address");
            fromWhere = getIntent().getIntExtra("from_where", 2);
            rear_type = getIntent().getIntExtra("rear_type", 0);
            presenter.setRear_type(rear_type);
        }
        if (fromWhere == 1) {
            mTopBar.initBarRightText(this, "车务任务", R.mipmap.back, "跳过", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipping asks for confirmation. Only a confirmed answer calls jumpTask, and
                    // the dialog is dismissed either way.
                    mDialog = DialogHelper.Companion.showCommonDialog(CheWuTaskActivity.this, "确认跳过", "", "取消", "确认", new BooleanCallback() {
                        @Override
                        public void onSuccess(boolean isSucess) {
                            if (isSucess) {
                                presenter.jumpTask(mac, taskID, taskType);
                            }
                            mDialog.dismiss();
                        }
                    });
                }
            });
        } else {
            mTopBar.initBarRightText(this, "车务任务", R.mipmap.back, "规则", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // The plate comes from the car_plate extra, or else from the logged-in user's current
        // detail task. If both are empty, the field keeps its layout text.
        if (!TextUtils.isEmpty(carPlate)) {
            mCarNumber.setText(carPlate);
        } else if (User.get() !=null
                && User.get().getCurrentDetailTask() != null
                && !TextUtils.isEmpty(User.get().getCurrentDetailTask().getCar_plate())) {
            mCarNumber.setText(User.get().getCurrentDetailTask().getCar_plate());
        }

        // This is null when no car_address extra was passed, and commit then rejects the empty
        // location.
        mInputCarLocation.setText(carAddress);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void updataUI(int code, String msg, Object data) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Example: picFrom 2 with requestCode 6 calls
        // onPhotoResult(true, data, 2), while requestCode 5 would pass false instead.
        if (resultCode == RESULT_OK) {
            switch (picFrom) {
                case 1:
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data, 1);
                    } else if (requestCode == 6) {
                        presenter.onPhotoResult(true, data, 1);
                    }
                    break;
                case 2:
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data, 2);
                    } else if (requestCode == 6) {
                        presenter.onPhotoResult(true, data, 2);
                    }
                    break;
                case 3:
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data, 3);
                    } else if (requestCode == 6) {
                        presenter.onPhotoResult(true, data, 3);
                    }
                    break;
                // Only slot 4 also accepts requestCode 4, an Album multi-select result that lists
                // file paths.
                case 4:
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data, 4);
                    } else if (requestCode == 6) {
                        presenter.onPhotoResult(true, data, 4);
                    } else if (requestCode == 4) {
                        ArrayList<String> path = Album.parseResult(data);

                        if (multiBitmaps != null) {
                            multiBitmaps.clear();
                        }
                        if (multiFiles != null) {
                            multiFiles.clear();
                        }
                        // Each path is compressed, and the result is decoded into a bitmap. The
                        // presenter receives both lists when the callback for the last index
                        // fires. An empty selection never reaches the presenter.
                        for (int i = 0; i < path.size(); i++) {
                            final File file = new File(path.get(i));
                            final int finalI = i;
                            new CameraResultUtils(this).compressPicSize(file, 200, new CameraResultUtils.OnSuccessListener() {
                                @Override
                                public void onSuccess(File file) {
                                    multiFiles.add(file);
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                                    multiBitmaps.add(bitmap);
                                    // 最后一张图片处理完后统一交给presenter
                                    if (finalI == path.size() - 1) {
                                        presenter.onPhotoResultMulti(multiBitmaps, multiFiles);
                                    }
                                }
                            });
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void clickView(@NonNull View v) {
    }

    /**
     * The 5 passed here is the same value that onActivityResult checks as a request code.
     */
    private void showChooseDialog(String photoName) {
        CommonCustomDialog showChooseDialog = CameraUtil.showChooseDialog(this, 5, photoName);
        if (!showChooseDialog.isShowing()) {
            showChooseDialog.show();
        }
    }

    @OnClick(R.id.select_task_type)
    void onSelectTaskType(View view) {
        showChewuType();
    }

    /**
     * Commits with cancel set to false, which limits the task type to 车损报价.
     */
    @OnClick(R.id.no_help_yourself)
    void onUserHelpYourself(View view) {
        commit(false);
    }

    /**
     * Commits with cancel set to true, which skips the task-type restriction.
     */
    @OnClick(R.id.confirm)
    void confirm(View view) {
        commit(true);
    }

    private void showChewuType() {
        // The list and adapter are built only on the first open and reused afterwards, so later
        // changes to the presenter's type data are not picked up.
        if (showChewuTypeDialog == null) {
            showChewuTypeDialog = new CommonCustomDialog.Builder(this)
                    .setView(R.layout.chewu_task_type_dialog)
                    .setGravity(Gravity.BOTTOM)
                    .setLightLev(0.6f)
                    .setStyle(R.style.dialogAnimCommon)
                    .setMatchWidth(true)
                    .build();
            RecyclerView recyclerView = showChewuTypeDialog.getView().findViewById(R.id.type_task_dialog);
            List<String> data = presenter.initChewuTypeData();
            if (data != null) {
                // This type is removed from the choices offered in the sheet.
                if (data.contains("车辆保养")){
                    data.remove("车辆保养");
                }
                ArrayRecyclerAdapter adapter = new ArrayRecyclerAdapter(this, data);
                adapter.setListener(listener);
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(adapter);
            }

        }
        showChewuTypeDialog.show();
        // This flag lets hideChewuTypeType dismiss only a sheet that this activity opened.
        mIsChewuTypeDialogShow = true;
    }

    private void hideChewuTypeType() {
        if ((showChewuTypeDialog != null) && mIsChewuTypeDialogShow) {
            showChewuTypeDialog.dismiss();
            mIsChewuTypeDialogShow = false;
        }
    }

    /**
     * Validates the form in a fixed order and stops at the first failure with a toast; only a
     * complete form reaches createTask.
     */
    private void commit(boolean cancel) {
        //获取list集合
        picFiles = ((CheWuTaskActivityPresenter) presenter).getPicList();
        // The local carPlate and taskType shadow the fields. The plate is whatever the TextView
        // shows and taskType is the selected type text, while this.taskType below is the int from
        // the Intent.
        String carPlate = mCarNumber.getText().toString().trim();
        String taskType = mSelectTaskType.getText().toString().trim();
        String taskDesc = mInputTaskDescription.getText().toString().trim();
        ((CheWuTaskActivityPresenter) presenter).getmAddFarBitmaps();
        ((CheWuTaskActivityPresenter) presenter).getmAddNearBitmaps();
        ((CheWuTaskActivityPresenter) presenter).getmAddCarDamageBitmaps();
        // Whether a photo is present is judged by the presenter's file lists, not by this
        // activity's bitmap lists or flags.
        List<File> farFiles = ((CheWuTaskActivityPresenter) presenter).getmAddFarFiles();
        List<File> nearFiles = ((CheWuTaskActivityPresenter) presenter).getmAddNearFiles();
        List<File> carDamageFiles = ((CheWuTaskActivityPresenter) presenter).getmAddCarDamageFiles();
        if (TextUtils.isEmpty(mInputCarLocation.getText().toString().trim())) {
            MToast.makeText(CheWuTaskActivity.this, "请完善车辆位置信息", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(taskType)) {
            MToast.makeText(CheWuTaskActivity.this, "请完善任务类型信息", Toast.LENGTH_SHORT).show();
        } else if (!taskType.equals("车损报价") && !cancel) {
            MToast.makeText(CheWuTaskActivity.this,"创建任务-任务类型只能选择车损报价",Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(taskDesc)) {
            MToast.makeText(CheWuTaskActivity.this, "请完善任务描述信息", Toast.LENGTH_SHORT).show();
        } else if (farFiles.size() <= 0) {
            MToast.makeText(this, "请完善添加远景照片信息", Toast.LENGTH_SHORT).show();
        } else if (nearFiles.size() <= 0) {
            MToast.makeText(this, "请完善添加近景照片信息", Toast.LENGTH_SHORT).show();
        } else if (carDamageFiles.size() <= 0) {
            MToast.makeText(this, "请完善添加车伤照片信息", Toast.LENGTH_SHORT).show();
        } else {
            // Location is read and trimmed again here, and both the int task type and the selected
            // type text are passed.
            presenter.createTask(taskID, this.taskType, mac, cancel, carPlate, mInputCarLocation.getText().toString().trim(), taskType, taskDesc);
        }
    }

}
