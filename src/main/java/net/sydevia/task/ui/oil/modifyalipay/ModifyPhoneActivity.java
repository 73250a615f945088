/*
 * Screen for changing the user's phone number. It shows the current number, which the caller
 * passes in, and collects a new number and an SMS code. The get_code button asks ModifyPhonePre to
 * send a code and count down on that button. The confirm button submits the new number and the
 * code. onDestroy stops the presenter's countdown.
 */
package net.sydevia.task.ui.oil.modifyalipay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.frame.widget.LastInputEditText;

public class ModifyPhoneActivity extends BaseActivity<ModifyPhonePre> {


    @BindView(R.id.topbar)
    FNTopBar mTopbar;
    @BindView(R.id.phone_number)
    TextView mPhoneNumber;
    @BindView(R.id.new_phone_number)
    LastInputEditText mNewPhoneNumber;
    @BindView(R.id.input_code)
    LastInputEditText mInputCode;
    @BindView(R.id.get_code)
    TextView mGetCode;
    @BindView(R.id.confirm)
    TextView mConfirm;
    /**
     * Holds the current number from the launching intent. It stays empty when none was given, and
     * here it is only used for display.
     */
    private String phoneNumber = "";

    public ModifyPhoneActivity() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_phone);
        ButterKnife.bind(this);
        presenter = new ModifyPhonePre(this, ui, this);
        mTopbar.initBarRight(this, "修改手机号", R.mipmap.back);

        Intent intent = getIntent();
        // Both the intent and its extras are checked, so a launch with no extras leaves the label
        // showing its layout text.
        if (intent != null && intent.getExtras() != null) {
            phoneNumber = intent.getExtras().getString("user_phone_number", "");
            // A missing or empty extra shows "-" so the label is never blank.
            if (TextUtils.isEmpty(phoneNumber)) {
                mPhoneNumber.setText("-");
            } else {
                mPhoneNumber.setText(phoneNumber);
            }
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void updataUI(int what, @Nullable String msg, @Nullable Object obj) {

    }

    @Override
    public void clickView(@NonNull View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // Both inputs are trimmed, so a field holding only spaces counts as empty.
                String newNumber = mNewPhoneNumber.getText().toString().trim();
                String code = mInputCode.getText().toString().trim();

                // The number is checked before the code, so with both fields empty the user is
                // only asked for the number.
                if (TextUtils.isEmpty(newNumber)) {
                    MToast.makeText(this, "请完善新手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    MToast.makeText(this, "请获取验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                presenter.sendConfirmRequeset(newNumber, code);

                break;
            // Asking for a code needs only the new number. The code field is not looked at here.
            case R.id.get_code:
                String newNumber2 = mNewPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(newNumber2)) {
                    MToast.makeText(this, "请完善新手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passing mGetCode lets the presenter disable this button and show the countdown
                // on it once the code has been sent.
                presenter.getCode(newNumber2, mGetCode);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is stopped when the screen goes away, so its ticks no longer write to the
        // button.
        presenter.destroyTimer();
    }


}
