/*
 * Opens the back camera once camera permission is granted, shows its preview on the layout's
 * surface, and decodes preview frames one at a time until a code is read. onResume opens the
 * camera and asks for permission at most once per activity instance. The camera and the surface
 * can become ready in either order, so openCamera and surfaceCreated each start the preview only
 * when the other is already there. Each frame comes through a one-shot callback that is re-armed
 * only after a failed decode, so frames never queue behind a decode. onPause stops focusing, stops
 * the preview and releases the camera, so the next onResume can open it again.
 */
package com.veldanix.nbjzl.zxing.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.framework.ui.base.BasicActivity;

import java.io.IOException;
import java.util.List;

/**
 * Scans a barcode or QR code from the camera preview and returns its text as extra "result"
 * (RESULT_OK). Back or the title button returns RESULT_CANCELED without data.
 */
public class CaptureActivity extends BasicActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Request code checked in onRequestPermissionsResult, so results for other requests are
	 * ignored.
	 */
	private static final int REQUEST_CAMERA = 1;

	private SurfaceHolder surfaceHolder;
	/**
	 * True between surfaceCreated and surfaceDestroyed; openCamera reads it to decide whether the
	 * preview can start yet.
	 */
	private boolean hasSurface;
	/**
	 * onResume runs again when the permission dialog closes; this flag keeps it from asking a
	 * second time.
	 */
	private boolean permissionAsked;
	private Camera camera;
	/**
	 * Preview size read in openCamera; onPreviewFrame passes it to decode as the dimensions of the
	 * frame's luminance plane.
	 */
	private int previewWidth, previewHeight;
	/**
	 * Restarts autoFocus after each focus cycle; the null check skips the call once the camera has
	 * been released.
	 */
	private final Runnable focusRunnable = new Runnable() {
		@Override
		public void run() {
			if (camera != null) {
				autoFocus();
			}
		}
	};

	@Override
	protected void initLogics() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing_camera);
		setTitleBar(true, "扫一扫", false);
		surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else if (!permissionAsked) {
			permissionAsked = true;
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_CAMERA) {
			return;
		}
		// An empty result array means the request was interrupted, and it is treated as a denial
		// that closes the scanner.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			showToast("没有相机权限，无法扫描");
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops any pending focus retry before the camera goes away.
		getHandler().removeCallbacks(focusRunnable);
		if (camera != null) {
			// Clearing the frame callback first keeps a frame from reaching onPreviewFrame during
			// release.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void openCamera() {
		// onResume and the permission result can both call this, so a camera that is already open
		// is kept.
		if (camera != null) {
			return;
		}
		// Camera.open() returns null when there is no back camera and throws when the camera is
		// busy; both cases end in the toast below.
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			showToast("无法打开相机");
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<String> focusModes = parameters.getSupportedFocusModes();
		// Continuous focus is set only where it is supported; otherwise startPreview drives focus
		// itself when the mode is FOCUS_MODE_AUTO.
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		// The size is read after setParameters, so it is the size the frames will actually have.
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		// Back cameras are mounted landscape; turn the preview upright in portrait.
		camera.setDisplayOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 90 : 0);
		// Arms the first frame before the preview starts.
		camera.setOneShotPreviewCallback(this);
		// Without a surface yet, surfaceCreated starts the preview later.
		if (hasSurface) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			showToast("无法打开相机");
			return;
		}
		camera.startPreview();
		// Continuous mode focuses by itself; only plain auto mode needs repeated autoFocus calls.
		if (Camera.Parameters.FOCUS_MODE_AUTO.equals(camera.getParameters().getFocusMode())) {
			autoFocus();
		}
	}

	private void autoFocus() {
		try {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera cam) {
					// Refocuses 1.5 s after every cycle, whether it succeeded or not, for as long
					// as the camera stays open.
					getHandler().postDelayed(focusRunnable, 1500);
				}
			});
		} catch (RuntimeException e) {
			// focusing is best effort
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		String text = data == null ? null : decode(data, previewWidth, previewHeight);
		if (text != null) {
			// The first text read ends the scan, and the callback is not re-armed.
			setResult(RESULT_OK, new Intent().putExtra("result", text));
			finish();
		} else if (camera != null) {
			// A miss re-arms for the next frame, unless onPause has already released the camera.
			camera.setOneShotPreviewCallback(this);
		}
	}

	/**
	 * Decodes a preview frame (NV21/YUV: its first width*height bytes are the luminance plane),
	 * as it is and turned a quarter, so a barcode held across a portrait screen reads too.
	 * Returns the text, or null when no code is found.
	 */
	public static String decode(byte[] data, int width, int height) {
		MultiFormatReader reader = new MultiFormatReader();
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)))).getText();
		} catch (ReaderException e) {
			// try the frame turned a quarter below
		}
		// Turns the luminance plane a quarter clockwise: pixel (x, y) moves to row x, column
		// height-1-y of an image height wide. With width 4 and height 2, (0,0) lands at index
		// 0*2+2-1-0 = 1 and (3,1) at 3*2+2-1-1 = 6.
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotated[x * height + height - 1 - y] = data[y * width + x];
			}
		}
		try {
			// The turned image is height wide and width tall, so the two dimensions swap here.
			return reader.decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false)))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		// The camera opened before the surface existed, so its preview starts now.
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
