/*
 * Presenter tied to a context and a UI through BasePresenter; it adds no state and passes both to
 * the base constructor.
 */
package net.sydevia.task.ui.oil.camera;

import android.content.Context;
import android.support.annotation.NonNull;

import net.sydevia.task.frame.base.BasePresenter;
import net.sydevia.task.frame.base.UI;

public class TouchImageActivityPre extends BasePresenter<UI> {
    public TouchImageActivityPre(Context context, @NonNull UI ui) {
        super(context, ui);
    }

    public void initCameraView() {
    }

}
