/*
 * Backs PhotoContinueActivity's four-slot photo capture. savePicToMap writes a bitmap as a
 * full-quality JPEG under FNPageConstant.parent. It has CameraResultUtils shrink the file and
 * posts the decoded result on the default EventBus, tagged "condition" with its slot number.
 * getNextPosition records shown slots in the activity's hasShow1 to hasShow4 flags and picks the
 * next slot. canAutoBack and resetPosition decide from the activity's four bitmaps whether every
 * slot is filled and which slot to return to.
 */
package net.sydevia.task.ui.main.carConditionBack;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.common.FNPageConstant;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.MLog;

import org.greenrobot.eventbus.EventBus;

public class PhotoContinuePre {
    private PhotoContinueActivity mContext;
    private HashMap<String, File> picMap = new HashMap<>();

    public PhotoContinuePre(PhotoContinueActivity mContext) {
        this.mContext = mContext;
    }

    /**
     * One file per slot, so retaking a slot overwrites its earlier file; position 3 gives parent +
     * "fn_condition_3.jpg".
     */
    public String getFileName(int position) {
        return FNPageConstant.parent + "fn_condition_" + position + ".jpg";
    }

    /**
     * 把图片写入文件,压缩后通过EventBus发出
     */
    public void savePicToMap(int position, Bitmap mBitmap) {
        File faultImgFile;
        BufferedOutputStream bos = null;
        try {
            // Writing happens only when external storage is mounted; otherwise the user gets a
            // toast and nothing is posted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                faultImgFile = new File(getFileName(position));
                File file = new File(FNPageConstant.parent);
                // The directory must exist before createNewFile, which cannot create missing
                // parent folders.
                if (!file.exists()) {
                    file.mkdirs();// 创建文件夹
                }
                if (!faultImgFile.exists()) {
                    faultImgFile.createNewFile();
                }
                MLog.e("###111==> " + faultImgFile.length());
                bos = new BufferedOutputStream(new FileOutputStream(faultImgFile));
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                // Flushed before compressPicSize reads the file, so it sees the whole JPEG rather
                // than a partly buffered one.
                bos.flush();
                CameraResultUtils cr = new CameraResultUtils(mContext);

                // The shrunk file is decoded and posted only from this callback, so the subscriber
                // receives the smaller bitmap together with the slot position it belongs to.
                cr.compressPicSize(faultImgFile, 200, new CameraResultUtils.OnSuccessListener() {
                    @Override
                    public void onSuccess(File outfile) {
                        MLog.e("###222==> " + outfile.length());
                        Bitmap bm = BitmapFactory.decodeFile(outfile.getAbsolutePath());
                        EventBus.getDefault().post(new BaseEventMsg(position, "condition", bm));
                    }
                });

            } else {
                Toast.makeText(mContext, "没有检测到内存卡", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, and in that case no event is posted.
            e.printStackTrace();
        } finally {
            // The stream is closed here whether the write succeeded or failed.
            try {
                if (bos != null) {
                    bos.flush();
                    bos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public int getNextPosition(int position) {
        switch (position) {
            case 1:
                mContext.hasShow1 = true;
                break;
            case 2:
                mContext.hasShow2 = true;
                break;
            case 3:
                mContext.hasShow3 = true;
                break;
            case 4:
                mContext.hasShow4 = true;
                break;
            default:
                break;
        }
        // 5 means every slot has been shown. The checks run from slot 4 down to 1, so the lowest
        // unshown slot overwrites the earlier picks. Example: position 2 with only hasShow1
        // already set leaves 3 and 4 unshown and returns 3.
        int next = 5;
        if (!mContext.hasShow4) {
            next = 4;
        }
        if (!mContext.hasShow3) {
            next = 3;
        }
        if (!mContext.hasShow2) {
            next = 2;
        }
        if (!mContext.hasShow1) {
            next = 1;
        }
        return next;
    }

    /**
     * True only when all four slots hold a bitmap.
     */
    public boolean canAutoBack(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4) {
        if (bitmap != null && bitmap2 != null && bitmap3 != null && bitmap4 != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first empty slot, so bitmap2 null with bitmap set gives 2; with all four filled
     * it falls back to slot 1.
     */
    public int resetPosition(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4) {
        if (bitmap == null) {
            return 1;
        }
        if (bitmap2 == null) {
            return 2;
        }
        if (bitmap3 == null) {
            return 3;
        }
        if (bitmap4 == null) {
            return 4;
        }
        return 1;
    }
}
