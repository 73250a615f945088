/*
 * Shows a live camera preview on a surface and takes watermarked photos from it. The constructors
 * open the camera and work out a target size from the display. The surface callbacks then attach
 * the preview, apply picture and preview sizes, start the preview and post a ready event, and they
 * release the camera when the surface goes away. A take sets a busy flag, and the picture callback
 * then does the work. It decodes the JPEG, may rotate it, adds a time and an image watermark,
 * hands the result to the caller and may save it to a DCIM file. It then restarts the preview and
 * clears the flag. initWH only takes effect at the next surface change, because that is when its
 * sizes are read.
 */
package net.sydevia.task.ui.oil.camera;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.common.L;
import net.sydevia.task.frame.file.storage.StorageManager;
import net.sydevia.task.frame.common.helper.WaterMakerHelper;
import net.sydevia.task.ui.eventbus.CameraIsReady;
import net.sydevia.task.utils.DensityUtil;

import org.greenrobot.eventbus.EventBus;

public class MyCameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.AutoFocusCallback {


    private String TAG = "MyCameraView";
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private int mViewH;
    private int mViewW;
    private Context mContext;
    /**
     * Set only by setRotate and never reset; while true, every captured picture is rotated 90
     * degrees before watermarking.
     */
    private boolean isVertical = false;
    /**
     * Degrees passed to setDisplayOrientation; kept so initCameraParams can apply them again after
     * each surface change.
     */
    private int displayRotation = 0;
    /**
     * One event object is reused: surfaceChanged marks it ready and posts it, and the picture
     * callback marks it ready again without posting.
     */
    private CameraIsReady cameraIsReady = new CameraIsReady();
    private boolean canTake = true;
    /**
     * Busy flag for takePicture. Each take method clears it before calling the camera, and the
     * picture callback sets it again, so a second request made while a picture is pending returns
     * without doing anything.
     */
    private boolean canTakeImage = true;
    /**
     * Set only by takePhotoWithImage and never cleared, so once it is set, later takes through the
     * other methods also update this view.
     */
    private ImageView showImage;


    public MyCameraView(Context context) {
        super(context);
        init(context);
    }

    public MyCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        // The camera is opened here, at construction, before any surface exists; surfaceCreated
        // opens it again only after releaseSource has cleared it.
        mCamera = Camera.open();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mViewH = dm.heightPixels;
        // Default target: the full display height, and the display width minus 150 dp; initWH
        // replaces both values.
        mViewW = dm.widthPixels - DensityUtil.dip2px(mContext, 150);

        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }

    public void initWH(int w, int h) { //w,h 要减去的宽和高（dp）

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // The result is read only by initCameraParams, so a change here shows only after the next
        // surfaceChanged.
        mViewH = dm.heightPixels - DensityUtil.dip2px(mContext, h);
        mViewW = dm.widthPixels - DensityUtil.dip2px(mContext, w);
    }

    public void initCameraParams() {
        Camera.Parameters params = mCamera.getParameters();
        List<Camera.Size> picSizes = params.getSupportedPictureSizes();
        // The target ratio is view height divided by view width, while getProperSize compares it
        // with each size's width divided by its height.
        Camera.Size picSize = getProperSize(picSizes, ((float) mViewH / (float) mViewW));
        // When there is neither an exact match nor a 16:9 match, the camera's current picture size
        // is kept.
        if (null == picSize) {
            Log.i(TAG, "null == picSize");
            picSize = params.getPictureSize();
        }
        int ww = picSize.width;
        int hh = picSize.height;
        params.setPictureSize(picSize.width, picSize.height);
        List<Camera.Size> previewsizes = params.getSupportedPreviewSizes();
        Camera.Size preSize = getProperSize(previewsizes, ((float) mViewH / (float) mViewW));

        // With no match, the preview size stays at the camera's current value, so preview and
        // picture can end up with different ratios.
        if (null != preSize) {
            params.setPreviewSize(preSize.width, preSize.height);
        }
        params.setJpegQuality(100);

        // Continuous-picture focus is set only when the device lists it; otherwise the current
        // focus mode stays.
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        // All changes take effect only in setParameters. Display orientation is reapplied on
        // every surfaceChanged, which keeps an earlier setRotate.
        mCamera.cancelAutoFocus();
        mCamera.setDisplayOrientation(displayRotation);// 旋转方向
        mCamera.setParameters(params);
    }

    /**
     * Marks the view as vertical for all later captures and applies the rotation at once if a
     * camera is open. The stored value is applied again by initCameraParams. The fragment calls
     * this from a Timer thread.
     */
    public void setRotate(int rotate) {
        isVertical = true;
        displayRotation = rotate;
        if (mCamera != null) {
            mCamera.setDisplayOrientation(rotate);// 旋转方向
        }
    }


    /**
     * Walks down the ContextWrapper chain, one base context at a time, until it finds an Activity;
     * returns null when the chain ends without one.
     */
    public Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    @Override
    public void onAutoFocus(boolean b, Camera camera) {
        Log.e(TAG, "onAutoFocus==> " + b);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // After surfaceDestroyed has released the camera, a new surface reopens it here so the
            // view can show the preview again.
            if (mCamera == null) {
                mCamera = Camera.open();
            }
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Runs on every size or format change: the parameters are recomputed from mViewH and
        // mViewW, the preview restarts, and the ready event is posted to the default EventBus.
        if (mCamera != null) {
            initCameraParams();
            mCamera.startPreview();
            cameraIsReady.setCameraIsReady(true);
            EventBus.getDefault().post(cameraIsReady);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this, getCamera returns null until a new surface is created.
        releaseSource();
    }

    private CameraSizeComparator comparator = new CameraSizeComparator();

    /**
     * Sorts the given list in place by ascending width. It returns the first size whose
     * width/height equals screenRatio exactly, otherwise the first 16:9 size, otherwise null, so
     * any match is the narrowest such size. Example: with mViewH 1080 and mViewW 1920 the target
     * is 0.5625, which no size wider than tall can meet. The 16:9 pass then picks 1280x720 ahead
     * of 1920x1080.
     */
    private Camera.Size getProperSize(List<Camera.Size> pictureSizes, float screenRatio) {
        Log.i(TAG, "screenRatio=" + screenRatio);
        Collections.sort(pictureSizes, comparator);
        Camera.Size result = null;
        for (Camera.Size size : pictureSizes) {
            float currentRatio = ((float) size.width) / size.height;
            // Uses exact float equality, so a ratio that differs only in its last bit does not
            // count as a match.
            if (currentRatio - screenRatio == 0) {
                result = size;
                break;
            }
        }

        if (null == result) {
            for (Camera.Size size : pictureSizes) {
                float currentRatio = ((float) size.width) / size.height;
                if (currentRatio == 1.7777778f) {//3:4==1.33    16:9==1.7777778
                    result = size;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Orders sizes by width alone; sizes of equal width compare as equal, and the stable sort
     * keeps them in their listed order.
     */
    public class CameraSizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * stopPreview runs before release, and both fields are nulled, so the take methods and
     * surfaceChanged skip their work until the camera is reopened.
     */
    public void releaseSource() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            mHolder = null;
        }
    }

    public Camera getCamera() {
        return mCamera;
    }

    public interface TakePhotoCallBack {
        void onSuccess(Bitmap bitmap, int checkPosition);
    }


    /**
     * take photo
     */
    public void takePhoto(int checkPosition, final TakePhotoCallBack callback) {

        // Does nothing when the camera is released or a picture is still being processed; in both
        // cases the callback is never called.
        if (mCamera != null) {
            if (!canTakeImage) {
                return;
            }
            canTakeImage = false;

            // The raw callback is null, so only the JPEG callback receives picture data.
            mCamera.takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {

                }
            }, null, new MyPictureCallBack(checkPosition, callback));
        }
    }

    /**
     * take photo with image show on the picture logs
     */

    public void takePhotoWithImage(int checkPosition, ImageView imageView, final TakePhotoCallBack callback) {

        if (mCamera != null) {
            if (!canTakeImage) {
                return;
            }
            canTakeImage = false;

            showImage = imageView;

            mCamera.takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {

                }
            }, null, new MyPictureCallBack(checkPosition, callback));
        }
    }

    private boolean canSave = false;
    private String fileName;

    /**
     * take photo
     */

    public void takePhoto(int checkPosition, boolean canSave, String fileName, final TakePhotoCallBack callback) {

        if (mCamera != null) {
            // fileName and canSave are stored before the busy check, so a call that returns early
            // still replaces the values that the pending picture uses when it saves.
            this.fileName = fileName;
            this.canSave = canSave;

            if (!canTakeImage) {
                return;
            }


            // This flag is set back to true when the picture callback finishes, even if it fails.
            canTakeImage = false;

            mCamera.takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {

                }
            }, null, new MyPictureCallBack(checkPosition, callback));
        }
    }


    /**
     * Callback created for each take; it carries the caller's position and listener, while the
     * picture bytes come from the camera.
     */
    public class MyPictureCallBack implements Camera.PictureCallback {

        private TakePhotoCallBack callBack;
        private int checkPosition;

        public MyPictureCallBack(int pos, TakePhotoCallBack callBack) {
            this.callBack = callBack;
            this.checkPosition = pos;

        }

        @Override
        public void onPictureTaken(byte[] bytes, Camera camera) {
            BufferedOutputStream bos = null;


            try {
                Bitmap bitmap;
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (isVertical) {
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // The rotation is always 90 degrees, whatever value was given to setRotate; w
                    // and h are the unrotated sizes, so the new bitmap is h wide and w high.
                    matrix.postRotate(90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                }


                Bitmap timeBitmap = WaterMakerHelper.AddTimeWatermark(mContext, bitmap, 30, 0x4f, 0x50);

                Bitmap bitImg = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.fn_water, null);

                // the watermarked picture is delivered and saved, the plain one is shown
                Bitmap waterBitmap = WaterMakerHelper.createWaterMaskImage(timeBitmap, bitImg, 0.01f, 0.01f);

                L.e("bitmap count ==> " + bitmap.getByteCount());


                if (showImage != null) {
                    // The copy for display is scaled to 720x480 whatever the picture's aspect
                    // ratio, so it can look stretched.
                    Bitmap showBit = Bitmap.createScaledBitmap(bitmap, 720, 480, true);

                    L.e("bitmap count scaled ==> " + showBit.getByteCount());

                    showImage.setImageBitmap(showBit);

                }

                // The listener gets the watermarked bitmap before any file is written; the
                // fragment's listener finishes its activity here while saving continues below.
                callBack.onSuccess(waterBitmap, checkPosition);
                // The flag is set again right after delivery, ahead of the file write, and once
                // more in finally to cover the failure path.
                canTakeImage = true;

                if (canSave) {
                    // Saving needs mounted external storage; otherwise a toast is shown and
                    // nothing is written.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        /*sdcard存在，进行保存图片到文件夹相应的操作*/
                        File file = StorageManager.getInstance().createDCIMFile(fileName);
                        // Only the direct parent directory is created, and only when the file does
                        // not exist yet.
                        if (!file.exists()) {
                            file.getParentFile().mkdir();
                            file.createNewFile();
                        }

                        bos = new BufferedOutputStream(new FileOutputStream(file));
                        // The file is written as JPEG at quality 100; the stream is flushed and
                        // closed in finally.
                        waterBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                    } else {
                        Toast.makeText(mContext, "没有检测到内存卡", Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (Exception e) {
                // Any failure, including one in the caller's listener or in the save, is only
                // logged, and finally still resets the state.
                e.printStackTrace();
            } finally {
                canTakeImage = true;
                try {
                    if (canSave && bos != null) {
                        bos.flush();
                        bos.close();
                    }
                    // canSave is reset after every picture, so each take that should save must
                    // pass it again.
                    canSave = false;
                    // The camera stops its preview after takePicture, so the preview is stopped
                    // and started here to resume the live view; the ready flag is set but no new
                    // event is posted.
                    mCamera.stopPreview();//停掉原来摄像头的预览
                    mCamera.startPreview();//重新开始预览
                    if (cameraIsReady != null) {
                        cameraIsReady.setCameraIsReady(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


}
