package com.vallalia.travelplan.adapter;

public class BaseListAdapter {
}
