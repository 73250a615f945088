package net.sydevia.task.frame.file.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import net.sydevia.task.frame.base.BaseApplication;
import net.sydevia.task.utils.MLog;

/**
 * Files of the app: internal files and cache, the app's external folder, the public Download and
 * DCIM folders. A name that is already an absolute path is used as it is.
 */
class StorageManagerImpl extends StorageManager {

    private final Context mContext = BaseApplication.getApp();

    @Override
    public File getDownloadFileDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * A folder of its own inside the internal files, so deleteAllFiles spares other files there.
     */
    @Override
    public File getRootDir() {
        return new File(mContext.getFilesDir(), "storage");
    }

    @Override
    public File getRootCacheDir() {
        return mContext.getCacheDir();
    }

    /**
     * The app's own folder on external storage, or the internal one when there is none.
     */
    @Override
    public File getExternalRootDir() {
        File dir = isExternalStorageWritable() ? mContext.getExternalFilesDir(null) : null;
        return dir != null ? dir : getRootDir();
    }

    @Override
    public File getDownloadFile(String fileName) {
        return file(getDownloadFileDir(), fileName);
    }

    @Override
    public void deleteAllFiles() {
        deleteChildren(getRootDir());
        deleteChildren(getRootCacheDir());
    }

    @Override
    public boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @Override
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * The photo file for a name: the in-app camera writes it (createDCIMFile) and the result
     * handlers read it (CameraUtil.getPhotoFile), so both go through here.
     */
    @Override
    public File getDCIMFile(String fileName) {
        return file(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), fileName);
    }

    @Override
    public File createDownloadFile(String fileName) {
        return create(getDownloadFile(fileName));
    }

    @Override
    public File createDCIMFile(String fileName) {
        return create(getDCIMFile(fileName));
    }

    @Override
    public File createCacheFile(String fileName) {
        return create(file(getRootCacheDir(), fileName));
    }

    @Override
    public File createFile(String fileName) {
        return create(file(getRootDir(), fileName));
    }

    @Override
    public File createFileOut(String fileName) {
        return create(file(getExternalRootDir(), fileName));
    }

    @Override
    public File readCacheFile(String fileName) {
        return existing(file(getRootCacheDir(), fileName));
    }

    @Override
    public File readFile(String fileName) {
        return existing(file(getRootDir(), fileName));
    }

    @Override
    public void deleteFile(String fileName) {
        file(getRootDir(), fileName).delete();
    }

    @Override
    public void deleteCacheFile(String fileName) {
        file(getRootCacheDir(), fileName).delete();
    }

    private static File file(File dir, String fileName) {
        File f = new File(fileName);
        return f.isAbsolute() ? f : new File(dir, fileName);
    }

    /**
     * Makes all missing parent folders and an empty file, replacing an old one.
     */
    private static File create(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            MLog.e("StorageManager", "create " + file + ": " + e.getMessage());
        }
        return file;
    }

    private static File existing(File file) {
        return file.exists() ? file : null;
    }

    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}
