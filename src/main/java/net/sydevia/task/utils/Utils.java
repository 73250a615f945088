/*
 * Groups unrelated static helpers: dialer intents, format checks for numeric, phone, ID and email
 * strings, showing and hiding the soft keyboard, system settings screens, MD5 hex hashing and
 * timestamped file names. The class holds no fields, so calls do not depend on one another.
 */
package net.sydevia.task.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    //电话
    public static void dialFengniao(Context context) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no CALL_PHONE permission
        // is needed; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + "4000000000"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void dial(Context context, String mobile) {
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + mobile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * check number string mean numbers must range from 0 to 9
     *
     * @param str    we want to check
     * @param length the length of string allow, when it value is -1 no need compare
     *               the string's length
     * @return whether the string is numeric and of the allowed length
     */
    public static boolean checkNumString(String str, int length) {
        // An empty string fails because the pattern needs at least one digit; e.g. ("0123", 4) is
        // true, ("0123", 3) is false and ("12a", -1) is false.
        boolean b = false;
        if (str != null) {
            b = str.matches("[0-9]+");
            if (length != -1) {
                b = b && str.length() == length;
            }
        }

        return b;
    }

    public static boolean checkPhoneNum(String phoneNum) {
        boolean b = false;
        if (phoneNum != null) {

            // Accepts exactly 11 digits starting with 1, with no spaces or country prefix.
            b = phoneNum.matches("^(1)\\d{10}$");
        }
        return b;
    }

    public static boolean checkIDNum(String idNumber) {
        boolean b = false;
        if (idNumber != null) {

            // Validation is left entirely to IdentifyChecker.checkIDCard; only null is handled
            // here.
            b = IdentifyChecker.checkIDCard(idNumber);
        }
        return b;
    }

    /**
     * 判断是否是邮箱
     *
     * @param emails email地址
     * @return 是否是邮箱
     */
    public static boolean isEmail(String emails) {
        if (emails == null || "".equals(emails)) {
            return false;
        }

        String mail = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(mail);

        Matcher m = p.matcher(emails);
        return m.matches();

    }


    public static void hideSoftKeyboard(View editTextWord) {
        if (editTextWord == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) editTextWord
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive checks that this view is the input method's current target, so nothing happens
        // for a view that is not receiving input.
        if (imm.isActive(editTextWord))
            imm.hideSoftInputFromWindow(editTextWord.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showSoftKeyboard(View editTextWord) {
        if (editTextWord == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) editTextWord
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive(editTextWord)) {
            imm.showSoftInput(editTextWord, 0);
        }

    }


    public static final void openLocationSetting(Fragment fragment) {
        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.startActivity(i);
    }

    public static final void openWifiSetting(Fragment fragment) {
        Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        fragment.startActivity(i);
    }

    public static String MD5(String str) {
        String result;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255, and values below 16 get a leading 0
                // so each byte is two hex digits, e.g. 10 becomes 0a; the hash input is encoded
                // with the platform default charset.
                int value = b & 0xff;
                // 不足两位，前面补0
                if (value < 16) {
                    sb.append(0);
                }
                sb.append(Integer.toHexString(value));
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static String checkTimeString(long time) {
        // A zero time maps to an empty string, and any other value to its decimal text.
        if (time == 0) {
            return "";
        }
        return time + "";
    }

    public static String addTimeStamp(String fileName, String type) {


        // The result has the form fileName_yyyyMMdd_HHmmss.type in the default time zone; type is
        // given without its dot.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return fileName + "_" + sdf.format(new Date(System.currentTimeMillis())) + "." + type;
    }


}
