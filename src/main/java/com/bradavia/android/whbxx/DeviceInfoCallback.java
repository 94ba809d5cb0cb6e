/*
 * Handles the reply to the device-info request from BaseWebActivity.sendDeviceInfo. On an OK HTTP
 * response it stores the sent flag in project preferences and returns true; otherwise it returns
 * false and the flag stays unset.
 */
package com.bradavia.android.whbxx;

import com.bradavia.android.whbxx.task.RequestCallback;
import com.bradavia.android.whbxx.util.ConfigManager;
import com.bradavia.android.whbxx.util.NetworkUtil;

import org.apache.http.HttpResponse;

class DeviceInfoCallback implements RequestCallback<Object> {

	final BaseWebActivity activity;

	DeviceInfoCallback(BaseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onResult(int tag, Object data, Object... params) {
		boolean result = true;
		HttpResponse response = (HttpResponse) data;
		if (NetworkUtil.isResponseOk(response))
			ConfigManager.getNamedInstance("project_config_preferences")
				.putBoolean("KEY_DEVICE_INFO_SENDED", true);
		else
			result = false;
		return result;
	}
}
