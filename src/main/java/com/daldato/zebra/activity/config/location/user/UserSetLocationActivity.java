/*
 * Lets the user pick a location on a Baidu map and returns it to the caller as activity result
 * extras. The screen may start from a location passed in the intent. A single device fix from
 * LocationClient fills in a default when no location was passed. Dragging the map reverse-geocodes
 * the new center, and the search screen, the history screen and a typed-in coordinate popup each
 * replace the selection directly. Every path writes selectedLocation and shows it through
 * updateLocationView. The ignoreStatusChange flag stops the map move that follows a direct pick
 * from being reverse-geocoded over that pick. The apply button returns selectedLocation, and the
 * recover button returns only a revert flag.
 */
package com.daldato.zebra.activity.config.location.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welrovex.dkplat.entity.LocationEntity;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.entity.LocationCustom;
import com.daldato.zebra.entity.LocationHistory;
import com.daldato.zebra.sqlite.dao.LocationHistoryManager;
import com.daldato.zebra.utils.DensityUtils;
import com.daldato.zebra.utils.LogUtils;
import com.welrovex.chaos.helper.utils.StringUtils;
import com.daldato.zebra.utils.ToastUtils;

import java.util.List;

/**
 * Map screen for choosing a custom GPS location
 */
public class UserSetLocationActivity extends BaseActivity implements View.OnClickListener, BDLocationListener, OnGetGeoCoderResultListener {

    private static final int accuracyFillColor = Color.argb(180, 3, 145, 255);
    private static final int accuracyStrokeColor = Color.argb(10, 0, 0, 180);
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.tv_search)
    TextView tv_search;
    @Bind(R.id.iv_flag)
    ImageView iv_flag;
    MapView mapView = null;
    public LocationClient locationClient = null;
    GeoCoder geoCoder;

    /**
     * Obtained from mapView in initMap. All camera moves, zoom changes and the my-location layer
     * go through it.
     */
    private BaiduMap baiduMap;
    LocationHistoryManager historyDao;
    /**
     * One-shot flag. It is set just before a programmatic move so that the next
     * onMapStatusChangeFinish clears it and skips reverse geocoding, which keeps a picked place
     * from being replaced by whatever the geocoder finds at the new center.
     */
    private boolean ignoreStatusChange = false;
    /**
     * Keeps the map center from the start of a gesture or animation and compares it with the
     * center at the end. Only a real move of the center starts a reverse geocode, whose answer
     * arrives later in onGetReverseGeoCodeResult.
     */
    BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        LatLng startTarget;
        LatLng finishTarget;

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            startTarget = mapStatus.target;
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            startTarget = mapStatus.target;
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            try {
                finishTarget = mapStatus.target;
                // The flag is consumed even when the center did not move, so it covers exactly one
                // finished status change.
                if (ignoreStatusChange) {
                    ignoreStatusChange = false;
                } else {
                    if (finishTarget == null) return;
                    // A pure zoom keeps the same target. For example, start 39.9,116.4 and finish
                    // 39.9,116.4 request nothing, while a drag that ends at 39.91,116.4 requests
                    // the address for the new point. If no start was recorded, startTarget is null
                    // and the catch below absorbs the failure.
                    if (startTarget.latitude != finishTarget.latitude || startTarget.longitude != finishTarget.longitude) {
                        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(finishTarget));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Request codes for the search and history screens. onActivityResult uses them to tell the two
     * results apart.
     */
    final int requestSearchCode = 888;
    final int requestHistoryCode = 889;
    /**
     * Created with the activity on the main thread. Posting to it moves UI updates from map and
     * location callbacks onto that thread.
     */
    Handler handler = new Handler();
    private Marker marker = null;
    /**
     * The location the apply button returns. It is null until a fix, search, history entry, custom
     * coordinate or reverse geocode fills it.
     */
    private LocationEntity selectedLocation;
    /**
     * Built from the intent extra. It centers the map at start, and confirmLocation uses it to
     * decide whether anything changed.
     */
    private LocationEntity initialLocation;
    /**
     * The last device fix. It becomes the selection only when nothing else was passed in or
     * picked.
     */
    private LocationEntity deviceLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the views by id
        // and fails on any that are missing.
        setContentView(R.layout.activity_set_location);
        ButterKnife.bind(this);
        afterSetContentView();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The caller's LocationCustom is copied field by field into a LocationEntity, so the
            // rest of the screen only works with LocationEntity.
            LocationCustom locationCustom = (LocationCustom) extras.getSerializable("location");
            if (locationCustom != null) {
                initialLocation = new LocationEntity();
                initialLocation.setCity(locationCustom.getCity());
                initialLocation.setAddress(locationCustom.getAddress());
                initialLocation.setCell(locationCustom.getCell());
                initialLocation.setLatitude(locationCustom.getLat());
                initialLocation.setLongitude(locationCustom.getLon());
                initialLocation.setPoiName(locationCustom.getPoi());
                initialLocation.setWifi(locationCustom.getWifi());
            }
        }

        Drawable searchDrawable = getResources().getDrawable(R.drawable.location_search_icon);
        // setCompoundDrawables draws using the drawable's own bounds, so the search icon is sized
        // to a 20dp square first. Without bounds it would not appear.
        if (searchDrawable != null)
            searchDrawable.setBounds(0, 0, DensityUtils.dpToPx(getApplicationContext(), 20), DensityUtils.dpToPx(getApplicationContext(), 20));
        tv_search.setCompoundDrawables(searchDrawable, null, null, null);

        mapView = (MapView) findViewById(R.id.bmapView);
        initMap();
        // Centers on the passed location right after the map is set up. Otherwise the map waits
        // for the first device fix in onReceiveLocation.
        if (initialLocation != null) {
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(new LatLng(initialLocation.getLatitude(), initialLocation.getLongitude()));
            baiduMap.animateMapStatus(status);
            baiduMap.setMapStatus(status);
        }
        historyDao = new LocationHistoryManager(this);
        LogUtils.logDebug("map", "开始定位-->");
    }

    /**
     * Sets up the map at zoom 17 with the my-location layer, starts location updates and the
     * geocoder, and hooks up the render and status listeners. If a selection already exists, it is
     * made the initial location first so that the map centers on it.
     */
    private void initMap() {
        // Makes the map SDK take GCJ02 coordinates, the same system requested from the location
        // client below, so fixes and map positions line up without conversion.
        SDKInitializer.setCoordType(CoordType.GCJ02);
        if (selectedLocation != null) {
            initialLocation = selectedLocation;
        }
        mapView.setVisibility(View.VISIBLE);
        baiduMap = mapView.getMap();
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17.0f));
        mapView.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        // Registers this activity as the listener, so fixes arrive in onReceiveLocation. That
        // method stops the client after the first fix, so the one-second scan span produces only
        // one result.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");//设置返回的定位结果坐标系
        option.setScanSpan(1000);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(true);//设置是否当gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        // Only prompts the user and does not block, so location updates start whether or not GPS
        // is on.
        checkGpsEnabled();
        locationClient.setLocOption(option);
        locationClient.start();
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // The search box and the center flag stay hidden until the map has drawn. The callback is
        // posted to the handler so the views are changed on the main thread.
        baiduMap.setOnMapRenderCallbadk(new BaiduMap.OnMapRenderCallback() {
            @Override
            public void onMapRenderFinished() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tv_search.setVisibility(View.VISIBLE);
                        iv_flag.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
        if (initialLocation != null) {
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(new LatLng(initialLocation.getLatitude(), initialLocation.getLongitude()));
            baiduMap.animateMapStatus(status);
            baiduMap.setMapStatus(status);
        }
    }

    /**
     * Checks only the GPS provider. When it is off, the user sees a toast and a dialog that can
     * open the system location settings.
     */
    private void checkGpsEnabled() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps) {
            Toast.makeText(this, "请打开GPS", Toast.LENGTH_SHORT).show();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("请打开GPS");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The settings screen is started with request code 0, which matches neither
                    // request code, so onActivityResult ignores its result.
                    startActivityForResult(settingsIntent, 0);
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    @Override
    protected void onDestroy() {
        // The location client, geocoder and map view are released before the base class finishes
        // destroying the activity.
        releaseMap();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume and pause calls forwarded to it. The null check
        // covers calls before onCreate has assigned it.
        if (mapView != null) mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    @Override
    public void onBackPressed() {
        // The result must already be set before this is called, because finish sends it back. The
        // slide animation mirrors the one used when opening the child screens.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    @OnClick({R.id.iv_back, R.id.iv_recover, R.id.iv_gps_input, R.id.tv_apply, R.id.tv_location_history, R.id.tv_add_history, R.id.tv_search, R.id.ll_map_jia, R.id.ll_map_jian})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_map_jian:
                zoomOut();
                break;
            case R.id.ll_map_jia:
                zoomIn();
                break;
            case R.id.iv_recover:
                revertLocation();

                break;
            case R.id.iv_gps_input:
                showGpsInputDialog();
                break;
            case R.id.tv_apply:
                confirmLocation();

                break;
            case R.id.tv_location_history:
                openHistory();
                break;
            case R.id.tv_add_history:
                saveToHistory();
                break;
            case R.id.tv_search:
                openSearch();
                break;
        }
    }

    /**
     * Stops location updates and frees the geocoder and the map view. Any exception, such as a
     * null field, is printed, and the remaining steps are skipped.
     */
    private void releaseMap() {
        try {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
            geoCoder.destroy();
            mapView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds at most one coordinate popup. Opening a new one dismisses the previous one, and a
     * valid entry dismisses it too.
     */
    PopupWindow popupWindow;

    /**
     * 自定义gps
     */
    private void showGpsInputDialog() {
        try {
            if (popupWindow != null) popupWindow.dismiss();
            View view = LayoutInflater.from(this).inflate(R.layout.pop_custom_gps, null, false);
            final EditText longitudeInput = (EditText) view.findViewById(R.id.et_input_jd);
            final EditText latitudeInput = (EditText) view.findViewById(R.id.et_input_wd);
            View btnOk = view.findViewById(R.id.tv_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyCustomCoordinates(longitudeInput, latitudeInput);
                }
            });
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // With a background drawable set, the outside-touchable setting lets a tap outside the
            // popup dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            View root = findViewById(android.R.id.content);
            popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the longitude and then the latitude. Each must be non-empty and parse as a double,
     * and the first failure shows a toast and returns. -1 marks a failed parse, so for example
     * "abc" leaves longitude at -1 and shows the wrong-longitude message.
     */
    private void applyCustomCoordinates(EditText longitudeInput, EditText latitudeInput) {
        String longitudeString = longitudeInput.getText().toString();
        if (longitudeString.isEmpty()) {
            ToastUtils.showToast(UserSetLocationActivity.this, "请输入经度");
            return;
        }
        String latitudeString = latitudeInput.getText().toString();
        if (latitudeString.isEmpty()) {
            ToastUtils.showToast(UserSetLocationActivity.this, "请输入纬度");
            return;
        }
        double longitude = -1;
        try {
            longitude = Double.parseDouble(longitudeString);
        } catch (Exception e) {
        }
        if (longitude == -1) {
            ToastUtils.showToast(UserSetLocationActivity.this, "请输入正确的经度");
            return;
        }
        double latitude = -1;
        try {
            latitude = Double.parseDouble(latitudeString);
        } catch (Exception e) {
        }
        if (latitude == -1) {
            ToastUtils.showToast(UserSetLocationActivity.this, "请输入正确的纬度");
            return;
        }

        PoiInfo selectPoi = new PoiInfo();
        selectPoi.location = new LatLng(latitude, longitude);
        // The address shows the raw coordinates, so 116.4 and 39.9 give "116.4,39.9". City, wifi
        // and cell are left unset for custom points.
        selectPoi.address = longitude + "," + latitude;
        selectPoi.name = "自定义";
        // Set before the map moves, so the status change caused by the move below does not
        // reverse-geocode over the custom point.
        ignoreStatusChange = true;
        selectedLocation = new LocationEntity();
        selectedLocation.setPoiName(selectPoi.name);
        selectedLocation.setAddress(selectPoi.address);
        selectedLocation.setLatitude(selectPoi.location.latitude);
        selectedLocation.setLongitude(selectPoi.location.longitude);
        if (popupWindow != null) popupWindow.dismiss();
        updateLocationView(selectedLocation);
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(selectPoi.location);
        baiduMap.animateMapStatus(status);
        baiduMap.setMapStatus(status);
    }

    /**
     * 缩小
     */
    private void zoomOut() {
        try {
            // Changes the zoom by one level and keeps the center, so the status listener sees no
            // move and requests no geocode.
            MapStatusUpdate status = MapStatusUpdateFactory.zoomOut();
            baiduMap.setMapStatus(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 放大
     */
    private void zoomIn() {
        try {
            MapStatusUpdate status = MapStatusUpdateFactory.zoomIn();
            baiduMap.setMapStatus(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when nothing is selected. Otherwise it copies the selection into a history
     * record, stamped with the current time in milliseconds, and stores it through historyDao.
     */
    private void saveToHistory() {
        if (selectedLocation != null) {
            LocationHistory locationHistory = new LocationHistory();
            locationHistory.setAddress(selectedLocation.getAddress());
            locationHistory.setCell(selectedLocation.getCell());
            locationHistory.setWifi(selectedLocation.getWifi());
            locationHistory.setCity(selectedLocation.getCity());
            locationHistory.setLat(selectedLocation.getLatitude());
            locationHistory.setLon(selectedLocation.getLongitude());
            locationHistory.setPoi(selectedLocation.getPoiName());
            locationHistory.setUpdateTime(System.currentTimeMillis());
            historyDao.add(locationHistory);
            ToastUtils.showToast(UserSetLocationActivity.this, "添加常用地址成功");
        }
    }

    private void openHistory() {
        // The chosen entry comes back in onActivityResult under requestHistoryCode.
        startActivityForResult(new Intent(this, LocationHistoryActivity.class), requestHistoryCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Returns RESULT_OK with only the "revert" flag and no coordinates, then closes the screen.
     */
    private void revertLocation() {
        Intent intent = new Intent();
        intent.putExtra("revert", true);
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }

    /**
     * 更改GPS
     */
    private void confirmLocation() {
        // Does nothing while selectedLocation is null. The full location is returned only when
        // there was no initial location, or when the POI name or address differs from it, with
        // null names or addresses counting as different. For example, an initial "A"/"X" and a
        // selection "A"/"X" just close the screen without setting a result.
        if (selectedLocation != null) {
            if (initialLocation == null || initialLocation.getPoiName() == null || !initialLocation.getPoiName().equals(selectedLocation.getPoiName()) || initialLocation.getAddress() == null || !initialLocation.getAddress().equals(selectedLocation.getAddress())) {
                Intent intent = new Intent();
                intent.putExtra("n", selectedLocation.getPoiName());
                intent.putExtra("lat", selectedLocation.getLatitude());
                intent.putExtra("lon", selectedLocation.getLongitude());
                intent.putExtra("ad", selectedLocation.getAddress());
                intent.putExtra("city", selectedLocation.getCity());
                intent.putExtra("wifi", selectedLocation.getWifi());
                intent.putExtra("cell", selectedLocation.getCell());
                setResult(Activity.RESULT_OK, intent);
                onBackPressed();
            } else {
                onBackPressed();
            }
        }
    }

    private void openSearch() {
        Intent searchIntent = new Intent(this, UserSearchLocationActivity.class);
        startActivityForResult(searchIntent, requestSearchCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. A cancelled search or history screen leaves the
        // current selection as it was.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestSearchCode == requestCode) {
                if (data != null) {
                    // The search screen returns a PoiInfo under "poi". Its location is read
                    // without a null check.
                    PoiInfo selectPoi = data.getParcelableExtra("poi");
                    if (selectPoi != null) {
                        selectedLocation = new LocationEntity();
                        String city = selectPoi.city;
                        // A trailing city character is removed, so "上海市" becomes "上海", the same as
                        // in the other two paths that set a city.
                        if (StringUtils.isNotEmpty(city) && city.endsWith("市")) {
                            city = city.substring(0, city.length() - 1);
                        }
                        com.welrovex.chaos.helper.utils.Logger.error("测试", "REUQEST_CODE_SEARCH " + city + "," + selectPoi.address + "," + selectPoi.location);
                        selectedLocation.setCity(city);
                        selectedLocation.setPoiName(selectPoi.name);
                        selectedLocation.setAddress(selectPoi.address);
                        selectedLocation.setLatitude(selectPoi.location.latitude);
                        selectedLocation.setLongitude(selectPoi.location.longitude);
                        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(selectPoi.location);
                        // Set before moving the map so that the status change from this move keeps
                        // the searched POI instead of reverse-geocoding.
                        ignoreStatusChange = true;
                        baiduMap.animateMapStatus(status);
                        baiduMap.setMapStatus(status);
                        updateLocationView(selectedLocation);
                    }
                }
            } else if (requestHistoryCode == requestCode) {
                if (data != null) {
                    try {
                        // The history screen returns a LocationEntity under "location". The cast
                        // sits inside the try, so an extra of another type is printed and ignored.
                        LocationEntity history = (LocationEntity) data.getSerializableExtra("location");
                        if (history != null) {
                            ignoreStatusChange = true;
                            selectedLocation = history;
                            com.welrovex.chaos.helper.utils.Logger.error("测试", "REUQEST_CODE_HISTORY " + selectedLocation.getCity());
                            updateLocationView(selectedLocation);
                            MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(new LatLng(selectedLocation.getLatitude(), selectedLocation.getLongitude()));
                            baiduMap.animateMapStatus(status);
                            baiduMap.setMapStatus(status);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * 获取定位后调用
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Stopping the client after the first non-null fix makes this run once per start, even
        // though the scan span asks for updates every second.
        if (bdLocation == null) return;
        locationClient.stop();
        List<Poi> list = bdLocation.getPoiList();
        String poiName = "";
        // Picks the POI name from the first POI in the list, then from the building name, and
        // otherwise leaves it empty, which updateLocationView shows as its unknown text.
        if (list != null && list.size() > 0) {
            poiName = list.get(0).getName();
        }
        if (StringUtils.isEmpty(poiName) && bdLocation.getBuildingName() != null) {
            poiName = bdLocation.getBuildingName();
        }
        deviceLocation = new LocationEntity();
        deviceLocation.setPoiName(poiName);
        deviceLocation.setDinstance(0d);
        String address = bdLocation.getAddrStr();
        // Removes the two-character country prefix, so the address starts at the province or city.
        if (address != null && address.startsWith("中国")) {
            address = address.substring(2);
        }
        String city = bdLocation.getCity();
        // 如果City是XXXX市，则去掉市，比如北京市，则变成了北京
        if (StringUtils.isNotEmpty(city) && city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }
        deviceLocation.setAddress(address);
        deviceLocation.setLatitude(bdLocation.getLatitude());
        deviceLocation.setLongitude(bdLocation.getLongitude());
        deviceLocation.setCity(city);
        // The device fix only moves the map and becomes the selection when no initial location was
        // passed in. Otherwise the initial location is shown and selected. A place the user picked
        // before the fix stays selected.
        if (selectedLocation == null && initialLocation == null) {
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            baiduMap.animateMapStatus(status);
            baiduMap.setMapStatus(status);
            updateLocationView(deviceLocation);
            selectedLocation = deviceLocation;
        } else if (selectedLocation == null) {
            selectedLocation = initialLocation;
            updateLocationView(initialLocation);
        }
        // Logs selectedLocation, which is non-null at this point because one of the branches above
        // set it unless a pick had already done so.
        com.welrovex.chaos.helper.utils.Logger.error("测试", "onReceiveLocation " + selectedLocation.getCity());

        //构造定位数据
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                //设置方向信息
                .direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        //设置定位数据
        baiduMap.setMyLocationData(locationData);
    }

    /**
     * Shows a location's POI name and address. A null location is ignored. A missing POI name is
     * shown as the unknown text, and a missing address is replaced by "lat,lon". The update is
     * posted so that callers on any thread reach the views on the main thread.
     */
    private void updateLocationView(final LocationEntity location) {
        LogUtils.logDebug("setLocationUI", location);
        if (location != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    tv_name.setText(StringUtils.isNotEmpty(location.getPoiName()) ? location.getPoiName() : "未知");
                    if (StringUtils.isEmpty(location.getAddress()))
                        tv_address.setText(location.getLatitude() + "," + location.getLongitude());
                    else
                        tv_address.setText(location.getAddress());
                }
            });
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * The answer to a reverse geocode started by a map drag. It replaces selectedLocation with the
     * first POI name, the city without its trailing character, the address and the point. Wifi and
     * cell stay unset.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        try {
            LogUtils.logDebug("onGetReverseGeoCodeResult", reverseGeoCodeResult.getAddress());
            // A result with no location means the lookup found nothing, so the previous selection
            // and labels stay as they were.
            if (reverseGeoCodeResult.getLocation() == null) return;
            List<PoiInfo> list = reverseGeoCodeResult.getPoiList();
            String poiName = "";
            if (list != null && list.size() > 0) {
                poiName = list.get(0).name;
            }
            String city = reverseGeoCodeResult.getAddressDetail().city;
            // 如果City是XXXX市，则去掉市，比如北京市，则变成了北京
            if (StringUtils.isNotEmpty(city) && city.endsWith("市")) {
                city = city.substring(0, city.length() - 1);
            }
            selectedLocation = new LocationEntity();
            selectedLocation.setPoiName(poiName);
            selectedLocation.setCity(city);
            com.welrovex.chaos.helper.utils.Logger.error("测试", "onGetReverseGeoCodeResult " + selectedLocation.getCity());
            selectedLocation.setAddress(reverseGeoCodeResult.getAddress());
            selectedLocation.setLatitude(reverseGeoCodeResult.getLocation().latitude);
            selectedLocation.setLongitude(reverseGeoCodeResult.getLocation().longitude);
            updateLocationView(selectedLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
