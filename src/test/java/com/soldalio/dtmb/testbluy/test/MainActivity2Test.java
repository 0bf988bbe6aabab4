package com.soldalio.dtmb.testbluy.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.gson.JsonObject;
import com.hjq.toast.ToastUtils;
import com.jaldelio.playProxy.ProxyApi;
import com.soldalio.dtmb.testbluy.AppDriver;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.bean.ChannelNewBean;
import com.soldalio.dtmb.testbluy.bean.DeviceReFind;
import com.soldalio.dtmb.testbluy.event.BackVideoPLayEvent;
import com.soldalio.dtmb.testbluy.event.VideoNormalEvent;
import com.sun.net.httpserver.HttpServer;
import com.zhouyou.http.EasyHttp;

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

import org.droidupnp.controller.cling.ServiceController;
import org.droidupnp.model.upnp.IDeviceDiscoveryObserver;
import org.droidupnp.model.upnp.IUpnpDevice;
import org.droidupnp.model.upnp.RendererDevice;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The full main screen (normal=false): its four tabs, Back, the live home tab's channels from the EPG server and its
 * states when that fails, and the DLNA renderers it collects. The EPG server is reached through the proxy settings,
 * pointed at this machine: the stand-in server, or one that fails here.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {
    /**
     * Set by open() or taken from AppDriver's stack; tearDown destroys it unless a test already
     * did and set it to null.
     */
    private ActivityController<MainActivity2> controller;
    private HttpServer epg;
    /**
     * Filled on the HttpServer's own thread and read by the test while it polls.
     */
    private final List<String> epgRequests = new ArrayList<>();
    /**
     * Each BackVideoPLayEvent received counts as one Back press handed to the player.
     */
    private final List<Object> backsToPlayer = new ArrayList<>();
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        // The libraries as SplashActivity2 sets them up before it opens MainActivity2.
        Fresco.initialize(MyApplication.getApplication(), ImagePipelineConfig.newBuilder(MyApplication.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        Utils.init(MyApplication.getApplication());
        EasyHttp.init(MyApplication.getApplication());
        ToastUtils.init(MyApplication.getApplication());
        VideoViewManager.setConfig(VideoViewConfig.newBuilder().setPlayerFactory(IjkPlayerFactory.create()).setPlayOnMobileNetwork(false).build());
        // deviceList is static, so renderers collected in earlier tests are dropped before
        // anything is counted.
        MainActivity2.deviceList.clear();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        if (epg != null) epg.stop(0);
        ProxyApi.stopProxyServer();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        // The default EventBus lives as long as the process, so a registration left here would
        // receive events in later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void opensOnFourTabsSwitchesThemAndExitsOnSecondBack() throws Exception {
        MainActivity2 activity = open(closedPort());
        MainFragment2 main = activity.findFragment(MainFragment2.class);
        int[] tabs = {R.id.ll_home, R.id.ll_huikan, R.id.ll_anzhuang, R.id.ll_mine};
        String[] labels = {"首页", "回看", "安装", "我的"};
        Class<?>[] pages = {HomeFragment2.class, HuiKanFragment2.class, InstallFragment2.class, MineFragment2.class};
        for (int i = 0; i < tabs.length; i++) {
            // Each tab's label is the second child of its layout.
            assertEquals(labels[i], ((TextView) ((ViewGroup) activity.findViewById(tabs[i])).getChildAt(1)).getText().toString());
        }
        assertShown(main, tabs, pages, 0);
        // The EPG server can't be reached: the live tab shows its error page instead of the channels.
        HomeFragment2 home = main.findChildFragment(HomeFragment2.class);
        waitFor(() -> errorPage(home) != null);
        // With the EPG unreachable the pager never gets an adapter.
        assertNull(home.viewpager.getAdapter());

        // Visits 1, 2 and 3, then returns to 0, so each page is both shown and hidden along the
        // way.
        for (int i : new int[]{1, 2, 3, 0}) {
            activity.findViewById(tabs[i]).performClick();
            // Clicks post fragment transactions; idling the main looper commits them before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            assertShown(main, tabs, pages, i);
            assertEquals(i, MyApplication.currentIndex);
        }
        assertEquals("未登录", main.findChildFragment(MineFragment2.class).tvName.getText().toString());

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The first press only shows a toast; the second, made within the limit, finishes the
        // activity.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        controller = null;
        // Destroying the screen must also unregister the home tab from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(home));
    }

    @Test
    public void backGoesToThePlayerWhileItIsNotNormalAndExitsOnlyOnPressesWithinTwoSeconds() throws Exception {
        MainActivity2 activity = open(closedPort());
        EventBus.getDefault().register(this);
        // On the live tab, a player out of its normal state (full screen) takes Back; the tab answers with its page.
        EventBus.getDefault().post(new VideoNormalEvent(false));
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(2, backsToPlayer.size());
        assertFalse(activity.isFinishing());
        EventBus.getDefault().post(new VideoNormalEvent(true));
        activity.onBackPressed();
        // Moving the last press 2001 ms into the past makes the next press a first press again.
        // The press at T stores T, which becomes T - 2001, and a second press at about T is more
        // than 2000 ms later.
        activity.lastBackPressTime -= 2001;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Another tab doesn't hand Back to the player: two presses exit.
        EventBus.getDefault().post(new VideoNormalEvent(false));
        // On the mine tab the player's state no longer takes Back, so backsToPlayer stays at 2 and
        // the two presses exit.
        activity.findViewById(R.id.ll_mine).performClick();
        activity.lastBackPressTime -= 2001;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(2, backsToPlayer.size());
        assertTrue(activity.isFinishing());
    }

    @Subscribe
    public void onBackToPlayer(BackVideoPLayEvent event) {
        backsToPlayer.add(event);
    }

    @Test
    public void homeShowsTheChannelsByCategoryAndPlaysTheFirstThroughTheLocalProxy() throws Exception {
        // with a shopping channel numbered 9999, a channel like any other
        JsonObject shopping = StandInServer.start().data().getAsJsonArray("channels").get(11).getAsJsonObject();
        shopping.addProperty("ChannelNumber", "9999");
        app.hostPlayers();
        app.open(new Intent(MyApplication.getApplication(), MainActivity2.class));
        // The driver's first controller is kept so tearDown destroys it.
        controller = (ActivityController<MainActivity2>) app.stack.get(0);
        HomeFragment2 home = controller.get().findFragment(MainFragment2.class).findChildFragment(HomeFragment2.class);
        try {
            // Up to 400 runs of 50 ms, 20 s of app time, for the channel list to arrive.
            for (int i = 0; i < 400 && home.viewpager.getAdapter() == null; i++) app.run(50);
        } finally {
            // Set back to 91 in finally, once loading is over, so later tests read the usual data.
            shopping.addProperty("ChannelNumber", "91");
        }
        // On failure the message lists the requests the server answered.
        assertNotNull(StandInServer.start().answered.toString(), home.viewpager.getAdapter());
        assertEquals(List.of("推荐", "央视", "卫视", "河北", "专享", "常用"), home.tabTitles);
        assertEquals(6, home.viewpager.getAdapter().getCount());
        assertEquals("[CCTV-1, CCTV-2, CCTV-5, CCTV-新闻]", names(home.yangshiList));
        assertEquals("[湖南卫视, 浙江卫视, 北京卫视]", names(home.weishiList));
        assertEquals("[河北卫视, 河北经济]", names(home.hebeiList));
        assertEquals("[凤凰卫视, 凤凰咨询]", names(home.ceshiList));
        // The recommended list is 央视 and 卫视 in order, then only the first 河北 channel.
        assertEquals("[CCTV-1, CCTV-2, CCTV-5, CCTV-新闻, 湖南卫视, 浙江卫视, 北京卫视, 河北卫视]", names(home.tuiJianList));

        // past the mobile-network warning, the recommended page's player gets the first channel (3DES in the list)
        // through the local HLS proxy
        app.tap("继续播放");
        for (int i = 0; i < 400 && app.played.isEmpty(); i++) app.run(50);
        // The first address is the local proxy's with CCTV-1's upstream URL percent-encoded; the
        // suffix is what the players' host fetched through it.
        assertTrue(app.played.toString(), app.played.get(0).matches(
                "http://127\\.0\\.0\\.1:\\d+/proxy\\.m3u8\\?m3u8Url=http%3A%2F%2Fhls\\.epg\\.example%2Flive%2F101%2F.* -> 3 segments, first 2256 bytes"));
    }

    /**
     * Keeps list order, so the assertions compare order as well as content.
     */
    private static String names(List<ChannelNewBean.ChannelListBean> channels) {
        List<String> names = new ArrayList<>();
        for (ChannelNewBean.ChannelListBean channel : channels) names.add(channel.getName());
        return names.toString();
    }

    @Test
    public void homeShowsErrorOnARejectedAnswerAndAsksAgainOnATap() throws Exception {
        List<String> answers = new ArrayList<>();
        // Two answers, taken in order: a Base64 JSON body whose ResultCode is not a success, then
        // plain text that is not Base64 JSON.
        answers.add(Base64.getEncoder().encodeToString("{\"ResultCode\":9999,\"ResultDesc\":\"fail\"}".getBytes(StandardCharsets.UTF_8)));
        answers.add("无法解析该域名");
        epg = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        epg.createContext("/", exchange -> {
            epgRequests.add(exchange.getRequestURI().toString());
            // Each request takes the next answer off the front of the list.
            byte[] body = answers.remove(0).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        epg.start();
        MainActivity2 activity = open(epg.getAddress().getPort());
        HomeFragment2 home = activity.findFragment(MainFragment2.class).findChildFragment(HomeFragment2.class);
        waitFor(() -> errorPage(home) != null);
        // Through an HTTP proxy the request line carries the absolute URL, so the recorded URI
        // includes the EPG host and path.
        assertTrue(epgRequests.get(0).startsWith("http://epg.example/api/LiveChannelList?"));

        // The tap removes the error page at once and asks again; the second answer fails too, so
        // the page comes back after the second request.
        errorPage(home).performClick();
        assertNull(errorPage(home));
        waitFor(() -> epgRequests.size() == 2 && errorPage(home) != null);
        assertNull(home.viewpager.getAdapter());
    }

    @Test
    public void homeLetsGoTheChannelListThatComesAfterTheScreenIsClosed() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        // A well-formed answer with an empty ChannelList, held back until the screen is closed.
        byte[] body = Base64.getEncoder().encode("{\"UserInfo\":{\"UserName\":\"testuser1\",\"Oid\":2156},\"ChannelList\":[]}"
                .getBytes(StandardCharsets.UTF_8));
        epg = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        epg.createContext("/", exchange -> {
            try {
                // Blocks the server's thread until the test counts down, at most 20 s, so the
                // answer arrives after the activity is destroyed.
                closed.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        epg.start();
        open(epg.getAddress().getPort());
        // the user leaves before the channel list comes; the answer then reaches a home tab that is gone
        controller.pause().stop().destroy();
        controller = null;
        closed.countDown();
        // Waits for OkHttp to finish the call, then idles the main looper so any callback posted
        // for the destroyed tab runs; the test passes if nothing throws.
        waitFor(() -> EasyHttp.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void collectsEachRendererOnceAndSearchesAgainOnRequest() throws Exception {
        // nanoTime suffixes keep these names apart from renderers added to the same discovery by
        // other tests.
        String tv = "客厅电视 " + System.nanoTime(), box = "卧室盒子 " + System.nanoTime();
        ServiceController.getInstance().getRendererDiscovery().addDevice(new RendererDevice(tv));
        MainActivity2 activity = open(closedPort());
        // Idling delivers the discovery callbacks, so the renderer added before opening is
        // collected once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, named(tv));
        // The same name added again must not be counted twice.
        ServiceController.getInstance().getRendererDiscovery().addDevice(new RendererDevice(tv));
        ServiceController.getInstance().getRendererDiscovery().addDevice(new RendererDevice(box));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, named(tv));
        assertEquals(1, named(box));

        EventBus.getDefault().post(new DeviceReFind());
        // DeviceReFind empties the list at once; the new search fills it again within one second
        // of looper time.
        assertEquals(0, MainActivity2.deviceList.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, named(tv));
        assertEquals(1, named(box));

        // closing the screen ends its search: a renderer that comes on the network later is announced to no one
        controller.pause().stop().destroy();
        controller = null;
        List<IUpnpDevice> announced = new ArrayList<>();
        IDeviceDiscoveryObserver listener = new IDeviceDiscoveryObserver() {
            @Override
            public void addedDevice(IUpnpDevice device) {
                announced.add(device);
            }

            @Override
            public void removedDevice(IUpnpDevice device) {
            }
        };
        // A listener added only for this check; after destroy, the discovery must announce the new
        // device to nobody, not even to this listener.
        ServiceController.getInstance().getRendererDiscovery().addObserver(listener);
        ServiceController.getInstance().getRendererDiscovery().addDevice(new RendererDevice("书房电视 " + System.nanoTime()));
        ServiceController.getInstance().getRendererDiscovery().removeObserver(listener);
        assertEquals(0, announced.size());
    }

    private MainActivity2 open(int epgPort) throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(epgPort));
        System.setProperty("https.proxyHost", "127.0.0.1");
        // HTTPS always goes to a closed port, so any HTTPS request fails at once.
        System.setProperty("https.proxyPort", String.valueOf(closedPort()));
        // setup() drives the activity through create, start, post-create, resume and visible.
        controller = Robolectric.buildActivity(MainActivity2.class).setup();
        return controller.get();
    }

    private static int closedPort() throws Exception {
        // Port 0 picks a free port; closing the socket on return leaves nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void assertShown(MainFragment2 main, int[] tabs, Class<?>[] pages, int shown) {
        for (int i = 0; i < tabs.length; i++) {
            // Exactly the shown tab is selected, and every other tab's fragment, found by its
            // class-name tag, is hidden.
            assertEquals(i == shown, main.getView().findViewById(tabs[i]).isSelected());
            assertEquals(i != shown, main.getChildFragmentManager().findFragmentByTag(pages[i].getName()).isHidden());
        }
    }

    /** LoadSir's error page laid over the home tab's channels, or null while it isn't shown. */
    private static View errorPage(HomeFragment2 home) {
        ViewGroup loadLayout = (ViewGroup) home.ll_all.getParent();
        // LoadSir adds its page as the last child of the layout around ll_all; it counts as the
        // error page only when it is a TextView with exactly this text.
        View page = loadLayout.getChildAt(loadLayout.getChildCount() - 1);
        return page instanceof TextView && "加载失败，点击重试".contentEquals(((TextView) page).getText()) ? page : null;
    }

    private static int named(String name) {
        int count = 0;
        for (IUpnpDevice device : MainActivity2.deviceList) {
            if (device.getFriendlyName().equals(name)) count++;
        }
        return count;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of a 25 ms real sleep and a main-looper idle, about 5 s, since answers
        // arrive on a network thread and their callbacks on the main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
