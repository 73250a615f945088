/*
 * Adapts a list of violation records to rows that show plate, address, reason, score, fine and
 * time. The activity owns the list through the public mData field, replacing it on refresh and
 * appending on load-more, then calls notifyDataSetChanged. Only the handle view in each row is
 * clickable, and it reports the record at that row to the listener.
 */
package net.sydevia.task.ui.oil.breakrule;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.BreakRuleDetailBean;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.utils.TimeUtil;

public class BreakRuleAdapter extends RecyclerView.Adapter<BreakRuleAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * May be null; getItemCount treats null as zero rows.
     */
    public List<BreakRuleDetailBean> mData;
    private OnRecyclerItemClickListener mListener;


    public BreakRuleAdapter(Context context, List<BreakRuleDetailBean> data,
                         OnRecyclerItemClickListener mListener) {
        mContext = context;
        mData = data;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_break_rule, parent,
                false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.mTvCarPlate.setText(mData.get(position).getCar_plate());
        holder.mTvAddress.setText(mData.get(position).getAddress());
        holder.mTvReason.setText(mData.get(position).getContent());
        // 数值着色，末尾单位不着色
        SpannableString spannableString = new SpannableString(mData.get(position).getScore() + "分");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF711B"));
        spannableString.setSpan(colorSpan, 0, spannableString.length() - 1, Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);
        holder.mTvScore.setText(spannableString);
        // For a price of 200 the text is "200元", length 4, so indices 0 to 2 are colored.
        SpannableString spannableString1 = new SpannableString(mData.get(position).getPrice() + "元");
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#FF711B"));
        spannableString1.setSpan(colorSpan1, 0, spannableString1.length() - 1, Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);
        holder.mTvMoney.setText(spannableString1);
        holder.mTvTime.setText(TimeUtil.timeFormat(mData.get(position).getIllegal_time(),
                TimeUtil.yyyy_MM_dd_HH_mm_ss));
    }

    @Override
    public int getItemCount() {
        // Null list means an empty list view, not an error.
        return mData == null ? 0 : mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_car_plate)
        TextView mTvCarPlate;
        @BindView(R.id.tv_address)
        TextView mTvAddress;
        @BindView(R.id.tv_reason)
        TextView mTvReason;
        @BindView(R.id.tv_money)
        TextView mTvMoney;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_handle)
        TextView mTvHandle;
        @BindView(R.id.tv_score)
        TextView mTvScore;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Must run before the listener is set, since mTvHandle is null until binding.
            ButterKnife.bind(this, itemView);

            mTvHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A holder being removed or not yet laid out has no position, so the click is
                    // ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The item is read from the current mData at click time, and the type argument
                    // is always 0.
                    mListener.onItemClick(position, mData.get(position), 0);
                }
            });
        }
    }
}
