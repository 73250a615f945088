/*
 * Works like UI but is bound to a BasePicActivity. It posts work to that activity's UI thread
 * until destory clears the reference.
 */
package net.sydevia.task.frame.base;

public abstract class UIPic {
    private BasePicActivity activity;

    /**
     * With no activity, taskOnUIThread does nothing.
     */
    public UIPic() {
    }

    public UIPic(BasePicActivity activity) {
        this.activity = activity;
    }

    /**
     * 子线程跑到ui线程
     *
     * @param runnable
     */
    public void taskOnUIThread(Runnable runnable) {
        // A null runnable or a detached activity makes the call a no-op.
        if (null == activity || null == runnable) {
            return;
        }
        activity.runOnUiThread(runnable);
    }

    public BasePicActivity getActivity() {
        return this.activity;
    }

    /**
     * 刷新界面 主要是模拟了展示界面时的消息事件通知 例如runinthread
     *
     * @param code
     * @param msg
     * @param object
     */
    public abstract void update(int code, String msg, Object object);

    /**
     * 界面销毁后调用
     */
    public void destory(Object object) {
        if (null != activity) {
            activity = null;
        }
    }
}
