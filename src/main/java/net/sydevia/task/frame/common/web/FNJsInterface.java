/*
 * Object exposed to page JavaScript. tellApp and showCall open a call confirmation dialog,
 * showToast shows a toast, and fengNiaoTask dispatches a JSON command by its methodName to car
 * detail, the map screen or the call dialog. Dialog creation is posted through mainHandler onto
 * the main looper. The latest dialog is kept in mDialog, and each new one overwrites it.
 */
package net.sydevia.task.frame.common.web;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;

import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.helper.DialogHelper;
import net.sydevia.task.frame.common.helper.SwitchHelper;
import net.sydevia.task.ui.carMap.activity.MapActivity;
import net.sydevia.task.utils.CommonUtils;
import net.sydevia.task.utils.MLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js 调用工具类. Page scripts call in on the bridge's own thread, so dialogs are shown from the main
 * thread.
 */
public class FNJsInterface {

    /**
     * Used for dialogs, toasts and every activity launch from the bridge.
     */
    Context mContext;
    /**
     * Most recent dialog; tellApp's callback clears it, but showCall's does not.
     */
    private CommonCustomDialog mDialog;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Gson mGson;

    public FNJsInterface(Context mContext) {
        this.mContext = mContext;
        mGson = new Gson();
    }

    /**
     * The whole argument is treated as a phone number: it is shown as the dialog text and dialed
     * on confirmation. Unlike showCall, an empty string is not rejected.
     */
    @JavascriptInterface
    public void tellApp(final String jsonString) {
        MLog.d("=======fromJs=======" + jsonString);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mDialog = DialogHelper.Companion.showCommonDialog(mContext,
                        jsonString,
                        "",
                        "取消",
                        "呼叫",
                        new BooleanCallback() {
                            @Override
                            public void onSuccess(boolean result) {
                                if (result) {
                                    CommonUtils.callPhone(jsonString);
                                }
                                // Dismissed whichever button was chosen; only a true result dials.
                                mDialog.dismiss();
                                mDialog = null;
                            }
                        });
            }
        });
    }

    /**
     * Shows the argument as it is, without parsing it as JSON.
     */
    @JavascriptInterface
    public void showToast(final String jsonString) {
        MToast.makeText(mContext, jsonString, Toast.LENGTH_SHORT).show();
    }

    /**
     * Expects an object with a string methodName, and unknown names do nothing. A missing key or a
     * wrong type raises JSONException, which is printed and ends the call.
     */
    @JavascriptInterface
    public void fengNiaoTask(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String methodName = jsonObject.getString("methodName");
            if ("carDetailInfo".equals(methodName)) {
                int car_id = jsonObject.getInt("carId");
                SwitchHelper.openCarDetail(mContext, 0, 0, car_id, "");
            } else if ("carMapLocation".equals(methodName)) {
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, MapActivity.class);
                String locationStr = jsonObject.getString("location");
                int carId = jsonObject.getInt("carId");
                // location is "longitude,latitude", and LatLng takes latitude first: "116.4,39.9"
                // gives LatLng(39.9, 116.4). A value without a comma throws
                // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException;
                // the JSONException handler catches neither.
                String[] split = locationStr.split(",");
                LatLng latLng = new LatLng(Double.valueOf(split[1]), Double.valueOf(split[0]));
                mIntent.putExtra("is_jump", true);
                mIntent.putExtra("location", latLng);
                mIntent.putExtra("car_id", String.valueOf(carId)); // MapActivity reads car_id as a String
                mContext.startActivity(mIntent);
            } else if ("call".equals(methodName)) {
                String tel = jsonObject.getString("tel");
                // Goes through showCall, so an empty number gets a toast instead of a dialog.
                showCall(tel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty number shows a toast. Otherwise the confirmation dialog is posted to the
     * main thread, as in tellApp.
     */
    public void showCall(final String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            MToast.makeText(mContext, "号码为空", Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDialog = DialogHelper.Companion.showCommonDialog(mContext,
                            phoneNum,
                            "",
                            "取消",
                            "呼叫",
                            new BooleanCallback() {
                                @Override
                                public void onSuccess(boolean result) {
                                    if (result) {
                                        CommonUtils.callPhone(phoneNum);
                                    }
                                    // mDialog keeps pointing at the dismissed dialog.
                                    mDialog.dismiss();
                                }
                            });
                }
            });
        }
    }
}
