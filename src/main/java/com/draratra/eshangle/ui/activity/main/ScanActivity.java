/*
 * Opens the camera, shows its preview on a surface and decodes one preview frame at a time with a
 * ZXing reader on a background thread, asking for the next frame only after the previous one
 * failed. Preview starts only once both the camera is open and the surface exists, whichever comes
 * last. The first successful decode sets a finished flag, releases the camera and returns the text
 * to the caller. The camera is opened on resume after the permission check and released on pause;
 * the decode thread lives from create to destroy.
 */
package com.draratra.eshangle.ui.activity.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.draratra.eshangle.app.Constant;
import com.draratra.eshangle.app.R;
import com.draratra.framework.base.BaseSwipeFragmentActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：相机预览，逐帧用 ZXing 解码条码/二维码。
 * 成功时 RESULT_OK，解码文本放在 "code" 和 "result" 两个 extra 中；返回或无相机时 RESULT_CANCELED。
 * 可选 extra "type"（Constant.SCAN_TYPE_GET_CONTACT 时标题为扫描名片）。
 */
public class ScanActivity extends BaseSwipeFragmentActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	/**
	 * Request code used to match this screen's camera permission result in
	 * onRequestPermissionsResult.
	 */
	private static final int REQUEST_CAMERA_PERMISSION = 0x201;

	private SurfaceView mPreviewView;
	private Camera mCamera;
	/**
	 * Set and cleared by the surface callbacks; startPreview checks it because preview can't start
	 * before the surface exists.
	 */
	private boolean mSurfaceReady = false;
	/**
	 * Once set, openCamera, requestFrame and onScanned all stop, so a late decode result can't
	 * open the camera again or deliver a second result.
	 */
	private boolean mFinished = false;

	/**
	 * Decoding runs on this thread so the UI thread isn't blocked; because it handles one task at
	 * a time and only one frame is requested at a time, decodes never overlap on the shared
	 * reader.
	 */
	private HandlerThread mDecodeThread;
	private Handler mDecodeHandler;
	private final MultiFormatReader mReader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		// A missing "type" extra reads as 0 and gets the plain scan title.
		boolean isContact = getIntent().getIntExtra("type", 0) == Constant.SCAN_TYPE_GET_CONTACT;
		tvTitle.setText(isContact ? R.string.common_text_scan_contact : R.string.scan);
		findViewById(R.id.iv_back).setOnClickListener(this);
		mPreviewView = (SurfaceView) findViewById(R.id.preview_view);
		mPreviewView.getHolder().addCallback(this);

		// TRY_HARDER makes ZXing search each frame more thoroughly at the cost of time, and the
		// character set tells it how to turn decoded bytes into text.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		mReader.setHints(hints);
		mDecodeThread = new HandlerThread("scan-decode");
		mDecodeThread.start();
		mDecodeHandler = new Handler(mDecodeThread.getLooper());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera can only be opened once permission is held; otherwise the system prompt is
		// shown and the answer arrives in onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA },
					REQUEST_CAMERA_PERMISSION);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing on pause lets other apps use the camera; onResume opens it again.
		releaseCamera();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Quitting the looper drops any decode tasks still queued.
		mDecodeThread.quit();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_CAMERA_PERMISSION) {
			return;
		}
		// An empty result array, as when the prompt is interrupted, is treated as a denial, which
		// closes the screen.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			showToast(R.string.common_text_scan_failed);
			super.finishAnimationActivity();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			super.finishAnimationActivity();
		}
	}

	private void openCamera() {
		// Skips when a camera is already open, as when onResume and a permission result both call
		// this, and after a result has been delivered.
		if (mCamera != null || mFinished) {
			return;
		}
		try {
			// Camera.open returns the first back-facing camera or null if there is none, and
			// throws when the camera can't be opened; both cases end up as null below.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			mCamera = null;
		}
		if (mCamera == null) {
			showToast(R.string.common_text_scan_failed);
			return;
		}
		// If the surface isn't ready yet, this returns at once and surfaceCreated starts the
		// preview later.
		startPreview();
	}

	private void startPreview() {
		if (mCamera == null || !mSurfaceReady) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(mPreviewView.getHolder());
			// Turns only the on-screen preview for portrait; the frame bytes handed to
			// onPreviewFrame stay in sensor orientation, which is why decode also tries a rotated
			// copy.
			mCamera.setDisplayOrientation(90);
			mCamera.startPreview();
			requestFrame();
		} catch (Exception e) {
			showToast(R.string.common_text_scan_failed);
		}
	}

	private void requestFrame() {
		if (mCamera != null && !mFinished) {
			// A one-shot callback delivers a single frame, so the next frame is requested only
			// after the current one fails to decode.
			mCamera.setOneShotPreviewCallback(this);
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			// The callback is cleared before the camera is stopped and released, so no frame
			// arrives on a released camera.
			mCamera.setOneShotPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		if (data == null || camera == null) {
			return;
		}
		// The buffer size depends on the preview size, so width and height are read at delivery
		// time and passed along with the data.
		Camera.Size size = camera.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		// Decoding happens on the background thread and the result is handed back to the UI
		// thread, where the camera and the finished flag are touched.
		mDecodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, width, height);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (text != null) {
							onScanned(text);
						} else {
							// A frame with no readable code just asks for the next frame, so
							// scanning continues until a success or until the screen is paused.
							requestFrame();
						}
					}
				});
			}
		});
	}

	/**
	 * 解码一帧（NV21 预览数据的亮度平面）；先按原方向，再按旋转 90 度（竖屏拿横条码）各试一次。
	 */
	private String decode(byte[] data, int width, int height) {
		// The first width*height bytes of an NV21 frame are the luminance plane, which is all this
		// source reads from the full buffer.
		String text = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
		if (text == null) {
			// Builds a copy rotated 90 degrees clockwise: source pixel (x, y) lands in row x,
			// column height-1-y. With width 4 and height 2, pixel (3, 1) goes to index 3*2+2-1-1 =
			// 6, row 3 column 0.
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					rotated[x * height + height - 1 - y] = data[y * width + x];
				}
			}
			// Width and height swap for the rotated copy, so a 4x2 frame is read as 2 wide and 4
			// tall.
			text = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
		}
		return text;
	}

	private String decode(PlanarYUVLuminanceSource source) {
		try {
			// decodeWithState reuses the hints set once in onCreate instead of passing them again
			// on every call; a frame without a code surfaces as ReaderException and becomes null.
			Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// The reader is reset after every attempt, so state from one attempt doesn't carry
			// into the next.
			mReader.reset();
		}
	}

	private void onScanned(String text) {
		// Returns early if a result was already delivered, so a second successful frame can't set
		// the result again or finish twice.
		if (mFinished) {
			return;
		}
		mFinished = true;
		releaseCamera();
		Intent data = new Intent();
		// The same text goes under both keys, so callers reading either key get the scan.
		data.putExtra("code", text);
		data.putExtra("result", text);
		setResult(RESULT_OK, data);
		super.finishAnimationActivity();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceReady = true;
		// Covers the case where the camera opened before the surface existed.
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Later startPreview calls wait until a new surface is created.
		mSurfaceReady = false;
	}
}
