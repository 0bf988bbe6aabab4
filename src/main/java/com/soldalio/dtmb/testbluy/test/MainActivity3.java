/*
 * Hosts MainFragment3 as the root fragment with horizontal transition animations, and exits only
 * on a second back press within 2000 ms of the previous one.
 */
package com.soldalio.dtmb.testbluy.test;

import android.content.Context;
import android.os.Bundle;

import com.soldalio.dtmb.testbluy.R;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class MainActivity3 extends SupportActivity {
    public static final String TAG = "MainActivity3";

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragmentation);
        context = this;
        ImmersionBar.with(this)
                .init();
        // Skips loading when a restored MainFragment3 already exists, so recreation does not add a
        // second copy.
        if (findFragment(MainFragment3.class) == null) {
            loadRootFragment(R.id.content, MainFragment3.newInstance());
        }
    }

    @Override
    public void onBackPressedSupport() {
        long currentTime = System.currentTimeMillis();
        // Presses 1500 ms apart finish the activity; presses 2500 ms apart show the tip again and
        // restart the 2000 ms window.
        if ((currentTime - lastBackPressTime) < 2000
                && lastBackPressTime != -1L) {
            finish();
        } else {
            showBackPressTip();
            lastBackPressTime = currentTime;
        }
    }

    long lastBackPressTime;

    private void showBackPressTip() {
        ToastUtils.showShort("再按一次退出");
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向动画
        return new DefaultHorizontalAnimator();
    }

}
