package com.vallalia.travelplan.network.api.module;

public interface CityModule$API {
    String ALBUM = "city/album";// 获取目的地专辑
}
