/*
 * A NestedScrollView whose touch consumption the caller can switch. Interception is left to the
 * parent class. onTouchEvent never invokes the superclass and only returns the flag set through
 * setNeedScroll.
 */
package net.sydevia.task.ui.main.useCarTask;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 事件向下传递是这样的：
 * activity—>viewgroup（onInterceptTouchEvent）—>view（onTouchEvent）
 */
public class MyNestedScrollView extends NestedScrollView {


    /**
     * Returned unchanged from onTouchEvent. It starts true, so events reaching the view are
     * reported as consumed until setNeedScroll(false) is called.
     */
    private boolean isNeedScroll = true;

    public MyNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {//用来判断是否拦截事件的。
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {//是否消费事件。
        // The superclass onTouchEvent is not invoked here for either flag value, so its own
        // touch-driven scrolling does not run in this method.
        return isNeedScroll;

    }

    public void setNeedScroll(boolean needScroll) {
        isNeedScroll = needScroll;
    }

}
