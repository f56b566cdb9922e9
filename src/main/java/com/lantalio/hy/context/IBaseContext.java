/*
 * Same contract as com.lantalio.hy.base.IBaseContext, offered under the context package.
 */
package com.lantalio.hy.context;

public interface IBaseContext extends com.lantalio.hy.base.IBaseContext {
}
