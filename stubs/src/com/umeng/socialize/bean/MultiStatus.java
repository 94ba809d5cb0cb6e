/* Stand-in for the Umeng social SDK (a comments/likes server): the status of a post. */
package com.umeng.socialize.bean;

public class MultiStatus {
    private final int stCode;

    public MultiStatus(int stCode) {
        this.stCode = stCode;
    }

    public int getStCode() {
        return stCode;
    }
}
