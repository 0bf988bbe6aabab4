/*
 * Shows the reminder text, then scans the loaded channel list for the id extra. On a match it
 * opens that channel's detail page and closes itself, so the reminder stays on screen only when no
 * channel matches.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseActivity;
import com.soldalio.dtmb.testbluy.bean.ChannelNewBean;
import com.soldalio.dtmb.testbluy.util.StatusBarUtil;

/**
 * Opened from the reminder of a reserved programme (AlarmReceiver, extras "id" of the channel and "name" of the
 * programme): plays the channel when the channel list is loaded, else shows the reminder.
 */
public class NotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);
        String id = getIntent().getStringExtra("id");
        ((TitleBar) findViewById(R.id.title_bar)).setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_content)).setText("您预约的节目" + getIntent().getStringExtra("name") + "开始啦");
        // The loop compares each channel's id with the extra, in list order.
        for (ChannelNewBean.ChannelListBean channel : MyApplication.allList) {
            if (channel.getChannelId().equals(id)) {
                ScheduleDetailActivity.action(context, 0, channel.getName(), id, channel.getHlsUrl(), channel.getDrawableSmallIndex());
                // Closing and returning after the first match means a duplicated id opens only one
                // detail page.
                finish();
                return;
            }
        }
    }
}
