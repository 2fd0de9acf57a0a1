package com.dalveren.app.camera;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.logging.AppLogger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The camera screen: a live preview with capture, front/back switch, the recent album and close.
 * A taken photo is shown with retake and use buttons; use returns it to the caller as
 * "add_product_image_uri_list" (ShareResultClickListener). PhotoProxyActivity passes its extras
 * on, so the options come from them: cameraMode (the capture mode), filterCode, photoFrameInfo
 * and hintTextRes.
 */
public class MakePhotoActivity extends AppCompatActivity {

    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA};

    public static final int REQUEST_PERMISSIONS = 1;

    /** The open camera's id; -1 when the device has no such camera. */
    public int cameraId;

    /** 2 or 3; ReplaceClickListener switches between them. */
    public int captureMode = 2;

    /** Set once the user confirmed the replace dialog. */
    public int replaceConfirmed;

    /** The hint's string resource; -1 shows the default hint. */
    public int hintTextRes = -1;

    public String filterCode;

    public String photoFrameInfo;

    public View captureLayout;
    public TextView hintText;
    public View captureButton;
    public ImageView photoPreview;
    public View confirmButton;
    public View replaceButton;
    public View permissionButton;
    public FrameLayout previewContainer;

    public Camera camera;
    public CameraPreview preview;

    /** Set once the permission dialog was shown from onResume. */
    private boolean permissionRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_photo);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            captureMode = extras.getInt("cameraMode", captureMode);
            filterCode = extras.getString("filterCode");
            photoFrameInfo = extras.getString("photoFrameInfo");
            hintTextRes = extras.getInt("hintTextRes", -1);
        }
        previewContainer = findViewById(R.id.camera_preview_container);
        captureLayout = findViewById(R.id.capture_layout);
        hintText = findViewById(R.id.hint_text);
        captureButton = findViewById(R.id.capture_button);
        photoPreview = findViewById(R.id.photo_preview);
        confirmButton = findViewById(R.id.confirm_layout);
        replaceButton = findViewById(R.id.replace_button);
        permissionButton = findViewById(R.id.permission_button);
        hintText.setText(hintTextRes != -1 ? hintTextRes : R.string.sp_photo_default_text);

        findViewById(R.id.close_button).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.switch_camera_button).setOnClickListener(new SwitchCameraClickListener(this));
        findViewById(R.id.album_widget).setOnClickListener(new OpenAlbumClickListener(this));
        findViewById(R.id.retake_button).setOnClickListener(new DefaultTextClickListener(this));
        replaceButton.setOnClickListener(new ReplaceClickListener(this));
        permissionButton.setOnClickListener(new PermissionRequestClickListener(this));
        captureButton.setOnClickListener(v -> takePicture());

        cameraId = getBackCameraId();
        applyCaptureMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            permissionButton.setVisibility(View.GONE);
            // A shown photo keeps the camera closed until retake.
            if (photoPreview.getVisibility() != View.VISIBLE) {
                startCamera();
            }
        } else if (!permissionRequested) {
            permissionRequested = true;
            requestCameraPermissions();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    public void requestCameraPermissions() {
        ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionButton.setVisibility(View.GONE);
            startCamera();
        } else {
            // A refusal leaves the button that asks again.
            permissionButton.setVisibility(View.VISIBLE);
        }
    }

    /** Opens the camera of cameraId and shows its preview; nothing opens for a missing camera. */
    public void startCamera() {
        if (camera != null || cameraId < 0) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            AppLogger.logException(e);
            return;
        }
        preview = new CameraPreview(this, camera);
        previewContainer.removeAllViews();
        previewContainer.addView(preview);
    }

    public void releaseCamera() {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        camera.release();
        camera = null;
        preview = null;
        previewContainer.removeAllViews();
    }

    /** Shows which capture mode is on: the replace button is selected in mode 3. */
    public void applyCaptureMode() {
        replaceButton.setSelected(captureMode == 3);
    }

    /** Takes the picture, saves it in the cache folder and shows it for confirmation. */
    public void takePicture() {
        if (camera == null) {
            return;
        }
        final int orientation = getResources().getConfiguration().orientation;
        camera.takePicture(null, null, (data, takenBy) -> {
            File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (Exception e) {
                AppLogger.logException(e);
                return;
            }
            releaseCamera();
            photoPreview.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
            photoPreview.setVisibility(View.VISIBLE);
            captureLayout.setVisibility(View.GONE);
            captureButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            findViewById(R.id.use_photo_button).setOnClickListener(
                    new ShareResultClickListener(this, Uri.fromFile(file), orientation));
        });
    }

    public static int getFrontCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static int getBackCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /** The first camera facing that way, or -1. */
    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }
}
