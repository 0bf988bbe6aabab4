package com.soldalio.dtmb.testbluy.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the main screens' tab fragments: inflates getLayoutId, binds the views, then runs initView, setListener,
 * initData and initListener; initImmersionBar runs each time the fragment becomes visible.
 */
public abstract class BaseFragment2 extends SupportFragment {
    protected Context mContext;
    protected Activity mActivity;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The fragment must be attached to an Activity. Any other Context throws
        // ClassCastException here.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager adds the view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound before the init hooks run, so they can use the bound fields.
        unbinder = ButterKnife.bind(this, view);
        initView();
        setListener();
        initData();
        initListener();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every return to visibility, not only the first time.
        initImmersionBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound fields are null from here until the next onViewCreated.
        unbinder.unbind();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void setListener() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    /** Sets the status bar for this page; subclasses call super first. */
    public void initImmersionBar() {
    }
}
