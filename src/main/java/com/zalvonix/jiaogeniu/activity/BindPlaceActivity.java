/*
 * Lets the user pick a place in three ways: a device location fix that is reverse-geocoded, a
 * typed keyword whose chosen suggestion is geocoded, or a saved history entry. Each of the three
 * picking paths writes latitude, longitude and current address into the shared fanweApp fields.
 * The two geocoding paths also store a history entry of kind 1, and then toTakeaway opens the
 * navigation screen on the takeout tab and finishes this one. init must run before register,
 * because register attaches listeners to the views, the location client, the geocoder and the
 * suggestion search that init creates.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.adapter.HistotyDateAdapter;
import com.zalvonix.jiaogeniu.adapter.SearchAddressAdapter;
import com.zalvonix.jiaogeniu.entity.HistoryMemory;
import com.zalvonix.jiaogeniu.popupwindow.ChooseCityPopWindow;
import com.zalvonix.jiaogeniu.utils.MyActivityManager;

import java.util.List;

/**
 * Silences lint's warning about toasts that are built without being shown.
 */
@SuppressLint("ShowToast")
public class BindPlaceActivity extends BaseActivity implements OnClickListener {
    private RelativeLayout back,head_top_l;
    private ImageView img_map_clear;
    private AutoCompleteTextView txt_map_search;
    private TableRow row_getLocation;
    /**
     * History entries of kind 1 from fanweApp, reloaded by hasHistory and by the clear button.
     */
    private List<HistoryMemory> historyData_list;
    private HistotyDateAdapter adapter;
    private LinearLayout search_history, serach_notice,serach_title_l;
    private RelativeLayout search_clear;
    private ListView historyData, searchData;
    private TableLayout bind_location_l;
    private TextView bind_location, city_name;
    /**
     * Suggestions from the latest non-null result, replaced by each new result.
     */
    private List<SuggestionInfo> suggestion_list;
    ChooseCityPopWindow cityPopWindow;
    LocationClient mLocationClient;
    private SearchAddressAdapter searchAddressAdapter;
    GeoCoder geoCoderSearch = null;
    SuggestionSearch mSuggestionSearch = null;
    /**
     * Filled with the header's on-screen x and y; only y is used, to place the city popup.
     */
    int [] locations = new int[2];
    /**
     * Set when a suggestion is clicked and read when the geocoder answers, so it holds the last
     * picked suggestion until then.
     */
    private String pickedAddr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_place);
        // The map SDK is initialized before init creates the GeoCoder and SuggestionSearch
        // instances.
        SDKInitializer.initialize(this);
        init();
        register();
    }

    /**
     * Finds the views and chooses the city label. It configures the location client without
     * starting it, creates both search objects, and shows any history.
     */
    public void init() {
        this.back = (RelativeLayout) findViewById(R.id.back);
        this.img_map_clear = (ImageView) findViewById(R.id.img_map_clear);
        this.txt_map_search = (AutoCompleteTextView) findViewById(R.id.txt_map_search);
        this.row_getLocation = (TableRow) findViewById(R.id.row_getLocation);
        this.historyData = (ListView) findViewById(R.id.historyData);
        this.bind_location = (TextView) findViewById(R.id.bind_location_tv);
        this.serach_title_l = (LinearLayout) findViewById(R.id.serach_title_l);
        this.search_history = (LinearLayout) findViewById(R.id.search_history);
        this.search_clear = (RelativeLayout) findViewById(R.id.search_clear);
        this.bind_location_l = (TableLayout) findViewById(R.id.bind_location_l);
        this.serach_notice = (LinearLayout) findViewById(R.id.serach_notice);
        this.searchData = (ListView) findViewById(R.id.search_data);
        this.city_name = (TextView) findViewById(R.id.top_city_name);
        this.head_top_l = (RelativeLayout) findViewById(R.id.head_top_l);
        // A null or empty current city name falls back to the system config's city name.
        if (this.fanweApp.getCurCityName() != null
                && !"".equals(this.fanweApp.getCurCityName())) {
            this.city_name.setText(this.fanweApp.getCurCityName());
        } else {
            this.city_name.setText(this.fanweApp.getSysCfg().getCity_name());
        }
        // Starting state: the location and history block is visible and the suggestion list is
        // hidden.
        this.bind_location_l.setVisibility(View.VISIBLE);
        this.serach_notice.setVisibility(View.GONE);
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationMode.Hight_Accuracy);
        // The fixes use Baidu's BD-09 latitude and longitude, the coordinates passed on to the
        // reverse geocoder.
        option.setCoorType("bd09ll");
        // With a 5000 ms span the client keeps reporting fixes until stop() is called in the
        // reverse-geocode callback or in onDestroy().
        option.setScanSpan(5000);
        // Needed so that getAddrStr and getCity return values in MyLocationListener.
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(option);
        geoCoderSearch = GeoCoder.newInstance();
        mSuggestionSearch = SuggestionSearch.newInstance();
        hasHistory();
    }

    /**
     * Builds a fresh adapter on every call. With entries it shows the history header and list;
     * otherwise it hides both. It runs at start, on empty text, on the clear icon and on empty
     * suggestions.
     */
    private void hasHistory() {
        historyData_list = fanweApp.getHistoryMemory(1);
        adapter = new HistotyDateAdapter(BindPlaceActivity.this,
                historyData_list, 1);
        if (!adapter.isEmpty()) {
            search_history.setVisibility(View.VISIBLE);
            serach_title_l.setVisibility(View.VISIBLE);
            historyData.setAdapter(adapter);
        } else {
            serach_title_l.setVisibility(View.GONE);
            search_history.setVisibility(View.GONE);
        }
    }

    private void register() {
        back.setOnClickListener(this);
        city_name.setOnClickListener(this);
        row_getLocation.setOnClickListener(this);

        // Each fix is delivered to MyLocationListener, which starts the reverse geocode.
        mLocationClient.registerLocationListener(new MyLocationListener());
        geoCoderSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult arg0) {
                // A geocode without a location changes nothing: no history is saved and the
                // screen stays for another pick.
                if (arg0 == null || arg0.getLocation() == null) {
                    Toast.makeText(BindPlaceActivity.this, "无法定位该地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The coordinates come from the geocoder, but the address is the picked suggestion
                // string, so the history stores exactly what the user chose.
                fanweApp.latitude = arg0.getLocation().latitude;
                fanweApp.longitude = arg0.getLocation().longitude;
                fanweApp.curAddr = pickedAddr;
                fanweApp.setHistoryMemory(String.valueOf(fanweApp.latitude),String.valueOf(fanweApp.longitude),fanweApp.curAddr,1);
                // The suggestion search is released before toTakeaway finishes the screen.
                mSuggestionSearch.destroy();
                toTakeaway();
            }

            // Arrives after a location fix. The coordinates saved below are the ones the fix
            // already wrote into fanweApp.
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
                // A failed reverse geocode keeps the fix's own address.
                if (arg0 != null && arg0.error == SearchResult.ERRORNO.NO_ERROR) {
                    bind_location.setText(arg0.getAddress());
                    fanweApp.curAddr = arg0.getAddress();
                }
                // Stopping here keeps the 5000 ms scan from sending another fix, another reverse
                // geocode and a second toTakeaway.
                mLocationClient.stop();
                mSuggestionSearch.destroy();
                fanweApp.setHistoryMemory(String.valueOf(fanweApp.latitude),String.valueOf(fanweApp.longitude),fanweApp.curAddr,1);
                toTakeaway();
            }
        });
        // Assigned to the field declared further down, then registered with the suggestion search.
        listener = new OnGetSuggestionResultListener() {
            public void onGetSuggestionResult(SuggestionResult res) {
                // A null result leaves whatever list is showing unchanged.
                if (res == null
                        || res.getAllSuggestions() == null) {
                    return;
                }
                if (suggestion_list != null) {
                    suggestion_list.clear();
                }
                suggestion_list = res.getAllSuggestions();
                searchAddressAdapter = new SearchAddressAdapter(BindPlaceActivity.this,
                        suggestion_list);
                // Empty suggestions fall back to the location and history view. Otherwise history
                // and the location block are hidden and the suggestion list is shown.
                if (searchAddressAdapter.isEmpty()) {
                    serach_notice.setVisibility(View.GONE);
                    bind_location_l.setVisibility(View.VISIBLE);
                    hasHistory();
                } else {
                    search_history.setVisibility(View.GONE);
                    serach_title_l.setVisibility(View.GONE);
                    bind_location_l.setVisibility(View.GONE);
                    serach_notice.setVisibility(View.VISIBLE);
                    searchData.setAdapter(searchAddressAdapter);
                }
            }
        };
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        txt_map_search.addTextChangedListener(new TextWatcher() {
            // The clear icon is hidden before each change and shown during it; afterTextChanged
            // sets its final state.
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                img_map_clear.setVisibility(View.GONE);
            }

            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                img_map_clear.setVisibility(View.VISIBLE);
            }

            public void afterTextChanged(Editable arg0) {
                // Non-empty text requests suggestions limited to fanweApp.city, which fixes and
                // suggestion clicks update. For example, typing "a" and then deleting it leaves
                // "", so no request is sent and history is shown again.
                if (!txt_map_search.getText().toString()
                        .equals("")) {
                    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                            .keyword(txt_map_search.getText().toString())
                            .city(fanweApp.city));
                    img_map_clear.setVisibility(View.VISIBLE);
                } else {
                    img_map_clear.setVisibility(View.GONE);
                    serach_notice.setVisibility(View.GONE);
                    bind_location_l.setVisibility(View.VISIBLE);
                    hasHistory();
                }
            }
        });
        // setText("") also fires afterTextChanged, which runs the same reset a second time.
        img_map_clear.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                img_map_clear.setVisibility(View.GONE);
                txt_map_search.setText("");
                serach_notice.setVisibility(View.GONE);
                bind_location_l.setVisibility(View.VISIBLE);
                hasHistory();
            }
        });
        searchData.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Only SuggestionInfo rows are handled; any other item is ignored.
                if (adapterView.getItemAtPosition(position) instanceof SuggestionInfo) {
                    SuggestionInfo suggestion = (SuggestionInfo) adapterView
                            .getItemAtPosition(position);
                    // The address is city, district and key run together with no separator. It is
                    // also the text sent to the geocoder, and becomes the current address once the
                    // geocoder finds it.
                    pickedAddr = suggestion.city + suggestion.district + suggestion.key;
                    // Later suggestion requests are limited to the chosen suggestion's city.
                    fanweApp.city =  suggestion.city;
                    // The geocode result arrives in onGetGeoCodeResult, which leaves the screen
                    // only if a location is found.
                    geoCoderSearch.geocode((new GeoCodeOption()).city(suggestion.city)
                            .address(pickedAddr));
                }
            }
        });
        historyData.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // History picks reuse the stored coordinates directly, with no geocoding and no
                // new history entry.
                if (adapterView.getItemAtPosition(position) instanceof HistoryMemory) {
                    HistoryMemory history = (HistoryMemory) adapterView
                            .getItemAtPosition(position);
                    mSuggestionSearch.destroy();
                    fanweApp.curAddr = history.getMemory_name();
                    fanweApp.latitude = history.getLatitude();
                    fanweApp.longitude = history.getLongitude();
                    toTakeaway();
                }
            }
        });
        // Asks fanweApp to delete the kind-1 history, then reloads it. Anything that remains is
        // shown again, and an empty list hides the header.
        search_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                fanweApp.delHistoryMemory(1);
                historyData_list = fanweApp.getHistoryMemory(1);
                adapter = new HistotyDateAdapter(BindPlaceActivity.this,
                        historyData_list, 1);
                if (!adapter.isEmpty()) {
                    search_history.setVisibility(View.VISIBLE);
                    serach_title_l.setVisibility(View.VISIBLE);
                    historyData.setAdapter(adapter);
                } else {
                    serach_title_l.setVisibility(View.GONE);
                    search_history.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Kept in a field so the same listener object is the one passed to the suggestion search.
     */
    OnGetSuggestionResultListener listener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.row_getLocation:
                // The placeholder text stays until the reverse geocode writes an address; a null
                // fix leaves it unchanged.
                mLocationClient.start();
                bind_location.setText("正在定位...");
                break;
            case R.id.back:
                // Leaves without changing the shared location fields.
                toTakeaway();
                break;
            case R.id.top_city_name:
                head_top_l.getLocationOnScreen(locations);
                cityPopWindow = new ChooseCityPopWindow(BindPlaceActivity.this,fanweApp, city_name);
                // The popup is centered horizontally just below the header. For example, a header
                // at y=50 with height 96 puts it at y=146.
                cityPopWindow.showAtLocation(BindPlaceActivity.this.city_name, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,locations[1]+head_top_l.getHeight());
                break;
            default:
                break;
        }
    }

    /**
     * Copies every non-null fix into the shared fanweApp fields, including city and city code,
     * then requests a reverse geocode for that point.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored and the client keeps running, so another fix can arrive 5 s
            // later.
            if (location != null) {
                fanweApp.latitude = location.getLatitude();
                fanweApp.longitude = location.getLongitude();
                fanweApp.curAddr = location.getAddrStr();
                fanweApp.city = location.getCity();
                fanweApp.cityCode = location.getCityCode();
                // The fix's own address text stays in curAddr unless the reverse geocode succeeds.
                geoCoderSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.getLatitude(), location.getLongitude())));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A screen left while locating stops the client, which would otherwise go on reporting.
        mLocationClient.stop();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            toTakeaway();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 跳转到外卖界面
     */
    private void toTakeaway() {
        // Opens NavigationActivity with tab_navigation set to tab_takeout and finishes this
        // screen. It then asks MyActivityManager to remove NavigationActivity from the activities
        // it manages.
        Intent it = new Intent();
        it.setClass(this, NavigationActivity.class);
        it.putExtra("tab_navigation","tab_takeout");
        startActivity(it);
        finish();
        MyActivityManager.getActivityManage().removeActivity(NavigationActivity.class);
    }
}
