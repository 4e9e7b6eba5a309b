/*
 * Plans a route from the device's current position to a hospital found by POI search, and can hand
 * that route to Baidu Map navigation. onCreate makes sure the application's shared BMapManager
 * exists, builds the title bar and map, wires the travel-mode radio group and the MKSearch
 * listener, and then starts a LocationClient. Each accepted location fix updates locData and
 * startNode and starts a POI search. The POI result sets endNode and runs a driving, transit or
 * walking search chosen by type. A route result draws its overlay, shows the start-navigation
 * button and sets type to -1, so later fixes are ignored until a mode is picked again.
 */
package cn.bh.test.hospital;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bh.sydey.R;
import com.rendatia.pathfinder.MyApplication;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.Config;

public class MapNavActivity extends BaseActivity{

	private String tag = "MapNavActivity";
	LocationClient mLocClient;
	/**
	 * Created in onCreate before the location client starts. onGetPoiResult and
	 * SearchButtonProcess both read it to build the start point.
	 */
	LocationData locData = null;
	public MyLocationListener myListener = new MyLocationListener();
	private MapController mMapController = null;
	MapView mMapView = null;
	MKSearch mSearch = null;
	private PopupOverlay pop = null;
	int searchType = -1; // 搜索的类型，在显示时区分
	RouteOverlay routeOverlay = null;
	MKRoute route = null;
	int nodeIndex = -2; // 节点索引,供浏览节点时使用
	TransitOverlay transitOverlay = null;
	/**
	 * Route callbacks also set this to -1 after drawing a route. While it is -1, onReceiveLocation
	 * returns early and no search branch runs.
	 */
	int type = 0;	// 0: 驾车 1: 公交 2：步行
	/**
	 * Only the driving callback reads and clears this flag. Transit and walking results always
	 * zoom and recenter.
	 */
	boolean isFirstLocation = true;//第一次定位到当前位置
	private RadioGroup group;
	private TextView titleView;
	private LinearLayout startNav;
	private MKPlanNode endNode = new MKPlanNode();// 终点结点
	private MKPlanNode startNode = new MKPlanNode();// 起点结点，用于导航查询
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 建议使用getApplication()，注意impot包，括号中间没有东西
		MyApplication app = (MyApplication) this.getApplication();
		// The manager lives on the application and is created only when absent, so later screens
		// reuse it. It is initialised before setContainer inflates the map layout and before
		// mSearch.init, which takes it as an argument.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(Config.getMapKey(),
					new MyApplication.MyGeneralListener());
		}

		setContainer(R.layout.map);
		
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		titleView.setText("地图导航");
		startNav = (LinearLayout) findViewById(R.id.prj_top_next);
		TextView text = (TextView) startNav.findViewById(
				R.id.tv_prj_top_next);
		text.setText("开始导航 ");
		startNav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startNav();
			}
		});
		// Stays hidden until one of the route callbacks has drawn a route.
		startNav.setVisibility(View.GONE);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setBuiltInZoomControls(false);
		mMapView.getController().setZoom(12.0F);
		mMapView.getController().enableClick(true);
		
		// 点击地图时关闭pop
		mMapView.regMapTouchListner(new MKMapTouchListener() {
			@Override
			public void onMapClick(GeoPoint geoPt) {

				if (pop != null) {
					pop.hidePop();
				}
			}

			@Override
			public void onMapDoubleClick(GeoPoint geoPt) {

			}

			@Override
			public void onMapLongClick(GeoPoint geoPt) {

			}
		});
		group = (RadioGroup) findViewById(R.id.menu);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Picking a mode only stores it. The next accepted location fix then starts the
				// POI search and route search for that mode.
				if(checkedId == R.id.drive)
						type = 0;
				else if(checkedId==R.id.bus)
					type = 1;
				else if(checkedId==R.id.walk)
					type = 2;
			}
		});

		View.OnClickListener listener1 = new View.OnClickListener() {
			public void onClick(View v) {
				SearchButtonProcess(v);
			}
		};
		View.OnClickListener listener2 = new View.OnClickListener() {
			public void onClick(View v) {
			}
		};

		// 初始化搜索模块，注册事件监听
		mSearch = new MKSearch();
		
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
				// Error code 4 returns silently, while every other non-zero code, or a null
				// result, shows a toast.
				if (error == 4) {
					return;
				}
				if (error != 0 || res == null) {
					Toast.makeText(MapNavActivity.this, "抱歉，未找到结果",
							Toast.LENGTH_SHORT).show();
					return;
				}
				searchType = 0;
				routeOverlay = new RouteOverlay(MapNavActivity.this, mMapView);
				
				// Only the first route of the first plan is drawn. The existing overlays are
				// cleared first, so only one route shows at a time.
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(routeOverlay);
				mMapView.refresh();
				// Only the first driving result zooms to the route and centers on its start. Later
				// driving results keep the user's current view.
				if(isFirstLocation){
					mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
					mMapView.getController().animateTo(res.getStart().pt);
					isFirstLocation = false;
				}
				route = res.getPlan(0).getRoute(0);
				nodeIndex = -1;
				startNav.setVisibility(View.VISIBLE);
				// Setting -1 stops onReceiveLocation from starting a new search every second.
				// startNode then keeps the point this route was planned from, which startNav uses.
				type = -1;
				
			}

			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
				if (error == 4) {
					return;
				}
				if (error != 0 || res == null) {
					Toast.makeText(MapNavActivity.this,
							"距离可以步行或距离过远，无法使用公交", Toast.LENGTH_SHORT).show();
					return;
				}
				searchType = 1;
				transitOverlay = new TransitOverlay(MapNavActivity.this,
						mMapView);
				transitOverlay.setData(res.getPlan(0));
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(transitOverlay);
				mMapView.refresh();
				mMapView.getController().zoomToSpan(
						transitOverlay.getLatSpanE6(),
						transitOverlay.getLonSpanE6());
				mMapView.getController().animateTo(res.getStart().pt);
				nodeIndex = 0;
				startNav.setVisibility(View.VISIBLE);
				type = -1;
				
			}

			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {
				if (error == 4) {
					return;
				}
				if (error != 0 || res == null) {
					Toast.makeText(MapNavActivity.this, "抱歉，未找到结果",
							Toast.LENGTH_SHORT).show();
					return;
				}
				searchType = 2;
				routeOverlay = new RouteOverlay(MapNavActivity.this, mMapView);
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(routeOverlay);
				mMapView.refresh();
				mMapView.getController()
						.zoomToSpan(routeOverlay.getLatSpanE6(),
								routeOverlay.getLonSpanE6());
				mMapView.getController().animateTo(res.getStart().pt);
				route = res.getPlan(0).getRoute(0);
				nodeIndex = -1;
				startNav.setVisibility(View.VISIBLE);
				type = -1;
				
			}

			public void onGetAddrResult(MKAddrInfo res, int error) {
			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				// 错误号可参考MKEvent中的定义
				if (error != 0 || res == null) {
					Toast.makeText(MapNavActivity.this, "抱歉，未找到结果", Toast.LENGTH_LONG)
							.show();
					return;
				}
				// Takes the POI at index 1, which is the second entry of the result list, not the
				// first.
				endNode.pt = res.getPoi(1).pt;
				// Degrees become integer microdegrees, and the cast truncates. For example,
				// latitude 37.8706 becomes 37870600.
				startNode.pt = new GeoPoint(
						(int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6));
				// Dispatches on the outer activity's type field, not on this callback's type
				// parameter.
				if(MapNavActivity.this.type==0)
					mSearch.drivingSearch(null, startNode, null, endNode);
				else if(MapNavActivity.this.type==1)
					mSearch.transitSearch("太原",startNode, endNode);
				else if(MapNavActivity.this.type==2)
					mSearch.walkingSearch(null, startNode, null, endNode);
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {

			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
				
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int error) {
				
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
				
				
			}
		});

		
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A scan span of 1000 ms asks for a fix about once a second. While a mode is selected,
		// each accepted fix repeats the POI search and route search.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the periodic fixes. onRestart starts the client again.
		mLocClient.stop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		// The client is stopped and the listener unregistered before the search and map are
		// destroyed. This way a late fix cannot start a search on a destroyed MKSearch.
		mLocClient.stop();
		mLocClient.unRegisterLocationListener(myListener);
		mSearch.destory();
		mMapView.destroy();
		super.onDestroy();
	}

	
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null||type==-1)
				return;
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			// 如果不显示定位精度圈，将accuracy赋值为0即可
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			// Drops the previous route state before a new search. The overlays already on the map
			// stay until a route callback clears them.
			route = null;
			routeOverlay = null;
			transitOverlay = null;
			startNode.pt = new GeoPoint(
					(int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6));
			// Uses the city and hospital names from string resources. The result arrives in
			// onGetPoiResult, which sets endNode.
			mSearch.poiSearchInCity(MapNavActivity.this.getResources().getString(R.string.mapnav_cityname),
					MapNavActivity.this.getResources().getString(R.string.mapnav_hospital_name)
					);
			mMapView.getController().animateTo(startNode.pt);
			
		}

		/**
		 * Sets endNode from the reported POI location and searches by the current mode. Unlike the
		 * listener path, it passes the mapnav_cityname city and a start label.
		 */
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation == null) {
				return;
			}
			String city = MapNavActivity.this.getResources().getString(R.string.mapnav_cityname);
			endNode.pt = new GeoPoint(
					(int) (poiLocation.getLatitude() * 1e6),
					(int) (poiLocation.getLongitude() * 1e6));
			if(MapNavActivity.this.type==0)
				mSearch.drivingSearch("开始点", startNode, city, endNode);
			else if(MapNavActivity.this.type==1)
				mSearch.transitSearch(city,startNode, endNode);
			else if(MapNavActivity.this.type==2)
				mSearch.walkingSearch("开始点", startNode,city, endNode);
		
		}
	}

	
	private NaviPara para;
	private E_BUTTON_TYPE mCurBtnType;
	 private enum  E_BUTTON_TYPE {
	        LOC, COMPASS, FOLLOW
	     };
	private void startNav() {
		// One NaviPara is created and then reused. Its fields are overwritten on each call, and
		// the web-navigation button below reads the same object when clicked.
		if(para==null)
			para = new NaviPara();
		para.startPoint = startNode.pt;
		para.startName = "从这里开始";
		para.endPoint = endNode.pt;
		para.endName =  "到这里结束";

		try {
			// Opens navigation in the installed Baidu Map app. If that throws
			// BaiduMapAppNotSupportNaviException, a dialog offers three choices: get the latest
			// app, use web navigation, or cancel.
			BaiduMapNavigation.openBaiduMapNavi(para, MapNavActivity.this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MapNavActivity.this);
			builder.setMessage("您尚未安装百度地图app或app版本过低，确认安装或使用百度WEB页面导航系统。");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							dialog.dismiss();
							// The positive button dismisses the dialog, then calls
							// GetLatestBaiduMapApp.
							BaiduMapNavigation
									.GetLatestBaiduMapApp(MapNavActivity.this);
						}
					});
			builder.setNeutralButton("WEB导航",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							// Opens web navigation with the same start and end points. This button
							// does not dismiss the dialog itself.
							BaiduMapNavigation
									.openWebBaiduMapNavi(para,
											MapNavActivity.this);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	
	/**
	 * 发起路线规划搜索示例
	 * 
	 * @param v
	 */
	void SearchButtonProcess(View v) {
		// Clears the route state and searches from a fresh start node built from locData to the
		// current endNode. No search runs while type is -1. This path leaves startNode itself
		// unchanged.
		route = null;
		routeOverlay = null;
		transitOverlay = null;
		MKPlanNode start = new MKPlanNode();
		start.pt = new GeoPoint(
				(int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6));
		if(MapNavActivity.this.type==0)
			mSearch.drivingSearch(null, start, null, endNode);
		else if(MapNavActivity.this.type==1)
			mSearch.transitSearch("太原",start, endNode);
		else if(MapNavActivity.this.type==2)
			mSearch.walkingSearch(null, start, null, endNode);
	}

	@Override
	public String getFeedbackTitle() {
		// Feedback title for this screen, a fixed Chinese label ("map navigation").
		return "地图导航";
	}

	
	
}
