/*
 * Adapter for the insurance photo list. Each row shows one photo group from the list it was given:
 * a title, a three-column grid of pictures and an optional note. The list is held by reference, so
 * changes the caller makes later appear only after a notify call or a new adapter. Row views are
 * inflated from insurance_activity_item and bound through ButterKnife in MyViewHolder.
 */
package net.sydevia.task.ui.oil.insurance;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.ui.oil.PicAloneAdapter;

public class InsuranceAdapter extends RecyclerView.Adapter<InsuranceAdapter.MyViewHolder> {
    private Context mContext;
    private List<InsuranceBean> mData;

    public InsuranceAdapter(Context mContext, List<InsuranceBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View convertView;
        convertView = LayoutInflater.from(mContext).inflate(R.layout.insurance_activity_item, viewGroup, false);
        return new MyViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // A row whose item is null is left as it was inflated or recycled, so it may still show
        // the previous item's content.
        if (mData != null && mData.get(i) != null) {
            myViewHolder.mTitle.setText(mData.get(i).getTitle());

            // A new grid adapter is created on every bind, so a recycled row shows this item's
            // pictures and not the previous ones.
            PicAloneAdapter picAloneAdapter = new PicAloneAdapter(mContext, mData.get(i).getPicUrls());
            myViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            myViewHolder.recyclerView.setAdapter(picAloneAdapter);
            // An empty or null memo hides the whole note area. The else branch sets it VISIBLE
            // again because a recycled row may have been hidden.
            if (TextUtils.isEmpty(mData.get(i).getMemo())) {
                myViewHolder.mNoteContainer.setVisibility(View.GONE);
            } else {
                myViewHolder.mNoteContainer.setVisibility(View.VISIBLE);
                myViewHolder.mNote.setText(mData.get(i).getMemo());
            }
            // The label depends on the title string set by the presenter: the vehicle photo group
            // calls its memo a task description (任务描述), and the other groups call it a remark
            // (备注). getTitle must not return null here.
            if (mData.get(i).getTitle().equals("车辆照片")) {
                myViewHolder.mNoteLeft.setText("任务描述");
            } else {

                myViewHolder.mNoteLeft.setText("备注");
            }

        }

    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.pic)
        RecyclerView recyclerView;
        @BindView(R.id.line)
        View mLine;
        @BindView(R.id.note_left)
        TextView mNoteLeft;
        @BindView(R.id.note)
        TextView mNote;
        @BindView(R.id.note_container)
        LinearLayout mNoteContainer;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView when the holder is created, so
            // onBindViewHolder can use them directly.
            ButterKnife.bind(this, itemView);

        }
    }
}
