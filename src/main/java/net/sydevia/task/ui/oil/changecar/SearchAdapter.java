/*
 * Lists car search results, each as its plate followed by its status text in brackets. Tapping a
 * row posts a ChooseCarPlate event carrying that row's SearchCarBean and the adapter's from code
 * on the default event bus. ChangeCarActivity creates it with 3 and accepts only events with that
 * code.
 */
package net.sydevia.task.ui.oil.changecar;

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
import net.sydevia.task.data.SearchCarBean;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.ui.eventbus.ChooseCarPlate;

import org.greenrobot.eventbus.EventBus;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {
    private List<SearchCarBean> data;
    private Context context;
    /**
     * Copied into each posted ChooseCarPlate so subscribers can tell which screen the tap came
     * from.
     */
    private int from;

    public SearchAdapter(Context context, List<SearchCarBean> data, int from) {
        this.data = data;
        this.context = context;
        this.from = from;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.change_car_search_list, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (data!=null){
            // Row text is plate, then the status text from StringHelper in brackets, for example a
            // plate followed by "(" status ")".
            holder.mCarPlate.setText(data.get(position).getCar_plate()+"("+ StringHelper.getCarStatus(data.get(position).getStatus())+")");
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.car_plate)
        TextView mCarPlate;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            mCarPlate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new event is posted on every tap. With null data it carries no car, and
                    // ChangeCarActivity checks for that before filling its fields.
                    ChooseCarPlate eventData=new ChooseCarPlate();
                   if (data!=null){
                       eventData.setSearchCarBean(data.get(getAdapterPosition()));
                   }
                   eventData.setFrom(from);
                    EventBus.getDefault().post(eventData);
                }
            });
        }
    }
}
