/*
 * Shows a web page inside a fragment. initView binds the WebView, registers the fragment on
 * EventBus and gives the WebView and the URL from ConfigBean.getTask_dispatch() to
 * FenPeiFragmentPre, which configures the view and loads the page. A main-thread event whose tag1
 * is 1204 runs that setup again with a freshly read URL. onDestroy undoes the registration, the
 * WebView and the binding.
 */
package net.sydevia.task.ui.main.home;

import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.sydevia.task.R;
import net.sydevia.task.data.ConfigBean;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.base.BaseFragment;
import net.sydevia.task.utils.EventBusTools;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FenPeiFragment extends BaseFragment<FenPeiFragmentPre> {


    @BindView(R.id.ll_webview)
    WebView mWebview;
    private View view;
    private Unbinder mUnbinder;
    private String task_dispatch;

    @Override
    public View initView() {
        view = setContentView(R.layout.fragment_fenpei);
        mUnbinder = ButterKnife.bind(this, view);

        EventBusTools.register(this);
        presenter = new FenPeiFragmentPre(getContext(), ui);
        task_dispatch = ConfigBean.getTask_dispatch();
        presenter.init(mWebview, task_dispatch);
        return view;
    }

    @Override
    public void initData() {
    }

    @Override
    protected void updateUI(int loadType, String params, Object object) {
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void dealMsg(BaseEventMsg msg) {
        // The URL is read again instead of reusing task_dispatch, so a value changed in ConfigBean
        // since initView is the one loaded.
        if (msg.getTag1() == 1204) {
            presenter.init(mWebview, ConfigBean.getTask_dispatch());
        }
    }

    @Override
    public void clickView(View v) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusTools.unRegister(this);
        // This runs before unbind because unbind sets mWebview to null, after which the WebView
        // could no longer be destroyed here.
        if (mWebview != null) {
            mWebview.destroy();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

}
