package com.vallalia.travelplan.network;

import com.fasterxml.jackson.annotation.n;

import java.io.Serializable;

/**
 * Marker for all result and data types so they can be passed around as Serializable.
 */
@n(b=true)
public interface IBaseResultData extends Serializable
{
}
