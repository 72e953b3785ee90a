/*
 * Describes one downloadable file and drives its own transfer. `start` first tries the cached
 * file, then hands the task to `DownloadManager`, which calls `startDownload` when a slot is free.
 * `startDownload` builds a `DownloadFileHandler` whose callbacks set `status`, copy progress
 * figures into the fields and call `dispatchResult`. `dispatchResult` posts the task on `EventBus`
 * and to the optional callback. A finished or failed task removes itself from the manager so its
 * slot can be reused.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;

import com.app.core.R;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.RequestDataCallback;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.RSAUtil;
import com.app.util.Util;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

import executor.AppExecutors;

public class DownloadTask extends  Form {

    public  String md5,url,scene,customTag,filePath;
    public boolean autoInstall=false,resume;
    public long totalBytes;
    public DownloadFileHandler handler;
    public String logTag="down";
    /**
     * Held softly, so the callback can be cleared by the garbage collector; `EventBus` still gets
     * every result.
     */
    public SoftReference<RequestDataCallback<DownloadTask>> callback;
    public int percent;
    public float speed;
    // 0 normal, 1 started, 2 success, 3 failed, 4 downloading, 5 cancelled
    public int status,maxRetry=1,retryCount;
    public  long downloadedBytes;
    public DecimalFormat decimalFormat=new DecimalFormat("#.##");

    static public DownloadTask create(){
        return new DownloadTask();
    }

    public String getFilePath(){
        return filePath;
    }

    public String getCustomTag(){
        return customTag;
    }

    /**
     * 130.5 seconds left gives minutes 2 and seconds 10; anything above 0 and up to 1 second shows
     * as 1, and no speed shows 0.
     */
    public String formatRemainingTime(){
        String str="";
        float m=getRemainingSeconds();
        int i= ((int) m)/60;
        Context context=RuntimeData.getInstance().getContext();
        if(i>0)
            str= String.format(context.getString(R.string.notify_time_minute),i,((int)m%60));
        else if(m>1){
            str= String.format(context.getString(R.string.notify_time_second),(int)m);
        }else if(m>0){
            str= String.format(context.getString(R.string.notify_time_second),1);
        }else{
            str= String.format(context.getString(R.string.notify_time_second),0);
        }
        return str;
    }

    public  boolean isDownloading(){
        return status==4;
    }

    public  boolean isNormal(){
        return status==0;
    }

    public  boolean isSuccess(){
        return status==2;
    }

    public  boolean isStarted(){
        return status==1;
    }

    public  boolean isFailed(){
        return status==3;
    }
    public int getPercent() {
        return percent;
    }

    /**
     * Left-over bytes over bytes per second: 1,000,000 total, 500,000 done at 100,000/s gives 5.0;
     * no speed yet yields 0.
     */
    public float getRemainingSeconds(){
        if(speed<=0)
            return 0;
        float sec=(totalBytes-downloadedBytes)/speed;
        return sec;
    }

    public String getUrl(){
        return url;
    }

    public void cancel(){
        if(handler!=null)
            handler.cancel(true);
        status=5;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public DownloadTask setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
        return this;
    }

    public DownloadTask setScene(String scene) {
        this.scene = scene;
        return this;
    }

    /**
     * An empty scene is replaced by `"default"` and stored, so lookups in the manager stay
     * consistent.
     */
    public String getScene() {
        if(TextUtils.isEmpty(scene))
            scene="default";
        return scene;
    }

    public String getSpeedText() {
        return formatSpeed(speed);
    }


    /**
     * A known size of 0 accepts any existing file; otherwise the length must match exactly.
     */
    public final boolean isFileComplete(String filePath){
        File file=new File(filePath);
        if(file.exists()){
            if(totalBytes==0)
                return true;
            if(totalBytes==file.length())
                return true;
        }
        return false;
    }

    public final void dispatchResult(){
        EventBus.getDefault().post(this);
        if(callback!=null){
            RequestDataCallback<DownloadTask> t=callback.get();
            if(t!=null){
                t.dataCallback(this);
            }
        }
    }

    /**
     * The cache path is derived from the URL only when no path was set. A hit skips the manager
     * entirely and reports success at once.
     */
    public final boolean tryLoadFromCache(){
        boolean inCache=false;

        if(TextUtils.isEmpty(filePath))
            filePath= FileUtil.getCacheFilePath(url);

        if(isFileComplete(filePath)&&isMd5Valid()) {
            status=2;
            inCache=true;
            dispatchResult();
            MLog.i(logTag, "already in cache:" + url);
        }
        return inCache;
    }

    public DownloadTask setCallback(RequestDataCallback<DownloadTask> callback) {
        this.callback = new SoftReference<>(callback);
        return this;
    }

    public DownloadTask setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    /**
     * No expected checksum counts as valid; a read error counts as invalid.
     */
    public final boolean isMd5Valid(){
        if(TextUtils.isEmpty(md5))
            return true;
        boolean valid=false;
        try {
            File file=new File(filePath);
            String md5Str= RSAUtil.getMd5ByFile(file);
            if(TextUtils.equals(md5Str,md5))
                valid=true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valid;
    }

     public void startDownload(){
        // A task already in status 1 or with no URL is not started twice.
        if(isStarted()||TextUtils.isEmpty(url)){
            MLog.w(logTag,"already started:"+url);
            return;
        }
        status=1;
        MLog.i(logTag,"start down:"+url);

        // A URL without an http prefix is treated as a local path and reported as done at once.
        // The task is removed first, so a slot it was given is freed.
        if(!url.startsWith("http")){
            DownloadManager.getInstance().removeTask(this);
            filePath=url;
            status=2;
            dispatchResult();
            return;
        }

        handler=new DownloadFileHandler(url,filePath,totalBytes,resume){
            @Override
            public void onFailure(int responseCode, byte[] responseData) {
                super.onFailure(responseCode, responseData);
                MLog.i(logTag,"down fail:"+url);
                // Removal happens while status is still non-zero, so the manager gives back the
                // slot.
                DownloadManager.getInstance().removeTask(DownloadTask.this);
                status=3;
                dispatchResult();
            }

            @Override
            public void onProgress(long progressBytes, long totalBytes, float percent,float speed) {
                if(MLog.debug)
                    MLog.i(logTag,"progress:"+percent+",speed:"+speed);
                status=4;
                DownloadTask.this.percent=(int)percent;
                DownloadTask.this.speed=speed;
                DownloadTask.this.totalBytes=totalBytes;
                DownloadTask.this.downloadedBytes=progressBytes;
                dispatchResult();
            }

            @Override
            public void onSuccess(int responseCode, Header[] headers, byte[] byteArray) {

                // The file is accepted only if its checksum matches; otherwise it is retried or
                // failed.
                if(isMd5Valid()){
                    MLog.i(logTag,"down success");
                    status=2;
                    if(isAutoInstall())
                        Util.openAPK(RuntimeData.getInstance().getContext(),DownloadTask.this.filePath);
                    DownloadManager.getInstance().removeTask(DownloadTask.this);
                    dispatchResult();
                }else{
                    retryCount++;
                    if(retryCount> maxRetry) {
                        DownloadManager.getInstance().removeTask(DownloadTask.this);
                        MLog.i(logTag, "down fail,retry max:" + maxRetry +","+ url);
                        status=3;
                        dispatchResult();
                    }
                    else {
                        MLog.i(logTag, "down fail,retry:" + retryCount +","+ url);
                        // The retry fetches from scratch and runs directly on a background thread,
                        // not through the manager. The task keeps its queue entry and its slot.
                        DownloadTask.this.resume=false;
                        status=0;
                        AppExecutors.background().io().execute(new Runnable() {
                            @Override
                            public void run() {
                                startDownload();
                            }
                        });

                    }
                }

            }
        };
        HTTPCaller.Instance().downloadFile(url,handler);

    }

    public DownloadTask setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 2,000,000 B/s gives 1953.125 KB, above 1000, so it shows as `"1.91M/s"`; 512,000 B/s gives
     * `"500.0K/s"`; 0 or less gives an empty string.
     */
    public final String formatSpeed(float size){
        StringBuffer str=new StringBuffer();
        if(size>0){
            float kb=size/1024;
            double mb=kb>1000?kb/1024.0:0;
            if(mb>0.8){
                str.append(decimalFormat.format(mb));
                str.append("M/s");
            } else if(kb>0){
                str.append(kb);
                str.append("K/s");
            } else {
                str.append(size);
                str.append("B/s");
            }
        }
        return str.toString();
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    /**
     *
     * @param resume 支持断点续传
     */
    public DownloadTask start(boolean resume) {
        // A valid cached file wins even over a task that is already running.
        if(tryLoadFromCache())
            return this;

        if(isStarted()){
            MLog.w(logTag,"already started:"+url);
            return this;
        }

        this.resume=resume;
        DownloadManager.getInstance().enqueue(this,resume);

        return this;
    }

    public void setCustomTag(String customTag) {
        this.customTag = customTag;
    }
}
