/*
 * Shows and hides the soft keyboard through the system InputMethodManager. Showing focuses a given
 * EditText first; hiding works from a window token taken from the activity's decor view, its
 * focused view, or each view in a list.
 */
package net.sydevia.task.frame.common.helper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

import net.sydevia.task.frame.base.BaseActivity;

public class SoftKeyboardHelper {
    public static void showInput(EditText v, Context context) {
        // Focus is requested first because showSoftInput targets the view that is being edited.
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    protected static void hideInput(Context context, BaseActivity baseActivity) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null instead of creating the decor when the window has none yet,
        // in which case nothing is hidden.
        View v = baseActivity.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(BaseActivity mCtx) {
        // With no focused view there is no token to use, so the call does nothing.
        View view = mCtx.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mCtx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * A null list is ignored. Otherwise a hide request is sent with each view's own window token.
     */
    public static void hideSoftKeyboard(Context context, List<View> views) {
        if (views == null)
            return;

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view : views) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
