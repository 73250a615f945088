/*
 * Popup listing TaskData titles in a RecyclerView, with clicks reported through the
 * BaseQuickAdapter listener given to the constructor. The constructor sizes it to its content,
 * makes it focusable and dismissible by outside touches, and sets a transparent background.
 * showPopTarget then places it relative to an anchor view.
 */
package net.sydevia.task.frame.widget;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.TaskData;
import net.sydevia.task.utils.DensityUtils;

public class FNPopWindows extends PopupWindow {
    private Context context;

    private RecyclerView recyclerView;
    private MyAdapter mAdapter;

    public FNPopWindows(Context context , @Nullable List<TaskData> mList , BaseQuickAdapter.OnItemClickListener listener) {
        super(context);
        this.context = context;
        setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // Color 0 is fully transparent, so only the inflated layout's own background shows.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pop_list, null, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        mAdapter = new MyAdapter(mList);
        // bindToRecyclerView also sets this adapter on the RecyclerView, so no separate setAdapter
        // call is needed.
        mAdapter.bindToRecyclerView(recyclerView);
        setContentView(view);
        mAdapter.setOnItemClickListener(listener);
    }

    @TargetApi(19)
    public void showPopTarget(View target) {
        // Shifts the popup 75 dp to the left, converted to pixels by DensityUtils, and up by half
        // the anchor's height, so it starts at the anchor's vertical middle; a 100 px tall anchor
        // gives a y offset of -50. The gravity overload needs API 19.
        showAsDropDown(target,-DensityUtils.dip2px(context, 75),
                -target.getHeight() / 2, Gravity.LEFT);
    }


    class MyAdapter extends BaseQuickAdapter<TaskData, BaseViewHolder> {


        public MyAdapter(@Nullable List<TaskData> data) {
            super(R.layout.item_pop_list, data);


        }

        @Override
        protected void convert(BaseViewHolder helper, TaskData item) {
            // Layout position indexes mData directly because this adapter adds no header views.
            int position = helper.getLayoutPosition();
            helper.setText(R.id.title, item.getTitle());
            // hide the divider under the last item
            if(position == mData.size()-1) {
                helper.setGone(R.id.line,false);
            } else {
                helper.setGone(R.id.line,true);
            }
        }
    }
}
