/*
 * Shows a list of reason strings, each with a check icon on its left. Per-row checked state lives
 * in chooseBeans, which has the same indexes as data. A tap flips that state, redraws the icon and
 * posts a new ChooseBean carrying the new state, position, from code and reason text.
 * ChangeCarActivity collects these events into its submitted reasons.
 */
package net.sydevia.task.ui.oil.changecar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;

import org.greenrobot.eventbus.EventBus;

public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.MyViewHolder> {
    private List<String> data;
    private Context context;
    /**
     * Copied into every posted ChooseBean. ChangeCarActivity creates this adapter with 2 and
     * ignores events with any other value.
     */
    private int from;
    /**
     * One entry per data item at the same index. It remains null when data is null, and then no
     * rows exist to read it.
     */
    private List<ChooseBean> chooseBeans;
    /**
     * Holds the new state of the most recently tapped row and is copied into the posted event.
     */
    private boolean hasChoose=false;

    public ReasonAdapter(Context context, List<String> data,int from) {
        this.data = data;
        this.context = context;
        this.from=from;
        init();
    }

    /**
     * Every row starts unchecked, so with four reasons chooseBeans gets four entries, all false.
     */
    private void init(){
        if (data==null)return;
        chooseBeans=new ArrayList<>();
        for (int i=0;i<data.size();i++){
            ChooseBean chooseBean=new ChooseBean();
            chooseBean.setHasChoose(false);
            chooseBeans.add(chooseBean);
        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.change_car_reason_item, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.mReason.setText(data.get(position));
        // The icon is taken from stored state, not from the recycled view, so scrolling shows each
        // row's own check mark.
        Drawable nav_up=context.getResources().getDrawable(chooseBeans.get(position).isHasChoose()?R.mipmap.check_yes_new:R.mipmap.check_no_new);
        // setCompoundDrawables draws nothing without bounds, so the drawable's own minimum size is
        // set first.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        holder.mReason.setCompoundDrawables(nav_up, null, null, null);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.reason)
        TextView mReason;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            mReason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the row's stored state and its check icon. onBindViewHolder redraws
                    // the icon from the stored state.
                    if (chooseBeans.get(getAdapterPosition()).isHasChoose()){
                        Drawable nav_up=context.getResources().getDrawable(R.mipmap.check_no_new);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        mReason.setCompoundDrawables(nav_up, null, null, null);
                        hasChoose=false;
                        chooseBeans.get(getAdapterPosition()).setHasChoose(false);
                    }else {
                        Drawable nav_up=context.getResources().getDrawable(R.mipmap.check_yes_new);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        mReason.setCompoundDrawables(nav_up, null, null, null);
                        hasChoose=true;
                        chooseBeans.get(getAdapterPosition()).setHasChoose(true);
                    }
                    // A fresh bean is posted while the stored one only keeps state. Example:
                    // tapping unchecked row 1 posts hasChoose true, position 1 and data.get(1) as
                    // the reason.
                    ChooseBean chooseBean=new ChooseBean();
                    chooseBean.setHasChoose(hasChoose);
                    chooseBean.setPosition(getAdapterPosition());
                    chooseBean.setFrom(from);
                    if (data!=null){
                        chooseBean.setReason(data.get(getAdapterPosition()));
                    }
                    EventBus.getDefault().post(chooseBean);
                }
            });
        }
    }
}
