/*
 * Drives a car condition feedback screen: it reads task and car details from the launching Intent,
 * shows four photo slots plus optional extra-photo and far-view lists, and submits them through
 * CarConditionBackPre. Photos arrive two ways: BaseEventMsg events tagged "condition" fill the
 * four slots, and camera, gallery and multi-select results come through onActivityResult and go to
 * the presenter. The four static bitmaps are shared by every instance and are cleared both when
 * the screen is built and when it is destroyed. A FinishCarConditionBack event closes the screen.
 */
package net.sydevia.task.ui.main.carConditionBack;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.TaskDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.frame.widget.RoundImageView;
import net.sydevia.task.ui.eventbus.FinishCarConditionBack;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.EventBusTools;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarConditionBackActivity extends BaseActivity<CarConditionBackPre> {

    @BindView(R.id.iv_image_1)
    RoundImageView ivImage1;
    @BindView(R.id.iv_image_2)
    RoundImageView ivImage2;
    @BindView(R.id.iv_image_3)
    RoundImageView ivImage3;
    @BindView(R.id.iv_image_4)
    RoundImageView ivImage4;
    @BindView(R.id.tv_commit)
    public TextView tvCommit;
    @BindView(R.id.topBar)
    FNTopBar topBar;
    @BindView(R.id.add_far_container)
    LinearLayout mAddFarContainer;
    @BindView(R.id.add_more_pic_container)
    RecyclerView mAddMorePicContainer;
    @BindView(R.id.tv_add_far)
    TextView mTvAddFar;
    @BindView(R.id.add_far_container_real)
    LinearLayout mAddFarContainerReal;
    @BindView(R.id.rv_add_far_container_real)
    RecyclerView mRvAddFarContainerReal;
    /**
     * canInspect picks the commit label and, when true, skips the photo checks in clickView;
     * canStartTask is only forwarded to presenter.commit.
     */
    private boolean canInspect = false;
    private boolean canStartTask = true;


    /**
     * These stay 0 if the Intent has no extras at all, but become -1 when the Bundle exists and
     * lacks the key; like mac they are only forwarded to presenter.commit.
     */
    private int taskID, taskType, carID;
    private String mac;
    private boolean isFromUseCarFinishTask = false;

    public TaskDetailBean taskDetailBean;
    /**
     * Stays null unless a task detail with car info was passed, and is then handed to commit as
     * null.
     */
    private String carAddress;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_condition_back);
        ButterKnife.bind(this);
        // Registration comes before startPhotoContinue at the end of this method, so the
        // subscriber exists before the photo screen opens; onDestroy unregisters it.
        EventBusTools.register(this);
        presenter = new CarConditionBackPre(this, ui, this);
        topBar.initBar(this, "车况反馈");
        // The slot bitmaps are static, so values left by an earlier instance are cleared here.
        bitmap1 = null;
        bitmap2 = null;
        bitmap3 = null;
        bitmap4 = null;
        // Both lists are set up by the presenter before the extras are read; their visibility is
        // decided afterwards.
        presenter.initAddMorePic(mAddMorePicContainer);
        presenter.initAddFarPicReal(mRvAddFarContainerReal);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            canInspect = bundle.getBoolean("canInspect", false);
            taskID = bundle.getInt("id", -1);
            taskType = bundle.getInt("type", -1);
            carID = bundle.getInt("car_id", -1);
            mac = bundle.getString("data", "");
            isFromUseCarFinishTask = bundle.getBoolean("is_from_use_car_finish_task", false);
            canStartTask = bundle.getBoolean("canStartTask", true);
            taskDetailBean = (TaskDetailBean) bundle.getSerializable("task_detail");
            fromWhere = bundle.getInt("from_where", 0);

            // Both the bean and its car info must be non-null before the address is read.
            if (taskDetailBean != null && taskDetailBean.getCar_info() != null) {
                carAddress = taskDetailBean.getCar_info().getAddress();
            }
        }

        // The extra-photo label and list are shown only for the finish-task flow and hidden
        // otherwise; visibility is changed only when it differs.
        if (isFromUseCarFinishTask) {
            if (mTvAddFar.getVisibility() != View.VISIBLE ){
                mTvAddFar.setVisibility(View.VISIBLE);
            }

            if (mAddMorePicContainer.getVisibility() != View.VISIBLE){
                mAddMorePicContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTvAddFar.getVisibility() != View.GONE ){
                mTvAddFar.setVisibility(View.GONE);
            }
            if (mAddMorePicContainer.getVisibility() != View.GONE){
                mAddMorePicContainer.setVisibility(View.GONE);
            }
        }
        // Shown only for fromWhere 1 without canInspect, the same case in which clickView demands
        // far-view photos.
        mAddFarContainerReal.setVisibility(fromWhere == 1 && !canInspect ? View.VISIBLE : View.GONE);

        tvCommit.setText(canInspect ? "开始用车" : "结束用车");
        // Opens the photo screen for slot 1 right away, so each visit starts with the first photo.
        startPhotoContinue(1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void initData() {


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    public static Bitmap bitmap1;
    public static Bitmap bitmap2;
    public static Bitmap bitmap3;
    public static Bitmap bitmap4;

    @Override
    public void updataUI(int type, String msg, Object obj) {
        // Type 0 disables the commit button and sets the c_ea background, type 1 enables it with
        // the c_ff711b background; any other type changes nothing.
        if (type == 0) {
            //按钮不可点击
            tvCommit.setBackgroundColor(getResources().getColor(R.color.c_ea));
            tvCommit.setClickable(false);
        } else if (type == 1) {
            //按钮可点击
            tvCommit.setBackgroundColor(getResources().getColor(R.color.c_ff711b));
            tvCommit.setClickable(true);
        }
    }


    @Override
    public void clickView(@NonNull View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                List<File> submitFiles = presenter.getSubmitFiles();
                List<File> addFarFiles = presenter.getmAddFarFiles();
                // For example, canInspect false, fromWhere 1, three extra photos and no far-view
                // photo shows the far-view toast and does not commit. fromWhere 2 checks only the
                // extra photos, and canInspect true or any other fromWhere commits without checks.
                if (!canInspect && fromWhere == 1) {
                    if (submitFiles == null || submitFiles.size() <= 0) {
                        MToast.makeText(this, "请先完善更多照片信息", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (addFarFiles == null || addFarFiles.size() <= 0) {
                        MToast.makeText(this, "请先完善远景照片信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (!canInspect && fromWhere == 2 && (submitFiles == null || submitFiles.size() <= 0)) {
                    MToast.makeText(this, "请先完善更多照片信息", Toast.LENGTH_SHORT).show();
                    return;
                }


                presenter.commit(canInspect, taskID, taskType, carID, mac, canStartTask, carAddress);
                break;
            // Each slot image reopens the photo screen at its own position, 1 to 4.
            case R.id.iv_image_1:
                startPhotoContinue(1);
                break;
            case R.id.iv_image_2:
                startPhotoContinue(2);
                break;
            case R.id.iv_image_3:
                startPhotoContinue(3);
                break;
            case R.id.iv_image_4:
                startPhotoContinue(4);
                break;
        }
    }

    /**
     * Lets another screen close this one by posting FinishCarConditionBack on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FinishActivity(FinishCarConditionBack event) {
        finish();
    }

    /**
     * Priority 100 delivers this before lower-priority subscribers of BaseEventMsg. Only events
     * with tag2 "condition" are handled; tag1 selects the slot, and values outside 1 to 4 are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onEventMainThread(BaseEventMsg event) {
        if (event != null && "condition".equals(event.getTag2())) {
            // For tag2 "condition" the payload must be a Bitmap, or this cast throws.
            Bitmap bitmap = (Bitmap) event.getData();
            switch (event.getTag1()) {
                case 1:
                    ivImage1.setImageBitmap(bitmap);
                    bitmap1 = bitmap;
                    // Each slot shows the bitmap, keeps it in its static field, marks the
                    // presenter's matching check flag and has the presenter save it.
                    presenter.checkOne = true;
                    presenter.savePic(1, bitmap1);
                    break;
                case 2:
                    ivImage2.setImageBitmap(bitmap);
                    bitmap2 = bitmap;
                    presenter.checkTwo = true;
                    presenter.savePic(2, bitmap2);
                    break;
                case 3:
                    ivImage3.setImageBitmap(bitmap);
                    bitmap3 = bitmap;
                    presenter.checkThree = true;
                    presenter.savePic(3, bitmap3);
                    break;
                case 4:
                    ivImage4.setImageBitmap(bitmap);
                    bitmap4 = bitmap;
                    presenter.checkFour = true;
                    presenter.savePic(4, bitmap4);
                    break;
            }
        }
    }

    /**
     * Only picFrom 2 selects the first branch of onActivityResult, which passes 1 to the presenter
     * instead of 4; fromWhere drives both visibility and the commit checks.
     */
    public int picFrom = 0;
    public int fromWhere = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely.
        if (Activity.RESULT_OK == resultCode) {
            if (picFrom == 2) {
                // Request 5 is reported to the presenter with false and 6 with true; 4 is an Album
                // multi-select.
                if (requestCode == 5) {
                    //拍摄照片
                    presenter.onPhotoResult(false, data, 1);

                } else if (requestCode == 6) {
                    presenter.onPhotoResult(true, data, 1);
                } else if (requestCode == 4) {
                    //多选照片
                    List<String> pathList = Album.parseResult(data);
                    if (multiBitmaps != null) {
                        multiBitmaps.clear();
                    }
                    if (multiFiles != null) {
                        multiFiles.clear();
                    }
                    for (int i = 0; i < pathList.size(); i++) {
                        File takeFile = new File(pathList.get(i));
                        final int finalI = i;
                        new CameraResultUtils(this).compressPicSize(takeFile, 200, new CameraResultUtils.OnSuccessListener() {
                            @Override
                            public void onSuccess(File file) {
                                multiFiles.add(file);
                                Bitmap retBitmap = BitmapFactory.decodeFile(file.getPath());
                                multiBitmaps.add(retBitmap);
                                // The lists go to the presenter from the callback of the last path
                                // index. With three paths, that is the callback for i == 2.
                                if (finalI == pathList.size() - 1) {
                                    presenter.onPhotoResultMulti(multiBitmaps, multiFiles);
                                }
                            }
                        });

                    }
                }
            } else {
                if (requestCode == 5) {
                    //拍摄照片
                    presenter.onPhotoResult(false, data, 4);

                } else if (requestCode == 6) {
                    presenter.onPhotoResult(true, data, 4);
                } else if (requestCode == 4) {
                    //多选照片
                    List<String> pathList = Album.parseResult(data);
                    if (multiBitmaps != null) {
                        multiBitmaps.clear();
                    }
                    if (multiFiles != null) {
                        multiFiles.clear();
                    }
                    // Same flow as the picFrom 2 branch; only the value passed to the single-photo
                    // results differs.
                    for (int i = 0; i < pathList.size(); i++) {
                        File takeFile = new File(pathList.get(i));
                        final int finalI = i;
                        new CameraResultUtils(this).compressPicSize(takeFile, 200, new CameraResultUtils.OnSuccessListener() {
                            @Override
                            public void onSuccess(File file) {
                                multiFiles.add(file);
                                Bitmap retBitmap = BitmapFactory.decodeFile(file.getPath());
                                multiBitmaps.add(retBitmap);
                                if (finalI == pathList.size() - 1) {
                                    presenter.onPhotoResultMulti(multiBitmaps, multiFiles);
                                }
                            }
                        });

                    }
                }

            }

        }
    }

    /**
     * Reused across multi-selects and cleared at the start of each one, so the presenter receives
     * the same list objects every time.
     */
    private List<Bitmap> multiBitmaps = new ArrayList<>();
    private List<File> multiFiles = new ArrayList<>();

    /**
     * The slot number travels as the "position" extra to PhotoContinueActivity.
     */
    private void startPhotoContinue(int position) {
        Intent intent = new Intent(this, PhotoContinueActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events reaching a destroyed screen, and nulling the static
        // bitmaps drops the references that would otherwise outlive this instance.
        EventBusTools.unRegister(this);
        bitmap1 = null;
        bitmap2 = null;
        bitmap3 = null;
        bitmap4 = null;

    }
}
