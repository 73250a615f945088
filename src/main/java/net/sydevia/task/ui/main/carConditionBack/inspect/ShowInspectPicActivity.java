/*
 * Shows photos full screen, in a mode set by the from_where extra. Mode 0 decodes local camera
 * files named in pic_url, mode 1 loads remote addresses and offers a delete button, and any other
 * value loads remote addresses read-only. Each mode sets a pager adapter and keeps the top bar
 * title as the current page over the page count. Deletion sends the stored task, car and photo ids
 * to the server, posts event code 1106 and closes the screen; the reset image reopens the capture
 * screen with the same ids.
 */
package net.sydevia.task.ui.main.carConditionBack.inspect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.frame.widget.FNTopBar;

import org.greenrobot.eventbus.EventBus;

public class ShowInspectPicActivity extends BaseActivity {

    @BindView(R.id.topBar)
    FNTopBar topBar;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.iv_reset)
    ImageView ivReset;
    @BindView(R.id.vp_pic)
    ViewPager mVpPic;
    @BindView(R.id.temp_note)
    TextView mTempNote;
    /**
     * Local file names under the camera folder, used only in mode 0.
     */
    private ArrayList<String> nativePicUrl;
    private List<String> picUrl;
    private String fileName;
    /**
     * Filled from extras only in mode 1; in other modes they stay 0 and fileName stays null.
     */
    private int taskID, taskType, carID, p_id;
    private int fromWhere;
    /**
     * Decoded local images for mode 0; an entry is null when its file cannot be decoded, because
     * BitmapFactory returns null in that case.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_inspect_pic);
        ButterKnife.bind(this);
        // A missing from_where extra gives mode 0.
        if (getIntent() != null) {
            Intent bundle = getIntent();
            fromWhere = bundle.getIntExtra("from_where", 0);
            if (fromWhere == 0) {
                mTempNote.setVisibility(View.GONE);
                // All three modes require the pic_url list in the extras, because the loop and the
                // titles call size on it.
                nativePicUrl = getIntent().getExtras().getStringArrayList("pic_url");
                //获取本地图片数据
                if (bitmaps != null) bitmaps.clear();
                for (int i = 0; i < nativePicUrl.size(); i++) {
                    // Each name is resolved under the public DCIM folder's Camera subfolder; for
                    // example, the name a.jpg becomes DCIM/Camera/a.jpg.
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + nativePicUrl.get(i));
                    Bitmap mBitmap = BitmapFactory.decodeFile(file.getPath());
                    bitmaps.add(mBitmap);
                }
                // The title starts at page 1 of the list size, for example 1/3 for three images.
                topBar.initBarRight(this, "1/" + bitmaps.size(), R.mipmap.back);
                MyViewPagerAdapter myPagerAdapter = new MyViewPagerAdapter(this, bitmaps, null, fromWhere);
                mVpPic.setAdapter(myPagerAdapter);
                mVpPic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Positions are zero-based, so the title adds one: position 2 of three
                        // images shows 3/3.
                        topBar.setTitle((position + 1) + "/" + bitmaps.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else if (fromWhere == 1) {//可以删除
                mTempNote.setVisibility(View.GONE);
                // The .jpg suffix is added here, and the name is passed as it is to the capture
                // screen on reset.
                fileName = getIntent().getStringExtra("name") + ".jpg";
                p_id = getIntent().getIntExtra("p_id", 0);
                taskID = getIntent().getIntExtra("task_id", 0);
                taskType = getIntent().getIntExtra("task_type", 0);
                carID = getIntent().getIntExtra("car_id", 0);
                picUrl = getIntent().getExtras().getStringArrayList("pic_url");
                // The delete icon in the top bar calls deletePic, so in this mode the photo is
                // removed on the server.
                topBar.initBarRight(this, "1/" + picUrl.size(), R.mipmap.back, R.mipmap.icon_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deletePic();
                    }
                });
                MyViewPagerAdapter myPagerAdapter = new MyViewPagerAdapter(this, null, picUrl, fromWhere);
                mVpPic.setAdapter(myPagerAdapter);
                mVpPic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        topBar.setTitle((position + 1) + "/" + picUrl.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                // Reached with from_where 2 from the list variant of openPicture; the reset image
                // is hidden so no recapture can start.
                mTempNote.setVisibility(View.GONE);
                if (ivReset.getVisibility() != View.GONE) ivReset.setVisibility(View.GONE);
                picUrl = getIntent().getExtras().getStringArrayList("pic_url");
                topBar.initBarRight(this, "1/" + picUrl.size(), R.mipmap.back);
                MyViewPagerAdapter myPagerAdapter = new MyViewPagerAdapter(this, null, picUrl, fromWhere);
                mVpPic.setAdapter(myPagerAdapter);
                mVpPic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        topBar.setTitle((position + 1) + "/" + picUrl.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    }

    /**
     * Reset reopens the capture screen with the ids read in mode 1; outside mode 1 the name is
     * null and the ids are 0.
     */
    @Override
    public void clickView(@NonNull View view) {
        switch (view.getId()) {
            case R.id.iv_reset:
                Intent intent = new Intent(this, TakePhotoStyleTwoActivity.class);
                intent.putExtra("name", fileName);
                intent.putExtra("task_id", taskID);
                intent.putExtra("task_type", taskType);
                intent.putExtra("car_id", carID);
                intent.putExtra("p_id", p_id);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void updataUI(int what, String error_msg, Object param) {

    }

    /**
     * The ids are sent as strings in a form map. On success event 1106 is posted and the viewer
     * closes; on error the server message is shown and the viewer stays open.
     */
    private void deletePic() {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", taskID + "");
        params.put("task_type", taskType + "");
        params.put("car_id", carID + "");
        params.put("p_id", p_id + "");
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        showProgressDialog();
        VolleyRequestUtils.requestData(params, "/car/del-car-damage", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object o) {
                hideProgressDialog();
                EventBus.getDefault().post(new BaseEventMsg(1106));
                finish();
            }

            @Override
            public void onError(int errno, String errmsg) {
                hideProgressDialog();
                MToast.makeText(ShowInspectPicActivity.this, errmsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
