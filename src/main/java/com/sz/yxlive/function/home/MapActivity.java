/*
 * Lets the user pick an address on a Baidu map and hands it back to the calling activity. Once the
 * fine-location permission is granted, LocationUtil delivers a fix that is stored in mLocation,
 * centres the map at zoom 15 and starts a reverse geocode, and every finished map move
 * reverse-geocodes the new centre too. Reverse-geocode replies fill the location label and the POI
 * list, while keyword searches go through SuggestionSearch limited to the located city and refill
 * the same list. Tapping a row returns result code 100 with the name and coordinates as strings
 * and finishes. Search and relocate both need mLocation, so before a fix arrives they show a toast
 * and close the screen.
 */
package com.sz.yxlive.function.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.yxlive.R;
import com.sz.yxlive.adapter.recycler.BaseAdapterHelper;
import com.sz.yxlive.adapter.recycler.CommonRecyclerAdapter;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.LocationUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.permission.PermissionFail;
import com.sz.yxlive.util.permission.PermissionSuccess;
import com.sz.yxlive.util.permission.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles taps on the relocate icon and the search button, both registered in initView.
 */
public class MapActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_relocation;
    private MapView mapView;
    private BaiduMap mMap;
    private LocationUtil locationUtil;
    /**
     * Null until the first successful location callback; the search and relocate paths check it
     * and finish the activity while it is still null.
     */
    private BDLocation mLocation;
    private TextView tv_location;
    private EditText et_search;
    private TextView tv_search;
    //搜索根布局
    private LinearLayout ll_search;
    /**
     * One list adapter shared by the suggestion and reverse-geocode callbacks; each reply replaces
     * its whole contents, so the list shows only the latest result set.
     */
    private CommonRecyclerAdapter<PoiInfo> adapter = null;
    //定位回调事件
    private LocationUtil.LocationStatus locationStatus = new LocationUtil.LocationStatus() {
        @Override
        public void locationSuccess(int type) {
            // The fix is read from LocationUtil rather than passed in, and it must be stored
            // before addLocationMark runs, because that method reads mLocation.
            mLocation = locationUtil.getLocation();
            addLocationMark();
        }

        @Override
        public void locationFaile() {

        }
    };

    private XRecyclerView recycleview;

    /**
     * Working lists for suggestion replies; poiInfoList is rebuilt on each reply and handed to the
     * adapter.
     */
    private List<SuggestionResult.SuggestionInfo> suggestionInfos = new ArrayList<>();
    private List<PoiInfo> poiInfoList = new ArrayList<>();

    SuggestionSearch mSuggestionSearch = SuggestionSearch.newInstance();

    //用于关键字搜索的监听回调
    OnGetSuggestionResultListener tListener = new OnGetSuggestionResultListener() {

        @Override
        public void onGetSuggestionResult(SuggestionResult res) {

            // A reply with no suggestion list leaves the current rows untouched.
            if (res == null || res.getAllSuggestions() == null) {
                return;
            }

            if (res.getAllSuggestions() != null) {
                suggestionInfos.clear();
                poiInfoList.clear();

                // The field now points at the SDK's list; the clear above only emptied the
                // previous one.
                suggestionInfos = res.getAllSuggestions();
                for (int i = 0; i < suggestionInfos.size(); i++) {
                    // A suggestion without coordinates cannot be picked as an address.
                    if (suggestionInfos.get(i).pt == null) {
                        continue;
                    }
                    PoiInfo info = new PoiInfo();
                    info.name = suggestionInfos.get(i).key;
                    info.location = suggestionInfos.get(i).pt;
                    // The address text is city and district joined with no separator, so city "A"
                    // and district "B" give "AB".
                    info.address = suggestionInfos.get(i).city + suggestionInfos.get(i).district;
                    poiInfoList.add(info);
                }
                adapter.replaceAll(poiInfoList);
            } else {
                ToastUtil.showToastWithoutContext("暂无相关数据");
            }
        }
    };
    GeoCoder geoCoder = GeoCoder.newInstance();
    //反地理编码的坐标回调
    OnGetGeoCoderResultListener mlistener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {

            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            }

            // A forward-geocode point is fed back into reverse geocoding, so the label and list
            // refresh for that point.
            if (result.getLocation() != null) {
                getAddressByLatLng(result.getLocation());
            }

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // On error only the toast shows; the label and list keep their previous values.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.showToastWithoutContext("抱歉，未能找到结果");
                return;
            }

            // The label shows district, street and street number joined with no separators.
            tv_location.setText(result.getAddressDetail().district + result.getAddressDetail().street + result.getAddressDetail().streetNumber);
            // Rows are replaced only when the reply carries a POI list; otherwise the old rows
            // stay.
            if (result.getPoiList() != null) {
                adapter.replaceAll(result.getPoiList());
            }
        }
    };

    /**
     * Must run before any search or geocode reply arrives, because both callbacks call
     * adapter.replaceAll; initView calls it during onCreate.
     */
    private void initAdapter() {

        adapter = new CommonRecyclerAdapter<PoiInfo>(this, R.layout.item_poi_list) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, final PoiInfo item, int position) {
                helper.setText(R.id.item_poi_list_address, item.name);
                helper.setText(R.id.item_poi_list_detail_address, item.address.toString());

                // The first row is treated as the current address: it shows the current-address
                // marker and hides the detail line, while every other row shows the detail line.
                if (position == 0) {
                    helper.setVisible(R.id.item_poi_list_cur_address, true);
                    helper.setVisible(R.id.item_poi_list_detail_address, false);
                } else {
                    helper.setVisible(R.id.item_poi_list_cur_address, false);
                    helper.setVisible(R.id.item_poi_list_detail_address, true);
                }

                helper.setOnClickListener(R.id.item_poi_list_rootview, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Result code 100 carries the row's name plus its latitude and longitude
                        // as strings, the same extras PoiFragment returns.
                        Intent intent = new Intent();
                        intent.putExtra("address", item.name);
                        intent.putExtra("lat", String.valueOf(item.location.latitude));
                        intent.putExtra("lng", String.valueOf(item.location.longitude));
                        setResult(100, intent);
                        finish();
                    }
                });
            }

        };

        // Pull-to-refresh is off, since rows come only from map and search callbacks.
        recycleview.setPullRefreshEnabled(false);
        recycleview.setAdapter(adapter);
    }

    /**
     * 定位成功后 移动地图到当前位置
     */
    private void addLocationMark() {
        // Centres on the fix at zoom level 15 and asks for its address; the reverse-geocode reply
        // fills the label and the list asynchronously.
        LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newLatLngZoom(latLng, 15);

        getAddressByLatLng(latLng);
        mMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * 通过经纬度获取地址信息
     */
    public void getAddressByLatLng(LatLng latLng) {
        // The listener is re-attached on every call, so each reply goes to mlistener whichever
        // path started it.
        geoCoder.setOnGetGeoCodeResultListener(mlistener);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Location tracking starts only from grantPermissionSuccess, so a refused permission
        // leaves mLocation null and search and relocate then close the screen.
        PermissionUtil.needPermission(this, 100, Manifest.permission.ACCESS_FINE_LOCATION);
        setShowBacking(true);
        getToolbarTitle().setText("新增地址");
        initView();
    }

    private void initView() {
        iv_relocation = findView(R.id.act_map_iv_relocation);
        tv_location = findView(R.id.act_map_tv_location);
        mapView = findView(R.id.act_map_mapView);
        mMap = mapView.getMap();

        et_search = findView(R.id.act_map_et_search);
        tv_search = findView(R.id.act_map_tv_search);
        ll_search = findView(R.id.act_map_ll_search_mark);

        iv_relocation.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        // Every finished pan or zoom reverse-geocodes the new map centre through listener.
        mMap.setOnMapStatusChangeListener(listener);

        recycleview = findView(R.id.act_map_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleview.setLayoutManager(linearLayoutManager);


        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search bar layout is visible only while the field holds text; clearing the
                // field in onClick hides it again.
                if (s.length() > 0) {
                    ll_search.setVisibility(View.VISIBLE);
                } else {
                    ll_search.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the IME search key triggers a search, but every editor action returns true
                // and is consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否为搜索键
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // Suggestions are limited to mLocation's city, so without a fix the screen
                    // closes instead.
                    if (mLocation != null) {
                        getSuggestionByKeyWord(et_search.getText().toString().trim());
                    } else {
                        ToastUtil.showToastWithoutContext("定位失败");
                        finish();
                    }
                    return true;
                }
                return true;
            }
        });

        initAdapter();
        hideLogo();
    }

    //隐藏logo
    private void hideLogo() {
        // Only the child at index 1 is hidden, and only when it is an ImageView or ZoomControls;
        // any other child there stays visible.
        final View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mapView.showScaleControl(false);
    }

    /**
     * 关键字搜索
     */
    public void getSuggestionByKeyWord(String str) {

        // The city filter comes from the stored fix, so callers check mLocation first because this
        // line dereferences it.
        mSuggestionSearch.setOnGetSuggestionResultListener(tListener);
        mSuggestionSearch
                .requestSuggestion((new SuggestionSearchOption())
                        .keyword(str)
                        .city(mLocation.getCity()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView has to follow the activity lifecycle, so resume, pause and destroy are each
        // forwarded to it.
        mapView.onResume();//开启地图
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Releases the suggestion and geocode clients that were created as field initialisers,
        // together with the map view.
        mSuggestionSearch.destroy();//销毁搜索
        geoCoder.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @PermissionSuccess
    private void grantPermissionSuccess(int requestCode) {
        // LocationUtil is created only after the permission is granted, so locationUtil stays null
        // when it is refused.
        locationUtil = new LocationUtil(this, locationStatus);
        locationUtil.startLocation();
    }

    @PermissionFail
    private void grantPersmissionFail(int requestCode) {
        ToastUtil.showToastWithoutContext("定位已被拒绝");
    }

    BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Reads the centre from the map itself rather than from the callback argument.
            LatLng latLng = mMap.getMapStatus().target;
            getAddressByLatLng(latLng);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_map_iv_relocation://重新定位
                // Relocate re-centres on the stored fix at zoom 15; it does not request a new
                // location.
                if (mLocation != null) {
                    LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                    getAddressByLatLng(latLng);
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                            .newLatLngZoom(latLng, 15);
                    mMap.setMapStatus(mapStatusUpdate);
                } else {
                    ToastUtil.showToastWithoutContext("定位失败");
                    finish();
                }
                break;
            case R.id.act_map_tv_search:
                if (mLocation != null) {
                    // The trimmed text moves into the hint and the field is cleared, which hides
                    // ll_search through the watcher; the search then uses the hint, so the entered
                    // keyword is still searched.
                    et_search.setHint(et_search.getText().toString().trim());
                    et_search.getText().clear();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//切换输入法
                    getSuggestionByKeyWord(et_search.getHint().toString().trim());
                } else {
                    ToastUtil.showToastWithoutContext("定位失败");
                    finish();
                }
                break;
        }
    }
}
