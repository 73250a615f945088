/*
 * Sets spacing around items in a RecyclerView and treats the items as rows of three.
 * getItemOffsets reads each item's adapter position and adds a top gap to every item past the
 * first row and a left gap to the second and third item of each row, so gaps appear only between
 * items and not on the outer edges.
 */
package net.sydevia.task.ui.oil.checkrecord;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyDecoration extends RecyclerView.ItemDecoration {
    private int top;
    private int bottom;
    private int left;
    private int right;

    public RecyDecoration(int top, int bottom, int left, int right) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Positions 0 to 2 make up the first row and get no top gap. For example, position 4 gets
        // both a top and a left gap, while position 3 gets only a top gap.
        if (parent.getChildAdapterPosition(view) > 2) {
            outRect.top = top;
        }
        // A position divisible by 3 starts a row, so only the second and third items in each row
        // are shifted left.
        if ((parent.getChildAdapterPosition(view)) % 3 != 0) {
            outRect.left = left;
        }
    }
}
