/*
 * Click listener that calls doClick only when DoubleClick reports no other check within the last
 * 500 ms.
 */
package net.sydevia.task.frame.widget;

import android.view.View;

public abstract class MOnclickListener implements View.OnClickListener{
    @Override
    public void onClick(View v) {
        if (!DoubleClick.isDoubleClick()){
            doClick(v);
        }

    }

    public abstract void doClick(View v);
}
