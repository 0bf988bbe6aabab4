package com.soldalio.dtmb.testbluy.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.soldalio.dtmb.testbluy.callback.ErrorCallback;
import com.soldalio.dtmb.testbluy.callback.LoadingCallback;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the intercom main screen's tabs and their pages: inflates setLayoutResouceId, binds the views, lays the
 * loading and error pages over them (mBaseLoadService, a tap on the error page goes to onNetReload), then runs
 * initView. When initData runs is left to the lazy subclasses.
 */
public abstract class BaseFragmentNew extends SupportFragment {
    protected Context mContext;
    protected LoadService mBaseLoadService;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutResouceId(), container, false);
        // Views are bound to the inflated layout before LoadSir wraps it, so the fields point into
        // the content inside the wrapper.
        unbinder = ButterKnife.bind(this, view);
        // Only ErrorCallback and LoadingCallback are registered, so these are the pages
        // mBaseLoadService can show.
        mBaseLoadService = new LoadSir.Builder()
                .addCallback(new ErrorCallback())
                .addCallback(new LoadingCallback())
                .build()
                .register(view, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        onNetReload(v);
                    }
                });
        // initView runs after registration, so it can already show the loading or error page.
        initView();
        // The wrapper becomes the fragment's root view, and the inflated layout sits inside it.
        return mBaseLoadService.getLoadLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected abstract int setLayoutResouceId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Does nothing by default, so a tap on the error page has no effect unless a subclass
     * overrides this.
     */
    protected void onNetReload(View v) {
    }
}
