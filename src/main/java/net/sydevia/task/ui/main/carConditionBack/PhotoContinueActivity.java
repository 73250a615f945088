/*
 * Runs a full-screen landscape camera for the four position photos, numbered 1 to 4. On opening it
 * reads the existing bitmaps held in CarConditionBackActivity's static fields to show thumbnails,
 * and it asks PhotoContinuePre whether the screen may close after one shot or which slot should
 * come first. Each shot is stored through the presenter, the selection moves to the next slot, and
 * the screen finishes once the position passes 4 or when auto-back is on. The back button finishes
 * the screen and also posts FinishCarConditionBack unless all four slots already had bitmaps when
 * the screen opened.
 */
package net.sydevia.task.ui.main.carConditionBack;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.sydevia.task.R;
import net.sydevia.task.ui.eventbus.FinishCarConditionBack;
import net.sydevia.task.ui.oil.camera.MyCameraView;
import net.sydevia.task.utils.CommonUtils;
import net.sydevia.task.utils.ViewAnimUtils;

import org.greenrobot.eventbus.EventBus;

public class PhotoContinueActivity extends AppCompatActivity {
    @BindView(R.id.iv_one)
    ImageView imageOne;
    @BindView(R.id.iv_two)
    ImageView imageTwo;
    @BindView(R.id.iv_three)
    ImageView imageThree;
    @BindView(R.id.iv_four)
    ImageView imageFour;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_shanguang)
    ImageView ivShanguang;
    @BindView(R.id.iv_take)
    ImageView ivTake;
    @BindView(R.id.iv_anim)
    ImageView animView;
    @BindView(R.id.mcv)
    MyCameraView mcv;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    /**
     * Tracks the flash state locally and is flipped on each tap; the camera is told the new value
     * in changeFlash.
     */
    private boolean hasFlash = false;
    private PhotoContinuePre presenter;
    /**
     * The hasShow flags are set once in initView from the static bitmaps and are not updated after
     * new shots, so the back button reflects the state on entry only.
     */
    public boolean hasShow1;
    public boolean hasShow2;
    public boolean hasShow3;
    public boolean hasShow4;
    /**
     * Currently selected slot, from 1 to 4; after the last shot getNextPosition may move it past
     * 4, which checkFinish treats as done.
     */
    private int mPosition = 1;
    String fileName;
    /**
     * When true, the slot-to-thumbnail animation is skipped and the first successful shot finishes
     * the screen.
     */
    private boolean canAutoBack = false;
    /**
     * Guards against a second capture while one is in progress; it is reset only when the
     * thumbnail animation completes.
     */
    protected boolean canTakePhoto = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // If the device is in portrait, landscape is requested; the activity may then be
            // recreated and onCreate run again in landscape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_continue_photo);
        ButterKnife.bind(this);
        presenter = new PhotoContinuePre(this);
        mcv.initWH(0, 0);
        initView();

    }

    private void initView() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Without a "position" extra, capture starts at slot 1; the presenter may replace
                // this value below.
                mPosition = bundle.getInt("position", 1);
                canAutoBack = presenter.canAutoBack(CarConditionBackActivity.bitmap1, CarConditionBackActivity.bitmap2, CarConditionBackActivity.bitmap3, CarConditionBackActivity.bitmap4);
                if (!canAutoBack) {
                    // When auto-back is not possible, the start slot comes from the presenter
                    // based on which static bitmaps are still missing.
                    mPosition = presenter.resetPosition(CarConditionBackActivity.bitmap1, CarConditionBackActivity.bitmap2, CarConditionBackActivity.bitmap3, CarConditionBackActivity.bitmap4);
                }
                showRecommend(mPosition);
                initSelectBg(mPosition);
                initPic(imageOne, CarConditionBackActivity.bitmap1);
                initPic(imageTwo, CarConditionBackActivity.bitmap2);
                initPic(imageThree, CarConditionBackActivity.bitmap3);
                initPic(imageFour, CarConditionBackActivity.bitmap4);
                initHasShow();
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_one, R.id.iv_two, R.id.iv_three, R.id.iv_four, R.id.iv_shanguang, R.id.iv_take})
    public void clickView(@NonNull View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                // If all four slots were filled on entry, only finish is needed; otherwise
                // FinishCarConditionBack is also posted so subscribers can close as well.
                if (hasShow1 && hasShow2 && hasShow3 && hasShow4) {

                } else {
                    EventBus.getDefault().post(new FinishCarConditionBack());
                }
                break;
            case R.id.iv_one:
                mPosition = 1;
                initSelectBg(mPosition);
                break;
            case R.id.iv_two:
                mPosition = 2;
                initSelectBg(mPosition);
                break;
            case R.id.iv_three:
                mPosition = 3;
                initSelectBg(mPosition);
                break;
            case R.id.iv_four:
                mPosition = 4;
                initSelectBg(mPosition);
                break;
            case R.id.iv_shanguang:
                changeFlash();
                break;
            case R.id.iv_take:
                // Ignores taps while a capture is pending; without this guard, rapid taps would
                // start overlapping captures.
                if (!canTakePhoto) {
                    return;
                }
                canTakePhoto = false;
                fileName = presenter.getFileName(mPosition);
                mcv.takePhotoWithImage(mPosition, animView, new MyCameraView.TakePhotoCallBack() {
                    @Override
                    public void onSuccess(final Bitmap bitmap, final int position) {

                        // The animation callback re-enables capture and draws the thumbnail; on
                        // the auto-back path neither happens, because the screen finishes instead.
                        if (!canAutoBack) {
                            ViewAnimUtils.doAnimCamera(animView, selectImageView, new ViewAnimUtils.AnimCompleteCallBack() {
                                @Override
                                public void complete() {
                                    canTakePhoto = true;
                                    showPhoto(position, bitmap);
                                }
                            });
                        }
                        // The shot is saved before the position moves, using the position the
                        // camera reports back rather than the current mPosition.
                        presenter.savePicToMap(position, bitmap);
                        mPosition = presenter.getNextPosition(position);
                        initSelectBg(mPosition);
                        showRecommend(mPosition);
                        checkFinish();
                    }
                });
                break;
        }
    }

    private void checkFinish() {
        // Closes either when every slot has been passed, for example position 5 after shooting
        // slot 4, or right after any shot when auto-back is enabled.
        if (mPosition > 4 || canAutoBack) {
            finish();
        }
    }

    private void showPhoto(int position, Bitmap bitmap) {
        // Thumbnails are always scaled to 720×480 regardless of the source aspect ratio; any other
        // position leaves all four images unchanged.
        Bitmap nBitmap = Bitmap.createScaledBitmap(bitmap, 720, 480, true);
        switch (position) {
            case 1:
                imageOne.setImageBitmap(nBitmap);
                break;
            case 2:
                imageTwo.setImageBitmap(nBitmap);
                break;
            case 3:
                imageThree.setImageBitmap(nBitmap);
                break;
            case 4:
                imageFour.setImageBitmap(nBitmap);
                break;
        }
    }

    private void changeFlash() {
        hasFlash = !hasFlash;
        // Applies the new flash state to the camera and swaps the icon, showing the "close" icon
        // while the flash is on.
        CommonUtils.openFlashLight(mcv.getCamera(), hasFlash);
        ivShanguang.setImageResource(hasFlash ? R.mipmap.shandian_close : R.mipmap.shandian);
    }

    private void initHasShow() {
        hasShow1 = (CarConditionBackActivity.bitmap1) != null;
        hasShow2 = (CarConditionBackActivity.bitmap2) != null;
        hasShow3 = (CarConditionBackActivity.bitmap3) != null;
        hasShow4 = (CarConditionBackActivity.bitmap4) != null;
    }

    private void initPic(ImageView imageView, Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    private ImageView selectImageView;

    /**
     * Clears the previous highlight and then highlights the new slot. A position outside 1–4
     * leaves selectImageView unchanged, so the previous view is highlighted again.
     */
    private void initSelectBg(int position) {
        if (null != selectImageView) {
            selectImageView.setBackgroundResource(0);
        }

        switch (position) {
            case 1:
                selectImageView = imageOne;
                break;
            case 2:
                selectImageView = imageTwo;
                break;
            case 3:
                selectImageView = imageThree;
                break;
            case 4:
                selectImageView = imageFour;
                break;
        }
        selectImageView.setBackgroundResource(R.drawable.shape_line_photo_out);
    }

    /**
     * Shows the prompt for the slot: left-front, right-front, left-rear or right-rear of the car.
     * Any position outside 1–4 keeps the left-front default.
     */
    private void showRecommend(int position) {
        String text = "请拍摄车辆左前位置";
        switch (position) {
            case 1:
                text = "请拍摄车辆左前位置";
                break;
            case 2:
                text = "请拍摄车辆右前位置";
                break;
            case 3:
                text = "请拍摄车辆左后位置";
                break;
            case 4:
                text = "请拍摄车辆右后位置";
                break;
        }
        tvRecommend.setText(text);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera after the activity is destroyed, so another screen can open it.
        mcv.releaseSource();
    }
}
