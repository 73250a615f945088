/*
 * Shows a car's damage photos as swipeable pages, with the top bar title tracking the page as
 * "position/count". initView reads the task, car and task-type ids from the launch extras and asks
 * the presenter to load the photos. On success the presenter calls updateView, which has the
 * presenter build the pager. The pager's page listener then calls topbarNotify on every page
 * change. Without extras no request is sent and the title stays at the initial "1/1".
 */
package net.sydevia.task.ui.oil.cardamagepic;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.TaskCarDamagePicBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.widget.FNTopBar;

public class CarDamagePicActivity extends BaseActivity<CarDamagePicActivityPre> {
    @BindView(R.id.topbar)
    FNTopBar mTopbar;
    @BindView(R.id.pic_container)
    ViewPager viewPager;


    @Override
    public void updataUI(int action, String netMessage, Object result) {

    }

    @Override
    public void clickView(@NonNull View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_damage_pic);
        ButterKnife.bind(this);
        // Placeholder title until the photo count is known.
        mTopbar.initBarRight(this, "1/1", R.mipmap.back);
        presenter = new CarDamagePicActivityPre(this, ui, this);
        Bundle bundle = getIntent().getExtras();
        // The ids default to 0 when a key is missing from the extras.
        if (bundle == null) return;
        int task_id = bundle.getInt("task_id", 0);
        int car_id = bundle.getInt("car_id", 0);
        int task_type = bundle.getInt("task_type", 0);
        ((CarDamagePicActivityPre) presenter).sendRequest(task_id, car_id, task_type);
    }

    /**
     * Resets the title to the first page; an empty list gives "1/0".
     */
    public void updateView(List<TaskCarDamagePicBean.PicInfo> taskCarDamagePicBean) {
        ((CarDamagePicActivityPre) presenter).initViewPager(taskCarDamagePicBean, viewPager);
        mTopbar.setTitle("1/" + taskCarDamagePicBean.size());
    }

    /**
     * Expects a 1-based position, which the presenter's listener supplies.
     */
    public void topbarNotify(int position, int count) {
        mTopbar.setTitle(position + "/" + count);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
