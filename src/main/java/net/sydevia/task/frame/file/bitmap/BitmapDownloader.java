/*
 * Downloads a URL to a local file on a background thread pool and reports the outcome through a
 * callback posted to the thread that started the request. One shared instance owns a cached pool.
 * download and downloadOut each capture a Handler on the calling thread, run an HTTP GET on a pool
 * thread, stream the body into a file from StorageManager, and pass the result to notifyCallback.
 * The error code is 0 on success, the HTTP status for a non-200 response, or 1, 2 or 3 for
 * protocol, malformed-URL and other I/O failures.
 */
package net.sydevia.task.frame.file.bitmap;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.sydevia.task.frame.file.storage.StorageManager;
import net.sydevia.task.utils.MLog;

public class BitmapDownloader {
    private ExecutorService executors;

    public static BitmapDownloader getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder is initialized only on the first getInstance call, so the pool is built lazily and
     * exactly once under the JVM's class-initialization rules.
     */
    private static class Holder {
        public static final BitmapDownloader INSTANCE = new BitmapDownloader();
    }

    private BitmapDownloader() {
        // Cached pool: threads are created on demand and idle ones are reused, so concurrent
        // downloads are not capped at a fixed count.
        executors = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName("BitmapDownloader:" + thread.getId());
                Log.i("KIMLOUP", "------ Thread name:" + thread.getName());
                return thread;
            }
        });
    }

    /**
     * Nothing is posted when callback is null; otherwise onFinish runs on the handler's thread
     * rather than on the pool thread.
     */
    private void notifyCallback(Handler handler, final int errorCode, final File file, final DownloadCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish(errorCode, file);
                }
            });
        }
    }

    public interface DownloadCallback {
        void onFinish(int errorCode, final File file);
    }

    public void download(final String urlString, final String prefix, final DownloadCallback callback) {
        // new Handler() binds to the calling thread's Looper, so download must be called on a
        // thread that has one, such as the main thread, and onFinish later runs there.
        final Handler handler = new Handler();
        executors.execute(new Runnable() {
            @Override
            public void run() {
                String filename = prefix + "_";
                String[] sss = urlString.split("/");
                if (sss != null && sss.length > 1) {
                    filename += sss[sss.length - 1];
                }
                MLog.e("===download bitmap filename:" + filename);
                MLog.e("===download bitmap filename NEW:" + filename);
                try {
                    File file = StorageManager.getInstance().createFile(filename);
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Only connecting is limited to 5000 ms; no read timeout is set here.
                    conn.setConnectTimeout(5 * 1000);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    // getResponseCode sends the request; any status other than 200, even another
                    // 2xx, is reported as that status with a null file.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // Both streams are closed before the callback is posted, so the file is
                        // complete when onFinish receives it.
                        try (InputStream inputStream = conn.getInputStream();
                             FileOutputStream fos = new FileOutputStream(file)) {
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                        }
                        notifyCallback(handler, 0, file, callback);
                    } else {
                        notifyCallback(handler, conn.getResponseCode(), null, callback);
                    }
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    notifyCallback(handler, 1, null, callback);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    notifyCallback(handler, 2, null, callback);
                } catch (IOException e) {
                    e.printStackTrace();
                    notifyCallback(handler, 3, null, callback);
                }
            }
        });
    }

    /**
     * Same flow as download, differing only in that StorageManager.createFileOut creates the
     * target file.
     */
    public void downloadOut(final String urlString, final String prefix, final DownloadCallback callback) {
        final Handler handler = new Handler();
        executors.execute(new Runnable() {
            @Override
            public void run() {
                String filename = prefix + "_";
                String[] sss = urlString.split("/");
                if (sss != null && sss.length > 1) {
                    filename += sss[sss.length - 1];
                }
                MLog.d("===download bitmap filename:" + filename);
                try {
                    File file = StorageManager.getInstance().createFileOut(filename);
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5 * 1000);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream inputStream = conn.getInputStream();
                             FileOutputStream fos = new FileOutputStream(file)) {
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                        }
                        notifyCallback(handler, 0, file, callback);
                    } else {
                        notifyCallback(handler, conn.getResponseCode(), null, callback);
                    }
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    notifyCallback(handler, 1, null, callback);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    notifyCallback(handler, 2, null, callback);
                } catch (IOException e) {
                    e.printStackTrace();
                    notifyCallback(handler, 3, null, callback);
                }
            }
        });
    }
}
