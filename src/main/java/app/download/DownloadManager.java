/*
 * Tracks download tasks by scene and URL and caps how many run at once. `enqueue` registers a task
 * and starts it while a slot is free. Otherwise the task waits in `pendingQueue` with status 0.
 * `removeTask` and `cancelScene` give back slots held by started tasks, then call `startPending`
 * to fill them. Every shared-state change, except `findTask`, happens while `lock` is held.
 */
package app.download;

import com.app.util.MReentrantLock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class DownloadManager {

    /**
     * `runningCount` goes up on each start and down only when a started task leaves
     * `pendingQueue`.
     */
    public int  maxConcurrent=3,runningCount;

    /**
     * Maps scene to (URL to task), so one URL may exist once per scene.
     */
    public HashMap<String,HashMap<String,DownloadTask>> tasks;
    /**
     * Holds waiting and started tasks alike until they are removed, so status, not membership,
     * tells whether a task holds a slot.
     */
    public LinkedList<DownloadTask> pendingQueue;

    public DownloadManager() {
        runningCount=0;
        tasks=new HashMap<>();
        pendingQueue=new LinkedList<>();
        lock = new MReentrantLock(true);
    }

    public MReentrantLock lock;

    public static class InstanceHolder {
        public static DownloadManager INSTANCE = new DownloadManager();

        public static DownloadManager getInstance() {
            return INSTANCE;
        }
    }

    public static DownloadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public DownloadTask findTask(DownloadTask task){
        HashMap<String,DownloadTask> ts=tasks.get(task.getScene());
        if(ts==null)
            return null;
        DownloadTask downloadTask=ts.get(task.getUrl());
        return downloadTask;
    }

    public void removeTask(DownloadTask task){
        lock.lock();
        HashMap<String,DownloadTask> ts=tasks.get(task.getScene());
        if(ts!=null){
            ts.remove(task.getUrl());
            // Empty scene maps are dropped so the scene can be created fresh by a later `enqueue`.
            if(ts.size()==0)
                tasks.remove(task.getScene());
        }
        // a task that leaves the queue after it was started frees its running slot
        if(pendingQueue.remove(task)&&!task.isNormal())
            runningCount--;
        startPending();
        lock.unlock();
    }

    /**
     * Cancels every task of the scene and frees the slots of those already started before
     * refilling.
     */
    public void cancelScene(String scene){
        lock.lock();
        HashMap<String,DownloadTask> ts=tasks.get(scene);
        if(ts!=null){
            for(Map.Entry<String,DownloadTask> tm:ts.entrySet()){
                DownloadTask t=tm.getValue();
                if(pendingQueue.remove(t)&&!t.isNormal())
                    runningCount--;
                t.cancel();
            }
            ts.clear();
            tasks.remove(scene);
        }
        startPending();
        lock.unlock();
    }

    /**
     * Callers in this class hold `lock`; iterating a copy keeps the loop clear of queue changes
     * made by started tasks.
     */
    public final void startPending(){
        for (DownloadTask task : new ArrayList<>(pendingQueue)) {
            if(runningCount>=maxConcurrent)
                break;
            if(task.isNormal()){
                runningCount++;
                task.startDownload();
            }
        }
    }

    /**
     * With `maxConcurrent` 3 and three running, a fourth task waits; when one finishes,
     * `removeTask` drops the count to 2 and `startPending` starts the fourth.
     */
    public void enqueue(DownloadTask task,boolean resume){
        lock.lock();
        HashMap<String,DownloadTask> ts;
        ts=tasks.get(task.getScene());
        if(ts==null) {
            ts=new HashMap<>();
            tasks.put(task.getScene(),ts);
        }else{
            DownloadTask t=ts.get(task.getUrl());
            if(t!=null){
                // An existing task with the same scene and URL is reused and the new object is
                // discarded; it restarts only when resuming, and a waiting one only if a slot is
                // free.
                if(resume&&(!t.isNormal()||runningCount<maxConcurrent)) {
                    if(t.isNormal())
                        runningCount++;
                    t.startDownload();
                }
                lock.unlock();
                return;
            }
        }

        ts.put(task.getUrl(),task);
        pendingQueue.add(task);
        if(runningCount<maxConcurrent) {
            runningCount++;
            task.startDownload();
        }
        lock.unlock();
    }



}
