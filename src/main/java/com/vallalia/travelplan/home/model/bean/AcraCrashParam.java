/*
 * Serializable holder of a crash report's numeric type and error text.
 */
package com.vallalia.travelplan.home.model.bean;

import java.io.Serializable;

public class AcraCrashParam implements Serializable {

	public int type;

	public String error;
}
