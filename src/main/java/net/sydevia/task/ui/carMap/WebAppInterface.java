/*
 * Bridges a WebView page to native features: each @JavascriptInterface method takes plain strings
 * (a phone number or JSON text) and turns them into a phone call, a navigation start or a sequence
 * of Bluetooth commands. Work that shows dialogs is posted to mainHandler so it runs on the main
 * thread. mDialog holds the call-confirmation dialog only between showing it and the user's
 * answer. bluetoothCall parses its JSON, sets the car's address and hands the command list to
 * BluetoothHelper, whose callback reports the outcome and disconnects.
 */
package net.sydevia.task.ui.carMap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.callback.BooleanCallback;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.bluetooth.BluetoothHelper;
import net.sydevia.task.frame.common.bluetooth.CheckoutData;
import net.sydevia.task.frame.common.bluetooth.impl.ICommandCallbackListener;
import net.sydevia.task.frame.common.helper.DialogHelper;
import net.sydevia.task.frame.common.helper.NaviHelper;
import net.sydevia.task.frame.common.map.MapConverter;
import net.sydevia.task.utils.CommonUtils;
import net.sydevia.task.utils.MLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAppInterface {
    /**
     * Context used for dialogs, toasts and the Bluetooth helper; set once by the constructor.
     */
    Context mContext;
    private CommonCustomDialog mDialog;
    /**
     * Bound to the main looper; the bridge methods post their UI work through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Instantiate the interface and set the context
     */
    public WebAppInterface(Context c) {
        mContext = c;
    }

    /**
     * Ask for confirmation, then call the given number. Page scripts call this on the bridge's own
     * thread, so the dialog is shown from the main thread.
     */
    @JavascriptInterface
    public void callPhone(final String phone) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mDialog = DialogHelper.Companion.showCommonDialog(mContext, phone, "", "取消", "呼叫", new BooleanCallback() {
                    @Override
                    public void onSuccess(boolean isSure) {
                        // Only the confirm answer places the call; cancelling just closes the
                        // dialog.
                        if (isSure) {
                            CommonUtils.callPhone(phone);
                        }
                        // Both answers dismiss the dialog and drop the reference, so the next
                        // request shows a fresh dialog.
                        mDialog.dismiss();
                        mDialog = null;
                    }
                });
            }
        });

    }

    /**
     * 启动地图导航
     */
    @JavascriptInterface
    public void startNavigationLocation(String json) {
        // Expects JSON with string fields "lng" and "lat"; a missing field or malformed JSON is
        // caught below and nothing is started, while a non-numeric value makes parseDouble throw
        // NumberFormatException.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String lng = jsonObject.getString("lng");
            String lat = jsonObject.getString("lat");
            MLog.d("JUNYUI", "json:" + json);
            MLog.d("JUNYUI", "lng:" + lng + "   lat:" + lat);
            // LatLng takes latitude first, so the two fields are passed in the reverse of their
            // lng/lat reading order.
            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            // The map-app chooser is a dialog, so it is shown from the main thread too.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Starts from the user's current position and converts the car's GPS point
                    // with MapConverter before using it as the destination.
                    NaviHelper.startNavi(mContext, User.get().getCurrentLatLng(), "我的位置",
                            MapConverter.changeGpsConverter(latLng), "车的位置", 4);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the JSON fields "mac", "auth" and "cmds" and sends the resulting commands over
     * Bluetooth; it returns true at once, and the real outcome arrives later through the callback.
     */
    @JavascriptInterface
    public boolean bluetoothCall(final String json) {
        //解析json
        final List commands = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The MAC arrives without separators and is reformatted by blueAvilableMac before it
            // is set, e.g. "A1B2C3D4E5F6" becomes "A1:B2:C3:D4:E5:F6".
            final String mac = jsonObject.getString("mac");

            //必须设置车的mac地址
            BluetoothHelper.get(mContext).getBlueToothInstance(mContext).setCarAddress(blueAvilableMac(mac));

            String auth = jsonObject.getString("auth");
            // An empty auth adds no key command; otherwise its converted form goes first, ahead of
            // every cmds entry.
            if (!TextUtils.isEmpty(auth)) {
                commands.add(CheckoutData.transKeyData(auth));
            }
            String cmds = jsonObject.getString("cmds");
            // cmds is a comma-separated list; each entry becomes one command, kept in the same
            // order.
            String[] cmdAll = cmds.split(",");
            MLog.e("blueToothTag", "json:" + json.toString());
            for (int i = 0; i < cmdAll.length; i++) {
                // This one exact value is added unchanged; every other entry is converted through
                // CheckoutData.transData.
                if ("40310101".equals(cmdAll[i])) {
                    commands.add(cmdAll[i]);
                } else {
                    commands.add(CheckoutData.transData(cmdAll[i]));
                }
            }
            MLog.e("blueToothTag", "commands:" + commands.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 发送指令
        BluetoothHelper.get(mContext).recursionExecuteCommands(commands, 0, new ICommandCallbackListener() {
            @Override
            public void commandCallback(boolean success) {
                if (success) {
                    MToast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                    MLog.e("blueToothTag", "commandCallback true");
                } else {
                    MToast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                    MLog.e("blueToothTag", "commandCallback false");
                }
                MLog.e("blueToothTag", "执行完指令去断开连接");
                // The connection is closed after every run, whether the commands succeeded or
                // failed.
                BluetoothHelper.get(mContext).getBlueToothInstance(mContext).disconnectBluetooth();
            }
        });
        return true;
    }

    /**
     * Inserts a colon after every two characters except the last pair. Trace for "A1B2C3": i=0
     * appends "A1" and a colon (0 < 4), i=2 appends "B2" and a colon, i=4 appends "C3" with no
     * colon (4 < 4 is false), giving "A1:B2:C3". Null returns null and an empty string returns an
     * empty string.
     */
    public String blueAvilableMac(String mac) {
        if (mac == null) return null;
        StringBuilder newMac = new StringBuilder();
        int i = 0;
        for (; i < mac.length(); ) {
            newMac.append(mac.substring(i, i + 2));
            if (i < mac.length() - 2) {
                newMac.append(":");
            }
            i += 2;
        }
        return newMac.toString();
    }
}
