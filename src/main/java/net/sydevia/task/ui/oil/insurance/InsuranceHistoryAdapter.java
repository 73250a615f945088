/*
 * Shows a list of HistoryBean items as rows in a RecyclerView, with each row holding a left text
 * and a right text. Rows are inflated from history_insurance_item, and each holder gets its two
 * TextViews through Butter Knife. Binding reads both texts from the bean at the row's position.
 * The list passed in is stored as is, not copied, so changes to it appear after the adapter is
 * notified.
 */
package net.sydevia.task.ui.oil.insurance;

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
import net.sydevia.task.ui.oil.dispatch.HistoryBean;

public class InsuranceHistoryAdapter extends RecyclerView.Adapter<InsuranceHistoryAdapter.MyViewHolder> {
    private Context mContext;
    private List<HistoryBean> mData;

    public InsuranceHistoryAdapter(Context context, List<HistoryBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params apply while the RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.history_insurance_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The position must lie within mData, which holds because getItemCount reports mData's
        // size.
        holder.mLeft.setText(mData.get(position).getLeftContent());
        holder.mRight.setText(mData.get(position).getRightContent());
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor throws a NullPointerException here once the
        // RecyclerView asks for the count.
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_left)
        TextView mLeft;
        @BindView(R.id.tv_right)
        TextView mRight;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills mLeft and mRight by id, so those fields must stay non-private.
            ButterKnife.bind(this, itemView);
        }
    }
}
