/*
 * Keeps a process-wide list of activities inside a lazily created singleton. Callers add and
 * remove entries, and the finish methods remove and finish matching activities. All class matching
 * compares simple class names, so classes with equal simple names in different packages are
 * treated as the same.
 */
package net.sydevia.task.frame.common;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.ui.main.MainActivity;

/**
 * Activity管理工具类
 */
public class ActivityManageUtils {
    private static List<Activity> activityList;
    private static ActivityManageUtils manageUtils;

    /**
     * The list is created only when the first instance is created, so instance methods must be
     * reached through getInstance.
     */
    public synchronized static ActivityManageUtils getInstance() {
        if (null == manageUtils) {
            synchronized (ActivityManageUtils.class) {
                if (null == manageUtils) {
                    manageUtils = new ActivityManageUtils();
                    initActivityList();
                }
            }
        }
        return manageUtils;
    }

    /**
     * Duplicates are not checked, so adding the same activity twice stores it twice.
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activityList.contains(activity)) {
            activityList.remove(activity);
        }
    }

    /**
     * An activity that is not in the list is left running.
     */
    public void finishActivity(Activity activity) {
        if (activityList.contains(activity)) {
            removeActivity(activity);
            activity.finish();
        }
    }

    /**
     * Only the first match is finished, and later entries of the same class stay open.
     */
    public void finishActivity(Class<?> cls) {
        for (int i = 0; i < activityList.size(); i++) {
            if (activityList.get(i).getClass().getSimpleName().equals(cls.getSimpleName())) {
                finishActivity(activityList.get(i));
                return;
            }
        }
    }

    /**
     * The loop walks a copy because finishActivity removes entries from activityList, which would
     * shift indexes and skip elements in the live list.
     */
    public void finishAllToHome() {
        List<Activity> ls = new ArrayList<>();
        ls.addAll(activityList);
        for (int i = 0; i < ls.size(); i++) {
            if (!ls.get(i).getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
                finishActivity(ls.get(i));
            }
        }
    }

    /**
     * Unlike finishActivity, this leaves the entries in the list, and activities already finishing
     * are skipped.
     */
    public void finishAll() {
        for (int i = 0; i < activityList.size(); i++) {
            if (!activityList.get(i).isFinishing()) {
                activityList.get(i).finish();
            }
        }
    }

    /**
     * Returns the first entry whose simple class name matches, or null if none does.
     */
    public Activity getActivity(Class<?> cls) {
        for (int i = 0; i < activityList.size(); i++) {
            if (activityList.get(i).getClass().getSimpleName().equals(cls.getSimpleName())) {
                return activityList.get(i);
            }
        }
        return null;
    }


    public void showActivitys() {
        for (int i = 0; i < activityList.size(); i++) {
            Log.e("showActivity", activityList.get(i).getClass().getSimpleName());

        }
    }

    private static void initActivityList() {
        if (activityList == null) {
            activityList = new ArrayList<>();
        } else {
            activityList.clear();
        }
    }

    /**
     * Finishes every activity except MainActivity and those whose simple name matches cls,
     * iterating a copy for the same reason as finishAllToHome.
     */
    public void keepActivity(Class<?> cls) {
        List<Activity> ls = new ArrayList<>();
        ls.addAll(activityList);
        for (int i = 0; i < ls.size(); i++) {
            if (!ls.get(i).getClass().getSimpleName().equals(MainActivity.class.getSimpleName()) && !ls.get(i).getClass().getSimpleName().equals(cls.getSimpleName())) {
                finishActivity(ls.get(i));
            }
        }
    }
}
