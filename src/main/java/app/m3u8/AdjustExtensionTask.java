package app.m3u8;

import android.os.AsyncTask;

/**
 * Adjusts the file names of the downloaded segments; a failure is handed to the owner's public field
 * "exception".
 */
public class AdjustExtensionTask implements Runnable {
    public final AsyncTask owner;

    public AdjustExtensionTask(AsyncTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            OfflineTaskStore.adjustFileExtensions(null);
        } catch (Exception e) {
            try {
                // getField finds only a public field, inherited ones included; when the owner has
                // none, or setting it fails, the failure is only logged.
                java.lang.reflect.Field field = owner.getClass().getField("exception");
                field.setAccessible(true);
                field.set(owner, e);
            } catch (Exception ignored) {
                M3u8Util.logError("m3u8", "adjust file extension failed: " + e.toString());
            }
        }
    }
}
