/*
 * Element type codes for a travel plan, covering cities, events, landmarks, transport modes, POI
 * categories and user-defined entries. Interface fields are implicitly public, static and final,
 * so these are constants. HOTEL, ENT and SHOPPING also appear in ITPPoiType but carry different
 * numbers here (6, 7, 8 against 2, 6, 3), so codes from the two sets must not be mixed.
 */
package com.vallalia.travelplan.travelplan.model.bean;

public interface ITPElement {
	/**
	 * 城市
	 */
	public static int CITY = 3;

	/**
	 * 事件
	 */
	public static int EVENT = 2;

	/**
	 * 景点
	 */
	public static int LANDMARK_9 = 9;

	/**
	 * 景点
	 */
	public static int LANDMARK_10 = 10;

	/**
	 * 交通
	 */
	public static int TRANSPORT = 21;

	/**
	 * 公共汽车
	 */
	public static int BUS = 22;

	/**
	 * 火车
	 */
	public static int TRAIN = 12;

	/**
	 * 飞机
	 */
	public static int FLIGHT = 13;

	/**
	 * 自驾
	 */
	public static int SELF_DRIVE = 23;

	public static int NATION = 24;

	/**
	 * 其他
	 */
	public static int OTHER_TRANSPORT = 14;

	/**
	 * POI景点
	 */
	public static int SCENIC_RESORT = 17;

	/**
	 * 自定义景点
	 */
	public static int SELF_DEFINED_SCENICSPOT = 16;

	/**
	 * 自定义美食
	 */
	public static int SELF_DEFINED_FOOD = 18;

	/**
	 * 自定义娱乐
	 */
	public static int SELF_DEFINED_ENT = 19;
	
	/**
	 * 自定义购物
	 */
	public static int SELF_DEFINED_SHOPPING = 20;

	/**
	 * POI美食
	 */
	public static int FOOD = 5;

	/**
	 * POI住宿
	 */
	public static int	HOTEL = 6;

	/**
	 * POI娱乐
	 */
	public static int ENT = 7;

	/**
	 * POI购物
	 */
	public static int SHOPPING = 8;

	/**
	 * POI景点
	 */
	public static int SCENICSPOT = 4;

	/**
	 * 自定义住宿
	 */
	public static int SELF_DEFINED_HOTEL = 15;

}
