package net.sydevia.task.frame.common.bluetooth;

/**
 * Device kinds; UNKW is the value for a device that cannot be identified.
 */
public enum JDY_type {

    UNKW,   //无法识别

    JDY,    //用于找车
    JDY_LED1, //用于开关车灯
    JDY_LED2, //用于开关车灯
    JDY_AMQ,  //车门锁
    JDY_KG,   //车电门
    JDY_KG1,  //车电门1
    JDY_WMQ,  //车窗户
    JDY_LOCK, //车锁

    JDY_iBeacon, //蓝牙灯塔

    sensor_temp, //传感器 -- 温度
    sensor_humid, //传感器 -- 湿度
    sensor_temp_humid, //传感器 -- 温湿度
    sensor_fanxiangji,  //循环风扇
    sensor_zhilanshuibiao, //智能水表
    sensor_dianyabiao, //智能电压表
    sensor_dianliu, //智能电流表
    sensor_zhonglian,
    sensor_pm2_5, //PM2.5
}
