/*
 * Lets the user attach far, near and car-damage photos, extra pictures and a written description
 * for the order and plate passed in the launching intent, then asks ServiceTaskPre to send the
 * request. Tapping an empty photo slot opens a picker and records the slot in picFrom. The picker
 * result comes back through onActivityResult, which forwards it to the presenter tagged with that
 * slot; takePicResult then shows a bitmap in the slot named by its type. Tapping a filled slot
 * previews its image in a reused dialog, and each delete button restores the placeholder and tells
 * the presenter to clear that slot's file. The submit button checks the description and the
 * presenter's three per-slot file lists before calling sendRequest.
 */
package net.sydevia.task.ui.serviceTask;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.CameraUtil;

/**
 * The presenter is created in initView and reached through the inherited presenter field, so every
 * handler below relies on initView having run first.
 */
public class ServiceTaskActivity extends BaseActivity<ServiceTaskPre> {

    @BindView(R.id.fnTop)
    FNTopBar fnTop;
    @BindView(R.id.add_far)
    ImageView mAddFar;
    @BindView(R.id.add_near)
    ImageView mAddNear;
    @BindView(R.id.add_car_damage)
    ImageView mAddCarDamage;
    @BindView(R.id.add_far_delete)
    ImageView mAddFarDelete;
    @BindView(R.id.add_near_delete)
    ImageView mAddNearDelete;
    @BindView(R.id.add_car_damage_delete)
    ImageView mAddCarDamageDelete;
    @BindView(R.id.et_plate)
    TextView etPlate;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_add_more_pic)
    RecyclerView etAddMorePic;
    @BindView(R.id.et_bottom)
    TextView etBottom;

    /**
     * Slot waiting for a picker result: 1 far, 2 near, 3 car damage, 4 extra pictures, 0 before
     * any pick. Only 1 to 3 are assigned in this class, though onActivityResult also handles 4. It
     * must hold the right slot when the result arrives, because onActivityResult routes by this
     * value and not by request code.
     */
    public int picFrom = 0;

    /**
     * Whether each fixed slot shows a user photo rather than its placeholder; this decides whether
     * a tap previews the photo or opens the picker.
     */
    private boolean farHasPic = false;
    private boolean nearHasPic = false;
    private boolean carDamageHasPic = false;
    private List<Bitmap> bitmaps;
    /**
     * Read from the launching intent's extras in initView; orderId stays 0 when the order_id extra
     * is absent.
     */
    private int orderId;
    private String carPlate;

    private boolean mIsPayTypeDialogShow = false;
    /**
     * Preview dialog, built on the first preview and reused after that.
     */
    private CommonCustomDialog showPayTypeDialog;

    /**
     * Tapping the far slot previews its current image when filled, or else opens the picker for
     * service_add_far.jpg and records slot 1. The BitmapDrawable cast holds because farHasPic only
     * becomes true after takePicResult has set a bitmap on this view.
     */
    @OnClick(R.id.add_far)
    void addFar(View view) {
        if (farHasPic) {
            Bitmap bitmap = ((BitmapDrawable) mAddFar.getDrawable()).getBitmap();
            List<Bitmap> bitmaps = new ArrayList<>();
            bitmaps.add(bitmap);

            showPayType(bitmaps);
        } else {
            showChooseDialog("service_add_far.jpg");
            picFrom = 1;
        }
    }

    /**
     * Same flow as addFar for the near slot, which is slot 2.
     */
    @OnClick(R.id.add_near)
    void addNear(View view) {

        if (nearHasPic) {
            Bitmap bitmap = ((BitmapDrawable) mAddNear.getDrawable()).getBitmap();
            List<Bitmap> bitmaps = new ArrayList<>();
            bitmaps.add(bitmap);

            showPayType(bitmaps);
        } else {
            showChooseDialog("service_add_near.jpg");
            picFrom = 2;
        }

    }

    /**
     * Same flow as addFar for the car-damage slot, which is slot 3.
     */
    @OnClick(R.id.add_car_damage)
    void addCarDamage(View view){
        if (carDamageHasPic) {
            Bitmap bitmap = ((BitmapDrawable) mAddCarDamage.getDrawable()).getBitmap();
            List<Bitmap> bitmaps = new ArrayList<>();
            bitmaps.add(bitmap);

            showPayType(bitmaps);
        } else {
            showChooseDialog("service_add_car_damage.jpg");
            picFrom = 3;
        }
    }

    /**
     * Delete button of the far slot: restores the placeholder, asks the presenter to drop slot 1's
     * file, hides itself and clears farHasPic, so the next tap opens the picker again.
     */
    @OnClick(R.id.add_far_delete)
    void onBeforeDelete(View view) {

        mAddFar.setImageResource(R.mipmap.add_far);

        presenter.clearFile(1);

        view.setVisibility(View.GONE);
        farHasPic = false;
    }

    /**
     * Same as onBeforeDelete for the near slot, which is slot 2.
     */
    @OnClick(R.id.add_near_delete)
    void onAfterDelete(View view) {

        mAddNear.setImageResource(R.mipmap.add_near);

        presenter.clearFile(2);

        view.setVisibility(View.GONE);
        nearHasPic = false;
    }

    /**
     * Same as onBeforeDelete for the car-damage slot, which is slot 3.
     */
    @OnClick(R.id.add_car_damage_delete)
    void onBillDelete(View view) {
        mAddCarDamage.setImageResource(R.mipmap.add_car_damage);

        presenter.clearFile(3);

        view.setVisibility(View.GONE);
        carDamageHasPic = false;
    }


    /**
     * Shows the first bitmap of the list full-size in the preview dialog. The dialog is built once
     * from scan_photo_viewpager at full width and 450dp high, and its ViewPager is hidden so that
     * only the single PhotoView is seen. A null or empty list shows a toast instead of the dialog.
     */
    private void showPayType(List<Bitmap> bitmaps) {
        if (null == showPayTypeDialog) {
            showPayTypeDialog = new CommonCustomDialog.Builder(this).setView(R.layout.scan_photo_viewpager).setLightLev(0.6f)
                    .setMatchWidth(true).setHeightDp(450).build();
        }
        ViewPager mViewPagerPic = (ViewPager) showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
        mViewPagerPic.setVisibility(View.GONE);
        PhotoView phViewPic = (PhotoView) showPayTypeDialog.getView().findViewById(R.id.photo_view);
        //点击图片关闭预览
        phViewPic.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (null != showPayTypeDialog && showPayTypeDialog.isShowing()) {
                    showPayTypeDialog.dismiss();
                }
            }
        });
        if (null != bitmaps && bitmaps.size() > 0) {
            phViewPic.setImageBitmap(bitmaps.get(0));
            showPayTypeDialog.show();
            mIsPayTypeDialogShow = true;
        } else {
            MToast.makeText(this, "当前没有图片展示", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes a processed bitmap for a slot. Types 1 to 3 show it in the matching fixed slot, reveal
     * that slot's delete button, mark the slot filled and leave the slot's list holding only this
     * bitmap. Type 4 passes it to presenter.refreshAddMorePic, and any other type is ignored.
     * Example: type 2 replaces whatever nearBitmaps held with this one bitmap.
     */
    public void takePicResult(Bitmap bitmap, int type) {

        switch (type) {
            case 1:
                mAddFar.setImageBitmap(bitmap);
                mAddFarDelete.setVisibility(View.VISIBLE);
                farHasPic = true;

                if (null != farBitmaps){
                    farBitmaps.clear();
                }
                farBitmaps.add(bitmap);

                break;
            case 2:
                mAddNear.setImageBitmap(bitmap);
                mAddNearDelete.setVisibility(View.VISIBLE);
                nearHasPic = true;

                if (null != nearBitmaps){
                    nearBitmaps.clear();
                }
                nearBitmaps.add(bitmap);

                break;
            case 3:
                mAddCarDamage.setImageBitmap(bitmap);
                mAddCarDamageDelete.setVisibility(View.VISIBLE);
                carDamageHasPic = true;

                if (null != carDamageBitmaps){
                    carDamageBitmaps.clear();
                }
                carDamageBitmaps.add(bitmap);

                break;
            case 4:

                presenter.refreshAddMorePic(bitmap);

                break;
            default:
                break;
        }
    }

    /**
     * Opens CameraUtil's choose dialog with 5 and the target file name; 5 is also the request code
     * that onActivityResult checks. The dialog is shown only if it is not already visible.
     */
    private void showChooseDialog(String fileName) {
        CommonCustomDialog dialog = CameraUtil.showChooseDialog(this, 5, fileName);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The layout is set before ButterKnife.bind because binding looks up views in the window's
     * decor view. The presenter is then created and given the extra-pictures RecyclerView. Without
     * intent extras a toast is shown, orderId stays 0 and carPlate stays null.
     */
    @Override
    public void initView(Bundle bundle) {
        setContentView(net.sydevia.task.R.layout.activity_service);
        ButterKnife.bind(this);
        presenter = new ServiceTaskPre(this, ui, this);
        presenter.initAddMorePic(etAddMorePic);

        // The top bar's right-hand text only shows a toast when tapped.
        fnTop.initBarRightText(this, "客服追责", R.mipmap.back, "规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MToast.makeText(ServiceTaskActivity.this,"点击规则",Toast.LENGTH_SHORT).show();
            }
        });

        if (null != getIntent() && null != getIntent().getExtras()){
            orderId = getIntent().getExtras().getInt("order_id",0);
            carPlate = getIntent().getExtras().getString("car_plate");
            etPlate.setText(carPlate);
        }else {
            MToast.makeText(this,"获取数据错误",Toast.LENGTH_SHORT).show();
        }
    }

    private List<Bitmap> temp;
    /**
     * Per-slot bitmap lists; takePicResult keeps each fixed-slot list at one element. multiBitmaps
     * and multiFiles gather the compressed pictures of one multi-select result.
     */
    private List<Bitmap> farBitmaps = new ArrayList<>();
    private List<Bitmap> nearBitmaps = new ArrayList<>();
    private List<Bitmap> carDamageBitmaps = new ArrayList<>();
    private List<Bitmap> multiBitmaps = new ArrayList<>();

    private List<File> multiFiles = new ArrayList<>();

    /**
     * Submit handler. It reads the trimmed description and the presenter's per-slot file lists,
     * then stops at the first missing item with a toast, checking in the order description, far,
     * near, car damage. Only when all are present does it call presenter.sendRequest with plate,
     * order id and reason. Example: a filled description with no near photo shows the near-photo
     * toast and sends nothing.
     */
    @OnClick(R.id.et_bottom)
    void kefuzhuize(View view){
        String reason = etContent.getText().toString().trim();
        bitmaps = presenter.getmDatas();

        presenter.getmAddFarBitmaps();
        presenter.getmAddNearBitmaps();
        presenter.getmAddCarDamageBitmaps();

        List<File> farPic = presenter.getmAddFarFiles();
        List<File> nearPic = presenter.getmAddNearFiles();
        List<File> carDamagePic = presenter.getmAddCarDamageFiles();

        if (TextUtils.isEmpty(reason)){
            MToast.makeText(this,"请完善描述信息",Toast.LENGTH_SHORT).show();
            return;
        }
        if (farPic.size() <= 0){
            MToast.makeText(this,"请完善远景照片信息",Toast.LENGTH_SHORT).show();
            return;
        }
        if (nearPic.size() <= 0){
            MToast.makeText(this,"请完善近景照片信息",Toast.LENGTH_SHORT).show();
            return;
        }
        if (carDamagePic.size() <= 0){
            MToast.makeText(this,"请完善车伤照片信息",Toast.LENGTH_SHORT).show();
            return;
        }

        presenter.sendRequest(carPlate,orderId,reason);

    }

    @Override
    public void initData() {
    }

    @Override
    public void updataUI(int type, String message, Object regist_ctrl) {
    }

    @Override
    public void clickView(@NonNull View v) {
    }

    /**
     * Only RESULT_OK results are handled, and they are routed by picFrom. For slots 1 to 4,
     * request code 5 calls onPhotoResult with false and code 6 with true, tagged with the slot.
     * Under slot 4, code 4 carries a list of picked paths. Cancelled results and a picFrom of 0 do
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (picFrom) {
                case 1:
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data,1);
                    } else if (requestCode == 6) {
                        presenter.onPhotoResult(true, data,1);
                    }
                    break;
                case 2:
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data,2);
                    } else if (requestCode == 6) {
                        presenter.onPhotoResult(true, data,2);
                    }
                    break;
                case 3:
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data, 3);
                    } else if (requestCode == 6) {
                        presenter.onPhotoResult(true, data, 3);
                    }
                    break;
                case 4:
                    if (requestCode == 5) {
                        presenter.onPhotoResult(false, data,4);
                    } else if (requestCode == 6) {
                        presenter.onPhotoResult(true, data,4);
                    }else if (requestCode == 4){
                        //相册多选结果
                        final List<String> pathList = Album.parseResult(data);

                        // Both lists are reset so that a new multi-select replaces the previous
                        // batch instead of adding to it.
                        if (null != multiBitmaps){
                            multiBitmaps.clear();
                        }
                        if (null != multiFiles){
                            multiFiles.clear();
                        }

                        // Each path is compressed on its own, with 200 passed to compressPicSize.
                        // On success the compressed file and its decoded bitmap are appended. An
                        // empty path list starts no compression, so the presenter is not called.
                        for (int i = 0;i < pathList.size(); i++) {

                            File file = new File(pathList.get(i));
                            // The index is copied into a final local so that each callback knows
                            // which path it belongs to, and only the callback for the last index
                            // hands the lists over.
                            final int position = i;
                            CameraResultUtils test = new CameraResultUtils(this);
                            test.compressPicSize(file, 200, new CameraResultUtils.OnSuccessListener() {
                                @Override
                                public void onSuccess(File img) {
                                    multiFiles.add(img);
                                    Bitmap bitmap = BitmapFactory.decodeFile(img.getPath());
                                    multiBitmaps.add(bitmap);
                                    //最后一张压缩完成后统一交给presenter
                                    if (position == pathList.size() - 1){

                                        presenter.onPhotoResultMulti(multiBitmaps,multiFiles);

                                    }
                                }
                            });
                        }
                    }
                    break;
            }
        }
    }

}
