/*
 * Shows the signed-in user's profile, level progress and account links, and sends taps either to
 * other screens or to a WeChat SDK SendAuth request. initView sets the layout, binds the views,
 * registers with EventBus and asks the presenter for the profile. Results come back through
 * updataUI, which caches the profile in userCenterBean and fills the views. The profile is fetched
 * again on restart and whenever a BindWeChatMsg arrives. The auth status label comes from the
 * cached User and is updated by messages tagged 1108. The phone and weixin branches of clickView
 * depend on the cached profile, which stays null until the first non-null result arrives.
 */
package net.sydevia.task.ui.oil.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import net.sydevia.task.R;
import net.sydevia.task.data.ConfigBean;
import net.sydevia.task.data.UserCenterBean;
import net.sydevia.task.frame.base.BaseApplication;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.base.BasePicActivity;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.ui.eventbus.BindWeChatMsg;
import net.sydevia.task.ui.main.auth.IdentityAuthActivity;
import net.sydevia.task.ui.oil.aboutus.AboutUsActivity;
import net.sydevia.task.ui.oil.modifyalipay.ModifyAlipayActivity;
import net.sydevia.task.ui.oil.modifyalipay.ModifyPhoneActivity;
import net.sydevia.task.ui.oil.webview.LastOrderActivity;
import net.sydevia.task.ui.oil.webview.WebviewNoTitleActivity;
import net.sydevia.task.utils.PhoneInfoUtil;
import net.sydevia.task.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述     用户中心
 */

public class UserCenterActivity extends BasePicActivity<UserCenterPre> {
    @BindView(R.id.back)
    ImageView mBack;

    @BindView(R.id.id_auth_container)
    LinearLayout mIdAuthContainer;

    @BindView(R.id.id_auth)
    TextView mIdAuth;

    @BindView(R.id.qr_code_container)
    LinearLayout mQrCodeContainer;

    @BindView(R.id.phone_number_container)
    LinearLayout mPhoneNumberContainer;

    @BindView(R.id.phone_number)
    TextView mPhoneNumber;

    @BindView(R.id.zhifubao_container)
    LinearLayout mZhifubaoContainer;

    @BindView(R.id.tv_zhifubao_left)
    TextView mTvZhifubaoLeft;

    @BindView(R.id.user_agreement_container)
    LinearLayout mUserAgreementContainer;

    @BindView(R.id.about_us_container)
    LinearLayout mAboutUsContainer;

    @BindView(R.id.app_version)
    TextView mAppVersion;

    @BindView(R.id.login_out)
    TextView mLoginOut;

    @BindView(R.id.user_container)
    RelativeLayout mUserContainer;

    @BindView(R.id.user_portrait)
    ImageView mUserPortrait;

    @BindView(R.id.user_name)
    TextView mUserName;

    @BindView(R.id.user_phone)
    TextView mUserPhone;

    @BindView(R.id.user_level_pic)
    ImageView mUserLevelPic;

    @BindView(R.id.user_ranking_container)
    LinearLayout mUserRankingContainer;

    @BindView(R.id.user_ranking)
    TextView mUserRanking;

    @BindView(R.id.user_rule)
    TextView mUserRule;

    @BindView(R.id.level_up_need)
    TextView mLevelUpNeed;

    @BindView(R.id.current_level_pic)
    ImageView mCurrentLevelPic;

    @BindView(R.id.next_level_pic)
    ImageView mNextLevelPic;

    @BindView(R.id.level_progress)
    ProgressBar mLevelProgressBar;

    @BindView(R.id.weixin_container)
    LinearLayout mWeixinContainer;

    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;


    @BindView(R.id.my_oil_card_container)
    LinearLayout mMyOilCardContainer;

    /**
     * Null until updataUI receives a non-null result; before then, the phone branch of clickView
     * passes no number and the weixin branch does nothing.
     */
    private UserCenterBean userCenterBean; // 某些功能需要判断信息

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up views in the window's
        // decor view and throws for any required view it cannot find.
        setContentView(R.layout.activity_user_center);
        // On Lollipop and later, content is laid out behind a transparent status bar, and
        // ImmersionBar then switches the status bar icons to the dark style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; while registered, EventBus keeps a reference to
        // this activity.
        EventBus.getDefault().register(this);
        // Created after binding, so any call back into updataUI finds the view fields already set.
        presenter = new UserCenterPre(this, ui, this);
        presenter.getUserInfo();
        // The status comes from the locally held User, not from the fetched profile, so it shows
        // at once; later changes arrive through dealMsg.
        showAuthStatus(User.get().getUserDataBean().getUser().getUser_verify_type()); // 设置身份认证的状态
    }

    /**
     * EventBus picks a handler by parameter type, so this overload gets only BaseEventMsg posts,
     * and ThreadMode.MAIN delivers them on the main thread, where the label can be changed.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void dealMsg(BaseEventMsg msg) {
        // Other tags are ignored; for tag 1108 the data is unboxed as an Integer status code.
        if (msg != null && msg.getTag1() == 1108) { // 更新身份认证的状态
            showAuthStatus((Integer) msg.getData());
        }
    }

    /**
     * 绑定
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void dealMsg(BindWeChatMsg msg) {
        // Fetches the profile again so that updataUI refreshes the bound or unbound label.
        presenter.getUserInfo();
    }

    @Override
    public void updataUI(int flag, String msg, Object obj) {
        // flag and msg are not used; a null result leaves every view as it was and keeps the
        // earlier cached profile.
        if (obj != null) {
            userCenterBean = (UserCenterBean) obj;
            // The real name is shown when present; a null or empty one falls back to the nickname.
            if (TextUtils.isEmpty(userCenterBean.getUser_realname())) {
                mUserName.setText(userCenterBean.getNickname());
            } else {
                mUserName.setText(userCenterBean.getUser_realname());
            }
            mUserPhone.setText(userCenterBean.getPhone());
            mUserRanking.setText(userCenterBean.getRank() + "");
            mLevelUpNeed.setText("升级还需" + userCenterBean.getUpgrade_remaining() + "烽值");
            // The value is scaled by 100 and truncated, so a growth percentage of 0.456 gives 45.6
            // and then a progress of 45.
            mLevelProgressBar.setProgress((int) (userCenterBean.getGrowth_percentage() * 100.0F));
            // Joins the version name with the target SDK level; for example, version name 1.2.0
            // and target 26 give "v1.2.0-v26".
            mAppVersion.setText("v" + PhoneInfoUtil.getVersionName() + "-v" + getApplicationInfo().targetSdkVersion);
            mPhoneNumber.setText(userCenterBean.getPhone());
            // Only the value 1 counts as bound; any other value shows the unbound text.
            mTvNickName.setText(userCenterBean.getIs_bind_wechat() == 1 ? "已绑定" : "未绑定");
        }

    }

    /**
     * 显示认证状态
     */
    private void showAuthStatus(int status) {
        // StringHelper turns the numeric status into display text.
        mIdAuth.setText(StringHelper.getAuthStatus(status));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs each time the activity comes back from being stopped, so changes made on screens
        // opened from here appear when the user returns.
        presenter.getUserInfo(); // 刷新用户信息
    }

    @Override
    public void clickView(@NonNull View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.id_auth_container:
                // 可以进入身份认证
                int authStatus = User.get().getUserDataBean().getUser().getUser_verify_type();
                if (authStatus == 0
                        || authStatus == 2
                        || authStatus == 6) {
                    Intent intent = new Intent(this, IdentityAuthActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.user_ranking_container:
                Intent intent = new Intent(this, WebviewNoTitleActivity.class);
                String rankRuleUrl = ConfigBean.getTask_rank_list();
                // A null or empty URL shows a toast and returns from clickView without opening the
                // page.
                if (TextUtils.isEmpty(rankRuleUrl)) {
                    MToast.makeText(this, "页面没有内容，打不开啦", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("webview", rankRuleUrl);
                startActivity(intent);
                break;
            case R.id.about_us_container:
                Intent intent2 = new Intent(this, AboutUsActivity.class);
                startActivity(intent2);
                break;
            case R.id.login_out:
                // Logging out is left entirely to the presenter.
                presenter.logout();
                break;
            case R.id.zhifubao_container:
                startActivity(new Intent(this, ModifyAlipayActivity.class));
                break;
            case R.id.my_oil_card_container:
                // Opens the oil card page in LastOrderActivity with a title and right-side type 0;
                // the URL is taken from ConfigBean as is.
                Intent intent3 = new Intent(this, LastOrderActivity.class);
                intent3.putExtra("webview_title", "我的油卡");
                intent3.putExtra("webview_title_right_type", 0);
                intent3.putExtra("webview", ConfigBean.getOilCard());
                startActivity(intent3);
                break;
            case R.id.user_agreement_container:
                Intent intent4 = new Intent(this, LastOrderActivity.class);
                intent4.putExtra("webview_title", "用户协议");
                intent4.putExtra("webview_title_right_type", 0);
                // The agreement address is fixed here, not read from ConfigBean.
                intent4.putExtra("webview", "https://app.example/mweb-html/notice/op-agreement.html");
                startActivity(intent4);
                break;
            case R.id.phone_number_container:
                Intent intent5 = new Intent(this, ModifyPhoneActivity.class);
                // The bundle is always attached, but it carries the phone number only when a
                // profile has loaded, so ModifyPhoneActivity may receive none.
                Bundle bundle = new Bundle();
                if (userCenterBean != null) {
                    bundle.putString("user_phone_number", userCenterBean.getPhone());
                }
                intent5.putExtras(bundle);
                startActivity(intent5);
                break;
            case R.id.weixin_container: {
                // With no profile loaded the tap does nothing, since the bound state is not yet
                // known.
                if (userCenterBean != null) {
                    if (userCenterBean.getIs_bind_wechat() == 1) {
                        Toast.makeText(this, "微信已绑定", Toast.LENGTH_SHORT).show();
                    } else {
                        // If the client is not installed, a toast is shown and clickView returns
                        // before any request is built.
                        if (!BaseApplication.getIWXAPI().isWXAppInstalled()) {
                            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        SendAuth.Req req = new SendAuth.Req();
                        // The static from field is set to 2 before the request is sent; scope asks
                        // for user info, and state is a fixed tag carried with the request.
                        WXEntryActivity.from = 2;
                        req.scope = "snsapi_userinfo";
                        req.state = "skit_wx_login";
                        BaseApplication.getIWXAPI().sendReq(req);
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so EventBus stops delivering to, and referencing,
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
