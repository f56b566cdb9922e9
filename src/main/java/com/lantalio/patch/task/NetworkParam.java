package com.lantalio.patch.task;

/**
 * One request of the patch task framework, handed to its NetworkListener at each stage.
 */
public class NetworkParam {
}
