/*
 * Turns a latitude/longitude pair into a city name through an asynchronous AMap reverse-geocode
 * request and hands the name to a MapUtilsListener. getCityName is the public entry point, and
 * getAddress builds the request on the application context TheStudio.context. The name arrives
 * later on the callback, not as a return value.
 */
package com.fenrenix.thestudio.ui.util;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.thestudio.TheStudio;

public class MapUtils {

	/**
	 * 逆地址编码，用来根据经纬度来获取当前的城市和具体位置
	 * 
	 * @param latitude 纬度
	 * @param longitude 经度
	 */
	public static void getCityName(double latitude, double longitude, final MapUtilsListener mapUtilsListener) {
		getAddress(latitude, longitude,mapUtilsListener);
	}

	/**
	 * 逆地址编码
	 */
	private static void getAddress(double latitude,double longitude,final MapUtilsListener mapUtilsListener) {
		LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
		GeocodeSearch geocoderSearch = new GeocodeSearch(TheStudio.context);
		geocoderSearch.setOnGeocodeSearchListener(new OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
				// The listener is called only when both the result and its address are non-empty;
				// rCode is not consulted.
				if (!CheckUtil.isEmpty(regeocodeResult)) {
					RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
					if (!CheckUtil.isEmpty(address)) {
						String city = address.getCity();
						String province = address.getProvince();
						// Falls back to the province name when the city is empty. If both are
						// empty, the empty city is still passed on.
						if (CheckUtil.isEmpty(city) && !CheckUtil.isEmpty(province)) {
							city = province;
						}
						mapUtilsListener.doOperate(city);
					}
				}
			}

			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
			}
		});

		// Searches within a 200-metre radius of the point, with the coordinates given in AMap's
		// own system.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}
	
	public interface MapUtilsListener {
		void doOperate(String city);
	}

}
