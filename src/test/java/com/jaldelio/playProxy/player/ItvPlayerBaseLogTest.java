/*
 * Runs a player built on ItvPlayerBaseLog through start, heartbeat and end, and checks the reports
 * it sends to a local HTTP server. The server Base64-decodes each request's data parameter and
 * records it with the method and path. Robolectric's clock is moved past the 10 s interval so that
 * exactly one heartbeat reports.
 */
package com.jaldelio.playProxy.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Play reports of a caller's player built on ItvPlayerBaseLog, sent to a reporting server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ItvPlayerBaseLogTest {

    @Test
    public void reportsStartHeartbeatAndEnd() throws Exception {
        List<String> reports = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Greedy match drops everything up to the last "&data=", so "x=1&data=abc" leaves
            // "abc"; a query without it is decoded whole.
            String data = exchange.getRequestURI().getQuery().replaceAll(".*&data=", "");
            reports.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + new String(Base64.getDecoder().decode(data)));
            // Length -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            ItvPlayerBaseLog player = new ItvPlayerBaseLog(RuntimeEnvironment.getApplication()) {
            };
            // Set before playStart so every report goes to the local server.
            player._bilogHttpUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/report/";
            player._bilogInterval = 10;
            player.setDataSource("http://cdn.invalid/live.m3u8", "channel7", "u42", "op3");

            player.playStart();
            player.playHeartbeat(); // within the interval: no report
            // Moves the clock to 11 s, past _bilogInterval, so the next heartbeat reports.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
            player.playHeartbeat();
            player._lastErrorCode = 1007; // the end after an error reports the error
            player.playEnd();
            player.playHeartbeat(); // after the end: no report

            for (long end = System.currentTimeMillis() + 5000; reports.size() < 3 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            // The extra wait lets an unexpected fourth report arrive before the count is checked.
            Thread.sleep(200);
            assertEquals(reports.toString(), 3, reports.size());
            // Expected at= values, in order: start, heartbeat, and the end carrying
            // _lastErrorCode.
            String[] actions = {"0", "1", "1007"};
            for (int i = 0; i < 3; i++) {
                String report = reports.get(i);
                assertTrue(report, report.startsWith("GET /report/playaction at=" + actions[i] + "&u=n_op3_p_1_u42_"));
                // the device is on a mobile network (2)
                assertTrue(report, report.contains("&id=channel7&") && report.contains("&nt=2&") && report.contains("&oid=op3&"));
            }
        } finally {
            server.stop(0);
        }
    }
}
