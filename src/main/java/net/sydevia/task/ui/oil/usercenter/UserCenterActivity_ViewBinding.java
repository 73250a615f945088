/*
 * Copies the user center layout's views into UserCenterActivity's bound fields, and later clears
 * them again. The constructor looks up every id at once and fails on the first view that is
 * missing or has the wrong type. unbind nulls the target and then each field, and it can run only
 * once. No click listeners are attached here, so unbind has no listeners to detach.
 */
package net.sydevia.task.ui.oil.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class UserCenterActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; it is null after unbind, which is how a repeated
   * unbind is detected.
   */
  private UserCenterActivity target;

  @UiThread
  public UserCenterActivity_ViewBinding(UserCenterActivity target) {
    // Uses the window's decor view as the root, so the activity's content must be set first;
    // initView calls setContentView before ButterKnife.bind for this reason.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCenterActivity_ViewBinding(UserCenterActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException with the quoted field name if the id is missing or
    // the view is not of the given class, so a layout edit that drops or retypes a view fails
    // here, at bind time.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mIdAuthContainer = Utils.findRequiredViewAsType(source, R.id.id_auth_container, "field 'mIdAuthContainer'", LinearLayout.class);
    target.mIdAuth = Utils.findRequiredViewAsType(source, R.id.id_auth, "field 'mIdAuth'", TextView.class);
    target.mQrCodeContainer = Utils.findRequiredViewAsType(source, R.id.qr_code_container, "field 'mQrCodeContainer'", LinearLayout.class);
    target.mPhoneNumberContainer = Utils.findRequiredViewAsType(source, R.id.phone_number_container, "field 'mPhoneNumberContainer'", LinearLayout.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumber'", TextView.class);
    target.mZhifubaoContainer = Utils.findRequiredViewAsType(source, R.id.zhifubao_container, "field 'mZhifubaoContainer'", LinearLayout.class);
    target.mTvZhifubaoLeft = Utils.findRequiredViewAsType(source, R.id.tv_zhifubao_left, "field 'mTvZhifubaoLeft'", TextView.class);
    target.mUserAgreementContainer = Utils.findRequiredViewAsType(source, R.id.user_agreement_container, "field 'mUserAgreementContainer'", LinearLayout.class);
    target.mAboutUsContainer = Utils.findRequiredViewAsType(source, R.id.about_us_container, "field 'mAboutUsContainer'", LinearLayout.class);
    target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mAppVersion'", TextView.class);
    target.mLoginOut = Utils.findRequiredViewAsType(source, R.id.login_out, "field 'mLoginOut'", TextView.class);
    // user_container must be a RelativeLayout and level_progress a ProgressBar; each other view
    // must match the LinearLayout, TextView or ImageView type declared on its field in the
    // activity.
    target.mUserContainer = Utils.findRequiredViewAsType(source, R.id.user_container, "field 'mUserContainer'", RelativeLayout.class);
    target.mUserPortrait = Utils.findRequiredViewAsType(source, R.id.user_portrait, "field 'mUserPortrait'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'mUserPhone'", TextView.class);
    target.mUserLevelPic = Utils.findRequiredViewAsType(source, R.id.user_level_pic, "field 'mUserLevelPic'", ImageView.class);
    target.mUserRankingContainer = Utils.findRequiredViewAsType(source, R.id.user_ranking_container, "field 'mUserRankingContainer'", LinearLayout.class);
    target.mUserRanking = Utils.findRequiredViewAsType(source, R.id.user_ranking, "field 'mUserRanking'", TextView.class);
    target.mUserRule = Utils.findRequiredViewAsType(source, R.id.user_rule, "field 'mUserRule'", TextView.class);
    target.mLevelUpNeed = Utils.findRequiredViewAsType(source, R.id.level_up_need, "field 'mLevelUpNeed'", TextView.class);
    target.mCurrentLevelPic = Utils.findRequiredViewAsType(source, R.id.current_level_pic, "field 'mCurrentLevelPic'", ImageView.class);
    target.mNextLevelPic = Utils.findRequiredViewAsType(source, R.id.next_level_pic, "field 'mNextLevelPic'", ImageView.class);
    target.mLevelProgressBar = Utils.findRequiredViewAsType(source, R.id.level_progress, "field 'mLevelProgressBar'", ProgressBar.class);
    target.mWeixinContainer = Utils.findRequiredViewAsType(source, R.id.weixin_container, "field 'mWeixinContainer'", LinearLayout.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    // Changing a field's type in the activity requires the matching class here too, or the cast
    // check rejects the view.
    target.mMyOilCardContainer = Utils.findRequiredViewAsType(source, R.id.my_oil_card_container, "field 'mMyOilCardContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterActivity target = this.target;
    // A second call throws instead of passing silently, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any repeat call is caught by the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to the layout's views so they can be
    // released with it, and any use of a field after this gets null.
    target.mBack = null;
    target.mIdAuthContainer = null;
    target.mIdAuth = null;
    target.mQrCodeContainer = null;
    target.mPhoneNumberContainer = null;
    target.mPhoneNumber = null;
    target.mZhifubaoContainer = null;
    target.mTvZhifubaoLeft = null;
    target.mUserAgreementContainer = null;
    target.mAboutUsContainer = null;
    target.mAppVersion = null;
    target.mLoginOut = null;
    target.mUserContainer = null;
    target.mUserPortrait = null;
    target.mUserName = null;
    target.mUserPhone = null;
    target.mUserLevelPic = null;
    target.mUserRankingContainer = null;
    target.mUserRanking = null;
    target.mUserRule = null;
    target.mLevelUpNeed = null;
    target.mCurrentLevelPic = null;
    target.mNextLevelPic = null;
    target.mLevelProgressBar = null;
    target.mWeixinContainer = null;
    target.mTvNickName = null;
    target.mMyOilCardContainer = null;
  }
}
