/*
 * Pager adapter with one page per photo in the given list. Each page inflates its own layout and
 * loads the photo's image address with Glide. The page view itself serves as the key object the
 * pager keeps for that position.
 */
package net.sydevia.task.ui.oil.cardamagepic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.TaskCarDamagePicBean;

public class CarDamagePicAdapter extends PagerAdapter {
    private Context context;
    private List<TaskCarDamagePicBean.PicInfo> data;
    private ImageView imageView;

    public CarDamagePicAdapter(Context context, List<TaskCarDamagePicBean.PicInfo> data) {
        this.context = context;
        // The caller's list is kept by reference, so the pages follow that same list object.
        this.data = data;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Matches the key that instantiateItem returns, which is the inflated page view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view =
                LayoutInflater.from(context).inflate(R.layout.car_damage_pic_item, container, false);
        imageView = view.findViewById(R.id.car_damage_pic);
        data.get(position).getImg();
        Glide.with(context).load(data.get(position).getImg()).into(imageView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added for this position.
        container.removeView((View) object);
    }

}
