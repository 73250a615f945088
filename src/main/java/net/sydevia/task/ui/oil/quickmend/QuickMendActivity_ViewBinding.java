/*
 * Binds QuickMendActivity's view fields by id and routes taps on the confirm view to its confirm
 * method through a DebouncingOnClickListener. unbind clears those references and the listener
 * again. The one-argument constructor binds against the activity's decor view, so it must run
 * after setContentView.
 */
package net.sydevia.task.ui.oil.quickmend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class QuickMendActivity_ViewBinding implements Unbinder {
  private QuickMendActivity target;

  /**
   * Kept only so that unbind can detach the click listener from the confirm view.
   */
  private View view2131296498;

  @UiThread
  public QuickMendActivity_ViewBinding(QuickMendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuickMendActivity_ViewBinding(final QuickMendActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted field name goes into the message.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", FNTopBar.class);
    // The confirm view is looked up once and serves both the field and the click binding.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'confirm'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
    view2131296498 = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled, so a quick double tap calls confirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
    target.mCarplateContainer = Utils.findRequiredViewAsType(source, R.id.carplate_container, "field 'mCarplateContainer'", RelativeLayout.class);
    target.mCarplate = Utils.findRequiredViewAsType(source, R.id.carplate, "field 'mCarplate'", TextView.class);
    target.mFeeContainer = Utils.findRequiredViewAsType(source, R.id.fee_container, "field 'mFeeContainer'", RelativeLayout.class);
    target.mFee = Utils.findRequiredViewAsType(source, R.id.fee, "field 'mFee'", EditText.class);
    target.mReasonContainer = Utils.findRequiredViewAsType(source, R.id.reason_container, "field 'mReasonContainer'", RecyclerView.class);
    target.mInputReason = Utils.findRequiredViewAsType(source, R.id.input_reason, "field 'mInputReason'", EditText.class);
    target.mAddMorePicContainer = Utils.findRequiredViewAsType(source, R.id.add_more_pic_container, "field 'mAddMorePicContainer'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickMendActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mConfirm = null;
    target.mCarplateContainer = null;
    target.mCarplate = null;
    target.mFeeContainer = null;
    target.mFee = null;
    target.mReasonContainer = null;
    target.mInputReason = null;
    target.mAddMorePicContainer = null;

    // Removing the listener drops the reference that the view's listener held back to target.
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
  }
}
