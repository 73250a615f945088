/*
 * Adapter that shows one image row per string in its list. Each string is passed to GlideUtils
 * with a default image from the mipmaps. Each holder binds its image view through ButterKnife when
 * it is created.
 */
package net.sydevia.task.ui.oil.drivelicense;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.utils.GlideUtils;

public class DriveLicenseAdapter extends RecyclerView.Adapter<DriveLicenseAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> mData;

    public DriveLicenseAdapter(Context context, List<String> data) {
        this.mContext = context;
        mData = data;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_drive_license, viewGroup, false);
        // Passing the parent with attachToRoot false lets the row take the parent's layout params
        // without being added twice.
        return new MyViewHolder(view);    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder mode, int i) {
        // The string at position i is loaded into the row's image view, with image_default_m as
        // the fallback image.
        GlideUtils.showImageCircleholder(mContext,mode.mIvLicense,mData.get(i),R.mipmap.image_default_m);

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the screen shows nothing when the intent carried no
        // list.
        return mData == null ? 0 : mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_license)
        ImageView mIvLicense;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding in the constructor happens once per holder, and recycled holders reuse the
            // bound field.
            ButterKnife.bind(this,itemView);
        }
    }

}
