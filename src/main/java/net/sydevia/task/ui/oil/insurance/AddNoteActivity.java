/*
 * Lets the user attach a note of one of five types to a task, picked from a sliding bottom sheet,
 * and submits it through the presenter. Choosing a type records it in select and shows only the
 * inputs that type uses: the photo grid, the repair address or the fee. It also empties the
 * presenter's shared picture lists, so pictures never carry over between types. Photos come back
 * through onActivityResult and are handed to the presenter, which owns the lists behind the grid.
 * On confirm, the inputs for the current type are checked and sent with task_id and task_type read
 * from the launching intent.
 */
package net.sydevia.task.ui.oil.insurance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.utils.CameraResultUtils;

public class AddNoteActivity extends BaseActivity<AddNoteActivityPre> {
    @BindView(R.id.add_note_title)
    FNTopBar mAddNoteTitle;
    @BindView(R.id.add_note_recycler)
    RecyclerView mAddNoteRecycler;
    @BindView(R.id.content_description)
    EditText mContentDescription;
    @BindView(R.id.type)
    TextView mType;
    @BindView(R.id.factory_container)
    RelativeLayout mFactoryContainer;
    @BindView(R.id.factory)
    EditText mFactory;
    @BindView(R.id.fee_container)
    RelativeLayout mFeeContainer;
    @BindView(R.id.fee)
    EditText mFee;
    @BindView(R.id.photo)
    TextView mPhoto;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.bottom_dialog_bg)
    FrameLayout mBottomDialogBg;
    @BindView(R.id.bottom_dialog_container)
    LinearLayout mBottomDialogContainer;
    @BindView(R.id.dingze)
    TextView mDingze;
    @BindView(R.id.dingsun)
    TextView mDingsun;
    @BindView(R.id.car_mend)
    TextView mCarMend;
    @BindView(R.id.mend_fee)
    TextView mMendFee;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.type_container)
    RelativeLayout mTypeContainer;
    @BindView(R.id.dianfu_fee)
    TextView mDianfuFee;

    /**
     * Chosen note type, 1 to 5, set by the bottom-sheet handlers; 0 means none has been chosen
     * yet, and confirm then does nothing.
     */
    private int select = 0;
    /**
     * Both default to 0 and are overwritten from the intent extras in initView.
     */
    private int task_id = 0;
    private int task_type = 0;
    /**
     * Null until a type is picked; afterwards they are the presenter's own picList and mDatas, not
     * copies, so clearing them here also clears what the grid shows.
     */
    private List<File> files;
    private List<Bitmap> bitmaps;

    /**
     * Scratch lists for one multi-select batch, emptied at the start of each batch and filled by
     * the compression callbacks.
     */
    private List<Bitmap> multiBitmaps = new ArrayList<>();
    private List<File> multiFiles = new ArrayList<>();


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Tapping the dimmed backdrop closes the sheet without picking a type.
     */
    @OnClick(R.id.bottom_dialog_bg)
    void bottomDialogBg(View v) {
        hideBottomDialog();
        v.setVisibility(View.GONE);
    }


    /**
     * Validates only the inputs that the chosen type shows, then sends; if one is missing, a toast
     * is shown and nothing is sent. The description is optional for every type.
     */
    @OnClick(R.id.confirm)
    void confirm(View v) {
        String description = mContentDescription.getText().toString().trim();
        switch (select) {
            case 1:
                //发送1
                ((AddNoteActivityPre) presenter).getmDatas();
                // bitmaps always ends with the add tile, so a size of 1 means no photo is
                // attached; types 1 and 2 need at least one real picture.
                if (bitmaps == null || bitmaps.size() <= 1) {
                    MToast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Types 1 and 2 pass their own number as select, which the presenter uses to
                // choose the image upload key; the address and fee slots go as empty strings.
                presenter.sendRequest(task_id, task_type, 1, "", "", "", description, 1);
                break;
            case 2:
                //发送2
                ((AddNoteActivityPre) presenter).getmDatas();
                if (bitmaps == null || bitmaps.size() <= 1) {
                    MToast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                presenter.sendRequest(task_id, task_type, 2, "", "", "", description, 2);
                break;
            case 3:
                //发送3
                String address = mFactory.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    MToast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Types 3 to 5 pass -1 as select, so no image key is chosen; their photo grid is
                // hidden and was emptied when the type was picked.
                presenter.sendRequest(task_id, task_type, -1, address, "", "", description, 3);
                break;
            case 4:
                //发送4
                String fee = mFee.getText().toString().trim();
                if (TextUtils.isEmpty(fee)) {
                    MToast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                presenter.sendRequest(task_id, task_type, -1, "", fee, "", description, 4);
                break;
            case 5:
                //发送5
                String feeDianFu = mFee.getText().toString().trim();
                if (TextUtils.isEmpty(feeDianFu)) {
                    MToast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                presenter.sendRequest(task_id, task_type, -1, "", "", feeDianFu, description, 5);
                break;
        }
    }

    @OnClick(R.id.cancel)
    void cancel(View v) {
    }

    @OnClick(R.id.type)
    void selectType(View v) {
        // Opens the sheet that lists the five note types.
        showBottomDialog();
    }

    //定责
    @OnClick(R.id.dingze)
    void selectDingze(View v) {
        // Each type handler follows the same order: close the sheet, clear the description, record
        // the type, show its inputs, then reset the shared picture lists.
        hideBottomDialog();
        mContentDescription.setText("");
        select = 1;
        mType.setText("定责");
        // Types 1 and 2 hide the address and fee inputs and show the photo label and the grid.
        initselect(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        files = ((AddNoteActivityPre) presenter).getPicList();
        bitmaps = ((AddNoteActivityPre) presenter).getmDatas();
        if (files != null && files.size() > 0) {
            files.clear();
        }
        // After clearing, the add tile is decoded again and re-added as the only item, so the grid
        // still offers adding a photo; if the list was already empty, the tile is not restored.
        if (bitmaps != null && bitmaps.size() > 0) {
            bitmaps.clear();
            //清空后重新添加+
            Bitmap addBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.add_more_pic, null);
            bitmaps.add(addBitmap);
            // 刷新数据
            presenter.refreshMorePic(bitmaps);
        }
    }

    //定损
    @OnClick(R.id.dingsun)
    void selectDingsun(View v) {
        hideBottomDialog();
        mContentDescription.setText("");
        select = 2;
        mType.setText("定损");
        initselect(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        files = ((AddNoteActivityPre) presenter).getPicList();
        bitmaps = ((AddNoteActivityPre) presenter).getmDatas();
        if (files != null && files.size() > 0) {
            files.clear();
        }
        if (bitmaps != null && bitmaps.size() > 0) {
            bitmaps.clear();
            //清空后重新添加+
            Bitmap addBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.add_more_pic, null);
            bitmaps.add(addBitmap);
            // 刷新数据
            presenter.refreshMorePic(bitmaps);
        }
    }

    //车辆维修
    @OnClick(R.id.car_mend)
    void selectCarMend(View v) {
        hideBottomDialog();
        mContentDescription.setText("");
        select = 3;
        mType.setText("车辆维修");
        // Repair type: only the address container is shown, and the photo label and grid are
        // hidden.
        initselect(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        files = ((AddNoteActivityPre) presenter).getPicList();
        bitmaps = ((AddNoteActivityPre) presenter).getmDatas();
        if (files != null && files.size() > 0) {
            files.clear();
        }
        if (bitmaps != null && bitmaps.size() > 0) {
            bitmaps.clear();
            //清空后重新添加+
            Bitmap addBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.add_more_pic, null);
            bitmaps.add(addBitmap);
            // 刷新数据
            presenter.refreshMorePic(bitmaps);
        }
    }

    //维修押金催缴
    @OnClick(R.id.mend_fee)
    void selectMendFee(View v) {
        hideBottomDialog();
        mContentDescription.setText("");
        select = 4;
        mType.setText("维修押金催缴");
        // Both fee types show only the fee container.
        initselect(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        files = ((AddNoteActivityPre) presenter).getPicList();
        bitmaps = ((AddNoteActivityPre) presenter).getmDatas();
        if (files != null && files.size() > 0) {
            files.clear();
        }
        if (bitmaps != null && bitmaps.size() > 0) {
            bitmaps.clear();
            //清空后重新添加+
            Bitmap addBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.add_more_pic, null);
            bitmaps.add(addBitmap);
            // 刷新数据
            presenter.refreshMorePic(bitmaps);
        }
    }

    //垫付押金催缴
    @OnClick(R.id.dianfu_fee)
    void selectDianfuFee(View v) {
        hideBottomDialog();
        mContentDescription.setText("");
        select = 5;
        mType.setText("垫付押金催缴");
        initselect(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        files = ((AddNoteActivityPre) presenter).getPicList();
        bitmaps = ((AddNoteActivityPre) presenter).getmDatas();
        if (files != null && files.size() > 0) {
            files.clear();
        }
        if (bitmaps != null && bitmaps.size() > 0) {
            bitmaps.clear();
            //清空后重新添加+
            Bitmap addBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.add_more_pic, null);
            bitmaps.add(addBitmap);
            // 刷新数据
            presenter.refreshMorePic(bitmaps);
        }
    }

    /**
     * Applies four visibility values: to the address container, the fee container, the photo label
     * and the grid. A view is changed only when its value is exactly VISIBLE or GONE and differs
     * from its current state; any other value, such as INVISIBLE, leaves that view as it is. For
     * example, initselect(VISIBLE, GONE, GONE, GONE) shows only the address input.
     */
    private void initselect(int visibilityAddress, int visibilityFeeAndTime, int visibilityPhoto, int visibilityAdd) {
        if (visibilityAddress == View.GONE) {
            if (mFactoryContainer.getVisibility() != visibilityAddress) {
                mFactoryContainer.setVisibility(visibilityAddress);
            }
        }
        if (visibilityAddress == View.VISIBLE) {
            if (mFactoryContainer.getVisibility() != visibilityAddress) {
                mFactoryContainer.setVisibility(visibilityAddress);
            }
        }

        if (visibilityFeeAndTime == View.GONE) {
            if (mFeeContainer.getVisibility() != visibilityFeeAndTime) {
                mFeeContainer.setVisibility(visibilityFeeAndTime);
            }
        }
        if (visibilityFeeAndTime == View.VISIBLE) {
            if (mFeeContainer.getVisibility() != visibilityFeeAndTime) {
                mFeeContainer.setVisibility(visibilityFeeAndTime);
            }
        }

        if (visibilityPhoto == View.GONE) {
            if (mPhoto.getVisibility() != visibilityPhoto) {
                mPhoto.setVisibility(visibilityPhoto);
            }
        }
        if (visibilityPhoto == View.VISIBLE) {
            if (mPhoto.getVisibility() != visibilityPhoto) {
                mPhoto.setVisibility(visibilityPhoto);
            }
        }

        if (visibilityAdd == View.GONE) {
            if (mAddNoteRecycler.getVisibility() != visibilityAdd) {
                mAddNoteRecycler.setVisibility(visibilityAdd);
            }
        }
        if (visibilityAdd == View.VISIBLE) {
            if (mAddNoteRecycler.getVisibility() != visibilityAdd) {
                mAddNoteRecycler.setVisibility(visibilityAdd);
            }
        }
    }


    //弹出底部操作dialog
    private void showBottomDialog() {
        // Both views are made visible before the slide-in plays; the animation runs on every call,
        // even when the sheet is already open.
        if (mBottomDialogBg.getVisibility() == View.GONE) {
            mBottomDialogBg.setVisibility(View.VISIBLE);
        }
        if (mBottomDialogContainer.getVisibility() == View.GONE) {
            mBottomDialogContainer.setVisibility(View.VISIBLE);
        }
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_in);
        mBottomDialogContainer.startAnimation(anim);
    }

    //隐藏底部dialog
    private void hideBottomDialog() {
        // The backdrop goes at once, but the sheet stays visible until the slide-out ends so the
        // animation can be seen, and the listener then sets it to GONE. If the sheet is already
        // hidden, no animation runs.
        if (mBottomDialogBg.getVisibility() == View.VISIBLE) {
            mBottomDialogBg.setVisibility(View.GONE);
        }
        if (mBottomDialogContainer.getVisibility() == View.VISIBLE) {
            final Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_out);
            mBottomDialogContainer.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mBottomDialogContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    public void clickView(@NonNull View v) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Views must be bound before the presenter is built and the grid is set up, since
        // initAddMorePic uses the bound RecyclerView.
        setContentView(R.layout.activity_add_note);
        ButterKnife.bind(this);
        presenter = new AddNoteActivityPre(this, ui, this);
        mAddNoteTitle.initBarRight(this, "添加备注", R.mipmap.back);
        //初始化多图片添加
        presenter.initAddMorePic(mAddNoteRecycler);
        // Without extras, the screen stays open with task_id and task_type left at 0.
        if (getIntent() == null || getIntent().getExtras() == null) {
            MToast.makeText(this, "获取数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = getIntent().getExtras();
        task_id = bundle.getInt("task_id", 0);
        task_type = bundle.getInt("task_type", 0);
    }

    @Override
    public void updataUI(int viewid, String tag, Object oo) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 5 is a camera capture and 6 a single album pick, both handled by the
        // presenter; 4 is a multi-select from the Album library.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5) {// 拍照成功
                presenter.onPhotoResult(false, intent);
            } else if (requestCode == 6) {// 相册选取
                presenter.onPhotoResult(true, intent);
            } else if (requestCode == 4) {
                //多图片选择
                List<String> pathList = Album.parseResult(intent);
                // Clearing here does not empty the grid: the presenter copies these elements into
                // its own lists with addAll, so the pictures it already shows are kept.
                if (multiBitmaps != null) {
                    multiBitmaps.clear();
                }
                if (multiFiles != null) {
                    multiFiles.clear();
                }
                // Each path is compressed by CameraResultUtils with a target of 200; on success,
                // its file and decoded bitmap are appended to the batch lists.
                for (int i = 0; i < pathList.size(); i++) {
                    File file = new File(pathList.get(i));
                    final int finalI = i;
                    new CameraResultUtils(this).compressPicSize(file, 200, new CameraResultUtils.OnSuccessListener() {
                        @Override
                        public void onSuccess(File fileAdd) {
                            multiFiles.add(fileAdd);
                            Bitmap bitmap = BitmapFactory.decodeFile(fileAdd.getPath());
                            multiBitmaps.add(bitmap);
                            // The batch is handed over when the callback for the last path runs,
                            // the one whose index is pathList.size() - 1. For example, with three
                            // paths, index 2 triggers the handover with what has been collected.
                            // An empty result starts no compression and adds nothing.
                            if (finalI == pathList.size() - 1) {
                                //成功添加所有
                                ((AddNoteActivityPre) presenter).onPhotoResultMulti(multiBitmaps, multiFiles);
                            }
                        }
                    });
                }
            }
        }
    }
}
