/*
 * Hosts the verification flow as two CertificationFragment pages in a tabbed ViewPager, with the
 * ID-card page first and the driving-licence page second. Capture is started with this activity,
 * so results arrive in its onActivityResult and are forwarded over EventBus to the fragments'
 * subscribers. When a "success" message arrives the pager moves to the licence page. The top bar's
 * left view closes the screen, and the right text skips to MainActivity.
 */
package net.sydevia.task.ui.main.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.widget.FNTopBar;
import net.sydevia.task.ui.main.MainActivity;
import net.sydevia.task.utils.EventBusTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IdentityAuthActivity extends AppCompatActivity {

    /**
     * Set when a "success" message arrives.
     */
    public boolean hasCommitIDCard = false;
    @BindView(R.id.topBar)
    FNTopBar topBar;
    @BindView(R.id.tl_tab)
    TabLayout tlTab;
    @BindView(R.id.vp_layout)
    ViewPager vpLayout;

    /**
     * The order must match titles: index 0 is the ID page and index 1 the licence page.
     */
    private List<CertificationFragment> fragments = new ArrayList<>();
    private String[] titles = {"身份认证", "驾驶证"};


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certifacation_new);
        ButterKnife.bind(this);
        EventBusTools.register(this);
        topBar.getTextTitle().setText("身份认证，极速审核");
        topBar.getTvRight().setText("跳过");
        topBar.getTvRight().setVisibility(View.VISIBLE);
        topBar.getRightView().setVisibility(View.GONE);

        topBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IdentityAuthActivity.this, MainActivity.class));
                finish();
            }
        });

        initPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void dealMsg(BaseEventMsg msg) {
        if (msg != null) {
            if ("success".equals(msg.getTag2())) {
                hasCommitIDCard = true;
                vpLayout.setCurrentItem(1);
                EventBus.getDefault().post(new BaseEventMsg("canCommitLicense"));
            }
            switch (msg.getTag1()) {

            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean isFromGallery = false;
        switch (requestCode) {
            case 2001:
                // Card capture: only an OK result with extras becomes a sticky 2001 event, which
                // only the ID page decodes.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        EventBus.getDefault().postSticky(new BaseEventMsg(2001, data.getExtras()));
                    }
                }
                break;

            case 6:
                // gallery result, shares the camera handling below
                isFromGallery = true;
            case 5:
                // Non-OK results, such as a cancelled capture, are dropped without notifying the
                // fragments.
                if (resultCode == Activity.RESULT_OK) {
                    IdentityEvent netInfo = new IdentityEvent();
                    netInfo.setGallery(isFromGallery);
                    netInfo.setData(data);
                    EventBus.getDefault().post(netInfo);
                }
                break;


        }

    }


    private void initPage() {
        fragments.add(initFragment(true));
        fragments.add(initFragment(false));

        // With two pages this keeps both fragments created from the start, so both are registered
        // with EventBus when results and "success" messages arrive.
        vpLayout.setOffscreenPageLimit(2);
        vpLayout.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Tab labels come from getPageTitle, which reads titles.
        tlTab.setupWithViewPager(vpLayout);
    }

    /**
     * "id_license" is the only argument; the fragment reads it in initView to pick its mode.
     */
    private CertificationFragment initFragment(boolean isIdCard) {
        CertificationFragment fragment = new CertificationFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("id_license", isIdCard);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusTools.unRegister(this);
    }
}
