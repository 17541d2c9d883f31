/*
 * A portrait camera screen that previews on a full-screen SurfaceView, saves one JPEG as
 * temp_image.jpg in ImageUtil's default storage path, and finishes with RESULT_OK. The surface
 * callbacks own the camera: surfaceCreated opens it and attaches the holder, surfaceChanged sets
 * sizes, orientation and focus and starts the preview, and surfaceDestroyed releases it. Unless
 * the "fullScreen" extra is true, a centered mask is drawn and only the matching part of the
 * picture is cropped and saved. previewing gates the shutter, so a picture is taken only while the
 * preview runs, once per preview.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.MsgEventBus;
import com.pridelix.broadband.partner.ui.base.BaseActivity;
import com.pridelix.broadband.partner.ui.view.CameraMaskView;
import com.pridelix.broadband.partner.util.BitmapUtil;
import com.pridelix.broadband.partner.util.CameraSizeUtil;
import com.pridelix.broadband.partner.util.DensityUtils;
import com.pridelix.broadband.partner.util.ImageUtil;

import de.greenrobot.event.EventBus;

public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback{

    private static final String TAG = CameraActivity.class.getSimpleName();

    private SurfaceView previewView;
    private CameraMaskView maskView;
    private ImageButton shutterButton;

    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private Camera.Parameters cameraParams;
    private boolean previewing = false;

    /**
     * Mask size in dp. initViews scales it by density, which becomes 0.9 on screens with a display
     * density below 2 and stays 1 otherwise.
     */
    int maskWidthDp = 252;
    int maskHeightDp = 400;
    float density = 1;
    private boolean fullScreen = false;

    /**
     * -1 until onCreate reads it. configureCamera passes it to CameraSizeUtil.
     */
    float screenDensity = -1;

    // centers a rect of the given size above the 80dp bottom bar
    private Rect centerRect(int width, int height) {
        // Example: a 1080x1920 screen at density 3 with a 756x1200 mask gives l=162 and
        // t=(1920-1200-240)/2=240, so Rect(162,240,918,1440).
        int l = (DensityUtils.getScreenSize(this).x - width) / 2;
        int t = (DensityUtils.getScreenSize(this).y - height - DensityUtils.dpToPx(CameraActivity.this, 80)) / 2;
        int r = l + width;
        int b = t + height;
        return new Rect(l, t, r, b);
    }

    // maps an on-screen size to the picture's pixel size (the picture is rotated against the screen)
    private Point toPictureSize(int wPx, int hPx) {
        int screenW = DensityUtils.getScreenSize(this).x;
        int screenH = DensityUtils.getScreenSize(this).y - DensityUtils.dpToPx(CameraActivity.this, 80);
        int pictureW = camera.getParameters().getPictureSize().width;
        int pictureH = camera.getParameters().getPictureSize().height;
        // Picture width scales with the on-screen height and picture height with the on-screen
        // width. Example: a 1600x1200 picture, screenW 1080, screenH 1680 and a 756x1200 mask give
        // captureW 1142 and captureH 840. Needs an open camera.
        int captureW = (int) (pictureW * (hPx * 1.0 / screenH));
        int captureH = (int) (pictureH * (wPx * 1.0 / screenW));
        return new Point(captureW, captureH);
    }

    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {

        @Override
        public void onShutter() {
        }
    };

    Camera.PictureCallback rawCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    };

    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Log.i(TAG, "myJpegCallback:onPictureTaken...");
            Bitmap bm = null;
            if (null != data) {
                // Preview stops as soon as JPEG data arrives, and previewing stays false, because
                // the activity finishes below.
                bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                CameraActivity.this.camera.stopPreview();
                previewing = false;
            }
            if (bm != null) {
                if (fullScreen) {
                    BitmapUtil.saveBitmapAsJpeg(bm, ImageUtil.getDefaultStoragePath(), "temp_image.jpg");
                    if (!bm.isRecycled()) {
                        bm.recycle();
                        bm = null;
                    }
                } else {
                    // crop the part of the picture that lies inside the mask
                    Point captureSize = toPictureSize(DensityUtils.dpToPx(CameraActivity.this, maskWidthDp * density), DensityUtils.dpToPx(CameraActivity.this, maskHeightDp * density));
                    int captureW = captureSize.x;
                    int captureH = captureSize.y;
                    int appbarHeight = DensityUtils.dpToPx(CameraActivity.this, 80);
                    // Centers the crop horizontally, shifted by the app bar's share scaled into
                    // picture pixels. Example: width 1600, captureW 1142, bar 240 and screen
                    // height 1920 give 240*1142/1920=142, so x=(1600-1142-142)/2=158; a height of
                    // 1200 gives y=180.
                    int x = (int) (((bm.getWidth() - captureW - appbarHeight * captureW / DensityUtils.getScreenSize(CameraActivity.this).y)) / 2);
                    int y = (int) ((bm.getHeight() - captureH) / 2);
                    // Clamping keeps the origin non-negative. Bitmap.createBitmap still requires
                    // x+captureW and y+captureH to fit inside bm.
                    if (x < 0) x = 0;
                    if (y < 0) y = 0;
                    Bitmap b = Bitmap.createBitmap(bm, x, y, captureW, captureH);
                    BitmapUtil.saveBitmapAsJpeg(b, ImageUtil.getDefaultStoragePath(), "temp_image.jpg");
                    if (!b.isRecycled()) {
                        b.recycle();
                    }
                }
            }
            // createBitmap can return the source bitmap itself, in which case b.recycle has
            // already recycled bm. The fullScreen branch sets bm to null.
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
            // Runs whether or not a bitmap was decoded and saved.
            setResult(RESULT_OK);
            CameraActivity.this.finish();
        }
    };

    private void initViews() {
        previewView = (SurfaceView) findViewById(R.id.camera_surfaceview);
        maskView = (CameraMaskView) findViewById(R.id.camera_mask);
        shutterButton = (ImageButton) findViewById(R.id.camera_btn_shutter);

        ViewGroup.LayoutParams params = previewView.getLayoutParams();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;
        previewView.setLayoutParams(params);

        // Must run before centerRect below, because the mask size uses density.
        if (metrics.density < 2) {
            density = 0.9f;
        }

        if (!fullScreen) {
            if (maskView != null) {
                Rect rect = centerRect(DensityUtils.dpToPx(CameraActivity.this, maskWidthDp * density),
                        DensityUtils.dpToPx(CameraActivity.this, maskHeightDp * density));
                maskView.setCenterRect(rect);
            }
        }

        ViewGroup.LayoutParams param = shutterButton.getLayoutParams();
        param.width = DensityUtils.dpToPx(this, 64);
        param.height = DensityUtils.dpToPx(this, 64);
        shutterButton.setLayoutParams(param);
        shutterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (previewing) {
                    if (camera != null) {
                        // Cleared before takePicture, so a second tap before jpegCallback arrives
                        // is ignored.
                        previewing = false;
                        camera.takePicture(shutterCallback, null,
                                jpegCallback);
                    }
                }
            }
        });

        surfaceHolder = previewView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
    }

    /**
     * Runs on every surfaceChanged. The preview is stopped before preview size is set, since the
     * Camera API changes it only while stopped. setDisplayOrientation(90) turns the sensor image
     * upright in portrait. Continuous-picture focus is applied only when the device lists it.
     */
    private void configureCamera() {
        if (previewing) {
            camera.stopPreview();
        }
        if (camera != null) {
            cameraParams = camera.getParameters();
            cameraParams.setPictureFormat(PixelFormat.JPEG);
            Camera.Size pictureSize = CameraSizeUtil.getInstance().chooseCappedSize(cameraParams.getSupportedPictureSizes(), screenDensity, 800);
            cameraParams.setPictureSize(pictureSize.width, pictureSize.height);
            Camera.Size previewSize = CameraSizeUtil.getInstance().chooseOptimalSize(cameraParams.getSupportedPreviewSizes(), screenDensity, 800);
            cameraParams.setPreviewSize(previewSize.width, previewSize.height);
            camera.setDisplayOrientation(90);
            if (cameraParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            camera.setParameters(cameraParams);

            camera.startPreview();
            previewing = true;
            cameraParams = camera.getParameters();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // EventBus 2 rejects a subscriber that has no onEvent methods, which is why the empty
        // onEventMainThread below is declared.
        EventBus.getDefault().register(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        screenDensity = DensityUtils.getScreenDensity(this);
        Intent intent = getIntent();
        fullScreen = intent.getBooleanExtra("fullScreen", false);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(MsgEventBus messageEvent) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera == null) {
                // Camera.open() returns null when there is no back-facing camera. The following
                // call then throws, and the catch finishes the activity.
                camera = Camera.open();
            }
            camera.setPreviewDisplay(surfaceHolder);
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
            finish();
            // Posted after finish so another subscriber can react to the failed open.
            EventBus.getDefault().post(new MsgEventBus("CAMERA_OPEN_FAIL"));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        configureCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the callback, stops the preview and releases the camera. Nulling the field lets
        // surfaceCreated open a fresh one when the surface comes back.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
            camera.release();
            camera = null;
        }
    }
}
