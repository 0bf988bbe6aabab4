/*
 * Binds AccountDetailActivity's title bar and its two SettingBar rows to its fields, and sends
 * clicks on ll_zhuxiao to onViewClicked. The clicked view is kept in a field so that unbind can
 * remove the listener it installed and clear the bound fields.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.view.SettingBar;
import com.hjq.bar.TitleBar;

public class AccountDetailActivity_ViewBinding implements Unbinder {
    private AccountDetailActivity target;

    private View view;

    /**
     * Uses the window's decor view as the search root, which covers the whole layout set by
     * setContentView.
     */
    public AccountDetailActivity_ViewBinding(AccountDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AccountDetailActivity_ViewBinding(final AccountDetailActivity target, View source) {
        this.target = target;

        View view;
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
        target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", SettingBar.class);
        // The untyped lookup followed by castView keeps the raw view at hand, because the same
        // view also receives the click listener below.
        view = Utils.findRequiredView(source, R.id.ll_zhuxiao, "field 'll_zhuxiao' and method 'onViewClicked'");
        target.ll_zhuxiao = Utils.castView(view, R.id.ll_zhuxiao, "field 'll_zhuxiao'", SettingBar.class);
        this.view = view;
        // The debouncing listener ignores a second tap that arrives before the first has been
        // handled, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        AccountDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_bar = null;
        target.llPhone = null;
        target.ll_zhuxiao = null;

        // Uses the stored view rather than the target's field, which has just been nulled above.
        view.setOnClickListener(null);
        this.view = null;
    }
}
