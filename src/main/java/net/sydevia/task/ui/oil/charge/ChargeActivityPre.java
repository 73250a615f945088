/*
 * Presenter for the charging screen. It passes the context, UI and activity on to
 * BaseActivityPresenter and adds no behaviour of its own.
 */
package net.sydevia.task.ui.oil.charge;

import android.content.Context;
import android.support.annotation.NonNull;

import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseActivityPresenter;
import net.sydevia.task.frame.base.UI;

public class ChargeActivityPre extends BaseActivityPresenter {

    public ChargeActivityPre(Context context, @NonNull UI ui, BaseActivity activity) {
        super(context, ui, activity);
    }
}
