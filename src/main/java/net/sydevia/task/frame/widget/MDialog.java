/*
 * Dialog around a caller-chosen layout that looks up fixed view ids for title, content, confirm
 * and cancel, and skips any id the layout lacks. Touches outside never cancel it. show() only
 * displays it when its context unwraps to an Activity that is not finishing. Button helpers either
 * just dismiss or install an MOnclickListener, which drops clicks within 500 ms of the previous
 * one.
 */
package net.sydevia.task.frame.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.sydevia.task.R;

public class MDialog extends Dialog {

    public MDialog(Context context, int layoutResID) {
        // Uses the app's dialog theme; the three-argument constructor lets the caller pick the
        // theme instead.
        super(context, R.style.AppTheme_Dialog);
        setContentView(layoutResID);
        this.setCanceledOnTouchOutside(false);
    }

    public MDialog(Context context, int theme, int resLayout) {
        super(context, theme);
        setContentView(resLayout);
        this.setCanceledOnTouchOutside(false);
    }

    public void initCancelButton() {
        if(this.findViewById(R.id.dialog_cancel) != null) {
            this.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MDialog.this.dismiss();
                }
            });
        }
    }

    public void initConfirmButton() {
        if(this.findViewById(R.id.dialog_confirm) != null) {
            this.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * The listener replaces the default dismiss, so it must call dismiss itself if the dialog
     * should close.
     */
    public void initConfirmButton(MOnclickListener l) {
        if(this.findViewById(R.id.dialog_confirm) != null) {
            this.findViewById(R.id.dialog_confirm).setOnClickListener(l);
        }
    }

    /**
     * Casts to Button, so in layouts using this helper dialog_confirm must be a Button or a
     * subclass.
     */
    public void initConfirmButton(String text, MOnclickListener l) {
        if(this.findViewById(R.id.dialog_confirm) != null) {
            ((Button)this.findViewById(R.id.dialog_confirm)).setText(text);
            this.findViewById(R.id.dialog_confirm).setOnClickListener(l);
        }
    }

    public void initCancelButton(String text, MOnclickListener l) {
        if(this.findViewById(R.id.dialog_cancel) != null) {
            ((Button)this.findViewById(R.id.dialog_cancel)).setText(text);
            this.findViewById(R.id.dialog_cancel).setOnClickListener(l);
        }
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) rather than overriding it: a String argument reaches
     * this method and fills dialog_title, while a CharSequence reaches the platform title.
     */
    public void setTitle(String str) {
        if(this.findViewById(R.id.dialog_title) != null) {
            ((TextView)this.findViewById(R.id.dialog_title)).setText(str);
        }
    }

    /**
     * Only hides; passing false leaves the title as it is rather than showing it.
     */
    public void setTitleGone(boolean gone) {
        if(this.findViewById(R.id.dialog_title) != null&&gone) {
            ((TextView)this.findViewById(R.id.dialog_title)).setVisibility(View.GONE);
         }
    }

    public void setContent(String str) {
        if(this.findViewById(R.id.dialog_content) != null) {
            ((TextView)this.findViewById(R.id.dialog_content)).setText(str);
        }
    }

    /**
     * Returns null when the layout has no dialog_confirm, so callers must check.
     */
    public Button getConfirmButton() {
        if(this.findViewById(R.id.dialog_confirm) != null) {
            return ((Button)this.findViewById(R.id.dialog_confirm));
        }
        return null;
    }

    public TextView getContentView() {
        if(this.findViewById(R.id.dialog_content) != null) {
            return ((TextView)this.findViewById(R.id.dialog_content));
        }
        return null;
    }


    public void destory() {
        if(this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void show() {
        Activity activity = getActivity(getContext());
        if (activity != null && !activity.isFinishing()) {
            super.show();
        }
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until an Activity appears; a base that
     * is neither ends in null, which makes show() skip.
     */
    private Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context);
        }
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

}
