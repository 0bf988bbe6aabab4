package com.soldalio.dtmb.testbluy.base;

/**
 * Base of the pages inside a tab of the intercom main screen (players, replay lists).
 */
public abstract class BaseFragmentNew2 extends BaseFragmentNew {
}
