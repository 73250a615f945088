/*
 * Runs the fuel-task screen in one of two modes, chosen by the is_from_history extra in initView.
 * In history mode it asks the presenter for a record, and updateViewHistory fills read-only views
 * from it; rejected records get editable fields and a resubmit button wired to reConfirm. In
 * fill-in mode the user enters the amount, fee, payment type and card number and picks photos for
 * three fixed slots plus an additional-photo list. picFrom records which slot a camera or album
 * result belongs to, onActivityResult hands that result to the presenter, and takePicResult puts
 * the returned bitmap into its slot. confirmAddOil and reConfirm check the inputs and the
 * presenter's photo file lists before handing the values to the presenter. The views list and the
 * visibility arrays in initView switch the shared layout between the two modes.
 */
package net.sydevia.task.ui.oil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.TaskHistoryDetailBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.CommonCustomDialog;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.CameraUtil;
import net.sydevia.task.utils.MLog;
import net.sydevia.task.utils.TimeUtil;

/**
 * Description:添加加油
 */

public class AddOilActivity extends BaseActivity<AddOilActivityPresenter> {
    @BindView(R.id.topBar)
    FNTopBar mTopBar;
    @BindView(R.id.after_add_oil)
    EditText mAfterAddOil;
    @BindView(R.id.input_after_four)
    EditText mInputAfterFour;
    @BindView(R.id.before_add_oil_pic)
    ImageView mBeforeAddOilPic;
    @BindView(R.id.after_add_oil_pic)
    ImageView mAfterAddOilPic;
    @BindView(R.id.add_oil_bill_pic)
    ImageView mAddOilBillPic;
    @BindView(R.id.before_delete)
    ImageView mBeforeDelete;
    @BindView(R.id.after_delete)
    ImageView mAfterDelete;
    @BindView(R.id.bill_delete)
    ImageView mBillDelete;
    @BindView(R.id.confirm)
    TextView mConfirmAddOil;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.re_confirm)
    TextView mReConfirm;
    @BindView(R.id.pay_type)
    TextView mPayType;
    @BindView(R.id.pay_type_container)
    RelativeLayout mPayTypeContainer;
    @BindView(R.id.oil_fee)
    EditText mInputAddOilFee;
    @BindView(R.id.note)
    TextView mNote;
    @BindView(R.id.note_in)
    TextView mNoteIn;
    @BindView(R.id.note_out)
    TextView mNoteOut;
    @BindView(R.id.note_content_out)
    EditText mNoteContentOut;
    @BindView(R.id.add_pic_container)
    LinearLayout mAddPicContainer;
    @BindView(R.id.add_fee_note)
    TextView mAddFeeNote;
    @BindView(R.id.history_container)
    LinearLayout mHistoryContainer;
    @BindView(R.id.history_after_add_oil)
    TextView mHistoryAfterAddOil;
    @BindView(R.id.history_after_four)
    TextView mHistoryAfterFour;
    @BindView(R.id.history_iv_before)
    ImageView mHistoryIvBefore;
    @BindView(R.id.history_iv_after)
    ImageView mHistoryIvAfter;
    @BindView(R.id.history_iv_fee)
    ImageView mHistoryIvFee;
    @BindView(R.id.add_more_pic_container)
    RecyclerView mRecyclerView;
    @BindView(R.id.history_more_pic)
    RecyclerView mHistoryMorePic;
    @BindView(R.id.history_more_pic_change)
    RecyclerView mHistoryMorePic_change;
    @BindView(R.id.history_more_pic_gun)
    RecyclerView mHistoryMorePicGun;
    @BindView(R.id.history_time)
    TextView mHistoryTime;
    @BindView(R.id.bottom_container)
    LinearLayout mBottomContainer;
    @BindView(R.id.history_oil_fee)
    TextView mHistoryOilFee;
    @BindView(R.id.history_pay_type)
    TextView mHistoryPayType;
    @BindView(R.id.history_time_container)
    LinearLayout mHistoryTimeContainer;
    @BindView(R.id.history_finish_time_container)
    LinearLayout mHistoryFinishTimeContainer;
    @BindView(R.id.history_submit_time)
    TextView mHistorySubmitTime;
    @BindView(R.id.history_back_time)
    TextView mHistoryBackTime;
    @BindView(R.id.history_back_reason)
    TextView mHistoryBackReason;
    @BindView(R.id.history_back_reason_container)
    LinearLayout mHistoryBackReasonContainer;
    @BindView(R.id.history_back_time_container)
    LinearLayout mHistoryBackTimeContainer;
    @BindView(R.id.history_submit_time_container)
    LinearLayout mHistorySubmitTimeContainer;
    @BindView(R.id.task_id_container)
    RelativeLayout mTaskIdContainer;
    @BindView(R.id.tv_task_id)
    TextView mTvTaskId;
    @BindView(R.id.tv_task_name)
    TextView mTvTaskName;
    @BindView(R.id.rl_oil_number_container)
    RelativeLayout mRlOilNumberContainer;
    @BindView(R.id.tv_history_finish_time)
    TextView mTvHistoryFinishTime;
    @BindView(R.id.after_add_oil_left)
    TextView mAfterAddOilLeft;
    @BindView(R.id.rl_oil_station_container)
    RelativeLayout mRlOilStationContainer;
    @BindView(R.id.oil_number_line)
    View mOilNumberLine;
    @BindView(R.id.oil_station_line)
    View mOilStationLine;
    @BindView(R.id.tv_oil_station)
    TextView mTvOilStation;
    /**
     * Set to true whenever either photo viewer dialog is shown; no code in this class sets it back
     * to false.
     */
    private boolean mIsPayTypeDialogShow = false;
    /**
     * Slot for the next photo result: 1 is before fuelling, 2 is after, 3 is the bill, and 4 is
     * the additional-photo list. onActivityResult reads it to route camera and album results.
     */
    public int picFrom = 0;
    /**
     * When true, tapping the slot opens a preview instead of the chooser. takePicResult sets it
     * and the matching delete handler clears it.
     */
    private boolean beforeHasPic = false;
    private boolean afterHasPic = false;
    private boolean billHasPic = false;
    /**
     * Each slot list holds at most one bitmap, because takePicResult clears the list before
     * adding. The preview viewer shows only element 0.
     */
    private List<Bitmap> beforeBitmaps = new ArrayList<>();
    private List<Bitmap> afterBitmaps = new ArrayList<>();
    private List<Bitmap> billBitmaps = new ArrayList<>();
    /**
     * Buffers for one multi-select album pick. They are reset at the start of each pick, filled as
     * each compressed file arrives, and then passed to the presenter together.
     */
    private List<Bitmap> multiBitmaps = new ArrayList<>();
    private List<File> multiFiles = new ArrayList<>();
    private CommonCustomDialog showPayTypeDialog1;
    /**
     * Set on the first showPayType call; hidePayType dismisses only after that.
     */
    private boolean mIsPayTypeDialogShow1 = false;
    private boolean mIsFromHistory = false;
    private int task_id = 0;
    private int task_type = 0;
    private int car_id = 0;
    private String car_plate;
    /**
     * Fallback fuel amount. It stays "" in history mode, so the amount checks there depend on the
     * typed value alone; in fill-in mode it comes from the oil_num extra.
     */
    private String oilNum = "";
    private int oilBoxSize = 0;
    /**
     * Ticket image URLs collected by updateViewHistory and passed to the presenter's history photo
     * lists.
     */
    private List<String> mMorepicUrls = new ArrayList<>();
    /**
     * Stays null until updateViewHistory receives data. The history image taps and reConfirm test
     * it before reading.
     */
    private TaskHistoryDetailBean mHistoryBean;
    /**
     * Two separate viewer dialogs, each built once on first use: this one loads URLs with Glide
     * and showPayTypeDialogNew shows in-memory bitmaps.
     */
    private CommonCustomDialog showPayTypeDialog;
    private CommonCustomDialog showPayTypeDialogNew;
    private List<Bitmap> temp;
    /**
     * Views whose visibility is switched by mode. The order in which addView appends them must
     * match the positions in the status arrays passed to setVisible.
     */
    private List<View> views = new ArrayList<>();

    /**
     * Previews only the first before-fuelling image URL of the record, or shows a toast when there
     * is no record or the list is empty.
     */
    @OnClick(R.id.history_iv_before)
    void mHistoryIvBefore(View view) {
        List<String> urls = new ArrayList<>();
        if (mHistoryBean != null && mHistoryBean.getOil_pre_img() != null && mHistoryBean.getOil_pre_img().size() > 0) {
            urls.add(mHistoryBean.getOil_pre_img().get(0));
            showPayTypenew(urls);
        } else {
            MToast.makeText(this, "当前没有图片展示", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Same as the before-image tap, but for the first after-fuelling image URL.
     */
    @OnClick(R.id.history_iv_after)

    void mHistoryIvAfter(View view) {
        List<String> urls = new ArrayList<>();
        if (mHistoryBean != null && mHistoryBean.getOil_end_img() != null && mHistoryBean.getOil_end_img().size() > 0) {
            urls.add(mHistoryBean.getOil_end_img().get(0));
            showPayTypenew(urls);
        } else {
            MToast.makeText(this, "当前没有图片展示", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Builds the URL viewer on first use and reuses it afterwards. Both branches hide the
     * ViewPager, attach a new tap-to-dismiss listener and load only list element 0, so any further
     * URLs are never shown.
     */
    private void showPayTypenew(final List<String> list) {

        if (showPayTypeDialog == null) {
            showPayTypeDialog = new CommonCustomDialog.Builder(this)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)
                    .setMatchWidth(true)
                    .setHeightDp(550)
                    .build();

            // With the pager hidden, only the single PhotoView in the layout is visible.
            final ViewPager mVPPayType = showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
            mVPPayType.setVisibility(View.GONE);
            PhotoView photo_view = showPayTypeDialog.getView().findViewById(R.id.photo_view);
            // A single tap on the photo closes the viewer; the null and isShowing checks keep a
            // late tap from dismissing a closed dialog.
            photo_view.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    if (showPayTypeDialog != null && showPayTypeDialog.isShowing()) {
                        showPayTypeDialog.dismiss();
                    }
                }
            });
            // The callers already pass a non-empty list, so the toast here only covers a direct
            // call with no URLs.
            if (list != null && list.size() > 0) {
                Glide.with(this).load(list.get(0)).into(photo_view);
                showPayTypeDialog.show();
                mIsPayTypeDialogShow = true;
            } else {
                MToast.makeText(this, "当前没有图片展示", Toast.LENGTH_SHORT).show();
            }
        } else {
            final ViewPager mVPPayType = showPayTypeDialog.getView().findViewById(R.id.scan_photo_viewPager);
            mVPPayType.setVisibility(View.GONE);

            PhotoView photo_view = showPayTypeDialog.getView().findViewById(R.id.photo_view);
            photo_view.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    if (showPayTypeDialog != null && showPayTypeDialog.isShowing()) {
                        showPayTypeDialog.dismiss();
                    }
                }
            });
            if (list != null && list.size() > 0) {
                Glide.with(this).load(list.get(0)).into(photo_view);
                showPayTypeDialog.show();
                mIsPayTypeDialogShow = true;
            } else {
                MToast.makeText(this, "当前没有图片展示", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Bitmap version of showPayTypenew, used for local slot photos. It uses a separate dialog, so
     * a URL preview and a bitmap preview never share one PhotoView.
     */
    private void showPayTypenewBitmap(final List<Bitmap> list) {

        if (showPayTypeDialogNew == null) {
            showPayTypeDialogNew = new CommonCustomDialog.Builder(this)
                    .setView(R.layout.scan_photo_viewpager)
                    .setLightLev(0.6f)
                    .setMatchWidth(true)
                    .setHeightDp(550)
                    .build();

            final ViewPager mVPPayType = showPayTypeDialogNew.getView().findViewById(R.id.scan_photo_viewPager);
            mVPPayType.setVisibility(View.GONE);
            PhotoView photo_view = showPayTypeDialogNew.getView().findViewById(R.id.photo_view);
            photo_view.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    if (showPayTypeDialogNew != null && showPayTypeDialogNew.isShowing()) {
                        showPayTypeDialogNew.dismiss();
                    }
                }
            });
            if (list != null && list.size() > 0) {
                // The slot lists hold one bitmap, so element 0 is the current photo for that slot.
                photo_view.setImageBitmap(list.get(0));
                showPayTypeDialogNew.show();
                mIsPayTypeDialogShow = true;
            } else {
                MToast.makeText(this, "当前没有图片展示", Toast.LENGTH_SHORT).show();
            }
        } else {
            final ViewPager mVPPayType = showPayTypeDialogNew.getView().findViewById(R.id.scan_photo_viewPager);
            mVPPayType.setVisibility(View.GONE);

            PhotoView photo_view = showPayTypeDialogNew.getView().findViewById(R.id.photo_view);
            photo_view.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    if (showPayTypeDialogNew != null && showPayTypeDialogNew.isShowing()) {
                        showPayTypeDialogNew.dismiss();
                    }
                }
            });
            if (list != null && list.size() > 0) {
                photo_view.setImageBitmap(list.get(0));
                showPayTypeDialogNew.show();
                mIsPayTypeDialogShow = true;
            } else {
                MToast.makeText(this, "当前没有图片展示", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Type 2 skips the additional-photo requirement in confirmAddOil, and the type is also passed
     * through to sendRequest.
     */
    @OnClick(R.id.cancel)
    void cancel(View view) {
        confirmAddOil(2);
    }

    /**
     * Type 1 requires at least one additional photo file before sending.
     */
    @OnClick(R.id.confirm)
    void confirm(View view) {
        confirmAddOil(1);
    }

    /**
     * Resubmits a rejected record. Each blank field falls back to the history value, and the
     * result goes to presenter.reConfirm; car_id and the three slot photos are not part of this
     * request.
     */
    @OnClick(R.id.re_confirm)
    void reConfirm(View view) {
        /*
           加油任务重新提交：
           界面上为空的项使用历史记录中的数据，其余取界面上的数据
         */
        String note_out, feeNum, payType, Oil_cardno;
        int payCashOrCard = 0;

        // Without a record there is nothing to fall back on, so the else branch takes every value
        // straight from the screen.
        if (mHistoryBean != null) {
            if (TextUtils.isEmpty(mNoteContentOut.getText().toString().trim())) {
                note_out = mHistoryBean.getOil_memo();
            } else {
                note_out = mNoteContentOut.getText().toString().trim();
            }
            // Concatenating onto "" turns the history amount into its string form; the same
            // happens for the pay channel.
            if (TextUtils.isEmpty(mInputAddOilFee.getText().toString().trim())) {
                feeNum = "";
                feeNum = feeNum + mHistoryBean.getOil_amount();
            } else {
                feeNum = mInputAddOilFee.getText().toString().trim();
            }
            if (TextUtils.isEmpty(mPayType.getText().toString().trim())) {
                payType = "";
                payType = payType + mHistoryBean.getOil_pay_channel();
            } else {
                payType = mPayType.getText().toString().trim();
            }

            if (TextUtils.isEmpty(mInputAfterFour.getText().toString().trim())) {
                Oil_cardno = mHistoryBean.getOil_cardno() == null ? "" : mHistoryBean.getOil_cardno();
            } else {
                Oil_cardno = mInputAfterFour.getText().toString().trim();
            }
        } else {
            note_out = mNoteContentOut.getText().toString().trim();
            feeNum = mInputAddOilFee.getText().toString().trim();
            payType = mPayType.getText().toString().trim();
            Oil_cardno = mInputAfterFour.getText().toString().trim();
        }
        // Only the exact text 现金 gives 0; any other non-empty text gives 1.
        payCashOrCard = !payType.equals("现金") ? 1 : 0;

        presenter.getmFromAddMoreBitmaps();
        // Resubmitting requires at least one additional photo file; the three slot photos are not
        // checked here.
        List<File> addMorePicFiles = presenter.getmFromAddMoreFiles();

        // oilNum is always "" in history mode, so this check fails only when no fee is typed and
        // the record has none to fall back on.
        if (TextUtils.isEmpty(feeNum) && TextUtils.isEmpty(oilNum)) {
            MToast.makeText(this, "请完善加油后油量信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(payType)) {
            MToast.makeText(this, "请完善付款方式信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // A card number is required only when the payment text is exactly 油卡.
        if (payType.equals("油卡") && TextUtils.isEmpty(Oil_cardno)) {
            MToast.makeText(this, "请完善油卡信息", Toast.LENGTH_SHORT).show();
            return;
        }

        //附加凭证   附加拍照
        if (addMorePicFiles.size() <= 0) {
            MToast.makeText(this, "请完善加油凭证、小票照片信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // The fee and the 0/1 payment flag are sent as strings, unlike sendRequest, which takes
        // floats and ints.
        presenter.reConfirm(
                task_id,
                task_type,
                note_out,
                feeNum,
                payCashOrCard + "",
                Oil_cardno
        );
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: fuel amount, fee,
     * payment type, before photo, after photo, and then additional photos for type 1. The bill
     * photo list is only checked for null, so an empty bill list still passes.
     */
    private void confirmAddOil(int type) {
        String afterNum = mAfterAddOil.getText().toString().trim();
        String payFee = mInputAddOilFee.getText().toString().trim();
        String payType = mPayType.getText().toString().trim();
        String Oil_cardno = mInputAfterFour.getText().toString().trim();
        String note = mNoteContentOut.getText().toString().trim();


        //  oil_pre     oil_end    oil_ticket
        presenter.getmFromBeforeBitmaps();
        // Only the file lists read below decide whether a photo slot is filled; the returned
        // bitmaps are not kept.
        presenter.getmFromAfterBitmaps();
        presenter.getmFromFeeBitmaps();

        List<File> beforeFiles = presenter.getmFromBeforeFiles();
        List<File> afterFiles = presenter.getmFromAfterFiles();
        List<File> feeFiles = presenter.getmThirdFiles();

        List<File> addMorePicFiles = presenter.getmFromAddMoreFiles();

        // A null list ends the submit silently, with only a log entry and no toast.
        if (beforeFiles == null || afterFiles == null || feeFiles == null) {
            MLog.w(TAG, "beforeBitmaps or afterBitmap or feeBitmaps is null");
            return;
        }
        // Bundle.getString returns "0" when the oil_num extra is absent, so in fill-in mode this
        // fails only when the extra is an empty string and the field is blank.
        if (TextUtils.isEmpty(afterNum) && TextUtils.isEmpty(oilNum)) {
            MToast.makeText(this, "请完善加油后油量信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(payFee)) {
            MToast.makeText(this, "请完善加油总价信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(payType)) {
            MToast.makeText(this, "请完善付款方式信息", Toast.LENGTH_SHORT).show();
            return;
        }


        // Slot files come from the presenter, so a photo the user deleted (clearFile) counts as
        // missing here.
        if (beforeFiles.size() <= 0) {
            MToast.makeText(this, "请完善加油前照片信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (afterFiles.size() <= 0) {
            MToast.makeText(this, "请完善加油后照片信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (type == 1) {
            if (addMorePicFiles.size() <= 0) {
                MToast.makeText(this, "请完善附加照片信息", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // A typed amount wins; otherwise the oil_num extra is used. For example, an empty field
        // with oil_num "35" sends 35.0, and a field of "40.5" sends 40.5. Text that is not a
        // number, in the amount or in payFee, shows a toast and sends nothing.
        float oilWeight = 0;
        float fee;
        try {
            if (!TextUtils.isEmpty(afterNum)) {
                oilWeight += Float.parseFloat(afterNum);
            } else {
                oilWeight += Float.parseFloat(oilNum);
            }
        } catch (NumberFormatException e) {
            MToast.makeText(this, "请完善加油后油量信息", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            fee = Float.parseFloat(payFee);
        } catch (NumberFormatException e) {
            MToast.makeText(this, "请完善加油总价信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // Same rule as in reConfirm: the text 现金 maps to 0 and anything else maps to 1.
        int payCashOrCard = !payType.equals("现金") ? 1 : 0;
        // car_id is sent only from this path; in history mode it stays 0 because initView never
        // reads it there.
        presenter.sendRequest(
                task_id,
                task_type,
                car_id,
                oilWeight,
                fee,
                payCashOrCard,
                Oil_cardno,
                note, type);
    }

    /**
     * picFrom is set after the chooser opens, but before any result can arrive in
     * onActivityResult, so the result is routed to slot 1.
     */
    @OnClick(R.id.before_add_oil_pic)
    void onBeforeAddOilPic(View view) {
        if (beforeHasPic) {
            showPayTypenewBitmap(beforeBitmaps);
        } else {
            // The file name tells the chooser which file to use for this slot, and each slot uses
            // a different name.
            showChooseDialog("before_add_oil.jpg");
            picFrom = 1;
        }
    }

    @OnClick(R.id.after_add_oil_pic)
    void onAfterAddOilPic(View view) {

        if (afterHasPic) {
            showPayTypenewBitmap(afterBitmaps);
        } else {
            showChooseDialog("after_add_oil.jpg");
            picFrom = 2;
        }
    }

    @OnClick(R.id.add_oil_bill_pic)
    void onAddOilBillPic(View view) {
        if (billHasPic) {
            showPayTypenewBitmap(billBitmaps);
        } else {
            showChooseDialog("fee_add_oil.jpg");
            picFrom = 3;
        }
    }

    /**
     * Restores the placeholder image and drops the presenter's file for slot 1. beforeBitmaps
     * keeps the old bitmap, but with beforeHasPic false it is not previewed, and the next photo
     * replaces it.
     */
    @OnClick(R.id.before_delete)
    void onBeforeDelete(View view) {
        mBeforeAddOilPic.setImageResource(R.mipmap.add_oil_before_new);
        presenter.clearFile(1);
        view.setVisibility(View.GONE);
        beforeHasPic = false;
    }

    @OnClick(R.id.after_delete)
    void onAfterDelete(View view) {
        mAfterAddOilPic.setImageResource(R.mipmap.add_oil_after_new);
        presenter.clearFile(2);
        view.setVisibility(View.GONE);
        afterHasPic = false;
    }

    @OnClick(R.id.bill_delete)
    void onBillDelete(View view) {
        mAddOilBillPic.setImageResource(R.mipmap.add_oil_bill);
        presenter.clearFile(3);
        view.setVisibility(View.GONE);
        billHasPic = false;
    }

    /**
     * The 5 passed here is the same number that onActivityResult treats as a camera result.
     */
    private void showChooseDialog(String fileName) {
        CommonCustomDialog dialog = CameraUtil.showChooseDialog(this,
                5,
                fileName);
        // A dialog returned by CameraUtil may already be showing; the check avoids calling show on
        // it again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Places a decoded bitmap into a slot by type: 1 to 3 update the image, show the delete
     * button, set the has-photo flag and replace the slot list. Type 4 goes to the presenter's
     * additional-photo list, and other values are ignored.
     */
    public void takePicResult(Bitmap bitmap, int type) {
        switch (type) {
            case 1:
                mBeforeAddOilPic.setImageBitmap(bitmap);
                mBeforeDelete.setVisibility(View.VISIBLE);
                beforeHasPic = true;
                if (beforeBitmaps != null) {
                    beforeBitmaps.clear();
                }
                beforeBitmaps.add(bitmap);
                break;
            case 2:
                mAfterAddOilPic.setImageBitmap(bitmap);
                mAfterDelete.setVisibility(View.VISIBLE);
                afterHasPic = true;
                if (afterBitmaps != null) {
                    afterBitmaps.clear();
                }
                afterBitmaps.add(bitmap);
                break;
            case 3:
                mAddOilBillPic.setImageBitmap(bitmap);
                mBillDelete.setVisibility(View.VISIBLE);
                billHasPic = true;
                if (billBitmaps != null) {
                    billBitmaps.clear();
                }
                billBitmaps.add(bitmap);
                break;
            // Additional photos are kept by the presenter, not in this activity's lists.
            case 4:
                presenter.refreshAddMorePic(bitmap);
                break;
        }
    }

    @OnClick(R.id.pay_type)
    void onPayType(View view) {
        showPayType();
    }


    /**
     * Routes a finished camera or album request to the slot stored in picFrom. The boolean passed
     * to onPhotoResult is false for camera results and true for album results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed request leaves the slot unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 5 is a camera result and 6 an album result; request code 4 is handled only
        // for slot 4.
        switch (picFrom) {
            case 1:
                if (requestCode == 5) {
                    // 拍照返回结果
                    presenter.onPhotoResult(false, data, 1);
                } else if (requestCode == 6) {
                    // 从相册选择返回结果
                    presenter.onPhotoResult(true, data, 1);
                }
                break;
            case 2:
                if (requestCode == 5) {
                    // 拍照返回结果
                    presenter.onPhotoResult(false, data, 2);
                } else if (requestCode == 6) {
                    // 从相册选择返回结果
                    presenter.onPhotoResult(true, data, 2);
                }
                break;
            case 3:
                if (requestCode == 5) {
                    // 拍照返回结果
                    presenter.onPhotoResult(false, data, 3);
                } else if (requestCode == 6) {
                    // 从相册选择返回结果
                    presenter.onPhotoResult(true, data, 3);
                }
                break;
            case 4:
                if (requestCode == 5) {
                    // 拍照返回结果
                    presenter.onPhotoResult(false, data, 4);
                } else if (requestCode == 6) {
                    // 从相册选择返回结果
                    presenter.onPhotoResult(true, data, 4);
                } else if (requestCode == 4) {
                    // 获取多张图片，逐张压缩，最后一张回调时统一交给presenter
                    List<String> resultPathList = Album.parseResult(data);
                    // Clears the previous pick so the handoff below contains only this pick's
                    // photos.
                    if (multiBitmaps != null) {
                        multiBitmaps.clear();
                    }
                    if (multiFiles != null) {
                        multiFiles.clear();
                    }
                    // Each selected path is compressed on its own, and every success callback
                    // appends its file and decoded bitmap in the order the callbacks run.
                    for (int i = 0; i < resultPathList.size(); i++) {
                        File file = new File(resultPathList.get(i));
                        int finalI = i;
                        new CameraResultUtils(this).compressPicSize(file,
                                200,
                                new CameraResultUtils.OnSuccessListener() {
                                    @Override
                                    public void onSuccess(File data) {
                                        // These lists are the same objects passed to
                                        // onPhotoResultMulti, so later additions also appear in
                                        // the presenter's copy of the reference.
                                        multiFiles.add(data);
                                        Bitmap bitmap = BitmapFactory.decodeFile(data.getPath());
                                        multiBitmaps.add(bitmap);

                                        // The handoff fires in the callback for the last index;
                                        // with three paths it happens when the callback for index
                                        // 2 runs.
                                        if (finalI == resultPathList.size() - 1) {
                                            presenter.onPhotoResultMulti(multiBitmaps, multiFiles);
                                        }
                                    }
                                });


                    }

                }
                break;
        }
    }

    /**
     * Builds the bottom payment chooser once and reuses it. Each option closes the sheet and
     * writes its string resource into mPayType, which the submit paths later compare as text.
     */
    private void showPayType() {
        if (showPayTypeDialog1 == null) {
            showPayTypeDialog1 = new CommonCustomDialog.Builder(this)
                    .setView(R.layout.pay_type_dialog)
                    .setGravity(Gravity.BOTTOM)
                    .setMatchWidth(true)
                    .setLightLev(0.6f)
                    .setStyle(R.style.dialogAnimCommon)
                    .addViewClickListener(R.id.pay_cash, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hidePayType();
                            mPayType.setText(R.string.cash);
                        }
                    })
                    .addViewClickListener(R.id.pay_card, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hidePayType();
                            mPayType.setText(R.string.card);
                        }
                    })
                    .build();
        }
        showPayTypeDialog1.show();
        mIsPayTypeDialogShow1 = true;
    }

    /**
     * Skips dismiss until the sheet has been built and shown once.
     */
    private void hidePayType() {
        if (showPayTypeDialog1 != null && mIsPayTypeDialogShow1) {
            showPayTypeDialog1.dismiss();
        }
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

    @Override
    public void updataUI(int what, String msg, Object obj) {

    }

    /**
     * ButterKnife must bind before the presenter and the additional-photo list are set up, because
     * both use the bound views. Missing extras show a toast and leave the layout as inflated.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.add_oil_task);
        ButterKnife.bind(this);
        presenter = new AddOilActivityPresenter(this, ui, this);
        //初始化 多张 递归view
        presenter.initAddMorePic(mRecyclerView);
        // Without extras there is no task id or mode, so the screen stops setting up here.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            MToast.makeText(this, "获取数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (bundle != null) {
            mIsFromHistory = bundle.getBoolean("is_from_history");
        }
        if (mIsFromHistory) {
            task_id = bundle.getInt("task_id", 0);
            task_type = bundle.getInt("task_type", 0);
            car_plate = bundle.getString("car_plate", "");
            mTopBar.initBarRight(this, "加油记录(" + car_plate + ")", R.mipmap.back);
            // addView only appends, so the list must be empty first; a doubled list would make
            // setVisible read past the 15-entry status array.
            if (views.size() > 0) {
                views.clear();
            }

            // The status values are View.VISIBLE (0) and View.GONE (8), indexed like addView. Here
            // index 0, the bottom bar, stays visible, the input at index 1 is hidden, and the
            // history text at index 2 is shown.
            addView(views);
            //历史记录：显示加油结果页面
            setVisible(views, new int[]{0, 8, 0, 8, 0, 8, 0, 8, 0, 8, 8, 0, 8, 8, 8});

            mAfterAddOilLeft.setText("加油后油量L");
            // The record is only requested here; the screen fills in when updateViewHistory is
            // given a TaskHistoryDetailBean.
            presenter.sendRequestHistory(task_type, task_id);
        } else {
            task_id = bundle.getInt("task_id", 0);
            car_id = bundle.getInt("car_id", 0);
            task_type = bundle.getInt("task_type", 0);
            // Defaults to "0" when absent. It is shown as the amount hint and used as the amount
            // when the field is left blank.
            oilNum = bundle.getString("oil_num", "0");
            oilBoxSize = bundle.getInt("oil_box_size", 0);
            // No spans are added, so the hint shows the plain oil_num text.
            SpannableString ss = new SpannableString(oilNum);

            mAfterAddOilLeft.setText("加油后油量L" + "(油箱容积" + oilBoxSize + "L)");
            mAfterAddOil.setHint(ss);
            mTopBar.initBarRightText(this, "加油任务", R.mipmap.back, "规则", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 规则 点击事件
                }
            });
            if (views.size() > 0) {
                views.clear();
            }
            // The fill-in array mostly reverses the history one: inputs, photo areas and note
            // fields are shown, history texts are hidden, and the bottom bar stays visible in both
            // modes.
            addView(views);
            //显示加油填写页面
            setVisible(views, new int[]{0, 0, 8, 0, 8, 0, 8, 0, 8, 0, 0, 8, 0, 0, 0});
        }

    }

    /**
     * Ignores null. It fills the read-only history views, then switches to editable resubmit mode
     * when either the verify status or the fuel status is 2, and otherwise hides every action
     * button.
     */
    public void updateViewHistory(TaskHistoryDetailBean mData) {
        if (mData != null) {
            mHistoryBean = mData;
            mHistoryAfterAddOil.setText(mHistoryBean.getOil_num() + "");
            mHistoryOilFee.setText(mHistoryBean.getOil_amount() + "元");
            // A pay channel of 0 selects the cash layout, which hides the fuel quantity and
            // station rows; any other value shows them and the station name.
            mHistoryPayType.setText(StringHelper.getPayChennal(mHistoryBean.getOil_pay_channel()));

            /*油卡：显示加油数量，加油站名*/
            if (mHistoryBean.getOil_pay_channel() == 0) {
                showCashContent();
            } else {
                showOilCardContent();
                mTvOilStation.setText(mHistoryBean.getGas_station());
            }
            mHistoryAfterFour.setText(mHistoryBean.getOil_cardno() + "");
            mNote.setText(mHistoryBean.getOil_memo());


            if (mHistoryBean.getOil_pre_img() != null && mHistoryBean.getOil_pre_img().size() >= 1) {
                Glide.with(this).load(mHistoryBean.getOil_pre_img().get(0)).into(mHistoryIvBefore);
            }

            if (mHistoryBean != null && mHistoryBean.getOil_end_img() != null && mHistoryBean.getOil_end_img().size() >= 1) {
                Glide.with(this).load(mHistoryBean.getOil_end_img().get(0)).into(mHistoryIvAfter);
            }
            if (mHistoryBean != null && mHistoryBean.getOil_ticket_img() != null && mHistoryBean.getOil_ticket_img().size() >= 1) {
                Glide.with(this).load(mHistoryBean.getOil_ticket_img().get(0)).into(mHistoryIvFee);
            }
            // Every ticket URL goes into mMorepicUrls, including the first one, which is also
            // shown in mHistoryIvFee. The list is not cleared here.
            for (int i = 0; mHistoryBean.getOil_ticket_img() != null && i < mHistoryBean.getOil_ticket_img().size(); i++) {
                mMorepicUrls.add(mHistoryBean.getOil_ticket_img().get(i));
            }
            mHistoryTime.setText(TimeUtil.timeFormat(mHistoryBean.getStart_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));

            mTvHistoryFinishTime.setText(TimeUtil.timeFormat(mHistoryBean.getEnd_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));

            // A verify status of 2 shows the rejection time and reason rows; any other value hides
            // them.
            if (mHistoryBean.getVerify_status() == 2) {
                mHistoryBackTimeContainer.setVisibility(View.VISIBLE);
                mHistoryBackReasonContainer.setVisibility(View.VISIBLE);
                mHistoryBackTime.setText(TimeUtil.timeFormat(mHistoryBean.getVerify_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));
                mHistoryBackReason.setText(mHistoryBean.getVerify_memo());
            } else {
                mHistoryBackTimeContainer.setVisibility(View.GONE);
                mHistoryBackReasonContainer.setVisibility(View.GONE);
            }
            mHistorySubmitTimeContainer.setVisibility(View.VISIBLE);
            mHistorySubmitTime.setText(TimeUtil.timeFormat(mHistoryBean.getSubmit_time(), TimeUtil.yyyy_MM_dd_HH_mm_ss));

            //状态为2时可编辑并重新提交
            if (mHistoryBean.getVerify_status() == 2 || mHistoryBean.getOil_status() == 2) {

                // The fee and note get history values as hints, not text, so leaving them blank
                // makes reConfirm fall back to those values. The card number is set as text in a
                // disabled input, and the payment text is filled in a non-clickable view, so both
                // keep their history values.
                mHistoryOilFee.setVisibility(View.GONE);
                mInputAddOilFee.setVisibility(View.VISIBLE);
                mInputAddOilFee.setHint(mHistoryBean.getOil_amount() + "");
                mHistoryPayType.setVisibility(View.GONE);
                mPayType.setVisibility(View.VISIBLE);
                mPayType.setText(StringHelper.getPayChennal(mHistoryBean.getOil_pay_channel()));
                mHistoryAfterFour.setVisibility(View.GONE);
                mInputAfterFour.setVisibility(View.VISIBLE);
                mInputAfterFour.setText(mHistoryBean.getOil_cardno());

                mNote.setVisibility(View.GONE);
                mNoteIn.setVisibility(View.GONE);
                mNoteOut.setVisibility(View.VISIBLE);
                mNoteContentOut.setVisibility(View.VISIBLE);
                mNoteContentOut.setVisibility(View.VISIBLE);
                mNoteContentOut.setHint(mHistoryBean.getOil_memo());
                mCancel.setVisibility(View.GONE);
                mConfirmAddOil.setVisibility(View.GONE);
                mReConfirm.setVisibility(View.VISIBLE);

                // The oil status is passed along so the presenter can set up the editable photo
                // lists for this state.
                presenter.initAddMorePicHistory(mHistoryMorePic, mMorepicUrls, mHistoryMorePic_change, mHistoryBean.getOil_status());
                presenter.initAddMorePicGun(mHistoryMorePicGun, mHistoryBean.getOil_gun_license_plate_img());


                mPayType.setClickable(false);
                mInputAfterFour.setEnabled(false);
            } else {

                // Records that are not rejected only display photos: no submit buttons and no
                // editable photo list.
                mCancel.setVisibility(View.GONE);
                mConfirmAddOil.setVisibility(View.GONE);
                mReConfirm.setVisibility(View.GONE);
                mHistoryMorePic.setVisibility(View.VISIBLE);
                mHistoryMorePic_change.setVisibility(View.GONE);
                presenter.initAddMorePicHistoryNormal(mHistoryMorePic, mMorepicUrls);
                presenter.initAddMorePicGun(mHistoryMorePicGun, mHistoryBean.getOil_gun_license_plate_img());
            }

            // Shown in both branches: the source task id and the task type name resolved by
            // StringHelper.
            mTaskIdContainer.setVisibility(View.VISIBLE);
            mTvTaskId.setText(mHistoryBean.getFrom_task_id() + "");
            mTvTaskName.setText(StringHelper.getReasonType(mHistoryBean.getFrom_task_type()));
        }
    }

    /*现金：隐藏加油数量，加油站名*/
    private void showCashContent() {
        mRlOilNumberContainer.setVisibility(View.GONE);
        mRlOilStationContainer.setVisibility(View.GONE);
        mOilNumberLine.setVisibility(View.GONE);
        mOilStationLine.setVisibility(View.GONE);
    }

    /*油卡：显示加油数量，加油站名*/
    private void showOilCardContent() {
        mRlOilNumberContainer.setVisibility(View.VISIBLE);
        mRlOilStationContainer.setVisibility(View.VISIBLE);
        mOilNumberLine.setVisibility(View.VISIBLE);
        mOilStationLine.setVisibility(View.VISIBLE);
    }

    /**
     * 收集所有view,然后调用setVisible()工具方法对view进行隐藏或者是显示
     */
    private void addView(List<View> views) {
        // Positions 0 to 14 define the meaning of each entry in the status arrays, so adding or
        // reordering a view here means editing both arrays in initView.
        views.add(mBottomContainer);

        views.add(mAfterAddOil);
        views.add(mHistoryAfterAddOil);

        views.add(mInputAddOilFee);
        views.add(mHistoryOilFee);

        views.add(mPayType);
        views.add(mHistoryPayType);

        views.add(mInputAfterFour);
        views.add(mHistoryAfterFour);

        views.add(mAddPicContainer);
        views.add(mRecyclerView);
        views.add(mHistoryContainer);
        views.add(mNoteOut);
        views.add(mNoteContentOut);
        views.add(mAddFeeNote);
    }

    /**
     * 循环views中view并且设置按照状态数组来设置view显隐
     *
     * @param views  集合中所有view
     * @param status 对应状态集合
     */
    private void setVisible(List<View> views, int[] status) {
        // Null entries are skipped and a visibility is set only when it differs. status needs at
        // least views.size() entries, or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) != null) {
                if (views.get(i).getVisibility() != status[i]) {
                    views.get(i).setVisibility(status[i]);
                }
            }
        }
    }

}
