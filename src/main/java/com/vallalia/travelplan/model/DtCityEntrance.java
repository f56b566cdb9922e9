/*
 * Describes one entry on a city page and turns it into navigation. setType maps the server type
 * code to nativeType, plus poiType or bookType for some codes and an icon; isValidType accepts
 * only the nativeType combinations that go handles. go then opens the matching screen from the
 * city data in SALocationBean, the url and the useHybrid flag. Because isValidType, go and goUrl
 * read only the derived fields, setType or setSubType must run first; a fresh object has
 * nativeType 0, which isValidType rejects.
 */
package com.vallalia.travelplan.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lantalio.react.QReactNative;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.flight.FlightBookingTracker;
import com.vallalia.travelplan.flight.FlightEntranceTracker;
import com.vallalia.travelplan.activity.DtAudioListActivity;
import com.vallalia.travelplan.activity.DtReserveFlightActivity;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.DtFlightCheapNotifyActivity;
import com.vallalia.travelplan.dest.control.fragment.DtHotelListQFragment;
import com.vallalia.travelplan.dest.control.fragment.DtPoiListQFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.IBaseResultData;
import com.vallalia.travelplan.scenicarea.control.activity.DestBookListActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.manager.LocationManager;
import com.vallalia.travelplan.scenicarea.model.bean.SALocationBean;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumListActivity;
import com.vallalia.travelplan.utils.FragmentUrlOpener;
import com.vallalia.travelplan.utils.HybridPageLauncher;
import com.vallalia.travelplan.utils.PreferenceUtils;

public class DtCityEntrance implements IBaseResultData {
	private static final long serialVersionUID = -7642648179087887971L;
	
	public String name;
	public String url;

	/**
	 * Private so every change goes through setType or setSubType and the derived fields stay in
	 * step with the raw codes.
	 */
	private int type;
	private int subType;
	
	public int nativeType;
	public boolean useHybrid = false;
	public int poiType;
	
	public int bookType;
	
	public int drawableId;
	
	public int getType() {
		return type;
	}
	/**
	 * Each case writes nativeType and the icon, and POI and book codes also write poiType or
	 * bookType. Codes with no case, such as 26, 27 or 30, leave the fields as they were, which on
	 * a fresh object means nativeType 0. Example: type 4 gives nativeType 18 and poiType 5, which
	 * isValidType accepts.
	 */
	public void setType(int type ) {
		this.type = type;
		switch(this.type){
		case 1:
			nativeType = 18;
			poiType = 2;
			drawableId = R.drawable.icon_poi_hotel;
			break;
		case 2:
			nativeType = 18;
			poiType = 4;
			drawableId = R.drawable.icon_poi_scenic;
			break;
		case 3:
			nativeType = 18;
			poiType = 6;
			drawableId = R.drawable.icon_poi_entertain;
			break;
		case 4:
			nativeType = 18;
			poiType = 5;
			drawableId = R.drawable.icon_poi_food;
			break;
		case 5:
			nativeType = 17;
			bookType = 2;
			drawableId = R.drawable.icon_book_note;
			break;
		case 6:
			nativeType = 18;
			poiType = 3;
			drawableId = R.drawable.icon_poi_shopping;
			break;
		case 7:
			nativeType = 37;
			drawableId = R.drawable.icon_travel_notes;
			break;
		case 8:
			nativeType = 24;
			drawableId = R.drawable.icon_low_reminder;
			break;
		case 9:
			nativeType = 23;
			drawableId = R.drawable.icon_grab_train_ticket;
			break;
		case 10:
			nativeType = 35;
			drawableId = R.drawable.icon_local_traffic;
			break;
		case 11:
			nativeType = 20;
			drawableId = R.drawable.icon_flight_ticket;
			break;
		case 12:
			nativeType = 21;
			drawableId = R.drawable.icon_train_ticket;
			break;
		case 13:
			nativeType = 19;
			drawableId = R.drawable.icon_path;
			break;
		case 14:
			nativeType = 36;
			drawableId = R.drawable.icon_group_trip;
			break;
		case 15:
			nativeType = 17;
			bookType = 3;
			drawableId = R.drawable.icon_book_smart;
			break;
		case 16:
			nativeType = 25;
			drawableId = R.drawable.icon_flight_transfer;
			break;
		case 17:
			nativeType = 32;
			drawableId = R.drawable.icon_train_transfer;
			break;
		case 18:
			nativeType = 22;
			drawableId = R.drawable.icon_bus_ticket;
			break;
		case 19:
			nativeType = 33;
			drawableId = R.drawable.icon_taxi;
			break;
		case 20:
			nativeType = 34;
			drawableId = R.drawable.icon_car_rental;
			break;
		case 21:
			nativeType = 38;
			drawableId = R.drawable.icon_abroad_wifi;
			break;
		case 22:
			nativeType = 39;
			drawableId = R.drawable.icon_visa;
			break;
		case 23:
			nativeType = 40;
			drawableId = R.drawable.icon_group_trip;
			break;
		case 24:
			nativeType = 41;
			drawableId = R.drawable.icon_flight_transfer;
			break;
		case 25:
			nativeType = 48;
			drawableId = R.drawable.icon_audio;
			break;
		case 28:
			nativeType = 50;
			drawableId = R.drawable.icon_question_answer;
			break;
		case 29:
			nativeType = 51;
			drawableId = R.drawable.icon_rn_gonglue;
			break;
		// For code 100 the icon comes from the current subType, so the result depends on subType
		// already being set.
		case 100:
			nativeType = 256;
			drawableId = getDrawableIdBySubType(subType);
			break;
		}
	}
	public int getSubType() {
		return subType;
	}
	/**
	 * Re-applies the current type so the icon for code 100 follows the new subType, whichever of
	 * the two setters runs first.
	 */
	public void setSubType(int subType) {
		this.subType = subType;
		setType(type);
	}
	
	/**
	 * Falls back to the generic URL icon for any subType without a case, including 0. For 13 and
	 * 14 it picks icons that setType does not use for those type codes, and 26 and 27 appear only
	 * here.
	 */
	private int getDrawableIdBySubType(int subType){
		int id = R.drawable.icon_url;
		switch(subType){
		case 1:
			id = R.drawable.icon_poi_hotel;
			break;
		case 2:
			id = R.drawable.icon_poi_scenic;
			break;
		case 3:
			id = R.drawable.icon_poi_entertain;
			break;
		case 4:
			id = R.drawable.icon_poi_food;
			break;
		case 5:
			id = R.drawable.icon_book_note;
			break;
		case 6:
			id = R.drawable.icon_poi_shopping;
			break;
		case 7:
			id = R.drawable.icon_travel_notes;
			break;
		case 8:
			id = R.drawable.icon_low_reminder;
			break;
		case 9:
			id = R.drawable.icon_grab_train_ticket;
			break;
		case 10:
			id = R.drawable.icon_local_traffic;
			break;
		case 11:
			id = R.drawable.icon_flight_ticket;
			break;
		case 12:
			id = R.drawable.icon_train_ticket;
			break;
		case 13:
			id = R.drawable.icon_vacation;
			break;
		case 14:
			id = R.drawable.icon_local_tour;
			break;
		case 15:
			id = R.drawable.icon_book_smart;
			break;
		case 16:
			id = R.drawable.icon_flight_transfer;
			break;
		case 17:
			id = R.drawable.icon_train_transfer;
			break;
		case 18:
			id = R.drawable.icon_bus_ticket;
			break;
		case 19:
			id = R.drawable.icon_taxi;
			break;
		case 20:
			id = R.drawable.icon_car_rental;
			break;
		case 21:
			id = R.drawable.icon_abroad_wifi;
			break;
		case 22:
			id = R.drawable.icon_visa;
			break;
		case 26:
			id = R.drawable.icon_custom;
			break;
		case 27:
			id = R.drawable.icon_insurance;
			break;
		case 28:
			id = R.drawable.icon_question_answer;
			break;
		case 29:
			id = R.drawable.icon_rn_gonglue;
			break;
		}
		return id;
	}
	
	/**
	 * True for nativeType 17 with bookType 2 or 3, for 17 or 18 with poiType 2 to 6, and for the
	 * listed single codes; everything else, including 0, is false.
	 */
	public boolean isValidType() {
		
		switch (nativeType) {
		case 17:
			switch (bookType) {
			case 2:
			case 3:
				return true;				
			}
			// other book types fall through to the poiType check
		case 18:
			switch (poiType) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				return true;
			}
			break;
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
		case 48:
		case 50:
		case 51:
		case 256:
			return true;
		}
		
		return false;
	}
	
	/**
	 * Dispatches on nativeType, with info supplying the city id, name, abroad flag and airport
	 * data; a nativeType with no case does nothing.
	 */
	public void go(DtBaseActivity activity, SALocationBean info){
		switch(nativeType){
			case 18:
				// POI lists open only for a valid info and only while the network is available;
				// otherwise nothing happens.
				if(info != null && info.isValid()){
					switch(poiType){
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
							if (NetworkUtils.isNetworkAvailable(TravelApplication.getContext())) {
								startPoiListPage(activity, info.getId(), info.getName(), info.getHotelLocation(), poiType);
							}
						break;
					}
				}
				break;
			case 17:
				if (info != null) {
					switch (bookType) {
					case 2:
						startBookNoteList(activity, info);
						break;
					case 3:
						startBookSmartList(activity, info.getId(), info.getName(), info.isAbroad());
						break;
					}
				}
				break;
			case 20:
				if(info != null){
					// Both branches log the entrance first. When the flightUseTouch preference is
					// on, the web page at url opens instead of the native booking screen, and
					// nothing opens if url is empty.
					if(info.isAbroad()) {
						FlightEntranceTracker.trackEntrance(activity);
						if(PreferenceUtils.getBoolean(activity, "flightUseTouch", false)){//是否开启touch机票
							if(!StringUtil.isEmpty(url)){//跳到touch机票页
								SaWebActivity.from(activity, url);
							}
						} else {
							FlightBookingTracker.beforeBooking(activity);
							DtReserveFlightActivity.startWithCity(activity, info.getName(), info.isAbroad(), null, false, info.getId());
						}
					} else {
						FlightEntranceTracker.trackEntrance(activity);
						if(PreferenceUtils.getBoolean(activity, "flightUseTouch", false)){
							if(!StringUtil.isEmpty(url)){
								SaWebActivity.from(activity, url);
							}
						} else {
							FlightBookingTracker.beforeBooking(activity);
							// The airport city is passed, with the flag true, only when the city
							// has no airport and an airport city is known; otherwise the booking
							// screen gets null and false, as in the abroad branch.
							if(info.isHasAirport() || StringUtil.isEmpty(info.getAirportCity())){
								DtReserveFlightActivity.startWithCity(activity, info.getName(), info.isAbroad(), null ,false, info.getId());
							} else {
								DtReserveFlightActivity.startWithCity(activity, info.getName(), info.isAbroad(), info.getAirportCity(), true, info.getId());
							}
						}
					}
				}
				break;
			case 24:
				DtFlightCheapNotifyActivity.launch(activity, info.getName(), info.getAirportCity(), info.isHasAirport());
				break;
			case 23:
			case 21:
			case 22:
			case 32:
			case 33:
			case 34:
			case 38:
			case 39:
			case 40:
			case 41:
			case 35:
			case 19:
			case 25:
			case 36:
			case 37:
			case 49:
			case 50:
			case 256:
				// An empty url means no navigation. Hybrid URLs containing "redirect" are resolved
				// through FragmentUrlOpener with a callback that holds this entry and the
				// activity, other hybrid URLs load in the hybrid container, and the rest open in
				// SaWebActivity.
				if (!TextUtils.isEmpty(url)) {
					if(useHybrid){
						if(url.contains("redirect")){
							FragmentUrlOpener.open(activity.getSupportFragmentManager(), url, new UrlRedirectCallback(this, activity));
						}else{
							HybridPageLauncher.launch(activity, "travel_gonglue", url);
						}
						
					}else{
						SaWebActivity.from(activity, url);
					}
				}
				break;
			case 48:
				// The statistics event is logged only when the application context exists;
				// navigation follows either way.
				if(TravelApplication.getContext() != null) {
					StatisticsLogger.log(18, "7", 1);
				}
				// The title is the city name, when present, followed by the audio list title
				// string; with no name it is the string alone.
				StringBuilder builder = new StringBuilder();
				if(info != null && !TextUtils.isEmpty(info.getName())) {
					builder.append(info.getName());
				}
				DtAudioListActivity.start(activity, builder.append(TravelApplication.getResString(R.string.dest_audio_list_activity_title)).toString(),
						String.valueOf(info.getId()), info.getName(), 1);
				break;
			case 51:
				if (info == null || !info.isValid()) {
					break;
				}
				// Builds the React Native props by hand: cityId and cityName always, lcid only
				// when the local city id is positive. Example: id 42, name Rome and local id 0
				// give {"cityId":42,"cityName":"Rome"}, which is later wrapped as {"param":{...}}.
				StringBuilder builder2 = new StringBuilder();
				builder2.append("{");
				builder2.append("\"cityId\":").append(info.getId());
				builder2.append(",\"cityName\":\"").append(info.getName()).append("\"");
				int pId = LocationManager.getInstance().getLocalCityId();
				if (pId > 0) {
					builder2.append(",\"lcid\":").append(pId);
				}
				builder2.append("}");
				// If parsing fails, the error is logged and the screen still starts, with
				// initProps as an empty string.
				String initProps = "";
				try {
					initProps = parseInitPropsToJson(builder2.toString());
				} catch (Exception e) {
					Logger.log(e);
				}
				
				UserInfoManager.getInstance().refresh(activity, true, false);
				QReactNative.startReactActivity(activity, "in_gonglue_appguide_rn", null,
						initProps, new Bundle(), true);
				break;
		}
		
	}
	
	/**
	 * Handles only nativeType 256 and, unlike go, sends every hybrid URL straight to the hybrid
	 * container without the redirect check.
	 */
	public void goUrl(DtBaseActivity activity){
		switch(nativeType){
			case 256:
				if (!TextUtils.isEmpty(url)) {
					if(useHybrid){
						HybridPageLauncher.launch(activity, "travel_gonglue", url);
					}else{
						SaWebActivity.from(activity, url);
					}
				}
				break;
		}
		
	}
	
	/**
	 * Parses the flat props and nests them under a param key. An empty input returns null, and
	 * malformed JSON makes fastjson throw, which go catches.
	 */
	private String parseInitPropsToJson(String props) throws Exception {
		String json = null;
		if (!props.isEmpty()) {
			com.alibaba.fastjson.JSONObject ret = new com.alibaba.fastjson.JSONObject();
			com.alibaba.fastjson.JSONObject args = 
					com.alibaba.fastjson.JSON.parseObject(props);
			ret.put("param", args);
			
			json = ret.toJSONString();
		}
		return json;
	}
	
	private void startPoiListPage(DtBaseActivity activity, int destId, String destName, String name, int poiType){
		// poiType 2 opens the hotel list with the location name taken from info; every other POI
		// code opens the generic list keyed by city id.
		if(poiType == 2){
			DtHotelListQFragment.startWithCityHotelLocation(activity, destId, destName, name, null);
		}else {
			DtPoiListQFragment.launchByCityId(activity, destId, destName, poiType, null);
		}
	}
	
	private void startBookNoteList(DtBaseActivity activity ,SALocationBean info) {
		if(info != null){
			// The list title is the city name, if any, followed by the book-note string; the tags
			// destEntry and list are passed through unchanged.
			StringBuilder builder = new StringBuilder();
			if(!TextUtils.isEmpty(info.getName())) {
				builder.append(info.getName());
			}
			DestBookListActivity.startByDist(activity, builder.append(TravelApplication.getResString(R.string.bkNote)).toString(),
					info.getName(), info.getId(), info.isAbroad(), "destEntry", "list");
		}
	}

	/**
	 * Takes a plain Context, so a caller does not need an activity; a null cityName is sent as an
	 * empty string, and EXTRA_FROM is always home.
	 */
	public void startBookSmartList(Context context, int cityId, String cityName, boolean isAbroad) {
		Intent intent = new Intent(context, TLAlbumListActivity.class);
		intent.putExtra("EXTRA_CITY_ID", cityId);
		intent.putExtra("EXTRA_CITY_NAME", String.valueOf(cityName == null ? "" : cityName));
		intent.putExtra("EXTRA_IS_ABROAD", isAbroad);
		intent.putExtra("EXTRA_FROM", "home");
		context.startActivity(intent);
	}
}
