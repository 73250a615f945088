/*
 * Drives a car-wash task screen in one of three modes read from the "wash_from_where" extra: 1
 * lets only photos be edited until the task is started, 2 shows a read-only history record, and 3
 * is fully editable. initView binds the views, creates the presenter and applies a per-mode
 * visibility pattern to a fixed list of eleven views built by addView. For a history record,
 * updateViewHistory fills the record fields and hands the image URLs to the presenter. Picked
 * photos return through onActivityResult and are routed to the presenter by picFrom (the photo
 * group) and the request code. Album multi-selections are compressed first. Submission reads the
 * place and fee inputs plus the presenter's photo lists and sends a status code with the task ids.
 */
package net.sydevia.task.ui.oil;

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
import android.widget.ImageView;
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
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.MLog;
import net.sydevia.task.utils.TimeUtil;

public class WashCarTaskActivity extends BaseActivity<WashCarTaskPresenter> {

    @BindView(R.id.base_title_left)
    ImageView mBaseTitleLeft;
    @BindView(R.id.base_title_content)
    TextView mBaseTitleContent;
    @BindView(R.id.tv_task_id)
    TextView mTvTaskId;
    @BindView(R.id.tv_task_name)
    TextView mTvTaskName;
    @BindView(R.id.task_id_container)
    RelativeLayout mTaskIdContainer;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.confirm_wash_car)
    TextView mConfirmWashCar;
    @BindView(R.id.bottom_alone)
    TextView mBottomAlone;
    @BindView(R.id.bottom_container)
    LinearLayout mBottomContainer;
    @BindView(R.id.history_start_time)
    TextView mHistoryStartTime;
    @BindView(R.id.history_start_time_container)
    LinearLayout mHistoryStartTimeContainer;
    @BindView(R.id.history_end_time)
    TextView mHistoryEndTime;
    @BindView(R.id.history_end_time_container)
    LinearLayout mHistoryEndTimeContainer;
    @BindView(R.id.history_submit_time)
    TextView mHistorySubmitTime;
    @BindView(R.id.history_submit_time_container)
    LinearLayout mHistorySubmitTimeContainer;
    @BindView(R.id.history_back_reason)
    TextView mHistoryBackReason;
    @BindView(R.id.history_back_reason_container)
    LinearLayout mHistoryBackReasonContainer;
    @BindView(R.id.history_back_time)
    TextView mHistoryBackTime;
    @BindView(R.id.history_back_time_container)
    LinearLayout mHistoryBackTimeContainer;
    @BindView(R.id.history_line)
    View mHistoryLine;
    @BindView(R.id.history_wash_car_fee)
    TextView mHistoryWashCarFee;
    @BindView(R.id.history_wash_car_place)
    TextView mHistoryWashCarPlace;
    @BindView(R.id.before_wash_car_recyclerview)
    RecyclerView mBeforeWashCarRecyclerView;
    @BindView(R.id.after_wash_car_recyclerview)
    RecyclerView mAfterWashCarRecyclerView;
    @BindView(R.id.input_wash_car_place)
    EditText mInputWashCarPlace;
    @BindView(R.id.input_wash_car_fee)
    EditText mInputWashCarFee;
    /**
     * Last bean passed to updateViewHistory; it stays null unless that method is called.
     */
    private TaskHistoryDetailBean mHistoryBean;


    /**
     * Index 0 is the before-wash list and index 1 the after-wash list, in the order initView adds
     * them. The presenter receives this list in initAddMorePic and initAddMoreHistory.
     */
    private List<RecyclerView> mRecyclerViews = new ArrayList<>();
    /**
     * Defaults to 1 when the extra is absent. A missing bundle leaves it at 1 but configures no
     * mode.
     */
    private int mWashFromWhere = 1;
    /**
     * task_id and task_type are read from the extras in every mode and passed to each presenter
     * request; both are 0 when the extra is absent.
     */
    private int task_id;
    private int task_type;

    /**
     * ButterKnife registers this listener on the input. setCanNotEditAndClick later replaces it
     * with a toast listener, and onBottomAlone clears it.
     */
    @OnClick(R.id.input_wash_car_place)
    void onInputWashCarPlace(View view) {

    }

    @OnClick(R.id.input_wash_car_fee)
    void onInputWashCarFee(View view) {

    }

    /**
     * updateViewHistory makes this button visible for a returned record. It resubmits only the
     * edited fee, with the ids read in mode 2.
     */
    @OnClick(R.id.confirm)
    void confirm(View view) {
        // A blank or whitespace-only fee is rejected before any request, and the fee is sent as
        // the trimmed string.
        String fee = mInputWashCarFee.getText().toString().trim();
        if (TextUtils.isEmpty(fee)) {
            MToast.makeText(this, "请填写洗车费用", Toast.LENGTH_SHORT).show();
            return;
        }
        presenter.reSubmit(task_id, task_type, fee);

    }

    @OnClick(R.id.base_title_left)
    void onBaseTitleLeft(View view) {
        finish();
    }

    /**
     * Sends the task with status code 4 through sendRequestNew, but only when the presenter holds
     * at least two before-wash bitmaps. For example, with one bitmap the user gets the "complete
     * the task info" toast instead.
     */
    @OnClick(R.id.cancel)
    void onCancel(View view) {
        String address = mInputWashCarPlace.getText().toString().trim();
        String fee = mInputWashCarFee.getText().toString().trim();
        List<Bitmap> beforeBitmaps = presenter.getBeforeBitmaps();
        List<Bitmap> afterBitmaps = presenter.getAfterBitmaps();
        if (beforeBitmaps == null || beforeBitmaps.size() <= 1) {
            MToast.makeText(this, "请完善任务信息", Toast.LENGTH_SHORT).show();
        } else {
            presenter.sendRequestNew(task_id, task_type, car_id, address, fee, 4);
        }

    }

    /**
     * Uses the same submit path as the second state of the single bottom button.
     */
    @OnClick(R.id.confirm_wash_car)
    void onConfirmWashCar(View view) {
        confirmWashCar();
    }

    /**
     * Read only in modes 1 and 3. The mode-2 confirm path calls reSubmit, which does not take it.
     */
    private int car_id;

    @OnClick(R.id.bottom_alone)
    void onBottomAlone(View view) {
        // The button label doubles as state. The "开始任务" label unlocks the inputs, and once
        // relabelled "洗车完成", a click submits the wash.
        if (mBottomAlone.getText().toString().equals("开始任务")) {
            setCanEdit(mInputWashCarPlace);
            setCanEdit(mInputWashCarFee);
            // Clearing the listeners drops the "start the task first" toast that
            // setCanNotEditAndClick installed in mode 1.
            mInputWashCarPlace.setOnClickListener(null);
            mInputWashCarFee.setOnClickListener(null);
            // After the relabel, the next click takes the submit branch, because the test above
            // compares the label text.
            mBottomAlone.setText("洗车完成");
        } else {
            confirmWashCar();
        }

    }

    /**
     * 洗车完成
     */
    private void confirmWashCar() {
        // Checks run in a fixed order and stop at the first failure, so the user sees one toast at
        // a time: address, then fee, then before files, then after files.
        String address = mInputWashCarPlace.getText().toString().trim();
        String fee = mInputWashCarFee.getText().toString().trim();
        List<Bitmap> beforeBitmaps = presenter.getBeforeBitmaps();
        List<Bitmap> afterBitmaps = presenter.getAfterBitmaps();
        List<File> beforeFiles = presenter.getmFromBeforeFiles();
        List<File> afterFiles = presenter.getmFromAfterFiles();

        // Null bitmap lists end the submit quietly, with a log entry and no toast.
        if (beforeBitmaps == null || afterBitmaps == null) {
            MLog.w(TAG, "beforeBitmaps or afterBitmap is null");
            return;
        }


        if (TextUtils.isEmpty(address)) {
            MToast.makeText(this, "请完善洗车地点信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(fee)) {
            MToast.makeText(this, "请完善洗车费用信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file lists, not the bitmap lists, decide whether photos are present; the bitmaps are
        // only tested for null above.
        if (beforeFiles.size() <= 0) {
            MToast.makeText(this, "请完善洗车前照片信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (afterFiles.size() <= 0) {
            MToast.makeText(this, "请完善洗车后照片信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sent with status code 3, where onCancel sends 4. car_id comes from the extras of mode 1
        // or 3.
        presenter.sendRequest(task_id, task_type, car_id, address, fee, 3);

    }

    @Override
    public void clickView(@NonNull View view) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, which looks the annotated views up in
        // the inflated layout. Both must come before filling mRecyclerViews, or that list would
        // hold nulls.
        setContentView(R.layout.activity_task_car_wash);
        ButterKnife.bind(this);
        mRecyclerViews.add(mBeforeWashCarRecyclerView);
        mRecyclerViews.add(mAfterWashCarRecyclerView);
        // The presenter is created before the mode switch because every branch calls into it.
        presenter = new WashCarTaskPresenter(this, ui, this);
        mBaseTitleContent.setText(R.string.wash_car_task);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            MLog.w(TAG, "bundle is null");
        } else {
            mWashFromWhere = extras.getInt("wash_from_where", 1);
            // A value other than 1, 2 or 3 matches no case and leaves the visibilities and focus
            // settings as inflated.
            switch (mWashFromWhere) {
                case 1: //从当前任务跳转过来—–>进入的状态应该是只可编辑照片信息，其余编辑框都不能编辑
                    // views is cleared so that a repeated initView does not append a second set of
                    // eleven views and break setVisible's index pairing.
                    if (views.size() > 0)
                        views.clear();
                    addView(views);
                    // The array order matches addView: cancel, confirm-wash, single bottom button,
                    // bottom container, start time, end time, line, history fee, history place,
                    // fee input, place input. Here only the single button, its container and both
                    // inputs show.
                    setVisible(views, new int[]{View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE});
                    // The wash is submitted for these ids, as in mode 3.
                    task_id = extras.getInt("task_id", 0);
                    car_id = extras.getInt("car_id", 0);
                    task_type = extras.getInt("task_type", 0);
                    // The inputs start locked behind a toast listener; the first click on the
                    // single bottom button unlocks them.
                    setCanNotEditAndClick(mInputWashCarFee);
                    setCanNotEditAndClick(mInputWashCarPlace);
                    presenter.initAddMorePic(mRecyclerViews, 1);
                    break;
                case 2: // 从历史任务跳转过来——>进入的状态应该是全部不可编辑
                    if (views.size() > 0)
                        views.clear();
                    addView(views);
                    // Shows the bottom container and every history field, and hides the three
                    // buttons in the list and both inputs.
                    setVisible(views, new int[]{View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE});
                    presenter.initAddMorePic(mRecyclerViews, 2);
                    task_id = extras.getInt("task_id", 0);
                    task_type = extras.getInt("task_type", 0);
                    String car_plate = extras.getString("car_plate", "");
                    mBaseTitleContent.setText("洗车记录" + "(" + car_plate + ")");
                    // Only mode 2 requests history, and the ids it carries are read just above.
                    presenter.sendRequestHistory(task_type, task_id);
                    break;
                case 3://从会车跳转过来——>进入的状态应该是可编辑，显示底部按钮
                    if (views.size() > 0)
                        views.clear();
                    task_id = extras.getInt("task_id", 0);
                    car_id = extras.getInt("car_id", 0);
                    task_type = extras.getInt("task_type", 0);
                    addView(views);
                    // Shows cancel, confirm-wash, their container and both inputs. The single
                    // bottom button is hidden, so submission goes through onConfirmWashCar or
                    // onCancel.
                    setVisible(views, new int[]{View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE});
                    setCanEdit(mInputWashCarPlace);
                    setCanEdit(mInputWashCarFee);
                    presenter.initAddMorePic(mRecyclerViews, 3);
                    break;
            }
        }
    }


    @Override
    public void initData() {

    }

    /**
     * A null bean is ignored. Otherwise the history fields are filled, and the before and after
     * URL groups are passed to the presenter.
     */
    public void updateViewHistory(TaskHistoryDetailBean bean) {
        this.mHistoryBean = bean;
        if (mHistoryBean != null) {
            mHistoryWashCarFee.setText(mHistoryBean.getClean_amount() + "");
            mHistoryWashCarPlace.setText(mHistoryBean.getStart_place());
            mHistoryStartTime.setText(TimeUtil.timeFormat(mHistoryBean.getStart_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            mHistoryEndTime.setText(TimeUtil.timeFormat(mHistoryBean.getEnd_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            picUrlsBefore.addAll(mHistoryBean.getClean_pre_img());
            picUrlsAfter.addAll(mHistoryBean.getClean_end_img());
            // Before is added first and after second, matching the order of mRecyclerViews, so
            // each group lands in its own list.
            picUrlsTotal.add(picUrlsBefore);
            picUrlsTotal.add(picUrlsAfter);
            presenter.initAddMoreHistory(mRecyclerViews, picUrlsTotal);
            // For a returned record (status 2), the fee moves from the read-only text to the
            // editable input. Only the confirm button, which resubmits, stays among the action
            // buttons.
            if (mHistoryBean.getVerify_status() == 2) {
                //被退回

                mConfirm.setVisibility(View.VISIBLE);
                mHistoryWashCarFee.setVisibility(View.GONE);
                mInputWashCarFee.setVisibility(View.VISIBLE);
                mInputWashCarFee.setText(mHistoryBean.getClean_amount() + "");
                mCancel.setVisibility(View.GONE);
                mConfirmWashCar.setVisibility(View.GONE);
                mBottomAlone.setVisibility(View.GONE);
                mHistoryBackReasonContainer.setVisibility(View.VISIBLE);
                mHistoryBackTimeContainer.setVisibility(View.VISIBLE);
                mHistoryBackReason.setText(mHistoryBean.getVerify_memo());
                mHistoryBackTime.setText(TimeUtil.timeFormat(mHistoryBean.getVerify_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));

            } else {
                mHistoryBackReasonContainer.setVisibility(View.GONE);
                mHistoryBackTimeContainer.setVisibility(View.GONE);
            }
            // These fields are set for every history record, whether it was returned or not.
            mHistorySubmitTimeContainer.setVisibility(View.VISIBLE);
            mHistoryStartTime.setText(TimeUtil.timeFormat(mHistoryBean.getStart_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            mHistoryEndTime.setText(TimeUtil.timeFormat(mHistoryBean.getEnd_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            mHistorySubmitTime.setText(TimeUtil.timeFormat(mHistoryBean.getSubmit_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
            mTaskIdContainer.setVisibility(View.VISIBLE);
            mTvTaskId.setText(mHistoryBean.getFrom_task_id() + "");
            mTvTaskName.setText(StringHelper.getReasonType(mHistoryBean.getFrom_task_type()));
        }
    }


    /**
     * Restores focus in both touch and non-touch modes so an EditText can take input. It does not
     * remove a click listener; callers clear that separately.
     */
    public void setCanEdit(View view) {
        view.setFocusable(true);// 设置可获取焦点
        view.setFocusableInTouchMode(true);
    }

    /**
     * Blocking focus keeps the EditText from being typed into, and the listener makes a tap show
     * the "start the task first" toast.
     */
    public void setCanNotEditAndClick(View view) {
        view.setFocusable(false);// 设置不能获取焦点
        view.setFocusableInTouchMode(false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MToast.makeText(WashCarTaskActivity.this, "请先开始任务", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void updataUI(int type, String key, Object value) {

    }


    /**
     * This order is the contract with the int arrays that initView passes to setVisible. Changing
     * the order or the count of eleven means changing all three arrays.
     */
    private void addView(List<View> views) {
        views.add(mCancel);
        views.add(mConfirmWashCar);
        views.add(mBottomAlone);
        views.add(mBottomContainer);
        views.add(mHistoryStartTimeContainer);
        views.add(mHistoryEndTimeContainer);
        views.add(mHistoryLine);
        views.add(mHistoryWashCarFee);
        views.add(mHistoryWashCarPlace);
        views.add(mInputWashCarFee);
        views.add(mInputWashCarPlace);
    }

    /**
     * Pairs children[i] with visibles[i], skips null views, and calls setVisibility only when the
     * state differs. visibles must be at least as long as children.
     */
    private void setVisible(List<View> children, int[] visibles) {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) != null) {
                if (children.get(i).getVisibility() != visibles[i]) {
                    children.get(i).setVisibility(visibles[i]);
                }
            }
        }
    }

    /**
     * Reused by each initView branch after being cleared.
     */
    private List<View> views = new ArrayList<>();

    /**
     * Selects the photo group a result belongs to. Values 1 and 2 are forwarded with that group
     * number; any other value, including the default 0, drops the result. It is public and is only
     * read in this class.
     */
    public int picFrom = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed pickers are ignored.
        if (resultCode == -1) {
            switch (picFrom) {
                case 1:
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data, 1);

                    } else if (requestCode == 6) {
                        presenter.onPhotoResult(true, data, 1);
                    } else if (requestCode == 4) {
                        // The shared lists are emptied first so that a new album selection
                        // replaces, rather than extends, the batch handed to the presenter.
                        List<String> pathList = Album.parseResult(data);
                        if (multiBitmaps != null) {
                            multiBitmaps.clear();
                        }
                        if (multiFiles != null) {
                            multiFiles.clear();
                        }
                        for (int i = 0; i < pathList.size(); i++) {
                            File mFromBeforeFile = new File(pathList.get(i));
                            // An effectively final copy of i, which the anonymous listener needs
                            // in order to capture the index.
                            int finalI = i;
                            // Each picked file is compressed with 200 before decoding, and the
                            // compressed file and its bitmap are appended in callback order.
                            new CameraResultUtils(this).compressPicSize(mFromBeforeFile, 200, new CameraResultUtils.OnSuccessListener() {
                                @Override
                                public void onSuccess(File file) {
                                    multiFiles.add(file);
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                                    multiBitmaps.add(bitmap);
                                    //最后一张照片压缩完成后，将图片显示在页面上
                                    if (finalI == pathList.size() - 1) {
                                        // The presenter receives the activity's own list objects,
                                        // tagged with group number 1.
                                        presenter.onPhotoResultMulti(multiBitmaps, multiFiles, 1);
                                    }
                                }
                            });
                        }
                    }
                    break;
                // Same flow as group 1, but results go to the presenter with group number 2.
                case 2:
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data, 2);

                    } else if (requestCode == 6) {
                        presenter.onPhotoResult(true, data, 2);
                    } else if (requestCode == 4) {
                        List<String> pathList = Album.parseResult(data);
                        if (multiBitmaps != null) {
                            multiBitmaps.clear();
                        }
                        if (multiFiles != null) {
                            multiFiles.clear();
                        }
                        for (int i = 0; i < pathList.size(); i++) {
                            File mFromAfterFile = new File(pathList.get(i));
                            int finalI = i;
                            new CameraResultUtils(this).compressPicSize(mFromAfterFile, 200, new CameraResultUtils.OnSuccessListener() {
                                @Override
                                public void onSuccess(File file) {
                                    multiFiles.add(file);
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                                    multiBitmaps.add(bitmap);
                                    if (finalI == pathList.size() - 1) {
                                        presenter.onPhotoResultMulti(multiBitmaps, multiFiles, 2);
                                    }

                                }
                            });

                        }
                    }
                    break;
            }
        }
    }

    /**
     * These hold the history image URLs; picUrlsTotal nests the before group and then the after
     * group for initAddMoreHistory.
     */
    private List<String> picUrlsBefore = new ArrayList<>();
    private List<String> picUrlsAfter = new ArrayList<>();
    private List<List<String>> picUrlsTotal = new ArrayList<>();

    /**
     * Scratch lists for one album selection, shared by both photo groups and cleared at the start
     * of each selection.
     */
    private List<Bitmap> multiBitmaps = new ArrayList<>();
    private List<File> multiFiles = new ArrayList<>();


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
