/*
 * Shows one image from the path extra, decoding it on a worker thread and handing the result to a
 * main-thread Handler for display. When opened right after a capture, it draws a watermark on the
 * shown bitmap only, not on the file, and shows a confirm bar. Confirm renames the temporary file
 * by removing "xTEMP" and returns RESULT_OK. Back deletes that temporary file and returns
 * RESULT_CANCELED. Opened from a thumbnail, it only views the file.
 */
package com.pridelix.broadband.partner.ui.activity.hall;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.util.ImageUtil;
import com.pridelix.broadband.partner.util.BitmapUtil;
import com.pridelix.broadband.partner.ui.base.BaseActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;
import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;

import java.io.File;

/**
 * 采集图片预览页面
 * 
 */
@SuppressLint("HandlerLeak")
public class PhotoPreviewActivity extends BaseActivity {
	private TitlebarLayout titleBar;
	private ImageView previewImage;
	private String filePath;
	private ProgressLayout loadingLayout;
	private DataLoadFailureLayout failureLayout;
	private Bitmap bitmap;
	private boolean afterTakePhoto = false;
	private LinearLayout bottomLayout;
	private ImageButton sureButton;
	/**
	 * Created with the activity on the main thread, so handleMessage updates views there after the
	 * loader thread signals. A null bitmap means decoding failed and shows the failure layout.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingLayout.hide();
			if (bitmap == null) {
				failureLayout.show();
			} else {
				previewImage.setImageBitmap(bitmap);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		setListeners();
	}

	private void initViews() {
		setContentView(R.layout.activity_photo_preview);
		titleBar = (TitlebarLayout) findViewById(R.id.rl_top_bar);
		previewImage = (ImageView) findViewById(R.id.iv_preview_photo);
		loadingLayout = (ProgressLayout) findViewById(R.id.frame_progress);
		failureLayout = (DataLoadFailureLayout) findViewById(R.id.data_load_failure_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		sureButton = (ImageButton) findViewById(R.id.btn_preview_sure);
		// The flag hides the confirm bar and stops back from deleting when only viewing a saved
		// photo.
		afterTakePhoto = getIntent().getBooleanExtra(
				"PREVIEW_IS_AFTER_TAKE_PHOTO", false);
		if (!afterTakePhoto) {
			bottomLayout.setVisibility(View.INVISIBLE);
		}
		filePath = getIntent().getStringExtra("PREVIEW_FILE_NAME");
		if (filePath != null) {
			loadImage();
		} else {
			failureLayout.show();
		}
	}

	private void setListeners() {
		// Deleting on back discards the temporary capture, so only confirmed files stay for the
		// camera screen to read.
		titleBar.setOnClickListener(new TitlebarLayout.OnBackClickListener() {
			@Override
			public void onBackClick(View v) {
				if (afterTakePhoto) {
					ImageUtil.deleteFile(filePath);
				}
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		sureButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSingleClick(View v) {
				// Example: ".../A1_xTEMPfront_image.jpg" becomes ".../A1_front_image.jpg". The
				// camera screen treats the result code, not the rename outcome, as success.
				String newPath = filePath.replace("xTEMP", "");
				File newFile = new File(filePath);
				newFile.renameTo(new File(newPath));
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	private void loadImage() {
		loadingLayout.show();
		// The bitmap field is written on this thread and read by the handler after the empty
		// message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				bitmap = ImageUtil.decodeFile(filePath);
				// 给图片加水印
				if (afterTakePhoto && bitmap != null) {
					bitmap = addWatermark(bitmap);
				}
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Scales the wider of the photo and the watermark down to the narrower width, keeping aspect
	 * ratio, then draws the watermark. The input photo is recycled, so callers must use only the
	 * returned bitmap. Example: a 600-wide photo with a 720x100 watermark scales the watermark to
	 * 600x83; a 1080x1440 photo scales to 720x960.
	 */
	private Bitmap addWatermark(Bitmap photo) {
		Bitmap watermarkBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.watermark_bg);
		int w = watermarkBitmap.getWidth();
		Bitmap result;
		Bitmap tempBitmap = null;
		if (photo.getWidth() < w) {
			tempBitmap = BitmapUtil.scale(watermarkBitmap, photo.getWidth(),
					(int) ((float) watermarkBitmap.getHeight() * photo.getWidth() / watermarkBitmap
							.getWidth()));
			result = BitmapUtil.watermark(photo, tempBitmap, null);
			photo.recycle();
			watermarkBitmap.recycle();
			tempBitmap.recycle();
			System.gc();
		} else {
			tempBitmap = BitmapUtil.scale(photo, watermarkBitmap.getWidth(),
					(int) ((float) photo.getHeight() * watermarkBitmap.getWidth() / photo
							.getWidth()));
			result = BitmapUtil.watermark(tempBitmap, watermarkBitmap, null);
			photo.recycle();
			watermarkBitmap.recycle();
			tempBitmap.recycle();
			System.gc();
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// key == 4 when back pressed.
		if (4 == keyCode) {
			// Back deletes an unconfirmed capture, the same as the title-bar back.
			if (afterTakePhoto) {
				ImageUtil.deleteFile(filePath);
			}
			setResult(RESULT_CANCELED);
			finish();
		}
		return false;
	}
}
