/*
 * A full-screen capture screen built around MyCameraView. setBundle must be called before the view
 * is created, because onCreateView reads the layout choice, the file name and the hint text from
 * it. Without a bundle, the landscape layout is used and both strings are null. Tapping the
 * shutter takes one photo that is saved under that file name; on success the activity returns
 * RESULT_OK and closes. The flash button toggles the light on the view's current camera, and the
 * back button just closes.
 */
package net.sydevia.task.ui.oil.camera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class PhotoCommonFragment extends Fragment {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_take)
    ImageView mIvTake;
    private Unbinder unbinder;
    @BindView(R.id.iv_shanguang)
    ImageView mShanGuang;


    /**
     * Tracks the last requested flash state, not the camera's own state; it starts off and flips
     * on every tap.
     */
    private boolean hasFlash = false;

    @BindView(R.id.mcv)
    MyCameraView mMcv;
    @BindView(R.id.tv_recommend)
    TextView mTv_Recommend;

    @OnClick(R.id.iv_back)
    void onIvBack(View v) {
        finish();
    }

    @OnClick(R.id.iv_take)
    void onIvTake(View v) {
        // Position 0 with saving enabled; the listener runs before the file is written, so the
        // activity finishes while the picture callback is still saving.
        mMcv.takePhoto(0, true, fileName, new MyCameraView.TakePhotoCallBack() {
            @Override
            public void onSuccess(Bitmap bitMap, int checkPosition) {
                // No result Intent is attached, so the caller only learns that a photo was taken.
                getActivity().setResult(Activity.RESULT_OK, null);
                finish();
            }
        });
    }

    @OnClick(R.id.iv_shanguang)
    void onIvShanguang(View v) {
        changeFlash();
    }

    private void changeFlash() {

        hasFlash = !hasFlash;
        CommonUtils.openFlashLight(mMcv.getCamera(), hasFlash);
        // Shows shandian_close while the flash is on and shandian while it is off.
        if (hasFlash) {
            mShanGuang.setImageResource(R.mipmap.shandian_close);
        } else {
            mShanGuang.setImageResource(R.mipmap.shandian);
        }
    }


    private void finish() {
        // getActivity is null once the fragment is detached, and finishing is then skipped.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private Bundle mBundle;
    private boolean canVertical = false;
    private String recommed;
    private String fileName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (mBundle != null) {
            // Keys read from the bundle: "isVertical" picks the portrait layout and a 90 degree
            // preview rotation, "name" is the file the photo is saved to, and "recommend" is the
            // hint text.
            canVertical = mBundle.getBoolean("isVertical");
            fileName = mBundle.getString("name");
            recommed = mBundle.getString("recommend");
        }

        View view = inflater.inflate(canVertical ? R.layout.page_photo_common_vertical : R.layout.page_photo_common, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void initView(View view) {

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Landscape is forced only when the screen is currently portrait and vertical mode is off.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !canVertical) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mTv_Recommend.setText(recommed);
        // Passes zero dp for both sides, replacing the width reduction that MyCameraView.init
        // applied.
        mMcv.initWH(0, 0);

        if (canVertical) {
            // The rotation runs 200 ms later on a Timer thread, not the main thread.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is the only place bindings are released; a second unbind call would throw from the
        // binding class.
        unbinder.unbind();
    }


}
