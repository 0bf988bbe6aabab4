package com.soldalio.dtmb.testbluy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jaldelio.playProxy.ProxyApi;
import com.soldalio.dtmb.testbluy.AppDriver;
import com.soldalio.dtmb.testbluy.ui.install.InstallXiaoMiActivity;
import com.zhouyou.http.EasyHttp;

import org.droidupnp.controller.cling.ServiceController;
import org.droidupnp.model.upnp.RendererDevice;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandInServer;

/**
 * The intercom main screen as its intent opens it: its four tabs against the EPG and portal servers (the stand-in
 * server), the players' host reading what the players are given.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final AppDriver app = new AppDriver().hostPlayers();
    private StandInServer server;
    private final RendererDevice tv = new RendererDevice("卧室电视 " + System.nanoTime());

    @Before
    public void setUp() {
        server = StandInServer.start();
        // EasyHttp's client, made with the application, trusts the stand-in as the phone does
        EasyHttp.init(RuntimeEnvironment.getApplication());
        // a TV on the network while no search runs: only the screen's own search finds it
        ServiceController.getInstance().pause();
        ServiceController.getInstance().getRendererDiscovery().addDevice(tv);
        app.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        app.run(1500);
    }

    @After
    public void tearDown() {
        ProxyApi.stopProxyServer();
    }

    @Test
    public void liveTabShowsTheChannelsAndPlaysTheFirstThroughTheLocalProxy() {
        List<String> shown = app.shown();
        assertTrue(shown.toString(), shown.containsAll(List.of("推荐", "央视", "卫视", "河北", "购物", "常用", "CCTV-1", "CCTV-5")));
        assertTrue(server.answered.contains("   server: GET http://epg.example/api/LiveChannelList -> 200, 12 channels for testuser2"));
        assertTrue(app.played.toString(), app.played.get(0).matches("http://127\\.0\\.0\\.1:\\d+/proxy\\.m3u8\\?m3u8Url="
                + "http%3A%2F%2Fhls\\.epg\\.example%2Flive%2F101%2Findex\\.m3u8%3F.* -> 3 segments, first 2256 bytes"));
    }

    @Test
    public void liveTabCastsTheChannelToARendererOnTheNetwork() {
        app.touch("player");
        app.run(400);
        app.tap("投屏");
        app.run(500);
        assertTrue(app.shown().toString(), app.shown().contains(tv.getFriendlyName()));
        app.tap(tv.getFriendlyName());
        app.run(500);
        assertTrue(tv.playing);
        assertEquals("http://hls.epg.example/live/101/index.m3u8?pt=5&key=", tv.url);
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
        assertEquals(InstallXiaoMiActivity.class, app.top().getClass());
    }

    @Test
    public void profileTabShowsTheLoginStateAndOpensTheLists() {
        app.tap("我的");
        app.run(500);
        assertTrue(app.shown().containsAll(List.of("未登录", "我的收藏", "观看历史", "设置")));
        app.tap("观看历史");
        app.run(500);
        assertEquals(WatchHistoryActivity.class, app.top().getClass());
    }
}
