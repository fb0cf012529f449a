/*
 * A callback that carries the id and user name strings of a travel point to be deleted.
 */
package cn.welnovel.interfaces;

/**
 * 旅游点被删除的接口
 *
 */
public interface TravelPointDeleteListener {
    public void onDeleteTravelPoint(String id,String username);
}
