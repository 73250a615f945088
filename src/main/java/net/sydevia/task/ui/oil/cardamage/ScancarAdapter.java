/*
 * RecyclerView adapter that shows one image per URL in an inflated item layout, loading each image
 * with Glide. Each holder forwards taps on its image to the callback, passing the holder's current
 * position and the which value given to the constructor. A null list gives zero items.
 */
package net.sydevia.task.ui.oil.cardamage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.ui.oil.OnRecyclerItemClickListener;

public class ScancarAdapter extends RecyclerView.Adapter<ScancarAdapter.MyViewHolder> {

    private Context context;
    private OnRecyclerItemClickListener callback;
    private int which;
    private List<String> picUrls;

    public ScancarAdapter(Context context, List<String> picUrls, OnRecyclerItemClickListener callback, int which) {
        this.context = context;
        this.picUrls = picUrls;
        this.callback = callback;
        this.which = which;
    }

    @NonNull
    @Override
    public ScancarAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed with attach set to false, so the layout's params fit the
        // RecyclerView while the RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recy_pic_alone_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScancarAdapter.MyViewHolder myViewHolder, int i) {
        // i is always below getItemCount, so get(i) stays in range while the list is not changed
        // elsewhere.
        Glide.with(context).load(picUrls.get(i)).into(myViewHolder.mPicAlone);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound and onBindViewHolder never reads the
        // list.
        return picUrls != null ? picUrls.size() : 0;
    }

    /**
     * The holder is an inner class so that its click handler can read the adapter's callback and
     * which fields.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pic_alone)
        ImageView mPicAlone;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mPicAlone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it matches the item's current place
                    // in the list rather than where it was when bound.
                    callback.onItemClick(getAdapterPosition(), null, which);
                }
            });

        }
    }
}
