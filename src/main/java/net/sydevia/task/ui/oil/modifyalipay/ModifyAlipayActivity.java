/*
 * Screen for changing the user's Alipay account. The user enters the old account and a new one,
 * which must look like an email address. Taps arrive in clickView, which checks both fields and
 * hands them to ModifyAlipayPre; the presenter sends the request and closes this screen on
 * success. The activity registers with the default EventBus in initView and unregisters in
 * onDestroy.
 */
package net.sydevia.task.ui.oil.modifyalipay;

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
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.frame.widget.LastInputEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyAlipayActivity extends BaseActivity<ModifyAlipayPre> {

    @BindView(R.id.topbar)
    FNTopBar mTopbar;
    @BindView(R.id.old_alipay)
    LastInputEditText mOldAlipay;
    @BindView(R.id.new_alipay)
    LastInputEditText mNewAlipay;
    @BindView(R.id.confirm)
    TextView mConfirm;

    public ModifyAlipayActivity() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind, which looks up the annotated views
        // in it, so mTopbar can only be used after these two steps.
        setContentView(R.layout.activity_modify_alipay);
        ButterKnife.bind(this);
        // This registration is paired with the unregister in onDestroy, so the default bus does
        // not keep holding the activity after it is destroyed.
        EventBus.getDefault().register(this);
        // The activity is passed as both the context and the activity, so the presenter can show
        // toasts and later finish this screen.
        presenter = new ModifyAlipayPre(this, ui, this);
        mTopbar.initBarRight(this, "修改支付宝账号", R.mipmap.back);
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
        // The old account only has to be non-empty after trimming, while the new one must pass
        // presenter.isEmail. Either failure shows a toast and returns before any request is sent.
        if (view.getId() == R.id.confirm) {
            String oldAlipay = mOldAlipay.getText().toString().trim();
            String newAlipay = mNewAlipay.getText().toString().trim();
            if (TextUtils.isEmpty(oldAlipay)) {
                MToast.makeText(this, "请先输入原支付宝账号", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!presenter.isEmail(newAlipay)) {
                MToast.makeText(this, "请输入正确的支付宝邮箱账号", Toast.LENGTH_SHORT).show();
                return;
            }

            // Both values are already trimmed at this point, so surrounding spaces typed by the
            // user are never sent.
            presenter.sendConfirmRequest(oldAlipay, newAlipay);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEventMsg msg) {

    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, and only then is the activity removed from the bus it joined
        // in initView.
        super.onDestroy();

        EventBus.getDefault().unregister(this);

    }

}
