package com.lantalio.hy.plugin;

/**
 * A bridge call of a pull-refresh web view, as handed to its project delegate.
 */
public class PluginContext extends ContextParam {
}
