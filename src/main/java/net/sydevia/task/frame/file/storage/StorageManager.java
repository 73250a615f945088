/*
 * Declares the file storage operations the app relies on: download files on external storage,
 * internal root and cache directories, camera (DCIM) images, and creating, reading and deleting
 * files by name. Callers reach one shared StorageManagerImpl through getInstance, which a nested
 * holder class creates on first use.
 */
package net.sydevia.task.frame.file.storage;

import java.io.File;

// 文件存储类
public abstract class StorageManager {
    //文件下载目录,在外部存储
    abstract public File getDownloadFileDir();

    //根路径,内部存储
    abstract public File getRootDir();

    //缓存根路径,内部存储
    abstract public File getRootCacheDir();

    //外部存储
    abstract public File getExternalRootDir();

    //获得文件
    abstract public File getDownloadFile(String fileName);

    //清空所有
    abstract public void deleteAllFiles();

    //判断是否有外部存储设备sdcard
    abstract public boolean isExternalStorageWritable();

    /**
     * Read-only counterpart of isExternalStorageWritable, for callers that only need to read
     * external files.
     */
    abstract public boolean isExternalStorageReadable();

    //获取相机路径下的图片文件
    abstract public File getDCIMFile(String fileName);

    //创建下载目录下的文件
    abstract public File createDownloadFile(String fileName);

    //创建DCIM文件
    abstract public File createDCIMFile(String fileName);

    //创建缓存文件
    abstract public File createCacheFile(String fileName);

    //创建内部存储目录下的文件,如果存在,则替换
    abstract public File createFile(String fileName);

    abstract public File createFileOut(String fileName);

    //读取缓存目录下的文件
    abstract public File readCacheFile(String fileName);

    //读取文件
    abstract public File readFile(String fileName);

    //删除文件
    abstract public void deleteFile(String fileName);

    //删除缓存文件
    abstract public void deleteCacheFile(String fileName);

    /**
     * The JVM initializes this nested class, and so builds the instance, only when getInstance
     * first touches it, and class initialization runs once even under concurrent calls.
     */
    private static class Holder {
        static final StorageManager instance = new StorageManagerImpl();
    }

    /**
     * Every call returns the same StorageManagerImpl instance, so all callers share one storage
     * manager.
     */
    public static StorageManager getInstance() {
        return StorageManager.Holder.instance;
    }

}
