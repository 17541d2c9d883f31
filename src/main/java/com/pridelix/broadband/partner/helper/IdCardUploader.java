/*
 * Uploads a caller-supplied list of photo items to a fixed server folder and writes each item's
 * server path back into that item. upload resets the counters and starts an upload for every item
 * whose url does not yet contain the folder, so calling it again after a partial failure resends
 * only the items that failed. Callbacks go through onPhotoUploaded, which on the last completion
 * dismisses the dialog and reports either the item list or a failure. getUploadNames then reads
 * the stored urls back in item order.
 */
package com.pridelix.broadband.partner.helper;

import android.content.Context;

import com.pridelix.broadband.partner.manager.ReceiverJob;
import com.pridelix.broadband.partner.manager.RequestManager;
import com.pridelix.broadband.partner.ui.widget.LoadingDialog;
import com.pridelix.broadband.partner.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 证件上传
 */
public class IdCardUploader {
    private Context context;
    private List<UploadItem> photoItems;
    private int totalCount;
    private int doneCount;
    private int successCount;
    private LoadingDialog progressDialog;
    private int successCode = 0;
    private int failCode = 1;
    public UploadListener listener;


    /**
     * Pairs a local path and its file name with the server path; url stays null until that item's
     * upload succeeds.
     */
    public static  class UploadItem {
        private String path;
        private String fileName;
        private String url;

        /**
         * Returns null for a null or empty list. fileName is the last path segment, e.g.
         * "/sdcard/x/a.jpg" gives "a.jpg".
         */
        public static List<UploadItem> fromPaths(List<String> paths) {
            if (paths != null && paths.size() > 0) {
                List<UploadItem> items = new ArrayList<>();
                for (String path : paths) {
                    UploadItem item = new UploadItem();
                    item.setPath(path);
                    item.setFileName(new File(path).getName());
                    items.add(item);
                }
                return items;
            }
            return null;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public interface UploadListener {
        void onUploadSuccess(List<UploadItem> items);

        void onUploadFailed();
    }

    /**
     * The given list itself is kept, so the caller's items receive the urls; upload needs it to be
     * non-null.
     */
    public IdCardUploader(Context context, List<UploadItem> items) {
        this.context = context;
        photoItems = items;
        progressDialog = new LoadingDialog(this.context, "正在上传照片...");
        RequestManager.getInstance().getQueue(this.context);
    }

    /**
     * photoIndex is the item's position in photoItems, which is the list uploadPending iterates,
     * so setUrl lands on the right item.
     */
    private void onPhotoUploaded(int code, int photoIndex, String uploadUrl) {//处理单张照片的上传结果
        doneCount++;
        if (code == successCode) {
            successCount++;
            photoItems.get(photoIndex).setUrl(uploadUrl);
        }

        if (doneCount == totalCount) {
            if (successCount == doneCount) {
                progressDialog.dismiss();
                if (listener != null) {
                    listener.onUploadSuccess(photoItems);
                }
            } else {
                progressDialog.dismiss();
                if (listener != null) {
                    listener.onUploadFailed();
                }
            }
        }
    }

    private void uploadPhoto(final int photoIndex, String path, String fileName) {//上传照片操作
        progressDialog.show();
        uploadPhotoFile(photoIndex, path, "/boss/user/idcard", fileName);
    }

    private void uploadPhotoFile(final int photoIndex, final String path, final String serverPath, final String fileName) {
        new ReceiverJob(context, path, serverPath, fileName) {
            @Override
            public void onSuccess(String uploadResult) {
                String uploadPathName = serverPath + "/" + fileName;
                LogUtil.error("tag", "photoIndex = " + photoIndex + ", uploadPathName = " + uploadPathName);
                onPhotoUploaded(successCode, photoIndex, uploadPathName);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                onPhotoUploaded(failCode, photoIndex, null);
            }
        }.upload();
    }


    /**
     * Example: an item whose url is "/boss/user/idcard/a.jpg" is skipped, while one with a null
     * url is uploaded. If every item is skipped, totalCount stays 0, no dialog is shown and no
     * callback fires.
     */
    private void uploadPending(List<UploadItem> pendingItems) {//上传尚未上传的照片
        for (int i = 0; i < pendingItems.size(); i++) {
            UploadItem item = pendingItems.get(i);
            if(item.getUrl() == null || !item.getUrl().contains("/boss/user/idcard")) {
                uploadPhoto(i, item.getPath(), item.getFileName());
                totalCount++;
            }
        }
    }

    public void upload() {
        doneCount = 0;
        successCount = 0;
        totalCount = 0;
        uploadPending(photoItems);
    }


    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Returns one entry per item, null where an item has no url yet, and returns null when there
     * are no items.
     */
    public List<String> getUploadNames() {
        if (photoItems != null && photoItems.size() > 0) {
            List<String> uploadNames = new ArrayList<>();
            for (int i = 0; i < photoItems.size(); i++) {
                uploadNames.add(photoItems.get(i).getUrl());
            }
            return uploadNames;
        }
        return null;
    }
}
