/*
 * Exercises the hospital guide screens under Robolectric against a reset stub server. Four of the
 * five tests start at the introduction screen reached from the home grid, pick a menu entry with
 * choose(), and follow the activity that choice starts; the picture test opens its screen
 * directly. Assertions read titles, loaded URLs, the web page's JavaScript bridge, list rows by
 * map key and toasts, so no real map or location service is involved.
 */
package cn.bh.test.hospital;

import static cn.bh.test.hospital.Screens.follow;
import static cn.bh.test.hospital.Screens.open;
import static cn.bh.test.hospital.Screens.rows;
import static cn.bh.test.hospital.Screens.started;
import static cn.bh.test.hospital.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.bh.test.activity.hospital.BuildingActivity;
import cn.bh.test.activity.hospital.HospitalActivity;
import cn.bh.test.activity.hospital.HospitalMap;

import com.baidu.location.BDLocation;
import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.SYDEYWiseCloudActivity;
import com.rendatia.pathfinder.utilities.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sydey.server.StubServer;
import sydey.test.TestSupport;

/** Hospital guide: introduction, route, building and floor guide, nearby shops. */
@RunWith(RobolectricTestRunner.class)
public class HospitalGuideJobsTest {

	/**
	 * Each test starts with the app pointed at the stub server and its data reset; no sign-in is
	 * done here.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		StubServer.reset();
	}

	/**
	 * Opens the home screen, taps its introduction tile and opens the screen that tap started,
	 * asserting it is the introduction screen.
	 */
	private static HospitalInfoActivity introduction() {
		SYDEYWiseCloudActivity home = open(SYDEYWiseCloudActivity.class);
		home.findViewById(R.id.home_yyjs_tv).performClick();
		return follow(home, HospitalInfoActivity.class);
	}

	/**
	 * Checking a menu radio button is what starts the chosen screen; the caller then follows it.
	 */
	private static void choose(HospitalInfoActivity info, int id) {
		((RadioButton) info.findViewById(id)).setChecked(true);
	}

	@Test
	public void hospitalIntroductionFromTheHomeGrid() {
		HospitalInfoActivity info = introduction();
		assertEquals("医院介绍", text(info, R.id.prj_top_text));
		WebView page = (WebView) info.findViewById(R.id.hospital_webview);
		// The web view loads the configured introduction URL, and the menu is visible;
		// EditionsJobsTest shows it hidden once the edition's hospital name is stored.
		assertEquals(Config.getIntroUrl(), shadowOf(page).getLastLoadedUrl());
		assertEquals(View.VISIBLE, info.findViewById(R.id.menu).getVisibility());
	}

	@Test
	public void routeChoicesRunWithoutAMapService() {
		HospitalInfoActivity info = introduction();
		choose(info, R.id.mapnav);
		MapNavActivity map = follow(info, MapNavActivity.class);
		assertEquals("地图导航", text(map, R.id.prj_top_text));
		// Each travel mode is checked in turn; the toast is reset first so the wait below can only
		// be met by this mode's own result.
		for (int mode : new int[] {R.id.drive, R.id.bus, R.id.walk}) {
			ShadowToast.reset();
			((RadioButton) map.findViewById(mode)).setChecked(true);
			// a location fix starts the search for the hospital; no map service finds it
			map.myListener.onReceiveLocation(new BDLocation());
			// An empty BDLocation is enough to start the search; the wait ends on the not-found
			// toast, and the next button stays hidden because no route was found.
			TestSupport.waitUntil(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.GONE, map.findViewById(R.id.prj_top_next).getVisibility());
		}
	}

	@Test
	public void buildingAndFloorGuideThroughTheMapPageBridge() throws Exception {
		HospitalInfoActivity info = introduction();
		choose(info, R.id.buildingnav);
		HospitalMap mapPage = follow(info, HospitalMap.class);
		WebView web = (WebView) mapPage.findViewById(R.id.webview);
		// The building guide is a local asset page; its HTML is read to check that it calls the
		// Android bridge with a building name and shows m_residence.
		assertEquals("file:///android_asset/hospitalMapPage.html", shadowOf(web).getLastLoadedUrl());
		try (InputStream in = mapPage.getAssets().open("hospitalMapPage.html")) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html.contains("Android.getBuildingInfo(name)"));
			assertTrue(html.contains("show('m_residence')"));
		}
		// the page's tap on 妇产住院大楼 calls the bridge
		((HospitalMap.WebAppInterface) shadowOf(web).getJavascriptInterface("Android"))
				.getBuildingInfo("m_residence");
		// Calling the registered Android interface directly starts the building screen for
		// m_residence, as a tap in the page would.
		BuildingActivity building = follow(mapPage, BuildingActivity.class);
		assertEquals("妇产住院大楼", text(building, R.id.prj_top_text));
		ListView floors = (ListView) building.findViewById(R.id.hospital_floor_listview);
		// Floors are listed from the top down, 5F to 1F, and the first row's value belongs to the
		// top floor.
		assertEquals(Arrays.asList("5F", "4F", "3F", "2F", "1F"), rows(floors, "name"));
		assertEquals("产科病房", rows(floors, "value").get(0));
	}

	@Test
	public void hospitalPictureOpensTheTouchedBuilding() {
		HospitalActivity hospital = open(HospitalActivity.class);
		ImageView picture = (ImageView) hospital.findViewById(R.id.hospital_map_image);
		assertTrue(picture.getDrawable() != null); // the map shows a picture
		// The picture is given an explicit 540x881 layout so touch coordinates fall on building
		// areas; without layout the view would have zero size.
		picture.layout(0, 0, 540, 881);
		long now = SystemClock.uptimeMillis();
		// inside 科技楼's area (150,691)-(401,752)
		picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 720, 0));
		// The building screen is opened from the intent the touch started; 科技楼 has four floor
		// rows.
		BuildingActivity building = open(BuildingActivity.class, started(hospital, BuildingActivity.class));
		assertEquals("科技楼", text(building, R.id.prj_top_text));
		assertEquals(4, rows((ListView) building.findViewById(R.id.hospital_floor_listview), "name").size());

		// The content and building navigation screens are only opened, checking that they start
		// without error.
		open(HospitalContentActivity.class);
		open(BuildingNavActivity.class);
	}

	@Test
	public void nearbyShopsSearchedByKind() {
		HospitalInfoActivity info = introduction();
		choose(info, R.id.nearbyshop);
		NearByShopActivity shops = follow(info, NearByShopActivity.class);
		assertEquals("周边商店", text(shops, R.id.prj_top_text));
		GridView kinds = (GridView) shops.findViewById(R.id.nearby_shop_grid);
		// The kind grid's titles are exactly NearByShopActivity.KINDS in order, so position 4 is
		// the fifth kind; a grid has no header rows to offset it.
		assertEquals(Arrays.asList(NearByShopActivity.KINDS), rows(kinds, "title"));
		Screens.tap(kinds, 4);
		// 药店 lists the stand-in's pharmacies of the hospital's city
		ListView list = (ListView) shops.findViewById(R.id.nearby_shop_list);
		// Results arrive asynchronously and the list's adapter is set when they do; the empty view
		// stays hidden because rows were found.
		TestSupport.waitUntil(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("同仁大药房", "百姓平价药店"), rows(list, "name"));
		assertEquals("示例市健康路3号", rows(list, "address").get(0));
		assertEquals(View.GONE, shops.findViewById(R.id.nearby_shop_empty).getVisibility());
	}
}
