/*
 * Pairs a menu action code with its display title. The fifteen constants are the only codes
 * defined, and the instance exposes only getters.
 */
package net.sydevia.task.data;

/**
 * One entry of a task menu: the action type (one of the constants below) and its title.
 */
public class TaskData {

    /**
     * The codes run 1 to 15 without gaps, but they are plain ints, so the constructor accepts any
     * other value as well.
     */
    public static final int CANCEL_TASK = 1;
    public static final int CANCEL_TASK_AFTER = 2;
    public static final int CAR_DISPATCH = 3;
    public static final int CAR_OPERATE = 4;
    public static final int CAR_OUT_FACTORY_MAIN = 5;
    public static final int CAR_SERVICE_TASK = 6;
    public static final int CHANGE_TASK = 7;
    public static final int CHEWU_TASK = 8;
    public static final int FEE_RULE = 9;
    public static final int MAINTENANCE_RECORD = 10;
    public static final int OIL_TASK = 11;
    public static final int QUICK_mend = 12;
    public static final int SERVICER_TASK = 13;
    public static final int WASH_CAR_TO_DISPATCH = 14;
    public static final int WASH_TASK = 15;

    private int type;
    private String title;

    /**
     * There are no setters, so type and title stay as constructed for the life of the object.
     */
    public TaskData(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
