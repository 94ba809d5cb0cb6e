/*
 * Result callback for HttpRequest: onSuccess receives the reply text, and onError is called with
 * no details.
 */
package com.bradavia.android.whbxx.util;

import org.json.JSONException;

public interface JsonCallback {
	void onSuccess(String result) throws JSONException;
	void onError();
}
