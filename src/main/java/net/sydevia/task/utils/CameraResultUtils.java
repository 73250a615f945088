/*
 * Turns a camera shot or an album pick into a compressed image file and passes it to a listener. A
 * camera shot is looked up by file name, while an album pick is resolved from the intent's URI to
 * a path. Either one goes to Luban, which writes its output to FNPageConstant.parent and reports
 * back asynchronously. The listener fires only when compression succeeds and the output file
 * exists; a failure shows a toast instead.
 */
package net.sydevia.task.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.io.File;

import net.sydevia.task.frame.common.FNPageConstant;
import net.sydevia.task.frame.common.MToast;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 相机拍照结果回传处理
 */

public class CameraResultUtils {
    private Context mContext;

    public CameraResultUtils(Context context) {
        this.mContext = context;
    }

    /**
     * For a camera shot the intent is not read. If getPhotoFile returns null, nothing is
     * compressed and the listener is never called.
     */
    public void onPhotoResult(boolean isFromAlbum, Intent data, String fileName, OnSuccessListener listener) {
        if (!isFromAlbum) {
            File file = CameraUtil.getPhotoFile(fileName);
            //调用luban对原图片进行压缩
            if (file != null) {
                compressPic(Luban.with(mContext).load(file), listener);
            }
        } else {
            Uri selectedImageUri = data.getData();
            String filePath = null;
            // Which UrlUtils helper resolves the URI to a file path depends on the API level.
            if (Build.VERSION.SDK_INT >= 19) {
                //4.4及以上系统使用这个方法处理图片
                filePath = UrlUtils.getImageAbsolutePath(mContext, selectedImageUri);

            } else {
                filePath = UrlUtils.getRealPathFromURI(selectedImageUri, mContext);
            }

            compressPic(Luban.with(mContext).load(filePath), listener);
        }

    }

    private void compressPic(Luban.Builder path, OnSuccessListener listener) {
        // With a 200 KB threshold, a 150 KB photo is left uncompressed and a 900 KB photo is
        // compressed.
        path.ignoreBy(200) // 不压缩的阈值，单位为K
                .setTargetDir(FNPageConstant.parent) // 缓存压缩图片路径
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // If the output file is missing, nothing is reported.
                        if (file.exists()) {
                            BitmapFactory.decodeFile(file.getPath());
                            listener.onSuccess(file);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {

                        // On failure the listener is not called, and the user sees the exception
                        // text instead.
                        MToast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    /**
     * Like compressPic, but the input is a file already on disk and the caller picks the threshold
     * in KB.
     */
    public void compressPicSize(File file, int size, OnSuccessListener listener) {
        Luban.with(mContext).load(file)
                //调用luban对原图片进行压缩
                .ignoreBy(size) // 不压缩的阈值，单位为K
                .setTargetDir(FNPageConstant.parent) // 缓存压缩图片路径
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        if (file.exists()) {
                            listener.onSuccess(file);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        MToast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }).launch();

    }

    /**
     * Receives the compressed output file once it exists.
     */
    public interface OnSuccessListener {
        void onSuccess(File file);
    }
}
