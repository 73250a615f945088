/*
 * Shows a list of text items that can each be toggled on or off, with mStates holding a 0 or 1
 * flag for the mData entry at the same index. A tap flips that flag in the shared list, hands the
 * whole list to the MultiChooseListener and redraws every row, but it refuses to clear the last
 * selected item.
 */
package net.sydevia.task.ui.carMap.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.common.MToast;

public class MultiAdapter extends RecyclerView.Adapter<MultiAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> mData;
    /**
     * Read and changed in place by position, so it must be at least as long as mData; the caller's
     * list sees every toggle.
     */
    private List<Integer> mStates;
    private MultiChooseListener mMultiChooseListener;

    public MultiAdapter(Context context, List<String> data, List<Integer> states, MultiChooseListener listener) {
        mContext = context;
        mData = data;
        mStates = states;
        mMultiChooseListener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.person_map_select_item, viewGroup, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        myViewHolder.mTvContent.setText(mData.get(i));
        // Only 0 draws the unselected background; any other value draws the selected one.
        if (mStates.get(i) == 0) {
            myViewHolder.mTvContent.setBackground(mContext.getResources().getDrawable(R.drawable.person_item_no_select_bg));
        } else {
            myViewHolder.mTvContent.setBackground(mContext.getResources().getDrawable(R.drawable.person_item_select_bg));
        }
    }


    @Override
    public int getItemCount() {
        // A null data list shows no rows.
        return mData == null ? 0 : mData.size();

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_content)
        TextView mTvContent;

        @OnClick(R.id.tv_content)
        void select(View v) {
            // A holder whose position is not yet known, or that was removed, ignores the tap.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Example: with states [1,0,0], tapping row 0 shows the toast and changes nothing,
            // while tapping row 1 gives [1,1,0].
            if (judgeAtLastOne(mStates) && mStates.get(getAdapterPosition()) == 1) {
                MToast.makeText(mContext, "最少选择一项", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mStates.get(getAdapterPosition()) == 1) {
                mStates.set(getAdapterPosition(), 0);
            } else {
                mStates.set(getAdapterPosition(), 1);
            }
            mMultiChooseListener.itemClick(mStates);
            notifyDataSetChanged();
        }


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Sums the flags, so with 0/1 values it is true exactly when one item is selected.
     */
    private boolean judgeAtLastOne(List<Integer> status) {
        int sum = 0;
        for (Integer i : status) {
            sum += i;
        }
        return sum == 1 ? true : false;
    }

}
