package net.sydevia.task.frame.widget;

import android.content.Context;

import net.sydevia.task.R;

/**
 * The loading dialog: a spinner, shown only while its activity is alive (see MDialog.show).
 */
public class MProgressDialog extends MDialog {

    public MProgressDialog(Context context) {
        super(context, R.layout.dialog_progress);
    }
}
