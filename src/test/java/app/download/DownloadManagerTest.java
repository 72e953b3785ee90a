/*
 * Drives the download manager singleton against the shared backend. Five files are served and five
 * tasks are started, and the running count is sampled after each start. The test then waits until
 * every callback has reported an end state and checks that the manager is idle. A last task given
 * a local path must report that same path without any waiting.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.model.net.RequestDataCallback;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

/**
 * Downloads run at most three at a time, resumable ones too, the queue moves on as each ends,
 * and a local path answers at once.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void fiveDownloadsAllFinishWithAtMostThreeRunning() {
        DownloadManager manager = DownloadManager.getInstance();
        // A CopyOnWriteArrayList lets the callback append while the waitFor check reads
        // done.size() without a lock.
        List<DownloadTask> done = new CopyOnWriteArrayList<>();
        int maxRunning = 0;
        RequestDataCallback<DownloadTask> callback = new RequestDataCallback<DownloadTask>() {
            @Override
            public void dataCallback(DownloadTask task) {
                // Only success or failure counts, so callbacks in any other state never reach the
                // list.
                if (task.isSuccess() || task.isFailed()) {
                    done.add(task);
                }
            }
        };
        for (int i = 0; i < 5; i++) {
            AppHost.backend().files.put("/files/part" + i, ("part " + i).getBytes(StandardCharsets.UTF_8));
            DownloadTask.create().setUrl(AppHost.backend().url() + "/files/part" + i).setScene("test")
                    .setCallback(callback).start(true);
            // The count is read only right after each start, so the cap of three is checked at
            // those five moments and not between them.
            maxRunning = Math.max(maxRunning, manager.runningCount);
        }
        assertTrue(maxRunning <= 3);
        assertTrue(host.waitFor(() -> done.size() == 5));
        assertTrue(done.stream().allMatch(DownloadTask::isSuccess));
        // each file was asked for as resumable, the way the update download asks
        assertTrue(done.stream().allMatch(task -> task.handler.resume));
        // Zero running tasks and an empty pending queue together show that every slot was released
        // and the queue drained.
        assertEquals(0, manager.runningCount);
        assertTrue(manager.pendingQueue.isEmpty());

        List<DownloadTask> local = new CopyOnWriteArrayList<>();
        DownloadTask.create().setUrl("/sdcard/local.mp3").setCallback(new RequestDataCallback<DownloadTask>() {
            @Override
            public void dataCallback(DownloadTask task) {
                local.add(task);
            }
        }).start(false);
        // This is read at once, so the callback for a local path must have run before start(false)
        // returned.
        assertEquals("/sdcard/local.mp3", local.get(0).getFilePath());
    }
}
