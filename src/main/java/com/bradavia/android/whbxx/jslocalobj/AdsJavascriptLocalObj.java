/*
 * Single-method callback that receives an integer type, a link and a package name.
 */
package com.bradavia.android.whbxx.jslocalobj;

public interface AdsJavascriptLocalObj {
	public abstract void Open(int type, String link, String packageName);
}
