/*
 * Full-screen camera screen that takes up to four photos, shows the newest as a thumbnail with a
 * running count, and uploads them. Each capture is named fileName plus its index, and later steps
 * rebuild the same names to find the files through CameraUtil.getPhotoFile. Capture is allowed
 * only after a CameraIsReady event arrives on the main thread; the EventBus registration made in
 * onCreate is removed in onDestroy. iv_commit compresses and sends only the newest photo, while
 * iv_complete compresses every photo and sends them in one request. On success, both paths post
 * BaseEventMsg(1104) and close this screen and ShowInspectPicActivity.
 */
package net.sydevia.task.ui.main.carConditionBack.inspect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.common.ActivityManageUtils;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.frame.widget.MProgressDialog;
import net.sydevia.task.ui.eventbus.CameraIsReady;
import net.sydevia.task.ui.oil.camera.MyCameraView;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.CameraUtil;
import net.sydevia.task.utils.CommonUtils;
import net.sydevia.task.utils.EventBusTools;
import net.sydevia.task.utils.MLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakePhotoStyleTwoActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.mcv)
    MyCameraView mcv;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_take)
    ImageView ivTake;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.iv_reset)
    ImageView ivReset;
    @BindView(R.id.iv_commit)
    ImageView ivCommit;
    @BindView(R.id.rl_extra)
    RelativeLayout rlExtra;

    @BindView(R.id.iv_complete)
    TextView mIvComplete;
    //相机是否已就绪
    public Boolean safeToTakePicture = false;

    /**
     * Base name for every capture: the "name" extra plus ".jpg", with the photo index appended per
     * shot.
     */
    private String fileName;
    /**
     * Read from intent extras; each is 0 when its extra is missing, and all are sent to the server
     * as strings.
     */
    private int p_id, taskID, taskType, carID;

    public MProgressDialog mMProgressDialog;
    /**
     * Captured bitmaps in capture order; the size doubles as the next photo index and as the count
     * shown in mUploadPicNum.
     */
    private List<Bitmap> pics = new ArrayList<>();
    private List<Bitmap> compressPics = new ArrayList<>();
    /**
     * Rebuilt on each thumbnail tap, so it always matches the current number of photos.
     */
    private ArrayList<String> picUrlNatives = new ArrayList<>();

    CameraResultUtils cameraResultUtils;
    @BindView(R.id.upload_pic_container)
    RelativeLayout mUploadPicContainer;
    @BindView(R.id.upload_pic)
    ImageView mUploadPic;
    @BindView(R.id.upload_pic_num)
    TextView mUploadPicNum;
    @BindView(R.id.flash)
    ImageView mFlash;

    /**
     * Cleared when a capture starts and set again in onSuccess, so taps made while a photo is
     * pending are ignored.
     */
    private boolean canTake = true;
    private boolean hasFlash = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo_two);
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mcv.initWH(0, 0);
        // For example, the name "door" gives "door.jpg" and then photos "door.jpg0" to
        // "door.jpg3"; a missing extra gives "null.jpg".
        fileName = getIntent().getStringExtra("name") + ".jpg";
        p_id = getIntent().getIntExtra("p_id", 0);
        taskID = getIntent().getIntExtra("task_id", 0);
        taskType = getIntent().getIntExtra("task_type", 0);
        carID = getIntent().getIntExtra("car_id", 0);
        if (pics != null) pics.clear();
        // Registration must happen before the camera reports readiness, or dealMsg never enables
        // capture.
        EventBusTools.register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_take:
                // Taps do nothing until dealMsg has received a ready event.
                if (safeToTakePicture) {
                    // Checked before canTake, so a fifth tap shows the limit message even while no
                    // capture is pending.
                    if (pics.size() >= 4) {
                        MToast.makeText(this, "最多只能拍摄四张照片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!canTake) return;
                    canTake = false;
                    // The name uses the current size, so with two photos already taken the new one
                    // is fileName + "2", matching index 2 in pics.
                    mcv.takePhoto(0, true,
                            fileName + pics.size(), new MyCameraView.TakePhotoCallBack() {
                                @Override
                                public void onSuccess(Bitmap bitmap, int pageNum) {
                                    //拍照成功
                                    if (mUploadPicContainer.getVisibility() != View.VISIBLE) {
                                        mUploadPicContainer.setVisibility(View.VISIBLE);
                                    }
                                    mUploadPic.setImageBitmap(bitmap);
                                    // The thumbnail always shows the latest photo, and the counter
                                    // is updated in step with the list.
                                    if (pics != null) {
                                        pics.add(bitmap);
                                        mUploadPicNum.setText("" + pics.size());

                                    }
                                    canTake = true;
                                }
                            });
                }
                break;
            case R.id.iv_reset:
                //重拍
                rlExtra.setVisibility(View.GONE);
                break;
            case R.id.iv_commit:
                // Uploads only the newest photo.
                dealFile();
                break;
            case R.id.iv_complete:
                // Uploads every photo taken so far.
                dealFileNew();
                break;
            case R.id.flash:
                changeFlash();
                break;
            case R.id.upload_pic:
                Intent intent = new Intent(this, ShowInspectPicActivity.class);
                Bundle bundle = new Bundle();
                // Names fileName + 0 to fileName + n-1 match those given to takePhoto, so the
                // preview screen can open the saved files.
                picUrlNatives.clear();
                for (int i = 0; i < pics.size(); i++) {
                    picUrlNatives.add(fileName + i);
                }
                bundle.putStringArrayList("pic_url", picUrlNatives);
                intent.putExtras(bundle);
                startActivity(intent);
                rlExtra.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealMsg(CameraIsReady cameraIsReady) {
        safeToTakePicture = cameraIsReady.isCameraIsReady();
    }

    /**
     * Toggles the torch on the camera held by mcv and swaps the icon: flash_close is shown while
     * the light is on.
     */
    private void changeFlash() {
        hasFlash = !hasFlash;
        CommonUtils.openFlashLight(mcv.getCamera(), hasFlash);
        mFlash.setImageResource(hasFlash ? R.mipmap.flash_close : R.mipmap.flash_open);
    }

    private Timer rotateTimer;

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh Timer on each resume sets a 90-degree rotation 150 ms later on the timer's own
        // thread; onPause cancels it if that delay has not yet passed.
        rotateTimer = new Timer();
        rotateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mcv.setRotate(90);
            }
        }, 150);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rotateTimer != null) {
            rotateTimer.cancel();
            rotateTimer = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera resource is released here, and the EventBus registration is removed only
        // after it.
        mcv.releaseSource();
        EventBusTools.unRegister(this);
    }

    /**
     * Compressed files gathered by dealFileNew, in the order their callbacks arrive.
     */
    private List<File> files = new ArrayList<>();

    /**
     * Compresses each saved photo to size 200 through CameraResultUtils, and starts the upload
     * from the callback of the last index. With no photos the loop doesn't run and nothing is
     * uploaded.
     */
    private void dealFileNew() {
        files.clear();
        for (int i = 0; i < pics.size(); i++) {
            final File f = CameraUtil.getPhotoFile(fileName + i);
            MLog.e("==>" + f.length());
            cameraResultUtils = new CameraResultUtils(this);
            int finalI = i;
            cameraResultUtils.compressPicSize(f, 200, new CameraResultUtils.OnSuccessListener() {
                @Override
                public void onSuccess(File file) {
                    MLog.e("==>" + file.length());
                    files.add(file);
                    // The trigger is the callback for index pics.size()-1, not a count of finished
                    // files.
                    if(finalI ==pics.size()-1){
                        uploadImageNew(files);
                    }
                }
            });
        }

    }

    /**
     * Compresses the newest saved photo to size 200, then uploads f once compression reports
     * success.
     */
    private void dealFile() {
        // The latest photo, saved as fileName plus its index.
        final File f = CameraUtil.getPhotoFile(fileName + (pics.size() - 1));
        MLog.e("==>" + f.length());
        cameraResultUtils = new CameraResultUtils(this);
        cameraResultUtils.compressPicSize(f, 200, new CameraResultUtils.OnSuccessListener() {
            @Override
            public void onSuccess(File file) {
                MLog.e("==>" + file.length());
                uploadImage(f);
            }
        });

    }

    /**
     * Sends all files under field name "damage[]" to /car/add-car-damage-v2, with p_id sent as a
     * form field instead of in the key.
     */
    private void uploadImageNew(List<File> mulFiles) {
        HashMap map = new HashMap<>();
        map.put("task_id", taskID + "");
        map.put("task_type", taskType + "");
        map.put("car_id", carID + "");
        map.put("p_id", p_id + "");

        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();

        // Keys take_photo_style_two0, take_photo_style_two1 and so on keep the map entries
        // distinct, so no file is overwritten.
        HashMap<String, File> files = new HashMap<>();
        for (int i = 0; i < mulFiles.size(); i++) {
            files.put("take_photo_style_two" + i, mulFiles.get(i));
        }
        showProgressDialog();
        // The dialog stays up until one of the two callbacks hides it.
        VolleyRequestUtils.requestFiles(map, files, "damage[]", "/car/add-car-damage-v2", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                // Posts event code 1104 before both screens close.
                EventBus.getDefault().post(new BaseEventMsg(1104));
                TakePhotoStyleTwoActivity.this.finish();
                ActivityManageUtils.getInstance().finishActivity(ShowInspectPicActivity.class);
            }

            @Override
            public void onError(int code, String msg) {
                hideProgressDialog();
                MToast.makeText(TakePhotoStyleTwoActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 上传图片
     */
    private void uploadImage(File f) {
        HashMap map = new HashMap<>();
        map.put("task_id", taskID + "");
        map.put("task_type", taskType + "");
        map.put("car_id", carID + "");
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        // p_id goes into the part name, for example p_id 7 gives "damage[7]", so it is not sent as
        // a separate form field.
        String key = "damage[" + p_id + "]";
        HashMap<String, File> files = new HashMap<>();
        files.put(key, f);
        showProgressDialog();
        VolleyRequestUtils.requestFiles(map, files, key, "/car/add-car-damage", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                EventBus.getDefault().post(new BaseEventMsg(1104));
                TakePhotoStyleTwoActivity.this.finish();
                ActivityManageUtils.getInstance().finishActivity(ShowInspectPicActivity.class);
            }

            @Override
            public void onError(int code, String msg) {
                hideProgressDialog();
                MToast.makeText(TakePhotoStyleTwoActivity.this, msg, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * 显示进度dialog
     */
    public void showProgressDialog() {
        // Created lazily and reused, and show is skipped if it is already visible, so repeated
        // calls show a single dialog.
        if (mMProgressDialog == null)
            mMProgressDialog = new MProgressDialog(TakePhotoStyleTwoActivity.this);
        if (!mMProgressDialog.isShowing())
            mMProgressDialog.show();
    }

    /**
     * 隐藏进度dialog
     */
    public void hideProgressDialog() {
        // Safe to call when no dialog was ever created or it is already hidden.
        if (mMProgressDialog != null && mMProgressDialog.isShowing()) {
            mMProgressDialog.dismiss();
        }

    }
}
