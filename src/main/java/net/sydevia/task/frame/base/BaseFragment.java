package net.sydevia.task.frame.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 描述 :   基类Fragment. The view comes from initView; initData runs once the view is attached to
 * the fragment, so subclasses may look views up through getView() there.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    protected P presenter;

    protected Context mContext;

    private LayoutInflater mInflater;

    private ViewGroup mContainer;

    /**
     * Built without an activity: the host may be any FragmentActivity, not only a BaseActivity.
     */
    public UI ui = new UI() {
        @Override
        public void update(int what, String msg, Object obj) {
            BaseFragment.this.updateUI(what, msg, obj);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mContainer = container;
        mContext = getActivity();
        return initView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected View setContentView(int layoutResId) {
        return mInflater.inflate(layoutResId, mContainer, false);
    }

    public abstract View initView();

    public abstract void initData();

    protected abstract void updateUI(int what, String msg, Object obj);

    public abstract void clickView(View v);

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.destory(this);
        }
        super.onDestroy();
    }
}
