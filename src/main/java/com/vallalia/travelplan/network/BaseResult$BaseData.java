package com.vallalia.travelplan.network;

/**
 * Abstract base for payload classes, so they share the Serializable contract of IBaseResultData.
 */
public abstract class BaseResult$BaseData implements IBaseResultData
{
    private static final long serialVersionUID = 1L;
}
