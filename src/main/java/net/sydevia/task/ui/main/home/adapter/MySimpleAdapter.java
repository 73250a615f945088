/*
 * Lists integer ids as rows, each shown as text that StringHelper.getAttachTaskType returns for
 * that id. The adapter keeps the list it was given rather than a copy, and the row count follows
 * its size. Each row inflates item_attach_task_info, and its holder gets the text view through
 * Butter Knife.
 */
package net.sydevia.task.ui.main.home.adapter;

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
import net.sydevia.task.frame.common.helper.StringHelper;

public class MySimpleAdapter extends RecyclerView.Adapter<MySimpleAdapter.MyViewHolder> {
    private Context context;
    private List<Integer> data;

    public MySimpleAdapter(List<Integer> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params are resolved.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_attach_task_info, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The id at this position picks the label; the holder's earlier text is overwritten, so
        // recycled rows show no stale text.
        Integer attach_task_id = data.get(position);
        String attach_task_type = StringHelper.getAttachTaskType(attach_task_id);
        holder.mTvInfo.setText(attach_task_type);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_info)
        TextView mTvInfo;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills mTvInfo through the binding class, so the field must stay non-private and the
            // layout must contain tv_info.
            ButterKnife.bind(this, itemView);
        }

    }
}
