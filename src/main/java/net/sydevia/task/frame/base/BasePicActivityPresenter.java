/*
 * Presenter base that also keeps the owning BasePicActivity, alongside the context and UIPic
 * passed up to BasePicPresenter.
 */
package net.sydevia.task.frame.base;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 描述 :    Presenter 的基类
 */
public class BasePicActivityPresenter extends BasePicPresenter {

    protected BasePicActivity mActivity;

    public BasePicActivityPresenter(Context context, @NonNull UIPic ui, BasePicActivity basePicAcitvity) {
        super(context, ui);
        this.mActivity = basePicAcitvity;
    }
}
