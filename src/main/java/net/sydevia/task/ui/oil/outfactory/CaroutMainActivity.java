/*
 * Screen for creating an out-of-factory task. The user types a plate, the presenter's plate search
 * calls back into updateSearchContent with matches, and the choice comes back as a ChooseCarPlate
 * EventBus event with source 4. That event fills the form and sets car_id, which createRear then
 * submits with the location. hasChoose is shared by both paths: once a car is picked it blocks new
 * searches and late result lists, and tapping the plate field clears it. The activity registers
 * with EventBus in initView and unregisters in onDestroy.
 */
package net.sydevia.task.ui.oil.outfactory;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.SearchCarBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.ui.eventbus.ChooseCarPlate;
import net.sydevia.task.ui.oil.changecar.SearchAdapter;
import net.sydevia.task.utils.EventBusTools;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaroutMainActivity extends BaseActivity<CaroutMainPre> {


    @BindView(R.id.topBar)
    FNTopBar mTopBar;
    @BindView(R.id.create_rear)
    TextView mCreateRear;
    @BindView(R.id.bottom_container)
    LinearLayout mBottomContainer;
    @BindView(R.id.car_plate_container)
    RelativeLayout mCarPlateContainer;
    @BindView(R.id.car_number)
    EditText mCarNumber;
    @BindView(R.id.search_content)
    RecyclerView mSearchContent;
    @BindView(R.id.scrollview)
    NestedScrollView mScrollview;
    @BindView(R.id.state_container)
    RelativeLayout mStateContainer;
    @BindView(R.id.state)
    TextView mState;
    @BindView(R.id.location_container)
    RelativeLayout mLocationContainer;
    @BindView(R.id.location)
    EditText mLocation;
    @BindView(R.id.netpoint_container)
    RelativeLayout mNetpointContainer;
    @BindView(R.id.netpoint)
    TextView mNetpoint;
    @BindView(R.id.factory_container)
    RelativeLayout mFactoryContainer;
    @BindView(R.id.factory)
    TextView mFactory;
    /**
     * Stays 0 until a car is picked; createRear refuses to submit while it is 0.
     */
    private int car_id;
    /**
     * The plate text at pick time. createRear compares it with the current field, so editing the
     * plate after a pick forces a new pick.
     */
    private String pickedPlate;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_out_main);
        ButterKnife.bind(this);
        // Registered before any search can start, so a pick event cannot arrive unheard.
        EventBusTools.register(this);
        presenter = new CaroutMainPre(this, ui, this);
        initSearch();
        mTopBar.initBarRight(this, "发布出厂任务", R.mipmap.back);
    }

    @Override
    public void updataUI(int what, String method, Object ret) {

    }

    @Override
    public void clickView(@NonNull View view) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.create_rear)
    void createRear() {
        // Location is checked before the plate, so with both missing only the location toast
        // shows.
        String location = mLocation.getText().toString().trim();
        if (TextUtils.isEmpty(location)) {
            MToast.makeText(this, "请先完善位置信息", Toast.LENGTH_SHORT).show();
            return;
        }
        String plate = mCarNumber.getText().toString().trim();
        // Example: pick "A12345", then edit the field to "A1234": the strings differ and
        // submission is refused. A null pickedPlate becomes "", which never equals the non-empty
        // plate here.
        if (TextUtils.isEmpty(plate) || car_id == 0 || !plate.equals(pickedPlate == null ? "" : pickedPlate.trim())) {
            MToast.makeText(this, "请从搜索结果中选择车牌", Toast.LENGTH_SHORT).show();
            return;
        }
        // car_id and the trimmed location go to the presenter with a fixed type of 2, passed
        // through unchanged.
        presenter.sendCreateRearRequest(car_id, location, 2);
    }

    /**
     * True from a pick until the plate field is tapped again; read by the text watcher and
     * updateSearchContent.
     */
    private boolean hasChoose = false;

    private void initSearch() {
        // Falls back to an empty city when the user, its config or its city is missing; the search
        // is still sent.
        String city = "";
        if (User.get() != null && User.get().getConfigDataBean() != null && User.get().getConfigDataBean().getCity() != null) {
            city = User.get().getConfigDataBean().getCity().getCf_city();
        }
        final String finalCity = city;
        // Tapping the plate field shows the result list again and re-enables searching. car_id is
        // kept, so createRear still relies on the plate check.
        mCarNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideContent();
                hasChoose = false;
            }
        });
        mCarNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Searches only from the second character on and only while nothing is picked:
                // typing "A" sends nothing, typing "A1" sends one request.
                if (!charSequence.toString().equals("") && !hasChoose && charSequence.toString().length() >= 2) {
                    presenter.sendSearchRequest(finalCity, charSequence.toString());
                    hasChoose = false;
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Switches to search mode: the result list is shown and the form and bottom bar are hidden.
     * Each view is changed only if its visibility differs.
     */
    private void hideContent() {
        if (mScrollview.getVisibility() != View.GONE) {
            mScrollview.setVisibility(View.GONE);
        }
        if (mBottomContainer.getVisibility() != View.GONE) {
            mBottomContainer.setVisibility(View.GONE);
        }
        if (mSearchContent.getVisibility() != View.VISIBLE) {
            mSearchContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The reverse of hideContent: the form and bottom bar are shown and the result list is hidden.
     */
    private void showContent() {
        if (mScrollview.getVisibility() != View.VISIBLE) {
            mScrollview.setVisibility(View.VISIBLE);
        }
        if (mBottomContainer.getVisibility() != View.VISIBLE) {
            mBottomContainer.setVisibility(View.VISIBLE);
        }
        if (mSearchContent.getVisibility() != View.GONE) {
            mSearchContent.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter for each response that arrives while no car is picked. 4 is the same
     * source value that getEvent filters on.
     */
    public void updateSearchContent(List<SearchCarBean> searchCarBeans) {
        // Drops a response that arrives after a car was picked, so a late search cannot hide the
        // filled form.
        if (hasChoose) {
            return;
        }
        hideContent();
        SearchAdapter adapter = new SearchAdapter(this, searchCarBeans, 4);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mSearchContent.setLayoutManager(linearLayoutManager);
        mSearchContent.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(ChooseCarPlate chooseCarPlate) {
        // Events from any other source are ignored, so other screens' plate picks do not touch
        // this form.
        if (chooseCarPlate != null) {
            if (chooseCarPlate.getFrom() == 4) {
                showContent();
                // Set before setText below, so the text watcher fired by that setText does not
                // start a new search.
                hasChoose = true;
                // With a null bean, the form is shown and searching stops, but car_id and
                // pickedPlate keep their earlier values.
                if (chooseCarPlate.getSearchCarBean() != null) {
                    this.car_id = chooseCarPlate.getSearchCarBean().getCar_id();
                    pickedPlate = chooseCarPlate.getSearchCarBean().getCar_plate();
                    mCarNumber.setText(chooseCarPlate.getSearchCarBean().getCar_plate());
                    mState.setText(StringHelper.getCarStatus(chooseCarPlate.getSearchCarBean().getStatus()));
                    mLocation.setText(chooseCarPlate.getSearchCarBean().getAddress());
                    mNetpoint.setText(chooseCarPlate.getSearchCarBean().getStore_name());
                    mFactory.setText(chooseCarPlate.getSearchCarBean().getReapir_address());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here, pairing with the register in initView.
        EventBusTools.unRegister(this);
    }
}
