/*
 * Shows a fixed grid of six shop kinds. A tap clears the previous results, shows progress and
 * starts a city POI search whose answer arrives in ShopSearchListener. onGetPoiResult hides the
 * progress, then either lists the shops found by name and address or shows an empty list with a
 * toast; the other listener callbacks do nothing. The map manager is created lazily on the
 * application object, because MKSearch.init needs it, and it outlives this screen.
 */
package cn.bh.test.hospital;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.bh.sydey.R;
import com.rendatia.pathfinder.MyApplication;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周边商店: the kinds of shops around the hospital; a tapped kind is searched with the map search
 * ("<hospital> 附近 <kind>" in the hospital's city) and the shops found are listed with their
 * addresses.
 */
public class NearByShopActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * The grid position indexes this array directly, both for the labels and for the query.
	 */
	static final String[] KINDS = { "餐饮", "住宿", "超市", "银行", "药店", "停车场" };

	private MKSearch mSearch;
	private ListView shopList;
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication app = (MyApplication) this.getApplication();
		// Creates and initialises the map manager only if none exists yet; it must be ready before
		// mSearch.init below.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(Config.getMapKey(), new MyApplication.MyGeneralListener());
		}
		setContainer(R.layout.nearby_shop);
		TextView titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("周边商店");
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);

		// SimpleAdapter needs a list of maps, so each kind goes under "title", which is bound to
		// the grid item's title view.
		List<Map<String, Object>> kinds = new ArrayList<Map<String, Object>>();
		for (String kind : KINDS) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", kind);
			kinds.add(map);
		}
		GridView grid = (GridView) findViewById(R.id.nearby_shop_grid);
		grid.setAdapter(new SimpleAdapter(this, kinds, R.layout.nearbyshopgrideview_item,
				new String[] { "title" }, new int[] { R.id.gridview_item_title }));
		grid.setOnItemClickListener(this);
		shopList = (ListView) findViewById(R.id.nearby_shop_list);
		emptyView = (TextView) findViewById(R.id.nearby_shop_empty);

		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new ShopSearchListener());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clears the old results and the empty note so the screen waits for the new search's
		// outcome.
		emptyView.setVisibility(View.GONE);
		shopList.setAdapter(null);
		showProgressDialog();
		// Tapping "药店" (position 4) searches "<hospital name> 附近 药店" within the city named by the
		// string resource.
		mSearch.poiSearchInCity(getString(R.string.mapnav_cityname),
				getString(R.string.mapnav_hospital_name) + " 附近 " + KINDS[position]);
	}

	/**
	 * Builds name/address maps for two-line rows; an empty list reveals emptyView instead.
	 */
	private void showShops(List<MKPoiInfo> pois) {
		List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
		for (MKPoiInfo poi : pois) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", poi.name);
			map.put("address", poi.address);
			shops.add(map);
		}
		shopList.setAdapter(new SimpleAdapter(this, shops, android.R.layout.simple_list_item_2,
				new String[] { "name", "address" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		emptyView.setVisibility(shops.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private class ShopSearchListener implements MKSearchListener {
		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			// Progress is hidden first so that it closes on failure too.
			hideProgressDialog();
			// A non-zero error, a missing result or a missing POI list all count as nothing found:
			// a toast, then an empty list that shows the empty note.
			if (error != 0 || res == null || res.getAllPoi() == null) {
				Toast.makeText(NearByShopActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				showShops(new ArrayList<MKPoiInfo>());
				return;
			}
			showShops(res.getAllPoi());
		}

		/**
		 * This screen runs only POI searches, so these callbacks are left empty.
		 */
		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
		}
	}

	@Override
	public String getFeedbackTitle() {
		// Returns the hospital navigation title rather than this screen's own "周边商店".
		return "医院导航";
	}
}
