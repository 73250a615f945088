/*
 * Declares the file and directory operations of the app's storage layer, covering external, root,
 * cache, download and DCIM locations. It hands out one shared implementation through getInstance.
 * Callers go through this static accessor instead of creating subclasses themselves.
 */
package net.sydevia.task.ui.oil.camera;

import java.io.File;

public abstract class StorageManager {

    public static StorageManager getInstance() {
        return Holder.instance;
    }


    /**
     * The instance is built when getInstance first touches this nested class, and class
     * initialization runs only once, so every caller receives the same object.
     */
    private static class Holder {
      static final StorageManager instance = new StorageManagerImpl();
    }


    /*判断外部存储介质 media 是不是存在并且可读写*/
    public abstract boolean isExternalStorageWritable();

    public abstract boolean isExternalStorageReadable();


    /**
     * 获取外部存储根目录
     */
    public abstract File getExternalRootDir();


    /**
     * 获取根目录
     */
    public abstract File getRootDir();


    /**
     * 获取缓存目录
     */
    public abstract File getRootCacheDir();


    /**
     * 创建文件
     */
    public abstract File createFile(String filename);


    public abstract File createFileOut(String filename);


    /**
     * 删除文件
     */
    public abstract void deleteFile(String filename);


    /**
     * 读取文件
     */
    public abstract File readFile(String filename);


    /**
     * 创建缓存文件
     */
    public abstract File createCacheFile(String filename);


    /**
     * 删除缓存文件
     */
    public abstract void deleteCacheFile(String filename);


    /**
     * 读取缓存文件
     */
    public abstract File readCacheFile(String filename);


    /**
     * 创建下載文件
     */
    public abstract File createDownloadFile(String filename);

    public abstract File getDownloadFile(String filename);


    /**
     * 获取下载目录
     */
    public abstract File getDownloadFileDir();


    /**
     * 删除全部文件
     */
    public abstract void deleteAllFiles();

    /**
     * 获取系统相册目录
     * */
    public abstract File getDCIMFile(String filename);

    /**
     * 创建系统相册图片
     *
     * */
    public abstract File createDCIMFile(String filename);

}
