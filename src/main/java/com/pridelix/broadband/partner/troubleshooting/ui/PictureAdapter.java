/*
 * Binds the shared picture path list, whose last entry is the add tile, into a RecyclerView. The
 * add tile opens a PhotoSelectionDialog. Its camera choice starts CameraActivity and its gallery
 * choice starts an ACTION_PICK intent, both through the fragment's startActivityForResult with the
 * PHOTO_FROM_* value as the request code, so results go to that fragment. Other positions load the
 * file through ImageLoader, show a delete button that removes the entry from the shared list, and
 * open a scaled preview dialog when tapped. getItemCount caps the rows shown.
 */
package com.pridelix.broadband.partner.troubleshooting.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.troubleshooting.entity.TroubleConstants;
import com.pridelix.broadband.partner.ui.activity.CameraActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.DensityUtils;
import com.pridelix.broadband.partner.util.ToastUtils;

import java.util.ArrayList;

/**
 * 调查反馈的拍照的适配器
 */

public class PictureAdapter extends RecyclerView.Adapter{
    /**
     * This is the same list as AddPictureLinearView's urlList, so removals here change that view's
     * data.
     */
    protected ArrayList<String> pictures;
    protected Context context;
    protected Fragment fragment;
    private com.image.loader.ImageLoader imageLoader;
    //一次调查反馈只拍四张
    private final int maxPictures = 5;

    public PictureAdapter(ArrayList<String> pictures, Context context) {
        this.pictures = pictures;
        this.context = context;
        imageLoader = new com.image.loader.ImageLoader(context);
        // Caching is off, and the same default drawable serves as both the loading and the failed
        // image.
        imageLoader.setCacheEnabled(false);
        imageLoader.setLoadingImage(R.drawable.id_photo_default);
        imageLoader.setLoadFailedImage(R.drawable.id_photo_default);
    }

    /**
     * 点击图片，显示图片
     * @param filePath
     */
    private void showPreviewDialog(String filePath) {
        // The full file is decoded; if it cannot be read, no dialog opens.
        final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.view_dialog_image);
        int width = DensityUtils.dpToPx(context, 280.0F);
        // The height keeps the aspect ratio at a 280dp width; for example, 840px wide on a
        // 4000x3000 bitmap gives 3000*840/4000 = 630. Multiplying before dividing keeps integer
        // precision.
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        ImageView imageView = (ImageView) window.findViewById(R.id.iv_dialog_image);
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(bitmap);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The bitmap belongs to this dialog alone, so its pixels are released when the
                // dialog closes.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        });
    }

    /**
     * 从相册选择照片
     */
    private void openGallery(){
        Intent photoPickIntent = new Intent(Intent.ACTION_PICK);
        photoPickIntent.setType("image/*");
        if (fragment != null) {
            // The request code is PHOTO_FROM_GALLERY, which is 1, the same value as
            // REQUEST_CODE_GALLERY.
            fragment.startActivityForResult(photoPickIntent, TroubleConstants.PHOTO_FROM_GALLERY);
        }
    }


    public PictureViewHolder createPictureViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_add_picture, parent, false);
        PictureViewHolder holder = new PictureViewHolder(view);
        return holder;
    }

    /**
     * 从相机获取照片
     */
    public void openCamera() {
        if (AppUtils.hasCamera(context)) {
            Intent cameraIntent = new Intent(context, CameraActivity.class);
            // Passes a "fullScreen" flag to CameraActivity.
            cameraIntent.putExtra("fullScreen", true);
            if (fragment != null) {
                fragment.startActivityForResult(cameraIntent, TroubleConstants.PHOTO_FROM_CAMERA);
            }
        } else {
            // Without a camera, the user only gets a toast and nothing is started.
            ToastUtils.showToast(context, R.string.no_available_camera);
        }
    }

    public void setFragment(Fragment fragment){
        this.fragment = fragment;
    }

    public void bindPictureViewHolder(final PictureViewHolder holder, final int position) {

        // The last list entry gets the add tile. With five entries, four pictures plus the
        // placeholder, getItemCount returns 4, so only positions 0 to 3 are bound and the add tile
        // is not shown.
        if (position >= pictures.size() - 1) {
            //最后一个显示add图片
            holder.deleteView.setVisibility(View.GONE);
            holder.photoView.setImageResource(R.drawable.add);
            holder.photoView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The context must be an Activity for the selection dialog.
                    PhotoSelectionDialog photoDialog = new PhotoSelectionDialog((Activity) context);
                    photoDialog.setListener(new PhotoSelectionDialog.PhotoSelectionListener() {
                        @Override
                        public void onCameraClick() {
                            //从相机获取照片
                            openCamera();
                        }

                        @Override
                        public void onGalleryClick() {
                            //从相册获取照片
                            openGallery();
                        }
                    });
                    photoDialog.createDialog().show();
                }
            });
        } else {
            //其中照片显示删除图片
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new DebouncedClickListener(){
                @Override
                public void onSingleClick(View view) {
                    //删除后刷新
                    pictures.remove(holder.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
            imageLoader.display(holder.photoView, "file://" + pictures.get(position));

            holder.photoView.setOnClickListener(new DebouncedClickListener(){
                @Override
                public void onSingleClick(View v) {
                    //显示图片
                    showPreviewDialog(pictures.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, five or more entries give 4 rows, and otherwise every entry is
        // a row; for example, 3 entries give 3 rows.
        if (this.pictures == null){
            return 0;
        } else if (this.pictures.size() >= maxPictures){
            return 4;
        } else {
            return pictures.size();
        }
    }

    static class PictureViewHolder extends RecyclerView.ViewHolder {

        TextView takePhotoText;
        ImageView photoView;
        ImageView deleteView;

        PictureViewHolder(View itemView) {
            super(itemView);
            // Looks up the three child views of adapter_add_picture once per holder.
            takePhotoText = (TextView) itemView.findViewById(R.id.tv_take_photo);
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PictureViewHolder instances.
        bindPictureViewHolder((PictureViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, so viewType does not change the layout.
        return createPictureViewHolder(parent, viewType);
    }
}
