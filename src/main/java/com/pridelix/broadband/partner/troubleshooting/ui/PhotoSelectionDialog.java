/*
 * Shows a full-width sheet at the bottom of the screen with camera, gallery and cancel buttons,
 * and reports the choice to an optional PhotoSelectionListener. createDialog inflates the layout,
 * wires all three buttons to one shared click handler and returns the Dialog for the caller to
 * show. The handler closes the dialog and then calls the matching listener method.
 */
package com.pridelix.broadband.partner.troubleshooting.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;

public class PhotoSelectionDialog {

    private Dialog dialog;
    private Activity activity;

    public PhotoSelectionDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a fresh Dialog and overwrites the dialog field, so the click handler always
     * dismisses the most recently created one.
     */
    public Dialog createDialog() {
        dialog = new Dialog(activity, R.style.dialog_style);

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.dialog_photo_selection, null);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);

        cameraButton = (Button) content.findViewById(R.id.btn_camera);
        galleryButton = (Button) content.findViewById(R.id.btn_gallery);
        cancelButton = (Button) content.findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(clickListener);
        cameraButton.setOnClickListener(clickListener);
        galleryButton.setOnClickListener(clickListener);

        // Setting the window width to the display width and the gravity to bottom-left makes the
        // dialog span the screen edge to edge along the bottom.
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener() {

        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_camera:
                    // Dismissing first means the sheet is closed before the listener runs; with a
                    // null listener the tap only closes the sheet.
                    dialog.dismiss();
                    if (listener != null)
                        listener.onCameraClick();
                    break;
                case R.id.btn_gallery:
                    dialog.dismiss();
                    if (listener != null)
                        listener.onGalleryClick();
                    break;
                case R.id.btn_cancel:
                    // Cancel only closes the sheet and the listener hears nothing, which is also
                    // what happens when the user taps outside.
                    dialog.dismiss();
            }
        }
    };

    Button cancelButton;
    TextView cameraButton;
    TextView galleryButton;

    private PhotoSelectionListener listener;

    public void setListener(PhotoSelectionListener listener) {
        this.listener = listener;
    }

    public interface PhotoSelectionListener {
        void onCameraClick();

        void onGalleryClick();
    }
}
