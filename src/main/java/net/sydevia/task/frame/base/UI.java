/*
 * Forms the view side of a presenter pair: it holds the activity, runs work on that activity's UI
 * thread and receives update calls.
 */
package net.sydevia.task.frame.base;

public abstract class UI {
    private BaseActivity activity;

    /**
     * With this constructor the activity stays null, so taskOnUIThread ignores every runnable.
     */
    public UI() {
    }

    public UI(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 子线程跑到ui线程
     * @param runnable
     */
    public void taskOnUIThread(Runnable runnable) {
        if (null == activity || null == runnable) {
            return;
        }
        activity.runOnUiThread(runnable);
    }

    public BaseActivity getActivity() {
        return this.activity;
    }

    /**
     * 刷新界面 主要是模拟了展示界面时的消息事件通知 例如runinthread
     * @param code
     * @param msg
     * @param object
     */
    public abstract void update(int code, String msg, Object object);

    /**
     * 界面销毁后调用
     */
    public void destory(Object object) {
        // Clearing the activity makes later taskOnUIThread calls return without running.
        if (null != activity) {
            activity = null;
        }
    }
}
