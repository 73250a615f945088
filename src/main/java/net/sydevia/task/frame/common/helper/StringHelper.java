/*
 * Static lookup helpers turn integer codes from task, car, dispatch and order data into Chinese
 * display labels or color resource ids, and map menu indices to command strings. Most label and
 * color methods set a fallback before a switch, so any unlisted code returns that fallback instead
 * of failing. The command mappers link to showActionToast through their strings: a string from
 * getAction, getActionCarDetail or getActionHistory can be passed to showActionToast, which picks
 * the success message for it. getTimeDescribe and getRearTaskType read state from outside the
 * class, namely the current clock and the rear type map held by ConfigBean.
 */
package net.sydevia.task.frame.common.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.DecimalFormat;

import net.sydevia.task.R;
import net.sydevia.task.data.ConfigBean;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.utils.TimeUtil;

public class StringHelper {
    /**
     * Switching on a String calls its hashCode, so a null action throws NullPointerException.
     * Commands with no case here, such as getGPS, navigation or find_car, keep the generic success
     * text set first.
     */
    public static void showActionToast(Context mContext, String action) {
        String toast = "执行成功";
        switch (action) {
            case "lock":
                toast = "锁车成功";

                break;
            case "unlock":
                toast = "开锁成功";
                break;
            case "powerON":
                toast = "通电成功";
                break;
            case "powerOFF":
                toast = "断电成功";
                break;
            case "restart":
                toast = "重启成功";
                break;
        }
        MToast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only order type 3 with a positive day count gets the day suffix. For example, (3, 5) gives
     * the type 3 label followed by 5 and the day unit, while (3, 0) or (2, 5) give just the type
     * label from getOrderType.
     */
    public static String getOrderDetailType(int order_type, int dayRent) {
        String str = getOrderType(order_type);
        String dayStr = dayRent + "天";
        return (dayRent > 0 && order_type == 3) ? str + dayStr : str;
    }

    /**
     * Scans the keys of the ConfigBean rear type map for one equal to orderType and returns its
     * value as text. Map keys are unique, so at most one value is appended. Returns an empty
     * string when the map is null or no key matches. orderType is the receiver of equals, so a
     * null orderType throws as soon as the map has a key.
     */
    public static String getRearTaskType(String orderType) {
        StringBuilder type = new StringBuilder("");
        if (ConfigBean.getRearTypeData() != null) {
            for (String key : ConfigBean.getRearTypeData().keySet()) {
                if (orderType.equals(key)) {
                    type.append("");
                    type.append(ConfigBean.getRearTypeData().get(key));
                }
            }
        }
        return type.toString();
    }

    /**
     * A null or empty pattern falls back to one decimal place. DecimalFormat rounds half-even by
     * default, so with the default pattern 2.25f gives 2.2 and 3.14159f gives 3.1.
     */
    public static String getNumberDot(float fData, String patternStr) {
        String pattern = TextUtils.isEmpty(patternStr) ? "0.0" : patternStr;
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(fData);
    }

    /**
     * Expects a Unix time in seconds; zero or a negative value returns an empty string.
     */
    public static String getTimeDescribe(long timeSecond) {
        if (timeSecond <= 0) {
            return "";
        }
        String s = TimeUtil.timeFormat(timeSecond, TimeUtil.yyyy_MM_dd_HH_mm);

        // Formatting now with the date-only pattern and parsing it back drops the time of day,
        // which gives the start of the current local day. Dividing by 1000 puts it in seconds, the
        // same unit as timeSecond.
        long l = TimeUtil.getTimeMills(
                TimeUtil.timeFormat(System.currentTimeMillis() / 1000, TimeUtil.yyyy_MM_dd), TimeUtil.yyyy_MM_dd) / 1000;
        long between = timeSecond - l;
        // A time after today's start but less than 24 hours later gets the today prefix plus the
        // part of the formatted text after its first space. For example, a value 9 hours after
        // today's start gives the today prefix with that time. A time exactly at the day start,
        // any earlier time, or a time exactly 24 hours later keeps the full formatted text.
        if (between > 0 && between < 24 * 60 * 60) {
            s = "今日 " + s.split(" ")[1];
        } else if (between > 24 * 60 * 60 && between < 2 * 24 * 60 * 60) {
            s = "明天 " + s.split(" ")[1];
        }
        return s;
    }

    /**
     * Maps indices 0 to 5 to command strings; any other index gives an empty string. The order
     * differs from getActionCarDetail, so an index must go through the mapper that matches the
     * list it came from.
     */
    public static String getAction(int action) {
        String str = "";
        if (action == 0) {
            str = "unlock";
        } else if (action == 1) {
            str = "lock";
        } else if (action == 2) {
            str = "powerON";
        } else if (action == 3) {
            str = "powerOFF";
        } else if (action == 4) {
            str = "restart";
        } else if (action == 5) {
            str = "getGPS";
        }
        return str;
    }

    /**
     * Maps indices 0 to 7, with navigation, restart and getGPS first. The same command sits at a
     * different index than in getAction: for example, unlock is 3 here but 0 there.
     */
    public static String getActionCarDetail(int action) {
        String str = "";
        if (action == 0) {
            str = "navigation";
        } else if (action == 1) {
            str = "restart";
        } else if (action == 2) {
            str = "getGPS";
        } else if (action == 3) {
            str = "unlock";
        } else if (action == 4) {
            str = "lock";
        } else if (action == 5) {
            str = "powerON";
        } else if (action == 6) {
            str = "powerOFF";
        } else if (action == 7) {
            str = "find_car";
        }
        return str;
    }

    /**
     * The first four entries match getAction; index 4 and above, including the restart and getGPS
     * positions of getAction, give an empty string.
     */
    public static String getActionHistory(int action) {
        String str = "";
        if (action == 0) {
            str = "unlock";
        } else if (action == 1) {
            str = "lock";
        } else if (action == 2) {
            str = "powerON";
        } else if (action == 3) {
            str = "powerOFF";
        }
        return str;
    }

    /**
     * Types 1 and 2 get their own labels; every other type, including 0, gets the fallback label.
     */
    public static String getAttachTaskType(int type) {
        String str = "其他";
        switch (type) {
            case 1:
                str = "洗车";
                break;
            case 2:
                str = "加油";
                break;
        }
        return str;
    }

    /**
     * Codes 3 and 7 share the same label. Code 5 has no case, so it gets the fallback like any
     * other unlisted code.
     */
    public static String getAuthStatus(int status) {
        String str = "其他";
        switch (status) {
            case 0:
                str = "未审核";
                break;
            case 1:
                str = "已审核";
                break;
            case 2:
                str = "未通过";
                break;
            case 3:
                str = "审核中";
                break;
            case 4:
                str = "实习期";
                break;
            case 6:
                str = "驾照过期";
                break;
            case 7:
                str = "审核中";
                break;
        }
        return str;
    }

    public static String getBreakRuleStatus(int status) {
        String str = "其他";
        switch (status) {
            case 1:
                str = "处理中";
                break;
            case 2:
                str = "处理完成";
                break;
        }
        return str;
    }

    /**
     * Only type 3 has a distinct label; every other value, including unknown ones, gets the
     * default handling label.
     */
    public static String getBreakRuleType(int type) {
        String str = "自行处理";
        switch (type) {
            case 3:
                str = "委托处理";
                break;
        }
        return str;
    }

    public static String getCarLampState(int status) {
        String str = "其他";
        switch (status) {
            case 0:
                str = "车灯关";
                break;
            case 1:
                str = "近光灯开";
                break;
            case 2:
                str = "远光灯开";
                break;
        }
        return str;
    }

    public static String getCarMendStatus(int status) {
        String str = "其他";
        switch (status) {
            case 0:
                str = "待审核";
                break;
            case 1:
                str = "待维修";
                break;
            case 2:
                str = "维修中";
                break;
            case 3:
                str = "维修完成";
                break;
            case 4:
                str = "待出厂";
                break;
            case 5:
                str = "审核驳回";
                break;
            case 6:
                str = "出厂审核";
                break;
            case 7:
                str = "出厂驳回";
                break;
        }
        return str;
    }

    public static String getCarOfflineState(int state) {
        String str = "其他";
        switch (state) {
            case 0:
                str = "在线";
                break;
            case 1:
                str = "掉线";
                break;
        }
        return str;
    }

    public static String getCarPowerAndGateState(int state) {
        String str = "其他";
        switch (state) {
            case 0:
                str = "关";
                break;
            case 1:
                str = "开";
                break;
        }
        return str;
    }

    /**
     * Codes 4 and 7 have no case and return the unknown label, like any value outside 0 to 15.
     */
    public static String getCarStatus(int status) {
        String str = "未知";
        switch (status) {
            case 0:
                str = "闲置中";
                break;
            case 1:
                str = "自取锁定";
                break;
            case 2:
                str = "使用中";
                break;
            case 3:
                str = "送车锁定";
                break;
            case 5:
                str = "无费用维修";
                break;
            case 6:
                str = "清洗";
                break;
            case 8:
                str = "自费维修";
                break;
            case 9:
                str = "调度不接单";
                break;
            case 10:
                str = "待运维";
                break;
            case 11:
                str = "不可用";
                break;
            case 12:
                str = "合作方维护";
                break;
            case 13:
                str = "调度可接单";
                break;
            case 14:
                str = "车务处理中";
                break;
            case 15:
                str = "限行下线";
                break;
        }
        return str;
    }

    /**
     * Returns a color resource id, not a color value. Statuses 2, 3 and 4 use c_send_line, and all
     * others use the c_ff711b default.
     */
    public static int getCleanColors(int status) {
        int id = R.color.c_ff711b;
        switch (status) {
            case 2:
            case 3:
            case 4:
                id = R.color.c_send_line;
                break;
        }
        return id;
    }

    public static String getCleanStatus(int status) {
        String str = "未知";
        switch (status) {
            case 1:
                str = "待清洗";
                break;
            case 2:
                str = "洗车中";
                break;
            case 3:
                str = "完成";
                break;
            case 4:
                str = "无需清洗";
                break;
            case 5:
                str = "已取消";
                break;
            case 6:
                str = "已领取";
                break;
        }
        return str;
    }

    /**
     * Statuses 1, 4 and 8 get c_send_line, status 2 gets c_cccccc, and every other status,
     * including 0, keeps the c_ff711b default.
     */
    public static int getDispatchColors(int status) {
        int id = R.color.c_ff711b;
        switch (status) {
            case 1:
            case 4:
            case 8:
                id = R.color.c_send_line;
                break;
            case 2:
                id = R.color.c_cccccc;
                break;
        }
        return id;
    }

    /**
     * Code 3 has no case and returns the unknown label, as does any value above 10.
     */
    public static String getDispatchStatus(int status) {
        String str = "未知";
        switch (status) {
            case 0:
                str = "待确认";
                break;
            case 1:
                str = "进行中";
                break;
            case 2:
                str = "完成任务";
                break;
            case 4:
                str = "到达车辆";
                break;
            case 5:
                str = "已接单";
                break;
            case 6:
                str = "已取消";
                break;
            case 7:
                str = "用户取消";
                break;
            case 8:
                str = "待交接";
                break;
            case 9:
                str = "已分配";
                break;
            case 10:
                str = "需要转送车任务";
                break;
        }
        return str;
    }

    /**
     * Statuses 4 and 6 get c_send_line, 5 and 7 get c_FF0000, and the rest keep c_ff711b.
     */
    public static int getMendCarColors(int status) {
        int id = R.color.c_ff711b;
        switch (status) {
            case 4:
            case 6:
                id = R.color.c_send_line;
                break;
            case 5:
            case 7:
                id = R.color.c_FF0000;
                break;
        }
        return id;
    }

    /**
     * getOrderDetailType calls this method and adds the day count only for code 3.
     */
    public static String getOrderType(int order_type) {
        String str = "其他";
        switch (order_type) {
            case 0:
                str = "用户自取";
                break;
            case 1:
                str = "立即送车";
                break;
            case 2:
                str = "预约用车";
                break;
            case 3:
                str = "预约日租";
                break;
        }
        return str;
    }

    /**
     * Only channels 0 and 1 have labels; any other channel returns the unknown label.
     */
    public static String getPayChennal(int status) {
        String str = "未知";
        switch (status) {
            case 0:
                str = "现金";

                break;
            case 1:
                str = "油卡";

                break;
        }
        return str;
    }

    /**
     * Statuses 2 and 3 get c_send_line, status 4 gets c_cccccc, and 0, 1, 5 or any other value
     * keep c_ff711b.
     */
    public static int getRearColors(int status) {
        int id = R.color.c_ff711b;
        switch (status) {
            case 2:
            case 3:
                id = R.color.c_send_line;
                break;
            case 4:
                id = R.color.c_cccccc;
                break;
        }
        return id;
    }

    public static String getRearStatus(int status) {
        String str = "未知";
        switch (status) {
            case 0:
                str = "新建";
                break;
            case 1:
                str = "已领取";
                break;
            case 2:
                str = "已开始";
                break;
            case 3:
                str = "进行中";
                break;
            case 4:
                str = "已完成";
                break;
            case 5:
                str = "已取消";
                break;
        }
        return str;
    }

    public static String getReasonType(int type) {
        String str = "未知";
        switch (type) {
            case 0:
                str = "调度任务";
                break;
            case 1:
                str = "送车任务";
                break;
            case 2:
                str = "车务任务";
                break;
            case 3:
                str = "洗车任务";
                break;
            case 4:
                str = "加油任务";
                break;
            case 5:
                str = "维修任务";
                break;
        }
        return str;
    }

    /**
     * Statuses 0, 4, 5 and 6 get c_send_line, status 8 gets c_cccccc, and the rest keep c_ff711b.
     */
    public static int getSendCarColors(int status) {
        int id = R.color.c_ff711b;
        switch (status) {
            case 0:
            case 4:
            case 5:
            case 6:
                id = R.color.c_send_line;
                break;
            case 8:
                id = R.color.c_cccccc;
                break;
        }
        return id;
    }

    /**
     * Code 7 has no case and returns the unknown label, as does any value above 11.
     */
    public static String getTaskStatus(int status) {
        String str = "未知";
        switch (status) {
            case 0:
                str = "待分配";
                break;
            case 1:
                str = "用户取消";
                break;
            case 2:
                str = "运维人员取消";
                break;
            case 3:
                str = "已接单";
                break;
            case 4:
                str = "开始送车";
                break;
            case 5:
                str = "交付完成";
                break;
            case 6:
                str = "自助取车";
                break;
            case 8:
                str = "送车结束";
                break;
            case 9:
                str = "系统取消订单";
                break;
            case 10:
                str = "日租下单未支付";
                break;
            case 11:
                str = "已分配";
                break;
        }
        return str;
    }

    /**
     * Status 1 gets c_send_line, status 2 gets c_FF0000, and 0 or any other value keeps c_ff711b.
     */
    public static int getWashCarAddOilColors(int status) {
        int id = R.color.c_ff711b;
        switch (status) {
            case 1:
                id = R.color.c_send_line;
                break;
            case 2:
                id = R.color.c_FF0000;
                break;
        }
        return id;
    }

    public static String getWashCarAddOilStatus(int status) {
        String str = "未知";
        switch (status) {
            case 0:
                str = "待审核";
                break;
            case 1:
                str = "审核通过";
                break;
            case 2:
                str = "审核不通过";
                break;
        }
        return str;
    }
}
