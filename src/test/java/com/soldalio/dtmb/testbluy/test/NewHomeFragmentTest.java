package com.soldalio.dtmb.testbluy.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The image page that nothing opens: a tap on its picture opens the gallery picker once storage may be read. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeFragmentTest {
    @Test
    public void aTapOpensTheGalleryPickerWhenStorageIsGranted() {
        Application application = RuntimeEnvironment.getApplication();
        // A plain activity hosts the fragment, since no screen of the app opens it.
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        NewHomeFragment fragment = NewHomeFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Granted before the tap so the picker opens without asking.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The picker takes a tap within 600 ms of the device's start for a double tap; a phone has been up longer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fragment.iv_get.performClick();
        assertEquals(PictureSelectorSupporterActivity.class.getName(),
                shadowOf(application).getNextStartedActivity().getComponent().getClassName());
    }
}
