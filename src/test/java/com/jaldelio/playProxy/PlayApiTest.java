package com.jaldelio.playProxy;

import static com.jaldelio.playProxy.LocalSource.bytes;
import static com.jaldelio.playProxy.LocalSource.mediaLines;
import static com.jaldelio.playProxy.LocalSource.playlist;
import static com.jaldelio.playProxy.LocalSource.segment;
import static com.jaldelio.playProxy.LocalSource.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Adaptive bitrate through PlayApi, against a local source of two levels: 1000 and 20000 bits/s, each of five
 * segments, with the high level's segments numbered from 10. A relay on this machine measures far above 20000
 * bits/s, so the level follows the measured speed from the second segment on.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayApiTest {
    static {
        // the key that the vendor's native library hands out on a device (Base64 of 24 bytes)
        System.setProperty("playProxy.keyHttp", "cGxheVByb3h5IHRlc3Qga2V5IDI0IGIh");
    }

    private LocalSource source;
    private final List<String> infos = new CopyOnWriteArrayList<>();

    @Before
    public void serveSource() throws Exception {
        source = new LocalSource();
        // Two levels, 1000 and 20000 bits/s, the low one listed first.
        source.files.put("/ra/master.m3u8", ("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1000\nlow.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=20000\nhigh.m3u8\n").getBytes());
        List<String> low = new ArrayList<>(), high = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            low.add(source.base + "/ra/low" + i + ".ts");
            high.add(source.base + "/ra/high" + i + ".ts");
            source.files.put("/ra/low" + i + ".ts", segment(i));
            // High segment i is segment(10+i), so the bytes show which level served each position.
            source.files.put("/ra/high" + i + ".ts", segment(10 + i));
        }
        source.files.put("/ra/low.m3u8", playlist(0, true, low.toArray(new String[0])));
        source.files.put("/ra/high.m3u8", playlist(0, true, high.toArray(new String[0])));
        // Each info is kept as code=extra. The 401004 ones are what awaitSpeeds counts.
        PlayApi.setOnInfoListener((code, extra) -> infos.add(code + "=" + extra));
    }

    @After
    public void stop() {
        PlayApi.stopProxyServer();
        source.server.stop(0);
        // raMaxBitrate is static, so resetting it keeps one test's cap out of the next.
        Global.raMaxBitrate = Integer.MAX_VALUE;
    }

    @Test
    public void switchesLevelWithDownloadSpeedAndSeeks() throws Exception {
        String proxyUrl = PlayApi.getPlayUrl(source.base + "/ra/master.m3u8", 0, "ut", 1, 2, 3, "sign", 4);
        // A start position of 0 shows in the proxy url as vodSeekTo=0.
        assertTrue(proxyUrl, proxyUrl.startsWith("http://127.0.0.1:") && proxyUrl.contains("vodSeekTo=0"));
        List<String> tsUrls = mediaLines(text(proxyUrl));
        assertEquals(5, tsUrls.size());

        // no speed measured yet: the low level; then the speed of that relay picks the high one
        assertArrayEquals(segment(0), bytes(tsUrls.get(0)));
        // The level for segment 1 comes from a measured speed, so the first 401004 must arrive
        // first.
        awaitSpeeds(1);
        // segment(11) is high1, the same position on the high level.
        assertArrayEquals(segment(11), bytes(tsUrls.get(1)));
        assertEquals("[401001=[1000, 20000], 401003=127.0.0.1, 401002=1000, 401002=20000]",
                infos.stream().filter(info -> !info.startsWith("401004")).toList().toString());

        // a seek to 7 s starts the playlist at the segment before the one that holds 7 s
        List<String> seek = mediaLines(text(PlayApi.getPlayUrl(7)));
        // 7 s lies in the third 2.5 s segment (5 to 7.5 s), so the playlist starts at index 1.
        assertEquals(tsUrls.subList(1, 5), seek);
    }

    @Test
    public void levelChoiceFollowsResetRaAndMaxBitrate() throws Exception {
        List<String> tsUrls = mediaLines(text(PlayApi.getPlayUrl(source.base + "/ra/master.m3u8", -1, "ut", 1, 2, 3, "sign", 4)));
        bytes(tsUrls.get(0));
        awaitSpeeds(1);
        assertArrayEquals(segment(11), bytes(tsUrls.get(1)));

        // resetRa(1): one segment of the low level, then the speed rules again
        PlayApi.resetRa(1);
        // low2 is forced, then high3 (segment(13)) once the speed rules again.
        assertArrayEquals(segment(2), bytes(tsUrls.get(2)));
        assertArrayEquals(segment(13), bytes(tsUrls.get(3)));

        // no level above raMaxBitrate
        Global.raMaxBitrate = 1000;
        // With the cap at 1000 only the low level is left: low4, segment(4).
        assertArrayEquals(segment(4), bytes(tsUrls.get(4)));
    }

    private void awaitSpeeds(int count) throws InterruptedException {
        // Waits up to 5 s for count speed reports, then fails listing every info seen.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            if (infos.stream().filter(info -> info.startsWith("401004=")).count() >= count) {
                return;
            }
        }
        throw new AssertionError("no download speed: " + infos);
    }
}
