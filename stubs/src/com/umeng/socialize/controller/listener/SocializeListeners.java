/* Stand-in for the Umeng social SDK (a comments/likes server): the listeners of its calls. */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMComment;

import java.util.List;

public class SocializeListeners {

    public interface SocializeClientListener {
        void onStart();

        void onComplete(int status, SocializeEntity entity);
    }

    public interface MulStatusListener {
        void onStart();

        void onComplete(MultiStatus multiStatus, int stCode, SocializeEntity entity);
    }

    public interface FetchCommetsListener {
        void onStart();

        void onComplete(int stCode, List<UMComment> comments, SocializeEntity entity);
    }
}
