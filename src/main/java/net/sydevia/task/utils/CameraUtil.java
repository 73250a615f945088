package net.sydevia.task.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import com.yanzhenjie.album.Album;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.file.storage.StorageManager;
import net.sydevia.task.ui.oil.camera.TouchImageActivity;

/**
 * Photo taking: a chooser between the in-app camera and the album. The camera (TouchImageActivity)
 * answers RESULT_OK with no data under requestCode after writing getPhotoFile(fileName); a single
 * album pick answers under requestCode + 1 with the image Uri; a multi pick answers under
 * ALBUM_MULTI_REQUEST with the paths for Album.parseResult.
 */
public class CameraUtil {

    private static final int ALBUM_MULTI_REQUEST = 4;

    /**
     * Chooser whose album choice picks one image.
     */
    public static CommonCustomDialog showChooseDialog(final Activity activity, final int requestCode, final String fileName) {
        return chooseDialog(activity, requestCode, fileName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, requestCode + 1);
            }
        });
    }

    /**
     * Chooser whose album choice picks up to max images. albumType is 1 at every caller.
     */
    public static CommonCustomDialog showChooseDialog(final BaseActivity activity, int requestCode, String fileName, int albumType, final int max) {
        return chooseDialog(activity, requestCode, fileName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Album.album(activity).requestCode(ALBUM_MULTI_REQUEST).selectCount(max).start();
            }
        });
    }

    private static CommonCustomDialog chooseDialog(final Activity activity, final int requestCode, final String fileName, final View.OnClickListener album) {
        final CommonCustomDialog dialog = new CommonCustomDialog.Builder(activity)
                .setView(R.layout.dialog_choose_photo)
                .setGravity(Gravity.BOTTOM)
                .setMatchWidth(true)
                .setLightLev(0.6f)
                .build();
        View view = dialog.getView();
        view.findViewById(R.id.choose_photo_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                takePhotoCommon(activity, requestCode, fileName, "", true);
            }
        });
        view.findViewById(R.id.choose_photo_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                album.onClick(v);
            }
        });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Opens the in-app camera, which writes the photo to getPhotoFile(name).
     */
    public static void takePhotoCommon(Activity activity, int requestCode, String name, String recommend, boolean isVertical) {
        Bundle bundle = new Bundle();
        bundle.putString("recommend", recommend);
        bundle.putString("name", name);
        bundle.putBoolean("isVertical", isVertical);
        Intent intent = new Intent(activity, TouchImageActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file the camera wrote for fileName (the same one MyCameraView gets from createDCIMFile).
     */
    public static File getPhotoFile(String fileName) {
        return StorageManager.getInstance().getDCIMFile(fileName);
    }

    /**
     * The picked album image, or null when it cannot be read.
     */
    public static Bitmap getPhotoNew(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            MLog.w("CameraUtil", "album image: " + e.getMessage());
            return null;
        }
    }

    /**
     * The photo taken under fileName, or null when there is none.
     */
    public static Bitmap getPhotoNew(String fileName) {
        return BitmapFactory.decodeFile(getPhotoFile(fileName).getPath());
    }
}
