/*
 * Connects CarDetailActivity's view fields to the views in its layout, following the ButterKnife
 * binding pattern. It also wires three label buttons to the activity's addLabel, editLabel and
 * labelComplete methods. The constructor looks up each view by id and fails at once if a required
 * view is missing. It keeps the three clickable views so that unbind can detach their listeners
 * and clear every bound field.
 */
package net.sydevia.task.ui.oil.cardetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class CarDetailActivity_ViewBinding implements Unbinder {
  private CarDetailActivity target;

  /**
   * Kept only so unbind can remove the click listeners set in the constructor.
   */
  private View addLabelView;
  private View editLabelView;
  private View labelCompleteView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  @UiThread
  public CarDetailActivity_ViewBinding(CarDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarDetailActivity_ViewBinding(final CarDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which is both assigned to a field and given a click
    // listener.
    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", FNTopBar.class);
    target.mCarDetail = Utils.findRequiredViewAsType(source, R.id.car_detail, "field 'mCarDetail'", TextView.class);
    target.mCarDetailContainer = Utils.findRequiredViewAsType(source, R.id.car_detail_container, "field 'mCarDetailContainer'", RecyclerView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mCurrentLaLabelContainer = Utils.findRequiredViewAsType(source, R.id.current_label_container, "field 'mCurrentLaLabelContainer'", LinearLayout.class);
    target.mRvCurrentLabel = Utils.findRequiredViewAsType(source, R.id.rv_current_label, "field 'mRvCurrentLabel'", RecyclerView.class);
    target.mCustomLabelContainer = Utils.findRequiredViewAsType(source, R.id.custom_label_container, "field 'mCustomLabelContainer'", LinearLayout.class);
    target.mRvCustomLabel = Utils.findRequiredViewAsType(source, R.id.rv_custom_label, "field 'mRvCustomLabel'", RecyclerView.class);
    target.mAddContainer = Utils.findRequiredViewAsType(source, R.id.add_container, "field 'mAddContainer'", LinearLayout.class);
    // Looked up untyped first so the same view can be cast for the field and also kept for its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_add_label, "field 'mTvAddLabel' and method 'addLabel'");
    target.mTvAddLabel = Utils.castView(view, R.id.tv_add_label, "field 'mTvAddLabel'", TextView.class);
    addLabelView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a rapid double tap calls addLabel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLabel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_label, "field 'mTvEditLabel' and method 'editLabel'");
    target.mTvEditLabel = Utils.castView(view, R.id.tv_edit_label, "field 'mTvEditLabel'", TextView.class);
    editLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editLabel(p0);
      }
    });
    target.mRvCustomLabelDelete = Utils.findRequiredViewAsType(source, R.id.rv_custom_label_delete, "field 'mRvCustomLabelDelete'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_label_complete, "field 'mTvLabelComplete' and method 'labelComplete'");
    target.mTvLabelComplete = Utils.castView(view, R.id.tv_label_complete, "field 'mTvLabelComplete'", TextView.class);
    labelCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.labelComplete(p0);
      }
    });
    target.mLLReasonContainer = Utils.findRequiredViewAsType(source, R.id.ll_reason_container, "field 'mLLReasonContainer'", LinearLayout.class);
    target.mTvReasonTitle = Utils.findRequiredViewAsType(source, R.id.tv_reason_title, "field 'mTvReasonTitle'", TextView.class);
    target.mTvReasonContent = Utils.findRequiredViewAsType(source, R.id.tv_reason_content, "field 'mTvReasonContent'", TextView.class);
  }

  /**
   * Can run only once: a second call finds target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    CarDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mCarDetail = null;
    target.mCarDetailContainer = null;
    target.mRvList = null;
    target.mCurrentLaLabelContainer = null;
    target.mRvCurrentLabel = null;
    target.mCustomLabelContainer = null;
    target.mRvCustomLabel = null;
    target.mAddContainer = null;
    target.mTvAddLabel = null;
    target.mTvEditLabel = null;
    target.mRvCustomLabelDelete = null;
    target.mTvLabelComplete = null;
    target.mLLReasonContainer = null;
    target.mTvReasonTitle = null;
    target.mTvReasonContent = null;

    // Removing the listeners drops the views' references back to the activity through these
    // anonymous classes.
    addLabelView.setOnClickListener(null);
    addLabelView = null;
    editLabelView.setOnClickListener(null);
    editLabelView = null;
    labelCompleteView.setOnClickListener(null);
    labelCompleteView = null;
  }
}
