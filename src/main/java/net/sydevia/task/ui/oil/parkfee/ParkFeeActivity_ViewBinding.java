/*
 * Connects ParkFeeActivity's annotated fields and its confirm click to views from the layout, and
 * undoes that on unbind. The single-argument constructor searches the window's decor view. The
 * other constructor looks up every required view in the given source, casts it to the field's type
 * and stores it on the target, so a missing id or a wrong type fails at bind time. unbind clears
 * each field and the click listener so the views are not held after use.
 */
package net.sydevia.task.ui.oil.parkfee;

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
import net.sydevia.task.frame.widget.LastInputEditText;

public class ParkFeeActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which makes a second unbind throw.
     */
    private ParkFeeActivity target;
    /**
     * Kept only so unbind can remove the click listener set here.
     */
    private View confirmView;

    @UiThread
    public ParkFeeActivity_ViewBinding(ParkFeeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ParkFeeActivity_ViewBinding(final ParkFeeActivity target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", FNTopBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'confirm'");
        target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
        confirmView = view;
        // A debounced listener drops taps that come in quick succession, so one gesture does not
        // run confirm twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm(p0);
            }
        });
        target.mParkFeeContainer = Utils.findRequiredViewAsType(source, R.id.park_fee_container, "field 'mParkFeeContainer'", RelativeLayout.class);
        target.mInputFee = Utils.findRequiredViewAsType(source, R.id.input_fee, "field 'mInputFee'", LastInputEditText.class);
        target.mCarAddressContainer = Utils.findRequiredViewAsType(source, R.id.car_address_container, "field 'mCarAddressContainer'", RelativeLayout.class);
        target.mCarAddressRight = Utils.findRequiredViewAsType(source, R.id.car_address_right, "field 'mCarAddressRight'", LastInputEditText.class);
        target.mInputFaultDescription = Utils.findRequiredViewAsType(source, R.id.input_fault_description, "field 'mInputFaultDescription'", EditText.class);
        target.mAddParkingFeeContainer = Utils.findRequiredViewAsType(source, R.id.add_parking_fee_container, "field 'mAddParkingFeeContainer'", RecyclerView.class);
        // No cast is needed because the field is a plain View.
        target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ParkFeeActivity target = this.target;
        // Guards against a second unbind after the bindings were cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mConfirm = null;
        target.mParkFeeContainer = null;
        target.mInputFee = null;
        target.mCarAddressContainer = null;
        target.mCarAddressRight = null;
        target.mInputFaultDescription = null;
        target.mAddParkingFeeContainer = null;
        target.mLine = null;

        confirmView.setOnClickListener(null);
        confirmView = null;

    }
}
