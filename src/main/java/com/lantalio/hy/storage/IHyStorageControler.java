package com.lantalio.hy.storage;

/**
 * Key-value storage pages keep through the bridge.
 */
public interface IHyStorageControler {

	void put(String key, String value);

	String get(String key);
}
