/*
 * Renders each record of the history list as one row of labelled text. The activity owns the list
 * contents: it replaces or appends to the public mData and then calls notifyDataSetChanged. The
 * adapter itself only reads the list.
 */
package net.sydevia.task.ui.oil.breakrulehistory;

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
import net.sydevia.task.data.BreakRuleDetailBean;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.utils.TimeUtil;

public class BreakRuleHistoryAdapter extends RecyclerView.Adapter<BreakRuleHistoryAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Public so the activity can swap or extend it directly, and it may be null until the first
     * refresh result.
     */
    public List<BreakRuleDetailBean> mData;

    public BreakRuleHistoryAdapter(Context context, List<BreakRuleDetailBean> list) {
        mContext = context;
        mData = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_break_rule_history, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Every field is read from the record at position, so the list must not change between the
        // count being taken and the rows being bound.
        holder.mTvCarPlate.setText(mData.get(position).getCar_plate());
        holder.mTvTime.setText("违章时间: " + TimeUtil.timeFormat(mData.get(position).getIllegal_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
        holder.mTvAddress.setText("违章地点: " + mData.get(position).getAddress());
        holder.mTvReason.setText("违章原因: " + mData.get(position).getContent());
        // The handling time comes from end_time, while the time line above uses illegal_time.
        holder.mTvHandleTime.setText("处理时间: " + TimeUtil.timeFormat(mData.get(position).getEnd_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
        // A score of 2 and a price of 100 produce "处理结果: 扣2分，罚款100元".
        holder.mTvResult.setText("处理结果: 扣" + mData.get(position).getScore() + "分，罚款" + mData.get(position).getPrice() + "元");
        // The badge uses status through getBreakRuleType, the same mapping the detail screen uses
        // for its type field.
        holder.mTvState.setText(StringHelper.getBreakRuleType(mData.get(position).getStatus()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which covers the adapter's initial state.
        return mData == null ? 0 : mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_car_plate)
        TextView mTvCarPlate;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_address)
        TextView mTvAddress;
        @BindView(R.id.tv_reason)
        TextView mTvReason;
        @BindView(R.id.tv_handle_time)
        TextView mTvHandleTime;
        @BindView(R.id.tv_result)
        TextView mTvResult;
        @BindView(R.id.tv_state)
        TextView mTvState;

        public MyViewHolder(@NonNull View view) {
            super(view);
            // Binding here fills the TextView fields before onBindViewHolder reads them.
            ButterKnife.bind(this, view);
        }
    }
}
