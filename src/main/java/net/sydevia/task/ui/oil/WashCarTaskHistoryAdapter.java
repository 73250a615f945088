/*
 * Declares an adapter over image URL strings that keeps a context and a URL list but reports zero
 * items. A RecyclerView using it therefore shows no rows.
 */
package net.sydevia.task.ui.oil;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class WashCarTaskHistoryAdapter extends RecyclerView.Adapter<WashCarTaskHistoryAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> mImageUrls;

    public WashCarTaskHistoryAdapter(Context mContext, List<String> mImageUrls) {
        this.mContext = mContext;
        this.mImageUrls = mImageUrls;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // With a count of zero, the RecyclerView never asks this adapter to create or bind a
        // holder.
        return 0;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

    }
}
