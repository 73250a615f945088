/*
 * Attaches the views of one task-detail layout to the fields of UseCarTaskActivity.ViewHolder and
 * later detaches them. The constructor looks up each view by its resource id in the given root and
 * stores it in the matching holder field. unbind() clears the same fields and drops the target. It
 * can run only once per binding, because the second call finds no target and throws.
 */
package net.sydevia.task.ui.main.useCarTask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;

/**
 * ButterKnife.bind(holder, view) locates this class from the holder's class and calls its
 * constructor. The returned instance is the Unbinder that releases the views.
 */
public class UseCarTaskActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is non-null from construction until the first unbind(), and
   * that null is how a repeated unbind is detected.
   */
  private UseCarTaskActivity.ViewHolder target;

  /**
   * Must run on the UI thread. Every lookup is "required": if an id is missing from the source
   * layout or has another view type, ButterKnife throws at once instead of leaving the field null.
   */
  @UiThread
  public UseCarTaskActivity$ViewHolder_ViewBinding(UseCarTaskActivity.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted string names the field in ButterKnife's error message when the lookup fails. It
    // has no effect on a successful bind.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvTakeAddress = Utils.findRequiredViewAsType(source, R.id.tvTakeAddress, "field 'tvTakeAddress'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvSendAddress = Utils.findRequiredViewAsType(source, R.id.tvSendAddress, "field 'tvSendAddress'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.ivPhone, "field 'ivPhone'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // From here the layout ids use underscores while the fields are camel case. The mapping is
    // fixed only by these calls, so renaming an id in the layout means changing both this line and
    // the @BindView annotation.
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvUseTime = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'tvUseTime'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    target.tvCarPlate = Utils.findRequiredViewAsType(source, R.id.tv_car_plate, "field 'tvCarPlate'", TextView.class);
    target.tvCarClassify = Utils.findRequiredViewAsType(source, R.id.tv_car_classify, "field 'tvCarClassify'", TextView.class);
    target.tvCarClassify2 = Utils.findRequiredViewAsType(source, R.id.tv_car_classify_2, "field 'tvCarClassify2'", TextView.class);
    target.tvLockCarPlate = Utils.findRequiredViewAsType(source, R.id.tv_lock_car_plate, "field 'tvLockCarPlate'", TextView.class);
    target.tvLockCarType = Utils.findRequiredViewAsType(source, R.id.tv_lock_car_type, "field 'tvLockCarType'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.tvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'tvContinue'", TextView.class);
    target.tvDistance2 = Utils.findRequiredViewAsType(source, R.id.tv_distance_2, "field 'tvDistance2'", TextView.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
    target.tvCarStatus = Utils.findRequiredViewAsType(source, R.id.tv_car_status, "field 'tvCarStatus'", TextView.class);
    // The only LinearLayout bound. All other fields are TextViews except ivPhone and the two
    // RecyclerViews, so each field's declared type must match the class argument passed here.
    target.shrinkLayout = Utils.findRequiredViewAsType(source, R.id.shrinkLayout, "field 'shrinkLayout'", LinearLayout.class);
    target.tvUserSelfTake = Utils.findRequiredViewAsType(source, R.id.tv_user_self_take, "field 'tvUserSelfTake'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
    target.lookLastOrder = Utils.findRequiredViewAsType(source, R.id.look_last_order, "field 'lookLastOrder'", TextView.class);
    target.tvLimit1 = Utils.findRequiredViewAsType(source, R.id.tv_limit_1, "field 'tvLimit1'", TextView.class);
    target.tvLimit2 = Utils.findRequiredViewAsType(source, R.id.tv_limit_2, "field 'tvLimit2'", TextView.class);
    target.mNewUser = Utils.findRequiredViewAsType(source, R.id.new_user, "field 'mNewUser'", TextView.class);
    target.mTvFenlei = Utils.findRequiredViewAsType(source, R.id.tv_fenlei, "field 'mTvFenlei'", TextView.class);
    target.mTvFirstCar = Utils.findRequiredViewAsType(source, R.id.tv_first_car, "field 'mTvFirstCar'", TextView.class);
    target.mChangeCar = Utils.findRequiredViewAsType(source, R.id.change_car, "field 'mChangeCar'", TextView.class);
    target.mTvTaskId = Utils.findRequiredViewAsType(source, R.id.tv_task_id, "field 'mTvTaskId'", TextView.class);
    // The two label lists are bound as RecyclerViews. The activity gives them their layout manager
    // and adapter later, not here.
    target.mRvLabelSystem = Utils.findRequiredViewAsType(source, R.id.rv_label_system, "field 'mRvLabelSystem'", RecyclerView.class);
    target.mRvLabelCustom = Utils.findRequiredViewAsType(source, R.id.rv_label_custom, "field 'mRvLabelCustom'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so the field can be nulled before the holder's fields
    // are cleared.
    UseCarTaskActivity.ViewHolder target = this.target;
    // A second unbind() ends here with an exception rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view reference bound in the constructor, in the same order, so the holder no
    // longer keeps the layout's views alive.
    target.tvType = null;
    target.tvTime = null;
    target.tvTakeAddress = null;
    target.tvDistance = null;
    target.tvSendAddress = null;
    target.tvStatus = null;
    target.ivPhone = null;
    target.tvName = null;
    target.tvUserPhone = null;
    target.tvUseTime = null;
    target.tvCarType = null;
    target.tvCarPlate = null;
    target.tvCarClassify = null;
    target.tvCarClassify2 = null;
    target.tvLockCarPlate = null;
    target.tvLockCarType = null;
    target.tvPoint = null;
    target.tvContinue = null;
    target.tvDistance2 = null;
    target.tvLimit = null;
    target.tvCarStatus = null;
    target.shrinkLayout = null;
    target.tvUserSelfTake = null;
    target.tvStart = null;
    target.tvCarInfo = null;
    target.lookLastOrder = null;
    target.tvLimit1 = null;
    target.tvLimit2 = null;
    target.mNewUser = null;
    target.mTvFenlei = null;
    target.mTvFirstCar = null;
    target.mChangeCar = null;
    target.mTvTaskId = null;
    target.mRvLabelSystem = null;
    target.mRvLabelCustom = null;
  }
}
