/*
 * Holds an integer and a list of inner CommentList objects behind plain getters and setters; the
 * inner class is non-static and declares no members.
 */
package smartcity.findingui;

import java.util.ArrayList;

/**
 * 评论列表的bean
 */
public class CommentListBean {

    private int S;
    private ArrayList<CommentList> CommentList;

    public int getS() {
        return S;
    }

    public void setS(int s) {
        S = s;
    }

    public ArrayList<CommentList> getCommentList() {
        return CommentList;
    }

    public void setCommentList(ArrayList<CommentList> commentList) {
        CommentList = commentList;
    }

    public class CommentList {
    }
}
