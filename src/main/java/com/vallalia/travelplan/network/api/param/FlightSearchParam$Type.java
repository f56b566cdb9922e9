package com.vallalia.travelplan.network.api.param;

public interface FlightSearchParam$Type{
        /**
         * These match the 0 and 1 documented on FlightSearchParam's type field.
         */
        int CAN_STOP = 0;
        int NO_STOP = 1;
    }
