/*
 * Shows a list of text items in which one position, chooseIndex, is drawn as selected. A tap
 * reports the position and the mFrom value to the SingleChooseListener, then moves chooseIndex to
 * that row and redraws every row.
 */
package net.sydevia.task.ui.carMap.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import net.sydevia.task.R;

public class SingleAdapter extends RecyclerView.Adapter<SingleAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> mData;
    private SingleChooseListener mSingleChooseListener;
    /**
     * Position drawn as selected; a value outside 0 to size-1 leaves every row unselected.
     */
    private int chooseIndex = 0;
    /**
     * Passed back unchanged with every tap; the adapter does not otherwise read it.
     */
    private int mFrom;

    public SingleAdapter(Context context, List<String> data, SingleChooseListener singleChooseListener, int chooseIndex, int from) {
        mContext = context;
        mData = data;
        mSingleChooseListener = singleChooseListener;
        this.chooseIndex = chooseIndex;
        this.mFrom = from;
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
        // Exactly the row at chooseIndex gets the selected background; every other row gets the
        // unselected one.
        if (i == chooseIndex) {
            myViewHolder.mTvContent.setBackground(mContext.getResources().getDrawable(R.drawable.person_item_select_bg));
        } else {
            myViewHolder.mTvContent.setBackground(mContext.getResources().getDrawable(R.drawable.person_item_no_select_bg));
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
            // Taps on a holder without a known position are ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The listener is called before chooseIndex changes, and it is also called when the
            // tapped row is already selected.
            mSingleChooseListener.itemClick(getAdapterPosition(), mFrom);
            chooseIndex = getAdapterPosition();
            notifyDataSetChanged();
        }

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
