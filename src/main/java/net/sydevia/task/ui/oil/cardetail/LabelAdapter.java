/*
 * Shows a list of label strings in a RecyclerView and styles every row the same way, according to
 * the label type fixed at construction. Types 1 and 2 show only the text: type 1 in orange on the
 * current-label background, type 2 in blue on the custom-label background. Type 3 uses the custom
 * style and also shows a delete icon. Tapping that icon passes the row's label to the
 * LabelDeleteListener given through setListener, which must be set before any tap. A type other
 * than 1 to 3 sets nothing on the row, not even its text.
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

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.MyViewHolder> {

    private Context mContext;
    private List<String> mdata;
    private LabelDeleteListener listener;
    /**
     * Chooses the row style in onBindViewHolder. It is read on every bind and is set only in the
     * constructor.
     */
    private int mLabelType;

    public LabelAdapter(Context context, List<String> data, int labelType) {
        this.mContext = context;
        this.mdata = data;
        this.mLabelType = labelType;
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
            switch (mLabelType) {
                case 1:
                    myViewHolder.mIvLabelDelete.setVisibility(View.GONE);
                    myViewHolder.mTvLabelContent.setTextColor(mContext.getResources().getColor(R.color.c_ff711b));
                    myViewHolder.mTvLabelContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_current_label));
                    myViewHolder.mTvLabelContent.setText(mdata.get(i));
                    break;
                case 2:
                    myViewHolder.mIvLabelDelete.setVisibility(View.GONE);
                    myViewHolder.mTvLabelContent.setTextColor(mContext.getResources().getColor(R.color.c_009EFF));
                    myViewHolder.mTvLabelContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_custom_label));
                    myViewHolder.mTvLabelContent.setText(mdata.get(i));
                    break;
                case 3:
                    myViewHolder.mIvLabelDelete.setVisibility(View.VISIBLE);
                    myViewHolder.mTvLabelContent.setTextColor(mContext.getResources().getColor(R.color.c_009EFF));
                    myViewHolder.mTvLabelContent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_custom_label));
                    myViewHolder.mTvLabelContent.setText(mdata.get(i));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is then never called.
        return mdata == null ? 0 : mdata.size();
    }

    /**
     * The holder reads this field on each click, so replacing the listener takes effect for rows
     * that already exist.
     */
    public void setListener(LabelDeleteListener listener) {
        this.listener = listener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_label_content)
        TextView mTvLabelContent;
        @BindView(R.id.iv_label_delete)
        ImageView mIvLabelDelete;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is attached once per holder, not once per bind, so it looks up the
            // current position at click time instead of capturing one.
            mIvLabelDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION is reported while the holder's position is unknown, for instance
                    // after a removal or a data change before the next layout. Such taps are
                    // ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onDeleteLabelCallBack(mdata.get(position));
                }
            });
        }
    }

}
