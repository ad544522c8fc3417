/*
 * Tests the notice list and how it links to the home badge. Unread rows carry a marker that
 * disappears when a notice is opened, and the server's unread count drops with it. A failed load
 * shows the server message or a failure tip, and tapping the loading view loads again. The logic
 * layer sends only a message id and no text when the request fails, and a disconnected network
 * adds a toast.
 */
package com.veldanix.nbjzl.ui.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.nbjzl.AppDroid;
import com.veldanix.nbjzl.AppTestCase;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.logic.notice.logic.NoticeLogic;
import com.veldanix.nbjzl.ui.main.MainPageUIActivity;
import com.veldanix.nbjzl.ui.main.fragment.HomeFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class NoticeListActivityTest extends AppTestCase {

	/** Each row's title, "*" after it when its unread marker shows. */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh from the adapter, so the result reflects the adapter's
			// current data, not views left on screen.
			View row = adapter.getView(i, null, list);
			sb.append(((TextView) row.findViewById(R.id.title)).getText())
					.append(row.findViewById(R.id.img_red).getVisibility() == View.VISIBLE ? "*" : "").append('\n');
		}
		return sb.toString();
	}

	@Test
	public void listMarksUnreadAndOpeningOneMarksItRead() {
		loginAdmin();
		ActivityController<MainPageUIActivity> controller = Robolectric.buildActivity(MainPageUIActivity.class).setup();
		MainPageUIActivity main = controller.get();
		waitFor(() -> "2".equals(HomeFragmentTest.badge(main)));
		main.findViewById(R.id.notice_btn).performClick();
		NoticeListActivity notices = next(main, NoticeListActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.lv_bone_scan);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// Of the three notices, the first two are unread.
		assertEquals("麻疹疫苗查漏补种工作安排*\n关于开展2024年接种率调查的通知*\n预防接种信息系统升级公告\n", rows(list));

		list.performItemClick(null, 0, 0);
		NoticeDetailActivity detail = next(notices, NoticeDetailActivity.class);
		assertTrue(texts(detail.getWindow().getDecorView()).contains("请各接种单位核对适龄儿童麻疹疫苗接种情况，对漏种儿童及时补种。"));
		// Opening the first notice removes only its marker. The second notice stays unread.
		assertEquals("麻疹疫苗查漏补种工作安排\n关于开展2024年接种率调查的通知*\n预防接种信息系统升级公告\n", rows(list));

		// Back on the home page the server's unread count has dropped.
		waitFor(() -> {
			// The badge is refreshed only on resume, so every poll resumes and idles again until
			// the server's count has dropped to 1.
			controller.pause().resume();
			shadowOf(Looper.getMainLooper()).idle();
			return "1".equals(HomeFragmentTest.badge(main));
		});
	}

	@Test
	public void failedLoadShowsErrorAndTappingLoadsAgain() {
		// Without a login the load fails, and the tip shows the server's not-logged-in message.
		NoticeListActivity notices = start(NoticeListActivity.class, new Intent());
		TextView tip = (TextView) notices.findViewById(R.id.tip_txt);
		waitFor(() -> "用户未登录，请先登录".equals(tip.getText().toString()));

		loginAdmin();
		// Once logged in, tapping the loading view requests again, and the view is hidden when the
		// three rows arrive.
		notices.findViewById(R.id.loading_view).performClick();
		ListView list = (ListView) notices.findViewById(R.id.lv_bone_scan);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(View.GONE, notices.findViewById(R.id.loading_view).getVisibility());
	}

	@Test
	public void failedCallSendsFailureIdWithoutTextAndNetworkDownShowsToast() {
		List<String> sent = new ArrayList<>();
		NoticeLogic logic = new NoticeLogic();
		logic.addHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				sent.add(msg.what + ":" + msg.obj);
			}
		});
		server.stop();
		logic.getNotice();
		waitFor(() -> !sent.isEmpty());
		// With the server stopped, exactly one message is sent: what 2023 with a null obj.
		assertEquals("[2023:null]", sent.toString());

		ConnectivityManager cm = (ConnectivityManager) AppDroid.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is set to a disconnected Wi-Fi, so the load fails with the failure
		// tip and a network toast.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		NoticeListActivity notices = start(NoticeListActivity.class, new Intent());
		TextView tip = (TextView) notices.findViewById(R.id.tip_txt);
		waitFor(() -> "获取数据失败".equals(tip.getText().toString()));
		assertEquals("网络不可用，请检查网络设置", toast());
	}
}
