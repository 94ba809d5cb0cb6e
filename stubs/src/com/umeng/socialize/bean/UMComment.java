/* Stand-in for the Umeng social SDK (a comments/likes server): one comment. */
package com.umeng.socialize.bean;

public class UMComment {
    public String text;
    public String uname;
    public String user_icon;
    /** 发表时间（毫秒） */
    public long dt;
}
