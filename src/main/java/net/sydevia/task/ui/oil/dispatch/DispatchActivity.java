/*
 * Screen for creating a dispatch task for one car. The car comes either from intent extras, shown
 * as read-only text, or from a plate typed into a field that triggers a search through the
 * presenter. Search results replace the form, and a pick arrives as a ChooseCarPlate event that
 * fills the fields and sets car_id and pickedPlate. Reasons checked in the reason list arrive as
 * ChooseBean events that build mSubmitReasons. createRear validates the input, joins the reasons
 * with ";" and passes them to the presenter. Photo results are routed by request code, and
 * EventBus registration lasts from initView to onDestroy.
 */
package net.sydevia.task.ui.oil.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.SearchCarBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.ui.eventbus.ChooseCarPlate;
import net.sydevia.task.ui.oil.changecar.ChooseBean;
import net.sydevia.task.ui.oil.changecar.ReasonAdapter;
import net.sydevia.task.ui.oil.changecar.SearchAdapter;
import net.sydevia.task.utils.CameraResultUtils;
import net.sydevia.task.utils.EventBusTools;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DispatchActivity extends BaseActivity<DispatchPre>
{

	@BindView(R.id.topbar) FNTopBar mTopbar;
	@BindView(R.id.input_reason) EditText mInputReason;
	@BindView(R.id.add_more_pic_container) RecyclerView mAddMorePicContainer;
	@BindView(R.id.reason_container) RecyclerView mReasonContainer;
	@BindView(R.id.scrollview) NestedScrollView mScrollview;
	@BindView(R.id.create_rear) TextView mCreateRear;
	@BindView(R.id.search_content) RecyclerView mSearchContent;
	private List<String> mReasons;
	private List<String> mSubmitReasons = new ArrayList<>();
	@BindView(R.id.carplate) EditText mCarplate;
	@BindView(R.id.location) EditText mLocation;
	@BindView(R.id.state) TextView mState;
	@BindView(R.id.netpoint) EditText mNetpoint;
	@BindView(R.id.carplate_tv) TextView mCarPlateTv;
	@BindView(R.id.city) TextView mCity;
	@BindView(R.id.line1) View mLine1;
	@BindView(R.id.want_netpoint) EditText mWantNetpoint;
	private int car_id;
	/**
	 * Plate text of the last search pick; createRear requires the typed plate to still equal it.
	 */
	private String pickedPlate;
	private String mFinalReason;

	/**
	 * True once a search result has been picked; it stops text changes from searching and drops
	 * late search results.
	 */
	private boolean hasChoose = false;
	private List<Bitmap> multiBitmaps = new ArrayList<>();
	private List<File> multiFiles = new ArrayList<>();

	@Override public void initView(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_dispatch);
		ButterKnife.bind(this);
		EventBusTools.register(this);
		presenter = new DispatchPre(this, ui, this);
		// Hands the photo RecyclerView to the presenter, which sets it up before any photo results
		// arrive.
		presenter.initAddMorePic(mAddMorePicContainer);
		mTopbar.initBarRight(this, "发布调度任务", R.mipmap.back);
		Intent intent = getIntent();
		if (intent != null)
		{
			String plate = intent.getStringExtra("car_plate");
			String address = intent.getStringExtra("car_address");
			// car_id stays 0 when no id is passed and no car is picked from search. createRear
			// then asks for a pick.
			car_id = intent.getIntExtra("car_id", 0);
			int status = intent.getIntExtra("status", 0);
			String store_name = intent.getStringExtra("store_name");
			// A plate passed in means the car is fixed: the text view shows it, and the editable
			// field, the only route to search, is hidden.
			if (!TextUtils.isEmpty(plate))
			{
				if (mCarPlateTv.getVisibility() != View.VISIBLE)
				{
					mCarPlateTv.setVisibility(View.VISIBLE);
				}
				if (mCarplate.getVisibility() != View.GONE)
				{
					mCarplate.setVisibility(View.GONE);
				}
				mCarPlateTv.setText(plate);
				mState.setText(StringHelper.getCarStatus(status));
				mLocation.setText(address);
				mNetpoint.setText(store_name);
			}
			else
			{
				if (mCarPlateTv.getVisibility() != View.GONE)
				{
					mCarPlateTv.setVisibility(View.GONE);
					mCarPlateTv.setText(plate);
				}
				if (mCarplate.getVisibility() != View.VISIBLE)
				{
					mCarplate.setVisibility(View.VISIBLE);
				}
			}
		}
		// Runs after the extras are applied; both setups read the logged-in user's config and do
		// nothing useful without it.
		initReasonContainer();
		initSearch();
	}

	private void hideContent()
	{
		if (mScrollview.getVisibility() != View.GONE)
		{
			mScrollview.setVisibility(View.GONE);
		}
		if (mCreateRear.getVisibility() != View.GONE)
		{
			mCreateRear.setVisibility(View.GONE);
		}
		if (mSearchContent.getVisibility() != View.VISIBLE)
		{
			mSearchContent.setVisibility(View.VISIBLE);
		}
	}

	private void showContent()
	{
		if (mScrollview.getVisibility() != View.VISIBLE)
		{
			mScrollview.setVisibility(View.VISIBLE);
		}
		if (mCreateRear.getVisibility() != View.VISIBLE)
		{
			mCreateRear.setVisibility(View.VISIBLE);
		}
		if (mSearchContent.getVisibility() != View.GONE)
		{
			mSearchContent.setVisibility(View.GONE);
		}
	}

	private void initReasonContainer()
	{
		if (User.get() != null
				&& User.get().getConfigDataBean() != null)
		{
			mReasons = User.get().getConfigDataBean().getDispatch_reason();
		}
		else
		{
			// With no user or config, the reason list gets no adapter and only the typed reason
			// can be submitted.
			return;
		}
		// The 1 passed here is the same from value that the ChooseBean handler filters on.
		ReasonAdapter adapter = new ReasonAdapter(this, mReasons, 1);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		mReasonContainer.setLayoutManager(manager);
		mReasonContainer.setAdapter(adapter);

	}

	private void initSearch()
	{
		String city = "";
		if (User.get() != null
				&& User.get().getConfigDataBean() != null
				&& User.get().getConfigDataBean().getCity() != null)
		{
			city = User.get().getConfigDataBean().getCity().getCf_city();
		}
		mCarplate.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				// Tapping the field reopens the search list and allows new searches, undoing an
				// earlier pick.
				hideContent();
				hasChoose = false;
			}
		});
		// city is reassigned above, so it is not effectively final; this copy lets the anonymous
		// watcher capture it.
		String finalCity = city;
		mCarplate.addTextChangedListener(new TextWatcher()
		{
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count)
			{

				// Searches start at two characters: typing "A" sends nothing, while "AB" sends a
				// request for the configured city.
				if (!s.toString().equals("") && !hasChoose && s.toString().length() >= 2)
				{
					presenter.sendSearchRequest(finalCity, s.toString());
					hasChoose = false;
				}
			}

			@Override public void afterTextChanged(Editable s)
			{

			}
		});
	}

	public void updateSearchContent(List<SearchCarBean> data)
	{
		// Results that arrive after a pick are ignored, so the list does not reappear over the
		// form.
		if (hasChoose)
		{
			return;
		}
		hideContent();
		SearchAdapter adapter = new SearchAdapter(this, data, 1);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		mSearchContent.setLayoutManager(manager);
		mSearchContent.setAdapter(adapter);
	}

	@Subscribe(threadMode = ThreadMode.MAIN) public void getEvent(ChooseCarPlate chooseCarPlate)
	{
		if (chooseCarPlate != null)
		{
			if (chooseCarPlate.getFrom() == 1)
			{
				showContent();
				// Set before setText below, so the programmatic plate change does not start
				// another search.
				hasChoose = true;
				if (chooseCarPlate.getSearchCarBean() != null)
				{
					mState.setText(StringHelper.getCarStatus(chooseCarPlate.getSearchCarBean().getStatus()));
					mLocation.setText(chooseCarPlate.getSearchCarBean().getAddress());
					mNetpoint.setText(chooseCarPlate.getSearchCarBean().getStore_name());
					car_id = chooseCarPlate.getSearchCarBean().getCar_id();
					pickedPlate = chooseCarPlate.getSearchCarBean().getCar_plate();
					mCarplate.setText(chooseCarPlate.getSearchCarBean().getCar_plate());
				}
			}
		}
	}

	/**
	 * Keeps mSubmitReasons free of duplicates: a checked reason is added once, and an unchecked
	 * one is removed.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void getEvent(ChooseBean chooseBean)
	{
		if (mSubmitReasons == null)
		{
			mSubmitReasons = new ArrayList<>();
		}
		if (chooseBean != null)
		{
			if (chooseBean.getFrom() == 1)
			{
				if (chooseBean.isHasChoose())
				{
					if (!mSubmitReasons.contains(chooseBean.getReason()))
					{
						mSubmitReasons.add(chooseBean.getReason());
					}
				}
				else
				{
					if (mSubmitReasons.contains(chooseBean.getReason()))
					{
						mSubmitReasons.remove(chooseBean.getReason());
					}
				}
			}
		}
	}

	@OnClick(R.id.create_rear) void createRear(View view)
	{
		// Runs before validation, so it happens even when the checks below return early.
		presenter.getPicList();
		String plate = mCarplate.getText().toString().trim();
		// Checked only when the plate field is visible, that is, when no plate came in the intent.
		// Example: pick "AB123" and then edit it to "AB12"; the text no longer equals pickedPlate,
		// so the toast shows and nothing is sent.
		if (mCarplate.getVisibility() == View.VISIBLE && (TextUtils.isEmpty(plate) || car_id == 0
				|| !plate.equals(pickedPlate == null ? "" : pickedPlate.trim())))
		{
			MToast.makeText(this, "请从搜索结果中选择车牌", 0).show();
			return;
		}
		String input = mInputReason.getText().toString().trim();
		if (mSubmitReasons != null)
		{
			List<String> reasons = new ArrayList<>(mSubmitReasons);
			if (!TextUtils.isEmpty(input))
			{
				// The typed reason is added to a copy only, so editing it and submitting again
				// sends just the current text.
				if (!reasons.contains(input))
				{
					reasons.add(input);
				}
			}
			// Fails only when no reason is checked and nothing is typed, since any typed text was
			// just added to the copy.
			if (reasons.size() <= 0 && TextUtils.isEmpty(input))
			{
				MToast.makeText(this, "请先完善调度原因信息", 0).show();
				return;
			}
			// Each reason gets a trailing ";": checked "A" and "B" plus typed "C" give "A;B;C;".
			StringBuilder builder = new StringBuilder();
			for (String reason : reasons)
			{
				builder.append(reason + ";");
			}
			mFinalReason = builder.toString();
		}
		presenter.sendCreateRearRequest(car_id, mFinalReason);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK)
		{
			return;
		}
		// Codes 5 and 6 both go to onPhotoResult and differ only in the flag; code 4 is a
		// multi-pick from Album.
		if (requestCode == 5)
		{
			presenter.onPhotoResult(false, data);
		}
		else if (requestCode == 6)
		{
			presenter.onPhotoResult(true, data);
		}
		else if (requestCode == 4)
		{
			// Both lists are cleared first, so each multi-pick replaces the earlier selection; an
			// empty pick leaves them empty and never calls the presenter.
			List<String> pathList = Album.parseResult(data);
			if (multiBitmaps != null)
			{
				multiBitmaps.clear();
			}
			if (multiFiles != null)
			{
				multiFiles.clear();
			}
			for (int i = 0; i < pathList.size(); i++)
			{
				File file = new File(pathList.get(i));
				int finalI = i;
				// Each file is compressed with 200 as the size argument; the callback adds the
				// compressed file and its decoded bitmap.
				new CameraResultUtils(this).compressPicSize(file, 200, new CameraResultUtils.OnSuccessListener()
				{
					@Override public void onSuccess(File file)
					{
						multiFiles.add(file);
						Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
						multiBitmaps.add(bitmap);
						// The presenter receives both lists when the callback for the last
						// selected path runs.
						if (finalI == pathList.size() - 1)
						{
							presenter.onPhotoResultMulti(multiBitmaps, multiFiles);
						}
					}
				});
			}
		}
	}

	@Override public void initData()
	{

	}

	@Override public void clickView(@NonNull View v)
	{

	}

	@Override public void onPointerCaptureChanged(boolean hasCapture)
	{

	}

	@Override public void updataUI(int action, String from, Object parms)
	{

	}

	@Override protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in initView, so events no longer reach a destroyed activity.
		EventBusTools.unRegister(this);
	}
}
