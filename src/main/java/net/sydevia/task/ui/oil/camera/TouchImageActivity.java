/*
 * Shows a full-screen camera page in one of two layouts chosen by an intent extra. From that page
 * the user can go back, toggle the flash or take a photo, and a successful photo closes the screen
 * with RESULT_OK. onCreate must read the extras first, because canVertical picks the inflated
 * layout and, in initView, decides between forcing landscape and rotating the camera view. The
 * page is added to fragment_container, and ButterKnife binds fields and click handlers against it,
 * so bound fields are null before bind and after onDestroy unbinds them.
 */
package net.sydevia.task.ui.oil.camera;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.Timer;
import java.util.TimerTask;

import net.sydevia.task.R;
import net.sydevia.task.utils.CommonUtils;

public class TouchImageActivity extends AppCompatActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_take)
    ImageView mIvTake;
    @BindView(R.id.iv_shanguang)
    ImageView mShanGuang;
    @BindView(R.id.mcv)
    MyCameraView mMcv;
    private Unbinder unbinder;
    FrameLayout mFragmentContainer;
    /**
     * Stays false when there are no extras or no isVertical entry, which gives the landscape
     * layout and allows forcing landscape orientation.
     */
    private boolean canVertical;

    @OnClick(R.id.iv_back)
    void onIvBack(View view) {
        finish();
    }


    /**
     * Flipped locally on each tap rather than read back from the camera, so it starts as off.
     */
    private boolean hasFlash = false;
    private Bundle mBundle;
    /**
     * Handed unchanged to takePhoto; null when the intent carries no name extra.
     */
    private String fileName;
    private String recommed;

    @OnClick(R.id.iv_take)
    void onIvTake(View view) {
        // Type 0 and the true flag are passed as given. On success the screen closes with
        // RESULT_OK and a null data intent.
        mMcv.takePhoto(0, true, fileName, new MyCameraView.TakePhotoCallBack() {
            @Override
            public void onSuccess(Bitmap bitmap, int type) {
                setResult(RESULT_OK, null);
                finish();
            }
        });
    }

    @OnClick(R.id.iv_shanguang)
    void onIvShanguang(View view) {
        changeFlash();
    }

    /**
     * The flag is flipped before it is sent to the camera, so the first tap asks for flash on and
     * shows shandian_close, and the second tap turns it off and restores shandian.
     */
    private void changeFlash() {
        hasFlash = !hasFlash;
        CommonUtils.openFlashLight(mMcv.getCamera(), hasFlash);
        mShanGuang.setImageResource(hasFlash ? R.mipmap.shandian_close : R.mipmap.shandian);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_image);
        mFragmentContainer = super.findViewById(R.id.fragment_container);


        // With no extras at all, canVertical stays false and fileName and recommed stay null.
        if (getIntent().getExtras() != null) {
            canVertical = getIntent().getExtras().getBoolean("isVertical");
            fileName = getIntent().getExtras().getString("name");
            recommed = getIntent().getExtras().getString("recommend");
        }
        // Inflated with no parent, so the root's own layout size attributes are dropped and the
        // FrameLayout gives it default params on addView.
        View root = LayoutInflater.from(this).inflate(canVertical ? R.layout.page_photo_common_vertical : R.layout.page_photo_common, null);
        mFragmentContainer.addView(root);

        // Binding against root looks the ids up inside the inflated page. It must run before
        // initView, which uses mTv_Recommend and mMcv.
        unbinder = ButterKnife.bind(this, root);
        initView(root);


    }

    public void initView(View view) {
        //设置全屏
        (TouchImageActivity.this).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Landscape is requested only when the device is in portrait and the vertical layout was
        // not asked for; in the vertical case the camera view is rotated instead.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !canVertical) {
            (TouchImageActivity.this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mTv_Recommend.setText(recommed);
        mMcv.initWH(0, 0);
        if (canVertical) {
            // The rotation is applied 200 ms later from the Timer's own thread, not from the
            // thread running initView.
            // Kept in a local, as unbind clears mMcv if the screen closes first.
            final MyCameraView mcv = mMcv;
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mcv.setRotate(90);
                }
            }, 200);
        }
    }

    /**
     * Filled from the recommend extra in initView; a null extra gives empty text.
     */
    @BindView(R.id.tv_recommend)
    TextView mTv_Recommend;

    private void initView() {
        // 1.创建Fragment
        PhotoCommonFragment photoCommonFragment = new PhotoCommonFragment();
        // 2. 获得传递过来的数据
        if (getIntent().getExtras() != null) {
            photoCommonFragment.setBundle(getIntent().getExtras());
        }
        // 3.创建FragmentManager
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // 4.开启事务
        FragmentTransaction fragmentTransaction =
                supportFragmentManager.beginTransaction();
        // 5.添加Fragment
        fragmentTransaction.add(R.id.fragment_container, photoCommonFragment);
        // 6.提交事务
        fragmentTransaction.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released before unbind, which clears mMcv.
        if (mMcv != null) {
            mMcv.releaseSource();
        }
        // Clears every bound field and click listener; a second call throws IllegalStateException.
        unbinder.unbind();
    }
}
