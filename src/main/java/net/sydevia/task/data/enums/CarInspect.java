/*
 * Lists the 26 inspectable parts in a fixed order, each with a numeric id and a display name. pid
 * follows the declaration order, so LEFT_MIRROR is 1, AFTER_GLASS is 26, and ordinal() always
 * equals pid - 1.
 */
package net.sydevia.task.data.enums;

/**
 * The car parts photographed on inspection; pid is the part id the server uses (1 to 26).
 */
public enum CarInspect {
    LEFT_MIRROR(1, "左后视镜"),
    FRONT_BUMPER(2, "前保险杠"),
    RIGHT_MIRROR(3, "右后视镜"),
    RIGHT_FRONT_SIDE(4, "右前侧"),
    RIGHT_FRONT_WHEEL(5, "右前轮"),
    RIGHT_FRONT_DOOR(6, "右前门"),
    RIGHT_AFTER_DOOR(7, "右后门"),
    RIGHT_AFTER_WHEEL(8, "右后轮"),
    RIGHT_AFTER_SIDE(9, "右后侧"),
    AFTER_BUMPER(10, "后杠"),
    TRUNK_CAP(11, "后备箱盖"),
    LEFT_AFTER_SIDE(12, "左后侧"),
    LEFT_AFTER_WHEEL(13, "左后轮"),
    LEFT_AFTER_DOOR(14, "左后门"),
    LEFT_FRONT_DOOR(15, "左前门"),
    LEFT_FRONT_WHEEL(16, "左前轮"),
    LEFT_FRONT_SIDE(17, "左前侧"),
    ENGINE_CAP(18, "发动机盖"),
    LEFT_BRIDGE(19, "左侧裙边"),
    RIGHT_BRIDGE(20, "右侧裙边"),
    LEFT_FRONT_LAMP(21, "左前灯"),
    RIGHT_FRONT_LAMP(22, "右前灯"),
    LEFT_AFTER_LAMP(23, "左后灯"),
    RIGHT_AFTER_LAMP(24, "右后灯"),
    FRONT_GLASS(25, "前挡风玻璃"),
    AFTER_GLASS(26, "后挡风玻璃");

    /**
     * To turn an InspectCarPicBean p_id back into a part, compare it with getPid, or index
     * values() at pid - 1; reordering the constants breaks the second way.
     */
    private final int pid;
    /**
     * getName returns this label, while the built-in name() still returns the constant's
     * identifier, such as "LEFT_MIRROR".
     */
    private final String name;

    CarInspect(int pid, String name) {
        this.pid = pid;
        this.name = name;
    }

    public int getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }
}
