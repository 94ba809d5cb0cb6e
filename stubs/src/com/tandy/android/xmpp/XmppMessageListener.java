/* Stand-in for the tandy XMPP push library (a push server that commands devices): the message listener. */
package com.tandy.android.xmpp;

public interface XmppMessageListener {
    void onMessageReceived(String title, String ticker, String tickerText, String content,
            String tickerColor, String type, String url, String version);
}
