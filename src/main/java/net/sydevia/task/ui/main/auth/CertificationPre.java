/*
 * Performs capture and upload for CertificationFragment, keeping a back-reference to it for the
 * mode, the host activity and the UI callbacks. In ID mode a tap starts the card-quality capture
 * with request code 2001. In licence mode it opens a chooser with request code 5, and the file
 * name chosen then is reused when the result comes back. Captured photos are kept as files in
 * per-side lists until a commit method sends them through VolleyRequestUtils. Each network call
 * shows the progress dialog and hides it in both callbacks, and most failures are shown as a
 * toast.
 */
package net.sydevia.task.ui.main.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.megvii.demo.utils.Configuration;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.task.data.IDCardBean;
import net.sydevia.task.data.UserDataBean;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.base.BasePresenter;
import net.sydevia.task.frame.base.UI;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.helper.CardQualityHelper;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.CameraUtil;
import net.sydevia.task.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class CertificationPre extends BasePresenter {
    /**
     * Licence photos by side, filled by takeLicenseResult. It appends, so the index 0 sent by
     * commitLicense is the first file captured for that side.
     */
    private List<File> driver_license_1 = new ArrayList<>();
    private List<File> driver_license_2 = new ArrayList<>();
    /**
     * ID photos by side. saveIdPhotoFile clears before adding, so each list holds at most the
     * latest file.
     */
    private List<File> id_photo_1 = new ArrayList<>();
    private List<File> id_photo_2 = new ArrayList<>();
    private CameraResultUtils cameraResultUtils;
    /**
     * File name from the last licence capture request, read by takeLicenseResult. Both sides share
     * it, so it follows whichever slot was tapped last.
     */
    private String fileNamePic;
    private CommonCustomDialog mDialog;
    private CertificationFragment fragment;
    /**
     * Created on the first ID-card capture and reused after that.
     */
    private CardQualityHelper cardQualityHelper;
    public CertificationPre(Context context, @NonNull UI ui, CertificationFragment fragment) {
        super(context, ui);
        this.fragment = fragment;
    }


    /**
     * Applies the same vertical setting that the fragment applies in ID mode.
     */
    public void initCardConfig() {
        Configuration.setIsVertical(mContext, false);
    }

    /**
     * type 1 is the front slot and 2 the back slot.
     */
    public void takePhoto(int type) {
        if (fragment.isIDCard) {
            takeIDCardInfo(type);
        } else {
            takeLicensePic("license_pic_" + type + ".jpg");
        }
    }

    /**
     * 拍摄身份证 type == 1：正面 type == 2：背面
     *
     * @param type
     */
    public void takeIDCardInfo(int type) {
        if (cardQualityHelper == null) {
            cardQualityHelper = new CardQualityHelper();
        }
        // The card side goes to the capture library through Configuration rather than as a call
        // argument.
        Configuration.setCardType(mContext, type);
        // 2001 must match the request code that the host activity's onActivityResult turns into a
        // sticky 2001 event.
        cardQualityHelper.startGetLicense(fragment.getActivity(), 2001);
    }

    public void takeLicensePic(String fileName) {
        fileNamePic = fileName;

        // 5 is the request code the host activity treats as the camera result, with 6 as the
        // gallery result.
        mDialog = CameraUtil.showChooseDialog(fragment.getActivity(), 5, fileName);

        // Shown only if the helper has not already shown it.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * @param type type=0,表示身份证正面，type=1，表示身份证反面
     * @param file
     */
    public void saveIdPhotoFile(int type, File file) {
        // Types other than 0 and 1 are ignored. Replacing rather than appending means a retaken
        // side overwrites the earlier file.
        switch (type) {
            case 0:
                if (id_photo_1 != null) {
                    id_photo_1.clear();
                    id_photo_1.add(file);
                }
                break;
            case 1:
                if (id_photo_2 != null) {
                    id_photo_2.clear();
                    id_photo_2.add(file);
                }
                break;
        }


    }

    public void takeLicenseResult(boolean isFromGallery, Intent data, final boolean isFront) {
        // A new CameraResultUtils is built for each result. fileNamePic names the file, and
        // isFront is the slot the fragment recorded at tap time.
        new CameraResultUtils(mContext).onPhotoResult(isFromGallery, data, fileNamePic, new CameraResultUtils.OnSuccessListener() {
            @Override
            public void onSuccess(File file) {
                if (isFront) {
                    driver_license_1.add(file);
                } else {
                    driver_license_2.add(file);
                }

                // Decoded from the stored file, so the picture setPicInfo shows and saves again is
                // the one on disk.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

                 fragment.setPicInfo(bitmap);
            }
        });
    }

    /**
     * 获取身份证信息
     *
     * @param bitmap
     * @param picType 1：正面 2：背面
     */
    public void getIDCardNum(final Bitmap bitmap, final String picType) {
        // Sends the single picture as part "image", with the side in "type", to the OCR endpoint.
        // Only a front-side ("1") result fills the name and ID fields; a back-side result is
        // discarded.
        Bitmap[] bitmaps = new Bitmap[1];
        bitmaps[0] = bitmap;
        HashMap<String, String> params = new HashMap<>();
        params.put("type", picType);
        Type type = new TypeToken<FNResponseData<IDCardBean>>() {
        }.getType();
        showProgressDialog();
        VolleyRequestUtils.requestBitmap(params,
                bitmaps, new String[]{"image"}, "/app/photo-ocr", type,
                new IDataSource.LoadDataCallback<IDCardBean>() {


                    @Override
                    public void onDataLoaded(IDCardBean datas) {
                        hideProgressDialog();
                        if (picType.equals("1"))//1：正面 2：背面
                            fragment.updateIDCardInfo(datas);
                    }

                    @Override
                    public void onError(int errorNo, String strMsg) {
                        hideProgressDialog();
                        MToast.makeText(mContext, strMsg, 0).show();
                    }
                });
    }

    /**
     * 新的上传信息
     */
    public void commitIDCardNew(final String name,
                                final String number) {
        // Name and number must be non-empty. Utils.checkIDNum then validates the number, and a
        // rejection stops here with a toast.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(number) && id_photo_1.size() >= 0 && id_photo_2.size() >= 0) {

            if (!Utils.checkIDNum(number)) {
                MToast.makeText(mContext, "请输入正确身份证号", 0).show();

                return;
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("realname", name);
            params.put("id_number", number + "");
            Type type = new TypeToken<FNResponseData<Object>>() {
            }.getType();
            showProgressDialog();
            HashMap<String, File> hashMap = new HashMap<>();
            // Each side's latest file goes into its own map with its own field name. On success
            // hasCommitIDCard locks the page and broadcasts "success".
            hashMap.put("icCard1", id_photo_1.get(0));

            HashMap<String, File> hashMap1 = new HashMap<>();
            hashMap1.put("icCard2", id_photo_2.get(0));
            VolleyRequestUtils.requestFilesDouble(params, hashMap, "idcard_pic_1", hashMap1, "idcard_pic_2",
                    "/user/commit-idcard", type, new IDataSource.LoadDataCallback<Object>() {
                        @Override
                        public void onDataLoaded(Object datas) {
                            hideProgressDialog();
                            fragment.hasCommitIDCard();
                        }

                        @Override
                        public void onError(int errorNo, String strMsg) {
                            hideProgressDialog();
                            MToast.makeText(mContext, strMsg, 0).show();
                        }
                    });
        } else {
            MToast.makeText(mContext, "请完善信息", 0).show();
        }


    }

    /**
     * 提交本地驾驶证照片和驾驶证号
     */
    public void commitLicense(final String number, Bitmap[] bitmaps) {


        // Sends the licence number and the first stored file for each side. On success it calls
        // refreshUserInfo instead of updating the fragment.
        HashMap<String, String> params = new HashMap<>();
        params.put("driver_number", number + "");
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        HashMap<String, File> hashMap = new HashMap<>();
        hashMap.put("license1", driver_license_1.get(0));

        HashMap<String, File> hashMap1 = new HashMap<>();
        hashMap1.put("license2", driver_license_2.get(0));

        showProgressDialog();
        VolleyRequestUtils.requestFilesDouble(params, hashMap, "driver_license_1", hashMap1, "driver_license_2",
                "/user/commit-driver", type, new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object datas) {
                        hideProgressDialog();
                        refreshUserInfo();
                    }

                    @Override
                    public void onError(int errorNo, String strMsg) {
                        hideProgressDialog();
                        MToast.makeText(mContext, strMsg, 0).show();
                    }
                });
    }

    /**
     * Plain form request. Success only hides the dialog, so this call gives the user no
     * confirmation.
     */
    public void commitAliAccount(String account) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("alipay_account", account);
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        showProgressDialog();
        VolleyRequestUtils.requestData(params, "/user/update-info", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object datas) {
                hideProgressDialog();
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                hideProgressDialog();
                MToast.makeText(mContext, strMsg, 0).show();
            }
        });
    }

    /**
     * Re-reads the user profile, then posts sticky event 1108 with the verify type as an Integer,
     * so subscribers registered later still receive it. After that it finishes the host activity,
     * which needs mContext to be an Activity; the fragment passes getActivity(). On failure the
     * dialog closes and the screen stays open.
     */
    private void refreshUserInfo() {
        showProgressDialog();
        TaskRequest.getUserInfo(new IDataSource.LoadDataCallback<UserDataBean.UserBean>() {
            @Override
            public void onDataLoaded(UserDataBean.UserBean datas) {
                hideProgressDialog();
                EventBus.getDefault().postSticky(new BaseEventMsg(1108, Integer.valueOf(datas.getUser_verify_type())));
                ((Activity) mContext).finish();
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                hideProgressDialog();
            }
        });
    }

    private void postEvent(int type, String action, Bundle bundle) {
        // Wraps the three values in one BaseEventMsg and posts it as a non-sticky event.
        BaseEventMsg eventMsg = new BaseEventMsg(type, action, bundle);
        EventBus.getDefault().post(eventMsg);
    }


}
