/*
 * Scans codes from batch 1's children list and checks both outcomes. A code with one match opens
 * that child's detail, marked as already in the batch. A code nobody has shows a not-found dialog,
 * whose button opens manual entry for the same batch. scan() opens the scan screen from the list's
 * menu and feeds its camera a single preview frame drawn with the code. It then passes the
 * screen's result back to the list, which starts the search.
 */
package com.veldanix.nbjzl.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veldanix.nbjzl.AppTestCase;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.ui.children.ChildDetailActivity;
import com.veldanix.nbjzl.ui.children.ChildrenListActivity;
import com.veldanix.nbjzl.ui.children.ManualnputInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class CaptureActivityTest extends AppTestCase {

	@Test
	public void scannedCodeIsSearchedFromTheChildrenList() throws Exception {
		// Camera permission is granted first so that the scan screen can open its camera.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		loginAdmin();
		ChildrenListActivity list = start(ChildrenListActivity.class, new Intent().putExtra("batch_id", "1"));
		scan(list, "100001"); // one match, already in this batch
		// The search after a scan is asynchronous; waiting for a started activity keeps next()
		// from running too early.
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		ChildDetailActivity detail = next(list, ChildDetailActivity.class);
		assertEquals("3302030119031200001", detail.child_code);
		assertTrue(detail.hasInBatch);

		scan(list, "999999"); // nobody
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_error_title) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("查无此人", ((TextView) dialog.findViewById(R.id.tv_error_title)).getText().toString());
		dialog.findViewById(R.id.tv_relogin).performClick();
		ManualnputInfoActivity manual = next(list, ManualnputInfoActivity.class);
		// Manual entry is opened with type "0" and the batch the list was opened for.
		assertEquals("0", manual.getIntent().getStringExtra("type"));
		assertEquals("1", manual.getIntent().getStringExtra("batch_id"));
	}

	/** Opens the scan screen from the list's menu, shows it a QR code and hands its result back. */
	private static void scan(ChildrenListActivity list, String code) throws Exception {
		list.findViewById(R.id.title_right_btn).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_sm).performClick();
		// The started intent is taken off the queue together with its request, so the result can
		// later be matched to it.
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		shadowOf(list).getNextStartedActivity(); // the same start, so that only later ones remain
		CaptureActivity capture = start(CaptureActivity.class, request.intent);
		// The screen's camera is read from its private field by reflection so that a frame can be
		// pushed through its preview callback.
		java.lang.reflect.Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An NV21 preview frame, the Android default, holds a full-size luminance plane followed
		// by chroma at half that size, so width*height*3/2 bytes; for example, 640x480 gives
		// 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Filling every byte with 255 makes the whole image white, giving the code a light
		// background on every side.
		java.util.Arrays.fill(frame, (byte) 255);
		// The code is drawn as a square with sides equal to the frame's height at its top-left
		// corner, so it fits whatever the width. Each dark module sets the luminance byte at
		// y*width+x to 0.
		BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.height, size.height);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.height; x++) {
				if (qr.get(x, y)) {
					frame[y * size.width + x] = 0;
				}
			}
		}
		// Delivering the frame runs the decode in the preview callback; the assertions that follow
		// expect the screen to have finished by the time the call returns.
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		Intent result = shadowOf(capture).getResultIntent();
		assertEquals(code, result.getStringExtra("result"));
		assertFalse(list.isFinishing());
		// The list receives the scan result the way it would after the scan screen closes.
		shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, result);
	}
}
