/*
 * Shows the driving-licence screen. It binds the views, creates the presenter, reads the
 * "driving_license" string list from the intent extras and hands it to the presenter to fill the
 * recycler view. The remaining overrides are empty.
 */
package net.sydevia.task.ui.oil.drivelicense;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.widget.FNTopBar;

/**
 * 行驶证页面
 */
public class DriveLicenseActivity extends BaseActivity<DriveLicensePre> {

    @BindView(R.id.topbar)
    FNTopBar mTopbar;
    @BindView(R.id.iv_license1)
    ImageView mIvLicense1;
    @BindView(R.id.iv_license2)
    ImageView mIvLicense2;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    /**
     * Stays null when the intent has no extras; the adapter then reports zero items.
     */
    private ArrayList<String> mDrivingLicenseList;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_drive_license);
        // Binding must follow setContentView so the ids resolve inside the inflated layout.
        ButterKnife.bind(this);
        presenter = new DriveLicensePre(this, ui, this);

        mTopbar.initBar(this, "行驶证");

        if (getIntent() != null && getIntent().getExtras() != null) {
            // The list is passed on unchanged, including null when the key is absent.
            mDrivingLicenseList = getIntent().getExtras().getStringArrayList("driving_license");
        }

        ((DriveLicensePre) presenter).initRecy(mRecyclerview,mDrivingLicenseList);

    }

    @Override
    public void updataUI(int typeCode, String msg, Object object) {

    }

    @Override
    public void clickView(@NonNull View v) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
