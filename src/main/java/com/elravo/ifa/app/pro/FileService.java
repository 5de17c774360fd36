/*
 * Loads URL overrides from a local text file into the static URL fields of H5URL, then notifies a
 * handler. All the work happens inside onStartCommand on the thread Android uses for service
 * callbacks, which is the main thread. FileUtil reads the file that it resolves from the directory
 * name NoahKing_ProFiles and the file name urlFile.txt. Each line is split at its first '|' into a
 * key and a URL. Six known keys are copied into matching H5URL fields, and other keys are ignored.
 * Code that reads H5URL after this call sees the new values.
 */
package com.elravo.ifa.app.pro;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.elravo.ifa.app.pro.model.H5URLModel;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.util.FileUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Started service that loads key|url lines from a local file into H5URL's URL fields, then posts
 * message 101 to its handler. Binding is not supported.
 */
public class FileService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        LogDebugger.debug("FileService", "onBind");
        return null;
    }

    static ExecutorService executor = Executors.newFixedThreadPool(1);
    @Override
    public void onCreate() {
        super.onCreate();
        LogDebugger.debug("FileService", "onCreate");
    }

    boolean running = true;
    @Override
    public void onDestroy() {
        LogDebugger.debug("FileService", "onDestroy");
        running = false;
        super.onDestroy();
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogDebugger.debug("FileService", "onStart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogDebugger.debug("FileService", "onStartCommand");
        try {
            // Any failure to resolve or read the file is swallowed by the outer catch, so control
            // still reaches the message send below.
            List<String> urlList = FileUtil.readLines(FileUtil.getFile(getApplicationContext(), "NoahKing_ProFiles", "urlFile.txt"));
            // An empty file leaves every H5URL URL unchanged.
            if(urlList.size()>0){
                // A single model is reused for every line; each iteration overwrites both key and
                // url before reading them.
                H5URLModel model = new H5URLModel();
                // each line is "key|url"
                for(int i=0;i<urlList.size();i++)
                    try {
                        // The key is everything before the first '|', so "a|b|c" gives key "a". A
                        // line with no '|' gives indexOf -1, and substring(0,-1) throws; the inner
                        // catch then skips just that line.
                        model.setKey(urlList.get(i).substring(0,urlList.get(i).indexOf("|")));
                        // The URL is everything after the first '|', so "a|b|c" gives "b|c" and
                        // "risk_test|" gives an empty string.
                        model.setUrl(urlList.get(i).substring(urlList.get(i).indexOf("|")+1));
                        // Keys match exactly and case-sensitively. If a key appears twice, the
                        // later line wins, because each match overwrites the static field.
                        if(model.getKey().equals("adviser_trainning")){
                            H5URL.adviserTrainingUrl = model.getUrl();
                        } else if(model.getKey().equals("message_center")){
                            H5URL.messageCenterUrl = model.getUrl();
                        } else if(model.getKey().equals("risk_test")){
                            H5URL.riskTestUrl = model.getUrl();
                        } else if(model.getKey().equals("accredited_investor")){
                            H5URL.accreditedInvestorUrl = model.getUrl();
                        }else if(model.getKey().equals("coursewareFollowedH5")){
                            H5URL.coursewareFollowedH5Url = model.getUrl();
                        }else if(model.getKey().equals("coursewareReadedH5")){
                            H5URL.coursewareReadedH5Url = model.getUrl();
                        }
                    } catch (Exception ex) {}
            }
        } catch (Exception ex) {}
        // This is reached whether or not the file was read, so the handler gets message 101 after
        // every start command.
        handler.sendEmptyMessage(101);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * This field is created when the service object is constructed, so it already exists before
     * any onStartCommand call uses it.
     */
    Handler handler = new ServiceHandler(this);

    @Override
    public boolean onUnbind(Intent intent) {
        LogDebugger.debug("FileService", "onUnbind");
        // Stops the service whenever a client unbinds, before the default unbind result is
        // returned.
        stopSelf();
        return super.onUnbind(intent);
    }
}
