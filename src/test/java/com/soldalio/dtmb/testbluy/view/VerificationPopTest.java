/*
 * Shows a VerificationPop over SettingActivity under Robolectric, finds its VerificationSeekBar
 * and feeds it hand-made touch events. A single down and up at the bar's last pixel must leave
 * isOk false and progress 0. A press near the left end, moves in 20-pixel steps and a release at
 * the right end must set isOk.
 */
package com.soldalio.dtmb.testbluy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lxj.xpopup.XPopup;
import com.soldalio.dtmb.testbluy.AppDriver;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The slide verification: only a slide from the left end to the right end passes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class VerificationPopTest {
    private final AppDriver app = new AppDriver();

    @Test
    public void aTapNearTheRightEndDoesNotVerifyASlideDoes() {
        app.open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        VerificationPop pop = new VerificationPop(app.top(), 1);
        new XPopup.Builder(app.top()).asCustom(pop).show();
        // The bar must be laid out before its size is read, since a width of 0 would put right at
        // -1.
        app.run(300);
        VerificationSeekBar bar = pop.findViewById(R.id.sb_progress);
        int right = bar.getWidth() - 1, y = bar.getHeight() / 2;
        long down = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, right, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, right, y, 0));
        assertFalse(bar.isOk);
        assertEquals(0, bar.getProgress());

        down = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The moves go to x = 10, 30, 50 and so on while x stays at or below right. With a
        // 300-pixel bar, right is 299 and the last move is at 290. Each event time is down + x, so
        // the times rise.
        for (int x = 10; x <= right; x += 20) {
            bar.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + right + 50, MotionEvent.ACTION_UP, right, y, 0));
        assertTrue(bar.isOk);
    }
}
