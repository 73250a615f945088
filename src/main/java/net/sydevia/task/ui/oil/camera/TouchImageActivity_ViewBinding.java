/*
 * Wires TouchImageActivity's annotated fields and click handlers to views found under a source
 * view, and undoes that wiring on unbind. The constructor finds each view by id and fails if one
 * is absent or of the wrong type. It keeps the three clickable views so unbind can detach their
 * listeners. Clicks pass through DebouncingOnClickListener before reaching onIvBack, onIvTake and
 * onIvShanguang. target also acts as the bound flag: the constructor sets it and the first unbind
 * clears it.
 */
package net.sydevia.task.ui.oil.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class TouchImageActivity_ViewBinding implements Unbinder {
  private TouchImageActivity target;

  private View view2131296726;

  private View view2131296774;

  private View view2131296772;

  @UiThread
  public TouchImageActivity_ViewBinding(TouchImageActivity target) {
    // With no source given, lookups search the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TouchImageActivity_ViewBinding(final TouchImageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description, which names the field
    // and the method, goes into the message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onIvBack'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take, "field 'mIvTake' and method 'onIvTake'");
    target.mIvTake = Utils.castView(view, R.id.iv_take, "field 'mIvTake'", ImageView.class);
    view2131296774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvTake(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shanguang, "field 'mShanGuang' and method 'onIvShanguang'");
    target.mShanGuang = Utils.castView(view, R.id.iv_shanguang, "field 'mShanGuang'", ImageView.class);
    view2131296772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvShanguang(p0);
      }
    });
    // The camera view and the recommend text have no listener, so no view reference is kept for
    // them.
    target.mMcv = Utils.findRequiredViewAsType(source, R.id.mcv, "field 'mMcv'", MyCameraView.class);
    target.mTv_Recommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mTv_Recommend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TouchImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call fails the check above.
    this.target = null;

    target.mIvBack = null;
    target.mIvTake = null;
    target.mShanGuang = null;
    target.mMcv = null;
    target.mTv_Recommend = null;

    view2131296726.setOnClickListener(null);
    view2131296726 = null;
    view2131296774.setOnClickListener(null);
    view2131296774 = null;
    view2131296772.setOnClickListener(null);
    view2131296772 = null;
  }
}
