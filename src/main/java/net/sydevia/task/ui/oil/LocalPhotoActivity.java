/*
 * Runs a full-screen camera screen that captures photos, stores them, and uploads a damage photo
 * for a car task. Taps arrive through onClick. The shutter works only after a CameraIsReady event
 * has set safeToTakePicture, and the canTake flag allows one capture at a time. Each capture is
 * named from fileName plus its index, kept in memory, and also saved under a timestamp name that
 * is then sent to the media scanner. dealFile compresses the newest capture and then uploads it
 * with a progress dialog; a successful upload posts an EventBus message and closes this screen and
 * ShowInspectPicActivity. EventBus registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package net.sydevia.task.ui.oil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.common.ActivityManageUtils;
import net.sydevia.task.frame.common.FNPageConstant;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.frame.widget.MProgressDialog;
import net.sydevia.task.ui.eventbus.CameraIsReady;
import net.sydevia.task.ui.main.carConditionBack.inspect.ShowInspectPicActivity;
import net.sydevia.task.ui.oil.camera.MyCameraView;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.CameraUtil;
import net.sydevia.task.utils.CommonUtils;
import net.sydevia.task.utils.EventBusTools;
import net.sydevia.task.utils.MLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalPhotoActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.iv_take)
    ImageView ivTake;
    @BindView(R.id.iv_complete)
    TextView mIvComplete;
    @BindView(R.id.iv_reset)
    ImageView ivReset;
    @BindView(R.id.iv_commit)
    ImageView ivCommit;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.rl_extra)
    RelativeLayout rlExtra;
    @BindView(R.id.flash)
    ImageView mFlash;
    @BindView(R.id.mcv)
    MyCameraView mcv;
    @BindView(R.id.upload_pic_container)
    RelativeLayout mUploadPicContainer;
    @BindView(R.id.upload_pic_num)
    TextView mUploadPicNum;
    @BindView(R.id.upload_pic)
    ImageView mUploadPic;
    @BindView(R.id.tv_gallery)
    TextView mTvGallery;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tv_flash)
    TextView mTvFlash;

    /**
     * Name prefix for captures: capture number i is requested as fileName + i, and dealFile
     * rebuilds the same name to find the file again.
     */
    private String fileName;
    /**
     * Written only by dealMsg from CameraIsReady events; while it is false, shutter taps do
     * nothing.
     */
    public Boolean safeToTakePicture = false;
    public MProgressDialog mMProgressDialog;
    /**
     * Captured bitmaps in the order they were taken; the list size is both the next capture's
     * index and the count shown on screen.
     */
    private List<Bitmap> pics = new ArrayList<>();
    private List<Bitmap> compressPics = new ArrayList<>();
    private ArrayList<String> picUrlNatives = new ArrayList<>();
    /**
     * Cleared when a capture starts and set again only in the capture's success callback, so taps
     * during a capture are ignored.
     */
    private boolean canTake = true;
    private boolean hasFlash = false;
    CameraResultUtils cameraResultUtils;
    private List<File> files = new ArrayList<>();

    /**
     * These ids are sent as form parameters on upload, and p_id also forms the file key in
     * uploadImage.
     */
    private int taskID;
    private int taskType;
    private int carID;
    private int p_id;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo_two);
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mcv.initWH(0, 0);
        fileName = FNPageConstant.parentNew;
        if (this.pics != null) {
            pics.clear();
        }
        // Registration is needed for dealMsg to receive camera readiness; onDestroy unregisters.
        EventBusTools.register(this);
        if (mTvFlash.getVisibility() != View.VISIBLE) {
            mTvFlash.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_take:
                // A tap captures only when the camera has reported ready and no other capture is
                // in progress.
                if (safeToTakePicture) {//拍照
                    if (canTake) {
                        canTake = false;
                        // The name uses the current count, so after two captures the third is
                        // requested as fileName + "2".
                        mcv.takePhoto(0, true, fileName + pics.size(), new MyCameraView.TakePhotoCallBack() {
                            @Override
                            public void onSuccess(Bitmap bitmap, int bitmapWidth) {
                                // The first successful capture reveals the thumbnail container and
                                // the gallery label; later captures just update them.
                                if (mUploadPicContainer.getVisibility() != View.VISIBLE) {
                                    mUploadPicContainer.setVisibility(View.VISIBLE);
                                    mTvGallery.setVisibility(View.VISIBLE);
                                }
                                mUploadPic.setImageBitmap(bitmap);
                                if (LocalPhotoActivity.this.pics != null) {
                                    LocalPhotoActivity.this.pics.add(bitmap);
                                    mUploadPicNum.setText("" + pics.size());
                                }
                                // pics.size() - 1 is the index of the bitmap just added, for
                                // example 0 after the first capture.
                                savePicToMap(pics.size() - 1, bitmap);
                                canTake = true;
                            }
                        });

                    }
                }

                break;
            case R.id.iv_reset:
                rlExtra.setVisibility(View.GONE);
                break;
            case R.id.iv_commit:
                dealFile();
                //上传
                break;
            case R.id.iv_complete:
                finish();
                break;
            case R.id.flash:
                changeFlash();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.upload_pic:
                Intent intent = new Intent();
                // Below API 19 a generic image content picker is used; from 19 on, a pick intent
                // on the external MediaStore images is used instead.
                if (Build.VERSION.SDK_INT < 19) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");

                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                }
                startActivity(intent);
                rlExtra.setVisibility(View.GONE);

                break;
        }
    }


    /**
     * The name depends only on the clock: the parentNew directory prefix followed by the current
     * milliseconds and ".jpg". The position argument does not affect it.
     */
    public String getFileName(int position) {
        String path = FNPageConstant.parentNew;
        return path + System.currentTimeMillis() + ".jpg";
    }

    public void savePicToMap(int currentPosition, Bitmap bm) {
        BufferedOutputStream bos = null;
        try {
            // Saving needs mounted external storage; otherwise a toast says no memory card was
            // detected and nothing is written.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File f = new File(getFileName(currentPosition));
                File fp = new File(FNPageConstant.parentNew);
                // The parent directory is created on demand, and an existing file with the same
                // timestamp name is reused and overwritten.
                if (!fp.exists()) {
                    fp.mkdirs();
                }
                if (!f.exists()) {
                    f.createNewFile();
                }
                MLog.e("###111==> " + f.length());
                bos = new BufferedOutputStream(new FileOutputStream(f));
                // JPEG quality 100 keeps full quality here; size reduction happens later in
                // compressPicSize before upload.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.close();
                // Nulling the stream after a normal close leaves the finally block to close it
                // only when an exception interrupted the write.
                bos = null;
                notifyGalley(f);
            } else {
                Toast.makeText(this, "没有检测到内存卡", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 发送广播（将拍的照片保存到相册中）
     */
    public void notifyGalley(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Uri.fromFile produces a file URI for the media scanner broadcast.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    /**
     * Delivered on the main thread; each event replaces the flag, so a later not-ready event
     * disables the shutter again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealMsg(CameraIsReady ready) {
        this.safeToTakePicture = ready.isCameraIsReady();
    }

    private void changeFlash() {
        // The icon and label describe the next action: while the light is on they show the close
        // icon and the text for turning it off.
        hasFlash = !hasFlash;
        CommonUtils.openFlashLight(mcv.getCamera(), hasFlash);
        mFlash.setImageResource(hasFlash ? R.mipmap.flash_close : R.mipmap.flash_open);
        mTvFlash.setText(hasFlash ? "关闭手电筒" : "打开手电筒");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // java.util.Timer runs this task on its own background thread 150 ms after resume. Every
        // resume creates a new Timer, which the task cancels once it has run.
        final Timer rotateTimer = new Timer();
        rotateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mcv.setRotate(90);
                rotateTimer.cancel();
            }
        }, 150);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera view's resources before unregistering from EventBus.
        mcv.releaseSource();
        EventBusTools.unRegister(this);
    }

    private void dealFile() {
        // Only the newest capture is uploaded: after three captures this opens fileName + "2".
        File file = CameraUtil.getPhotoFile(fileName + (pics.size() - 1));
        MLog.e("==>" + file.length());
        cameraResultUtils = new CameraResultUtils(this);
        // Compresses the latest photo, stored under fileName plus its index, with a limit of 200,
        // and uploads from the success callback.
        cameraResultUtils.compressPicSize(file, 200, new CameraResultUtils.OnSuccessListener() {
            @Override
            public void onSuccess(File file1) {
                MLog.e("==>" + file1.length());
                uploadImage(file1);
            }
        });
    }

    /**
     * Compresses every capture by index and collects the results in files for a single multi-file
     * upload.
     */
    private void dealFileNew() {
        for (int i = 0; i < pics.size(); i++) {
            File file = CameraUtil.getPhotoFile(fileName + i);
            MLog.e("==>" + file.length());
            cameraResultUtils = new CameraResultUtils(this);
            int index = i;
            cameraResultUtils.compressPicSize(file, 200, new CameraResultUtils.OnSuccessListener() {
                @Override
                public void onSuccess(File file1) {
                    MLog.e("==>" + file1.length());
                    files.add(file1);
                    // The upload starts when the callback for the last index runs and sends
                    // whatever files have been added by then.
                    if (index == pics.size() - 1) {
                        uploadImageNew(files);
                    }
                }
            });
        }
    }


    private void uploadImageNew(List<File> files) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskID);
        params.put("task_type", "" + taskType);
        params.put("car_id", "" + carID);
        params.put("p_id", "" + p_id);
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        HashMap<String, File> fileMap = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            // Each file gets a distinct map key by index, for example take_photo_style_two0 and
            // take_photo_style_two1 for two files.
            fileMap.put("take_photo_style_two" + i, files.get(i));
        }
        String key = "damage[]";
        showProgressDialog();
        VolleyRequestUtils.requestFiles(params, fileMap, key, "/car/add-car-damage-v2", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                // On success this screen and any open ShowInspectPicActivity are closed after the
                // event is posted; on error the dialog closes and the server's message is shown,
                // and the screen stays open.
                EventBus.getDefault().post(new BaseEventMsg(1104));
                finish();
                ActivityManageUtils.getInstance().finishActivity(ShowInspectPicActivity.class);
            }

            @Override
            public void onError(int code, String message) {
                hideProgressDialog();
                MToast.makeText(LocalPhotoActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void uploadImage(File file) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "" + taskID);
        params.put("task_type", "" + taskType);
        params.put("car_id", "" + carID);
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        // The key embeds p_id, so p_id 5 gives "damage[5]", and it is used both as the file's map
        // key and as the key argument.
        String key = "damage[" + p_id + "]";
        HashMap<String, File> fileMap = new HashMap<>();
        fileMap.put(key, file);
        showProgressDialog();
        VolleyRequestUtils.requestFiles(params, fileMap, key, "/car/add-car-damage", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                hideProgressDialog();
                // Posts the same event and closes the same two screens as the multi-file path.
                EventBus.getDefault().post(new BaseEventMsg(1104));
                finish();
                ActivityManageUtils.getInstance().finishActivity(ShowInspectPicActivity.class);
            }

            @Override
            public void onError(int code, String message) {
                hideProgressDialog();
                MToast.makeText(LocalPhotoActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void showProgressDialog() {
        // The dialog is created on first use and then reused, and show is skipped if it is already
        // visible, so repeated calls open only one dialog.
        if (mMProgressDialog == null) {
            mMProgressDialog = new MProgressDialog(LocalPhotoActivity.this);
        }
        if (!mMProgressDialog.isShowing()) {
            mMProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        // Safe to call when no dialog was ever created or it is already hidden.
        if (mMProgressDialog != null && mMProgressDialog.isShowing()) {
            mMProgressDialog.dismiss();
        }
    }
}
