/*
 * Holds per-page keys, point type codes 0 to 4, storage folder paths, request and message codes,
 * and Bluetooth timing values. parent and parentNew are not compile-time constants. They are
 * computed once, when the interface is first initialized, by appending a subfolder to the public
 * DCIM directory path that Android reports.
 */
package net.sydevia.task.frame.common;

import android.os.Environment;

public interface FNPageConstant {
    String POINT = "point";
    String CITY = "city";
    String POINT_TEXT = "point_text";
    String LOCATION = "location";
    /**
     * Point types 0 to 4 are distinct, so each marker kind maps to exactly one code.
     */
    int TYPE_POINT_TAKE = 0;
    int TYPE_POINT_BACK = 1;
    int TYPE_POINT_TPARK = 2;
    int TYPE_POINT_UNBACK = 3;
    int TYPE_POINT_STATION = 4;
    //文件保存路径
    String FILE_PATH_LOG = "/fn/";//log文件保存的位置
    String FILE_PATH_COMPRESSED = "/fnTask/Images";//压缩图文件保存的位置
    String FILE_PATH_COMPRESSED_NEW = "/烽鸟/Images";//压缩图文件保存的位置
    /**
     * 相冊參數
     **/
    //默认的路径
    String parent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/fnTask/Images";
    //默认的路径(烽鸟)
    String parentNew = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/烽鸟/Images";
    /**
     * REQ_CODE_PICK is 5 and REQ_GALLERY_PLUS is 100; both are activity request codes.
     */
    int REQ_CODE_PICK = 5;
    int REQ_GALLERY_PLUS = 100;
    int TAG_LOCATION_REFRESH_OK = 1004;
    int TAG_CONFIG_OK = 1002;
    int TAG_SET_MAP_CENTER = 1005;
    int COMMAND_KEY_TIME_OUT = 5;
    int REQUEST_ENABLE_BT = 600;
    int COMMAND_TIME_ONE = 10;
    int CONNECT_TIME_OUT = 5;
    int COMMAND_TIME_OUT = 10;
    String TAG_BLUETOOTH = "blueToothTag";
    String CAR_ID = "car_id";
    String IS_JUMP = "is_jump";
    // 完善资料
    String IDCARD_LICENSE = "id_license";
    int IDCARD_LICENSE_CODE = 2001;
    String CARINTID = "carintid";
    String KEY_URL = "key_url";
    String KEY_TITLE = "key_title";
    String KEY_PATH = "key_path";
}
