/*
 * Shows a list of strings as single-choice labels, one row per string in item_car_control. A
 * caller marks a row with setSelect, which repaints every row: the chosen one gets white text on
 * the orange circle background, and the rest get c_9 text on white.
 */
package net.sydevia.task.ui.main.useCarTask;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.task.R;

public class CarControlAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Layout position of the highlighted row. The starting value -1 matches no row, so nothing is
     * highlighted until setSelect runs.
     */
    private int selectPosition = -1;

    public CarControlAdapter(@Nullable List<String> data) {
        super(R.layout.item_car_control, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = ((TextView) helper.getView(R.id.tv_text));
        textView.setText(item);
        if (helper.getLayoutPosition() == selectPosition) {
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.bg_circle_orange);
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.c_9));
            textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    public void setSelect(int i) {
        selectPosition = i;
        // All rows are rebound, not just the new one, so the previously highlighted row is
        // repainted back to the plain style.
        notifyDataSetChanged();
    }
}
