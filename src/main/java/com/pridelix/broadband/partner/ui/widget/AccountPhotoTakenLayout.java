/*
 * A labelled photo slot made of a take-photo text button, an image preview and a delete icon,
 * which reports actions through PhotoListener. setPhoto records the path and shows the preview and
 * the delete icon; after that, the take-photo button asks to view the photo instead of taking one.
 * The button does nothing while it shows the processing text set by showProcessing. Delete resets
 * the preview, hides the icon and notifies the listener, and then a new thread removes the file
 * and resets photoPath. Both buttons share one debounced listener that dispatches on the view id.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;

import java.io.File;

/**
 * <h2>拍照、显示和删除照片的布局</h2>
 */
public class AccountPhotoTakenLayout extends LinearLayout {

    private Context context;

    private CharSequence labelText;

    private TextView labelView;

    private TextView takePhotoView;

    private ImageView photoView;

    private ImageView deleteView;

    private PhotoListener listener;

    /**
     * Null or empty means there is no photo, and this decides between onTakePhoto and onViewPhoto.
     * setPhoto sets it on the UI thread, and the delete thread resets it to empty.
     */
    private String photoPath;

    private com.image.loader.ImageLoader imageLoader;

    /**
     * Also serves as the state marker: while the take-photo text equals it, taps on that button
     * are ignored.
     */
    private final String PROCESSING_TEXT = "图片处理中";

    public AccountPhotoTakenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AccountPhotoTakenLayout);
        // Kept as a CharSequence, so the label is set from the attribute value without converting
        // it to a String.
        labelText = typedArray.getText(0);
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.account_photo_taken_layout, this, true);
        labelView = (TextView) view.findViewById(R.id.tv_label);
        takePhotoView = (TextView) view.findViewById(R.id.tv_take_photo);
        photoView = (ImageView) view.findViewById(R.id.iv_photo);
        deleteView = (ImageView) view.findViewById(R.id.iv_delete);
        // The delete icon stays hidden until setPhoto receives a non-empty path.
        deleteView.setVisibility(GONE);
        labelView.setText(labelText);
        // clickListener is a field initializer, so it runs after super() and before the rest of
        // the constructor, and is already non-null here.
        takePhotoView.setOnClickListener(clickListener);
        deleteView.setOnClickListener(clickListener);
        imageLoader = new com.image.loader.ImageLoader(this.context);
    }

    /**
     * 显示处理中的样式
     */
    public void showProcessing() {
        takePhotoView.setText(PROCESSING_TEXT);
        // Size 10 for the processing message, compared with 30 for showAddIcon's "+".
        takePhotoView.setTextSize(10);
    }

    /**
     * 显示照片
     *
     * @param path 照片路径
     */
    public void setPhoto(String path) {
        // A null or empty path leaves the current preview and photoPath as they were.
        if (!TextUtils.isEmpty(path)) {
            photoPath = path;
            photoView.setVisibility(VISIBLE);
            deleteView.setVisibility(VISIBLE);
            imageLoader.display(photoView, path);
        }
    }

    public void showAddIcon() {
        takePhotoView.setText("+");
        takePhotoView.setTextSize(30);
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setOnCustomClickListener(PhotoListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.tv_take_photo:
                    // The check compares the shown text, not a flag, so after showProcessing the
                    // button stays inert until something changes its text, for example
                    // showAddIcon.
                    if (!takePhotoView.getText().equals(PROCESSING_TEXT) && listener != null) {
                        if (TextUtils.isEmpty(photoPath)) {
                            listener.onTakePhoto();
                        } else {
                            listener.onViewPhoto();
                        }
                    }
                    break;
                case R.id.iv_delete:
                    // The preview is given an empty path instead of being hidden; photoView's
                    // visibility is not changed here.
                    imageLoader.display(photoView, "");
                    deleteView.setVisibility(GONE);
                    // The listener runs before the delete thread starts, so photoPath still holds
                    // the old path during onDelete.
                    if (listener != null) {
                        listener.onDelete();
                    }
                    final Runnable deleteTask = new Runnable() {

                        @Override
                        public void run() {
                            // Runs on a background thread; photoPath becomes empty only after the
                            // file delete call returns.
                            File imageFile = new File(photoPath);
                            imageFile.delete();
                            photoPath = "";
                        }

                    };
                    new Thread(deleteTask).start();
                    break;
            }
        }
    };

    /**
     * <h2>回调</h2>
     */
    public interface PhotoListener {

        /**
         * 拍照按钮
         */
        public void onTakePhoto();

        /**
         * 已有照片时点击拍照按钮
         */
        public void onViewPhoto();

        /**
         * 点击删除
         */
        public void onDelete();

    }
}
