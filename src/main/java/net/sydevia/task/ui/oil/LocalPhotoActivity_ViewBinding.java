/*
 * Fills the view fields of a LocalPhotoActivity from its layout and clears them again. The
 * constructor looks up each id under a source view and stores the result in the matching activity
 * field. The activity's layout must therefore hold every one of these ids with the listed widget
 * type. unbind then nulls the same fields and may be called only once per binding object.
 */
package net.sydevia.task.ui.oil;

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

public class LocalPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields were filled. unbind sets this to null, and that is how a second unbind
   * call is detected.
   */
  private LocalPhotoActivity target;

  @UiThread
  public LocalPhotoActivity_ViewBinding(LocalPhotoActivity target) {
    // Searches from the window's decor view. The activity's content view must already be set, or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalPhotoActivity_ViewBinding(LocalPhotoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class. The quoted
    // field name only labels that error message.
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
    target.mTvFlash = Utils.findRequiredViewAsType(source, R.id.tv_flash, "field 'mTvFlash'", TextView.class);
    target.mTvGallery = Utils.findRequiredViewAsType(source, R.id.tv_gallery, "field 'mTvGallery'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPhotoActivity target = this.target;
    // A repeated unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be released even while this binding object stays
    // reachable.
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
    target.mTvFlash = null;
    target.mTvGallery = null;
  }
}
