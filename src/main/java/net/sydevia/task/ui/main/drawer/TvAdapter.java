/*
 * Displays a list of operation-area strings in a RecyclerView, one item_yunwei_area row per
 * string. onCreateViewHolder inflates a row and binds its text view through ButterKnife, and
 * onBindViewHolder writes the string at that position into it.
 */
package net.sydevia.task.ui.main.drawer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.sydevia.task.R;

public class TvAdapter extends RecyclerView.Adapter<TvAdapter.MyViewHolder> {

    private Context mContext;
    private List<String> mData;

    public TvAdapter(Context mContext, List<String> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false with the parent applies the row's layout parameters without attaching the
        // row, because RecyclerView attaches it itself.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_yunwei_area, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.mTvYunweiArea.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound and onBindViewHolder never reads the
        // list.
        return mData == null ? 0 : mData.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_yunwei_area)
        TextView mTvYunweiArea;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills mTvYunweiArea from the inflated row before any onBindViewHolder call uses it.
            ButterKnife.bind(this, itemView);
        }
    }


}
