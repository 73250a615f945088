/*
 * Presenter base that also keeps the hosting BaseActivity, passing the context and UI callback on
 * to BasePresenter.
 */
package net.sydevia.task.frame.base;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 描述 :    Presenter 的基类
 */
public class BaseActivityPresenter extends BasePresenter {

    protected BaseActivity activity;

    public BaseActivityPresenter(Context context, @NonNull UI ui, BaseActivity baseActivity) {
        super(context, ui);
        this.activity = baseActivity;
    }
}
