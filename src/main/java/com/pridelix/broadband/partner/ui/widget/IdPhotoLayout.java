/*
 * A compound view that inflates a label and a photo slot, sets the label from its styled
 * attribute, and shows a photo through an image loader that uses the default ID photo drawable
 * while loading and on failure. Clicks on the whole view go through a DebouncedClickListener, and
 * the custom click callback fires only while no photo path is set, so it acts as a prompt to
 * supply a photo. loadPhoto stores the path first, which getPhotoPath and the click check both
 * read.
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

public class IdPhotoLayout extends LinearLayout {

    private TextView label;
    private ImageView photoView;
    private com.image.loader.ImageLoader photoLoader;
    private Context context;
    private String photoPath;
    private CharSequence labelText;

    //标签默认单击事件
    private CustomClickListener customClickListener;

    //回调事件内部监听者
    private View.OnClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The callback runs only when a listener is set and photoPath is null or empty. Once
            // loadPhoto has stored a non-empty path, clicks do nothing.
            if (customClickListener != null) {
                if (TextUtils.isEmpty(photoPath)) {
                    customClickListener.onCustomClick();
                }
            }
        }
    };

    public IdPhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IdPhotoLayout);
        // Index 0 of the IdPhotoLayout styleable. getText returns null when the attribute is
        // unset, and the label then shows no text.
        labelText = ta.getText(0);
        // The label text is read before recycling, so init can apply it afterwards.
        ta.recycle();
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because attachToRoot is true, the inflated children become children of this view, and
        // the returned view is this layout itself.
        View view = inflater.inflate(R.layout.layout_id_photo, this, true);
        label = (TextView) view.findViewById(R.id.tv_label);
        photoView = (ImageView) view.findViewById(R.id.iv_photo);

        label.setText(labelText);
        photoLoader = new com.image.loader.ImageLoader(this.context);
        photoLoader.setCacheEnabled(false);
        photoLoader.setLoadingImage(R.drawable.id_photo_default);
        photoLoader.setLoadFailedImage(R.drawable.id_photo_default);

        setOnClickListener(clickListener);
    }

    //载入图片
    public void loadPhoto(String path) {
        // The path is stored before display starts, so getPhotoPath and the click check see it
        // even if loading fails.
        photoPath = path;
        photoLoader.display(photoView, path);
    }

    public String getPhotoPath() {
        return photoPath;
    }

    //设置点击监听
    public void setOnCustomClickListener(CustomClickListener listener) {
        this.customClickListener = listener;
    }

    //点击事件
    public interface CustomClickListener {
        void onCustomClick();
    }
}
