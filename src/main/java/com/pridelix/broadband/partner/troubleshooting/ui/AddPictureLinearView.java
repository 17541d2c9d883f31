/*
 * Shows a horizontal RecyclerView of picture paths backed by urlList, whose last entry is always
 * an empty string that PictureAdapter draws as the add tile. takePhoto and pickPhoto turn a camera
 * temp file or a gallery Uri into a uniquely named file under ImageUtil's default storage path.
 * They insert its path before the placeholder and record it in localFiles so deleteTempFiles can
 * remove it. getUrlData returns the paths without the placeholder. setFragment must be called so
 * the adapter can start the camera or gallery.
 */
package com.pridelix.broadband.partner.troubleshooting.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.troubleshooting.entity.TroubleConstants;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.BitmapUtil;
import com.pridelix.broadband.partner.util.DensityUtils;
import com.pridelix.broadband.partner.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 用于添加照片的控件
 */
public class AddPictureLinearView extends LinearLayout {
    private Context context;
    private RecyclerView recyclerView;
    private PictureAdapter adapter;
    /**
     * This same list instance is handed to the adapter, so deletions made by the adapter show up
     * here too.
     */
    private ArrayList<String> urlList = new ArrayList<>();
    //本地生成的临时文件
    private ArrayList<String> localFiles = new ArrayList<>();

    public AddPictureLinearView(Context context) {
        super(context);
        initView(context);
    }

    public AddPictureLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    //保存照片
    private String savePicture(int type, String filePath) {
        // Returns the new file path. The camera branch always yields a path, while the gallery
        // branch returns null when the image cannot be decoded.
        String url = null;
        File file = new File(filePath);
        // The name joins the device id and the current millis, for example "dev_1234.jpg", so
        // repeated photos do not overwrite each other.
        String fileName = AppUtils.getDeviceId(context) + "_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        if (type == TroubleConstants.PHOTO_FROM_CAMERA) {
            // Camera output is moved to the uniquely named file by renaming, not decoded again.
            File pictureFile = new File(ImageUtil.getDefaultStoragePath(), fileName);
            // 旧文件重命名为随机命名的文件
            file.renameTo(pictureFile);
            url = pictureFile.getAbsolutePath();
        } else {
            // 自定义的最大值
            int maxWidth = DensityUtils.getScreenWidth(context) / 2;
            int maxHeight = DensityUtils.getScreenHeight(context) / 2;
            // 指定大小加载图片
            Bitmap bitmap = BitmapUtil.decodeSampledBitmap(file.getAbsolutePath(), maxWidth, maxHeight);
            if (bitmap == null) {
                return null;
            }
            String photoPath = ImageUtil.getDefaultStoragePath();
            //将压缩后的图片保存随机命名的文件中
            BitmapUtil.saveBitmapToDirectory(bitmap, photoPath, fileName, Bitmap.CompressFormat.JPEG, TroubleConstants.PHOTO_COMPRESS_QUALITY);
            // The bitmap is freed right after saving because only the file on disk is kept.
            bitmap.recycle();
            System.gc();
            // The path is joined directly, which relies on getDefaultStoragePath ending in a
            // separator, as takePhoto also assumes.
            url = photoPath + fileName;
        }
        return url;
    }

    /**
     * 初始化界面
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_linear_picture, this, true);
        // The placeholder is added first, so the list is never empty and addPicture and getUrlData
        // can always drop its last entry.
        urlList.add("");
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_linear_picture_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PictureAdapter(urlList, context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 在队列里添加图片，把最后的加号移到最后
     */
    private void addPicture(String url){
        // Swaps the placeholder for the new path and appends a new placeholder; for example, ["a",
        // ""] plus "b" becomes ["a", "b", ""].
        urlList.remove(urlList.size() - 1);
        urlList.add(url);
        urlList.add("");
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取图片的路径
     *
     * @param picUri
     * @return
     */
    private String getPathFromUri(Uri picUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // The context must be an Activity, or this cast throws; a null cursor leads to a null
        // return.
        Cursor cursor = ((Activity)context).managedQuery(picUri,
                proj, // Which columns to return
                null,       // WHERE clause; which rows to return (all rows)
                null,       // WHERE clause selection arguments (none)
                null);      // Order-by clause
        if (cursor == null) {
            return null;
        }
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Only the first row is read, taking its file path column.
        cursor.moveToFirst();
        return cursor.getString(columnIndex);
    }

    /**
     * 加载拍照图片
     */
    public void takePhoto(){
        // Expects the captured image under the fixed temp name in the default storage directory.
        String filePath = ImageUtil.getDefaultStoragePath() + TroubleConstants.TEMP_IMAGE_FILE_NAME;
        String path = savePicture(TroubleConstants.PHOTO_FROM_CAMERA, filePath);
        addPicture(path);
        // Recorded so deleteTempFiles removes it later; pickPhoto does the same after its null
        // checks.
        localFiles.add(path);
    }

    /**
     * 从相册选取照片
     */
    public void pickPhoto(Uri imageUri){
        String path = getPathFromUri(imageUri);
        if (path == null) {
            return;
        }
        File file = new File(path);
        String fileUrl = savePicture(TroubleConstants.PHOTO_FROM_GALLERY, file.getAbsolutePath());
        if (fileUrl == null) {
            return;
        }
        addPicture(fileUrl);
        localFiles.add(fileUrl);
    }

    /**
     * 添加装饰器
     */
    public void addDecoration(RecyclerView.ItemDecoration decoration){
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * 删除本地临时照片
     */
    public void deleteTempFiles(){
        // Every generated file is deleted, including ones still shown; localFiles is not cleared,
        // so a second call tries the same paths again.
        for (String url: localFiles){
            File file = new File(url);
            file.delete();
        }
    }

    /**
     * 获取已添加的图片路径（不含末尾的加号项）
     */
    public ArrayList<String> getUrlData(){
        ArrayList<String> urlListCopy = new ArrayList<>();
        urlListCopy.addAll(urlList);
        // Drops the placeholder from the copy; for example, ["a", "b", ""] gives ["a", "b"].
        urlListCopy.remove(urlList.size() - 1);
        return urlListCopy;
    }

    public void setFragment(Fragment fragment){
        // Without a fragment, the adapter's camera and gallery actions start nothing.
        adapter.setFragment(fragment);
    }



}
