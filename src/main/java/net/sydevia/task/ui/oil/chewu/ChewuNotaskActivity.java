/*
 * Screen for creating a car-service task from scratch. The user picks a car by plate search, picks
 * a task type from a bottom dialog, writes a description, adds far, near and damage photos plus
 * extra photos, and submits through ChewuNotaskPre. Typing in the plate field sends searches
 * through the presenter, results arrive in updateSearchContent, and the chosen car arrives as a
 * ChooseCarPlate event on the main thread. Photo slots share one numbering (1 far, 2 near, 3
 * damage, 4 extra photos): a tap stores the slot in picFrom before the chooser opens,
 * onActivityResult forwards the result with that slot to the presenter, and takePicResult fills a
 * slot by the same number. initView creates the presenter and registers with EventBus, and
 * onDestroy undoes the registration.
 */
package net.sydevia.task.ui.oil.chewu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.data.ConfigBean;
import net.sydevia.task.data.SearchCarBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.helper.DialogHelper;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.ui.eventbus.ChooseCarPlate;
import net.sydevia.task.ui.oil.ArrayRecyclerAdapter;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.ui.oil.changecar.SearchAdapter;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.CameraUtil;
import net.sydevia.task.utils.EventBusTools;
import net.sydevia.task.utils.MLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChewuNotaskActivity extends BaseActivity<ChewuNotaskPre> {

    @BindView(R.id.topBar)
    FNTopBar mTopBar;
    @BindView(R.id.select_task_type)
    TextView mSelectTaskType;
    @BindView(R.id.input_task_description)
    EditText mInputTaskDescription;
    @BindView(R.id.add_far)
    ImageView mAddFar;
    @BindView(R.id.add_far_delete)
    ImageView mAddFarDelete;
    @BindView(R.id.add_near)
    ImageView mAddNear;
    @BindView(R.id.add_near_delete)
    ImageView mAddNearDelete;
    @BindView(R.id.add_car_damage)
    ImageView mAddCarDamage;
    @BindView(R.id.add_car_damage_delete)
    ImageView mAddCarDamageDelete;
    @BindView(R.id.add_more_pic_container)
    RecyclerView mAddMorePicContainer;
    @BindView(R.id.scrollview)
    NestedScrollView mScrollview;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.confirm)
    TextView mConfrim;
    @BindView(R.id.bottom_container)
    LinearLayout mBottomContainer;
    @BindView(R.id.car_number)
    EditText mCarNumber;
    @BindView(R.id.car_location)
    EditText mInputCarLocation;
    @BindView(R.id.select_task_type_container)
    RelativeLayout mSelectTaskTypeContainer;

    /**
     * Set from the "fromInspect" intent extra, false when absent.
     */
    public boolean isFromInspect;
    /**
     * Only the value 1 changes behaviour: it makes the top bar's right button a confirmed skip.
     * The intent default is 2.
     */
    private int fromWhere; //从哪来
    private int taskType; //任务类型
    /**
     * taskID, taskType and mac come from the intent and are used only by the skip action through
     * presenter.jumpTask.
     */
    private int taskID; //任务id
    private String mac;
    private String carAddress; // 车辆位置
    private String carPlate; //车牌号
    /**
     * Zero means no car has been chosen yet, and commit refuses to submit while it is 0.
     */
    private int car_id;
    /**
     * Read from the intent (default 0) and handed to the presenter once in initView.
     */
    private int rear_type;
    /**
     * Kept in a field so the skip-confirmation callback can dismiss the dialog that invoked it.
     */
    private CommonCustomDialog mDialog;

    private List<File> picFiles;

    //指定拍照
    public int picFrom = 0;
    /**
     * Slot flags become true only after takePicResult puts a bitmap in the slot and false again
     * after its delete button. They decide whether a tap previews the photo or opens the chooser.
     */
    private boolean farHasPic = false;
    private boolean nearHasPic = false;
    private boolean carDamageHasPic = false;

    private CommonCustomDialog showPayTypeDialog;
    private boolean mIsPayTypeDialogShow = false;
    private List<Bitmap> temp;
    /**
     * In the shown code each slot list holds at most the latest bitmap, because takePicResult
     * clears it before adding.
     */
    private List<Bitmap> farBitmaps = new ArrayList<>();
    private List<Bitmap> nearBitmaps = new ArrayList<>();
    private List<Bitmap> carDamageBitmaps = new ArrayList<>();

    /**
     * Set from the "canGoHome" extra, false when absent.
     */
    public boolean canGoHome = false;

    @OnClick(R.id.add_far)
    void addFar(View view) {
        // When the flag is set, the ImageView holds a bitmap placed by takePicResult through
        // setImageBitmap, so the BitmapDrawable cast holds. The preview receives a one-item list.
        if (farHasPic) {
            Bitmap bitmap = ((BitmapDrawable) mAddFar.getDrawable()).getBitmap();
            List<Bitmap> list = new ArrayList<>();
            list.add(bitmap);
            showPayType(list);
        } else {
            showChooseDialog("chewu_add_far.jpg");
            // picFrom records the slot so onActivityResult can route the camera or gallery result
            // to slot 1. The near and damage handlers follow the same pattern with 2 and 3.
            picFrom = 1;
        }
    }

    @OnClick(R.id.add_near)
    void addNear(View view) {
        if (nearHasPic) {
            Bitmap bitmap = ((BitmapDrawable) mAddNear.getDrawable()).getBitmap();
            List<Bitmap> list = new ArrayList<>();
            list.add(bitmap);
            showPayType(list);
        } else {
            showChooseDialog("chewu_add_near.jpg");
            picFrom = 2;
        }
    }

    @OnClick(R.id.add_car_damage)
    void addCarDamage(View view) {
        if (carDamageHasPic) {
            Bitmap bitmap = ((BitmapDrawable) mAddCarDamage.getDrawable()).getBitmap();
            List<Bitmap> list = new ArrayList<>();
            list.add(bitmap);
            showPayType(list);
        } else {
            showChooseDialog("chewu_add_car_damage.jpg");
            picFrom = 3;
        }
    }

    @OnClick(R.id.add_far_delete)
    void onBeforeDelete(View view) {
        mAddFar.setImageResource(R.mipmap.add_far);
        presenter.clearFile(1);
        view.setVisibility(View.GONE);
        farHasPic = false;
    }

    @OnClick(R.id.add_near_delete)
    void onAfterDelete(View view) {
        mAddNear.setImageResource(R.mipmap.add_near);
        presenter.clearFile(2);
        view.setVisibility(View.GONE);
        nearHasPic = false;
    }

    @OnClick(R.id.add_car_damage_delete)
    void onBillDelete(View view) {
        mAddCarDamage.setImageResource(R.mipmap.add_car_damage);
        presenter.clearFile(3);
        view.setVisibility(View.GONE);
        carDamageHasPic = false;
    }

    private void showPayType(List<Bitmap> bitmapList) {
        // The preview dialog is built once and reused, and each call rebinds the photo and the
        // tap-to-dismiss listener.
        if (null == showPayTypeDialog) {
            showPayTypeDialog = new CommonCustomDialog.Builder(this)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)
                    .setMatchWidth(true)
                    .setHeightDp(550)
                    .build();
        }

        ViewPager scanPhotoVP = showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager); //放大查看图片的ViewPager控件
        // The dialog layout also contains a ViewPager, which is hidden so only the single
        // PhotoView shows.
        scanPhotoVP.setVisibility(View.GONE);
        PhotoView photoView = showPayTypeDialog.getView().findViewById(R.id.photo_view);
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (null != showPayTypeDialog && showPayTypeDialog.isShowing()) {
                    showPayTypeDialog.dismiss();
                }
            }
        });

        // Only the first bitmap is shown. A null or empty list shows a toast instead of the
        // dialog.
        if (null != bitmapList && bitmapList.size() > 0) {
            photoView.setImageBitmap(bitmapList.get(0));
            showPayTypeDialog.show();
            mIsPayTypeDialogShow = true;
        } else {
            MToast.makeText(this, "当前没有图片展示", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void updataUI(int buttonId, String success, Object json) {

    }

    @Override
    public void clickView(@NonNull View v) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void initData() {

    }

    public void takePicResult(Bitmap bitmap, int picType) {
        // picType follows the slot numbering: 4 goes to the presenter's extra-photo list, and 1 to
        // 3 replace that slot's image, reveal its delete icon and set its flag. Any other value
        // does nothing.
        switch (picType) {
            case 4:
                presenter.refreshAddMorePic(bitmap);
                break;
            case 1:
                mAddFar.setImageBitmap(bitmap);
                mAddFarDelete.setVisibility(View.VISIBLE);
                farHasPic = true;
                if (farBitmaps != null) {
                    farBitmaps.clear();
                }
                farBitmaps.add(bitmap);
                break;
            case 2:
                mAddNear.setImageBitmap(bitmap);
                mAddNearDelete.setVisibility(View.VISIBLE);
                nearHasPic = true;
                if (nearBitmaps != null) {
                    nearBitmaps.clear();
                }
                nearBitmaps.add(bitmap);
                break;
            case 3:
                mAddCarDamage.setImageBitmap(bitmap);
                mAddCarDamageDelete.setVisibility(View.VISIBLE);
                carDamageHasPic = true;
                if (carDamageBitmaps != null) {
                    carDamageBitmaps.clear();
                }
                carDamageBitmaps.add(bitmap);
                break;
        }
    }

    private void showChooseDialog(String picType) {
        // The slot-specific file name and 5 are passed to CameraUtil, and 5 matches a request code
        // onActivityResult handles. The dialog is shown only if it comes back hidden.
        CommonCustomDialog commonCustomDialog = CameraUtil.showChooseDialog(this, 5, picType);
        if (!commonCustomDialog.isShowing()) {
            commonCustomDialog.show();
        }
    }

    @OnClick(R.id.select_task_type)
    void onSelectTaskType(View view) {
        showChewuType();
    }

    private CommonCustomDialog showChewuTypeDialog;
    private boolean mIsChewuTypeDialogShow = false;

    @OnClick(R.id.fengniao)
    void onUserHelpYourself(View view) {
        commit(false);
    }

    @OnClick(R.id.confirm)
    void confirm(View view) {
        commit(true);
    }

    private void showChewuType() {
        // The dialog and its list are built only on the first call. Later calls just show it
        // again, without fetching the list from the presenter again.
        if (null == showChewuTypeDialog) {
            showChewuTypeDialog = new CommonCustomDialog.Builder(this)
                    .setView(R.layout.chewu_task_type_dialog)
                    .setGravity(Gravity.BOTTOM)
                    .setLightLev(0.6f)
                    .setStyle(R.style.dialogAnimCommon)// 设置弹窗出现、推出动画
                    .setMatchWidth(true)
                    .build();
            RecyclerView taskTypeRV = showChewuTypeDialog.getView().findViewById(R.id.type_task_dialog);
            //添加数据
            List<String> dataList = presenter.initChewuTypeData();
            // If the presenter returns null, the dialog still opens but has no adapter. Otherwise
            // the vehicle maintenance entry is removed before the list is displayed.
            if (dataList != null) {
                if (dataList.contains("车辆保养")) {
                    dataList.remove("车辆保养");
                }
                ArrayRecyclerAdapter adapter = new ArrayRecyclerAdapter(this, dataList);
                adapter.setListener(listener);
                taskTypeRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                taskTypeRV.setAdapter(adapter);
            }
        }
        showChewuTypeDialog.show();
        mIsChewuTypeDialogShow = true;
    }

    /**
     * Only String items are accepted, and the chosen text becomes the task type that commit reads
     * back from mSelectTaskType.
     */
    private OnRecyclerItemClickListener listener = new OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int position, Object o, int type) {
            if (o instanceof String) {
                mSelectTaskType.setText((String) o);
                hideChewuTypeType();
            } else {
                MLog.w("o is not String");
            }
        }

        @Override
        public void onItemLongClick(int position, Object o, int type) {

        }
    };

    private void hideChewuTypeType() {
        // The flag keeps dismiss from running when the dialog was never shown or has already been
        // hidden by this method.
        if (null != showChewuTypeDialog && mIsChewuTypeDialogShow) {
            showChewuTypeDialog.dismiss();
            mIsChewuTypeDialogShow = false;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_che_wu_notask);
        ButterKnife.bind(this);
        //注册eventbus
        EventBusTools.register(this);

        // Config data is requested only when the rear-type data is missing.
        if (ConfigBean.getRearTypeData() == null) {
            ConfigBean.getConfigData();
        }
        // The presenter is created after binding because initAddMorePic receives the bound
        // RecyclerView.
        presenter = new ChewuNotaskPre(this, ui, this);
        presenter.initAddMorePic(mAddMorePicContainer); //初始化 添加更多照片
        initSearch();
        // Missing extras fall back to defaults: 0 for ids and counts, false for flags, null for
        // strings, and 2 for from_where, which selects the rules button below.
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
            car_id = getIntent().getIntExtra("car_id", 0);
            origin_count = getIntent().getIntExtra("origin_count", 0);
            presenter.setRear_type(rear_type);
        }
        // Only from_where 1 gets the skip button. Confirming calls presenter.jumpTask with the
        // intent's mac, task id and task type, and either choice dismisses the dialog.
        if (fromWhere == 1) {
            mTopBar.initBarRightText(this, "车务任务", R.mipmap.back, "跳过", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog = DialogHelper.Companion.showCommonDialog(ChewuNotaskActivity.this, "确认跳过", "", "取消", "确认", new BooleanCallback() {
                        @Override
                        public void onSuccess(boolean isConfirm) {
                            if (isConfirm) {
                                presenter.jumpTask(mac, taskID, taskType);
                            }
                            mDialog.dismiss();
                        }
                    });
                }
            });
        } else {
            // The rules button is given an empty click handler.
            mTopBar.initBarRightText(this, "车务任务", R.mipmap.back, "规则", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // When the intent supplies a plate, this fill is the watcher's first change, so mCount is
        // still 0 and no search is sent.
        mInputCarLocation.setText(carAddress);
        mCarNumber.setText(carPlate);
    }

    private void initSearch() {
        // city stays empty unless the user, its config and its city are all present. The value is
        // captured once and used for every later search.
        String city = "";
        if (User.get() != null && User.get().getConfigDataBean() != null
                && User.get().getConfigDataBean().getCity() != null)
            city = User.get().getConfigDataBean().getCity().getCf_city();
        mCarNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the plate field swaps the form for the result list and clears hasChoose
                // so that typing searches again.
                hideContent();
                hasChoose = false;
            }
        });
        String finalCity = city;
        mCarNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A search needs at least two characters, no car picked, and not the first change.
                // Example: after an earlier change, typing "A" sends nothing, then "AB" sends a
                // search with the city and "AB".
                if (mCount >= 1
                        && !s.toString().equals("") && !hasChoose && s.toString().length() >= 2) {
                    presenter.sendSearchRequest(finalCity,
                            s.toString());
                    hasChoose = false;
                }
                // Counts every change, including those that send no search.
                mCount++;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void hideContent() {
        // hideContent and showContent swap between the form with its bottom buttons and the search
        // result list. Each view is touched only when its visibility differs.
        if (mScrollview.getVisibility() != View.GONE) {
            mScrollview.setVisibility(View.GONE);
        }
        if (mBottomContainer.getVisibility() != View.GONE) {
            mBottomContainer.setVisibility(View.GONE);
        }
        if (mSearchContent.getVisibility() != View.VISIBLE) {
            mSearchContent.setVisibility(View.VISIBLE);
        }
    }

    private void showContent() {
        if (mScrollview.getVisibility() != View.VISIBLE) {
            mScrollview.setVisibility(View.VISIBLE);
        }
        if (mBottomContainer.getVisibility() != View.VISIBLE) {
            mBottomContainer.setVisibility(View.VISIBLE);
        }
        if (mSearchContent.getVisibility() != View.GONE) {
            mSearchContent.setVisibility(View.GONE);
        }
    }

    /**
     * mCount suppresses the first plate change, and origin_count is read from the intent.
     * hasChoose turns true when a car is picked, and then it blocks searches and late results
     * until the plate field is tapped.
     */
    private int mCount = 0;
    private int origin_count = 0;
    private boolean hasChoose = false;

    @BindView(R.id.search_content)
    RecyclerView mSearchContent;

    /**
     * Each result set that arrives while no car is picked gets a new adapter. The source code 2
     * matches the getFrom() == 2 filter in getEvent.
     */
    public void updateSearchContent(List<SearchCarBean> carBeans) {
        // Results that arrive after a car was picked are dropped.
        if (hasChoose) {
            return;
        }
        hideContent();
        // A fresh adapter and layout manager replace the previous ones for every result set.
        SearchAdapter adapter = new SearchAdapter(this, carBeans, 2);
        LinearLayoutManager carNumberlayoutManager = new LinearLayoutManager(this);
        mSearchContent.setLayoutManager(carNumberlayoutManager);
        mSearchContent.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(ChooseCarPlate chooseCarPlate) {
        if (chooseCarPlate != null) {
            if (chooseCarPlate.getFrom() == 2) {
                showContent();
                // hasChoose is set before setText, so the watcher sees a picked car and sends no
                // search for the filled plate.
                hasChoose = true;
                if (null != chooseCarPlate.getSearchCarBean()) {
                    // car_id and carPlate are set together, and commit checks the text field
                    // against them. With a null bean the form reappears but nothing else changes.
                    car_id = chooseCarPlate.getSearchCarBean().getCar_id();
                    carPlate = chooseCarPlate.getSearchCarBean().getCar_plate();
                    mCarNumber.setText(chooseCarPlate.getSearchCarBean().getCar_plate());
                    mInputCarLocation.setText(chooseCarPlate.getSearchCarBean().getAddress());
                }
            }
        }
    }

    /**
     * Reused for each album pick: cleared at its start and filled by the compression callbacks.
     */
    private List<Bitmap> multiBitmaps = new ArrayList<>();
    private List<File> multiFiles = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, as is picFrom 0. For each slot, request code 5 reaches
        // the presenter with false and 6 with true.
        if (resultCode == RESULT_OK) {
            switch (picFrom) {
                case 0:
                    break;
                case 1:
                    //选择拍照
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data, 1);
                    } else if (requestCode == 6) {
                        presenter.onPhotoResult(true, data, 1);
                    }
                    break;
                case 2:
                    //选择拍照
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data, 2);
                    } else if (requestCode == 6) {
                        presenter.onPhotoResult(true, data, 2);
                    }
                    break;
                case 3:
                    //选择拍照
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data, 3);
                    } else if (requestCode == 6) {
                        presenter.onPhotoResult(true, data, 3);
                    }
                    break;
                case 4:
                    //选择拍照
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data, 4);
                    } else if (requestCode == 6) {
                        presenter.onPhotoResult(true, data, 4);
                    } else if (requestCode == 4) {
                        // Album pick for slot 4: each path is compressed with 200 as the size
                        // argument, and every callback adds the compressed file and its decoded
                        // bitmap.
                        List<String> pathList = Album.parseResult(data);
                        if (multiBitmaps != null)
                            multiBitmaps.clear();
                        if (multiFiles != null)
                            multiFiles.clear();
                        for (int index = 0; index < pathList.size(); index++) {
                            File file = new File(pathList.get(index));
                            final int fileIndex = index;
                            new CameraResultUtils(this).compressPicSize(file, 200, new CameraResultUtils.OnSuccessListener() {
                                @Override
                                public void onSuccess(File file) {
                                    multiFiles.add(file);
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                                    multiBitmaps.add(bitmap);
                                    // The presenter is called from the callback whose index is the
                                    // last path. With an empty pick it is never called and both
                                    // lists stay empty.
                                    if (fileIndex == pathList.size() - 1)
                                        presenter.onPhotoResultMulti(multiBitmaps, multiFiles);
                                }
                            });
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Checks run in a fixed order: plate, location, type, the type rule for no inspection, description,
     * then the far, near and damage photos. The first failure shows a toast and stops. Photo
     * presence is read from the presenter's files, not from the activity's bitmap lists.
     */
    private void commit(boolean needInspection) {
        picFiles = presenter.getPicList();
        String carNumber = mCarNumber.getText().toString().trim();
        // This local String shadows the int field taskType, so the field plays no part in commit.
        String taskType = mSelectTaskType.getText().toString().trim();
        String taskDescription = mInputTaskDescription.getText().toString().trim();
        presenter.getmAddFarBitmaps();
        presenter.getmAddNearBitmaps();
        presenter.getmAddCarDamageBitmaps();
        List<File> farFiles = presenter.getmAddFarFiles();
        List<File> nearFiles = presenter.getmAddNearFiles();
        List<File> carDamageFiles = presenter.getmAddCarDamageFiles();
        String carPosition = mInputCarLocation.getText().toString().trim();
        // The plate must be non-empty, a car id must be set, and the text must equal the picked
        // plate. Example: if the field reads "A12" while carPlate is "A123", the strings differ
        // and the toast asks for a pick from the results.
        if (TextUtils.isEmpty(carNumber) || car_id == 0
                || !carNumber.equals(carPlate == null ? "" : carPlate.trim())) {
            MToast.makeText(ChewuNotaskActivity.this, "请从搜索结果中选择车牌", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(carPosition)) {
            MToast.makeText(ChewuNotaskActivity.this, "请完善车辆位置信息", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(taskType)) {
            MToast.makeText(ChewuNotaskActivity.this, "请完善任务类型信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // Without inspection only the car damage quote type is accepted. With inspection any
        // non-empty type passes.
        if (!taskType.equals("车损报价") && !needInspection) {
            MToast.makeText(ChewuNotaskActivity.this, "创建任务-任务类型只能选择车损报价", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(taskDescription)) {
            MToast.makeText(ChewuNotaskActivity.this, "请完善任务描述信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each of the three photo slots needs at least one file held by the presenter.
        if (farFiles.size() <= 0) {
            MToast.makeText(ChewuNotaskActivity.this, "请完善添加远景照片信息", Toast.LENGTH_SHORT).show();
            return;
        }

        if (nearFiles.size() <= 0) {
            MToast.makeText(ChewuNotaskActivity.this, "请完善添加近景照片信息", Toast.LENGTH_SHORT).show();
            return;
        }

        if (carDamageFiles.size() <= 0) {
            MToast.makeText(ChewuNotaskActivity.this, "请完善添加车伤照片信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // car_id comes from a search pick or the intent and matches the plate shown. The plate text is not sent.
        presenter.createNoTask(needInspection, car_id, mInputCarLocation.getText().toString().trim(), taskType, taskDescription);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in initView, so no further ChooseCarPlate
        // events reach this activity.
        super.onDestroy();
        //反注册
        EventBusTools.unRegister(this);
    }
}
