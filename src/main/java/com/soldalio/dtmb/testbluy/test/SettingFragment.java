/*
 * Settings page with links to three text pages, a cache-clean row that shows the current cache
 * size, and a tap counter on the tv_copy text. Six taps on that text within three seconds store
 * false under "normal" in the default MMKV store and ask the user to restart. The cache size is
 * read when the page is first shown and again after each clean.
 */
package com.soldalio.dtmb.testbluy.test;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.ui.WebActivity;
import com.soldalio.dtmb.testbluy.util.DataCleanManager;
import com.soldalio.dtmb.testbluy.util.ProxyVideoCacheManager;
import com.soldalio.dtmb.testbluy.view.SettingBar;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mmkv.MMKV;

public class SettingFragment extends BaseFragment2 {

    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.iv_yonghu)
    SettingBar iv_yonghu;
    @BindView(R.id.ll_yinsi)
    SettingBar ll_yinsi;

    @BindView(R.id.ll_sanfang)
    SettingBar llSanfang;
    @BindView(R.id.ll_clean)
    SettingBar ll_clean;

    @BindView(R.id.tv_copy)
    TextView tv_copy;

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)//状态栏颜色
                .statusBarDarkFont(true)//状态栏字体是深色
                .init();
        // tv_copy must already be bound when this runs, since its listener is set here.
        tv_copy.setOnClickListener(new View.OnClickListener() {
            static final int COUNTS = 6;//点击次数
            static final long DURATION = 3 * 1000;//规定有效时间
            long[] mHits = new long[COUNTS];//初始全部为0

            @Override
            public void onClick(View v) {
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);//把从第二位至最后一位之间的数字复制到第一位至倒数第二位
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();//为数组最后一位赋值
                // For taps at 0, 400, 800, 1200, 1600 and 2000 ms, mHits[0] is 0 and the limit is
                // 2000 − 3000, so the sixth tap fires; a seventh tap at 2400 also fires, because
                // the oldest kept tap, 400, is still inside the window. Until six taps have
                // happened, mHits[0] is still 0, which passes only if the device has been up for
                // less than three seconds.
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION) && mHits.length == COUNTS) {//实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于DURATION，即连续6次点击
                    MMKV.defaultMMKV().putBoolean("normal", false);
                    ToastUtils.showShort("激活成功,请重新启动app");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_2;
    }


    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Right-hand text of the clean row; it stays empty if reading the size throws.
        ll_clean.setRightText(getCacheSize());

    }

    @OnClick({R.id.iv_yonghu, R.id.ll_yinsi, R.id.ll_sanfang, R.id.ll_clean})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_yonghu:
                // Each of the three link rows opens WebActivity with a different page title: user
                // agreement, privacy policy, or third-party information sharing list.
                WebActivity.action(mContext, "用户协议");
                break;
            case R.id.ll_yinsi:
                WebActivity.action(mContext, "隐私政策");
                break;
            case R.id.ll_sanfang:
                WebActivity.action(mContext, "第三方信息共享清单");
                break;
            case R.id.ll_clean:
                cleanCache();
                // Both the app cache and the video cache are cleared before the size is read
                // again.
                ProxyVideoCacheManager.clearAllCache(mContext);
                // The new size and the toast come 200 ms after the clear calls return, not at
                // once.
                ll_clean.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_clean.setRightText(getCacheSize());
                        com.hjq.toast.ToastUtils.show("清理成功");
                    }
                }, 200);
                break;
        }
    }

    /**
     * 清理缓存
     */
    private void cleanCache() {
        DataCleanManager.clearAllCache(mContext);
    }

    /**
     * 获取App缓存大小
     */
    private String getCacheSize() {
        String size = "";
        try {
            size = DataCleanManager.getTotalCacheSize(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns an empty string when DataCleanManager throws; the stack trace is printed and
        // nothing is shown to the user.
        return size;
    }
}
