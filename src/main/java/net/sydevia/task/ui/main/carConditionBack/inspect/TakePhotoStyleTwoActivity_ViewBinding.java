/*
 * Connects each view field of TakePhotoStyleTwoActivity to the view with the matching id, and sets
 * all of them back to null on unbind. Both constructors end in the two-argument one, which looks
 * up the views inside the given root view and stores the activity as the target that unbind later
 * clears.
 */
package net.sydevia.task.ui.main.carConditionBack.inspect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.ui.oil.camera.MyCameraView;

public class TakePhotoStyleTwoActivity_ViewBinding implements Unbinder {
  private TakePhotoStyleTwoActivity target;

  @UiThread
  public TakePhotoStyleTwoActivity_ViewBinding(TakePhotoStyleTwoActivity target) {
    // With no root view given, the lookup runs from the window's decor view, which contains the
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakePhotoStyleTwoActivity_ViewBinding(TakePhotoStyleTwoActivity target, View source) {
    this.target = target;

    // A required lookup fails with an error naming the field if the id is missing or the view has
    // another type, so every field is non-null after construction.
    target.mcv = Utils.findRequiredViewAsType(source, R.id.mcv, "field 'mcv'", MyCameraView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivTake = Utils.findRequiredViewAsType(source, R.id.iv_take, "field 'ivTake'", ImageView.class);
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
    target.ivReset = Utils.findRequiredViewAsType(source, R.id.iv_reset, "field 'ivReset'", ImageView.class);
    target.ivCommit = Utils.findRequiredViewAsType(source, R.id.iv_commit, "field 'ivCommit'", ImageView.class);
    target.rlExtra = Utils.findRequiredViewAsType(source, R.id.rl_extra, "field 'rlExtra'", RelativeLayout.class);
    target.mIvComplete = Utils.findRequiredViewAsType(source, R.id.iv_complete, "field 'mIvComplete'", TextView.class);
    target.mUploadPicContainer = Utils.findRequiredViewAsType(source, R.id.upload_pic_container, "field 'mUploadPicContainer'", RelativeLayout.class);
    target.mUploadPic = Utils.findRequiredViewAsType(source, R.id.upload_pic, "field 'mUploadPic'", ImageView.class);
    target.mUploadPicNum = Utils.findRequiredViewAsType(source, R.id.upload_pic_num, "field 'mUploadPicNum'", TextView.class);
    target.mFlash = Utils.findRequiredViewAsType(source, R.id.flash, "field 'mFlash'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakePhotoStyleTwoActivity target = this.target;
    // A second call finds target already null and throws, so bindings are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are reset, so the binding no longer refers to the
    // activity.
    this.target = null;

    target.mcv = null;
    target.ivBack = null;
    target.ivTake = null;
    target.ivShow = null;
    target.ivReset = null;
    target.ivCommit = null;
    target.rlExtra = null;
    target.mIvComplete = null;
    target.mUploadPicContainer = null;
    target.mUploadPic = null;
    target.mUploadPicNum = null;
    target.mFlash = null;
  }
}
