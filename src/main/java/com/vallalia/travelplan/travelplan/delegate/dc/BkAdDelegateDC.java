/*
 * Builds the request for book advertisements and turns the JSON reply into one flat list of BkAd,
 * each tagged with an adType by source list. getParam sends the book id with the current city
 * name. get reads the parsed response and appends ads in a fixed order: dujiaList, then
 * flightList, piaoList and hotelList.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.scenicarea.model.city.CurrentCityHolder;
import com.vallalia.travelplan.travelplan.model.BkAd;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class BkAdDelegateDC extends CmBaseDelegateDC<Integer, List<BkAd>> {

	public BkAdDelegateDC(Context context) {
		super(context);
	}

	@Override
	protected String getCommonValueType() {
		return "/book/ad";
	}

	@Override
	public String getParam(Integer... params) {
		try{
			// Returns null when no id is given or building the JSON throws; only params[0] is
			// used.
			if(!ArrayUtility.isEmpty(params)) {
				ObjectNode root = JsonHelper.createObjectNode();
				root.put("id", params[0]);
                root.put("cityName", CurrentCityHolder.getInstance().getCityName());
				return JsonHelper.toJson(root);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<BkAd> get() {
		ObjectNode root = getJsonObject();
		// A missing response gives null, while a response with none of the lists gives an empty
		// list.
		List<BkAd> adItems = null;

		if (root != null) {
			adItems = new ArrayList<BkAd>();
			// 度假
			if(root.has("dujiaList")) {
				ArrayNode list = (ArrayNode) root.get("dujiaList");
				if (list != null && list.size() > 0) {
					// Only the first entry of dujiaList is used, with the top-level dujiaMore text
					// copied onto it; flightList follows the same rule with flightMore.
					BkAd dujiaAd = JsonHelper.fromJson(list.get(0), BkAd.class);
					if (dujiaAd != null) {
                        if(root.has("dujiaMore")) {
                            dujiaAd.dujiaMore = root.get("dujiaMore").getTextValue();
                        }
						// adType records the source list: 1 dujia, 2 flight, 3 piao, 4 hotel.
						dujiaAd.adType = 1;
						adItems.add(dujiaAd);
					}
				}
			}
			// 机票
			if(root.has("flightList")) {
				ArrayNode list = (ArrayNode) root.get("flightList");
				if (list != null && list.size() > 0) {
					BkAd flightAd = JsonHelper.fromJson(list.get(0), BkAd.class);
					if (flightAd != null) {
                        if(root.has("flightMore")) {
                            flightAd.flightMore = root.get("flightMore").getTextValue();
                        }
						flightAd.adType = 2;
						adItems.add(flightAd);
					}
				}
			}
			// 门票
			if(root.has("piaoList")) {
				ArrayNode list = (ArrayNode) root.get("piaoList");
				if (list != null) {
					int size = list.size();
					// Every entry of piaoList is kept, unlike the first two lists. For example,
					// three dujia entries plus two piao entries give three ads: one with adType 1,
					// then two with adType 3.
					for (int i = 0; i < size; ++i) {
						BkAd piaoAd = JsonHelper.fromJson(list.get(i), BkAd.class);
						if (piaoAd != null) {
							piaoAd.adType = 3;
							adItems.add(piaoAd);
						}
					}
				}
			}
			// 酒店
			if(root.has("hotelList")) {
				ArrayNode list = (ArrayNode) root.get("hotelList");
				if (list != null) {
					int size = list.size();
					for (int i = 0; i < size; ++i) {
						BkAd hotelAd = JsonHelper.fromJson(list.get(i), BkAd.class);
						if (hotelAd != null) {
							hotelAd.adType = 4;
							adItems.add(hotelAd);
						}
					}
				}
			}
		}

		return adItems;
	}
}
