/*
 * Fills a RecyclerView with two-column rows from a list of HistoryBean entries, each showing a
 * left and a right text. When the left text is "未处理伤痕", the right text is underlined and
 * clickable. The click opens InspectFromCarDetailActivity with the task id, car id and task type
 * from the CarDetailToDamage given at construction. When the left text is "发动机" and the right text
 * is "开", the row shows an extra power-lock view, and a click on it is reported to the
 * OnRecyclerItemClickListener with the row position and the tag "power_lock". Each bind resets the
 * underline, the listeners and the visibility, so recycled holders do not keep another row's
 * state.
 */
package net.sydevia.task.ui.oil.cardetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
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
import net.sydevia.task.data.CarDetailBean;
import net.sydevia.task.ui.main.carConditionBack.inspect.InspectFromCarDetailActivity;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;
import net.sydevia.task.ui.oil.dispatch.HistoryBean;
import net.sydevia.task.utils.MLog;

public class CarDetailAdapter extends RecyclerView.Adapter<CarDetailAdapter.MyViewHolder> {

    /**
     * Row list shared with the caller. Each bind reads it by position, and its size is the item
     * count.
     */
    private List<HistoryBean> mData;
    private Context mContext;
    /**
     * Source of the three ids for the inspection screen. It may be null; clicks on that row then
     * log a warning and open nothing.
     */
    private CarDetailToDamage carDetailToDamage;
    private CarDetailBean mOriginBean;
    private OnRecyclerItemClickListener listener;

    public CarDetailAdapter(Context context, List<HistoryBean> data,CarDetailBean carDetailBean,CarDetailToDamage carDetailToDamage,OnRecyclerItemClickListener listener) {
        this.mContext = context;
        this.mData = data;
        this.mOriginBean = carDetailBean;
        this.carDetailToDamage = carDetailToDamage;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_car_detail_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        if(mData!=null){
            if(mData.get(i).getLeftContent().equals("未处理伤痕")){
                // The underline flag is added to the paint's existing flags, which are kept.
                myViewHolder.mCarDetailItemRight.getPaint().setFlags(myViewHolder.mCarDetailItemRight.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG );
                myViewHolder.mCarDetailItemRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, InspectFromCarDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The null check runs inside the click rather than at bind time, so a
                        // missing object only suppresses navigation and the row still binds.
                        if(carDetailToDamage==null){
                            MLog.w("CarDetailAdapter","carDetailToDamage is null");
                            return;
                        }
                        // The keys id, car_id and type are the names under which the three ints
                        // travel in the Intent extras.
                        bundle.putInt("id", carDetailToDamage.getTask_id());
                        bundle.putInt("car_id", carDetailToDamage.getCar_id());
                        bundle.putInt("type", carDetailToDamage.getTask_type());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            }else{
                // Holders are recycled, so a holder once bound to the "未处理伤痕" row would otherwise
                // keep the underline and the click listener on an unrelated row.
                myViewHolder.mCarDetailItemRight.getPaint().setFlags(myViewHolder.mCarDetailItemRight.getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG );
                myViewHolder.mCarDetailItemRight.setOnClickListener(null);
            }
            // Both texts must match exactly. For example, "发动机" paired with any value other than
            // "开" hides the lock view with GONE, so it takes no space.
            if(mData.get(i).getLeftContent().equals("发动机")&&mData.get(i).getRightContent().equals("开")){
                myViewHolder.mCarPowerLock.setVisibility(View.VISIBLE);
            }else{
                myViewHolder.mCarPowerLock.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind and reports the bound position i with a fixed
            // 0 as its third argument. It only fires while the view is visible, since a GONE view
            // receives no clicks.
            myViewHolder.mCarPowerLock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onItemClick(i,"power_lock",0);
                    }
                }
            });
            myViewHolder.mCarDetailItemLeft.setText(mData.get(i).getLeftContent());
            myViewHolder.mCarDetailItemRight.setText(mData.get(i).getRightContent());
        }
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the left, right and power-lock text views of one row; ButterKnife.bind fills them in
     * the constructor.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.car_detail_item_left)
        TextView mCarDetailItemLeft;
        @BindView(R.id.car_detail_item_right)
        TextView mCarDetailItemRight;
        @BindView(R.id.car_power_lock)
        TextView mCarPowerLock;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
