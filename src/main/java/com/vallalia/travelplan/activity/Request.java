package com.vallalia.travelplan.activity;

/**
 * The image download a target is bound to.
 */
public interface Request {
}
