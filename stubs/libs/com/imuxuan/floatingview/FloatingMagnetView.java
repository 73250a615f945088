// Stand-in for FloatingView (com.imuxuan): the floating button; a tap clicks it, a drag moves it and it snaps to the nearer side edge.
package com.imuxuan.floatingview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.FrameLayout;

public class FloatingMagnetView extends FrameLayout {

    private final ImageView icon;
    private final int touchSlop;
    private float downRawX, downRawY, downX, downY;
    private boolean dragging;

    public FloatingMagnetView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        RelativeLayout content = new RelativeLayout(context);
        icon = new ImageView(context);
        // The app finds the icon by its own R.id.icon; there is no R here, so it is looked up by name.
        icon.setId(getResources().getIdentifier("icon", "id", context.getPackageName()));
        content.addView(icon, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIconImage(int resId) {
        icon.setImageResource(resId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                dragging = dragging || Math.hypot(dx, dy) > touchSlop;
                if (dragging && parent != null) {
                    setX(Math.max(0, Math.min(downX + dx, parent.getWidth() - getWidth())));
                    setY(Math.max(0, Math.min(downY + dy, parent.getHeight() - getHeight())));
                }
                break;
            // A press counts as a click whenever the finger stayed within the touch slop, however
            // long it was held. The real view decides by how short the press was, so a long, still
            // press clicks here but not there.
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    MagnetViewListener listener = FloatingView.get().magnetListener;
                    if (listener != null) {
                        listener.onClick(this);
                    }
                } else if (parent != null) {
                    boolean left = getX() + getWidth() / 2f < parent.getWidth() / 2f;
                    animate().x(left ? 0 : parent.getWidth() - getWidth()).setDuration(200).start();
                }
                break;
        }
        return true;
    }
}
