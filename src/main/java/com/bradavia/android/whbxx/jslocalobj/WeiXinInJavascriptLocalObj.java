/*
 * Single-method callback that receives one string id through start.
 */
package com.bradavia.android.whbxx.jslocalobj;

public interface WeiXinInJavascriptLocalObj {
	public abstract void start(String id);
}
