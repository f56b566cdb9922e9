package com.vallalia.travelplan.travelplan.control.activity;

public class BkActivityCallback {
}
