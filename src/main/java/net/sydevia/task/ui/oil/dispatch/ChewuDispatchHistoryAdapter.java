/*
 * RecyclerView adapter that shows a list of HistoryBean entries, each as a row with a left and a
 * right text. Rows are inflated from chewu_dispatch_history_item, and each holder binds its two
 * TextViews through ButterKnife. onBindViewHolder copies the two strings of the item at that
 * position. The constructor stores the caller's list reference without copying it, so later
 * changes to that list show once the adapter is notified.
 */
package net.sydevia.task.ui.oil.dispatch;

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

public class ChewuDispatchHistoryAdapter extends RecyclerView.Adapter<ChewuDispatchHistoryAdapter.MyViewHolder>{

    private Context mContext;
    private List<HistoryBean> mData;

    public ChewuDispatchHistoryAdapter(Context context, List<HistoryBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params apply while RecyclerView itself
        // attaches the row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.chewu_dispatch_history_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.mContentLeft.setText(mData.get(position).getLeftContent());
        holder.mContentRight.setText(mData.get(position).getRightContent());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; a null list makes size() throw.
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.content_left)
        TextView mContentLeft;
        @BindView(R.id.content_right)
        TextView mContentRight;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looks up the ids inside this row's view only, so each holder gets its own TextViews.
            ButterKnife.bind(this,itemView);
        }
    }
}
