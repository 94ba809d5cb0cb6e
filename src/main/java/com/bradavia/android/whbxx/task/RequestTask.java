/*
 * Concrete request task whose result is whatever NetworkUtil.request returns. start builds and
 * executes a task in one step and returns it so the caller can keep or cancel it. load skips the
 * network and yields null when the URL or sign is empty. Either way, onPostExecute passes the
 * type, result and original args to any callback on the main thread.
 */
package com.bradavia.android.whbxx.task;

import com.bradavia.android.whbxx.util.NetworkUtil;
import com.bradavia.android.whbxx.util.StringUtils;

import java.util.List;

import org.apache.http.NameValuePair;

public class RequestTask extends BaseRequestTask<Object> {
	
	public RequestTask(){
		super();
	}
	
	public RequestTask(int type, String url, String sign, List<NameValuePair> params, RequestCallback<Object> callback, Object... args){
		super(type, url, sign, params, callback, args);
	}
	
	public static RequestTask start(int type, String url, String sign, List<NameValuePair> params, RequestCallback<Object> callback, Object... args){
		RequestTask task = new RequestTask(type, url, sign, params, callback, args);
		task.execute();
		
		return task;
	}

	@Override
	protected Object load(Void... params) {
		if(StringUtils.isNotEmpty(getUrl()) && StringUtils.isNotEmpty(getSign())){
			return NetworkUtil.request(getUrl(), getParams(), getSign());
		}else {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		if(StringUtils.isNotNull(getCallback())){			
			getCallback().onResult(getType(), result, getArgs());
		}
	}
	
}
