/*
 * Shows a list of strings as rows of a RecyclerView and reports taps and long presses on a row to
 * an optional listener. Each holder binds its text view with Butter Knife, then attaches click and
 * long-click listeners. Both listeners look up the holder's current adapter position and pass that
 * position, the string at it and 0 to the listener.
 */
package net.sydevia.task.ui.oil;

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

public class ArrayRecyclerAdapter extends RecyclerView.Adapter<ArrayRecyclerAdapter.MyViewHolder> {

    private Context mContext;
    private List<String> mData;
    private OnRecyclerItemClickListener mListener;


    /**
     * The list is stored as given, not copied, so later changes the caller makes to it change what
     * the adapter reads.
     */
    public ArrayRecyclerAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }


    /**
     * May be called at any time, also with null; while no listener is set, taps and long presses
     * do nothing.
     */
    public void setListener(OnRecyclerItemClickListener listener) {
        mListener = listener;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.array_recycler_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String item = mData.get(position);
        holder.mArrayRecyclerItemContent.setText(item);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Non-static so its listeners can read the adapter's mListener and mData.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.array_recycler_item_content)
        TextView mArrayRecyclerItemContent;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);


            mArrayRecyclerItemContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mListener != null) {
                        // The position is read at click time rather than at bind time, so a row
                        // shifted by later changes still reports its current item; NO_POSITION,
                        // seen while the holder is being removed or updates are pending, is
                        // skipped.
                        int position = getAdapterPosition();
                        if (mData != null && position != RecyclerView.NO_POSITION) {
                            mListener.onItemClick(position, mData.get(position), 0);
                        }
                    }

                }
            });

            mArrayRecyclerItemContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Same field as mListener in the click listener, written with the outer-class
                    // qualifier.
                    if (ArrayRecyclerAdapter.this.mListener != null) {
                        int position = getAdapterPosition();
                        if (mData != null && position != RecyclerView.NO_POSITION) {
                            ArrayRecyclerAdapter.this.mListener.onItemLongClick(position, mData.get(position), 0);
                        }
                    }


                    // Returning false leaves the long press unconsumed, so Android may also
                    // deliver a normal click on release, and onItemClick can then follow
                    // onItemLongClick.
                    return false;
                }
            });
        }
    }
}
