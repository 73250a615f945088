/*
 * Gathers the app's shared keys and codes as implicitly public static final fields of an
 * interface, with no behavior of its own. String fields name request parameters, screen extras,
 * preference files and photo slots. Int fields are status, type, source, request and message codes
 * that callers compare or pass along. Each field is a compile-time constant, so the compiler
 * copies its value into every class that reads it, and a changed value only takes effect after
 * those classes are recompiled. Many int values repeat across groups, so a code has meaning only
 * together with the group or key it is used with.
 */
package net.sydevia.task.frame.common;

public interface Constants {

    /**
     * DATA holds the same text as PARAM_DATA, and TYPE the same as PARAM_TYPE, so either name of a
     * pair writes and reads the same key.
     */
    String DATA = "data";
    String NAME = "name";
    String POSITION = "position";
    String TYPE = "type";
    String ID = "id";
    String RECOMMEND = "recommend";
    //蓝牙地址
    String MAC = "mac";

    //order_status_all
    int ON_ORDER_STATUS_ALL = 0;
    /**
     * Order status filter values run consecutively from 0 for ALL up to 5 for RECEIVE, so no two
     * statuses collide.
     */
    int ON_ORDER_STATUS_SEND_CAR = 1;
    int ON_ORDER_STATUS_DISPATCH = 2;
    int ON_ORDER_STATUS_ONGOING = 3;
    int ON_ORDER_STATUS_WASH_CAR = 4;
    int ON_ORDER_STATUS_RECEIVE = 5;

    //wash_from_main
    int WASH_FROM_MAIN = 1;//从主界面进入洗车
    /**
     * The three wash entry sources are 1, 2 and 3 and are passed under the WASH_FROM_WHERE key;
     * none of them is 0.
     */
    int WASH_FROM_MAIN_HISTORY = 2;//从历史任务进入洗车
    int WASH_FORM_DETAIL = 3;//从车辆详情页面进入洗车
    String WASH_FROM_WHERE = "wash_from_where";

    /**
     * Photo slot codes restart at 1 in each workflow, so PIC_WASH_BEFORE, PIC_SEND_CAR_FEE,
     * PIC_CAR_GO_MEND_FEE, PIC_MEND_BEFORE, PIC_ADD_OIL_BEFORE and PIC_PIC_CHECK_RECORD_FEE all
     * equal 1; a slot is identified only by code plus workflow.
     */
    int PIC_WASH_BEFORE = 1;//洗车前
    int PIC_WASH_AFTER = 2;//洗车后
    int PIC_SEND_CAR_FEE = 1;//自取还车高速费
    int PIC_CAR_GO_MEND_FEE = 1;//出厂高速费
    int PIC_CAR_GO_MEND_NORMAL = 2;//出厂里程图
    int PIC_MEND_BEFORE = 1;//维修中之前的图片
    int PIC_MEND_AFTER = 2;//维修中之后的图片
    /**
     * Within the oil workflow the slots 1 to 5 are distinct: before, after, fee, extra pictures
     * and gun.
     */
    int PIC_ADD_OIL_BEFORE = 1;//加油中之前的图片
    int PIC_ADD_OIL_AFTER = 2;//加油中之后的图片
    int PIC_ADD_OIL_FEE = 3;//加油中油费
    int PIC_ADD_OIL_ADD_MORE = 4;//加油中多图
    int PIC_ADD_OIL_GUN = 5;//加油中油枪

    int PIC_PIC_CHECK_RECORD_FEE = 1;//路检运营费


    /**
     * Unlike the int slot codes, these string tags are all distinct from each other, so each one
     * identifies a photo kind without any workflow context.
     */
    String STRING_PIC_WASH_BEFORE = "pic_wash_before";//洗车前
    String STRING_PIC_WASH_AFTER = "pic_wash_after";//洗车后
    String STRING_PIC_SEND_CAR_FEE = "pic_send_car_fee";//自取还车高速费
    String STRING_PIC_CAR_GO_MEND_FEE = "pic_car_go_mend_fee";//出厂高速费
    String STRING_PIC_CAR_GO_MEND_NORMAL = "pic_car_go_mend_normal";//出厂里程图
    String STRING_PIC_MEND_BEFORE = "pic_mend_before";//维修中之前的图片
    String STRING_PIC_MEND_AFTER = "pic_mend_after";//维修中之后的图片
    String STRING_PIC_ADD_OIL_BEFORE = "pic_add_oil_before";//加油中之前的图片
    String STRING_PIC_ADD_OIL_AFTER = "pic_add_oil_after";//加油中之后的图片
    String STRING_PIC_ADD_OIL_FEE = "pic_add_oil_fee";//加油中油费
    String STRING_PIC_GO_MEND = "pic_go_mend";//外出维修
    String STRING_PIC_CHECK_RECORD_FEE = "pic_check_record_fee";//路检运营费
    String STRING_PIC_USE_CAR_PARK_FEE = "pic_use_car_park_fee";//用车停车费
    String STRING_PIC_ADD_OIL_GUN = "pic_add_oil_gun";//加油中油枪
    String STRING_PIC_WASH_FEE = "pic_wash_fee";//洗车费用
    String STRING_PIC_GO_MEND_FEE = "pic_go_mend_fee";//外出维修费用
    String STRING_PIC_QUICK_MEND = "pic_quick_mend";//快速维修



    //前往维修非第一次维修反馈

    String MORE_PIC_MEND_CAR_FROM_REJECT_BEFORE = "mend_car_from_reject_before";
    /**
     * Each before and after pair names the two photo stages of one entry path: the reject path,
     * first submit, wash from the main screen and wash from the detail screen.
     */
    String MORE_PIC_MEND_CAR_FROM_REJECT_AFTER = "mend_car_from_reject_after";

    //第一次提交前往维修之前
    String MORE_PIC_MEND_CAR_FROM_FIRST_SUBMIT_BEFORE = "memd_car_from_first_submit_before";
    String MORE_PIC_MEND_CAR_FROM_FIRST_SUBMIT_AFTER = "mend_car_from_first_submit_after";
    //从主界面洗车
    String MORE_PIC_WASH_CAR_FROM_MAIN_BEFORE = "wash_car_from_main_before";
    String MORE_PIC_WASH_CAR_FROM_MAIN_AFTER = "wash_car_from_main_after";
    //从车辆详情洗车图片
    String MORE_PIC_WASH_CAR_FROM_DETAIL_BEFORE = "wash_car_from_detail_before";
    String MORE_PIC_WASH_CAR_FROM_DETAIL_AFTER = "wash_car_from_detail_after";
    //出厂图片
    String MORE_PIC_OUT_FACTORY = "more_pic_out_factory";
    //距离图片
    String MORE_PIC_CAR_BACK_FAR = "more_pic_car_back_far";
    //服务状态图片
    String MORE_PIC_SERVICE = "more_pic_service";
    //车务中的备注图片
    String MORE_PIC_ADD_NOTE = "more_pic_add_note";
    //前往维修中
    String MORE_PIC_CAR_GO_MEND = "more_pic_car_go_mend";
    //车务的车务处理情况中的图片(需要过去后返回上一界面)
    String MORE_PIC_CHE_WU = "more_pic_che_wu";
    //车务的车务处理情况中的图片(无任务)
    String MORE_PIC_CHE_WU_NOTASK = "more_pic_che_wu_notask";
    //车务的还车
    String MORE_PIC_CAR_BACK = "more_pic_car_back";
    //车务中的维修中（维修方案）
    String MORE_PIC_CAR_MEND_PLAN = "more_pic_car_mend_plan";
    //加油中的额外附图
    String MORE_PIC_ADD_OIL = "more_pic_add_oil";

    /**
     * Changing one of these strings changes the parameter name that is written, so every place
     * that reads the same name must agree with it.
     */
    String PARAM_TASK_ID = "task_id";
    String PARAM_PAY_CHANNEL = "pay_channel";
    String PARAM_TASK_TYPE = "task_type";
    String PARAM_OIL_AMOUNT = "oil_amount";
    String PARAM_SIGN = "sign";
    String PARAM_VERIFY_CODE = "verify_code";
    String PARAM_CITY = "city";
    String PARAM_ORDER_STATUS = "order_status";
    String PARAM_TIMES = "times";
    String PARAM_USERNAME = "username";
    /**
     * Search entry sources are 1 to 4, one for each screen the search is opened from.
     */
    int SEARCH_FROM_MAIN_DISPATCH = 1;//从主界面的调度搜索进入搜索
    int SEARCH_FROM_MAIN_CHEWU = 2;//从主界面的车务搜索进入搜索
    int SEARCH_FROM_CHANGE_CAR = 3;//选择车辆进入搜索
    int SEARCH_FROM_CAR_OUT_FACTORY = 4;//从出厂交车进入搜索
    String EXTRA_BUNDLE = "extraBundle";

    String CAN_GO_HOME = "canGoHome";
    String CAN_INSPECT = "canInspect";
    String CAN_START_TASK = "canStartTask";
    String PARAM_GPS_REFRESH = "gps_refresh";
    String PARAM_ODOMETER = "odometer";
    String PARAM_KEEP_TIME = "keep_time";
    String PARAM_KEEP_PLACE = "keep_place";
    String PARAM_KEEP_MILES = "keep_miles";
    String PARAM_KEEP_AMOUNT = "keep_amount";
    String PARAM_KEEP_CONTENT = "keep_content";
    String PARAM_REPAIR_ADDRESS = "repair_address";
    String PARAM_REPAIR_ADDRESS_MEMO = "repair_address_memo";
    String PARAM_REPAIR_TYPE = "repair_type";
    String PARAM_REPAIR_CONTENT = "repair_content";
    String PARAM_REPAIR_AMOUNT = "repair_amount";
    String PARAM_REPAIR_TIME = "repair_time";
    String PARAM_REPAIR_DAY = "repair_day";
    String PARAM_AMOUNT = "amount";
    String PARAM_CAR_ADDRESS = "car_address";
    /**
     * Names ending in [] (check_info[], far_car_img[], more_img[], car_img[]) carry the brackets
     * as part of the key itself; PARAM_CAR_IMG_NO_FUHAO holds the same name as PARAM_CAR_IMG
     * without them.
     */
    String PARAM_CHECK_INFO = "check_info[]";
    String PARAM_CAR_PLACE = "car_place";
    String PARAM_OIL_BOX_SIZE = "oil_box_size";
    String PARAM_REPAIR_DEPOSIT = "repair_deposit";
    String PARAM_REPAIR_DEPOSIT_LATER = "repair_deposit_later";
    String PARAM_REPAIR_DAYS = "repair_days";
    String PARAM_TYPE = "type";
    String PARAM_P_ID = "p_id";
    /**
     * P_ID and PARAM_P_ID hold the same string, so they are interchangeable as keys.
     */
    String P_ID = "p_id";
    String PARAM_ADDRESS = "address";
    String PARAM_CURRENT_LATLNG = "current_latlng";
    String PARAM_DRIVIING_LICENSE = "driving_license";
    String PARAM_FAR_CAR_IMG = "far_car_img[]";
    String PARAM_MORE_IMG = "more_img[]";
    String PARAM_FIX_DUTY_MEMO = "fix_duty_memo";
    String PARAM_FIX_LOSS_MEMO = "fix_loss_memo";
    String PARAM_FROM_WHERE = "from_where";
    String PARAM_HAS_TAKE_CAR = "has_take_car";
    String PARAM_IS_SELF_TAKE = "is_self_take";
    String PARAM_OFFLINE = "offline";
    String PARAM_OIL_CARDNO = "oil_cardno";
    String PARAM_OIL_ID = "oil_id";
    String PARAM_OIL_NUM = "oil_num";
    String PARAM_OIL_STATUS = "oil_status";
    String PARAM_REAR_TYPE = "rear_type";
    String PARAM_REASON = "reason";
    String PARAM_STOP_MONEY = "stop_money";
    String PARAM_STOP_REMARK = "stop_remark";
    String PARAM_TASKDETAILBEAN = "taskdetailbean";
    String PARAM_WASH_AMOUNT = "wash_amount";

    /**
     * Activity request code; the other request codes further down use the 1003 to 1008 range, so
     * 101 does not collide with them.
     */
    int REQUEST_INSURANCE = 101;

    String BASE_URL = "request_base_url";

    int LOCATION_TIME = 3000;
    int LOCATION_OK = 1007;
    //地图缩放级别
    float DEFAULT_LEVEL = 15.0F;
    /**
     * DEFAULT_LEVEL and CAR_MAP_SHOW_NETPOINT are both 15.0F, while the person level is 10.0F.
     */
    float DEFAULT_PERSON_LEVEL = 10.0F;
    float CAR_MAP_SHOW_NETPOINT = 15.0F;
    //请求校验码中的参数
    String SCCRET_KEY = "YOUR_SECRET_KEY";
    String PARAM_ACCESS_TOKEN = "accessToken";
    String PARAM_CODE = "code";
    String PARAM_ACTION = "action";
    String PARAM_CAR_IMG = "car_img[]";
    String PARAM_CAR_IMG_NO_FUHAO = "car_img";
    String PARAM_STATUS = "status";
    String PARAM_MEMO = "memo";
    String PARAM_PERSON_TYPE = "person_type";
    String PARAM_TASK_IMG = "task_img";
    String PARAM_TASK_DES = "task_dec";
    String PARAM_DATA = "data";
    /***********************活动跳转所需参数************************************/
    String IS_FORM_USE_CAR_FINISH_TASK = "is_from_use_car_finish_task";

    /**************************************界面跳转*****************************************************/
    String FROM_INSPECT = "fromInspect";

    String WEBVIEW = "webview";
    String WEBVIEW_TITLE = "webview_title";

    String WEBVIEW_TITLE_RIGHT_TYPE = "webview_title_right_type";
    String WEBVIEW_TITLE_RIGHT_TYPE_PIC_PARAM = "webview_title_right_type_pic_param";
    String WEBVIEW_TITLE_RIGHT_TYPE_TEXT_PARAM = "webview_title_right_type_text_param";
    //无右上角控制按钮
    int WEBVIEW_TITLE_RIGHT_TYPE_NONE = 0;
    /**
     * Right-button types are 0 for none, 1 for a picture and 2 for text. They are passed under
     * WEBVIEW_TITLE_RIGHT_TYPE, and each has its own companion key, _PIC_PARAM or _TEXT_PARAM.
     */
    int WEBVIEW_TITLE_RIGHT_TYPE_PIC = 1;
    int WEBVIEW_TITLE_RIGHT_TYPE_TEXT = 2;

    /**************************************界面跳转*****************************************************/


    //从调度界面上面的地点获取的名字（发车时候的始发点）
    String PARAM_FROM_NAME = "from_name";
    //从调度界面上面的地点获取的坐标
    String PARAM_FROM = "from_latlng";
    /**
     * The destination name and coordinate keys mirror the PARAM_FROM_NAME and PARAM_FROM pair.
     */
    String PARAM_TO_NAME = "to_name";
    String PARAM_TO = "to_latlng";

    //发车界面的
    //当前车辆的配置
    String PARAM_CONFIGRATION = "configration";
    String PARAM_CONFIG_DATA = "configDataBean";
    //调度界面的
    String PARAM_USER_DATA = "userDataInfo";
    //车废务的
    String PARAM_ILLEGAL_ID = "illegal_id";
    //公用的
    //车辆蓝牙地址
    String PARAM_BLUE_TOOTH = "blue_tooth";
    //车辆ID
    String PARAM_CAR_ID = "car_id";
    //任务订单号
    String ORDER_ID = "order_id";


    //app头的参数
    String PARAM_OP_NAME = "op_name";

    /**
     * Keys under which whole bean objects are passed between screens, as opposed to the
     * single-value parameter keys.
     */
    String PARAM_USER_CENTER_BEAN = "user_center_bean";
    String PARAM_BLUELOGCOMMONBEAN = "bluelogcommonbean";
    //sharedpreference
    String FENG_NIAO_COMMON_SHAREDPREFERENCE = "fengniao_common_sharedpreference";


    /**************************************以下为蓝牙的type值**********************************************/
    /**
     * 蓝牙的锁门
     **/
    String BT_LOCK = "lock";

    /**
     * 蓝牙的开锁
     **/
    String BT_UNLOCK = "unlock";
    /**
     * 蓝牙的断电
     **/
    String BT_POWER_OFF = "powerOFF";
    /**
     * 蓝牙的通电
     **/
    String BT_POWER_ON = "powerON";
    /**
     * 蓝牙的寻车
     **/
    String BT_FIND_CAR = "find_car";
    /**
     * 蓝牙的结束任务
     **/
    String BT_END_TASK = "end_task";
    /**
     * 蓝牙的导航
     **/
    String BT_NAVIGATION = "navigation";
    /**
     * Like the other BT_ strings, this is a command type value that is sent, not a key that is
     * looked up.
     */
    String BT_RESTART = "restart";
    /*取gps*/
    String BT_GPS = "getGPS";


    /**************************************以上为蓝牙的type值**********************************************/
    /**
     * 几种任务类型
     **/
    //调度
    int TASK_TYPE_DISPATCH = 0;
    //送车
    int TASK_TYPE_SEND_CAR = 1;
    //车废务
    int TASK_TYPE_CHE_WU = 2;
    //洗车
    int TASK_TYPE_WASH_CAR = 3;
    //加油
    int TASK_TYPE_ADD_OIL = 4;
    //维修
    int TASK_TYPE_MEND_CAR = 5;
    //路检
    int TASK_TYPE_PARKING_FEE = 6;

    /**
     * 几种发车条件反馈
     **/
    //从调度进入发车反馈
    int FROM_DISPATCH = 2;
    /**
     * Send-car feedback sources are declared out of numeric order: SEND_CAR is 1, DISPATCH is 2
     * and OTHER is 3.
     */
    int FROM_SEND_CAR = 1;
    int FROM_OTHER = 3;

    /**
     * 几种返回类型
     **/
    //从送车主界面返回，需要刷新所有任务
    int REFRESH_USE_CAR_TASK = 1;
    ////从用车主界面返回，不需要刷新所有任务
    int REFRESH_USE_CAR = 1101;
    /**
     * REFRESH_USE_CAR_TASK is 1 while the other return and tag codes sit at 1001, 1002 and 1101,
     * so these four never collide with each other.
     */
    int USE_CAR_TASK_BACK = 1002;
    int TAG_CHANGE_TASK = 1001;

    /**********************************数量红点的tag*******************************************/
    //首页界面的新任务数量的tag
    int NUUM_NEW_TASK = 1021;
    //首页界面的进行中任务数量的tag
    int NUUM_DOING_TASK = 1022;
    //首页界面的历史任务数量的tag
    int NUUN_HISTORY_TASK = 1023;
    /**
     * Key for a flag that selects the second photo-taking style.
     */
    String TAKE_PHOTO_STYLE_TWO = "take_photo_style_two";

    /**
     * 车务的处理任务类型
     **/
    //以新任务界面进入的，需要刷新新任务
    int CHEWU_FROM_INSPECT = 1;
    //以其他方式进入的，不需要刷新新任务
    int CHEWU_FROM_OTHER = 2;

    /**
     * 车务的处理的几种状态
     **/
    //新任务
    int CHEWU_REAR_STATE_NEW = 0;
    //已接单
    int CHEWU_REAR_STATE_GET = 1;
    //车务中
    int CHEWU_REAR_STATE_BEGIN = 2;
    //维修中/加油中/洗车中
    int CHEWU_REAR_STATE_ONGOING = 3;
    //已完车
    int CHEWU_REAR_STATE_COMPLETE = 4;
    //已撤回
    int CHEWU_REAR_STATE_CANCEL = 5;
    //保养
    int REAR_TYPE_MAINTENANCE = 7;
    /**
     * NO_MEND_FEE is 5, REAR_TYPE_MAINTENANCE is 7 and SELF_MEND_FEE is 8, so none of the three
     * collide; the car-service states above run 0 to 5.
     */
    int NO_MEND_FEE = 5;
    int SELF_MEND_FEE = 8;

    /**
     * Upload parameter keys; the ID card and licence pictures each use two numbered keys, _1 and
     * _2.
     */
    String PARAM_CAR_DAMAGE_FEE_PICURL = "car_damage_fee_picurl";
    String PARAM_STORE_PARKING_TYPE = "store_parking_type";
    String PARAM_ID_CARD_PIC_1 = "idcard_pic_1";
    String PARAM_ID_CARD_PIC_2 = "idcard_pic_2";
    String PARAM_DRIVER_LICENSE_1 = "driver_license_1";
    String PARAM_DRIVER_LICENSE_2 = "driver_license_2";
    String PARAM_PASSWORD = "password";
    String PARAM_REMILE = "remile";
    String PARAM_MOBILE = "mobile";
    String PARAM_ORIGIN_COUNT = "origin_count";
    //几种不同的调回原因
    //调度安排
    int REASON_FROM_DISPATCH = 1;
    //车务撤回
    int REASON_FORM_CHANGE_CAT = 2;
    //快速维修
    int REASON_FROM_QUICK_MEND = 3;


    /**
     * Key for passing a task detail between screens.
     */
    String TASK_DETAIL = "task_detail";
    /**
     * All    onLineAll = 0;
     * ON    onLineOn = 1;
     * OFF  onLineOff = 2;
     */
    int ON_LINE_ALL = 0;
    /**
     * Online filter: 0 for all, 1 for online, 2 for offline.
     */
    int ON_LINE_ON = 1;
    int ON_LINE_OFF = 2;
    /**
     * All    onReceiveAll = 0;
     * is_receive    onReceiveOn = 1; 2:不是外勤模式
     * OFF  onReceiveOff = 2;
     */
    int ON_RECEIVE_ALL = 0;
    /**
     * Receive filter with the same layout as the online filter: 0 for all, 1 for receive, 2 for
     * off.
     */
    int ON_RECEIVE_ON = 1;
    int ON_RECEIVE_OFF = 2;
    /**
     * These values 1 to 3 select which filter group a value belongs to: receive, online or order
     * status.
     */
    int FROM_IS_ON_RECEIVE = 1;
    int FROM_IS_ON_LINE = 2;
    int FROM_IS_ORDER_STATUS = 3;

    /**
     * Memo key paired with PARAM_REPAIR_DEPOSIT_LATER, in the same way that
     * PARAM_REPAIR_DEPOSIT_MEMO pairs with PARAM_REPAIR_DEPOSIT.
     */
    String repair_REPAIR_DEPOSIT_LATER_MEMO = "repair_deposit_later_memo";


    String PARAM_REPAIR_DEPOSIT_MEMO = "repair_deposit_memo";
    //putlabel接口中的参数
    String PARAM_LABEL = "label";
    String PARAM_USER_BEAN = "user_bean";
    String PARAM_NEW_ALIPAY_ACCOUNT = "new_alipay_account";
    String PARAM_OLD_ALIPAY_ACCOUNT = "old_alipay_account";
    /**
     * Repair factory categories are 1 to 4: charge, clean, mend and oil.
     */
    int GET_REPAIR_FACTORY_CHARGE = 1;
    int GET_REPAIR_FACTORY_CLEAN = 2;
    int GET_REPAIR_FACTORY_MEND = 3;
    int GET_REPAIR_FACTORY_OIL = 4;
    /*自建标签*/
    int CURRENT_LABEL = 1;
    /**
     * Label kinds are 1 to 3. ADD_LABEL and DELETE_LABEL below are a separate 0 and 1 action pair.
     */
    int CUSTOM_LABEL_NO_DELETE = 2;
    int CUSTOM_LABEL_HAS_DELETE = 3;
    /**
     * 流程
     */
    int REFRESH_EVENT = 10086;
    /**
     * The request codes 1003 to 1006 and 1008 are distinct from each other; 1007 is taken by
     * LOCATION_OK above.
     */
    int REQUEST_PHOTO_CONTINUE = 1005;
    // 选择自驾车请求
    int REQUEST_USER_SELF_TAKE = 1004;
    //需要回到基础操作界面
    int REQUEST_OPEN_CAR_CONDITION = 1003;
    int REQUEST_DISPATCH_TASK = 1006;

    int REQUEST_FORM_BEFORE_DISPATH_ACTIVITY = 1008;
    //相册、拍照、裁剪的请求码
    int REQ_CODE_MULTI_GALLERY = 4;
    /**
     * The picture request codes run 4 to 7: multi gallery, take, gallery and crop.
     */
    int REQ_CODE_TAKE = 5;
    int REQ_CODE_GALLERY = 6;
    int REQ_CODE_CROP = 7;
    /*页面跳转*/
    String CAR_DETAIL_CAR_ID = "car_detail_car_id";
    String CAR_DETAIL_TASK_TYPE = "car_detail_task_type";
    String CAR_DETAIL_TITLE = "car_detail_title";
    String CAR_DETAIL_TASK_ID = "car_detail_task_id";
    String TAG_CONDITION = "condition";
    String TAG_IS_VERTICAL = "isVertical";
    int ADD_LABEL = 0;
    int DELETE_LABEL = 1;

    /************主界面任务刷新********/
    int MSG_NEW_TASK_REFRESH = 1201;
    /**
     * Main-screen refresh messages take 1201 to 1204, one for each task list.
     */
    int MSG_DOING_TASK_REFRESH = 1202;
    int MSG_HISTORY_TASK_REFRESH = 1203;
    int MSG_DISPATCH_TASK_REFRESH = 1204;
    /**
     * 任务用到系列常量
     */
    String PARAM_STORE_ID = "store_id";
    String PARAM_STORE_NAME = "store_name";
    /**
     * Task message codes from 1102 to 1109 are interleaved with string keys; 1101 is already
     * REFRESH_USE_CAR.
     */
    int MSG_REFRESH_TASK_STATUS = 1102;
    int MSG_END_TASK_PIC_OK = 1103;
    String PIC_URL = "pic_url";
    int MSG_CHANGE_INSPECT_PIC = 1104;
    int MSG_SURE_OUT_FACTORY = 1105;
    String PIC_NUM = "pic_num";
    int MSG_DELETE_INSPECT_PIC = 1106;
    String PARAM_IS_FROM_INSPECT = "isFromInspect";
    /**
     * Key names under which the CSRF parameter name and its token are stored.
     */
    String CSRF_PARAM = "crsf_param";
    String CSRF_TOKEN = "crsf_token";
    String USER_PHONE_NUMBER = "user_phone_number";
    String IS_FROM_HISTORY = "is_from_history";
    int MSG_CLICK_NOTIFICATION = 1107;
    int MSG_COMMIT_DRIVER_OK = 1108;
    int MSG_GET_NOTIFICATION = 1109;
    String PARAM_GIVE_TYPE = "give_type";
    String PARAM_LOGS = "logs";
    /*调度的设置--排单*/
    String PARAM_IS_ONLINE = "is_online";
    /**
     * Dispatch scheduling switches: online, ride and receive.
     */
    String PARAM_IS_RIDE = "is_ride";
    String PARAM_IS_RECEIVE = "is_receive";

    String LOGIN_TOKEN = "login_token";
    String LOGIN_USER_NAME = "login_user_name";
    //微信登录/绑定
    int WEIXIN_LOGIN_BY_WEIXIN = 1;
    /**
     * 1 means logging in through WeChat and 2 means binding a WeChat account.
     */
    int WEIXIN_BIND_WEIXIN = 2;
    //违章列表
    int WEIZHANG_LIST = 0;
    /**
     * Violation list tabs: 0 for the current list and 1 for history.
     */
    int WEIZHANG_LIST_HISTORY = 1;
    //加油照片
    String PARAM_LOADING_ADD_OIL_ID = "loading_add_oil_id";
    String PARAM_LOADING_ADD_OIL_IMG_PATH = "loading_add_oil_img_path";
    String PARAM_LOADING_GUN_PLATE_IMG_PATH = "loading_gun_plate_img_path";
    /*加油的状态*/
    int ADD_OIL_FINISH = 1;
    /**
     * Oil task states 1 to 3.
     */
    int ADD_OIL_ZANCUN = 2;
    int ADD_OIL_BEGIN = 3;
    /*车牌*/
    String PARAM_CAR_PLATE = "car_plate";
    //各种权限
    //店长
    int OPRATION_ROLE_BOSS = 1;
    //普通
    int OPRATION_ROLE_GENERAL = 5;
    //临时
    int OPRATION_ROLE_TEMP = 10;
    /**
     * 清洁
     */
    String PARAM_CLEAN_STATUS = "clean_status";
    String PARAM_LOADING_CLEAN_IMG_PATHS = "loading_clean_img_paths";
    String PARAM_CLEAN_ID = "clean_id";
    String PARAM_LOADING_CLEAN_ID = "loading_clean_id";
    /*轨迹图片标志*/
    String BEFORE_ADD_OIL = "before_add_oil.jpg";
    /**
     * File names used to tag track pictures; each ends in .jpg.
     */
    String AFTER_ADD_OIL = "after_add_oil.jpg";
    String GUN_ADD_OIL = "gun_add_oil.jpg";
    String FEE_ADD_OIL = "fee_add_oil.jpg";
    String CHEWU_ADD_NEAR = "chewu_add_near.jpg";
    String CHEWU_ADD_FAR = "chewu_add_far.jpg";
    String CHEWU_ADD_CAR_DAMAGE = "chewu_add_car_damage.jpg";
    /**
     * The CHEWU_NOTASK_ names hold exactly the same file names as the matching CHEWU_ names, so
     * both sets point at the same files.
     */
    String CHEWU_NOTASK_ADD_NEAR = "chewu_add_near.jpg";
    String CHEWU_NOTASK_ADD_FAR = "chewu_add_far.jpg";
    String CHEWU_NOTASK_ADD_CAR_DAMAGE = "chewu_add_car_damage.jpg";
    /**
     * Mend entry paths, passed under the MEND_FROM_WHERE key: 1 for first submit and 2 for a
     * reject.
     */
    int MEND_FORM_FIRST_SUBMIT = 1;
    int MEND_FROM_REJECT = 2;
    String MEND_FROM_WHERE = "mend_from_where";
    // 标识可以上传图片操作的字段
    String SERVICE_ADD_NEAR = "service_add_near.jpg";
    String SERVICE_ADD_FAR = "service_add_far.jpg";
    String SERVICE_ADD_CAR_DAMAGE = "service_add_car_damage.jpg";
    /**
     * Binary choice codes: 1 for yes and 0 for no.
     */
    int CHOOSE_YES = 1;
    int CHOOSE_NO = 0;
    /**
     * Picture kind codes are 1 for far, 2 for near, 3 for damage and 4 for more; note that far
     * comes before near.
     */
    int PIC_ADD_NEAR = 2;
    int PIC_ADD_FAR = 1;
    int PIC_ADD_CAR_DAMAGE = 3;
    int PIC_ADD_MORE = 4;

    /*蓝牙操作标签*/
    int BLUE_CONTROL_TYPE_IDENTITY = 2;
    /**
     * The seven Bluetooth operation types use distinct values 1 to 7, but they are declared out of
     * order: connect is 1 and refresh car status is 7.
     */
    int BLUE_CONTROL_TYPE_REFRESH_CAR_STATUS = 7;
    int BLUE_CONTROL_TYPE_CAR_CONTROL = 6;
    int BLUE_CONTROL_TYPE_RESET_PASSWORD = 3;
    int BLUE_CONTROL_TYPE_FINISH_ORDER = 5;
    int BLUE_CONTROL_TYPE_BEGIN_ORDER = 4;
    int BLUE_CONTROL_TYPE_CONNECT = 1;

    /*车辆控制指令*/
    int CONTROL_OPEN_DOOR = 1009;
    /**
     * Car control command codes start at 1009; CONTROL_FLASH sits apart at 10008.
     */
    int CONTROL_CLOSE_DOOR = 1010;
    int CONTROL_ELECTRIFY = 1011;
    int CONTROL_UN_ELECTRIFY = 1012;
    int CONTROL_RESET = 1012;
    int CONTROL_FLASH = 10008;


    int HAVE_ILLEAGL = 1;

}
