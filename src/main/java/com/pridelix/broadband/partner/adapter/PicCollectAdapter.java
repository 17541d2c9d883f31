/*
 * Lists photo-collection records and, for each one, shows the front, back and holding ID photos
 * read from files in the default storage folder, named by collect id and side. Tapping a photo
 * opens the camera for that side. Whether the front and back files exist decides if the row offers
 * upload or take-photo. Upload checks for a network first and then runs the photo binder. The
 * binder's listener reports failures in a dialog and, on success, shows a toast and posts a
 * refresh event on the default EventBus.
 */
package com.pridelix.broadband.partner.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.PicCollectInfo;
import com.pridelix.broadband.partner.helper.IdCardPhotoBinder;
import com.pridelix.broadband.partner.util.ImageUtil;
import com.pridelix.broadband.partner.util.NetworkUtils;
import com.pridelix.broadband.partner.util.ToastUtils;
import com.pridelix.broadband.partner.ui.activity.hall.CustomCameraActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.widget.CustomDialog;
import com.pridelix.broadband.partner.ui.widget.IdPhotoLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicCollectAdapter extends ListBaseAdapter<PicCollectInfo> {

    /**
     * Set to a row's position on each tap that opens the camera.
     */
    private int selectedPosition;

    public PicCollectAdapter(Context context, List<PicCollectInfo> list) {
        super(context, list);
    }

    /**
     * The camera photo type is 0 for front, 1 for back and 2 for the holding photo, and the record
     * goes along as a serializable extra. The activity is started with startActivity, so no result
     * comes back to this adapter.
     */
    private void openCamera(PicCollectInfo picCollectInfo, int cameraPhotoType) {
        Intent it = new Intent(context, CustomCameraActivity.class);
        it.putExtra("CAMERA_PHOTO_TYPE", cameraPhotoType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CAMERA_COLLECT_INFO", picCollectInfo);
        it.putExtras(bundle);
        context.startActivity(it);
    }

    private void uploadPhotos(final PicCollectInfo picCollectInfo) {
        int networkType = NetworkUtils.getNetworkType(context);
        // With no network the binder is never created; the dialog's retry button calls this method
        // again, so the check repeats on each retry.
        if (networkType == -1) { // 没有可用的网络
            showUploadFailDialog(picCollectInfo);
        } else {
            // Steps run in order: collectPhotos, then onBindSuccess calls bindPhotos, then the
            // upload result arrives. Context must be an Activity for the cast.
            final IdCardPhotoBinder idCardPhotoBinder = new IdCardPhotoBinder((Activity) context, picCollectInfo.getCollectId());
            idCardPhotoBinder.setListener(new IdCardPhotoBinder.BindListener() {
                @Override
                public void onBindFailed() {
                    // Binding failures and upload failures show the same non-cancelable result
                    // dialog.
                    showUploadSuccessDialog(idCardPhotoBinder);
                }
                @Override
                public void onBindSuccess(List<String> photoPathList) {
                    idCardPhotoBinder.bindPhotos(photoPathList);
                }

                @Override
                public void onCollected() {
                    ToastUtils.showToast(context, "照片 上传成功");
                    // The refresh event names this record so that a subscriber can reload it.
                    postRefreshEvent(picCollectInfo.getCollectId());
                }

                @Override
                public void onUploadFailed() {
                    showUploadSuccessDialog(idCardPhotoBinder);
                }
            });
            idCardPhotoBinder.collectPhotos();
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Not cancelable, so the user must press retry to close it, and retry starts uploadPhotos
     * again for the same record.
     */
    public void showUploadFailDialog(final PicCollectInfo collectInfo) {
        new CustomDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.hall_pic_upload_result_dialog_title)
                .setMessage(R.string.hall_pic_upload_fail_dialog_message_no_network)
                .setSingleButton(R.string.hall_pic_upload_fail_dialog_button_retry,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                uploadPhotos(collectInfo);
                            }
                        })
                .show();
    }

    /**
     * Not cancelable, with one confirm button whose listener does nothing.
     */
    public void showUploadSuccessDialog(IdCardPhotoBinder idCardPhotoBinder) {
        new CustomDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.hall_pic_upload_result_dialog_title)
                .setMessage(R.string.hall_pic_upload_fail_dialog_message)
                .setSingleButton(R.string.hall_pic_upload_success_dialog_button_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
    }

    /**
     * Posts a plain map rather than a typed event, so EventBus delivers it to subscribers whose
     * event type accepts a HashMap. The keys eventType (EVENT_REFRESH) and picCollectId carry the
     * meaning.
     */
    public void postRefreshEvent(String collectId) {
        Map<String, Object> map = new HashMap<>();
        map.put("eventType", "EVENT_REFRESH");
        map.put("picCollectId", collectId);
        EventBus.getDefault().post(map);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pic_collect_list_item, null);
        }

        TextView nameText = (TextView) ViewHolderUtil.findView(convertView, R.id.tv_name);
        TextView credentialNumText = (TextView) ViewHolderUtil.findView(convertView, R.id.tv_credential_num);
        TextView collectIdText = (TextView) ViewHolderUtil.findView(convertView, R.id.tv_collect_id);
        ViewGroup uploadAction = (ViewGroup) ViewHolderUtil.findView(convertView, R.id.rl_action_upload);
        ViewGroup takePhotoAction = (ViewGroup) ViewHolderUtil.findView(convertView, R.id.rl_action_take_photo);

        IdPhotoLayout frontPhotoLayout = (IdPhotoLayout) ViewHolderUtil.findView(convertView, R.id.idl_front_photo);
        IdPhotoLayout backPhotoLayout = (IdPhotoLayout) ViewHolderUtil.findView(convertView, R.id.idl_back_photo);
        IdPhotoLayout userPhotoLayout = (IdPhotoLayout) ViewHolderUtil.findView(convertView, R.id.idl_user_photo);

        final PicCollectInfo collectInfo = (PicCollectInfo) getItem(position);
        nameText.setText(collectInfo.getUserName());
        credentialNumText.setText(collectInfo.getCredentialNum());
        collectIdText.setText(collectInfo.getCollectId());
        // Each path is the storage folder, a slash, the collect id, an underscore and the side
        // name, so collect id C7 gives a front path ending in /C7_front_image.jpg.
        final String frontImagePath = ImageUtil.getDefaultStoragePath() + "/" + collectInfo.getCollectId() + "_" + "front_image.jpg";
        final String backImagePath = ImageUtil.getDefaultStoragePath() + "/" + collectInfo.getCollectId() + "_" + "back_image.jpg";
        final String holdingImagePath = ImageUtil.getDefaultStoragePath() + "/" + collectInfo.getCollectId() + "_" + "holding_image.jpg";
        frontPhotoLayout.loadPhoto(frontImagePath);
        backPhotoLayout.loadPhoto(backImagePath);
        userPhotoLayout.loadPhoto(holdingImagePath);


        // Upload is offered once the front and back files exist, even while the holding photo is
        // still missing; otherwise the take-photo action shows.
        if ((new File(frontImagePath).exists()) && (new File(backImagePath).exists())) {
            uploadAction.setVisibility(View.VISIBLE);
            takePhotoAction.setVisibility(View.GONE);
        } else {
            uploadAction.setVisibility(View.GONE);
            takePhotoAction.setVisibility(View.VISIBLE);
        }

        // Listeners are set on each bind so that a recycled row acts on its current record and
        // position.
        frontPhotoLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                setSelectedPosition(position);
                openCamera(collectInfo, 0);
            }
        });

        backPhotoLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                setSelectedPosition(position);
                openCamera(collectInfo, 1);
            }
        });

        userPhotoLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                setSelectedPosition(position);
                openCamera(collectInfo, 2);
            }
        });

        uploadAction.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                uploadPhotos(collectInfo);
            }
        });

        takePhotoAction.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                setSelectedPosition(position);
                // 进入相应的摄像头拍摄照片
                String frontImagePath = ImageUtil.getDefaultStoragePath() + "/" + collectInfo.getCollectId() + "_" + "front_image.jpg";
                String backImagePath = ImageUtil.getDefaultStoragePath() + "/" + collectInfo.getCollectId() + "_" + "back_image.jpg";
                String holdingImagePath = ImageUtil.getDefaultStoragePath() + "/" + collectInfo.getCollectId() + "_" + "holding_image.jpg";
                // Opens the camera for the first missing photo in the order front, back, holding;
                // when all three exist, the tap does nothing.
                if (!(new File(frontImagePath).exists())) { // 正面照片
                    openCamera(collectInfo, 0);
                } else if (!(new File(backImagePath).exists())) {
                    openCamera(collectInfo, 1);
                } else if (!(new File(holdingImagePath).exists())) {
                    openCamera(collectInfo, 2);
                }
            }
        });

        return convertView;
    }
}
