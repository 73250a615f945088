/*
 * List adapter that draws each string as a text item and highlights at most one position. The
 * highlighted item gets white text on an orange circle, and every other item gets grey text on
 * white. setSelect chooses the highlighted position and redraws the whole list.
 */
package net.sydevia.task.ui.oil.cardetail;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.task.R;

public class CarControlAdapterCarDetail extends BaseQuickAdapter<String, BaseViewHolder> {


    /**
     * -1 matches no layout position, so nothing is highlighted at the start.
     */
    private int selectPosition = -1;

    public CarControlAdapterCarDetail(@Nullable List<String> datas) {
        super(R.layout.item_car_control_car_detail, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        TextView textView = helper.getView(R.id.tv_text);
        textView.setText(item);
        // Both branches set the text color and the background, so a recycled view never keeps an
        // old highlight.
        if (helper.getLayoutPosition() == selectPosition) {
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.bg_circle_orange);
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.c_9));
            textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    public void setSelect(int position) {
        selectPosition = position;
        // Redraws every item, so the old highlight is cleared and the new one drawn in one pass.
        notifyDataSetChanged();
    }
}
