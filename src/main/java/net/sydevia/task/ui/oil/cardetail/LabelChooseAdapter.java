/*
 * Shows label strings as a single-choice list. Tapping a label reports it through
 * onChooseLabelCallBack, stores its position in count and rebinds every row. On bind, the row
 * whose position equals count gets the orange current-label style, every other row gets the grey
 * choose-label style, and the delete icon is always hidden. Because count starts at 10000, no row
 * is highlighted before the first tap unless the list has more than 10000 entries.
 */
package net.sydevia.task.ui.oil.cardetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.sydevia.task.R;

public class LabelChooseAdapter extends RecyclerView.Adapter<LabelChooseAdapter.MyViewHolder> {

    private Context mContext;
    private List<String> mdata;
    private LabelDeleteListener listener;
    /**
     * Position of the chosen row. The highlight follows the position, not the label, so changing
     * the list moves it to whatever label then sits there.
     */
    private int count = 10000;

    public LabelChooseAdapter(Context context, List<String> data, LabelDeleteListener listener) {
        this.mContext = context;
        this.mdata = data;
        this.listener = listener;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.label_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        if (mdata != null) {
            myViewHolder.mIvLabelDelete.setVisibility(View.GONE);
            if(count==i){
                myViewHolder.mTvLabelContent.setTextColor(mContext.getResources().getColor(R.color.c_ff711b));
                myViewHolder.mTvLabelContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_current_label));
            }else{
                myViewHolder.mTvLabelContent.setTextColor(mContext.getResources().getColor(R.color.c_6));
                myViewHolder.mTvLabelContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_choose_label));
            }
            myViewHolder.mTvLabelContent.setText(mdata.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return mdata == null ? 0 : mdata.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_label_content)
        TextView mTvLabelContent;
        @BindView(R.id.iv_label_delete)
        ImageView mIvLabelDelete;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mTvLabelContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The callback runs before count changes, so while it runs the previous choice
                    // is still the one drawn.
                    listener.onChooseLabelCallBack(mdata.get(position));
                    count = position;
                    // Rebinding all rows removes the old highlight and draws the new one. For
                    // example, tapping position 2 while count is 5 restyles both row 5 and row 2.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
