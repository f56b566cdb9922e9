/*
 * Collects a hotel's details and turns its integer facility flags into display data. Each facility
 * setter stores the raw flag and, when isTrue sees a nonzero value, appends that facility's string
 * resource id to one of five category lists: network, room, common, service or act. sorted has
 * twelve icon slots. The setters that have a slot put a BrameLiaIcons value under a key the
 * constructor already inserted, so the map's order is fixed while its values record which
 * facilities were flagged. Setters only add and never remove, so a repeated nonzero call appends a
 * duplicate id and a later zero undoes nothing.
 */
package com.vallalia.travelplan.model;

import com.bramelia.lib.BrameLiaIcons;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.network.IBaseResultData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Fields are public, so assigning a flag field directly stores the value but skips the list and
 * icon updates that only the setters perform. Fill the object through the setters whenever the
 * category lists or sorted will be read.
 */
public class PoiHotelInfo implements IBaseResultData {
    // 酒店图片
    public List<DtHotelImage> imageList;
    public int imageCount;
    public String image;
    // 连接方式
    public List<Integer> network = new ArrayList<Integer>();
    // 房间设施
    public List<Integer> room = new ArrayList<Integer>();
    // 公共设施
    public List<Integer> common = new ArrayList<Integer>();
    // 服务
    public List<Integer> service = new ArrayList<Integer>();
    // 活动
    public List<Integer> act = new ArrayList<Integer>();
    // 标准排序
    public LinkedHashMap<Integer, BrameLiaIcons> sorted = new LinkedHashMap<Integer, BrameLiaIcons>();

    /**
     * Seeds the twelve keys of sorted with null so that their insertion order fixes the iteration
     * order. A later put on an existing key replaces only the value and keeps the position. So if
     * setHasLeftLuggage runs before setHasWifiInRoom, iteration still yields the room WiFi key
     * first and left luggage last.
     */
    public PoiHotelInfo() {
        // A null value means no setter has yet seen a nonzero flag for this facility, so readers
        // of sorted get null for every slot that was never filled.
        sorted.put(R.string.atom_gl_poiHotelHasWifiInRoom, null);       // 房间有无线网络
        sorted.put(R.string.atom_gl_poiHotelHasFitnessRoom, null);      // 健身场所
        // One key serves both pools: setHasOutdoorPool and setHasIndoorPool each put the same icon
        // here, so sorted has a single pool slot even when both flags are nonzero.
        sorted.put(R.string.atom_gl_poiHotelHasPool, null);             // 泳池
        sorted.put(R.string.atom_gl_poiHotelHasAirportPickUp, null);    // 接送机服务
        sorted.put(R.string.atom_gl_poiHotelHasStationPickUp, null);    // 接送站服务
        sorted.put(R.string.atom_gl_poiHotelHasTaxiService, null);      // 出租车服务
        sorted.put(R.string.atom_gl_poiHotelHasWesternRestaurant, null);// 西餐
        sorted.put(R.string.atom_gl_poiHotelHasChineseRestaurant, null);// 中餐
        sorted.put(R.string.atom_gl_poiHotelHasHeatWater, null);        // 热水供应
        sorted.put(R.string.atom_gl_poiHotelHasAirConditioning, null);  // 房间空调
        sorted.put(R.string.atom_gl_poiHotelHasHairDryer, null);        // 吹风机
        sorted.put(R.string.atom_gl_poiHotelHasLeftLuggage, null);      // 行李寄存
    }

    public String openTime;
    public String tel;
    public String lastDecorateTime;
    public int visitorCount;
    public int orderCount;
    public String intro;
    public String enName;
    public String name;
    // 连接方式
    public int internetAccess;
    public int hasWifiInRoom;
    public int hasWifiAccess;
    // 房间设施
    public int roomNum;
    public int hasFreeLocalCall;
    public int hasInternationalPhoneCall;
    public int hasFreeNationalCall;
    public int hasAirConditioning;
    public int hasHeatWater;
    public int hasHeater;
    public int hasHairDryer;
    // 公共设施
    public int hasOutdoorPool;
    public int hasIndoorPool;
    public int hasFitnessRoom;
    public int hasElevator;
    public int hasWesternRestaurant;
    public int hasChineseRestaurant;
    public int hasDisabledRoom;
    public int hasHandicApaccessible;
    public int hasNonSmokingAvailable;
    public int hasParkingArea;
    public int hasParkingArea2;
    public int hasCafeBar;
    public int hasPub;
    // 服务
    public int hasAirportPickUp;
    public int hasStationPickUp;
    public int hasTaxiService;
    public int hasBaggageMan;
    public int hasFoodDeliveryService;
    public int hasMeetingOrBanquetSpace;
    public int hasPostalService;
    public int hasWeddingService;
    public int hasGuestLaundromat;
    public int hasChildCare;
    public int hasCarryPet;
    public int hasCarRent;
    public int hasBusinessCenter;
    public int hasWakeUpService;
    public int hasLeftLuggage;
    public int hasCreditCard;
    public int hasFullHoursReception;
    public int hasReceiveVisitor;
    public int hasBicycleRental;
    // 活动
    public int hasSpa;
    public int hasChessRoom;

    /**
     * Adds to network and also fills the first slot of sorted with the room WiFi icon. Any nonzero
     * value, such as 1 or -1, triggers both.
     */
    public void setHasWifiInRoom(int hasWifiInRoom) {
        this.hasWifiInRoom = hasWifiInRoom;
        if (isTrue(hasWifiInRoom)) {
            network.add(R.string.atom_gl_poiHotelHasWifiInRoom);
            sorted.put(R.string.atom_gl_poiHotelHasWifiInRoom, BrameLiaIcons.travel_extra_FangJianWifi);
        }
    }

    /**
     * Unlike in-room WiFi, this flag has no key in sorted, so it reaches only the network list.
     */
    public void setHasWifiAccess(int hasWifiAccess) {
        this.hasWifiAccess = hasWifiAccess;
        if (isTrue(hasWifiAccess)) {
            network.add(R.string.atom_gl_poiHotelHasWifiAccess);
        }
    }

    /**
     * Order inside network follows call order. If setInternetAccess runs first, its id comes
     * before both WiFi ids.
     */
    public void setInternetAccess(int internetAccess) {
        this.internetAccess = internetAccess;
        if (isTrue(internetAccess)) {
            network.add(R.string.atom_gl_poiHotelInternetAccess);
        }
    }

    /**
     * Adds to room and fills the heat water slot. A later call with 0 overwrites the field but
     * leaves both the list entry and the icon in place.
     */
    public void setHasHeatWater(int hasHeatWater) {
        this.hasHeatWater = hasHeatWater;
        if (isTrue(hasHeatWater)) {
            room.add(R.string.atom_gl_poiHotelHasHeatWater);
            sorted.put(R.string.atom_gl_poiHotelHasHeatWater, BrameLiaIcons.travel_extra_24XiaoShuReShui);
        }
    }

    public void setHasHairDryer(int hasHairDryer) {
        this.hasHairDryer = hasHairDryer;
        if (isTrue(hasHairDryer)) {
            room.add(R.string.atom_gl_poiHotelHasHairDryer);
            sorted.put(R.string.atom_gl_poiHotelHasHairDryer, BrameLiaIcons.travel_extra_ChuiFengJi);
        }
    }

    public void setHasAirConditioning(int hasAirConditioning) {
        this.hasAirConditioning = hasAirConditioning;
        if (isTrue(hasAirConditioning)) {
            room.add(R.string.atom_gl_poiHotelHasAirConditioning);
            sorted.put(R.string.atom_gl_poiHotelHasAirConditioning, BrameLiaIcons.travel_extra_KongTiao);
        }
    }

    /**
     * Room-list entry only, because heater has no slot in sorted.
     */
    public void setHasHeater(int hasHeater) {
        this.hasHeater = hasHeater;
        if (isTrue(hasHeater)) {
            room.add(R.string.atom_gl_poiHotelHasHeater);
        }
    }

    public void setHasInternationalPhoneCall(int hasInternationalPhoneCall) {
        this.hasInternationalPhoneCall = hasInternationalPhoneCall;
        if (isTrue(hasInternationalPhoneCall)) {
            room.add(R.string.atom_gl_poiHotelHasInternationalPhoneCall);
        }
    }

    public void setHasFreeLocalCall(int hasFreeLocalCall) {
        this.hasFreeLocalCall = hasFreeLocalCall;
        if (isTrue(hasFreeLocalCall)) {
            room.add(R.string.atom_gl_poiHotelHasFreeLocalCall);
        }
    }

    public void setHasFreeNationalCall(int hasFreeNationalCall) {
        this.hasFreeNationalCall = hasFreeNationalCall;
        if (isTrue(hasFreeNationalCall)) {
            room.add(R.string.atom_gl_poiHotelHasFreeNationalCall);
        }
    }

    public void setHasElevator(int hasElevator) {
        this.hasElevator = hasElevator;
        if (isTrue(hasElevator)) {
            common.add(R.string.atom_gl_poiHotelHasElevator);
        }
    }

    /**
     * Adds to common and fills the fitness slot, which is second in sorted's fixed order.
     */
    public void setHasFitnessRoom(int hasFitnessRoom) {
        this.hasFitnessRoom = hasFitnessRoom;
        if (isTrue(hasFitnessRoom)) {
            common.add(R.string.atom_gl_poiHotelHasFitnessRoom);
            sorted.put(R.string.atom_gl_poiHotelHasFitnessRoom, BrameLiaIcons.travel_extra_JianShenFang);
        }
    }

    /**
     * Writes the shared pool key. The icon matches the indoor one, so calling this after
     * setHasIndoorPool leaves sorted unchanged, while common gains a second, distinct pool id.
     */
    public void setHasOutdoorPool(int hasOutdoorPool) {
        this.hasOutdoorPool = hasOutdoorPool;
        if (isTrue(hasOutdoorPool)) {
            common.add(R.string.atom_gl_poiHotelHasOutdoorPool);
            sorted.put(R.string.atom_gl_poiHotelHasPool, BrameLiaIcons.travel_extra_YouYongChi);
        }
    }

    /**
     * Same pool key and icon as the outdoor setter; only the string id added to common differs.
     */
    public void setHasIndoorPool(int hasIndoorPool) {
        this.hasIndoorPool = hasIndoorPool;
        if (isTrue(hasIndoorPool)) {
            common.add(R.string.atom_gl_poiHotelHasIndoorPool);
            sorted.put(R.string.atom_gl_poiHotelHasPool, BrameLiaIcons.travel_extra_YouYongChi);
        }
    }

    /**
     * The western and Chinese restaurant slots sit seventh and eighth in sorted, whichever of the
     * two setters runs first.
     */
    public void setHasWesternRestaurant(int hasWesternRestaurant) {
        this.hasWesternRestaurant = hasWesternRestaurant;
        if (isTrue(hasWesternRestaurant)) {
            common.add(R.string.atom_gl_poiHotelHasWesternRestaurant);
            sorted.put(R.string.atom_gl_poiHotelHasWesternRestaurant, BrameLiaIcons.travel_extra_XiCan);
        }
    }

    public void setHasChineseRestaurant(int hasChineseRestaurant) {
        this.hasChineseRestaurant = hasChineseRestaurant;
        if (isTrue(hasChineseRestaurant)) {
            common.add(R.string.atom_gl_poiHotelHasChineseRestaurant);
            sorted.put(R.string.atom_gl_poiHotelHasChineseRestaurant, BrameLiaIcons.travel_extra_ZhongCan);
        }
    }

    public void setHasDisabledRoom(int hasDisabledRoom) {
        this.hasDisabledRoom = hasDisabledRoom;
        if (isTrue(hasDisabledRoom)) {
            common.add(R.string.atom_gl_poiHotelHasDisabledRoom);
        }
    }

    public void setHasPub(int hasPub) {
        this.hasPub = hasPub;
        if (isTrue(hasPub)) {
            common.add(R.string.atom_gl_poiHotelHasPub);
        }
    }

    public void setHasNonSmokingAvailable(int hasNonSmokingAvailable) {
        this.hasNonSmokingAvailable = hasNonSmokingAvailable;
        if (isTrue(hasNonSmokingAvailable)) {
            common.add(R.string.atom_gl_poiHotelHasNonSmokingAvailable);
        }
    }

    public void setHasParkingArea(int hasParkingArea) {
        this.hasParkingArea = hasParkingArea;
        if (isTrue(hasParkingArea)) {
            common.add(R.string.atom_gl_poiHotelHasParkingArea);
        }
    }

    /**
     * A flag and string id separate from setHasParkingArea. If both are nonzero, common receives
     * two parking ids.
     */
    public void setHasParkingArea2(int hasParkingArea2) {
        this.hasParkingArea2 = hasParkingArea2;
        if (isTrue(hasParkingArea2)) {
            common.add(R.string.atom_gl_poiHotelHasParkingArea2);
        }
    }

    public void setHasCafeBar(int hasCafeBar) {
        this.hasCafeBar = hasCafeBar;
        if (isTrue(hasCafeBar)) {
            common.add(R.string.atom_gl_poiHotelHasCafeBar);
        }
    }

    /**
     * Adds to service and fills the airport pickup slot, fourth in sorted.
     */
    public void setHasAirportPickUp(int hasAirportPickUp) {
        this.hasAirportPickUp = hasAirportPickUp;
        if (isTrue(hasAirportPickUp)) {
            service.add(R.string.atom_gl_poiHotelHasAirportPickUp);
            sorted.put(R.string.atom_gl_poiHotelHasAirportPickUp, BrameLiaIcons.travel_extra_FeiJi);
        }
    }

    public void setHasStationPickUp(int hasStationPickUp) {
        this.hasStationPickUp = hasStationPickUp;
        if (isTrue(hasStationPickUp)) {
            service.add(R.string.atom_gl_poiHotelHasStationPickUp);
            sorted.put(R.string.atom_gl_poiHotelHasStationPickUp, BrameLiaIcons.travel_extra_HuoChe);
        }
    }

    public void setHasBaggageMan(int hasBaggageMan) {
        this.hasBaggageMan = hasBaggageMan;
        if (isTrue(hasBaggageMan)) {
            service.add(R.string.atom_gl_poiHotelHasBaggageMan);
        }
    }

    public void setHasCarRent(int hasCarRent) {
        this.hasCarRent = hasCarRent;
        if (isTrue(hasCarRent)) {
            service.add(R.string.atom_gl_poiHotelHasCarRent);
        }
    }

    /**
     * Fills the taxi slot, which sits between station pickup and western restaurant in sorted's
     * order.
     */
    public void setHasTaxiService(int hasTaxiService) {
        this.hasTaxiService = hasTaxiService;
        if (isTrue(hasTaxiService)) {
            service.add(R.string.atom_gl_poiHotelHasTaxiService);
            sorted.put(R.string.atom_gl_poiHotelHasTaxiService, BrameLiaIcons.travel_extra_JiaoChe);
        }
    }

    public void setHasFoodDeliveryService(int hasFoodDeliveryService) {
        this.hasFoodDeliveryService = hasFoodDeliveryService;
        if (isTrue(hasFoodDeliveryService)) {
            service.add(R.string.atom_gl_poiHotelHasFoodDeliveryService);
        }
    }

    /**
     * Adds to the service list even though the field is declared in the block under the common
     * facilities comment.
     */
    public void setHasHandicApaccessible(int hasHandicApaccessible) {
        this.hasHandicApaccessible = hasHandicApaccessible;
        if (isTrue(hasHandicApaccessible)) {
            service.add(R.string.atom_gl_poiHotelHasHandicApaccessible);
        }
    }

    public void setHasMeetingOrBanquetSpace(int hasMeetingOrBanquetSpace) {
        this.hasMeetingOrBanquetSpace = hasMeetingOrBanquetSpace;
        if (isTrue(hasMeetingOrBanquetSpace)) {
            service.add(R.string.atom_gl_poiHotelHasMeetingOrBanquetSpace);
        }
    }

    public void setHasPostalService(int hasPostalService) {
        this.hasPostalService = hasPostalService;
        if (isTrue(hasPostalService)) {
            service.add(R.string.atom_gl_poiHotelHasPostalService);
        }
    }

    public void setHasWeddingService(int hasWeddingService) {
        this.hasWeddingService = hasWeddingService;
        if (isTrue(hasWeddingService)) {
            service.add(R.string.atom_gl_poiHotelHasWeddingService);
        }
    }

    public void setHasGuestLaundromat(int hasGuestLaundromat) {
        this.hasGuestLaundromat = hasGuestLaundromat;
        if (isTrue(hasGuestLaundromat)) {
            service.add(R.string.atom_gl_poiHotelHasGuestLaundromat);
        }
    }

    public void setHasChildCare(int hasChildCare) {
        this.hasChildCare = hasChildCare;
        if (isTrue(hasChildCare)) {
            service.add(R.string.atom_gl_poiHotelHasChildCare);
        }
    }

    public void setHasCarryPet(int hasCarryPet) {
        this.hasCarryPet = hasCarryPet;
        if (isTrue(hasCarryPet)) {
            service.add(R.string.atom_gl_poiHotelHasCarryPet);
        }
    }

    public void setHasBusinessCenter(int hasBusinessCenter) {
        this.hasBusinessCenter = hasBusinessCenter;
        if (isTrue(hasBusinessCenter)) {
            service.add(R.string.atom_gl_poiHotelHasBusinessCenter);
        }
    }

    public void setHasWakeUpService(int hasWakeUpService) {
        this.hasWakeUpService = hasWakeUpService;
        if (isTrue(hasWakeUpService)) {
            service.add(R.string.atom_gl_poiHotelHasWakeUpService);
        }
    }

    /**
     * Fills the last key of sorted, so the left luggage icon iterates at the end regardless of
     * call order.
     */
    public void setHasLeftLuggage(int hasLeftLuggage) {
        this.hasLeftLuggage = hasLeftLuggage;
        if (isTrue(hasLeftLuggage)) {
            service.add(R.string.atom_gl_poiHotelHasLeftLuggage);
            sorted.put(R.string.atom_gl_poiHotelHasLeftLuggage, BrameLiaIcons.travel_extra_XingLiJiCun);
        }
    }

    public void setHasCreditCard(int hasCreditCard) {
        this.hasCreditCard = hasCreditCard;
        if (isTrue(hasCreditCard)) {
            service.add(R.string.atom_gl_poiHotelHasCreditCard);
        }
    }

    public void setHasFullHoursReception(int hasFullHoursReception) {
        this.hasFullHoursReception = hasFullHoursReception;
        if (isTrue(hasFullHoursReception)) {
            service.add(R.string.atom_gl_poiHotelHasFullHoursReception);
        }
    }

    public void setHasReceiveVisitor(int hasReceiveVisitor) {
        this.hasReceiveVisitor = hasReceiveVisitor;
        if (isTrue(hasReceiveVisitor)) {
            service.add(R.string.atom_gl_poiHotelHasReceiveVisitor);
        }
    }

    public void setHasBicycleRental(int hasBicycleRental) {
        this.hasBicycleRental = hasBicycleRental;
        if (isTrue(hasBicycleRental)) {
            service.add(R.string.atom_gl_poiHotelHasBicycleRental);
        }
    }

    /**
     * The act list receives ids only from this setter and setHasChessRoom.
     */
    public void setHasSpa(int hasSpa) {
        this.hasSpa = hasSpa;
        if (isTrue(hasSpa)) {
            act.add(R.string.atom_gl_poiHotelHasSpa);
        }
    }

    public void setHasChessRoom(int hasChessRoom) {
        this.hasChessRoom = hasChessRoom;
        if (isTrue(hasChessRoom)) {
            act.add(R.string.atom_gl_poiHotelHasChessRoom);
        }
    }

    /**
     * Treats any nonzero value as true, including negatives and values above 1. For example, 2 and
     * -1 both add an entry, and only 0 skips it.
     */
    public boolean isTrue(int i) {
        return i != 0;
    }
}
