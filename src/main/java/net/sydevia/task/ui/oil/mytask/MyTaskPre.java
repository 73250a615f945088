/*
 * Presenter for MyTaskActivity that adds nothing to BaseActivityPresenter; it only passes context,
 * UI and activity to the base constructor.
 */
package net.sydevia.task.ui.oil.mytask;

import android.content.Context;
import android.support.annotation.NonNull;

import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;

public class MyTaskPre extends BaseActivityPresenter {
    public MyTaskPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
    }
}
