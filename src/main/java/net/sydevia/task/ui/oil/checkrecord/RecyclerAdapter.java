/*
 * Shows a list of strings, and each row can be tapped to switch it between unselected and
 * selected. The adapter keeps one integer per row in states, starting at 0. A tap on a row flips
 * its entry and changes its background straight away. onBindViewHolder picks the background from
 * the same list, so recycled rows show the right look. After every tap the whole states list is
 * passed to the CheckRecordOnitemClick callback, so the caller always sees the state of every row.
 */
package net.sydevia.task.ui.oil.checkrecord;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> mDatas;
    private CheckRecordOnitemClick mCallBack;

    private boolean isPressed = false;


    // 0位没选，1为已经选
    private List<Integer> states;

    public RecyclerAdapter(Context mContext, List<String> mDatas, CheckRecordOnitemClick mCallBack) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mCallBack = mCallBack;
        states = new ArrayList<>();
        // Fills states with one 0 for each data item, so state indices match the data positions. A
        // null or empty data list leaves states empty.
        initPressState();
    }

    private void initPressState() {
        if (mDatas != null && mDatas.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                states.add(0);
            }
        }

    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.check_record_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.mContent.setText(mDatas.get(position));
        // Holders are reused for other positions, so the background has to come from states on
        // every bind, not from what the holder showed before.
        if (states.get(position) == 1) {
            holder.mContent.setBackground(mContext.getResources().getDrawable(R.drawable.check_record_item_bg_press));
        } else {
            holder.mContent.setBackground(mContext.getResources().getDrawable(R.drawable.check_record_item_bg));
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * An inner, non-static class, so its click listener can read and change the adapter's states,
     * mContext and mCallBack.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.content)
        TextView mContent;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Must run before the listener is set, because mContent is only filled in by this bind
            // call.
            ButterKnife.bind(this, itemView);
            mContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The row's current position is looked up at click time rather than kept from
                    // bind time, because the holder may have moved.
                    if (states.get(getAdapterPosition()) == 0) {
                        mContent.setBackground(mContext.getResources().getDrawable(R.drawable.check_record_item_bg_press));
                        states.set(getAdapterPosition(), 1);
                        // The callback gets the adapter's own states list object, so later taps
                        // change the same list the caller holds.
                        mCallBack.itemClick(states);
                    } else {
                        mContent.setBackground(mContext.getResources().getDrawable(R.drawable.check_record_item_bg));
                        states.set(getAdapterPosition(), 0);
                        mCallBack.itemClick(states);
                    }
                }
            });
        }

    }

}
