/*
 * Holds a key, a key command and a list of commands for the Bluetooth car control link, and
 * converts them through CheckoutData before use or storage. The key goes through transKeyData,
 * while the key command goes through transData and the list through transDatas. The save methods
 * write converted values to preferences under two fixed keys. The get methods only convert and
 * return.
 */
package net.sydevia.task.data;

import android.text.TextUtils;

import java.util.List;

import net.sydevia.task.frame.common.bluetooth.CheckoutData;
import net.sydevia.task.utils.PrefUtils;

/**
 * 描述 用于控车连接蓝牙使用传输参数
 */
public class CommandBean {

    /**
     * Preference keys under which saveExcuteKey and saveExcuteKeyCommend store their converted
     * values.
     */
    private static final String EXCUTE_KEY = "excute_key";
    private static final String EXCUTE_KEY_Commend = "excute_key_commend";


    private String key;
    private String key_commend;
    private List<String> commends;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey_commend() {
        return key_commend;
    }

    public void setKey_commend(String key_commend) {
        this.key_commend = key_commend;
    }

    public List<String> getCommends() {
        return commends;
    }

    public void setCommends(List<String> commends) {
        this.commends = commends;
    }

    /**
     * Stores the converted key under EXCUTE_KEY. key is passed to transKeyData without the empty
     * check that getExcuteKey makes.
     */
    public void saveExcuteKey(){

        PrefUtils.setString(EXCUTE_KEY, CheckoutData.transKeyData(key));
    }


    public void saveExcuteKeyCommend(){
        PrefUtils.setString(EXCUTE_KEY_Commend, CheckoutData.transData(key_commend));
    }

    /**
     * Returns "" for a null or empty key instead of converting it.
     */
    public String getExcuteKey(){
        return !TextUtils.isEmpty(key) ? CheckoutData.transKeyData(key) : "";
    }

    /**
     * Same rule as getExcuteKey, but uses transData as the converter.
     */
    public String getExcuteKeyCommend(){
        return !TextUtils.isEmpty(key_commend) ? CheckoutData.transData(key_commend) : "";
    }

    /**
     * Returns null, not an empty list, when commends is null or empty.
     */
    public List<String> getExcuteCommends(){
        if (commends != null && commends.size() > 0){
            return CheckoutData.transDatas(commends);
        } else {
            return null;
        }
    }
}
