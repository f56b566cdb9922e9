/*
 * POI category codes, including transport subtypes for flight, train, bus and wharf. FOOD,
 * SCENICSPOT and TRANSPORT match ITPElement's values, while HOTEL, ENT and SHOPPING do not, so
 * check which set a value came from.
 */
package com.vallalia.travelplan.travelplan.model.bean;

public interface ITPPoiType {
	/**
	 * POI美食
	 */
	public static int FOOD = 5;

	/**
	 * POI住宿
	 */
	public static int	HOTEL = 2;

	/**
	 * POI娱乐
	 */
	public static int ENT = 6;

	/**
	 * POI购物
	 */
	public static int SHOPPING = 3;

	/**
	 * POI景点
	 */
	public static int SCENICSPOT = 4;

	/**
	 * POI交通
	 */
	public static int TRANSPORT = 21;

	/**
	 * POI交通飞机
	 */
	public static int TRANSPORT_FLIGHT = 7;

	/**
	 * POI交通火车
	 */
	public static int TRANSPORT_TRAIN = 8;

	/**
	 * POI交通公共汽车
	 */
	public static int TRANSPORT_BUS = 9;

	/**
	 * POI交通轮船
	 */
	public static int TRANSPORT_WHARF = 10;

}
