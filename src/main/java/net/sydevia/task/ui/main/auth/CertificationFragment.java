/*
 * Drives one page of identity verification, showing either the ID-card form or the driving-licence
 * form depending on the "id_license" argument. Tapping a picture slot records which side is being
 * shot and asks the presenter to start capture. Results come back over EventBus, either as a 2001
 * bundle with card image bytes or as an IdentityEvent, and end in setPicInfo. canCommit is a
 * two-bit mask of missing photos; together with the text fields it decides whether the commit
 * button is enabled. Commit hands the inputs to CertificationPre, and a successful ID-card commit
 * broadcasts a "success" event that the host activity and dealMsg listen for.
 */
package net.sydevia.task.ui.main.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.megvii.demo.utils.Configuration;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.sydevia.task.R;
import net.sydevia.task.data.IDCardBean;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.base.BaseFragment;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.file.storage.StorageManager;
import net.sydevia.task.utils.EventBusTools;
import net.sydevia.task.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CertificationFragment extends BaseFragment<CertificationPre> implements View.OnClickListener, TextWatcher {

    private ImageView imageOne;
    private ImageView imageTwo;
    private EditText inputNumber;
    private TextView commit;
    private EditText inputID;
    private EditText inputName;
    private EditText et_zhifubao;
    private TextView recommendOne;
    private TextView recommendTwo;
    private LinearLayout showNumber;
    private LinearLayout showIDCard;

    /**
     * True for the ID-card page and false for the licence page. It is read from the arguments in
     * initView, and CertificationPre also reads it to choose the capture path.
     */
    public boolean isIDCard = false;

    /**
     * Index 0 holds the front picture and index 1 the back one; the whole array is passed to
     * commitLicense.
     */
    private Bitmap[] bitmaps = new Bitmap[2];

    /**
     * Set by the tapped picture slot before capture starts and read again when the result arrives,
     * so it decides whether a result lands in slot one or slot two.
     */
    private boolean isFront = true;

    /**
     * Bit 0x01 means the front photo is still missing and bit 0x10 the back one, so the mask
     * starts with both set. Each picture masks its own bit off: 0x11 & 0x10 = 0x10 after the
     * front, then 0x10 & 0x01 = 0x00 after the back. Only at zero do the text fields decide the
     * button.
     */
    public int canCommit = 0x11;

    /**
     * Licence commit is refused until this becomes true, which happens in dealMsg when a "success"
     * tag arrives.
     */
    private boolean isCommitIDCard = false;

    @Override
    public View initView() {
        View view = setContentView(R.layout.fragment_certification);
        // Registered here and unregistered in onDestroy; the dealMsg and dealOnActivityResult
        // subscribers only run in between.
        EventBusTools.register(this);
        Bundle bundle = getArguments();
        presenter = new CertificationPre(getActivity(), ui, this);
        // getBoolean yields false when the key is absent, which selects the licence layout.
        isIDCard = bundle.getBoolean("id_license");
        imageOne = (ImageView) view.findViewById(R.id.iv_pic_one);
        imageTwo = (ImageView) view.findViewById(R.id.iv_pic_two);
        inputNumber = (EditText) view.findViewById(R.id.et_number);
        inputID = (EditText) view.findViewById(R.id.et_id);
        inputName = (EditText) view.findViewById(R.id.et_name);
        et_zhifubao = (EditText) view.findViewById(R.id.et_zhifubao);
        commit = (TextView) view.findViewById(R.id.tv_commit);
        recommendOne = (TextView) view.findViewById(R.id.tv_recommend_one);
        recommendTwo = (TextView) view.findViewById(R.id.tv_recommend_two);
        showNumber = (LinearLayout) view.findViewById(R.id.ll_show_number);
        showIDCard = (LinearLayout) view.findViewById(R.id.ll_show_id);

        init();

        return view;
    }

    private void init() {
        commit.setOnClickListener(this);
        imageOne.setOnClickListener(this);
        imageTwo.setOnClickListener(this);
        // Exactly one of the two field groups is visible, chosen by isIDCard.
        showNumber.setVisibility(isIDCard ? View.GONE : View.VISIBLE);
        showIDCard.setVisibility(isIDCard ? View.VISIBLE : View.GONE);
        commit.setText(isIDCard ? "提交审核" : "提交并进行人脸识别");
        recommendOne.setText(isIDCard ? "拍摄身份证首页" : "拍摄驾驶证首页");
        recommendTwo.setText(isIDCard ? "拍摄身份证副页" : "拍摄驾驶证副页");
        // Starts disabled; changeCommitStatus is the only path in this class that can enable it.
        commit.setEnabled(false);
        initTextWatch();
        // In ID mode the capture library's vertical flag is set to false before any card shot.
        if (isIDCard) {
            Configuration.setIsVertical(mContext,false);
        }
    }

    private void initIDCard(Bundle bundle) {
        // The card capture result carries the image as encoded bytes under "idcardimg_bitmap". A
        // missing array leaves the slots unchanged, and a decode that yields null is ignored by
        // setPicInfo.
        byte[] datas = bundle.getByteArray("idcardimg_bitmap");
        if (datas != null)
            setPicInfo(BitmapFactory.decodeByteArray(datas, 0, datas.length));
    }

    /**
     * @param bitmap show picture
     */
    public void setPicInfo(Bitmap bitmap) {
        // A null bitmap changes neither slot nor mask, yet the button state is still re-evaluated
        // at the end.
        if (isFront) {
            if (bitmap != null) {
                // Clears the front bit while keeping the back bit. Type 0 in the save call below
                // pairs with this bit.
                canCommit &= 0x10;
                imageOne.setImageBitmap(bitmap);
                saveBitmapFile(bitmap, "id_pic_0.jpg", 0);//将bitmap保存为文件
                recommendOne.setVisibility(View.GONE);
                bitmaps[0] = bitmap;
            }

        } else if (bitmap != null) {
            // Clears the back bit while keeping the front bit, so the order of the two shots does
            // not matter.
            canCommit &= 0x01;
            imageTwo.setImageBitmap(bitmap);
            saveBitmapFile(bitmap, "id_pic_1.jpg", 1);//将bitmap保存为文件
            recommendTwo.setVisibility(View.GONE);
            bitmaps[1] = bitmap;
        }
        changeCommitStatus();
    }

    /**
     * 将bitmap保存为文件
     *
     * @param bitmap
     * @param fileName
     */
    public void saveBitmapFile(Bitmap bitmap, String fileName, int type) {
        // Written as JPEG at quality 100. The presenter only records the file here, and the upload
        // happens later when commit is pressed. If opening the stream throws, nothing is recorded,
        // the exception is printed and an ID-card photo counts as missing again.
        File file = StorageManager.getInstance().createDCIMFile(fileName);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);//将bitmap保存为文件
            presenter.saveIdPhotoFile(type, file);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (isIDCard) {
                // Puts back the bit the caller just cleared: type 0 maps to 0x01 and type 1 to
                // 0x10. This is done only in ID mode; in licence mode the mask stays cleared.
                canCommit |= (type == 0 ? 0x01 : 0x10);
            }
        }
    }

    /**
     * Only these three inputs are watched; the Alipay field is checked only when commit is
     * pressed.
     */
    private void initTextWatch() {
        inputID.addTextChangedListener(this);
        inputName.addTextChangedListener(this);
        inputNumber.addTextChangedListener(this);
    }


    @Override
    public void clickView(View view) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pic_one:
                // isFront must be set before takePhoto, because the result is routed by it when it
                // comes back.
                isFront = true;
                // 1 and 2 become the card side in ID mode, or part of the file name
                // "license_pic_N.jpg" in licence mode.
                presenter.takePhoto(1);
                break;
            case R.id.iv_pic_two:
                isFront = false;
                presenter.takePhoto(2);
                break;

            case R.id.tv_commit:
                if (isIDCard) {
                    // The Alipay account must be non-blank and pass Utils.isEmail before anything
                    // is sent.
                    if (TextUtils.isEmpty(et_zhifubao.getText().toString().trim())) {
                        MToast.makeText(mContext, "请完善支付宝账号信息", 0).show();
                        return;
                    }
                    if (!Utils.isEmail(et_zhifubao.getText().toString().trim())) {
                        MToast.makeText(mContext, "请输入正确的支付宝邮箱账号", 0).show();
                        return;
                    }
                    // The ID commit and the account update are separate requests sent back to
                    // back. The account update goes out even when commitIDCardNew rejects the name
                    // or number and only shows a toast.
                    presenter.commitIDCardNew(inputName.getText().toString().trim(), inputID.getText().toString().trim());

                    presenter.commitAliAccount(et_zhifubao.getText().toString().trim());
                } else {
                    // Licence mode needs the ID-card page to have been committed successfully
                    // since this fragment was created.
                    if (!isCommitIDCard) {
                        MToast.makeText(getContext(), "请先提交身份证审核", 0).show();
                        return;
                    } else {
                        presenter.commitLicense(inputNumber.getText().toString().trim(), bitmaps);
                    }
                }

                break;

        }


    }

    @Override
    protected void updateUI(int what, String msg, Object obj) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit in a watched field re-evaluates the button.
        changeCommitStatus();
    }

    /**
     * Any bit left in canCommit disables the button. Otherwise ID mode needs both name and ID
     * number, and licence mode needs the licence number, each non-blank after trim. Example: mask
     * 0x00, name "A" and a blank ID number give a disabled button.
     */
    private void changeCommitStatus() {
        if (canCommit > 0) {
            setCan(false);
        } else {
            if (isIDCard) {
                String name = inputName.getText().toString().trim();
                String number = inputID.getText().toString().trim();
                boolean can = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(number);
                setCan(can);
            } else {
                String number = inputNumber.getText().toString().trim();

                boolean can = !TextUtils.isEmpty(number);
                setCan(can);
            }

        }
    }

    /**
     * Keeps the background drawable in step with the enabled flag.
     */
    private void setCan(boolean can) {
        commit.setBackgroundResource(can ? R.drawable.shape_login_btn_bg_valid : R.drawable.shape_login_button);
        commit.setEnabled(can);
    }

    /**
     * Fills the fields from recognised card data. Each setText also fires afterTextChanged, so the
     * final changeCommitStatus only repeats the check.
     */
    public void updateIDCardInfo(IDCardBean datas) {
        inputName.setText(datas.getName());
        inputID.setText(datas.getIdcard());
        changeCommitStatus();
    }

    /**
     * Called by the presenter after a successful ID upload. Only the ID page reacts: it disables
     * name, ID and button, shows the submitted label and broadcasts "success".
     */
    public void hasCommitIDCard() {
        if (isIDCard) {
            inputName.setEnabled(false);
            inputID.setEnabled(false);
            commit.setEnabled(false);
            commit.setText("已提交");
            EventBus.getDefault().post(new BaseEventMsg("success"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealOnActivityResult(IdentityEvent netInfo) {
        boolean isFromGallery = netInfo.isGallery();
        Intent data = netInfo.getData();
        presenter.takeLicenseResult(isFromGallery, data, isFront);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void dealMsg(BaseEventMsg msg) {
        if (msg != null) {
            switch (msg.getTag1()) {
                case 2001:
                    Bundle datas = (Bundle) msg.getData();
                    if (datas != null) {
                        if (isIDCard)
                            initIDCard(datas);
                    }
                    break;
                default:
                    if ("success".equals(msg.getTag2())) {
                        isCommitIDCard = true;
                    }
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusTools.unRegister(this);
    }


}
