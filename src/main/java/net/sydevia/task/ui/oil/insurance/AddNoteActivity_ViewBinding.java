/*
 * Wires the views of an AddNoteActivity to its fields and forwards clicks on nine of them to the
 * activity's handler methods, following the Butterknife Unbinder contract. The constructor looks
 * up each view by id under a source view, casts it to the field's type and stores it on the
 * target. Views that carry a handler are also kept in private fields here, so unbind can detach
 * their listeners. unbind works once after construction: it nulls the target's fields, then clears
 * the nine listeners, and a second call throws IllegalStateException.
 */
package net.sydevia.task.ui.oil.insurance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class AddNoteActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that is how a repeated
   * unbind is detected.
   */
  private AddNoteActivity target;

  /**
   * Views that carry click listeners are held here apart from the activity's fields, so unbind can
   * still remove their listeners after the target's fields have been nulled.
   */
  private View mCancel;
  private View mConfirm;
  private View mTypeContainer;
  private View mBottomDialogBg;
  private View mDingze;
  private View mDingsun;
  private View mCarMend;
  private View mMendFee;
  private View mDianfuFee;

  @UiThread
  public AddNoteActivity_ViewBinding(AddNoteActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNoteActivity_ViewBinding(final AddNoteActivity target, View source) {
    this.target = target;

    // Reused holder for each clickable view between its lookup, its cast and its listener
    // registration.
    View view;
    // Required lookups throw if the id is missing from the layout; the quoted description only
    // feeds that error message.
    target.mAddNoteTitle = Utils.findRequiredViewAsType(source, R.id.add_note_title, "field 'mAddNoteTitle'", FNTopBar.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'cancel'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
    mCancel = view;
    // The debouncing listener drops a click that arrives before the previous debounced click's
    // reset has run on the main thread, so a fast double tap reaches cancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'confirm'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
    mConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_container, "field 'mTypeContainer' and method 'selectType'");
    target.mTypeContainer = Utils.castView(view, R.id.type_container, "field 'mTypeContainer'", RelativeLayout.class);
    mTypeContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectType(p0);
      }
    });
    // Views without a handler are found and cast in one step. They get no private copy because
    // unbind has no listener to clear on them.
    target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", TextView.class);
    target.mFactoryContainer = Utils.findRequiredViewAsType(source, R.id.factory_container, "field 'mFactoryContainer'", RelativeLayout.class);
    target.mFactory = Utils.findRequiredViewAsType(source, R.id.factory, "field 'mFactory'", EditText.class);
    target.mFeeContainer = Utils.findRequiredViewAsType(source, R.id.fee_container, "field 'mFeeContainer'", RelativeLayout.class);
    target.mFee = Utils.findRequiredViewAsType(source, R.id.fee, "field 'mFee'", EditText.class);
    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", TextView.class);
    target.mAddNoteRecycler = Utils.findRequiredViewAsType(source, R.id.add_note_recycler, "field 'mAddNoteRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bottom_dialog_bg, "field 'mBottomDialogBg' and method 'bottomDialogBg'");
    target.mBottomDialogBg = Utils.castView(view, R.id.bottom_dialog_bg, "field 'mBottomDialogBg'", FrameLayout.class);
    mBottomDialogBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomDialogBg(p0);
      }
    });
    target.mBottomDialogContainer = Utils.findRequiredViewAsType(source, R.id.bottom_dialog_container, "field 'mBottomDialogContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dingze, "field 'mDingze' and method 'selectDingze'");
    target.mDingze = Utils.castView(view, R.id.dingze, "field 'mDingze'", TextView.class);
    mDingze = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDingze(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dingsun, "field 'mDingsun' and method 'selectDingsun'");
    target.mDingsun = Utils.castView(view, R.id.dingsun, "field 'mDingsun'", TextView.class);
    mDingsun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDingsun(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.car_mend, "field 'mCarMend' and method 'selectCarMend'");
    target.mCarMend = Utils.castView(view, R.id.car_mend, "field 'mCarMend'", TextView.class);
    mCarMend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCarMend(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mend_fee, "field 'mMendFee' and method 'selectMendFee'");
    target.mMendFee = Utils.castView(view, R.id.mend_fee, "field 'mMendFee'", TextView.class);
    mMendFee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMendFee(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dianfu_fee, "field 'mDianfuFee' and method 'selectDianfuFee'");
    target.mDianfuFee = Utils.castView(view, R.id.dianfu_fee, "field 'mDianfuFee'", TextView.class);
    mDianfuFee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDianfuFee(p0);
      }
    });
    target.mContentDescription = Utils.findRequiredViewAsType(source, R.id.content_description, "field 'mContentDescription'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNoteActivity target = this.target;
    // A second call fails here instead of dereferencing the listener fields, which the first call
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned on the activity, the nine clickable ones
    // included, so the activity no longer refers to the bound views.
    target.mAddNoteTitle = null;
    target.mCancel = null;
    target.mConfirm = null;
    target.mTypeContainer = null;
    target.mType = null;
    target.mFactoryContainer = null;
    target.mFactory = null;
    target.mFeeContainer = null;
    target.mFee = null;
    target.mPhoto = null;
    target.mAddNoteRecycler = null;
    target.mBottomDialogBg = null;
    target.mBottomDialogContainer = null;
    target.mDingze = null;
    target.mDingsun = null;
    target.mCarMend = null;
    target.mMendFee = null;
    target.mDianfuFee = null;
    target.mContentDescription = null;

    // Each listener is detached before its reference is dropped. The anonymous listeners capture
    // the target, so leaving them attached would keep the activity reachable from the views.
    mCancel.setOnClickListener(null);
    mCancel = null;
    mConfirm.setOnClickListener(null);
    mConfirm = null;
    mTypeContainer.setOnClickListener(null);
    mTypeContainer = null;
    mBottomDialogBg.setOnClickListener(null);
    mBottomDialogBg = null;
    mDingze.setOnClickListener(null);
    mDingze = null;
    mDingsun.setOnClickListener(null);
    mDingsun = null;
    mCarMend.setOnClickListener(null);
    mCarMend = null;
    mMendFee.setOnClickListener(null);
    mMendFee = null;
    mDianfuFee.setOnClickListener(null);
    mDianfuFee = null;
  }
}
