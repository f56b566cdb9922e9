package com.vallalia.travelplan.discovery.control.bean;

public class DCAdBean {
}
