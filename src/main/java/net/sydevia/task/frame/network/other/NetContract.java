/*
 * Shared constants for the networking layer, used unqualified by implementing classes. They cover
 * file-provider authorities, server base addresses with the active one picked at class
 * initialization, names of the common query parameters, relative endpoint paths joined onto the
 * base, and nested code tables for carrier, OS, network type, server errors, update policy,
 * timeout kind, device commands and screen keys. RequestCommonHandler implements this interface
 * and its Error table.
 */
package net.sydevia.task.frame.network.other;

import net.sydevia.task.frame.network.request.FNRequest;
import net.sydevia.task.ui.oil.debug.DebugSettingConfig;

public interface NetContract {

    /**
     * FILE_PROVIDER and FILE_PROVIDER_ONLINE hold the same authority; only the debug one differs.
     */
    String FILE_PROVIDER = "net.sydevia.sydevia.fileprovider";
    String FILE_PROVIDER_DEBUG = "net.sydevia.sydevia.debug.fileprovider";
    String FILE_PROVIDER_ONLINE = "net.sydevia.sydevia.fileprovider";

    //SITE
    String URL_FIX_TEST = "http://backend-test.example:6001";//测试环境
    /**
     * Base addresses end without a slash, so each endpoint path below has to begin with "/" to be
     * concatenated directly.
     */
    String URL_FIX_DEVELOP = "http://backend-dev.example:6001";//开发环境
    String URL_FIX_BLUE = "http://backend-qa.example:6001";//blue 测试环境
    String URL_FIX_ONLINE = "http://backend.example";//线上环境
    String URL_FIX_ONLINE_PRE = "http://backend-pre.example:81";//线上预览

    /**
     * Evaluated once, when the interface is initialized: the debug setting's address if it is
     * non-null, otherwise the online base. A later change to the debug setting has no effect until
     * the process restarts.
     */
    String URL_FIX = DebugSettingConfig.getInstance().getNetAddress() != null ? DebugSettingConfig.getInstance().getNetAddress() : URL_FIX_ONLINE;

    /**
     * The web prefixes are fixed and do not follow URL_FIX, so switching environments leaves them
     * unchanged.
     */
    String URL_PRE_FIX_WEB = "https://mobile.example" + "/mweb-html";

    String URL_PRE_FIX_MWEB = "https://mobile.example" + "/mweb";

    /**
     * Prefix that completeUrl and completeBaseUrl place in front of every relative path.
     */
    String URL_PRE_FIX = URL_FIX;
    /****** 公共参数开始 *************/
    String PARAM_COMMON_PHONE = "phone";
    /**
     * Sent as the text of OSType.ANDROID, that is "1".
     */
    String PARAM_COMMON_OS_TYPE = "ostype";
    String PARAM_COMMON_OS_VERSION = "osversion";
    String PARAM_COMMON_VERSION = "version";
    String PARAM_COMMON_PKG_NAME = "pkgname";
    String PARAM_COMMON_NET_VENDER = "netvender";
    String PARAM_COMMON_NETWORK = "network";
    /**
     * uniqueid carries GlobalConfig's installation id, while deviceid below carries
     * PhoneInfoUtil's device id.
     */
    String PARAM_COMMON_UNIQUE_ID = "uniqueid";
    String PARAM_DEVICE_ID = "deviceid";

    /**
     * Added only when a current location exists, as two converted coordinates joined by a comma.
     */
    String PARAM_GPS = "gps";

    /*******通用参数结束********/



    /**************URL开始****************/

    //官网help协议
    String WEB_URL_HELP_USER_AGREEMENT = "https://site.example/mweb-html/notice/op-agreement.html";


    String SCCRET_KEY = "YOUR_SECRET_KEY";

    // 用户接口
    String URL_USER_STATUS = "/user/set-user-status";//设置用户状态
    String URL_SITE_CARPLATE = "/site/carplate";
    String URL_SITE_UPGRADE = "/site/upgrade";
    String URL_SITE_REPAIR_ADDRESS = "/site/repair-address";

    //登陆
    String URL_LOGIN = "/user/login";
    //退出登陆
    String URL_LOGOUT = "/user/logout";
    /**
     * The two verify-code paths differ only by the "-app" suffix, so the constant picked decides
     * which endpoint is hit.
     */
    String URL_USER_SEND_VERIFY_CODE = "/user/send-verify-code";
    String URL_GET_VERIFY_CODE = "/user/send-verify-code-app";
    //绑定微信
    String URL_USER_USER_BIND_WECHAT = "/user/user-bind-wechat";


    String URL_APP_UPDATE = "/app/upgrade";



    //user
    String URL_CAR_LOGIN_BY_CODE = "/user/login-by-code";
    /**
     * Holds the same path as URL_USER_GET_USER_INFO, so either constant reaches the same endpoint.
     */
    String URL_GET_USER_INFO = "/user/get-user-info";
    // 用户上报自己的位置信息
    String URL_USER_POSITION = "/user/position";
    // 获取用户信息
    String URL_USER_GET_USER_INFO = "/user/get-user-info";
    String URL_USER_LOGIN_BY_TOKEN = "/user/login-by-token";
    String URL_USER_LOGIN_BY_WECHAT = "/user/login-by-wechat";
    String URL_USER_UPDATE_INFO = "/user/update-info";
    String URL_USER_UPDATE_USER_MOBILE = "/user/update-user-mobile";
    String URL_USER_UPDATE_USER_ALIPAY_ACCOUNT = "/user/update-user-alipay-account";
    //    获取运营罚单列表
    String URL_USER_GET_ILLEGAL_LIST = "/user/get-illegal-list";
    //    获取罚单详情
    String URL_USER_GET_ILLEGAL_DETAIL = "/user/get-illegal-detail";
    //    获取运营人员状态列表
    String URL_USER_GET_OP_USERS_STATUS_LIST = "/user/get-op-users-status-list";
    //    上传司机驾驶证
    String URL_COMMIT_DRIVER = "/user/commit-driver";
    //    上传身份证
    String URL_COMMIT_IDCARD = "/user/commit-idcard";


    //上报数据
    String URL_CAR_REPORT_DATA = "/car/report-data";
    //最近订单
    String URL_CAR_LATEST_ORDER = "/car/latest-order";
    //    车辆状态
    String URL_CAR_CAR_STATUS = "/car/car-status";
    //    获取车地图
    String URL_CAR_STREAMLINE_MAP = "/car/streamline-map";
    //    车辆信息
    String URL_CAR_INFO = "/car/info";
    // 车辆标签变更
    String URL_CAR_CHANGE_LABELS = "/car/change-labels";
    //车辆详情
    String URL_CAR_DETAIL = "/car/car-detail";
    //车辆信息
    String URL_CAR_CAR_INFO = "/car/car-info";
    // 车辆日志
    String URL_CAR_LOGS = "/car/logs";
    //提交car状态
    String URL_CAR_SET_CAR_DISPATCH_STATUS = "/car/set-car-dispatch-status";
    //    临时关车
    String URL_CAR_MANUAL_CLOSE = "/car/manual-close";
    //    地图
    String URL_MAP_API = "/car/map";


    //   添加车辆损伤
    String URL_ADD_CAR_DAMAGE = "/car/add-car-damage";
    //   删除车辆损伤
    String URL_DEL_CAR_DAMAGE = "/car/del-car-damage";
    //   获取损伤详情信息
    String URL_GET_CAR_DAMAGE = "/car/get-car-damage";
    /**
     * Same path as URL_GET_CAR_DAMAGE; the two names are interchangeable.
     */
    String URL_CAR_GET_CAR_DAMAGE = "/car/get-car-damage";

    //   v2版本的添加损伤接口
    String URL_CAR_ADD_CAR_DAMAGE_V2 = "/car/add-car-damage-v2";

    String URL_TASK_INDEX = "/task/index";
    //寻车
    String URL_FIND_CAR = "/car/find-car";
    //车辆控制
    String URL_CONTROL_CAR = "/car/control";

    //无任务车辆控制
    String URL_CONTROL_CAR_NO_TASK = "/car/control-no-task";

    //结束任务
    String URL_END_COMMONDS = "/car/end-task";
    //    开始任务
    String URL_START_COMMONDS = "/car/start-task";




    //任务相关接口
    //接单
    String URL_RECEIVE_TASK = "/task/receive-task";
    //开始任务
    String URL_START_TASK = "/task/start-task";
    //用户放弃任务
    String URL_USER_CANCEL_TASK = "/task/user-cancel";
    //运营取消任务
    String URL_CANCEL_TASK = "/task/cancel-task";
    //重新提交
    String URL_TASK_RE_SUBMIT = "/task/re-submit";
    //换车接口
    String URL_TASK_CHANGE_CAR = "/task/change-car";
    //    创建无任务调度
    String URL_TASK_CREATE_DISPATCH_NO_TASK = "/task/create-dispath-no-task";
    // 加聯營客服單
    String URL_TASK_ADD_KF_TASK = "/task/add-kf-task";
    //任务中心
    String URL_TASK_TASK = "/task/task";
    //任务中心 计数接口
    String URL_TASK_TASK_CNT = "/task/task-cnt";
    //    任务详情
    String URL_TASK_DETAIL = "/task/task-detail";
    //    转单
    String URL_TRANS_TASK = "/task/trans-task";
    //    转给他人
    String URL_GIVE_USER = "/task/give-user";
    //    更改约定时间
    String URL_CHANGE_TASK_TIME = "/task/update-task-time";

    //    创建抢修
    String URL_CREATE_REAR = "/task/create-rear";

    //    无任务创建抢修
    String URL_CREATE_REAR_NO_TASK = "/task/create-rear-no-task";

    //    换取网点
    String URL_CHANGE_NET_POINT = "/task/change-store";

    //  实际修车金额
    String URL_CAR_REAL_DAMAGE_AMOUNT = "/car-rear/damage-amount";
    //    添加安全备忘
    String URL_CAR_REAR_ADD_SAFE_MEMO = "/car-rear/add-safe-memo";
    //    开始抢修
    String URL_CAR_REAR_START_REAR = "/car-rear/start-rear";
    //    添加快速抢修
    String URL_CAR_REAR_ADD_QUICK_REPAIR = "/car-rear/add-quick-repair";
    //    抢修到安全
    String URL_CAR_REAR_REAR_TO_SAFE = "/car-rear/rear-to-safe";
    //  维修结束
    String URL_CAR_REAR_CAR_REPAIR_END = "/car-rear/car-repair-end";
    //    结束安全
    String URL_CAR_REAR_END_SAFE = "/car-rear/end-safe";
    //    开始维修
    String URL_CAR_REAR_START_REPAIR = "/car-rear/start-repair";
    // 维修开始
    String URL_CAR_REAR_REPAIR_START = "/car-rear/repair-start";
    //   再次申请
    String URL_CAR_REAR_REPAIR_REAPPLY = "/car-rear/repair-reapply";
    // 厂家申请
    String URL_CAR_REAR_REPAIR_APPLY_FACTORY = "/car-rear/repair-apply-factory";




    //    意见反馈
    String URL_APP_FEEDBACK = "/app/feedback";
    String URL_GET_CONFIG = "/site/config";


    String URL_UPLOAD_CARIMG = "/task/upload-carimg";
    String URL_TASK_CLEAN_CAR = "/task/clean-car";
    /**
     * Version 1 and version 2 paths sit side by side here and for add-oil and add-car-damage; the
     * server endpoint depends on which one the caller uses.
     */
    String URL_TASK_CLEAN_CAR_V2 = "/task/clean-car-v2";
    String URL_DISPATCH_SEND = "/task/dispatch-to-send";

    //    添加加油
    String URL_TASK_ADD_OIL = "/task/add-oil";
    //    v2版本的添加加油
    String URL_TASK_ADD_OIL_V2 = "/task/add-oil-v2";

    //    添加保养
    String URL_TASK_ADD_KEEP = "/task/add-keep";
    //    结束清洁
    String URL_TASK_END_CLEAN = "/task/end-clean";

    //保存添加加油的临时存储数据
    String URL_TASK_SAVE_ADD_OIL_TMP_IMG = "/task/save-add-oil-tmp-img";

    //	选择加油站
    String URL_TASK_SELECT_OIL_STATION = "/task/select-oil-station";
    //	* 调度完成


    String URL_TASK_END_DISPATCH = "/task/end-dispatch";
    //	* 确认调度完成
    String URL_TASK_END_DISPATCH_CONFIRM = "/task/end-dispatch-confirm";

    String URL_TASK_END_REAR = "/task/end-car-rear";

    //历史任务
    String TASK_HISTORY = "/task/history";
    /**
     * TASK_HISTORY above lacks the URL_ prefix but is a relative path of the same form.
     */
    String URL_TASK_HISTORY_DETAIL = "/task/history-detail";



    //最近订单
    String WEB_LAST_ORDER = "/wap/last-order?";


    //图片识别
    String URL_PHOTO_OCR = "/app/photo-ocr";

    /**
     * Empty, so a membership check against this list never matches.
     */
    String[] URLS_SET_COOKIE = {};



    /*******URL结束********/




    /** * Network 部分 * **/


    int NET_TIME_OUT = 3000;//毫秒



    /**
     * * 运营商类型 *
     */
    interface NetVender {
        /**
         * Carrier codes; 0 is the fallback for an unknown carrier.
         */
        int UNKOWN = 0;
        int MOBILE = 1;
        int UNICOM = 2;
        int TELECOM = 3;
        int OTHER = 4;
    }

    /**
     * * 系统类型 *
     */
    interface OSType {
        /**
         * Only ANDROID is sent by RequestCommonHandler, as the ostype parameter.
         */
        int ANDROID = 1;
        int IOS = 2;
        int WINDOW = 3;
    }


    /**
     * 网络状态
     */
    interface Network {
        /**
         * NONE is 0 and the cellular generations take the numbers 2 to 4, with WIFI at 1.
         */
        int NONE = 0;
        int WIFI = 1;
        int M2G = 2;
        int M3G = 3;
        int M4G = 4;
    }

    /**
     * * 错误类型 *
     */
    interface Error extends FNRequest.Error {
        /**
         * Server error codes in the 10000 range; since this interface extends FNRequest.Error,
         * implementers also get that table's constants.
         */
        int ERR_UNKNOW = 10000;
        int ERR_NOT_LOGIN = 10001;
        int ERR_PARAM_NEED = 10002;
        int ERR_PARAM_FORMAT = 10003;
        int ERR_SMS_VERIFY_CODE_LESS60 = 10004;
        int ERR_SMS_SEND_FAILED = 10005;
        int ERR_UPLOAD_FILE = 10006;
        int ERR_DB_ERROR = 10007;
        int ERR_USER_VERIFY_UNSUBMITED = 10008;
        int ERR_NO_CAR = 10009;
        int ERR_ORDER = 10010;
        int ERR_ORDER_NO_PERMISSION = 10011;
        int ERR_CAR_CONTROL = 10012;
        int ERR_COUPON_INVALID = 10013;
        int ERR_ORDER_CANCEL = 10014;
        int ERR_CAR_CHARGEING = 10016;


        /**
         * These small codes sit beside the 10000-range ones, so a check has to compare exact
         * values, not ranges.
         */
        int ERR_DISPATH_ON_LINE_CHANGE_NET = 2;
        int ERR_FAILED = 1;


        /**
         * A separate code outside both the small and the 10000 ranges.
         */
        int ERR_REFRESH_DETAIL_TASK = 80000;
    }

    /**
     * * 更新政策 *
     */
    interface Update {
        /**
         * UPDATE/NO_UPDATE and NOT_FORCE/FORCE reuse 0 and 1, so a value only makes sense next to
         * the field it came from.
         */
        int UPDATE = 0;
        int NO_UPDATE = 1;

        int NOT_FORCE = 0;
        int FORCE = 1;
    }


    /**
     * 超时类型
     **/
    interface GuardType {
        //连接超时
        int connectTimeOut = 1;
        //命令超时
        int CommandTimeOut = 2;
    }

    /**
     * 命令op
     **/
    interface Command {
        /**
         * Command texts are hex-digit strings compared and sent as text, not as bytes.
         */
        String ENDDATA = "0D";
        String OPEN = "4031010101010D";
        String CLOSE = "4031010102020D";
        String DOUBLEFLUSH = "4031010106060D";

        String ID_HEADER = "403203";
        String ID_HEADER_SIZE = "10";
        String TRANS = "403202";
    }
    /**
     * String keys compared by exact text.
     */
    interface TuneUpApp {
        String call = "call";
        String carDetailInfo = "carDetailInfo";
        String carMapLocation = "carMapLocation";
    } 

}
