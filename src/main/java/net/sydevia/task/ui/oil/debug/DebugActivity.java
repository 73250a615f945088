/*
 * Lets the user choose which server address the app uses, from five preset options or a custom
 * address typed into a text field. On open it asks the presenter for the stored address and checks
 * the matching radio button; any other stored value checks the custom option and fills its field.
 * The commit button hands off to the presenter, which reads the choice back through getNetAddress,
 * stores it and closes the screen.
 */
package net.sydevia.task.ui.oil.debug;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.widget.FNTopBar;

public class DebugActivity extends BaseActivity<DebugPre>
{

	@BindView(R.id.topbar) FNTopBar mTopbar;
	@BindView(R.id.debug_net) RadioGroup mDebugNet;
	@BindView(R.id.debug_net_online) RadioButton mRbDebugNetOnline;
	@BindView(R.id.debug_net_pre_online) RadioButton mRbDebugNetPreOnline;
	@BindView(R.id.debug_net_test) RadioButton mRbDebugNetTest;
	@BindView(R.id.debug_net_develop) RadioButton mDebugNetDevelop;
	@BindView(R.id.debug_net_blue) RadioButton mDebugNetBlue;
	@BindView(R.id.debug_net_self) RadioButton mRbDebugNetSelf;
	@BindView(R.id.ed_debug_net_self) TextInputEditText mEdDebugNetSelf;
	@BindView(R.id.debug_commit) Button mTvDebugCommit;

	@Override public void initView(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_debug);
		ButterKnife.bind(this);
		// Created after binding because the presenter's commit reads the bound radio group back
		// through getNetAddress.
		presenter = new DebugPre(this, ui, this);
		mTopbar.initBar(this, "环境设置");
		// Switching on a null String throws NullPointerException, so the preselection step is
		// skipped when nothing comes back.
		if (presenter.getNetAddress() != null)
		{
			switch (presenter.getNetAddress())
			{
				case "http://online.example":
					mRbDebugNetOnline.setChecked(true);
					break;
				case "http://preonline.example:81":
					mRbDebugNetPreOnline.setChecked(true);
					break;
				case "http://test.example:6001":
					mRbDebugNetTest.setChecked(true);
					break;
				case "http://develop.example:6001":
					mDebugNetDevelop.setChecked(true);
					break;
				case "http://blue.example:6001":
					mDebugNetBlue.setChecked(true);
					break;
				// Any stored value that matches no preset is treated as custom, including an empty
				// string saved from a blank custom field.
				default:
					mRbDebugNetSelf.setChecked(true);
					mEdDebugNetSelf.setText(presenter.getNetAddress());
					break;
			}
		}
	}

	@OnClick(R.id.debug_commit) void commit(View view)
	{
		presenter.commit();
	}

	/**
	 * Maps the checked radio button to its address. getCheckedRadioButtonId returns -1 when
	 * nothing is checked, which gives null here; DebugSettingConfig treats null as removing the
	 * stored key, so the default applies again.
	 */
	public String getNetAddress()
	{
		switch (mDebugNet.getCheckedRadioButtonId())
		{
			case R.id.debug_net_online:
				return "http://online.example";
			case R.id.debug_net_pre_online:
				return "http://preonline.example:81";
			case R.id.debug_net_test:
				return "http://test.example:6001";
			case R.id.debug_net_develop:
				return "http://develop.example:6001";
			case R.id.debug_net_blue:
				return "http://blue.example:6001";
			case R.id.debug_net_self:
				// The custom text is returned exactly as typed.
				return mEdDebugNetSelf.getText().toString();
			default:
				return null;
		}
	}

	@Override public void clickView(@NonNull View view)
	{

	}

	@Override public void initData()
	{

	}

	@Override public void onPointerCaptureChanged(boolean hasCapture)
	{

	}

	@Override public void updataUI(int action, String from, Object parms)
	{

	}

}
