/*
 * Reports a boolean state together with an int position to the implementer.
 */
package cn.welnovel.interfaces;

/**
 * 用于更新数据的listListener
 *
 */
public interface UpdateDataListener {
    public void change(boolean checkbox, int position);


}
