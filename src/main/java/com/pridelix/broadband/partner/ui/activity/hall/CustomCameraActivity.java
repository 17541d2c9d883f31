/*
 * Captures three identity photos (front, back and holding) with the legacy Camera API into a
 * portrait SurfaceView, naming each file by the collect id. surfaceCreated opens the camera and
 * surfaceChanged configures it and starts the preview. The shutter then hands the JPEG to
 * pictureCallback, which saves a temporary "xTEMP" file and opens PhotoPreviewActivity for
 * confirmation. On return, onActivityResult re-reads the confirmed files from disk, moves to the
 * next tab, and once all three exist hands off to PhotoUploadActivity. photoType and previewing
 * are shared between the click listeners and the camera callbacks.
 */
package com.pridelix.broadband.partner.ui.activity.hall;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.LocalPicCollectInfo;
import com.pridelix.broadband.partner.entity.MsgEventBus;
import com.pridelix.broadband.partner.entity.PicCollectInfo;
import com.pridelix.broadband.partner.util.CameraSizeUtil;
import com.pridelix.broadband.partner.util.ImageUtil;
import com.pridelix.broadband.partner.util.BitmapUtil;
import com.pridelix.broadband.partner.ui.base.BaseActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 采证拍照页面
 * 
 */
@SuppressWarnings("deprecation")
public class CustomCameraActivity extends BaseActivity implements
		SurfaceHolder.Callback {

	private static final String TAG = CustomCameraActivity.class
			.getSimpleName();

	private SurfaceView surfaceView;
	private ImageButton shutterButton;
	private Button backButton;
	private LinearLayout previewLayout;
	private ImageView frontPreview;
	private ImageView backPreview;
	private ImageView holdingPreview;

	private Camera camera;
	private Camera.Parameters cameraParameters;
	private SurfaceHolder surfaceHolder;
	/**
	 * Selected capture tab: 0 is front, 1 is back, 2 is holding. It picks both the highlighted tab
	 * and the file-name suffix that pictureCallback writes.
	 */
	private int photoType = 0;
	/**
	 * True only from startPreview in configureCamera until a shutter press or surfaceDestroyed
	 * clears it. It stops a second tap from calling takePicture again before the preview restarts.
	 */
	private boolean previewing = false;
	/**
	 * Surface height divided by width, used to pick camera sizes; stays -1 until configureCamera
	 * runs.
	 */
	float aspectRatio = -1;

	/**
	 * Prefix of every photo file name; it stays empty when no collect info was passed, so names
	 * then start with "_".
	 */
	private String collectId = "";

	private LinearLayout holdingLayout;
	private ImageView holdingImage;
	private TextView holdingText;

	private LinearLayout frontLayout;
	private ImageView frontImage;
	private TextView frontText;

	private LinearLayout backLayout;
	private ImageView backImage;
	private TextView backText;
	/**
	 * Whether this is null decides if localInfo is filled and posted, or a plain RESULT_OK is
	 * returned.
	 */
	private PicCollectInfo collectInfo;
	// 图片数量
	private int photoCount = 0;
	// 本地图片信息
	private LocalPicCollectInfo localInfo = new LocalPicCollectInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_camera);
		EventBus.getDefault().register(this);
		// 非横屏切换的情况
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// A missing extra falls back to 0, so the front tab is selected first.
		photoType = getIntent().getIntExtra("CAMERA_PHOTO_TYPE", 0);
		collectInfo = (PicCollectInfo) getIntent().getSerializableExtra(
				"CAMERA_COLLECT_INFO");
		// 采证编码作为图片名称
		if (collectInfo != null) {
			collectId = collectInfo.getCollectId();
			localInfo.setCollectId(collectInfo.getCollectId());
		}
		initViews();
	}

	private void initViews() {
		surfaceView = (SurfaceView) findViewById(R.id.camera_surfaceview);
		shutterButton = (ImageButton) findViewById(R.id.camera_btn_shutter);
		backButton = (Button) findViewById(R.id.btn_camera_back);
		previewLayout = (LinearLayout) findViewById(R.id.ll_photo_preview);
		frontPreview = (ImageView) findViewById(R.id.iv_preview_photo_01);
		backPreview = (ImageView) findViewById(R.id.iv_preview_photo_02);
		holdingPreview = (ImageView) findViewById(R.id.iv_preview_photo_03);

		holdingLayout = (LinearLayout) findViewById(R.id.ll_holding_photo);
		holdingImage = (ImageView) findViewById(R.id.iv_holding_photo);
		holdingText = (TextView) findViewById(R.id.tv_holding_photo);

		frontLayout = (LinearLayout) findViewById(R.id.ll_front_photo);
		frontImage = (ImageView) findViewById(R.id.iv_front_photo);
		frontText = (TextView) findViewById(R.id.tv_front_photo);

		backLayout = (LinearLayout) findViewById(R.id.ll_back_photo);
		backImage = (ImageView) findViewById(R.id.iv_back_photo);
		backText = (TextView) findViewById(R.id.tv_back_photo);

		PhotoTypeClickListener photoTypeClickListener = new PhotoTypeClickListener();

		holdingLayout.setOnClickListener(photoTypeClickListener);
		frontLayout.setOnClickListener(photoTypeClickListener);
		backLayout.setOnClickListener(photoTypeClickListener);

		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		// Push buffers are required for a camera preview surface on older Android releases; newer
		// releases ignore this setting.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
		shutterButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSingleClick(View v) {
				// previewing is cleared before takePicture, so repeated taps are no-ops until
				// configureCamera runs again.
				if (previewing && camera != null) {
					previewing = false;
					camera.takePicture(shutterCallback, null,
							pictureCallback);
				}
			}
		});

		backButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSingleClick(View v) {
				finish();
			}
		});

		// The tab highlight and the preview strip are both set from state already read in
		// onCreate, so they must run after the views are found.
		updateTabs(photoType);
		refreshPhotoPreviews();

		frontPreview.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSingleClick(View v) {
				// Only the confirmed name (without "xTEMP") is opened, so tapping a thumbnail does
				// nothing until that photo has been accepted.
				String previewFileName = ImageUtil.getDefaultStoragePath()
						+ "/" + collectId + "_"
						+ "front_image.jpg";
				File file = new File(previewFileName);
				if (file.exists()) {
					Intent intent = new Intent(CustomCameraActivity.this,
							PhotoPreviewActivity.class);
					intent.putExtra("PREVIEW_FILE_NAME",
							previewFileName);
					// Passing false hides the confirm bar in the preview and keeps its back action
					// from deleting this saved file.
					intent.putExtra("PREVIEW_IS_AFTER_TAKE_PHOTO",
							false);
					// onActivityResult ignores the request code, so returning from a plain view
					// also refreshes the thumbnails; the result there is RESULT_CANCELED, so the
					// tab does not advance.
					startActivityForResult(intent, 99);
				}
			}
		});

		backPreview.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSingleClick(View v) {
				String previewFileName = ImageUtil.getDefaultStoragePath()
						+ "/" + collectId + "_"
						+ "back_image.jpg";
				File file = new File(previewFileName);
				if (file.exists()) {
					Intent intent = new Intent(CustomCameraActivity.this,
							PhotoPreviewActivity.class);
					intent.putExtra("PREVIEW_FILE_NAME",
							previewFileName);
					intent.putExtra("PREVIEW_IS_AFTER_TAKE_PHOTO",
							false);
					startActivityForResult(intent, 99);
				}
			}
		});

		holdingPreview.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSingleClick(View v) {
				String previewFileName = ImageUtil.getDefaultStoragePath()
						+ "/" + collectId + "_"
						+ "holding_image.jpg";
				File file = new File(previewFileName);
				if (file.exists()) {
					Intent intent = new Intent(CustomCameraActivity.this,
							PhotoPreviewActivity.class);
					intent.putExtra("PREVIEW_FILE_NAME",
							previewFileName);
					intent.putExtra("PREVIEW_IS_AFTER_TAKE_PHOTO",
							false);
					startActivityForResult(intent, 99);
				}
			}
		});
	}

	/**
	 * Maps each tapped tab layout to a photoType (front 0, back 1, holding 2). Any other id leaves
	 * the type unchanged but still redraws the tabs.
	 */
	class PhotoTypeClickListener extends DebouncedClickListener {
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
			case R.id.ll_front_photo:
				photoType = 0;
				break;
			case R.id.ll_back_photo:
				photoType = 1;
				break;
			case R.id.ll_holding_photo:
				photoType = 2;
				break;
			default:
				break;
			}
			updateTabs(photoType);
		}
	}

	/**
	 * Shows the marker image only under the selected tab and colours that tab's label, leaving the
	 * other two white; any index outside 0 to 2 changes nothing.
	 */
	private void updateTabs(int tabIndex) {
		switch (tabIndex) {
		case 0:
			holdingImage.setVisibility(View.INVISIBLE);
			frontImage.setVisibility(View.VISIBLE);
			backImage.setVisibility(View.INVISIBLE);

			holdingText.setTextColor(Color.WHITE);
			frontText.setTextColor(Color.parseColor("#fcc55e"));
			backText.setTextColor(Color.WHITE);
			break;
		case 1:
			holdingImage.setVisibility(View.INVISIBLE);
			frontImage.setVisibility(View.INVISIBLE);
			backImage.setVisibility(View.VISIBLE);

			holdingText.setTextColor(Color.WHITE);
			frontText.setTextColor(Color.WHITE);
			backText.setTextColor(Color.parseColor("#fcc55e"));
			break;
		case 2:
			holdingImage.setVisibility(View.VISIBLE);
			frontImage.setVisibility(View.INVISIBLE);
			backImage.setVisibility(View.INVISIBLE);

			holdingText.setTextColor(Color.parseColor("#fcc55e"));
			frontText.setTextColor(Color.WHITE);
			backText.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
	}

	/**
	 * Camera.open() returns the first back-facing camera, or null if there is none. A null or
	 * failing camera makes setPreviewDisplay throw, and the catch releases it, finishes and posts
	 * CAMERA_OPEN_FAIL; that finish() also posts localInfo when collect info exists.
	 */
	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		try {
			if (camera == null) {
				camera = Camera.open();
			}
			camera.setPreviewDisplay(surfaceHolder);
		} catch (Exception exception) {
			if (camera != null) {
				camera.release();
				camera = null;
			}
			finish();
			// 相机打开失败
			EventBus.getDefault().post(
					new MsgEventBus("CAMERA_OPEN_FAIL"));
		}
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format,
			final int width, final int height) {
		// Runs on every surface size change, because the chosen sizes depend on the surface's
		// layout aspect ratio.
		configureCamera();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releasing here lets the next surfaceCreated reopen the camera, and nulling the field
		// makes the shutter guard reject taps meanwhile.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
			camera.release();
			camera = null;
		}
	}

	/**
	 * Stops any running preview, sets the picture and preview sizes from the surface ratio with
	 * 800 as the size argument, rotates the display for portrait and enables continuous focus if
	 * supported. It then restarts the preview and marks previewing true.
	 */
	private void configureCamera() {
		if (previewing) {
			camera.stopPreview();
		}
		if (camera != null) {
			cameraParameters = camera.getParameters();
			cameraParameters.setPictureFormat(ImageFormat.JPEG);

			ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
			// Example: a layout of 720 wide by 1280 high gives 1280 / 720 ≈ 1.78.
			aspectRatio = (float) lp.height / lp.width;

			// Picture and preview sizes are chosen separately from their own supported lists,
			// using the same ratio and the same 800 argument.
			Camera.Size pictureSize = CameraSizeUtil
					.getInstance()
					.chooseCappedSize(
							cameraParameters.getSupportedPictureSizes(),
							aspectRatio, 800);
			cameraParameters.setPictureSize(pictureSize.width,
					pictureSize.height);

			Camera.Size previewSize = CameraSizeUtil
					.getInstance()
					.chooseOptimalSize(
							cameraParameters.getSupportedPreviewSizes(),
							aspectRatio, 800);
			cameraParameters.setPreviewSize(previewSize.width,
					previewSize.height);
			// This rotation only affects the on-screen preview, not the JPEG bytes delivered to
			// pictureCallback.
			camera.setDisplayOrientation(90);
			if (cameraParameters.getSupportedFocusModes().contains(
					Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				cameraParameters
						.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			camera.setParameters(cameraParameters);
			camera.startPreview();
			previewing = true;
			// Parameters are re-read so the field reflects what the camera actually applied.
			cameraParameters = camera.getParameters();
		}
	}

	/**
	 * Passed to takePicture; it only logs the moment of capture.
	 */
	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		public void onShutter() {
			Log.i(TAG, "myShutterCallback:onShutter...");
		}
	};

	Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			Log.i(TAG, "myRawCallback:onPictureTaken...");
		}
	};

	/**
	 * Decodes the JPEG, stops the preview, rotates the holding photo by 90 degrees and saves it
	 * under a temporary name. It then opens the preview in after-capture mode. Example: collectId
	 * "A1" with type 1 saves ".../A1_xTEMPback_image.jpg"; the preview's confirm strips "xTEMP" to
	 * give ".../A1_back_image.jpg", the name refreshPhotoPreviews reads.
	 */
	Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			Bitmap bitmap = null;
			if (data != null) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				// The callback's camera parameter shadows the field, so the activity's camera is
				// named explicitly.
				CustomCameraActivity.this.camera.stopPreview();
				previewing = false;
				// 如果拍摄类型为2，纠正拍照旋转 holding image 为竖屏形态
				if (2 == photoType) {
					bitmap = BitmapUtil.rotate(bitmap, 90f);
				}
			}
			// 把文件先存为带 xTEMP 标记的临时文件
			String savePath = ImageUtil.getDefaultStoragePath() + "/"
					+ collectId + "_xTEMP";
			switch (photoType) {
			case 0:
				savePath += "front_image.jpg";
				break;
			case 1:
				savePath += "back_image.jpg";
				break;
			case 2:
				savePath += "holding_image.jpg";
				break;
			default:
				break;
			}
			// The bitmap is recycled right after saving; the preview screen decodes its own copy
			// from the file.
			ImageUtil.saveBitmap(bitmap, savePath);
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}

			Intent intent = new Intent(CustomCameraActivity.this,
					PhotoPreviewActivity.class);
			intent.putExtra("PREVIEW_FILE_NAME", savePath);
			intent.putExtra("PREVIEW_IS_AFTER_TAKE_PHOTO", true);
			startActivityForResult(intent, 99);
		}
	};

	/**
	 * Rebuilds the thumbnails and photoCount purely from the confirmed files on disk, recording
	 * each found path in localInfo only when collect info exists. Example: front and holding
	 * present gives a count of 2, a visible strip and a transparent back slot.
	 */
	private void refreshPhotoPreviews() {
		String frontPhotoFileName = ImageUtil.getDefaultStoragePath() + "/"
				+ collectId + "_" + "front_image.jpg";
		String backPhotoFileName = ImageUtil.getDefaultStoragePath() + "/"
				+ collectId + "_" + "back_image.jpg";
		String holdingPhotoFileName = ImageUtil.getDefaultStoragePath() + "/"
				+ collectId + "_" + "holding_image.jpg";
		// The count is reset so it matches the files now present, not earlier calls.
		photoCount = 0;
		Bitmap bitmap = ImageUtil.decodeFile(frontPhotoFileName);
		if (bitmap != null) {
			if (collectInfo != null) {
				localInfo.setFrontPic(frontPhotoFileName);
			}
			frontPreview.setImageBitmap(bitmap);
			photoCount++;
		} else {
			frontPreview.setImageResource(R.color.transparent);
		}

		bitmap = ImageUtil.decodeFile(backPhotoFileName);
		if (bitmap != null) {
			if (collectInfo != null) {
				localInfo.setBackPic(backPhotoFileName);
			}
			backPreview.setImageBitmap(bitmap);
			photoCount++;
		} else {
			backPreview.setImageResource(R.color.transparent);
		}

		bitmap = ImageUtil.decodeFile(holdingPhotoFileName);
		if (bitmap != null) {
			if (collectInfo != null) {
				localInfo.setUserPic(holdingPhotoFileName);
			}
			holdingPreview.setImageBitmap(bitmap);
			photoCount++;
		} else {
			holdingPreview.setImageResource(R.color.transparent);
		}

		if (photoCount > 0) {
			previewLayout.setVisibility(View.VISIBLE);
		} else {
			previewLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * With collect info, the localInfo paths collected so far (possibly fewer than three) are
	 * posted on EventBus; otherwise RESULT_OK goes back to the caller. This runs on every exit
	 * path, including camera failure.
	 */
	@Override
	public void finish() {
		if (collectInfo != null) {
			// 图片采集完成后的回调
			EventBus.getDefault().post(localInfo);
		} else {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshing first makes photoCount include the file just renamed by the preview's
		// confirm, before completeness is checked.
		refreshPhotoPreviews();
		if (resultCode == RESULT_OK) {
			// All three confirmed files present: the paths and the collect info go to the upload
			// screen and this screen closes.
			if (photoCount == 3) {
				if (collectInfo != null) {
					Intent intent = new Intent(CustomCameraActivity.this,
							PhotoUploadActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("CAMERA_COLLECT_LOCALINFO", localInfo);
					bundle.putSerializable("CAMERA_COLLECT_INFO", collectInfo);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				finish();
			}
			// Advances to the next tab based on the current photoType, even if the user switched
			// tabs first. Example: confirming the front photo (0) selects back (1), and confirming
			// holding (2) wraps to front (0).
			switch (photoType) {
			case 0:
				photoType = 1;
				break;
			case 1:
				photoType = 2;
				break;
			case 2:
				photoType = 0;
				break;
			default:
				break;
			}
			updateTabs(photoType);
		}
	}

	// ///////////////////////////////////////
	// |--------------EventBus---------------|
	// ///////////////////////////////////////
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so the bus keeps no reference after
		// destruction.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 在主线程执行，接收EventBus的信息
	 */
	public void onEventMainThread(MsgEventBus msg) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
