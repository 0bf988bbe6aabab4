package com.soldalio.dtmb.testbluy.base;

import android.os.Bundle;

/**
 * A tab that loads its data once, the first time it is shown.
 */
public abstract class LazyLoadFragment extends BaseFragmentNew {

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // onLazyInitView fires once per instance, on first show, so initData runs once.
        initData();
    }
}
