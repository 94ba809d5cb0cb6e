package com.bradavia.android.whbxx.jslocalobj;

public interface AdsJavascriptLocalObj {
	public abstract void Open(int i, String url, String title);
}
