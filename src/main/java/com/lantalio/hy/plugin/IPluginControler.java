package com.lantalio.hy.plugin;

/**
 * Checks a bridge call before any plugin sees it: true rejects the call.
 */
public interface IPluginControler {
	boolean receive(ContextParam contextParam);
}
