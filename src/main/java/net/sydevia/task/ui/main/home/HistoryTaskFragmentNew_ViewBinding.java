/*
 * Connects HistoryTaskFragmentNew to its layout. The constructor looks up each required view by
 * id, casts it into the fragment's bound fields and routes clicks on the five tab views to the
 * matching fragment methods. It keeps those five views so that unbind can detach their listeners.
 * unbind may run only once: it nulls the fragment's fields and the stored views, and a second call
 * throws.
 */
package net.sydevia.task.ui.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.sydevia.task.R;

public class HistoryTaskFragmentNew_ViewBinding implements Unbinder {
  private HistoryTaskFragmentNew target;

  /**
   * This field and the four below it keep the tab views only so unbind can remove the click
   * listeners set on them.
   */
  private View sendCarView;

  private View dispatchView;

  private View chewuView;

  private View washCarView;

  private View addOilView;

  @UiThread
  public HistoryTaskFragmentNew_ViewBinding(final HistoryTaskFragmentNew target, View source) {
    this.target = target;

    target.mTopContent = Utils.findRequiredViewAsType(source, R.id.top_content, "field 'mTopContent'", LinearLayout.class);
    View view;
    // findRequiredView throws IllegalStateException when source has no view with this id. The
    // description string names the field and the method for that message.
    view = Utils.findRequiredView(source, R.id.send_car, "field 'mSendCar' and method 'sendCar'");
    // castView throws if the view it found is not a TextView.
    target.mSendCar = Utils.castView(view, R.id.send_car, "field 'mSendCar'", TextView.class);
    sendCarView = view;
    // DebouncingOnClickListener drops a click that arrives while the previous one is still pending
    // and re-enables clicks on the next main-thread pass. Rapid taps on a tab therefore do not
    // start repeated fetches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dispatch, "field 'mDispatch' and method 'dispatch'");
    target.mDispatch = Utils.castView(view, R.id.dispatch, "field 'mDispatch'", TextView.class);
    dispatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dispatch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.che_wu, "field 'mChewu' and method 'chewu'");
    target.mChewu = Utils.castView(view, R.id.che_wu, "field 'mChewu'", TextView.class);
    chewuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chewu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wash_car, "field 'mWashCar' and method 'washCar'");
    target.mWashCar = Utils.castView(view, R.id.wash_car, "field 'mWashCar'", TextView.class);
    washCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.washCar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_oil, "field 'mAddOil' and method 'addOil'");
    target.mAddOil = Utils.castView(view, R.id.add_oil, "field 'mAddOil'", TextView.class);
    addOilView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addOil(p0);
      }
    });
    // These three views get no click handling, so nothing is kept for them for unbind.
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SmartRefreshLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mNoDataView = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoDataView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryTaskFragmentNew target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopContent = null;
    target.mSendCar = null;
    target.mDispatch = null;
    target.mChewu = null;
    target.mWashCar = null;
    target.mAddOil = null;
    target.mSrlRefresh = null;
    target.mRvList = null;
    target.mNoDataView = null;

    // The anonymous listeners hold the fragment through target, so clearing them and the view
    // references removes that link from the views.
    sendCarView.setOnClickListener(null);
    sendCarView = null;
    dispatchView.setOnClickListener(null);
    dispatchView = null;
    chewuView.setOnClickListener(null);
    chewuView = null;
    washCarView.setOnClickListener(null);
    washCarView = null;
    addOilView.setOnClickListener(null);
    addOilView = null;
  }
}
