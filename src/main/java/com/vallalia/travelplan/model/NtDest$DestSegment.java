package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;

/**
 * One destination segment; NtDest.inMap keeps only those of type 2.
 */
public class NtDest$DestSegment implements IBaseResultData {

    private static final long serialVersionUID = -672196993497447181L;

    public String name;
    public int id;
    public int type;
  }
