/*
 * Main screen with four tabs, whose content activities are added in the order Top, Sort, All, More
 * and switched by a radio group. onCreate stores the device id and MAC address in static fields
 * and registers a receiver for pushed messages. It then starts the messaging service and starts a
 * thread that downloads the cover from the server. The receiver is unregistered in onDestroy,
 * matching its registration in onCreate.
 */
package com.bradavia.android.whbxx.activity;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.bradavia.android.whbxx.R;
import com.bradavia.android.whbxx.config.ServerUrls;
import com.bradavia.android.whbxx.util.AppContextHolder;
import com.bradavia.android.whbxx.xmpp.XMPPService;

/**
 * 主界面：头条、分类、全部、更多四个标签页
 */
public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
    static final String TAG = MainActivity.class.getSimpleName();

    // 统计用设备标识
    public static String deviceId;
    public static String channelId;

    Dialog dialog;

    View.OnClickListener clickListener = new MainDismissClickListener(this);

    private BroadcastReceiver xmppReceiver = new XmppMessageReceiver(this);

    /**
     * 封面图片的保存路径
     */
    static String getCoverPath() {
        // The file name is added with no separator, so the path ends up inside the directory only
        // if the holder's path ends with one.
        return AppContextHolder.getExternalFilesPath().concat("cover.jpg");
    }

    private void addTab(TabHost tabHost, String tag, int labelResId, Class<?> klass) {
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(labelResId)).setContent(new Intent(this, klass)));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio button n selects tab n; the indices follow the order of the addTab calls in
        // onCreate.
        switch (checkedId) {
            case R.id.radio_button0:
                getTabHost().setCurrentTab(0);
                break;

            case R.id.radio_button1:
                getTabHost().setCurrentTab(1);
                break;

            case R.id.radio_button2:
                getTabHost().setCurrentTab(2);
                break;

            case R.id.radio_button3:
                getTabHost().setCurrentTab(3);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init comes before anything that goes through the holder, such as the MAC address and the
        // cover path.
        AppContextHolder.init(getApplicationContext());
        setContentView(R.layout.activity_main);

        try {
            // Without the phone permission the SecurityException is caught and deviceId keeps its
            // earlier value, null on first use.
            deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        channelId = AppContextHolder.getMacAddress();

        TabHost tabHost = getTabHost();
        addTab(tabHost, "Top", R.string.tab_top, TopActivity.class);
        addTab(tabHost, "Sort", R.string.tab_sort, SortActivity.class);
        addTab(tabHost, "All", R.string.tab_all, AllActivity.class);
        addTab(tabHost, "More", R.string.tab_more, MoreGroupActivity.class);
        ((RadioGroup) findViewById(R.id.main_tab)).setOnCheckedChangeListener(this);

        // 推送消息
        registerReceiver(xmppReceiver, new IntentFilter("ACTION_INTENT_XMPP_MSG"));
        startService(new Intent(this, XMPPService.class));

        // 更新封面
        new CoverDownloadThread(this, ServerUrls.baseUrl.concat("/cover.jpg")).start();
    }

    @Override
    protected void onDestroy() {
        // Must pair with the registration in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(xmppReceiver);
        super.onDestroy();
    }
}
