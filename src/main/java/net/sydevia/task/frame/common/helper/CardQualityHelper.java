/*
 * Opens the ID-card detection screen once a quality-check license is available. startGetLicense
 * first reads the cached license; if one is there it starts the screen right away, otherwise it
 * shows a toast and fetches a license on a background thread through getLicense, which rechecks
 * the cache and, on success, starts the screen from the UI thread. Both paths end in
 * goToCardDetectAct, so the caller gets the outcome in onActivityResult with its requestCode.
 */
package net.sydevia.task.frame.common.helper;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.megvii.demo.activity.IDCardDetectActivity;
import com.megvii.demo.utils.Configuration;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;

/**
 * @description: 证件图片质量检测
 */

public class CardQualityHelper {

    /**
     * 获取sdk 的 license方法
     *
     * @param context
     * @param requestCode 开始获取证书，如果有缓存的证书，那么直接进入证件检测页面
     */
    public void startGetLicense(final Activity context, final int requestCode) {
        final Activity activity = context;
        //先加载缓存的License
        final IDCardQualityLicenseManager mIdCardLicenseManager = new IDCardQualityLicenseManager(context);
        long cacheLicense = 0;
        // Any throwable from the check leaves cacheLicense at 0, which sends the call down the
        // network path.
        try {
            cacheLicense = mIdCardLicenseManager.checkCachedLicense();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        if (cacheLicense > 0) {
            goToCardDetectAct(context, requestCode);
        } else {
            Toast.makeText(context, "没有缓存的授权信息，开始授权", Toast.LENGTH_SHORT).show();
            //联网获取
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getLicense(activity, mIdCardLicenseManager, requestCode);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * 获取最新授权
     *
     * @param activity
     * @param mIdCardLicenseManager
     * @param requestCode
     */
    private void getLicense(final Activity activity, IDCardQualityLicenseManager mIdCardLicenseManager, final int requestCode) {
        Manager mManager = new Manager(activity);
        mManager.registerLicenseManager(mIdCardLicenseManager);

        String uuid = Configuration.getUUID(activity);

        mManager.takeLicenseFromNetwork(mIdCardLicenseManager.getContext(uuid));


        // If the license is still not cached after the fetch, the method ends without starting the
        // screen or notifying anyone.
        if (mIdCardLicenseManager.checkCachedLicense() > 0) {
            // This code runs on the worker thread, so starting the screen is posted to the UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goToCardDetectAct(activity, requestCode);
                }
            });
        }
    }

    /**
     * 进入查看非法照片检测的识别页面
     * @param activity
     * @param requestCode
     */
    private void goToCardDetectAct(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, IDCardDetectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
