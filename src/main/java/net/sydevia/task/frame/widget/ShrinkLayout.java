package net.sydevia.task.frame.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.sydevia.task.callback.BooleanCallback;

/**
 * A vertical panel that starts expanded. A swipe up (or a tap while shrunk) asks to expand, a
 * swipe down (or a tap while expanded) asks to shrink: the callback gets true to expand and false
 * to shrink, and the owner then animates the height with shrinkAnimator. Swipes that start on a
 * child are taken over once they pass the touch slop.
 */
public class ShrinkLayout extends LinearLayout {

    private static final long DURATION = 300;

    private final int mTouchSlop;
    private float mDownY;
    private boolean mExpanded = true;
    private BooleanCallback mCallback;

    public ShrinkLayout(Context context) {
        this(context, null);
    }

    public ShrinkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShrinkCallbcak(BooleanCallback callback) {
        mCallback = callback;
    }

    public void shrinkAnimator(int fromHeight, int toHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * The third argument is false at every caller; it changes nothing.
     */
    public void shrinkAnimator(int fromHeight, int toHeight, boolean unused) {
        shrinkAnimator(fromHeight, toHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - mDownY) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                request(Math.abs(dy) <= mTouchSlop ? !mExpanded : dy < 0);
                break;
            default:
                break;
        }
        return true;
    }

    private void request(boolean expand) {
        if (expand != mExpanded && mCallback != null) {
            mExpanded = expand;
            mCallback.onSuccess(expand);
        }
    }
}
