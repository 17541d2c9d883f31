/*
 * Checks the server for a newer app version, asks the user whether to update, downloads the
 * package and opens the system installer. checkVersion sends the request, and on a new version
 * showUpdateDialog picks a save location and shows the prompt. Its confirm button starts
 * DownloadTask behind a progress dialog. The task writes a temporary file, renames it to the final
 * name on success, and sends message 3 to the static downloadHandler, which calls installApk.
 * Ignore counts and the ignored version live in PrefsStore, and forceUpdate, set by the check,
 * controls cancel, back-key and exit behaviour in every dialog.
 */
package com.pridelix.broadband.partner.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.support.v4.content.FileProvider;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.CheckVersion;
import com.pridelix.broadband.partner.request.vms.CheckVersionRequest;
import com.pridelix.broadband.partner.request.vms.VmsTypedRequest;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.widget.TextViewEx;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.ImageUtil;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.StorageUtils;
import com.pridelix.broadband.partner.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * One instance drives one check-and-download flow. The dialog views are kept as fields because the
 * task callbacks update them after the methods that built them have returned.
 */
public class VersionUpdater
{
    
    /**
     * APK完整名
     */
    private final String apkName = "broadband_partner.apk";
    
    /**
     * 临时文件名
     */
    private final String tmpName = "broadband_partner.tmp";
    
    /**
     * 忽略更新的最大次数
     */
    private final int maxRetries = 2;
    
    /**
     * 是否强制更新
     */
    private boolean forceUpdate;
    
    /**
     * Used for inflating views, reading resources and preferences, choosing the internal save
     * folder and starting the installer, so it must be able to show dialogs.
     */
    private Context context;
    
    /**
     * Built by showUpdateDialog; each of its buttons dismisses it before counting an ignore or
     * starting the download.
     */
    private Dialog updateDialog;
    
    /**
     * The progress dialog and the views below are assigned in showProcessingDialog and must exist
     * before DownloadTask runs, because onPreExecute, onProgressUpdate and onPostExecute write to
     * them.
     */
    private Dialog progressDialog;
    
    private Dialog checkingDialog;
    
    /**
     * Holds the half-width cancel and retry buttons, shown only after a failed download in place
     * of the single cancelButton.
     */
    private ViewGroup footerLayout;
    
    private TextView halfCancelButton;
    
    private TextView halfRetryButton;
    
    private TextView cancelButton;
    
    private ProgressBar progressBar;
    
    private TextView percentText;
    
    private TextView tipText;
    
    /**
     * APK保存路径
     */
    private String savePath;
    
    /**
     * Content length reported by the server for the current download, or -1 when it gives none;
     * each attempt overwrites it, and it drives both the percent shown and the success test.
     */
    private long totalBytes = -1;
    
    private DownloadTask downloadTask;
    
    /**
     * Receives message 2 when a newer version is found and 5 when none is; null means no callback.
     */
    private Handler callbackHandler;
    
    private UpdateListener finishListener;
    
    /**
     * 下载任务执行完成后会走的Handler
     */
    private static Handler downloadHandler;
    
    /**
     * 是否是手动检测版本
     */
    private boolean manualCheck = false;
    
    /** 
     * Constructor
     * @param callbackHandler 更新检查完成后的回调消息，可能为检查到新版本，也可能为未检查到新版本，如果不需要改回调，传null
     */
    public VersionUpdater(Context context, boolean manualCheck, Handler callbackHandler)
    {
        super();
        this.context = context;
        this.manualCheck = manualCheck;
        this.callbackHandler = callbackHandler;
        // The handler binds to the looper of the constructing thread, so construction needs a
        // thread with a looper. Because the field is static, each new instance replaces it, and a
        // success message from any instance is handled for the instance built last.
        downloadHandler = new UpdateHandler(this);
    }
    
    /** 
     * 版本检测完成，显示更新对话框
     */
    private void showUpdateDialog(final CheckVersion version)
    {
        
        // The package size is multiplied by 1024 before it is compared with free space; a size of
        // 5000 requires 5,120,000.
        long needSpace = version.getPackageSize() * 1024L;
        // hasEnoughSpace also sets savePath, so it must run before any download; when it fails
        // only a toast appears and no dialog is shown.
        if (!hasEnoughSpace(needSpace))
        {
            ToastUtils.showToast(context, R.string.upgrade_failure_as_no_enough_space);
            return;
        }
        
        updateDialog = new Dialog(context, R.style.dialog_style);
        // Not cancelable, so back does not close it; the key listener below acts on back only in
        // forced mode.
        updateDialog.setCancelable(false);
        LayoutInflater inflaterUpdate = LayoutInflater.from(context);
        View updateView = inflaterUpdate.inflate(R.layout.dialog_version_update, null);
        updateDialog.setContentView(updateView);
        
        TextView title = (TextView)updateView.findViewById(R.id.tv_title);
        title.setText(context.getResources().getString(R.string.version_update_title));
        // This local shadows the field, so later code in this method reaches the Context through
        // this.context or VersionUpdater.this.context.
        TextViewEx context = (TextViewEx)updateView.findViewById(R.id.tv_description);
        
        // 服务端的更新信息为空的话，显示默认的提示
        if (!TextUtils.isEmpty(version.getVersionDesc()))
        {
            context.setText(version.getVersionDesc());
        }
        else
        {
            String desc = "有新版本" + version.getVersionName() + "可更新";
            context.setText(desc);
        }
        
        TextView divider = (TextView)updateView.findViewById(R.id.tv_divider);
        TextView cancel = (TextView)updateView.findViewById(R.id.tv_cancel);
        TextView commit = (TextView)updateView.findViewById(R.id.tv_commit);
        // The URL rides on the commit button's tag and is read back in its click handler.
        commit.setTag(version.getUpdateUrl());
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                updateDialog.dismiss();
                // Only automatic checks count ignores. With maxRetries of 2, the first cancel
                // stores 1; the second reaches 2, records this version name and code as ignored,
                // and resets the count to 0.
                if (!VersionUpdater.this.manualCheck)
                {
                    int ignoreTimes = PrefsStore.getInt("ignore_update_times", VersionUpdater.this.context, 0);
                    ignoreTimes++;
                    if (ignoreTimes >= maxRetries)
                    {
                        /*
                         * 达到最大忽略次数时，记录被忽略的版本并重置计数
                         */
                        PrefsStore.putString("ignore_update_version",
                            version.getVersionName(),
                            VersionUpdater.this.context);
                        PrefsStore.putInt("ignore_update_version_code",
                            version.getVersionCode(),
                            VersionUpdater.this.context);
                        PrefsStore.putInt("ignore_update_times",
                            0,
                            VersionUpdater.this.context);
                    }
                    else
                    {
                        PrefsStore.putInt("ignore_update_times",
                            ignoreTimes,
                            VersionUpdater.this.context);
                    }
                }
                
            }
        });
        commit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                updateDialog.dismiss();
                String url = (String)view.getTag();
                startDownload(url);
            }
        });
        
        // In forced mode only the commit button remains, restyled so that it fills the bottom of
        // the dialog alone.
        if (forceUpdate)
        {
            
            cancel.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            commit.setBackgroundResource(R.drawable.bottom_corner_blue_bg);
            commit.setTextColor(this.context.getResources().getColor(R.color.white));
            
        }
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            // 强制更新时点击返回按钮，同时退出应用
            @Override
            public boolean onKey(DialogInterface dailog, int keyCode, KeyEvent keyEvent)
            {
                // Releasing back in forced mode closes the dialog and exits the app; returning
                // false leaves every key to default handling.
                if (forceUpdate)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                        && keyEvent.getAction() == KeyEvent.ACTION_UP)
                    {
                        updateDialog.dismiss();
                        AppUtils.exitApp();
                    }
                }
                return false;
            }
        });
        updateDialog.show();
        
    }
    
    /**
     * 开始下载最新的版本安装包
     */
    private void startDownload(String url)
    {
        // An empty or null URL does nothing: no progress dialog and no download.
        if (!TextUtils.isEmpty(url))
        {
            showProcessingDialog(url);
        }
    }
    
    /** 
     * 检测可用空间
     */
    private boolean hasEnoughSpace(long needSpace)
    {
        
        // 开始计算下载的安装包能否放到外存中
        if (StorageUtils.hasExternalStorage()
            && StorageUtils.getExternalAvailableSize() >= needSpace)
        {
            savePath = ImageUtil.getStoragePath();
        }
        
        // 如果必须下载到内存
        else if (StorageUtils.getInternalAvailableSize() >= needSpace)
        {
            savePath = context.getFilesDir().toString();
        }
        else
        {
            return false;
        }
        return true;
    }
    
    /** 
     * 显示下载进度对话框
     */
    private void showProcessingDialog(final String url)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        
        View dialogView = inflater.inflate(R.layout.dialog_update_processing, null);
        
        progressDialog = new Dialog(context, R.style.dialog_style);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(dialogView);
        // The views are looked up and listeners set before the task starts, so onPreExecute finds
        // percentText and tipText already assigned.
        progressDialog.show();
        
        progressBar = (ProgressBar)dialogView.findViewById(R.id.pb_processing);
        percentText = (TextView)dialogView.findViewById(R.id.tv_percent);
        tipText = (TextView)dialogView.findViewById(R.id.tv_tip);
        cancelButton = (TextView)dialogView.findViewById(R.id.tv_cancel);
        footerLayout = (ViewGroup)dialogView.findViewById(R.id.footer);
        halfCancelButton = (TextView)dialogView.findViewById(R.id.tv_half_cancel);
        halfRetryButton = (TextView)dialogView.findViewById(R.id.tv_half_retry);
        
        cancelButton.setOnClickListener(new DebouncedClickListener()
        {
            
            @Override
            public void onSingleClick(View view)
            {
                cancelDownload();
            }
            
        });
        
        halfCancelButton.setOnClickListener(new DebouncedClickListener()
        {
            
            @Override
            public void onSingleClick(View view)
            {
                cancelDownload();
            }
            
        });
        
        halfRetryButton.setOnClickListener(new DebouncedClickListener()
        {
            
            @Override
            public void onSingleClick(View view)
            {
                // Retry swaps the failure footer back to the single cancel button and starts a
                // fresh DownloadTask, since an AsyncTask runs only once; the new run overwrites
                // the earlier temporary file.
                footerLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                downloadTask = new DownloadTask();
                downloadTask.executeSafely(new String[] {url});
            }
            
        });
        downloadTask = new DownloadTask();
        downloadTask.executeSafely(new String[] {url});
    }
    
    /** 
     * 取消下载
     */
    private void cancelDownload()
    {
        if (downloadTask != null)
        {
            // cancel(true) interrupts the worker, which also checks isCancelled between chunks. A
            // cancelled AsyncTask skips onPostExecute, so the dialog is closed here instead.
            downloadTask.cancel(true);
        }
        // Cancelling in forced mode also exits the app.
        if (forceUpdate)
        {
            progressDialog.dismiss();
            AppUtils.exitApp();
        }
        else
        {
            progressDialog.dismiss();
        }
        
    }
    
    /**
     * APK下载任务
     */
    class DownloadTask extends SafeAsyncTask<String, Integer, Boolean>
    {
        
        @Override
        protected void onPreExecute()
        {
            percentText.setText("0%");
            tipText.setText(context.getResources().getText(R.string.download_in_progress));
        }
        
        /**
         * Streams the response body into the temporary file in 4096-byte chunks and creates the
         * save folder if needed; any exception is logged and ends in a false result.
         */
        @Override
        protected Boolean doInBackground(String... params)
        {
            String url = params[0];
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet getRequest = new HttpGet(url);
            InputStream input = null;
            FileOutputStream fosAPK = null;
            
            int totalBytesRead = 0;
            boolean completed = false;
            
            try
            {
                File tmpApkFile = new File(savePath, tmpName);
                HttpResponse response = httpClient.execute(getRequest);
                HttpEntity entity = response.getEntity();
                int responseCode = response.getStatusLine().getStatusCode();
                
                // 首先获取网络里的文件总大小
                totalBytes = entity.getContentLength();
                // Any status other than 200 skips the body and leaves completed false.
                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    input = entity.getContent();
                    byte[] flow = new byte[4096];
                    int read = 0;
                    File saveFolder = new File(savePath);
                    if (!saveFolder.exists())
                    {
                        saveFolder.mkdirs();
                    }
                    fosAPK = new FileOutputStream(tmpApkFile);
                    while ((read = input.read(flow)) != -1)
                    {
                        // Cancellation is checked before each write, so at most the chunk just
                        // read is discarded.
                        if (isCancelled()) // 任务被取消时停止下载
                        {
                            break;
                        }
                        fosAPK.write(flow, 0, read);
                        totalBytesRead += read;
                        if (totalBytes > 0)
                        {
                            // Progress is the share of bytes read: 262,144 of 1,048,576 gives 25.
                            // With an unknown length no progress is published, so the bar stays at
                            // 0.
                            int currentProgress = (int)(((float)totalBytesRead / (float)totalBytes) * 100);
                            publishProgress(currentProgress);
                        }
                        
                    }
                    // A cancel that arrives after the last chunk still counts as incomplete.
                    completed = !isCancelled();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Streams are closed in finally so that a failed or cancelled download releases
                // the file and the connection too.
                if (input != null)
                {
                    try
                    {
                        input.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                
                if (fosAPK != null)
                {
                    try
                    {
                        fosAPK.flush();
                        fosAPK.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                
                if (httpClient != null)
                {
                    // Shutting down the connection manager ends this client's connections on every
                    // path.
                    httpClient.getConnectionManager().shutdown();
                }
            }
            
            // 文件大小已知时，只有下载的文件的大小等于整个文件大小的时候才算下载成功；大小未知时以完整读完为准
            if (totalBytes < 0 ? completed : totalBytesRead == totalBytes)
            {
                // Reached when the byte count matches the reported length, or, with no length,
                // when the read finished uncancelled. The temporary file is then renamed to the
                // final package name, and the rename result becomes the task result.
                File apkFile = new File(savePath, apkName);
                try
                {
                    Runtime.getRuntime().exec("chmod 755 " + apkFile.getAbsolutePath());
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                return new File(savePath, tmpName).renameTo(apkFile);
            }
            return false;
        }
        
        @Override
        protected void onPostExecute(Boolean result)
        {
            // On success message 3 goes to the static downloadHandler, which then installs. On
            // failure the footer with cancel and retry replaces the single cancel button, and the
            // dialog stays open.
            if (result)
            {
                tipText.setText(context.getResources().getText(R.string.download_success));
                downloadHandler.sendEmptyMessage(3);
            }
            else
            {
                tipText.setText(context.getResources().getText(R.string.download_fail));
                cancelButton.setVisibility(View.GONE);
                footerLayout.setVisibility(View.VISIBLE);
            }
        }
        
        @Override
        protected void onProgressUpdate(Integer... values)
        {
            // Runs on the main thread with the percent from doInBackground, from 0 to 100.
            progressBar.setProgress(values[0]);
            percentText.setText(values[0] + "%");
        }
        
    }
    
    /** 
     * 安装版本最新的APK
     */
    private void installApk()
    {
        // FLAG_ACTIVITY_NEW_TASK lets the installer start even when context is not an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File apkFile = new File(savePath, apkName);
        try
        {
            Runtime.getRuntime().exec("chmod 755 " + apkFile.getAbsolutePath());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // API 24 起 file:// 不能交给其他应用，改用 FileProvider 授权读取
        Uri apkUri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile) : Uri.fromFile(apkFile);
        // The read grant lets the installer open a content URI. The authority must match a
        // FileProvider declared under the package name plus .fileprovider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
    
    /**
     * Holds the updater through a weak reference, so a pending message does not keep it and its
     * Context alive; messages that arrive after collection are dropped.
     */
    static class UpdateHandler extends Handler
    {
        
        WeakReference<VersionUpdater> outerRef;
        
        public UpdateHandler(VersionUpdater updater)
        {
            outerRef = new WeakReference<VersionUpdater>(updater);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            final VersionUpdater updater = outerRef.get();
            if (updater == null)
            {
                return;
            }
            switch (msg.what)
            {
                // Installation is posted again instead of run inline, so it runs on a later pass
                // of the handler's looper.
                case 3:
                    // 下载成功，post到Handler中再执行安装
                    downloadHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            updater.installApk();
                        }
                    });
                    break;
                // Shows the network failure toast only for manual checks, then falls through to
                // default.
                case 4:
                    if (updater.manualCheck)
                    {
                        ToastUtils.showToast(updater.context,
                            R.string.check_version_failed_network_issue);
                    }
                default:
                    break;
            }
        }
        
    };
    
    /**
     * 检测版本，有新版本时弹出更新提示
     */
    public void checkVersion()
    {
        // Manual checks show a progress dialog, which either callback dismisses before doing
        // anything else.
        if (manualCheck)
        {
            checkingDialog = new Dialog(context, R.style.dialog_style);
            checkingDialog.setCanceledOnTouchOutside(false);
            checkingDialog.setContentView(R.layout.dialog_check_version_in_progress);
            checkingDialog.show();
        }
        
        CheckVersionRequest request = new CheckVersionRequest(context);
        request.setCallback(new VmsTypedRequest.Callback<CheckVersion>()
        {
            
            @Override
            public void onError(int errorCode, String message)
            {
                if (manualCheck)
                {
                    checkingDialog.dismiss();
                    ToastUtils.showToast(context, R.string.check_version_failed_network_issue);
                }
            }
            
            @Override
            public void onSuccess(CheckVersion entity)
            {
                if (manualCheck)
                {
                    checkingDialog.dismiss();
                }
                // A result of 1 means a newer version exists, and an updateType of 1 makes it
                // forced.
                if (entity.getResult() == 1) // 有新版本，展示更新信息
                {
                    forceUpdate = entity.getUpdateType() == 1;
                    String ignoreVersionName = PrefsStore.getString("ignore_update_version",
                        context,
                        "0");
                    int ignoreVersionCode = PrefsStore.getInt("ignore_update_version_code",
                        context,
                        0);
                    String netVersionName = entity.getVersionName();
                    int netVersionCode = entity.getVersionCode();
                    
                    // The need-update flag is set even when the dialog is skipped because the
                    // version was ignored.
                    PrefsStore.setNeedUpdateVersion(true);
                    // 强制更新、新版本高于之前忽略的版本，或者手动检测时，显示更新对话框
                    if (forceUpdate || AppUtils.compareVersionsWithTiebreak(netVersionName,
                        netVersionCode,
                        ignoreVersionName,
                        ignoreVersionCode) > 0 || manualCheck)
                    {
                        // Shown when forced, when manual, or when compareVersionsWithTiebreak
                        // rates the server version above the ignored one; with nothing stored, the
                        // ignored values default to "0" and 0.
                        showUpdateDialog(entity);
                    }
                    
                    if (callbackHandler != null)
                    {
                        callbackHandler.sendEmptyMessage(2);
                    }
                }
                else
                {
                    PrefsStore.setNeedUpdateVersion(false);
                    if (manualCheck)
                    {
                        ToastUtils.showToast(context, R.string.check_version_latest);
                    }
                    if (callbackHandler != null)
                    {
                        callbackHandler.sendEmptyMessage(5);
                    }
                }
                // Called only after a successful response; onError never reaches the listener.
                if (finishListener != null)
                {
                    finishListener.onUpdateFinished();
                }
            }
        });
        // Both callbacks touch dialogs and fields, so the request must deliver them on the thread
        // that owns the UI.
        request.execute();
    }
    
    /**
     * Notified once a version check has been answered, whether or not an update was offered.
     */
    public interface UpdateListener
    {
        /** 
         * 检测完版本后的回调
         */
        public void onUpdateFinished();
    }
    
    /**
     * 设置完成检测的回调
     */
    public void setFinishListener(UpdateListener listener)
    {
        // Must be set before the check succeeds, or that check finishes without notifying anyone.
        this.finishListener = listener;
    }
    
}
