/*
 * Drives the main screen under Robolectric through AppDriver, with a StandInServer answering its
 * HTTP requests and logging each answer as a line in server.answered, which the tests search to
 * see what was asked. setUp starts the server, registers a renderer while discovery is paused,
 * opens MainActivity and runs it for 1.5 s. tearDown unwinds every open activity, stops the local
 * proxy and forgets the database, so each test starts empty. The tests tap texts on screen, then
 * assert on the texts shown, the URLs given to players (app.played), the top activity's class and
 * the renderer's playing state and URL.
 */
package com.soldalio.dtmb.testbluy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.jaldelio.playProxy.ProxyApi;
import com.soldalio.dtmb.testbluy.AppDriver;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.db.ChangYong;
import com.soldalio.dtmb.testbluy.db.ChangYong_DB;
import com.soldalio.dtmb.testbluy.db.DbHelpersTest;
import com.soldalio.dtmb.testbluy.event.RefreshChangYong;
import com.soldalio.dtmb.testbluy.fragment.VideoDetailFragment;
import com.soldalio.dtmb.testbluy.ui.install.InstallXiaoMiActivity;
import com.zhouyou.http.EasyHttp;

import org.droidupnp.controller.cling.ServiceController;
import org.droidupnp.model.upnp.RendererDevice;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import standin.StandInServer;

/**
 * The intercom main screen as its intent opens it: its four tabs against the EPG and portal servers (the stand-in
 * server), the players' host reading what the players are given.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Entries in app.played pair a URL with what was read from it, for example "-> 3 segments,
     * first 2256 bytes", and the play assertions match that whole line.
     */
    private final AppDriver app = new AppDriver().hostPlayers();
    private StandInServer server;
    /**
     * System.nanoTime() in the name gives this test's TV a name no other registered device has,
     * because the ServiceController singleton outlives a test; tests find the TV on screen by this
     * full name.
     */
    private final RendererDevice tv = new RendererDevice("卧室电视 " + System.nanoTime());

    @Before
    public void setUp() {
        // The server must be up before the screen opens, because the screen asks for its channel
        // list as it opens.
        server = StandInServer.start();
        // EasyHttp's client, made with the application, trusts the stand-in as the phone does
        EasyHttp.init(RuntimeEnvironment.getApplication());
        // a TV on the network while no search runs: only the screen's own search finds it
        ServiceController.getInstance().pause();
        ServiceController.getInstance().getRendererDiscovery().addDevice(tv);
        app.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Running 1.5 s lets the channel list arrive and the first channel start, so a test can
        // read app.played.get(0) right away.
        app.run(1500);
    }

    @After
    public void tearDown() throws Exception {
        // Activities are destroyed before the proxy stops and the database is dropped, so no
        // screen is still using either.
        close();
        ProxyApi.stopProxyServer();
        // Forgetting the database removes rows that a test saved, such as the favourite for
        // channel 105, so later tests do not see them.
        new DbHelpersTest().forgetDatabase();
    }

    /**
     * Pops from the end of app.stack, newest first, and takes each activity through pause, stop
     * and destroy; on an empty stack it does nothing, so calling it twice does no harm.
     */
    private void close() {
        while (!app.stack.isEmpty()) app.stack.remove(app.stack.size() - 1).pause().stop().destroy();
    }

    private long channelLists() {
        // Comparing this count before and after shows whether another channel-list request was
        // answered.
        return server.answered.stream().filter(line -> line.contains("/api/LiveChannelList")).count();
    }

    @Test
    public void liveTabShowsTheChannelsAndPlaysTheFirstThroughTheLocalProxy() {
        List<String> shown = app.shown();
        assertTrue(shown.toString(), shown.containsAll(List.of("推荐", "央视", "卫视", "河北", "购物", "常用", "CCTV-1", "CCTV-5")));
        // The logged line holds method, URL, status and a summary; the 12 channels here are the
        // count MyApplication.allList must hold after a reload.
        assertTrue(server.answered.contains("   server: GET http://epg.example/api/LiveChannelList -> 200, 12 channels for testuser2"));
        assertTrue(app.played.toString(), app.played.get(0).matches("http://127\\.0\\.0\\.1:\\d+/proxy\\.m3u8\\?m3u8Url="
                + "http%3A%2F%2Fhls\\.epg\\.example%2Flive%2F101%2Findex\\.m3u8%3F.* -> 3 segments, first 2256 bytes"));
    }

    @Test
    public void liveTabLoadsItsChannelsAnewEachTimeTheScreenOpens() throws Exception {
        // Closes the screen setUp opened, so the next open creates a new MainActivity.
        close();
        // the screen left before its channel list comes (the server answers no one while this holds it)
        long asked = channelLists();
        // The screen sends its request inside the block, but the answer comes only after the block
        // ends, so it reaches a screen that is already destroyed.
        synchronized (server) {
            app.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            close();
        }
        // Waits at most 200 × 50 ms = 10 s for the late answer to show up in the count. It then
        // idles the main looper 500 ms so the closed screen's callbacks run before the screen
        // opens again.
        for (int i = 0; i < 200 && channelLists() == asked; i++) Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // opened again, with a shopping channel numbered 9999
        JsonObject shopping = server.data().getAsJsonArray("channels").get(11).getAsJsonObject();
        shopping.addProperty("ChannelNumber", "9999");
        try {
            app.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            app.run(1500);
        } finally {
            shopping.addProperty("ChannelNumber", "91");
        }
        assertTrue(app.shown().toString(), app.shown().containsAll(List.of("推荐", "CCTV-1", "CCTV-5")));
        // The late answer and the new one must not add up: allList holds the 12 channels once, and
        // VideoDetailFragment's static list holds 4 entries.
        assertEquals(12, MyApplication.allList.size());
        assertEquals(4, VideoDetailFragment.listBeans.size());
    }

    @Test
    public void liveTabCastsTheChannelToARendererOnTheNetwork() {
        // Touching the player shows its controls, among them 投屏; the 400 ms run lets them appear
        // before the tap.
        app.touch("player");
        app.run(400);
        app.tap("投屏");
        app.run(500);
        assertTrue(app.shown().toString(), app.shown().contains(tv.getFriendlyName()));
        app.tap(tv.getFriendlyName());
        app.run(500);
        assertTrue(tv.playing);
        assertEquals("http://hls.epg.example/live/101/index.m3u8?pt=5&key=", tv.url);

        // 换设备: the cast moves to another TV
        RendererDevice study = new RendererDevice("书房电视 " + System.nanoTime());
        // A second TV registered mid-test is what 换设备 lists; tapping it moves the cast, and its
        // name is then shown as the cast target.
        ServiceController.getInstance().getRendererDiscovery().addDevice(study);
        app.tap("换设备");
        app.run(500);
        app.tap(study.getFriendlyName());
        app.run(500);
        assertTrue(study.playing);
        assertTrue(app.shown().toString(), app.shown().contains(study.getFriendlyName()));

        // another category shown while casting, then this one again; the cast stopped, the channel plays here
        category("央视");
        category("推荐");
        // Leaving the cast hands the channel back to the phone, so the last played URL is again
        // channel 101 through the proxy.
        app.tap("退出投屏");
        app.run(1000);
        String played = app.played.get(app.played.size() - 1);
        assertTrue(played, played.matches("http://127\\.0\\.0\\.1:\\d+/proxy\\.m3u8\\?m3u8Url=http%3A%2F%2Fhls\\.epg\\.example%2Flive%2F101%2F.* -> 3 segments, first 2256 bytes"));

        // the same from a category's page
        category("央视");
        // app.touch("player") is not used here because the pages beside the one in view also have
        // a player.
        touchThePlayerInView();
        app.run(400);
        app.tap("投屏");
        app.run(500);
        app.tap(tv.getFriendlyName());
        app.run(500);
        // Switching away and back while casting, then leaving the cast, must again leave channel
        // 101 playing on the phone.
        category("推荐");
        category("央视");
        app.tap("退出投屏");
        app.run(1000);
        played = app.played.get(app.played.size() - 1);
        assertTrue(played, played.matches("http://127\\.0\\.0\\.1:\\d+/proxy\\.m3u8\\?m3u8Url=http%3A%2F%2Fhls\\.epg\\.example%2Flive%2F101%2F.* -> 3 segments, first 2256 bytes"));
    }

    /** Shows a category's page from the navigation drawer. */
    private void category(String name) {
        // Opens the drawer, waits for it, then picks the category and gives its page a second to
        // load.
        app.tap("导航");
        app.run(500);
        app.tap(name);
        app.run(1000);
    }

    /** Taps the picture of the player on the page in view (the pages beside it have one too), showing its controls. */
    private void touchThePlayerInView() {
        ViewPager pager = app.top().findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View player = pager.getChildAt(i).findViewById(R.id.player);
            // A child is in view when its left edge equals the pager's scroll offset, for example
            // a page at left 360 when scrollX is 360. Children without a player are skipped.
            if (pager.getChildAt(i).getLeft() != pager.getScrollX() || player == null) continue;
            int[] at = new int[2];
            player.getLocationInWindow(at);
            // Moves from the window position to the player's centre: at (0, 100) with size 360×200
            // the tap lands at (180, 200).
            at[0] += player.getWidth() / 2;
            at[1] += player.getHeight() / 2;
            long down = SystemClock.uptimeMillis();
            // A down and an up at the same point, sent through the root view 50 ms apart, reach
            // the player as one tap.
            player.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
            player.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        }
    }

    @Test
    public void favouritesTabShowsNoChannelOnceNoneOfTheSavedIsListed() {
        // The favourite is saved before the screen opens again, so the new screen's 常用 tab reads
        // it from the database.
        ChangYong saved = new ChangYong();
        saved.setChannelId("105");
        ChangYong_DB.getInstance().insert2(saved);
        close();
        app.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        app.run(1500);
        app.tap("常用");
        app.run(1000);
        // The saved channel plays as soon as 常用 opens; its encoded path live%2F105%2F appears in
        // the last played URL.
        assertTrue(app.played.toString(), app.played.get(app.played.size() - 1).contains("live%2F105%2F"));

        // removed in the editor of the mine tab
        app.tap("我的");
        app.run(500);
        app.tap("常用频道");
        app.run(500);
        app.tap("编辑");
        app.run(300);
        // Deletes the only saved row, shown as CCTV-5, from the editor's list.
        app.tapIcon("删除", "CCTV-5");
        app.run(300);
        app.tap("保存");
        app.run(300);
        app.tap("返回");
        app.run(500);
        // Counting plays before the return shows that the empty favourites tab starts no new play.
        int plays = app.played.size();
        app.tap("有线电视");
        app.run(1000);
        assertTrue(app.shown().toString(), app.shown().contains("还没有常用频道"));
        assertEquals(app.played.toString(), plays, app.played.size());

        // a saved channel that the channel list no longer has
        saved = new ChangYong();
        // Channel 999 is not among the server's 12 channels, so even after the RefreshChangYong
        // event the tab has no saved channel it can show.
        saved.setChannelId("999");
        ChangYong_DB.getInstance().insert2(saved);
        EventBus.getDefault().post(new RefreshChangYong());
        app.run(300);
        assertTrue(app.shown().toString(), app.shown().contains("还没有常用频道"));
    }

    @Test
    public void replayTabShowsTheCatalogueAndPlaysAnAiringFullScreen() {
        app.tap("回看");
        app.run(1000);
        assertTrue(app.shown().containsAll(List.of("栏目回看", "频道", "热门回看", "综艺", "快乐大本营")));
        app.tap("快乐大本营");
        app.run(500);
        app.tap("湖南高清");
        app.run(1000);
        // Tapping a channel under an airing opens FullScreenActivity, not a page inside the main
        // screen.
        assertEquals(FullScreenActivity.class, app.top().getClass());
        // the airing's window, 22:00 to 23:30, through the local proxy: 540 segments of 10 s
        String played = app.played.get(app.played.size() - 1);
        assertTrue(played, played.matches("http://127\\.0\\.0\\.1:\\d+/proxy\\.m3u8\\?m3u8Url=http%3A%2F%2Fhls\\.epg\\.example%2Flive%2F201%2F"
                + ".*%26start%3D\\d+%26end%3D\\d+&.* -> 540 segments, first 2256 bytes"));
    }

    @Test
    public void installTabOpensABrandsGuide() {
        app.tap("电视安装");
        app.run(500);
        assertTrue(app.shown().containsAll(List.of("通用安装教程", "小米", "飞利浦")));
        app.tap("小米");
        app.run(500);
        // Each brand on the install tab opens its own guide activity; 小米 opens
        // InstallXiaoMiActivity.
        assertEquals(InstallXiaoMiActivity.class, app.top().getClass());
    }

    @Test
    public void profileTabShowsTheLoginStateAndOpensTheLists() {
        app.tap("我的");
        app.run(500);
        // setUp stores no login, so the mine tab shows 未登录.
        assertTrue(app.shown().containsAll(List.of("未登录", "我的收藏", "观看历史", "设置")));
        app.tap("观看历史");
        app.run(500);
        assertEquals(WatchHistoryActivity.class, app.top().getClass());
    }
}
