/*
 * Uploads the locally stored ID-card photos for one card id, then submits the resulting server
 * paths in a bind request. collectPhotos resets the shared counters and lists, queues the front
 * and back files (plus the holding file when it exists), and starts one upload per file. Each
 * upload callback goes through onPhotoUploaded, which counts completions and, when they reach
 * totalCount, dismisses the shared loading dialog and reports either the uploaded paths or a
 * failure. The caller then passes paths to bindPhotos, which sends them joined by semicolons and,
 * on success, deletes the local files.
 */
package com.pridelix.broadband.partner.helper;

import android.app.Activity;

import com.pridelix.broadband.partner.manager.ReceiverJob;
import com.pridelix.broadband.partner.manager.RequestManager;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.request.PicCollectRequest;
import com.pridelix.broadband.partner.ui.widget.LoadingDialog;
import com.pridelix.broadband.partner.util.ImageUtil;
import com.pridelix.broadband.partner.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IdCardPhotoBinder {
    private Activity activity;
    private String cardId;
    private LoadingDialog progressDialog;
    /**
     * totalCount counts uploads started, doneCount counts callbacks received and successCount
     * counts successful ones; collectPhotos zeroes all three before each round.
     */
    private int totalCount;
    private int doneCount;
    private int successCount;
    /**
     * Internal result codes passed to onPhotoUploaded; they are unrelated to any server code.
     */
    private int successCode = 0;
    private int failCode = 1;
    /**
     * Server paths are appended in the order callbacks arrive, so they need not follow
     * pendingFiles order.
     */
    List<String> uploadedPaths = new ArrayList<String>();
    List<File> pendingFiles = new ArrayList<File>();
    public BindListener listener;

    public interface BindListener {

        void onBindSuccess(List<String> paths);

        void onUploadFailed();

        void onBindFailed();

        void onCollected();
    }

    public IdCardPhotoBinder(Activity activity, String cardId) {
        this.activity = activity;
        this.cardId = cardId;
        initDialog();
    }

    /**
     * Example: three files where two succeed and one fails gives doneCount 3 == totalCount 3 but
     * successCount 2, so onUploadFailed is called and no paths are reported.
     */
    private void onPhotoUploaded(int code, int photoIndex, String uploadUrl) {//处理单张照片的上传结果
        doneCount++;
        if (code == successCode) {
            successCount++;
            uploadedPaths.add(uploadUrl);
        }

        if (doneCount == totalCount) {
            if (successCount == doneCount) {
                progressDialog.dismiss();
                if (listener != null) {
                    listener.onBindSuccess(uploadedPaths);
                }
            } else {
                progressDialog.dismiss();
                if (listener != null) {
                    listener.onUploadFailed();
                }
            }
        }
    }
    /**
     * The same dialog is shown once per file; it is dismissed only when the last callback arrives.
     */
    private void uploadPhoto(final int photoIndex, String path, String fileName) {//上传照片操作
        progressDialog.show();
        uploadPhotoFile(photoIndex, path, "/boss/user/idcard", fileName);
    }

    private void uploadPhotoFile(final int photoIndex, final String path, final String serverPath, final String fileName) {
        new ReceiverJob(activity, path, serverPath, fileName) {
            @Override
            public void onSuccess(String uploadResult) {
                // The reported path is built from the fixed folder and the local file name, not
                // from uploadResult, e.g. "/boss/user/idcard/" followed by "X_front_image.jpg" for
                // card id X.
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

    private void initDialog() {
        progressDialog = new LoadingDialog(activity, "正在上传照片...");
        RequestManager.getInstance().getQueue(activity);
    }


    /**
     * The loop index is the photo's position in pendingFiles, and totalCount grows by one per
     * upload started.
     */
    public void uploadPending() {//上传照片
        for (int i = 0; i < pendingFiles.size(); i++) {
            File file = pendingFiles.get(i);
            uploadPhoto(i, file.getAbsolutePath(), file.getName());
            totalCount++;
        }
    }

    public void setListener(BindListener listener) {
        this.listener = listener;
    }

    /**
     * Only paths containing the upload folder are kept. A separator is written before every kept
     * path whose index is not 0, e.g. two folder paths a and b become "a;b".
     */
    public void bindPhotos(List<String> paths) {
        progressDialog.show();
        progressDialog.setMessage("正在绑定采集照片...");
        StringBuffer photos = new StringBuffer();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            if(path != null && path.contains("/boss/user/idcard")) {
                if (i != 0) {
                    photos.append(";");
                }
                photos.append(path);
            }
        }
        PicCollectRequest request = new PicCollectRequest(activity, cardId, photos.toString());
        request.setCallback(new ObjectRequest.ObjectCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                // Local files are deleted and pendingFiles is cleared only inside the listener
                // check, just before onCollected.
                progressDialog.dismiss();
                if (listener != null) {
                    for (File file : pendingFiles) {
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    pendingFiles.clear();
                   listener.onCollected();
                }
            }

            @Override
            public void onError(int httpStatus, String message) {
                progressDialog.dismiss();
                if (listener != null) {
                    listener.onBindFailed();
                }
            }
        });
        request.execute();
    }

    /**
     * Front and back files are always queued even if they do not exist, while the holding photo is
     * optional. Files are named from the default storage path and cardId, e.g.
     * "<storage>/X_back_image.jpg".
     */
    public void collectPhotos() {
        doneCount = 0;
        successCount = 0;
        totalCount = 0;
        uploadedPaths.clear();
        pendingFiles.clear();
        String frontPath = ImageUtil.getDefaultStoragePath() + "/" + cardId + "_" + "front_image.jpg";
        String backPath = ImageUtil.getDefaultStoragePath() + "/" + cardId + "_" + "back_image.jpg";
        String holdingPath = ImageUtil.getDefaultStoragePath() + "/" + cardId + "_" + "holding_image.jpg";
        File frontFile = new File(frontPath);
        File backFile = new File(backPath);
        File holdingFile = new File(holdingPath);
        pendingFiles.add(frontFile);
        pendingFiles.add(backFile);
        if(holdingFile.exists()) {
            pendingFiles.add(holdingFile);
        }
        uploadPending();
    }
}
