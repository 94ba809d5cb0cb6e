/*
 * Base for background requests that stores a request type, URL, sign string, parameter list,
 * callback and extra args. The full constructor sets these once, and afterwards they are only
 * read. doInBackground delegates to load, which subclasses override; the default returns null. The
 * no-argument constructor leaves every field null or zero. onPostExecute here does not invoke the
 * callback, so subclasses must deliver results.
 */
package com.bradavia.android.whbxx.task;

import android.os.AsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class BaseRequestTask<T> extends AsyncTask<Void, Void, T> {

	private String url;
	private String sign;
	private List<NameValuePair> params = null;
	private RequestCallback<T> callback;
	private int type;
	
	/**
	 * Returned by getArgs for passing back to the callback unchanged.
	 */
	private Object[] args;
	
	public Object[] getArgs() {
		return args;
	}

	public int getType() {
		return type;
	}

	public BaseRequestTask(){
	}
	
	public BaseRequestTask(int type, String url, String sign, List<NameValuePair> params, RequestCallback<T> callback, Object... args){
		this.type = type;
		this.url = url;
		this.sign = sign;
		this.params = params;
		this.callback = callback;
		this.args = args;
	}
	
	protected T load(Void... params) {
		return null;
	}
	
	public String getUrl() {
		return url;
	}

	public String getSign() {
		return sign;
	}

	public List<NameValuePair> getParams() {
		return params;
	}

	public RequestCallback<T> getCallback() {
		return callback;
	}

	protected void updateProgress(Void... values){
		super.onProgressUpdate(values);
	}

	@Override
	protected T doInBackground(Void... params) {
		return load(params);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(T result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		updateProgress(values);
	}
	
}
