package com.vallalia.travelplan.network.api.module;

public interface AppModule$API {


    String CLICK = "app/click";
}
