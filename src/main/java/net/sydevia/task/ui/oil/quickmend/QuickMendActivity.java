/*
 * Collects a quick-repair record for one car: the plate, task id and task type arrive as intent
 * extras, the fee and reasons come from the form, and photos come back through onActivityResult.
 * Ticked reasons reach getEvent as ChooseBean events on the main thread, so the activity registers
 * with the event bus in initView and unregisters in onDestroy. Photo handling and the upload go to
 * QuickMendPre, which initView creates before anything calls it. confirm checks the form and hands
 * the joined reason string to the presenter.
 */
package net.sydevia.task.ui.oil.quickmend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import java.util.Arrays;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.ui.oil.changecar.ChooseBean;
import net.sydevia.task.ui.oil.changecar.ReasonAdapter;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.EventBusTools;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickMendActivity extends BaseActivity<QuickMendPre> {
    @BindView(R.id.carplate)
    TextView mCarplate;
    @BindView(R.id.carplate_container)
    RelativeLayout mCarplateContainer;
    @BindView(R.id.fee)
    EditText mFee;
    @BindView(R.id.fee_container)
    RelativeLayout mFeeContainer;
    @BindView(R.id.reason_container)
    RecyclerView mReasonContainer;
    @BindView(R.id.input_reason)
    EditText mInputReason;
    @BindView(R.id.add_more_pic_container)
    RecyclerView mAddMorePicContainer;
    @BindView(R.id.topbar)
    FNTopBar mTopbar;
    @BindView(R.id.confirm)
    TextView mConfirm;
    /**
     * task_id and task_type stay 0, and car_plate stays null, when the intent carries no extras;
     * they are sent unchanged with the upload.
     */
    private int task_id;
    private int task_type;
    private String car_plate;
    /**
     * Reasons currently ticked in the list, in tick order and without duplicates; getEvent
     * maintains it and confirm reads it.
     */
    private List<String> mSubmitReasons = new ArrayList<>();
    private String mFinalReason;
    /**
     * Fixed choices shown in the reason list; the adapter is built straight from this array, so an
     * entry added here becomes a row.
     */
    private String[] reasons = new String[]{"车辆漏油", "轮胎损伤", "车身损伤", "玻璃损伤",};
    /**
     * Refilled on each multi-pick result (request code 4) and handed to the presenter when the
     * compression callback for the last path fires.
     */
    private List<Bitmap> multiBitmaps = new ArrayList<>();
    private List<File> multiFiles = new ArrayList<>();

    private List<String> mReasons;

    @Override
    public void initView(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView so the views exist, and mAddMorePicContainer
        // must be bound before the presenter's initAddMorePic uses it.
        setContentView(R.layout.activity_quick_mend);
        ButterKnife.bind(this);
        // Paired with unRegister in onDestroy; without this registration getEvent never receives
        // reason toggles.
        EventBusTools.register(this);
        presenter = new QuickMendPre(this, ui, this);
        presenter.initAddMorePic(mAddMorePicContainer);
        mTopbar.initBarRight(this, "快修记录", R.mipmap.back);

        initReasonContainer();
        Intent intent = getIntent();
        // A missing key leaves the defaults, since Bundle.getInt returns 0 for an absent key.
        if (intent != null && intent.getExtras() != null) {
            car_plate = intent.getExtras().getString("car_plate");
            task_id = intent.getExtras().getInt("task_id");
            task_type = intent.getExtras().getInt("task_type");
        }
        mCarplate.setText(car_plate);
    }

    private void initReasonContainer() {
        // The list is shown only when a user with config data exists, but the config itself is not
        // read; the four built-in reasons are used.
        if (User.get() != null && User.get().getConfigDataBean() != null) {
            mReasons = Arrays.asList(reasons);
            // The 3 passed here is the same origin value that getEvent filters on.
            ReasonAdapter adapter = new ReasonAdapter(this, mReasons, 3);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            mReasonContainer.setLayoutManager(manager);
            mReasonContainer.setAdapter(adapter);
        }
    }

    /**
     * Toggles one reason. A ticked event adds it if absent, and an unticked one removes it if
     * present. Events with another origin are ignored. Example: ticking A, then B, then unticking
     * A leaves [B].
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(ChooseBean chooseBean) {
        if (mSubmitReasons == null) {
            mSubmitReasons = new ArrayList<>();
        }
        if (chooseBean != null && chooseBean.getFrom() == 3) {
            if (chooseBean.isHasChoose()) {
                if (!mSubmitReasons.contains(chooseBean.getReason())) {
                    mSubmitReasons.add(chooseBean.getReason());
                }
            } else {
                if (mSubmitReasons.contains(chooseBean.getReason())) {
                    mSubmitReasons.remove(chooseBean.getReason());
                }
            }

        }
    }

    @OnClick(R.id.confirm)
    void confirm(View view) {
        String reason = mInputReason.getText().toString().trim();
        String fee = mFee.getText().toString().trim();
        if (!TextUtils.isEmpty(fee)) {
            if (mSubmitReasons != null) {
                List<String> submitReasons = new ArrayList<>(mSubmitReasons);
                if (!TextUtils.isEmpty(reason)) {
                    if (!submitReasons.contains(reason)) {
                        // The typed reason joins the ticked ones once, for this tap only.
                        submitReasons.add(reason);
                    }
                }
                // Tests the ticked list and the typed text, not the copy; the result is the same,
                // since the copy is empty only when both are.
                if (mSubmitReasons.size() > 0 || !TextUtils.isEmpty(reason)) {
                    StringBuilder reasonBuilder = new StringBuilder();
                    for (String item : submitReasons) {
                        reasonBuilder.append(item + ";");
                    }
                    mFinalReason = reasonBuilder.toString();
                } else {
                    MToast.makeText(this, "请先完善原因信息", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Whether photos are present is checked by the presenter, not here.
            presenter.sendConfirmRequest(task_id, task_type, fee, mFinalReason);
        } else {
            MToast.makeText(this, "请先完善费用信息", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. For codes 5 and 6 the only difference is the
        // boolean passed to the presenter; code 4 compresses every picked path before handing it
        // over.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5) {//拍照
                boolean isChooseOne = false;
                presenter.onPhotoResult(isChooseOne, data);
            } else if (requestCode == 6) {//只选一张取画廊
                boolean isChooseOne = true;
                presenter.onPhotoResult(isChooseOne, data);
            } else if (requestCode == 4) {//选择多张
                final List<String> pathList = Album.parseResult(data);
                if (multiBitmaps != null) {
                    // Clearing first means each multi-pick replaces the previous batch here, while
                    // the presenter's own lists keep the earlier photos.
                    multiBitmaps.clear();
                }
                if (multiFiles != null) {
                    multiFiles.clear();
                }
                File tempFile;
                for (int i = 0; i < pathList.size(); i++) {
                    tempFile = new File(pathList.get(i));
                    final int index = i;
                    // Each file is compressed with 200 passed as the size argument. The presenter
                    // is called only from the callback whose index is the last path, so for three
                    // paths it fires when index 2 completes.
                    new CameraResultUtils(this).compressPicSize(tempFile, 200, new CameraResultUtils.OnSuccessListener() {
                        @Override
                        public void onSuccess(File compressedFile) {
                            multiFiles.add(compressedFile);
                            Bitmap bitmap = BitmapFactory.decodeFile(compressedFile.getPath());
                            multiBitmaps.add(bitmap);
                            if (index == pathList.size() - 1) {
                                presenter.onPhotoResultMulti(multiBitmaps, multiFiles);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ChooseBean delivery once the activity is destroyed.
        EventBusTools.unRegister(this);
    }

    /**
     * Left empty: taps reach the ButterKnife-bound confirm, and initView does all setup.
     */
    @Override
    public void clickView(@NonNull View v) {

    }

    @Override
    public void updataUI(int code, String msg, Object obj) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void initData() {

    }
}
