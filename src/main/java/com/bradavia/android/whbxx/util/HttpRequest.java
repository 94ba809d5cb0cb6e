/*
 * Holds one POST request's inputs and callback and starts it on construction. RequestThread runs
 * the call and reports failures back through handler, where RequestHandler calls onError. The
 * object must be built on a thread with a Looper, because the Handler binds to the constructing
 * thread.
 */
package com.bradavia.android.whbxx.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

public class HttpRequest {
	public static final String TAG = HttpRequest.class.getSimpleName();
	public int page = 0;
	public String version = "0";
	public String mode = "p";
	String userAgent;
	JSONObject params;
	String url;
	String result;
	JsonCallback callback;
	Context context;
	boolean needParse = true;
	
	public HttpRequest(Context context,String url,String userAgent,JSONObject params,JsonCallback callback,String version,int page){
		this.version = version;
		this.page = page;
		this.url = url;
		this.userAgent = userAgent;
		this.params = params;
		this.context = context;
		this.callback = callback;
		// The handler field is already set here, because field initializers run before the
		// constructor body.
		start();
	}
	
	Handler handler = new RequestHandler(this);

	public void start() {
        new RequestThread(this).start();
    }  
	
	public void sendMessage(int what, Object obj) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		if (obj != null) {
			msg.obj = obj;
		}
		handler.sendMessage(msg);
	}
}
