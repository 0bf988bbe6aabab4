/*
 * Runs the whole app in Robolectric with native graphics through AppDriver, on StandInServer's
 * channels, and follows a user through live playback, the player's controls, favourites, the
 * channel detail, replays, reservations and the reminder notification. Each test starts with the
 * splash and normal flags false and a renderer added to DLNA discovery. Helpers wait by running
 * the app's clock in steps until a condition holds. Playback is checked through app.played, the
 * addresses the players' host served, each ending with what was fetched. After each test every
 * opened activity is torn down, the HLS proxy stopped, the default zone that at() shifts put back
 * and the database forgotten.
 */
package com.soldalio.dtmb.testbluy.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldelio.playProxy.ProxyApi;
import com.soldalio.dtmb.testbluy.AppDriver;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.db.ChangYong;
import com.soldalio.dtmb.testbluy.db.ChangYong_DB;
import com.soldalio.dtmb.testbluy.db.DbHelpersTest;
import com.soldalio.dtmb.testbluy.db.ShouCang_DB;
import com.soldalio.dtmb.testbluy.db.WatchHistory;
import com.soldalio.dtmb.testbluy.db.WatchHistory_DB;
import com.soldalio.dtmb.testbluy.db.YuYue_DB;
import com.soldalio.dtmb.testbluy.ui.ChangYongActivity;
import com.soldalio.dtmb.testbluy.ui.NotificationActivity;
import com.soldalio.dtmb.testbluy.ui.ScheduleDetailActivity;
import com.tencent.mmkv.MMKV;

import org.droidupnp.controller.cling.ServiceController;
import org.droidupnp.model.upnp.RendererDevice;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.TimeZone;

import standin.StandInServer;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * The full app's live TV from the launcher (the unlock stored), on the stand-in server's channels: the players, the
 * favourite channels, the channel detail and the reservation reminder, as a user meets them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LiveTvTest {
    /**
     * Read once at class load, before any test shifts the zone, so close() can restore it.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    /**
     * The nanoTime suffix keeps this renderer's name apart from those other tests add to the same
     * discovery, so tapping the name finds this one.
     */
    private final String tvName = "客厅电视 " + System.nanoTime();
    private final RendererDevice tv = new RendererDevice(tvName);
    private AppDriver app;

    @Before
    public void unlocked() {
        StandInServer.start();
        MMKV.defaultMMKV().putBoolean("splash", false);
        MMKV.defaultMMKV().putBoolean("normal", false);
        // Added before launch so the cast list has a device to show.
        ServiceController.getInstance().getRendererDiscovery().addDevice(tv);
        // each frame drawn, as the screen does (a pager scrolls as it draws)
        Canvas screen = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        // One bitmap is reused across steps; drawing the decor view on each step is what moves a
        // pager's scroll on.
        app = new AppDriver() {
            @Override
            protected void step(long t) {
                top().getWindow().getDecorView().draw(screen);
            }
        }.hostPlayers();
    }

    @After
    public void close() throws Exception {
        while (!app.stack.isEmpty()) app.stack.remove(app.stack.size() - 1).pause().stop().destroy();
        ProxyApi.stopProxyServer();
        TimeZone.setDefault(ZONE);
        new DbHelpersTest().forgetDatabase();
    }

    /** Opens the app and passes the players' mobile-network warning (shown until the user has passed it once). */
    private void launch() {
        app.launch();
        app.run(2500);
        // Checked first because tap() would wait the full 20 s and fail when the warning isn't
        // shown.
        if (app.shown().contains("继续播放")) tap("继续播放");
    }

    /** Taps the view that shows text once it shows (the app loads, a pager scrolls), and lets the app run on. */
    private void tap(String text) {
        // Waiting first makes a missing view fail with the shown texts, rather than a tap landing
        // on nothing.
        until(() -> app.shown().contains(text), text);
        app.tap(text);
        app.run(300);
    }

    /** Runs the app until the condition holds, for at most 20 s. */
    private void until(BooleanSupplier condition, Object what) {
        // 200 runs of 100 ms of app time give the 20 s limit; the condition is checked before each
        // run, so one already true costs no time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) app.run(100);
        // The message carries the screen's texts and every played address, to show which step
        // stalled.
        assertTrue(what + " on " + app.shown() + ", played " + app.played, condition.getAsBoolean());
    }

    /** Taps a button of the player's controls, showing them first with a tap on the picture. */
    private void control(String button) {
        // Either full-screen label being shown means the controls are already up, and touching the
        // picture again could hide them.
        if (!app.shown().contains("全屏") && !app.shown().contains("退出全屏")) {
            app.touch("player");
            app.run(400);
        }
        tap(button);
    }

    /** Runs the app until the players' host has read an address that contains each part. */
    private void plays(String... parts) {
        // Only the latest address is matched, so an address from a channel played earlier can't
        // satisfy a wait for the one just chosen.
        until(() -> !app.played.isEmpty() && Arrays.stream(parts).allMatch(app.played.get(app.played.size() - 1)::contains), Arrays.toString(parts));
    }

    /** Sets the phone's and the servers' time zone to the one where it is now hh:mm. */
    private static void at(int hour, int minute) {
        // currentTimeMillis counts from midnight UTC, so this is the UTC minute of the day, 0 to
        // 1439.
        long now = System.currentTimeMillis() / 60000 % 1440;
        // Adding 1440 keeps the sum positive, and adding 720 then subtracting it maps the offset
        // into -720..719 minutes. For example, at 23:00 UTC (now 1380) and a target of 09:30
        // (570): (570 - 1380 + 2160) % 1440 - 720 = 630, that is UTC+10:30, and 23:00 + 10:30 is
        // 09:30.
        long offset = (hour * 60 + minute - now + 1440 + 720) % 1440 - 720;
        // Everything in this JVM that reads the default zone, the app included, then sees hh:mm as
        // the local time.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) offset * 60)));
    }

    @Test
    public void playersChangeChannelAndRatioShareCastAndTheDrawerJumpsToACategory() throws Exception {
        launch();
        tap("CCTV-2");
        // The address is the local proxy's, with the upstream m3u8 URL percent-encoded in its
        // query; live/102 is the path the cast below also gets for CCTV-2.
        plays("127.0.0.1:", "/proxy.m3u8?m3u8Url=http%3A%2F%2Fhls.epg.example%2Flive%2F102%2F", " -> 3 segments, first 2256 bytes");

        control("全屏");
        control("更多");
        tap("16:9");
        BaseVideoView player = app.top().findViewById(R.id.player);
        // The scale type has no getter, so it is read by reflection from the private field.
        Field scale = BaseVideoView.class.getDeclaredField("mCurrentScreenScaleType");
        scale.setAccessible(true);
        assertEquals(BaseVideoView.SCREEN_SCALE_16_9, scale.getInt(player));
        app.back();

        control("分享");
        tap("微信好友");
        // Waits for the WeChat SDK to log a failed sendReq, which shows the share reached the SDK;
        // nothing answers it under Robolectric.
        until(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(log -> log.msg.startsWith("sendReq failed")), "WeChat");

        control("投屏");
        tap(tvName);
        until(() -> tv.playing && app.shown().contains("正在投屏到"), "casting");
        // The renderer is handed the upstream address itself, not the local proxy's.
        assertEquals("http://hls.epg.example/live/102/index.m3u8?pt=5&key=", tv.url);
        tap("退出投屏");
        // Both the renderer and MainActivity2's static casting flag must be off after leaving.
        assertFalse(tv.playing || MainActivity2.isTouPing);

        tap("导航");
        tap("卫视");
        // Page 2 is 卫视 among the home tabs 推荐, 央视, 卫视; its first channel's path is live/201.
        assertEquals(2, ((ViewPager) app.top().findViewById(R.id.viewpager)).getCurrentItem());
        plays("live%2F201%2F");
    }

    @Test
    public void favouritesAreAddedRemovedReorderedAndStayWhenTheAppIsReopened() {
        launch();
        tap("常用");
        tap("去设置");
        assertEquals(ChangYongActivity.class, app.top().getClass());
        tap("编辑");
        for (String channel : new String[]{"CCTV-1", "CCTV-5", "湖南卫视"}) {
            app.tapIcon("添加", channel);
            app.run(300);
        }
        app.tapIcon("删除", "CCTV-1");
        app.run(1000);
        app.drag("湖南卫视", "CCTV-5");
        tap("保存");
        List<String> saved = new ArrayList<>();
        for (ChangYong row : ChangYong_DB.getInstance().selectAll()) saved.add(row.getChannelId());
        // The rows keep the saved order by channel id: 201 for 湖南卫视 moved ahead of 105 for CCTV-5,
        // with CCTV-1 gone.
        assertEquals(List.of("201", "105"), saved);
        tap("返回");
        plays("live%2F201%2F");

        // restart() reopens the app, so the lists below are rebuilt from the stored favourites and
        // the server.
        app.restart();
        tap("常用");
        // the reload lists each channel once
        assertEquals(4, VideoDetailFragment4.listBeans.size());
        assertEquals(3, MyApplication.weishiList.size());
        // indexOf gives -1 for a missing text, so 湖南卫视 must be shown and come before CCTV-5; a
        // missing CCTV-5 also fails, since no index is below -1.
        until(() -> app.shown().indexOf("湖南卫视") >= 0 && app.shown().indexOf("湖南卫视") < app.shown().indexOf("CCTV-5"), "favourites");
        plays("live%2F201%2F");
    }

    @Test
    public void favouritesAllRemovedFromTheMineTabLeaveNothingToPlayOnTheirPage() {
        ChangYong saved = new ChangYong();
        saved.setChannelId("201");
        // Stored before launch so the home's 常用 page starts with this favourite and plays it.
        ChangYong_DB.getInstance().insert2(saved);
        launch();
        tap("常用");
        plays("live%2F201%2F");
        tap("我的");
        tap("常用频道");
        tap("编辑");
        app.tapIcon("删除", "湖南卫视");
        app.run(1000);
        tap("保存");
        assertEquals(List.of(), ChangYong_DB.getInstance().selectAll());
        tap("返回");
        // Marks where new addresses would start; after 2 s more of app time none may have been
        // added, since there is nothing left to play.
        int played = app.played.size();
        tap("首页");
        until(() -> app.shown().contains("还没有常用频道"), "no favourites");
        app.run(2000);
        assertEquals(List.of(), app.played.subList(played, app.played.size()));
    }

    /** At 09:30, opens 湖南卫视's detail from the home and replays the first programme of its schedule. */
    private void replaysHunanAtHalfPastNine() {
        // At 09:30 the schedule has 早间新闻 on air, so earlier programmes exist to replay.
        at(9, 30);
        launch();
        tap("湖南卫视");
        until(() -> app.shown().contains("正在播出:早间新闻"), "live");
        ((RecyclerView) app.top().findViewById(R.id.rv_list)).scrollToPosition(0);
        tap("回看");
        // Replay addresses carry pt=2 and a start parameter, here percent-encoded inside the
        // proxy's query.
        plays("live%2F201%2Findex.m3u8%3Fpt%3D2%26key%3D", "%26start%3D");
    }

    @Test
    public void channelDetailReplaysGoesBackToLiveReservesStarsSharesSwitchesAndCasts() {
        replaysHunanAtHalfPastNine();
        assertTrue(app.shown().contains("回看中"));
        tap("直播中");
        // Live is told apart from replay by the latest address having no start parameter.
        until(() -> app.played.get(app.played.size() - 1).contains("live%2F201%2F") && !app.played.get(app.played.size() - 1).contains("start"), "live");

        tap("预约");
        assertTrue(app.shown().contains("已预约"));
        // The reservation goes to 金牌调解, the programme after the one on air; the reminder test
        // shows it starting a few minutes after 09:57.
        assertEquals("金牌调解", YuYue_DB.getInstance().selectOne("201").getProgramName());
        tap("收藏");
        assertTrue(app.shown().contains("已收藏"));
        assertNotNull(ShouCang_DB.getInstance().selectOne("201"));
        control("全屏");
        control("分享");
        // The share sheet must open on its own, without the ratio menu that 更多 shows.
        assertTrue(app.shown().toString(), app.shown().contains("分享到") && !app.shown().contains("画面比例"));
        app.back();

        control("换台");
        tap("CCTV-5");
        plays("http://hls.epg.example/live/105/index.m3u8?pt=5&key= -> 3 segments");
        // The top activity stays a ScheduleDetailActivity, and its channel field must follow the
        // switch.
        assertEquals("CCTV-5", ((ScheduleDetailActivity) app.top()).channel);
        tap("全部节目单 >");
        tap("昨天");
        tap("回看");
        plays("live%2F105%2F", "%26start%3D");

        // cast from the full-screen title bar
        control("全屏");
        // The cast icon in the full-screen title bar has no text to tap; it is found through every
        // window root as the sibling of the R.id.title whose grandparent is a TitleView.
        for (View root : AppDriver.roots(app.top())) {
            View title = root.findViewById(R.id.title);
            if (title != null && title.getParent().getParent() instanceof TitleView) {
                ((View) title.getParent()).findViewById(R.id.iv_projection).performClick();
            }
        }
        tap(tvName);
        until(() -> tv.playing && ((ScheduleDetailActivity) app.top()).isTouPing, "casting");
        // A replay is cast with its start parameter, unencoded, on the upstream address.
        assertTrue(tv.url, tv.url.startsWith("http://hls.epg.example/live/105/index.m3u8?pt=5&key=&start="));
        tap("退出投屏");
    }

    @Test
    public void theChannelSwitchOfADetailOpenedFromACategoryListsThatCategorysChannels() {
        launch();
        tap("卫视");
        tap("湖南卫视");
        // indexFragment is the home category the detail was opened from; 2 is 卫视.
        assertEquals(2, ((ScheduleDetailActivity) app.top()).indexFragment);
        control("换台");
        List<View> roots = AppDriver.roots(app.top());
        // The popup is the last window root; its texts are the category tabs followed by the
        // channels of 卫视, the category the detail came from.
        List<String> popup = AppDriver.texts(roots.get(roots.size() - 1)).stream().map(text -> text.getText().toString()).toList();
        assertEquals(List.of("央视", "卫视", "河北", "购物", "常用", "湖南卫视", "浙江卫视", "北京卫视"), popup);
    }

    @Test
    public void aChannelSwitchedToWhileReplayingReplaysFromItsOwnScheduleAndIsInTheHistory() {
        replaysHunanAtHalfPastNine();
        control("换台");
        tap("CCTV-5");
        until(() -> app.shown().contains("正在播出:动画城"), "CCTV-5's schedule");
        List<String> watched = new ArrayList<>();
        // The history must hold both channels, the one replayed and the one switched to.
        for (WatchHistory row : WatchHistory_DB.getInstance().selectAll()) watched.add(row.getIndexid());
        assertTrue(watched.toString(), watched.contains("201") && watched.contains("105"));
        ((RecyclerView) app.top().findViewById(R.id.rv_list)).scrollToPosition(0);
        tap("回看");
        plays("live%2F105%2F", "%26start%3D");
        assertTrue(app.shown().toString(), app.shown().contains("回看中"));
    }

    @Test
    public void aReservedProgrammeRemindsWhenItStartsAndTheReminderOpensItsChannel() throws Exception {
        at(9, 57);
        launch();
        tap("湖南卫视");
        tap("预约");
        assertEquals(List.of(), app.later(30));
        // At 09:57 the reserved programme is a few minutes away: nothing fires within 30 s, and
        // within 240 s exactly one alarm, to AlarmReceiver. Each name is cut after its last dot to
        // the simple class name.
        assertEquals(List.of("AlarmReceiver"), app.later(240).stream().map(name -> name.substring(name.lastIndexOf('.') + 1)).toList());
        assertEquals(List.of("5G云电视 | 您预约的节目金牌调解开始啦"), app.notifications());
        Notification reminder = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The reminder's content intent targets NotificationActivity, which the tap below goes
        // through to reach the channel.
        assertEquals(NotificationActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        app.tapNotification("开始啦");
        app.run(1500);
        // Tapping the reminder also clears it.
        assertEquals(List.of(), app.notifications());
        // Two detail screens are on the stack, the one reserved from and the one the reminder
        // opened, which is on top showing channel 201.
        assertEquals(2, app.stack.stream().filter(opened -> opened.get() instanceof ScheduleDetailActivity).count());
        assertEquals("201", ((ScheduleDetailActivity) app.top()).id);
        plays("live%2F201%2F");
    }

    @Test
    public void aChannelWithAnEmptyScheduleOpensWithNoProgrammes() {
        launch();
        // The JSON is the server's live data, so replacing 卫视's schedule takes effect on the app's
        // next request.
        JsonObject satellite = StandInServer.start().data().getAsJsonArray("categories").get(1).getAsJsonObject();
        JsonArray schedule = satellite.getAsJsonArray("schedule");
        satellite.add("schedule", new JsonArray());
        try {
            tap("湖南卫视");
            until(() -> app.shown().contains("全部节目单 >"), "schedule");
            List<String> shown = app.shown();
            assertTrue(shown.toString(), shown.contains("湖南卫视") && shown.contains("收藏"));
            // With no programmes there is no on-air line, live badge or reservation button.
            assertFalse(shown.toString(), shown.contains("直播中") || shown.contains("预约") || shown.stream().anyMatch(text -> text.startsWith("正在播出")));
            tap("全部节目单 >");
            tap("昨天");
            assertFalse(app.shown().toString(), app.shown().contains("回看"));
        } finally {
            // Put back in finally so a failed assertion can't leave the shared data emptied for
            // later tests.
            satellite.add("schedule", schedule);
        }
    }
}
