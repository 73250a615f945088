/*
 * Shows each string as a row with two option containers, marked by two icons. One integer per row
 * in states records which option is chosen: 1 for the first container and 0 for the second, with 0
 * set for every row at the start. A click sets the value and swaps the icons at once,
 * onBindViewHolder redraws the icons from states, and each click sends the whole states list to
 * the CheckRecordOnitemClick callback.
 */
package net.sydevia.task.ui.oil.checkrecord;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;

public class RecyclerAdapterNew extends RecyclerView.Adapter<RecyclerAdapterNew.MyViewHolder> {

    private Context mContext;
    private List<String> mData;
    private CheckRecordOnitemClick callback;
    private List<Integer> states;

    public RecyclerAdapterNew(Context context, List<String> data, CheckRecordOnitemClick callback) {
        this.mContext = context;
        this.mData = data;
        this.callback = callback;
        states = new ArrayList<>();
        // Gives each data item a 0 at the same index, so every row starts with the second option
        // marked.
        initPressState();
    }

    private void initPressState() {
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                states.add(0);
            }
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.check_record_recy_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.mCheckContent.setText(mData.get(position));
        // The two icons always show opposite images. With a value of 1 the first icon shows
        // check_yes_new and the second shows check_no_new, and with 0 it is the other way round,
        // so exactly one option looks chosen.
        if (states.get(position) == 1) {
            holder.mIvCheckYes.setImageResource(R.mipmap.check_yes_new);
            holder.mIvCheckNo.setImageResource(R.mipmap.check_no_new);
        } else {
            holder.mIvCheckYes.setImageResource(R.mipmap.check_no_new);
            holder.mIvCheckNo.setImageResource(R.mipmap.check_yes_new);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_check_yes)
        ImageView mIvCheckYes;
        @BindView(R.id.iv_check_no)
        ImageView mIvCheckNo;
        @BindView(R.id.check_content)
        TextView mCheckContent;
        @BindView(R.id.check_yes_container)
        LinearLayout mCheckYesContainer;
        @BindView(R.id.check_no_container)
        LinearLayout mCheckNoContainer;

        /**
         * The generated binding connects this handler through its debounced click listener. It
         * sets the value to 1 rather than toggling it, so tapping an option that is already chosen
         * stores the same value again and still calls the callback.
         */
        @OnClick(R.id.check_yes_container)
        void mcheckYes(View view) {
            mIvCheckYes.setImageResource(R.mipmap.check_yes_new);
            mIvCheckNo.setImageResource(R.mipmap.check_no_new);
            // The position is read when the click happens, so the value lands on the row the
            // holder shows now, even after the holder is reused.
            states.set(getAdapterPosition(), 1);
            callback.itemClick(states);
        }

        /**
         * Mirrors mcheckYes: it marks the second option and stores 0 for this row.
         */
        @OnClick(R.id.check_no_container)
        void mCheckNo(View view) {
            mIvCheckYes.setImageResource(R.mipmap.check_no_new);
            mIvCheckNo.setImageResource(R.mipmap.check_yes_new);
            states.set(getAdapterPosition(), 0);
            callback.itemClick(states);
        }

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // This call fills the view fields and attaches the two container click handlers
            // through the generated binding.
            ButterKnife.bind(this, itemView);
        }
    }
}
