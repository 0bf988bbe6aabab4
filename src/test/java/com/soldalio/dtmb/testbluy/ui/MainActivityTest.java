package com.soldalio.dtmb.testbluy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;

import com.jaldelio.playProxy.ProxyApi;
import com.soldalio.dtmb.testbluy.AppDriver;
import com.soldalio.dtmb.testbluy.Portal;
import com.soldalio.dtmb.testbluy.ui.install.InstallXiaoMiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * The intercom main screen as its intent opens it: its four tabs against the EPG and portal servers of the test.
 * The players' media player tells what it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final AppDriver app = new AppDriver();
    private final List<String> played = new ArrayList<>();
    private Portal portal;

    @Before
    public void setUp() throws Exception {
        portal = new Portal();
        portal.routes.put("/api/LiveChannelList", (exchange, body) -> Base64.encodeToString(("{\"ResultCode\":0,"
                + "\"UserInfo\":{\"Oid\":2156,\"UserName\":\"demo\"},\"ChannelList\":[" + channel("1", "央视", "CCTV-1")
                + "," + channel("5", "央视", "CCTV-5") + "," + channel("20", "卫视", "湖南卫视") + "]}")
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        portal.routes.put("/boot/gd/gdProgramme/querySchedulelist", (exchange, body) -> "{\"result\":["
                + "{\"type\":1,\"name\":\"快乐大本营\",\"channelId\":\"20\",\"startTimestamp\":1700000000,"
                + "\"endTimestamp\":1700003600,\"remark\":\"第1期\"}]}");
        portal.routes.put("/live/1.m3u8", (exchange, body) -> "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:7\n#EXTINF:2,\nseg7.ts\n");
        Field address = DataSource.class.getDeclaredField("dataSource");
        address.setAccessible(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                played.add((String) address.get(source));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        app.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        app.run(1500);
    }

    @After
    public void tearDown() throws Exception {
        ProxyApi.stopProxyServer();
        portal.close();
    }

    @Test
    public void liveTabShowsTheChannelsAndPlaysTheFirstThroughTheLocalProxy() throws Exception {
        List<String> shown = app.shown();
        assertTrue(shown.toString(), shown.containsAll(List.of("推荐", "央视", "卫视", "河北", "购物", "常用", "CCTV-1", "CCTV-5")));
        assertTrue(portal.requests.get(0).startsWith("GET http://epg.example/api/LiveChannelList?checkkey="));
        String url = played.get(0);
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        try (InputStream in = new URL(url).openStream()) {
            String playlist = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(playlist, playlist.contains("#EXT-X-MEDIA-SEQUENCE:7"));
        }
        assertTrue(portal.requests.toString(), portal.requests.stream().anyMatch(r -> r.startsWith("GET http://hls.example/live/1.m3u8?pt=2&key=")));
    }

    @Test
    public void replayTabShowsTheCatalogueAndPlaysAnAiringFullScreen() {
        app.tap("回看");
        app.run(1000);
        assertTrue(app.shown().containsAll(List.of("栏目回看", "频道", "热门回看", "综艺", "快乐大本营", "第1期")));
        assertTrue(portal.requests.contains("POST https://www.api-server.example/boot/gd/gdProgramme/querySchedulelist {\"isLabel\":\"1\"}"));
        app.tap("第1期");
        app.run(1000);
        assertEquals(FullScreenActivity.class, app.top().getClass());
        String url = played.get(played.size() - 1);
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.contains("live%2F20.m3u8") && url.contains("start%3D1700000000%26end%3D1700003600"));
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

    /** A channel of the EPG, its live link 3DES-encrypted as AndroidDes3Util decodes it. */
    private static String channel(String id, String category, String name) {
        try {
            String link = "http://hls.example/live/" + id + ".m3u8?pt=2&key=";
            while (link.length() % 8 != 0) link += "k";
            Cipher cipher = Cipher.getInstance("desede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("desede")
                    .generateSecret(new DESedeKeySpec("YOUR_DES3_SECRET_KEY_24B".getBytes())));
            String hls = Base64.encodeToString(cipher.doFinal(link.getBytes()), Base64.NO_WRAP);
            return "{\"CategoryName\":\"" + category + "\",\"ChannelId\":\"" + id + "\",\"Name\":\"" + name + "\",\"HlsUrl\":\"" + hls + "\"}";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
