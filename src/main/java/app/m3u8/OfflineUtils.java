/*
 * Looks up a stored offline task by its id through OfflineTaskStore.
 */
package app.m3u8;

import android.content.Context;

import com.jaldelio.playProxy.OfflineTask;

public class OfflineUtils {
    public static OfflineTask findOfflineTask(Context context, String taskId) {
        return OfflineTaskStore.findTask(context, taskId);
    }
}
