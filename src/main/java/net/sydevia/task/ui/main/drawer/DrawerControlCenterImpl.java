/*
 * Drives the main screen's start-side navigation drawer. The constructor finds the drawer and its
 * panel views, fills the header from the User singleton, wires each menu entry to open a screen or
 * show a toast, starts a user-center request, and leaves the drawer locked closed until
 * setEnable(true) is called. The openState and enable fields work together so that a drawer that
 * was open when the menu was disabled reopens once it is enabled again. Two EventBus subscribers
 * refresh the auth status and the phone number. The order-taking switch and logout each wait for a
 * network reply before updating user data or leaving the screen.
 */
package net.sydevia.task.ui.main.drawer;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.task.R;
import net.sydevia.task.data.ConfigBean;
import net.sydevia.task.data.UserCenterBean;
import net.sydevia.task.data.UserDataBean;
import net.sydevia.task.frame.base.BaseActivity;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.common.MToast;
import net.sydevia.task.frame.common.User;
import net.sydevia.task.frame.common.helper.StringHelper;
import net.sydevia.task.frame.common.push.PushHelper;
import net.sydevia.task.frame.network.impl.VolleyRequestUtils;
import net.sydevia.task.frame.network.other.IDataSource;
import net.sydevia.task.frame.network.other.NetContract;
import net.sydevia.task.frame.network.response.FNResponseData;
import net.sydevia.task.request.TaskRequest;
import net.sydevia.task.ui.carMap.activity.MapActivity;
import net.sydevia.task.ui.carMap.activity.MapPersonActivity;
import net.sydevia.task.ui.eventbus.ModifyPhoneMsg;
import net.sydevia.task.ui.main.auth.IdentityAuthActivity;
import net.sydevia.task.ui.main.user.LoginActivity;
import net.sydevia.task.ui.oil.breakrule.BreakRuleActivity;
import net.sydevia.task.ui.oil.mytask.MyTaskActivity;
import net.sydevia.task.ui.oil.setting.SettingActivity;
import net.sydevia.task.ui.oil.usercenter.UserCenterActivity;
import net.sydevia.task.ui.oil.webview.LastOrderActivity;
import net.sydevia.task.utils.EventBusTools;
import net.sydevia.task.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The constructor reads views from the activity and dereferences User.get() user data directly, so
 * it must run after the activity's layout is set and the user data is loaded. It also registers
 * the instance with EventBus.
 */
public class DrawerControlCenterImpl implements DrawerControlCenter {
    /**
     * Application context, used only for toasts and for the area adapter; screens are always
     * started from mActivity instead.
     */
    private Context mContext;
    private BaseActivity mActivity;

    private DrawerLayout mDrawerLayout;
    /**
     * Set when the drawer reports it has opened, and cleared on close only while enable is true,
     * so it remembers an open drawer across a disable.
     */
    private boolean openState = false;
    /**
     * Mirrors the lock mode chosen by setEnable: true means unlocked, false means locked closed.
     */
    private boolean enable = false;
    private View mDrawerPanel;
    private TextView mUserName;
    private TextView mPhoneNum;
    private int operateStatus;//1开始接单，2停止接单
    private ImageView mIvWeizhangRedPoint;
    private TextView mAuthStatus;
    private TextView mYunweiArea;
    private TextView mTvCarMap;
    private TextView mTvPersonStatus;
    private TextView mTvOngoingOrder;
    private TextView mTvCarList;


    public DrawerControlCenterImpl(BaseActivity activity) {
        this.mActivity = activity;
        mContext = mActivity.getApplicationContext();
        EventBusTools.register(this);
        mDrawerLayout = activity.findViewById(R.id.drawer_layout);

        // Only the open and close callbacks matter here; the slide and state callbacks do nothing.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                openState = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // While the menu is disabled, setEnable(false) has locked the drawer closed, which
                // shuts it. Keeping openState true in that case lets a later setEnable(true)
                // reopen the drawer through toggleDrawer.
                if (enable) {
                    openState = false;
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        mDrawerPanel = activity.findViewById(R.id.navigation_panel);
        mUserName = mDrawerPanel.findViewById(R.id.drawer_header_phone_num);
        mPhoneNum = mDrawerPanel.findViewById(R.id.drawer_header_cer_state);
        mYunweiArea = mDrawerLayout.findViewById(R.id.drawer_header_yunwei_area);
        mIvWeizhangRedPoint = mDrawerPanel.findViewById(R.id.iv_weizhang_red_point);
        mRvYunweiArea = mDrawerLayout.findViewById(R.id.rv_yunwei_area);
        user_center_container = mDrawerPanel.findViewById(R.id.user_center_container);
        switchToggle = mDrawerPanel.findViewById(R.id.switchToggle);
        mAuthStatus = mDrawerPanel.findViewById(R.id.id_auth);
        mTvCarMap = mDrawerPanel.findViewById(R.id.car_map);
        mTvPersonStatus = mDrawerPanel.findViewById(R.id.tv_person_status);
        mTvOngoingOrder = mDrawerPanel.findViewById(R.id.tv_ongoing_order);
        mTvCarList = mDrawerPanel.findViewById(R.id.tv_car_list);

        // op_type 0 shows the vehicle map entry and any other value hides it. This runs before
        // showByOperationRole, so role 10 can still hide the entry afterwards.
        if (User.get().getUserDataBean().getUser().getOp_type() == 0) {
            mDrawerPanel.findViewById(R.id.car_map).setVisibility(View.VISIBLE);// 车辆地图
        } else {
            mDrawerPanel.findViewById(R.id.car_map).setVisibility(View.GONE);
        }

        if (User.get() != null && User.get().getUserDataBean() != null
                && User.get().getUserDataBean().getUser() != null) {
            showByOperationRole(User.get().getUserDataBean().getUser().getOperation_role());
        }

        mDrawerPanel.findViewById(R.id.other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, LastOrderActivity.class);
                // The page address is the server path /wap/other appended to NetContract.URL_FIX.
                intent.putExtra("webview", NetContract.URL_FIX + "/wap/other");
                mActivity.startActivity(intent);
            }
        });


        mDrawerPanel.findViewById(R.id.id_auth_left).setOnClickListener(new View.OnClickListener() {//身份认证
            @Override
            public void onClick(View v) {
                int user_verify_type = User.get().getUserDataBean().getUser().getUser_verify_type();
                // Only verify types 0, 2 and 6 open the identity screen; for any other type the
                // tap does nothing.
                if (user_verify_type == 0 || user_verify_type == 2 || user_verify_type == 6) {
                    mActivity.startActivity(new Intent(mActivity, IdentityAuthActivity.class));
                }
            }
        });

        mDrawerPanel.findViewById(R.id.car_map).setOnClickListener(new View.OnClickListener() {//车辆地图
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, MapActivity.class));
            }
        });
        mDrawerPanel.findViewById(R.id.my_task).setOnClickListener(new View.OnClickListener() {//我的任务
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MyTaskActivity.class);
                mActivity.startActivity(intent);
            }
        });
        mDrawerPanel.findViewById(R.id.weizhang_container).setOnClickListener(new View.OnClickListener() {//车辆违章
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, BreakRuleActivity.class);
                mActivity.startActivity(intent);
            }
        });

        mDrawerPanel.findViewById(R.id.instruction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MToast.makeText(mContext, "即将推出，敬请期待", Toast.LENGTH_SHORT).show();//使用说明
            }
        });
        mDrawerPanel.findViewById(R.id.tv_person_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, MapPersonActivity.class));
            }
        });

        mDrawerPanel.findViewById(R.id.tv_ongoing_order).setOnClickListener(new View.OnClickListener() {//进行中订单
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, LastOrderActivity.class);
                intent.putExtra("webview_title", "进行中订单");
                intent.putExtra("webview_title_right_type", 0);
                intent.putExtra("webview", ConfigBean.getTask_doning());
                mActivity.startActivity(intent);
            }
        });
        mDrawerPanel.findViewById(R.id.tv_car_list).setOnClickListener(new View.OnClickListener() {//车辆列表
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, LastOrderActivity.class);
                intent.putExtra("webview_title", "车辆列表");
                intent.putExtra("webview_title_right_type", 0);
                intent.putExtra("webview", ConfigBean.getCar_list());
                mActivity.startActivity(intent);
            }
        });

        mDrawerPanel.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, SettingActivity.class));
            }
        });
        mDrawerPanel.findViewById(R.id.tv_login_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        mDrawerPanel.findViewById(R.id.begin_receive_order_container).setOnClickListener(new View.OnClickListener() {//开始接单
            @Override
            public void onClick(View v) {
            }
        });
        mDrawerPanel.findViewById(R.id.id_auth_container).setOnClickListener(new View.OnClickListener() {//身份认证
            @Override
            public void onClick(View v) {
            }
        });
        mDrawerPanel.findViewById(R.id.task_statistic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, LastOrderActivity.class);
                intent.putExtra("webview_title_right_type", 2);
                intent.putExtra("webview_title_right_type_text_param", "排行榜");
                intent.putExtra("webview_title", "任务统计");
                String personnel_statis = ConfigBean.getPersonnel_statis();
                // A null or empty statistics URL shows a toast instead, and the intent built above
                // is dropped without being started.
                if (TextUtils.isEmpty(personnel_statis)) {
                    MToast.makeText(mContext, "页面没有内容，打不开啦", Toast.LENGTH_SHORT).show();
                } else {
                    intent.putExtra("webview", personnel_statis);
                    mActivity.startActivity(intent);
                }
            }
        });

        showAuthStatus(User.get().getUserDataBean().getUser().getUser_verify_type());

        if (User.get().getUserDataBean() != null && User.get().getUserDataBean().getUser() != null) {
            // In the header, the real name is shown when it is non-empty; otherwise the nickname
            // is shown.
            if (!TextUtils.isEmpty(User.get().getUserDataBean().getUser().getUser_realname())) {
                mUserName.setText(User.get().getUserDataBean().getUser().getUser_realname());
            } else {
                mUserName.setText(User.get().getUserDataBean().getUser().getNickname());
            }
            // Starts the asynchronous user-center request. Its callback fills the area text and
            // the violation dot later, after the rest of the constructor has finished.
            initYunweiArea();
            mPhoneNum.setText(User.get().getUserDataBean().getUser().getPhone());
            iniListener();
            // enable is forced to true first so that setEnable(false) sees a change and actually
            // applies LOCK_MODE_LOCKED_CLOSED. With both values false, setEnable would return
            // without locking the drawer.
            enable = true;
            setEnable(false);
            operateStatus = User.get().getUserDataBean().getUser().getIs_receive();
            switchToggle.setChecked(operateStatus == 1);
            switchToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requests the opposite status: when operateStatus is 1 it sends 2, and for 2
                    // or any other value it sends 1. The switch's checked state is then set only
                    // from the server's reply.
                    changeToggle(operateStatus == 1 ? 2 : 1);
                }
            });
        }
    }

    /**
     * Roles 1 and 5 hide the person map, ongoing-order and car-list entries, and role 10 also
     * hides the car map. Any other role changes nothing, and nothing here makes a hidden entry
     * visible again.
     */
    public void showByOperationRole(int operationRole) {
        switch (operationRole) {
            case 10:
                mTvCarMap.setVisibility(View.GONE);
                // role 10 also hides the entries below
            case 1:
            case 5:
                mTvPersonStatus.setVisibility(View.GONE); // 人员地图
                mTvOngoingOrder.setVisibility(View.GONE);//进行中订单
                mTvCarList.setVisibility(View.GONE);// 车辆列表
                break;
        }
    }

    private RecyclerView mRvYunweiArea;
    private RelativeLayout user_center_container;
    private Switch switchToggle;
    private UserCenterBean mUserCenterBean;

    /**
     * Fetches user-center data, stores it through PrefUtils, then appends each operation area
     * followed by a newline, so the list [A, B] becomes "A\nB\n". A null area list leaves the
     * header text unchanged. The red violation dot shows only when have_illeagl is 1. On a failed
     * request, the server's message is shown as a toast.
     */
    private void initYunweiArea() {
        TaskRequest.getUserCenterInfo(new IDataSource.LoadDataCallback<UserCenterBean>() {
            @Override
            public void onDataLoaded(UserCenterBean data) {
                mUserCenterBean = data;
                PrefUtils.setUserCenterBean(data);
                String area = "";
                if (mUserCenterBean != null) {
                    List<String> yunweiAreas = data.getOp_areas();
                    if (yunweiAreas != null) {
                        for (String s : yunweiAreas) {
                            area = area + s + "\n";
                        }
                        mYunweiArea.setText(area);
                    }
                    mIvWeizhangRedPoint.setVisibility(mUserCenterBean.getHave_illeagl() == 1 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(int resCode, String erroMsg) {
                MToast.makeText(mContext, erroMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the areas as a vertical list in the given RecyclerView; a null view is skipped without
     * error.
     */
    private void initYunweiArea(RecyclerView rvYunweiArea, List<String> area) {
        if (rvYunweiArea != null) {
            TvAdapter adapter = new TvAdapter(mContext, area);
            rvYunweiArea.setLayoutManager(new LinearLayoutManager(mContext));
            rvYunweiArea.setAdapter(adapter);
        }
    }

    /**
     * Runs on the main thread. Tag 1108 carries the new verify type as its data, which is unboxed
     * to an int; all other tags are ignored.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void dealMsg(BaseEventMsg msg) {
        if (msg == null) return;
        switch (msg.getTag1()) {
            case 1108:
                showAuthStatus((int) msg.getData());//根据返回 显示审核状态
                break;
        }
    }

    /**
     * The message content is not read. The phone number is reloaded from the User singleton, so
     * the sender must update the user data before posting the message.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void dealMsg(ModifyPhoneMsg msg) {
        if (msg == null) return;
        if (User.get().getUserDataBean() != null && User.get().getUserDataBean().getUser() != null) {
            mPhoneNum.setText(User.get().getUserDataBean().getUser().getPhone());
        }
    }

    /**
     * StringHelper maps the numeric verify type to the status text shown in the drawer.
     */
    private void showAuthStatus(int verifyStatus) {
        mAuthStatus.setText(StringHelper.getAuthStatus(verifyStatus));
    }


    private void iniListener() {
        user_center_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, UserCenterActivity.class));
            }
        });

    }


    @Override
    public boolean handBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            toggleDrawer();
            return true;
        }
        return false;
    }

    @Override
    public void toggleDrawer() {
        // isDrawerVisible is also true while the drawer is partly slid out, so a call in mid-slide
        // closes it. A drawer locked open is never closed, and one locked closed is never opened.
        // For example, a hidden drawer while the menu is disabled (locked closed) matches neither
        // branch.
        int lockMode = mDrawerLayout.getDrawerLockMode(GravityCompat.START);
        if (mDrawerLayout.isDrawerVisible(GravityCompat.START) && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void setEnable(boolean enable) {
        // Acts only when the value changes. Enabling unlocks the drawer and, if openState was kept
        // from before the disable, reopens it. Disabling locks the drawer closed, which also shuts
        // it if it is open.
        if (this.enable != enable) {
            this.enable = enable;
            if (enable) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                if (openState) {
                    toggleDrawer();
                }
            } else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    private void changeToggle(int receive) {
        // The switch stays disabled until the request returns, so repeated taps cannot send
        // overlapping requests; both callbacks turn it back on.
        switchToggle.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        // The status is sent as a string, for example "1" to start or "2" to stop taking orders.
        params.put("is_receive", "" + receive);
        // The TypeToken gives the request helper the full generic response type, so the reply can
        // be parsed into a UserDataBean.
        Type type = new TypeToken<FNResponseData<UserDataBean>>() {
        }.getType();
        VolleyRequestUtils.requestData(params, "/user/set-user-status", type, new IDataSource.LoadDataCallback<UserDataBean>() {
            @Override
            public void onDataLoaded(UserDataBean data) {
                switchToggle.setEnabled(true);
                if (data != null) {
                    // The server's user data replaces the cached copy. operateStatus is read back
                    // from that data rather than from the requested value, so the switch shows the
                    // status the server accepted.
                    User.get().setUserDataBean(data);
                    operateStatus = data.getUser().getIs_receive();
                    MToast.makeText(mActivity, operateStatus == 1 ? "开始接单" : "停止接单", Toast.LENGTH_LONG).show();
                    switchToggle.setChecked(operateStatus == 1);
                    // Tag 1001 tells other subscribers whether order-taking is now on, as a
                    // boolean.
                    EventBus.getDefault().post(new BaseEventMsg(1001, operateStatus == 1));
                }
            }

            @Override
            public void onError(int resCode, String erroMsg) {
                switchToggle.setEnabled(true);
            }
        });
    }


    /**
     * The login is reset only after the server confirms the logout. If the request fails, the user
     * stays signed in and sees the server's message.
     */
    private void logout() {
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        VolleyRequestUtils.requestData(new HashMap<>(), "/user/logout", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                User.get().setUserLogin("", "");
                // Push unbinding uses the city from the cached user data, read after the
                // setUserLogin call.
                PushHelper.INSTANCE.unBindPush(new String[]{User.get().getUserDataBean().getUser().getCity()});
                mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                // Finishing the host activity after starting LoginActivity removes the main screen
                // from the back stack, so pressing back does not return to it.
                mActivity.finish();
            }

            @Override
            public void onError(int resCode, String erroMsg) {
                MToast.makeText(mActivity, erroMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
