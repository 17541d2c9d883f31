/*
 * Runs the network steps of fault reporting for a LoadingView: loading the category list and
 * submitting a report, optionally after uploading its pictures. Results reach the
 * TroubleReportCallback set by setListener and are skipped when it is null; errors are handled
 * here through the view or a toast. uploadPicturesThenSubmit chains the upload into submitReport,
 * replacing the report's picture paths with the uploaded names.
 */
package com.pridelix.broadband.partner.troubleshooting.ui;

import android.content.Context;

import com.pridelix.broadband.partner.request.ListRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.request.TroubleReportUploadRequest;
import com.pridelix.broadband.partner.request.TroubleTypeListRequest;
import com.pridelix.broadband.partner.helper.IdCardUploader;
import com.pridelix.broadband.partner.ui.base.LoadingView;
import com.pridelix.broadband.partner.util.ToastUtils;
import com.pridelix.broadband.partner.troubleshooting.entity.TroubleCategory;
import com.pridelix.broadband.partner.troubleshooting.entity.TroubleReportInfo;

import java.util.List;

/**
 * 故障上报的MVP中的P
 *
 */
public class TroubleReportPresenter {
    /**
     * @Fields listener : 接口回调
     */
    public TroubleReportCallback listener;
    
    /**
     * @Fields view : 持有的VIEW
     */
    private LoadingView view;
    
    /**
     * @Fields context : 所处Context
     */
    private Context context;
    
    /**
     * 构造函数
     * 
     * @param view       所在View
     * @param context    所在Context
     */
    public TroubleReportPresenter(LoadingView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * 加载所有故障类别及其子项
     */
    public void loadCategories() {
        // Both callbacks call hideProgress, so this indicator is always hidden again once the
        // request answers.
        view.showProgress();
        TroubleTypeListRequest request = new TroubleTypeListRequest(context);
        request.setCallback(new ListRequest.ListCallback<TroubleCategory>() {
            
            @Override
            public void onError(int code, String errMsg) {
                view.hideProgress();
                // On failure the listener is not called; the view shows its failure state instead.
                view.showLoadFailure();
            }
            
            @Override
            public void onSuccess(List<TroubleCategory> results) {
                view.hideProgress();
                if (listener != null) {
                    listener.onCategoriesLoaded(results);
                }
            }
        });
        request.execute();
    }

    /**
     * 上报故障信息
     */
    public void submitReport(TroubleReportInfo report) {
        // The message stays until either callback hides it; on error the server's message is shown
        // as a toast.
        view.showLoading("正在提交故障信息...");
        TroubleReportUploadRequest request = new TroubleReportUploadRequest(context, report);
        request.setCallback(new ObjectRequest.ObjectCallback<String>() {
            
            @Override
            public void onError(int code, String errMsg) {
                view.hideLoading();
                ToastUtils.showToast(context, errMsg);
            }
            
            @Override
            public void onSuccess(String result) {
                view.hideLoading();
                if (listener != null) {
                    // The listener gets no data; the returned string is not passed on.
                    listener.onSuccess();
                }
            }
        });
        request.execute();
    }
    
    /**
     * 设置接口回调
     */
    public void setListener(TroubleReportCallback listener) {
        this.listener = listener;
    }
    
    /**
     * 上传图片后再上报故障信息
     */
    public void uploadPicturesThenSubmit(final TroubleReportInfo report) {
        // Upload items are built from the report's local picture paths.
        List<IdCardUploader.UploadItem> items = IdCardUploader.UploadItem.fromPaths(report.pictures);
        final IdCardUploader uploader = new IdCardUploader(context, items);
        uploader.setListener(new IdCardUploader.UploadListener() {
            
            @Override
            public void onUploadSuccess(List<IdCardUploader.UploadItem> uploadedItems) {
                // Changes the caller's report, swapping the local paths for the uploaded names
                // before submission.
                report.pictures = uploader.getUploadNames();
                submitReport(report);
            }
            
            @Override
            public void onUploadFailed() {
                // After a failed upload nothing is submitted and report.pictures keeps its local
                // paths.
                ToastUtils.showToast(context, "图片上传失败，请检查网络后重试");
            }
        });
        // No loading message is shown during the upload itself; submitReport shows one only when
        // it starts.
        uploader.upload();
    }
    
    /**
     * 接口回调
     */
    public interface TroubleReportCallback {
        /**
         * 故障类别及对应子项加载成功后调用
         */
        public void onCategoriesLoaded(List<TroubleCategory> categories);
        
        /**
         * 故障上报成功后调用
         */
        public void onSuccess();
    }
}
