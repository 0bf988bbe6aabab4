/*
 * Launches the app with AppDriver, with the splash and normal flags stored false, and checks the
 * install tab's eleven guide entries. Each tap must bring that entry's own activity to the top,
 * and the title bar's 返回 must bring MainActivity2 back. Plain HTTP is routed through a proxy on a
 * port that was just closed, so outgoing requests fail at once instead of reaching a network.
 */
package com.soldalio.dtmb.testbluy.test;

import static org.junit.Assert.assertEquals;

import com.soldalio.dtmb.testbluy.AppDriver;
import com.soldalio.dtmb.testbluy.ui.install.InstallChangHongActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallChuangWeiActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallCommonActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallFeiLiPuActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallHaiErActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallHaiXinActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallKangJiaActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallSuoNiActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallTclActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallXiaPuActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallXiaoMiActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** The install tab of the full main screen, reached from the launcher once normal is stored false: all eleven guides. */
@RunWith(RobolectricTestRunner.class)
public class InstallFragment2Test {

    @After
    public void clearProxy() {
        // System properties are JVM-wide, so a proxy left set would redirect HTTP in every later
        // test run in the same JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void eachOfTheElevenGuidesOpensItsBrandsScreenAndTheTitleBarsBackReturns() throws Exception {
        // The live tab's EPG server is pointed at a closed port on this machine.
        try (ServerSocket socket = new ServerSocket(0)) {
            // The socket closes when the try block ends, so only the port number is kept and
            // nothing listens on it.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
        MMKV.defaultMMKV().putBoolean("splash", false);
        MMKV.defaultMMKV().putBoolean("normal", false);
        // The flags are written before launch so the launcher reads them on its first run; with
        // these values MainActivity2 is expected on top, as the next assertion checks.
        AppDriver app = new AppDriver().launch();
        app.run(1500);
        assertEquals(MainActivity2.class, app.top().getClass());
        app.tap("安装");
        app.run(200);
        // Each pair is the label to tap and the activity class it must open; since every pass
        // returns to MainActivity2, the order only sets the tapping order.
        Object[][] guides = {{"通用安装教程", InstallCommonActivity.class}, {"小米", InstallXiaoMiActivity.class},
                {"创维", InstallChuangWeiActivity.class}, {"TCL", InstallTclActivity.class}, {"海信", InstallHaiXinActivity.class},
                {"海尔", InstallHaiErActivity.class}, {"长虹", InstallChangHongActivity.class}, {"索尼", InstallSuoNiActivity.class},
                {"夏普", InstallXiaPuActivity.class}, {"康佳", InstallKangJiaActivity.class}, {"飞利浦", InstallFeiLiPuActivity.class}};
        for (Object[] guide : guides) {
            app.tap((String) guide[0]);
            app.run(300);
            assertEquals(guide[1], app.top().getClass());
            app.tap("返回");
            app.run(300);
            assertEquals(MainActivity2.class, app.top().getClass());
        }
    }
}
