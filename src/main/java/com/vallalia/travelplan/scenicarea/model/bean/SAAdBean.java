package com.vallalia.travelplan.scenicarea.model.bean;

// being written by the lead (claimed)
public class SAAdBean {
}
