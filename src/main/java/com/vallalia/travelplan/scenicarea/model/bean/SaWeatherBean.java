package com.vallalia.travelplan.scenicarea.model.bean;

import java.io.Serializable;

/**
 * Today's weather of a city (/city/weather): the temperature text and the weather type (0 sunny,
 * 1 cloudy, 2 overcast, 3 rain, 4 snow, 5 mist).
 */
public class SaWeatherBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String temperature;
    private int weatherType;

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public int getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(int weatherType) {
        this.weatherType = weatherType;
    }
}
