package com.soldalio.dtmb.testbluy.base;

/**
 * A page that runs initData each time it is shown and onInvisible each time it is hidden (another page, another
 * tab, or the screen left).
 */
public abstract class LazyLoadFragment2 extends BaseFragmentNew2 {

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // initData runs on every show, so it must cope with being called repeatedly.
        initData();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        onInvisible();
    }

    protected void onInvisible() {
    }
}
