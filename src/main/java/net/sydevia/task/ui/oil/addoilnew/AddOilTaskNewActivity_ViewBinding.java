/*
 * Binds AddOilTaskNewActivity's layout views to its fields and click methods. The two-argument
 * constructor does all the work, looking each id up under the source view. Eleven views get a
 * debounced listener that forwards to a method on the activity, and they are kept in private
 * fields so unbind can detach those listeners. Views bound only as fields are not kept. unbind
 * nulls all 27 activity fields first, then the listeners, and a binding can be unbound only once.
 */
package net.sydevia.task.ui.oil.addoilnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.frame.widget.LastInputEditText;

/**
 * ButterKnife binding that fills the activity's view fields and click handlers. unbind() clears
 * them again.
 */
public class AddOilTaskNewActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards is what marks the bindings as cleared.
     */
    private AddOilTaskNewActivity target;

    /**
     * These eleven fields exist only so unbind can reach the clickable views and remove their
     * listeners.
     */
    private View beginAddOilView;
    private View finishAddOilView;
    private View beforeAddOilPicView;
    private View afterAddOilPicView;
    private View finishBeforeAddOilPicView;
    private View saveGunPicView;
    private View payTypeView;
    private View beforeDeleteView;
    private View afterDeleteView;
    private View addOilTempView;
    private View selectOilNumberView;

    @UiThread
    public AddOilTaskNewActivity_ViewBinding(AddOilTaskNewActivity target) {
        // Uses the window's decor view as the root, so setContentView must run before binding.
        // initView does this.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source may be any view holding these ids; the one-argument constructor passes the decor
     * view.
     */
    @UiThread
    public AddOilTaskNewActivity_ViewBinding(final AddOilTaskNewActivity target, View source) {
        this.target = target;

        // Reused for each clickable view; each one is copied into its own field before the next
        // lookup overwrites it.
        View view;
        // Each lookup throws if the id is missing or the view is of another type. The quoted text
        // names the field in that error.
        view = Utils.findRequiredView(source, R.id.tv_begin_add_oil, "field 'mTvBeginAddOil' and method 'beginAddOil'");
        // castView checks the type against TextView and names the field in its error, so changing
        // the layout widget type breaks binding here.
        target.mTvBeginAddOil = Utils.castView(view, R.id.tv_begin_add_oil, "field 'mTvBeginAddOil'", TextView.class);
        beginAddOilView = view;
        // ButterKnife's DebouncingOnClickListener drops further clicks on any debounced view until
        // the main thread's next pass, so a double tap runs beginAddOil once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view itself, so beginAddOil receives mTvBeginAddOil.
                target.beginAddOil(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_finish_add_oil, "field 'mTvFinishAddOil' and method 'finishAddOil'");
        target.mTvFinishAddOil = Utils.castView(view, R.id.tv_finish_add_oil, "field 'mTvFinishAddOil'", TextView.class);
        finishAddOilView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finishAddOil(p0);
            }
        });
        // From here on each clickable view follows the same pattern: find, cast into the field,
        // keep the view, attach a forwarding listener.
        view = Utils.findRequiredView(source, R.id.iv_before_add_oil_pic, "field 'mIvBeforeAddOilPic' and method 'beforeAddOilPic'");
        target.mIvBeforeAddOilPic = Utils.castView(view, R.id.iv_before_add_oil_pic, "field 'mIvBeforeAddOilPic'", ImageView.class);
        beforeAddOilPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.beforeAddOilPic(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_after_add_oil_pic, "field 'mIvAfterAddOilPic' and method 'afterAddOilPic'");
        target.mIvAfterAddOilPic = Utils.castView(view, R.id.iv_after_add_oil_pic, "field 'mIvAfterAddOilPic'", ImageView.class);
        afterAddOilPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.afterAddOilPic(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_finish_before_add_oil_pic, "field 'mIvFinishBeforeAddOilPic' and method 'finishBeforeAddOilPic'");
        target.mIvFinishBeforeAddOilPic = Utils.castView(view, R.id.iv_finish_before_add_oil_pic, "field 'mIvFinishBeforeAddOilPic'", ImageView.class);
        finishBeforeAddOilPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finishBeforeAddOilPic(p0);
            }
        });
        // The tv_save view fills mTvSave, but its click runs saveGunPic.
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'saveGunPic'");
        target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
        saveGunPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveGunPic(p0);
            }
        });
        // findRequiredViewAsType finds and casts in one step; views bound this way have no click
        // method and are not kept here.
        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopbar'", FNTopBar.class);
        target.mEdAfterAddOil = Utils.findRequiredViewAsType(source, R.id.ed_after_add_oil, "field 'mEdAfterAddOil'", LastInputEditText.class);
        target.mEdOilFee = Utils.findRequiredViewAsType(source, R.id.ed_oil_fee, "field 'mEdOilFee'", LastInputEditText.class);
        // A tap on the payment type view runs onPayType.
        view = Utils.findRequiredView(source, R.id.tv_pay_type, "field 'mTvPayType' and method 'onPayType'");
        target.mTvPayType = Utils.castView(view, R.id.tv_pay_type, "field 'mTvPayType'", TextView.class);
        payTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPayType(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_before_delete, "field 'mIvBeforeDelete' and method 'onBeforeDelete'");
        target.mIvBeforeDelete = Utils.castView(view, R.id.iv_before_delete, "field 'mIvBeforeDelete'", ImageView.class);
        beforeDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBeforeDelete(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_after_delete, "field 'mIvAfterDelete' and method 'onAfterDelete'");
        target.mIvAfterDelete = Utils.castView(view, R.id.iv_after_delete, "field 'mIvAfterDelete'", ImageView.class);
        afterDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAfterDelete(p0);
            }
        });
        // Bound as a plain field, with no click handler.
        target.mAfterAddOilLeft = Utils.findRequiredViewAsType(source, R.id.after_add_oil_left, "field 'mAfterAddOilLeft'", TextView.class);
        // The tv_temp view's click runs addOilTemp.
        view = Utils.findRequiredView(source, R.id.tv_temp, "field 'mTvTemp' and method 'addOilTemp'");
        target.mTvTemp = Utils.castView(view, R.id.tv_temp, "field 'mTvTemp'", TextView.class);
        addOilTempView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addOilTemp(p0);
            }
        });
        target.mLLContainerTwo = Utils.findRequiredViewAsType(source, R.id.ll_container_two, "field 'mLLContainerTwo'", LinearLayout.class);
        target.mLLBeforeAddOilContainer = Utils.findRequiredViewAsType(source, R.id.ll_before_add_oil_container, "field 'mLLBeforeAddOilContainer'", LinearLayout.class);
        target.mLLAfterFinishAddOilContainer = Utils.findRequiredViewAsType(source, R.id.ll_after_finish_add_oil_container, "field 'mLLAfterFinishAddOilContainer'", LinearLayout.class);
        // Picture grids are bound as RecyclerViews; this binding sets up no adapters.
        target.mFeeAddMorePicContainer = Utils.findRequiredViewAsType(source, R.id.fee_add_more_pic_container, "field 'mFeeAddMorePicContainer'", RecyclerView.class);
        target.mTvInputAfterFour = Utils.findRequiredViewAsType(source, R.id.tv_input_after_four, "field 'mTvInputAfterFour'", TextView.class);
        // The oil station view's click runs selectOilNumber, not a station method.
        view = Utils.findRequiredView(source, R.id.tv_oil_station, "field 'mTvOilStation' and method 'selectOilNumber'");
        target.mTvOilStation = Utils.castView(view, R.id.tv_oil_station, "field 'mTvOilStation'", TextView.class);
        selectOilNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectOilNumber(p0);
            }
        });
        target.mRlOilStationContainer = Utils.findRequiredViewAsType(source, R.id.rl_oil_station_container, "field 'mRlOilStationContainer'", RelativeLayout.class);
        target.mRlOilNumberContainer = Utils.findRequiredViewAsType(source, R.id.rl_oil_number_container, "field 'mRlOilNumberContainer'", RelativeLayout.class);
        // No cast here, so any view type in the layout fits these two line fields.
        target.mOilNumberLine = Utils.findRequiredView(source, R.id.oil_number_line, "field 'mOilNumberLine'");
        target.mOilStationLine = Utils.findRequiredView(source, R.id.oil_station_line, "field 'mOilStationLine'");
        target.mEdNoteContentOut = Utils.findRequiredViewAsType(source, R.id.ed_note_content_out, "field 'mEdNoteContentOut'", EditText.class);
        target.mGunAddMorePicContainer = Utils.findRequiredViewAsType(source, R.id.gun_add_more_pic_container, "field 'mGunAddMorePicContainer'", RecyclerView.class);
        // Last lookup. If any lookup above throws, the constructor does not finish: fields set
        // before it stay set and their listeners stay attached.
        target.mGunAddMorePicContainerOnlyShow = Utils.findRequiredViewAsType(source, R.id.gun_add_more_pic_container_only_show, "field 'mGunAddMorePicContainerOnlyShow'", RecyclerView.class);
    }

    /**
     * CallSuper: a subclass that overrides unbind must still call this one, or the fields and
     * listeners are left in place.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the fields be cleared through it after this.target is nulled.
        AddOilTaskNewActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields so that any later call fails the check above.
        this.target = null;

        // After unbind, activity code that still touches these fields gets a NullPointerException.
        target.mTvBeginAddOil = null;
        target.mTvFinishAddOil = null;
        target.mIvBeforeAddOilPic = null;
        target.mIvAfterAddOilPic = null;
        target.mIvFinishBeforeAddOilPic = null;
        target.mTvSave = null;
        target.mTopbar = null;
        target.mEdAfterAddOil = null;
        target.mEdOilFee = null;
        target.mTvPayType = null;
        target.mIvBeforeDelete = null;
        target.mIvAfterDelete = null;
        target.mAfterAddOilLeft = null;
        target.mTvTemp = null;
        target.mLLContainerTwo = null;
        target.mLLBeforeAddOilContainer = null;
        target.mLLAfterFinishAddOilContainer = null;
        target.mFeeAddMorePicContainer = null;
        target.mTvInputAfterFour = null;
        target.mTvOilStation = null;
        target.mRlOilStationContainer = null;
        target.mRlOilNumberContainer = null;
        target.mOilNumberLine = null;
        target.mOilStationLine = null;
        target.mEdNoteContentOut = null;
        target.mGunAddMorePicContainer = null;
        target.mGunAddMorePicContainerOnlyShow = null;

        // Each listener captures target, so it is removed to stop the views keeping the activity.
        beginAddOilView.setOnClickListener(null);
        // Dropping the view reference as well stops this binding from holding the view tree.
        beginAddOilView = null;
        finishAddOilView.setOnClickListener(null);
        finishAddOilView = null;
        beforeAddOilPicView.setOnClickListener(null);
        beforeAddOilPicView = null;
        afterAddOilPicView.setOnClickListener(null);
        afterAddOilPicView = null;
        finishBeforeAddOilPicView.setOnClickListener(null);
        finishBeforeAddOilPicView = null;
        saveGunPicView.setOnClickListener(null);
        saveGunPicView = null;
        payTypeView.setOnClickListener(null);
        payTypeView = null;
        beforeDeleteView.setOnClickListener(null);
        beforeDeleteView = null;
        afterDeleteView.setOnClickListener(null);
        afterDeleteView = null;
        addOilTempView.setOnClickListener(null);
        addOilTempView = null;
        // Last of the eleven; a clickable view added to the constructor needs its own pair of
        // lines here.
        selectOilNumberView.setOnClickListener(null);
        selectOilNumberView = null;
    }
}
