/*
 * Stand-in for the Umeng social SDK (a comments/likes server): a small working replacement
 * for one descriptor (a page URL), kept in memory for the process. Every call answers its
 * listener on the calling thread: onStart, then onComplete with status 200.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.LikeStatus;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.controller.listener.SocializeListeners.FetchCommetsListener;
import com.umeng.socialize.controller.listener.SocializeListeners.MulStatusListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
    private static final int PAGE_SIZE = 10;
    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    private final SocializeEntity entity;
    /** 评论，从旧到新 */
    private final List<UMComment> comments = new ArrayList<UMComment>();

    private UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    /** 每个描述符一个服务对象 */
    public static synchronized UMSocialService get(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            services.put(descriptor, service);
        }
        return service;
    }

    public SocializeEntity getEntity() {
        return entity;
    }

    /**
     * This answers with the entity as it stands, whereas the real SDK first fetches its like and
     * comment counts from the server.
     */
    public void initEntity(Context context, SocializeClientListener listener) {
        listener.onStart();
        listener.onComplete(200, entity);
    }

    /** 喜欢或取消喜欢 */
    public void likeChange(Context context, SocializeClientListener listener) {
        listener.onStart();
        synchronized (this) {
            if (entity.getLikeStatus() == LikeStatus.LIKE) {
                entity.setLikeStatus(LikeStatus.UNLIKE);
                entity.setLikeCount(entity.getLikeCount() - 1);
            } else {
                entity.setLikeStatus(LikeStatus.LIKE);
                entity.setLikeCount(entity.getLikeCount() + 1);
            }
        }
        listener.onComplete(200, entity);
    }

    /** 新的在前，每页10条；sinceTime为-1取最新一页，否则取早于sinceTime的 */
    public void getComments(Context context, FetchCommetsListener listener, long sinceTime) {
        listener.onStart();
        List<UMComment> page = new ArrayList<UMComment>();
        synchronized (this) {
            for (int i = comments.size() - 1; i >= 0 && page.size() < PAGE_SIZE; i--) {
                UMComment comment = comments.get(i);
                if (sinceTime < 0 || comment.dt < sinceTime) {
                    page.add(comment);
                }
            }
        }
        listener.onComplete(200, page, entity);
    }

    public void postComment(Context context, UMComment comment, MulStatusListener listener) {
        listener.onStart();
        synchronized (this) {
            long dt = System.currentTimeMillis();
            if (!comments.isEmpty()) {
                dt = Math.max(dt, comments.get(comments.size() - 1).dt + 1);
            }
            comment.dt = dt;
            comments.add(comment);
            entity.setCommentCount(entity.getCommentCount() + 1);
        }
        listener.onComplete(new MultiStatus(200), 200, entity);
    }

    /** 分享页面地址 */
    public void openShare(Activity activity, boolean forceLogin) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, entity.getDescriptor());
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
