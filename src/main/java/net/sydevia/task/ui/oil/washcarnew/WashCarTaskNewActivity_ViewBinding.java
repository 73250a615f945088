/*
 * Connects WashCarTaskNewActivity's annotated fields and click handlers to the views under a given
 * root view, and undoes that on unbind. The constructor assigns each required view to its field,
 * cast to the declared type. It also attaches debounced click listeners to the four clickable ids,
 * and these forward to the activity's handler methods. The clickable views are kept in fields so
 * unbind can remove their listeners after clearing the activity's references.
 */
package net.sydevia.task.ui.oil.washcarnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;

public class WashCarTaskNewActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, so a second unbind finds null and throws.
   */
  private WashCarTaskNewActivity target;

  private View noNeedWashView;
  private View beginWashCarView;
  private View finishWashCarView;
  private View baseTitleLeftView;

  /**
   * The window's decor view is the root, so setContentView must have run first or the required
   * lookups fail.
   */
  @UiThread
  public WashCarTaskNewActivity_ViewBinding(WashCarTaskNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WashCarTaskNewActivity_ViewBinding(final WashCarTaskNewActivity target, View source) {
    this.target = target;

    // Each description string names the field or method tied to an id and appears in the exception
    // thrown when that id is missing or has the wrong type.
    View view;
    target.mBaseTitleContent = Utils.findRequiredViewAsType(source, R.id.base_title_content, "field 'mBaseTitleContent'", TextView.class);
    target.mLLContainerTwo = Utils.findRequiredViewAsType(source, R.id.ll_container_two, "field 'mLLContainerTwo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_no_need_wash, "field 'mTvNoNeedWash' and method 'noNeedWash'");
    target.mTvNoNeedWash = Utils.castView(view, R.id.tv_no_need_wash, "field 'mTvNoNeedWash'", TextView.class);
    noNeedWashView = view;
    // DebouncingOnClickListener ignores further clicks on debounced views until the main thread
    // has moved past the first one, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noNeedWash();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_begin_wash_car, "field 'mTvBeginWashCar' and method 'beginWashCar'");
    target.mTvBeginWashCar = Utils.castView(view, R.id.tv_begin_wash_car, "field 'mTvBeginWashCar'", TextView.class);
    beginWashCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beginWashCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_alone, "field 'mBottomAlone' and method 'finishWashCar'");
    target.mBottomAlone = Utils.castView(view, R.id.bottom_alone, "field 'mBottomAlone'", TextView.class);
    finishWashCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishWashCar();
      }
    });
    target.mLLBeforeWashContainer = Utils.findRequiredViewAsType(source, R.id.ll_before_wash_container, "field 'mLLBeforeWashContainer'", LinearLayout.class);
    target.mBeforeWashCarRecyclerview = Utils.findRequiredViewAsType(source, R.id.before_wash_car_recyclerview, "field 'mBeforeWashCarRecyclerview'", RecyclerView.class);
    target.mLLAfterWashContainer = Utils.findRequiredViewAsType(source, R.id.ll_after_wash_container, "field 'mLLAfterWashContainer'", LinearLayout.class);
    target.mBeforeWashCarFinishRecyclerview = Utils.findRequiredViewAsType(source, R.id.before_wash_car_finish_recyclerview, "field 'mBeforeWashCarFinishRecyclerview'", RecyclerView.class);
    target.mInputWashCarPlace = Utils.findRequiredViewAsType(source, R.id.input_wash_car_place, "field 'mInputWashCarPlace'", EditText.class);
    target.mInputWashCarFee = Utils.findRequiredViewAsType(source, R.id.input_wash_car_fee, "field 'mInputWashCarFee'", EditText.class);
    target.mAfterWashCarRecyclerview = Utils.findRequiredViewAsType(source, R.id.after_wash_car_recyclerview, "field 'mAfterWashCarRecyclerview'", RecyclerView.class);
    // The back arrow has no field in the activity; only its listener is bound, and the clicked
    // view is passed on.
    view = Utils.findRequiredView(source, R.id.base_title_left, "method 'onBaseTitleLeft'");
    baseTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBaseTitleLeft(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WashCarTaskNewActivity target = this.target;
    // The target is nulled before the fields are cleared, so any later call stops at this guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaseTitleContent = null;
    target.mLLContainerTwo = null;
    target.mTvNoNeedWash = null;
    target.mTvBeginWashCar = null;
    target.mBottomAlone = null;
    target.mLLBeforeWashContainer = null;
    target.mBeforeWashCarRecyclerview = null;
    target.mLLAfterWashContainer = null;
    target.mBeforeWashCarFinishRecyclerview = null;
    target.mInputWashCarPlace = null;
    target.mInputWashCarFee = null;
    target.mAfterWashCarRecyclerview = null;

    // Listeners are also removed from the kept views, so those views stop calling into the
    // activity once its fields are cleared.
    noNeedWashView.setOnClickListener(null);
    noNeedWashView = null;
    beginWashCarView.setOnClickListener(null);
    beginWashCarView = null;
    finishWashCarView.setOnClickListener(null);
    finishWashCarView = null;
    baseTitleLeftView.setOnClickListener(null);
    baseTitleLeftView = null;
  }
}
