/*
 * Binds the single text view of an ArrayRecyclerAdapter row holder on construction and clears it
 * again on unbind.
 */
package net.sydevia.task.ui.oil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class ArrayRecyclerAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private ArrayRecyclerAdapter.MyViewHolder target;

    @UiThread
    public ArrayRecyclerAdapter$MyViewHolder_ViewBinding(ArrayRecyclerAdapter.MyViewHolder target, View source) {
        this.target = target;

        // Throws IllegalStateException if the row layout lacks array_recycler_item_content.
        target.mArrayRecyclerItemContent = Utils.findRequiredViewAsType(source, R.id.array_recycler_item_content, "field 'mArrayRecyclerItemContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArrayRecyclerAdapter.MyViewHolder target = this.target;
        // A second unbind throws, because the first one left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mArrayRecyclerItemContent = null;
    }
}
