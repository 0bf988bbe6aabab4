/*
 * Each test serves a master playlist with one level of three AES-128 segments and clears all tasks
 * before it drives OfflineApi. A test adds a task for the master, polls getTask until the expected
 * status, then checks files, segment counts or error codes; PlayApi then plays a finished task
 * from its folder. Tasks are looked up by TASK_ID, which writes the level's GUID in dashed form
 * followed by '|' and the bandwidth. The task's folder under saveDir uses '_' in place of the '|'.
 * Completions of the async calls run only while the test idles Robolectric's main looper.
 */
package com.jaldelio.playProxy;

import static com.jaldelio.playProxy.LocalSource.bytes;
import static com.jaldelio.playProxy.LocalSource.mediaLines;
import static com.jaldelio.playProxy.LocalSource.playlist;
import static com.jaldelio.playProxy.LocalSource.segment;
import static com.jaldelio.playProxy.LocalSource.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Offline downloads through OfflineApi, from a local source whose one level (800000 bits/s) has three AES-128
 * segments, and their playback through PlayApi. Robolectric's device is on a mobile network.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineApiTest {
    static {
        // the key that the vendor's native library hands out on a device (Base64 of 24 bytes)
        System.setProperty("playProxy.keyHttp", "cGxheVByb3h5IHRlc3Qga2V5IDI0IGIh");
    }

    private static final String GUID = "0123456789abcdef0123456789abcdef";
    /**
     * The same 32 hex digits as GUID, grouped 8-4-4-4-12, followed by the level's BANDWIDTH 800000
     * after '|'.
     */
    private static final String TASK_ID = "01234567-89ab-cdef-0123-456789abcdef|800000";
    /**
     * KEY is served at /off/key and, together with IV, encrypts the segments. The playlist's key
     * URI and IV attribute must stay in step with these, or offline playback would not give back
     * segment(i).
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes();
    private static final byte[] IV = "fedcba9876543210".getBytes();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalSource source;
    private String saveDir;

    @Before
    public void serveSource() throws Exception {
        source = new LocalSource();
        saveDir = folder.getRoot().getPath();
        source.files.put("/off/master.m3u8", ("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\n" + GUID + ".m3u8?bitrate=800000\n").getBytes());
        // The key line ends with its own newline because playlist appends '#' lines as given.
        source.files.put("/off/" + GUID + ".m3u8", playlist(0, true, "#EXT-X-KEY:METHOD=AES-128,URI=\"" + source.base
                + "/off/key?version=1\",IV=0x66656463626139383736353433323130\n", "a.ts", "b.ts", "c.ts"));
        source.files.put("/off/key", KEY);
        for (int i = 0; i < 3; i++) {
            // Each encrypted segment is 2016 bytes: 2000 is a multiple of 16, so PKCS5 padding
            // adds one whole 16-byte block.
            source.files.put("/off/" + "abc".charAt(i) + ".ts", encrypt(segment(i)));
        }
        // Clears any tasks left in the context, so counts and statuses start from none.
        OfflineApi.removeAllTasks(context);
    }

    @After
    public void stop() {
        PlayApi.stopProxyServer();
        OfflineApi.removeAllTasks(context);
        source.server.stop(0);
    }

    @Test
    public void downloadsTaskAndPlaysItBackOffline() throws Exception {
        // a stream whose playlist is its index, played and stopped before, leaves nothing to the download
        source.files.put("/live/index.m3u8", playlist(0, false, "", "s0.ts"));
        text(ProxyApi.getPlayUrl(source.base + "/live/index.m3u8"));
        ProxyApi.stopProxyServer();
        OfflineApi.setSettings(context, true, 0);
        AtomicReference<OfflineTask> added = new AtomicReference<>();
        // The query token=1 does not change the task id, which is asserted to equal TASK_ID.
        // added::set receives the task once the add completes.
        OfflineApi.addTaskAsync(context, source.base + "/off/master.m3u8?token=1", 0, "u42", 1, 2, 3, "5.0", 4, saveDir, added::set);
        idleUntil(() -> added.get() != null);
        assertNull(added.get().getProxyError());
        assertEquals(TASK_ID, added.get().getTaskId());
        // the requests name the user the task was added for
        assertTrue(source.agents.toString(), source.agents.get("/off/master.m3u8").endsWith("|u42"));

        awaitStatus(OfflineTaskStatus.finished);
        assertEquals(1, OfflineApi.getAllTasks(context).size());
        assertEquals(3, OfflineApi.getTask(context, TASK_ID).getTsDownloadedNum());
        // The folder swaps '|' for '_'. File c holds the third segment as the source served it,
        // still encrypted.
        File taskDir = new File(saveDir, TASK_ID.replace('|', '_'));
        assertArrayEquals(encrypt(segment(2)), Files.readAllBytes(new File(taskDir, "c").toPath()));

        // played online first, then offline from the task's folder, decrypted with the kept key
        text(PlayApi.getPlayUrl(source.base + "/off/master.m3u8", -1, "ut", 1, 2, 3, "sign", 4));
        String proxyUrl = PlayApi.getPlayUrlOffline(context, TASK_ID);
        assertTrue(proxyUrl, proxyUrl.endsWith("/m3u8offline"));
        String m3u8 = text(proxyUrl);
        assertTrue(m3u8, m3u8.endsWith("#EXT-X-ENDLIST\n"));
        for (int i = 0; i < 3; i++) {
            // Offline playback decrypts with the kept key, so each proxied segment equals the
            // plain segment(i) even though the files on disk are encrypted.
            assertArrayEquals(segment(i), bytes(mediaLines(m3u8).get(i)));
        }

        AtomicReference<Boolean> removed = new AtomicReference<>(false);
        // removeTaskAsync also deletes the task's folder, which taskDir checks below.
        OfflineApi.removeTaskAsync(context, TASK_ID, () -> removed.set(true));
        idleUntil(removed::get);
        assertTrue(OfflineApi.getAllTasks(context).isEmpty());
        assertFalse(taskDir.exists());
    }

    @Test
    public void taskStatesFollowSettingsAndCalls() throws Exception {
        // no download on a mobile network while cellular access is not allowed
        OfflineApi.setSettings(context, false, 0);
        OfflineApi.addTask(context, source.base + "/off/master.m3u8", 0, "u42", 1, 2, 3, "5.0", 4, saveDir);
        // The 1100 ms sleep lets the engine act on the new task before its status is read; ready
        // means no download began.
        Thread.sleep(1100);
        assertEquals(OfflineTaskStatus.ready, OfflineApi.getTask(context, TASK_ID).getStatus());

        // a paused task stays paused once allowed
        OfflineApi.pauseTask(context, TASK_ID);
        OfflineApi.setSettings(context, true, 2000);
        Thread.sleep(1100);
        assertEquals(OfflineTaskStatus.paused, OfflineApi.getTask(context, TASK_ID).getStatus());
        // No segment downloaded shows that the pause held through the settings change.
        assertEquals(0, OfflineApi.getTask(context, TASK_ID).getTsDownloadedNum());

        // resumed at 2000 bytes a second at most: a second for each segment of 2016 bytes
        long start = System.currentTimeMillis();
        OfflineApi.resumeTask(context, TASK_ID);
        awaitStatus(OfflineTaskStatus.finished);
        // Three segments of 2016 bytes make 6048 bytes. At 2000 bytes a second that takes about
        // three seconds, so the bound of 2000 ms leaves room.
        assertTrue(System.currentTimeMillis() - start >= 2000);

        // a finished task can't be paused; removing all tasks removes their folders
        OfflineApi.pauseTask(context, TASK_ID);
        assertEquals(OfflineTaskStatus.finished, OfflineApi.getTask(context, TASK_ID).getStatus());
        OfflineApi.removeAllTasks(context);
        assertTrue(OfflineApi.getAllTasks(context).isEmpty());
        assertFalse(new File(saveDir, TASK_ID.replace('|', '_')).exists());
    }

    @Test
    public void tellsTaskErrors() throws Exception {
        OfflineApi.setSettings(context, true, 0);
        // A master missing at the source (404) gives -8001.
        assertEquals(-8001, addError("/none/master.m3u8"));
        source.statuses.put("/auth/master.m3u8", 508);
        // The status 508 forced on this master gives -8004.
        assertEquals(-8004, addError("/auth/master.m3u8"));
        source.files.put("/empty/master.m3u8", ("#EXT-X-STREAM-INF:BANDWIDTH=1\n" + GUID + ".m3u8?bitrate=1\n").getBytes());
        source.files.put("/empty/" + GUID + ".m3u8", playlist(0, true));
        // A level playlist with no segments gives -8003.
        assertEquals(-8003, addError("/empty/master.m3u8"));
        // a playlist that is its own index names no bitrate
        source.files.put("/idx/index.m3u8", playlist(0, true, "a.ts"));
        assertEquals(-8001, addError("/idx/index.m3u8"));

        // a segment missing at the source fails the task after its retries
        source.files.remove("/off/b.ts");
        // The first add of the complete master succeeds. Adding the same master again below gives
        // -8002 while that task exists.
        assertNull(OfflineApi.addTask(context, source.base + "/off/master.m3u8", 0, "u42", 1, 2, 3, "5.0", 4, saveDir).getProxyError());
        assertEquals(-8002, addError("/off/master.m3u8"));
        // With b.ts gone, only a.ts downloads and b.ts fails. The task ends failed with -8101 and
        // one segment counted.
        awaitStatus(OfflineTaskStatus.failed);
        assertEquals(-8101, OfflineApi.getTask(context, TASK_ID).getProxyError().getErrorCode());
        assertEquals(1, OfflineApi.getTask(context, TASK_ID).getTsDownloadedNum());
    }

    /**
     * Returns the error code of a task added for path with the tests' fixed arguments. A
     * successful add has no proxy error and throws here, so this is used only for adds expected to
     * fail.
     */
    private int addError(String path) {
        return OfflineApi.addTask(context, source.base + path, 0, "u42", 1, 2, 3, "5.0", 4, saveDir).getProxyError().getErrorCode();
    }

    private void awaitStatus(OfflineTaskStatus status) throws InterruptedException {
        // Polls every 20 ms for up to 10 s. On timeout the assertEquals reports the status
        // actually reached.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            if (OfflineApi.getTask(context, TASK_ID).getStatus() == status) {
                return;
            }
        }
        assertEquals(status, OfflineApi.getTask(context, TASK_ID).getStatus());
    }

    // the completions of the async calls come on the main thread
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Idles the main looper every 10 ms until done holds or 5 s pass; the final assert fails
        // on timeout.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static byte[] encrypt(byte[] plain) throws Exception {
        // CBC with PKCS5 padding, a 16-byte key and a 16-byte IV is how HLS AES-128 encrypts whole
        // segments.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher.doFinal(plain);
    }
}
