/*
 * Shows the detail screen for a car-return task. initView inflates the layout, binds the views
 * through ButterKnife and creates a ReturnCarPre presenter. It then wires the top bar's right
 * button to the presenter's popup menu and hands a fixed list of four photo URLs to the presenter,
 * which fills the photo grid. All further behaviour, including the more-menu and the full-screen
 * photo viewer, lives in ReturnCarPre.
 */
package net.sydevia.task.ui.oil.returncar;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.widget.FNTopBar;

/**
 * Activity whose presenter type is ReturnCarPre. The base class exposes the presenter through its
 * `presenter` field.
 */
public class ReturnCarActivity extends BaseActivity<ReturnCarPre> {


    @BindView(R.id.topbar)
    FNTopBar mTopbar;
    @BindView(R.id.finish_rear)
    TextView mFinishRear;
    @BindView(R.id.scrollview)
    NestedScrollView mScrollview;
    @BindView(R.id.carplate_container)
    RelativeLayout mCarPlateContainer;
    @BindView(R.id.carplate)
    TextView mCarplate;
    @BindView(R.id.state_container)
    RelativeLayout mStateContainer;
    @BindView(R.id.state)
    TextView mState;
    @BindView(R.id.location_container)
    RelativeLayout mLocationContainer;
    @BindView(R.id.location)
    TextView mLocation;
    @BindView(R.id.xuhang_container)
    RelativeLayout mXuhangContainer;
    @BindView(R.id.xuhang)
    TextView mXuhang;
    @BindView(R.id.photo_recycler)
    RecyclerView mPhotoRecycler;

    @Override
    public void updataUI(int what, String msg, Object result) {
    }

    @Override
    public void clickView(@NonNull View view) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind, because binding looks the ids up in
        // the window's view tree.
        setContentView(R.layout.activity_return_car);
        ButterKnife.bind(this);
        // The presenter is built after binding and before the click listener and initPics, since
        // both of these call into it.
        presenter = new ReturnCarPre(this, ui, this);
        mTopbar.initBarRight(this, "还车确认任务详情页", R.mipmap.back, R.mipmap.more_content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anchors the popup at the top bar's right view.
                presenter.initMore(mTopbar.getRightView());
            }
        });
        List<String> list = new ArrayList<>();
        list.add("http://img.demo-server.example:6001/pics/20190726/15641509453433.jpg");
        list.add("http://img.demo-server.example:6001/pics/20190726/15641509459522.jpg");
        list.add("http://img.demo-server.example:6001/pics/20190726/15641509456077.jpg");
        list.add("http://img.demo-server.example:6001/pics/20190726/15641509455609.jpg");
        // initPics keeps this list for the photo viewer. With these four URLs the grid shows one
        // row of three photos and a second row of one.
        presenter.initPics(list, mPhotoRecycler);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


}
