/*
 * Lets the user search for a car by plate, pick one result, tick change reasons and submit a
 * change-car request through ChangeCarPre. Typing two or more characters into mSearch asks the
 * presenter for matching cars in the user's configured city, and updateSearchContent shows them
 * through a SearchAdapter with from code 3. Tapping a result posts a ChooseCarPlate event, and
 * getEvent uses it to fill the detail panel and switch from the result list to the details.
 * ReasonAdapter rows, with from code 2, post ChooseBean events that keep mSubmitReasons up to
 * date, and confirm joins those reasons with the typed one before sending. The activity registers
 * with the event bus in initView and unregisters in onDestroy.
 */
package net.sydevia.task.ui.oil.changecar;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.SearchCarBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.helper.MapHelper;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.ui.eventbus.ChooseCarPlate;
import net.sydevia.task.utils.EventBusTools;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeCarActivity extends BaseActivity<ChangeCarPre> {
    @BindView(R.id.topbar)
    FNTopBar mTopbar;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.search)
    EditText mSearch;
    @BindView(R.id.line1)
    View mLine1;
    @BindView(R.id.scrollview)
    NestedScrollView mScrollview;
    @BindView(R.id.content_container)
    LinearLayout mContentContainer;
    @BindView(R.id.car_plate_right)
    TextView mCarPlateRight;
    @BindView(R.id.car_type_right)
    TextView mCarTypeRight;
    @BindView(R.id.car_state_right)
    TextView mCarStateRight;
    @BindView(R.id.car_xuhang_right)
    TextView mCarXuhangRight;
    @BindView(R.id.car_juli_right)
    TextView mCarJuliRight;
    @BindView(R.id.car_address_right)
    TextView mCarAddressRight;
    @BindView(R.id.car_netpoint_right)
    TextView mCarNetpointRight;
    @BindView(R.id.reason_container)
    RecyclerView mReasonContainerRy;
    @BindView(R.id.input_reason)
    TextView mInputReason;
    @BindView(R.id.search_content)
    RecyclerView mSearchContentRy;
    /**
     * Set from the chosen search result in getEvent(ChooseCarPlate) and stays 0 until a car is
     * picked.
     */
    private int car_id;
    private List<String> mReasons;
    /**
     * Holds the ticked reasons with no duplicates. confirm() appends the typed reason to a copy, and
     * the submitted text is every entry followed by ";".
     */
    private List<String> mSubmitReasons = new ArrayList<>();
    private String mFinalReason;
    /**
     * task_id and task_type come from the launching intent and are 0 when the extras are absent;
     * confirm passes task_id as the presenter's order_id.
     */
    private int task_id;
    private int task_type;

    /**
     * Works on a copy, so the typed reason never enters mSubmitReasons and typing a different text
     * later leaves no stale entry. Example: ticked "A" and "B" plus typed "C" gives "A;B;C;".
     * Typed text equal to a ticked reason is added only once. With nothing ticked and nothing
     * typed, a toast is shown and no request is sent.
     */
    @OnClick(R.id.confirm)
    void confirm(View view) {
        String input = mInputReason.getText().toString().trim();
        if (mSubmitReasons != null) {
            List<String> reasons = new ArrayList<>(mSubmitReasons);
            if (!TextUtils.isEmpty(input) && !reasons.contains(input)) {
                reasons.add(input);
            }
            if (!reasons.isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String s : reasons) {
                    stringBuilder.append(s + ";");
                }
                mFinalReason = stringBuilder.toString();
            } else {
                MToast.makeText(this, "请先完善调度原因信息", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The presenter shows a progress dialog and closes this screen when the server accepts the
        // change.
        presenter.sendChangeCarRequest(task_id, task_type, car_id, mFinalReason);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // Layout and binding must come before the calls below, since hideContent, initSearch and
        // initReasonContainer all use bound views.
        setContentView(R.layout.activity_change_car);
        ButterKnife.bind(this);
        EventBusTools.register(this);
        // The presenter must exist before initSearch, because the text watcher calls it on every
        // qualifying edit.
        presenter = new ChangeCarPre(this, ui, this);
        mTopbar.initBarRight(this, "换车", R.mipmap.back);
        // The screen opens in search mode: result list visible, details and confirm button hidden.
        hideContent();
        initSearch();
        initReasonContainer();
        Intent intent = getIntent();
        if (intent != null) {
            task_id = intent.getIntExtra("task_id", 0);
            task_type = intent.getIntExtra("task_type", 0);
        }
    }

    /**
     * Switches to search mode; showContent is its exact reverse. The visibility checks only skip
     * redundant setVisibility calls.
     */
    private void hideContent() {
        if (mScrollview.getVisibility() != View.GONE) {
            mScrollview.setVisibility(View.GONE);
        }
        if (mConfirm.getVisibility() != View.GONE) {
            mConfirm.setVisibility(View.GONE);
        }
        if (mSearchContentRy.getVisibility() != View.VISIBLE) {
            mSearchContentRy.setVisibility(View.VISIBLE);
        }
    }


    private void showContent() {
        if (mScrollview.getVisibility() != View.VISIBLE) {
            mScrollview.setVisibility(View.VISIBLE);
        }
        if (mConfirm.getVisibility() != View.VISIBLE) {
            mConfirm.setVisibility(View.VISIBLE);
        }
        if (mSearchContentRy.getVisibility() != View.GONE) {
            mSearchContentRy.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the presenter with each result set. A new adapter is built every time, and its
     * from code 3 is what getEvent(ChooseCarPlate) checks for.
     */
    public void updateSearchContent(List<SearchCarBean> searchCarBeans) {
        SearchAdapter adapter = new SearchAdapter(this, searchCarBeans, 3);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mSearchContentRy.setLayoutManager(layoutManager);
        mSearchContentRy.setAdapter(adapter);
    }

    /**
     * True once a car has been picked. It stops the text watcher from searching again when
     * getEvent writes the plate into mSearch, and tapping the field clears it.
     */
    private boolean hasChoose = false;

    private void initSearch() {
        // Stays the empty string if the user, its config or its city is null, and the search is
        // still sent with it.
        String city = "";
        if (User.get() != null) {
            if (User.get().getConfigDataBean() != null) {
                if (User.get().getConfigDataBean().getCity() != null) {
                    city = User.get().getConfigDataBean().getCity().getCf_city();
                }
            }
        }
        // Tapping the field returns to search mode and allows searching again.
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideContent();
                hasChoose = false;
            }
        });
        String finalCity = city;
        mSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 这里的s表示编辑框内容
                if (!s.toString().equals("") && !hasChoose) {
                    // Fewer than two characters sends no request: "A" is ignored and "AB"
                    // searches.
                    if (s.toString().length() < 2) return;
                    presenter.sendSearchRequest(finalCity, s.toString());
                    hasChoose = false;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Reasons come from the user's config. ReasonAdapter's from code 2 ties its tap events to
     * getEvent(ChooseBean). With no user or config the list stays empty.
     */
    private void initReasonContainer() {
        if (User.get() != null) {
            if (User.get().getConfigDataBean() != null) {
                mReasons = User.get().getConfigDataBean().getChangecar_reason();
                ReasonAdapter adapter = new ReasonAdapter(this, mReasons, 2);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                mReasonContainerRy.setLayoutManager(layoutManager);
                mReasonContainerRy.setAdapter(adapter);
            }
        }

    }


    @Override
    public void updataUI(int what, String msg, Object result) {

    }

    /**
     * Ignores events whose from code is not 3. hasChoose is set before mSearch.setText, so the
     * text change that setText triggers starts no new search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(ChooseCarPlate event) {
        if (event == null) return;
        if (event.getFrom() != 3) return;
        showContent();
        hasChoose = true;
        if (event.getSearchCarBean() != null) {
            car_id = event.getSearchCarBean().getCar_id();
            mCarTypeRight.setText(event.getSearchCarBean().getCar_brand());
            mCarStateRight.setText(StringHelper.getCarStatus(event.getSearchCarBean().getStatus()));
            mCarXuhangRight.setText(event.getSearchCarBean().getRemile() + "km");
            // Straight-line distance from the user's current position to the car, divided by 1000
            // and formatted with one decimal, for example 1500 becomes "1.5km".
            mCarJuliRight.setText(StringHelper.getNumberDot(MapHelper.getLineDistance(User.get().getCurrentLatLng(), event.getSearchCarBean().getLocationLatLng()) / 1000f, "0.0") + "km");
            mCarAddressRight.setText(event.getSearchCarBean().getAddress());
            mCarNetpointRight.setText(event.getSearchCarBean().getStore_name());
            mCarPlateRight.setText(event.getSearchCarBean().getCar_plate());
            mSearch.setText(event.getSearchCarBean().getCar_plate());
        }
    }

    /**
     * Handles only from code 2. A tick adds the reason if it is absent and an untick removes it,
     * so the list holds no duplicates and keeps tick order, which sets the order of the submitted
     * text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(ChooseBean event) {
        if (mSubmitReasons == null) {
            mSubmitReasons = new ArrayList<>();
        }
        if (event == null) return;
        if (event.getFrom() != 2) return;
        if (event.isHasChoose()) {
            if (!mSubmitReasons.contains(event.getReason())) {
                mSubmitReasons.add(event.getReason());
            }
        } else {
            if (mSubmitReasons.contains(event.getReason())) {
                mSubmitReasons.remove(event.getReason());
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, the bus would keep delivering events to the destroyed activity.
        EventBusTools.unRegister(this);
    }

    @Override
    public void clickView(@NonNull View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
