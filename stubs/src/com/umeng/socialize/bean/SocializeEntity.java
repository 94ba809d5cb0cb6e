/* Stand-in for the Umeng social SDK (a comments/likes server): the like state and counts of one descriptor. */
package com.umeng.socialize.bean;

public class SocializeEntity {
    private final String descriptor;
    private LikeStatus likeStatus = LikeStatus.UNLIKE;
    private int likeCount;
    private int commentCount;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public LikeStatus getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(LikeStatus likeStatus) {
        this.likeStatus = likeStatus;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
