/*
 * One priced flight row for a ticket list. Each of its 28 private fields has exactly one getter
 * and one setter; the setters assign without checks, so null or empty strings are stored as given,
 * and the getters hand back the stored value with no defaulting. The row holds price, cabin,
 * carrier short name, code, booking url and tips next to the same airport, terminal, time and stop
 * fields that DtFlightTicketGoBackResult keeps public. DtFlightTicketPriceResult gathers these
 * rows into its listResults.
 */
package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

public class DtFlightTicketPriceListResult implements Serializable {

    private static final long serialVersionUID = -4185259565842240698L;

    /**
     * Price is an int, while discount further down is a string, so any arithmetic on the discount
     * needs parsing outside this class.
     */
    private int               price;

    private String            depAirport;

    private String            depTerminal;

    private String            arrAirport;

    private String            arrTerminal;

    private String            beginTime;

    private String            endTime;

    private String            flightTimes;

    private boolean           share;

    private boolean           stop;

    private String            stopPlace;

    private boolean           trans;

    private String            cabin;

    private String            comShortName;

    private String            code;

    private String            url;

    private String            tips;

    /**
     * City and time-area strings exist for both departure and arrival, alongside the airport and
     * terminal fields above.
     */
    private String arrCity;
    private String arrTimeArea;
    /**
     * Left at 0 unless setCrossDay is called; stored as an int, unlike the time strings.
     */
    private int crossDay;
    private String depCity;

    private String depTimeArea;

    private String flightInfo;
    /**
     * type and useApi default to 0 and false; nothing in this class reads them beyond their
     * accessors.
     */
    private int type;

    private String discount;

    private String flightTypeName;

    private String ticketTips;

    private boolean useApi;

    /**
     * The getters below follow JavaBeans naming: boolean fields use the is prefix (isTrans,
     * isShare, isStop, isUseApi) and all others use get.
     */
    public String getArrCity() {
        return arrCity;
    }

    public String getArrTimeArea() {
        return arrTimeArea;
    }

    public String getDepCity() {
        return depCity;
    }

    public String getDepTimeArea() {
        return depTimeArea;
    }

    public String getFlightInfo() {
        return flightInfo;
    }

    public String getTicketTips() {
        return ticketTips;
    }

    public boolean isTrans() {
        return trans;
    }

    public int getCrossDay() {
        return crossDay;
    }

    public int getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    public String getArrAirport() {
        return arrAirport;
    }

    public String getArrTerminal() {
        return arrTerminal;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getCabin() {
        return cabin;
    }

    public String getCode() {
        return code;
    }

    public String getComShortName() {
        return comShortName;
    }

    public String getDepAirport() {
        return depAirport;
    }

    public String getDepTerminal() {
        return depTerminal;
    }

    public String getDiscount() {
        return discount;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFlightTimes() {
        return flightTimes;
    }

    public String getFlightTypeName() {
        return flightTypeName;
    }

    public boolean isShare() {
        return share;
    }

    public boolean isStop() {
        return stop;
    }

    public String getStopPlace() {
        return stopPlace;
    }

    public String getTips() {
        return tips;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The setters start here and take the field's own type, so the int fields price, crossDay and
     * type accept any int, negatives included.
     */
    public void setArrAirport(String arrAirport) {
        this.arrAirport = arrAirport;
    }

    public void setArrTerminal(String arrTerminal) {
        this.arrTerminal = arrTerminal;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComShortName(String comShortName) {
        this.comShortName = comShortName;
    }

    public void setDepAirport(String depAirport) {
        this.depAirport = depAirport;
    }

    public void setDepTerminal(String depTerminal) {
        this.depTerminal = depTerminal;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFlightTimes(String flightTimes) {
        this.flightTimes = flightTimes;
    }

    public void setFlightTypeName(String flightTypeName) {
        this.flightTypeName = flightTypeName;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public void setStopPlace(String stopPlace) {
        this.stopPlace = stopPlace;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setArrCity(String arrCity) {
        this.arrCity = arrCity;
    }

    public void setArrTimeArea(String arrTimeArea) {
        this.arrTimeArea = arrTimeArea;
    }

    public void setCrossDay(int crossDay) {
        this.crossDay = crossDay;
    }

    public void setDepCity(String depCity) {
        this.depCity = depCity;
    }

    public void setDepTimeArea(String depTimeArea) {
        this.depTimeArea = depTimeArea;
    }

    public void setFlightInfo(String flightInfo) {
        this.flightInfo = flightInfo;
    }

    public void setTicketTips(String ticketTips) {
        this.ticketTips = ticketTips;
    }

    public void setTrans(boolean trans) {
        this.trans = trans;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This accessor pair sits after the others but follows the same plain get/set pattern.
     */
    public boolean isUseApi() {
        return useApi;
    }

    public void setUseApi(boolean useApi) {
        this.useApi = useApi;
    }
}
