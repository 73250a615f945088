/*
 * Presenter for InnerNaviActivity that passes the context and UI on to BasePresenter and keeps the
 * context and activity; it adds no behavior of its own.
 */
package net.sydevia.task.ui.oil.innernavi;

import android.content.Context;
import android.support.annotation.NonNull;

import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BasePresenter;
import net.sydevia.task.frame.base.UI;

public class InnerNaviPre extends BasePresenter {
    private Context mContext;

    private BaseActivity mActivity;

    public InnerNaviPre(Context context, @NonNull UI ui,BaseActivity activity) {
        super(context, ui);
        this.mContext = context;
        this.mActivity = activity;
    }
}
