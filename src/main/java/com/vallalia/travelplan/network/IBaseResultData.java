/*
 * Marks response types as Serializable and tells Jackson to skip unknown JSON fields.
 */
package com.vallalia.travelplan.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public interface IBaseResultData extends Serializable
{
}
