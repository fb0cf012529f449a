/*
 * A single callback that asks an implementer to switch the displayed view, given two int
 * arguments.
 */
package cn.welnovel.interfaces;

/**
 * 改变view显示的接口
 *
 */
public interface ChangeViewListener {
    public void changeToView(int id,int checkBox);
}
