/*
 * Base type of every place and itinerary entry. Jackson fills the shared public fields, and the
 * class-level @JsonDeserialize sends each read of APoi through KindDeserializer, which picks the
 * concrete subclass with kindOf. Subclasses supply the id, type, price, phone, title, icons and
 * property rows, while the concrete helpers here work from the shared fields alone. Since APoi is
 * abstract and the subclass follows the JSON, asking Jackson for APoi always returns some concrete
 * kind.
 */
package com.vallalia.travelplan.poi.model;

import android.content.res.Resources;

import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.model.DtCityEntrance;
import com.vallalia.travelplan.model.NtMemo;
import com.vallalia.travelplan.poi.view.PePropContainer;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbum;
import com.vallalia.travelplan.view.PoiPropContainer;

import com.vallalia.travelplan.poi.model.element.ElementBus;
import com.vallalia.travelplan.poi.model.element.ElementCity;
import com.vallalia.travelplan.poi.model.element.ElementDrive;
import com.vallalia.travelplan.poi.model.element.ElementEvent;
import com.vallalia.travelplan.poi.model.element.ElementFlight;
import com.vallalia.travelplan.poi.model.element.ElementLandMark;
import com.vallalia.travelplan.poi.model.element.ElementNation;
import com.vallalia.travelplan.poi.model.element.ElementOtherTransport;
import com.vallalia.travelplan.poi.model.element.ElementScenicResort;
import com.vallalia.travelplan.poi.model.element.ElementTrain;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * A place or itinerary entry of a note: the fields every kind shares, and what each kind shows
 * (title, avatar, icon, property rows). Read from JSON by PoiJsonParser, which picks the kind.
 */
@JsonDeserialize(using = APoi.KindDeserializer.class)
public abstract class APoi implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public int type;
    public int cityId;
    public String cityName;
    public double lat;
    public double lng;
    public String memo;
    public int userScore;
    public String videoUrl;
    public String videoTitle;
    public String imageUrl;
    public String title;
    public String addr;
    public String distance;
    public String touchUrl;
    public String webUrl;
    public String seq;
    /** 1 to 3: a province or a parent scenic area; 0: a common poi. */
    public int subType;
    public boolean isAbroad;
    public float commentScore;
    public int commentCount;
    public int priceNumber;
    /** The poi's position on the map (bd lat/lng) used for routes between pois. */
    public double blat;
    public double blng;
    public List<PoiImage> images;
    public List<NtMemo> memoList;
    public List<SaMapListAlbum> albumTypeList;
    public DtCityEntrance dujiaEntry;

    public abstract int getPoiId();

    public abstract int getPoiType();

    public abstract String title(Resources resources);

    public abstract int avatar();

    public abstract IconBuilder iconAvatar();

    public abstract int iconAvatarDrawable();

    public abstract String getPrice();

    public abstract void setPrice(String price);

    public abstract String getPriceDesc();

    public abstract void setPriceDesc(String priceDesc);

    public abstract String getTel();

    public abstract void setTel(String tel);

    public abstract void prop(PoiPropContainer container, boolean showCtProp, boolean showLocation);

    public abstract String intro();

    /** The poi's phone and address rows on the detail page's property panel. */
    public void prop(PePropContainer container) {
        // The phone row goes in before the address row. The phone comes from the subclass's
        // getTel(), and the address row also receives this poi.
        container.addTelColumn(getTel());
        container.addAddressColumn(addr, this);
    }

    /**
     * Kinds that have no subtitle keep this default of null.
     */
    public String subTitle() {
        return null;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public boolean isProvinceOrParentScenic() {
        // Inclusive range: subType 1, 2 or 3 gives true. Values such as 0, 4 or -1 give false
        // here, and only 0 counts as a common poi, so 4 is neither.
        return subType >= 1 && subType <= 3;
    }

    public boolean isCommonPoi() {
        return subType == 0;
    }

    public boolean hasLngAndLat() {
        // A poi counts as located when either coordinate is non-zero: lat 0 with lng 12.5 gives
        // true, while exactly 0, 0 counts as having no position.
        return lat != 0 || lng != 0;
    }

    /**
     * The kind of a poi's JSON: a real poi (it has a poiId) by its poiType, an itinerary element by
     * its type; Poi when neither is known.
     */
    public static Class<? extends APoi> kindOf(JsonNode node) {
        // A node counts as a real poi only with a non-zero poiId. A missing poiId reads as 0
        // through path().asInt(), so such a node goes straight to the type switch.
        if (node.has("poiId") && node.path("poiId").asInt() != 0) {
            switch (node.path("poiType").asInt()) {
                case 2:
                    return PoiHotel.class;
                case 3:
                    return PoiShopping.class;
                case 4:
                    return PoiScenicSpot.class;
                case 5:
                    return PoiFood.class;
                case 6:
                    return PoiEnt.class;
                case 7:
                case 8:
                case 9:
                case 10:
                case 21:
                    return PoiTransport.class;
                // An unmatched poiType falls through to the type switch: poiId 5 with poiType 11
                // and type 13 gives ElementFlight.
                default:
                    break;
            }
        }
        // The same number means different kinds in the two switches: poiType 2 gives PoiHotel,
        // while type 2 with no poiId gives ElementEvent.
        switch (node.path("type").asInt()) {
            case 22:
                return ElementBus.class;
            case 13:
                return ElementFlight.class;
            case 23:
                return ElementDrive.class;
            case 12:
                return ElementTrain.class;
            case 14:
                return ElementOtherTransport.class;
            case 2:
                return ElementEvent.class;
            case 9:
            case 10:
                return ElementLandMark.class;
            case 17:
                return ElementScenicResort.class;
            case 3:
                return ElementCity.class;
            case 24:
                return ElementNation.class;
            case 6:
            case 15:
                return PoiHotel.class;
            case 7:
            case 19:
                return PoiEnt.class;
            case 4:
            case 16:
                return PoiScenicSpot.class;
            case 5:
            case 18:
                return PoiFood.class;
            case 8:
            case 20:
                return PoiShopping.class;
            // A missing or unknown type, such as 0, ends at Poi.
            default:
                return Poi.class;
        }
    }

    /** Reads an APoi as the kind its JSON names. */
    public static class KindDeserializer extends JsonDeserializer<APoi> {
        @Override
        public APoi deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            // The whole value is read into a tree first so that kindOf can inspect it, and then
            // the parser's codec maps that tree onto the chosen class.
            JsonNode node = parser.readValueAsTree();
            return parser.getCodec().treeToValue(node, kindOf(node));
        }
    }
}
