/*
 * Binds eleven views of a CarConditionBackActivity: the four photo slots, the commit button, the
 * top bar and the containers and lists for extra and far-view photos. Each is looked up by id in a
 * source view and stored into the activity's fields; unbind nulls all eleven and this binding's
 * reference.
 */
package net.sydevia.task.ui.main.carConditionBack;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.frame.widget.RoundImageView;

public class CarConditionBackActivity_ViewBinding implements Unbinder {
  private CarConditionBackActivity target;

  @UiThread
  public CarConditionBackActivity_ViewBinding(CarConditionBackActivity target) {
    // Without a source view, the window's decor view is searched, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarConditionBackActivity_ViewBinding(CarConditionBackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType expects each id to be present and of the stated class; the quoted
    // field name is used when reporting a missing or mistyped view.
    target.ivImage1 = Utils.findRequiredViewAsType(source, R.id.iv_image_1, "field 'ivImage1'", RoundImageView.class);
    target.ivImage2 = Utils.findRequiredViewAsType(source, R.id.iv_image_2, "field 'ivImage2'", RoundImageView.class);
    target.ivImage3 = Utils.findRequiredViewAsType(source, R.id.iv_image_3, "field 'ivImage3'", RoundImageView.class);
    target.ivImage4 = Utils.findRequiredViewAsType(source, R.id.iv_image_4, "field 'ivImage4'", RoundImageView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", FNTopBar.class);
    target.mAddFarContainer = Utils.findRequiredViewAsType(source, R.id.add_far_container, "field 'mAddFarContainer'", LinearLayout.class);
    target.mAddMorePicContainer = Utils.findRequiredViewAsType(source, R.id.add_more_pic_container, "field 'mAddMorePicContainer'", RecyclerView.class);
    target.mTvAddFar = Utils.findRequiredViewAsType(source, R.id.tv_add_far, "field 'mTvAddFar'", TextView.class);
    target.mAddFarContainerReal = Utils.findRequiredViewAsType(source, R.id.add_far_container_real, "field 'mAddFarContainerReal'", LinearLayout.class);
    target.mRvAddFarContainerReal = Utils.findRequiredViewAsType(source, R.id.rv_add_far_container_real, "field 'mRvAddFarContainerReal'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarConditionBackActivity target = this.target;
    // The null check makes a second unbind throw rather than silently succeed, so each binding is
    // unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding views after unbinding.
    target.ivImage1 = null;
    target.ivImage2 = null;
    target.ivImage3 = null;
    target.ivImage4 = null;
    target.tvCommit = null;
    target.topBar = null;
    target.mAddFarContainer = null;
    target.mAddMorePicContainer = null;
    target.mTvAddFar = null;
    target.mAddFarContainerReal = null;
    target.mRvAddFarContainerReal = null;
  }
}
