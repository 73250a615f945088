// Stand-in for FloatingView (com.imuxuan): one floating button, created by add() and moved into the content of the attached activity.
package com.imuxuan.floatingview;

import android.app.Activity;
import android.app.ActivityThread;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds one shared floating button. add() builds it once with the application context, at
 * bottom-start with 13dp margins, and attach() moves it into the given activity's content frame.
 * detach() removes it only from that activity's frame.
 */
public class FloatingView {

    private static final FloatingView INSTANCE = new FloatingView();
    private FloatingMagnetView view;
    private FrameLayout container;
    MagnetViewListener magnetListener;

    public static FloatingView get() {
        return INSTANCE;
    }

    public FloatingView add() {
        if (view == null) {
            // add() takes no context: the view is made with the application's.
            view = new FloatingMagnetView(ActivityThread.currentApplication());
            int margin = (int) (13 * view.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
            params.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);
            if (container != null) {
                container.addView(view);
            }
        }
        return this;
    }

    public FloatingMagnetView getView() {
        return view;
    }

    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        if (view != null) {
            view.setLayoutParams(params);
        }
        return this;
    }

    public FloatingView listener(MagnetViewListener listener) {
        magnetListener = listener;
        return this;
    }

    public FloatingView attach(Activity activity) {
        container = (FrameLayout) activity.findViewById(android.R.id.content);
        if (view != null && view.getParent() != container) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
        return this;
    }

    public FloatingView detach(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (view != null && view.getParent() == content) {
            content.removeView(view);
        }
        if (container == content) {
            container = null;
        }
        return this;
    }
}
