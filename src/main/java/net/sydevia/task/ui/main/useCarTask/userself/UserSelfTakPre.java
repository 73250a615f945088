/*
 * Presenter for UserSelfTakeActivity, built from a context and the UI callback handed to
 * BasePresenter. The activity calls init after filling its list.
 */
package net.sydevia.task.ui.main.useCarTask.userself;

import android.content.Context;
import android.support.annotation.NonNull;

import net.sydevia.task.frame.base.BasePresenter;
import net.sydevia.task.frame.base.UI;

public class UserSelfTakPre extends BasePresenter {


    public UserSelfTakPre(Context context, @NonNull UI ui) {
        super(context, ui);
    }

    public void init() {

    }


}
