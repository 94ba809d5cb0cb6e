/* Stand-in for the Umeng social SDK (a comments/likes server): whether this device likes the page. */
package com.umeng.socialize.bean;

public enum LikeStatus {
    LIKE, UNLIKE
}
