/*
 * Base fragment that inflates the subclass's layout and binds its views once they are created,
 * then calls initView and then initData. The binding is released in onDestroyView.
 */
package com.soldalio.dtmb.testbluy.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the channel detail's pages (schedule, channel picker, day playbills): inflates setLayoutResouceId, binds the
 * views, then runs initView and initData.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is kept from attach, so subclasses have a context before their view exists.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(setLayoutResouceId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, so they must not be used after the view is
        // destroyed.
        unbinder.unbind();
    }

    protected abstract int setLayoutResouceId();

    protected abstract void initView();

    public abstract void initData();

    protected abstract void showMoreTime();
}
