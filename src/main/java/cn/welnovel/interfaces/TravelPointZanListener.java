/*
 * A callback that passes an id string together with the View the event came from.
 */
package cn.welnovel.interfaces;

import android.view.View;

/**
 * 点赞的接口
 *
 */
public interface TravelPointZanListener {
    public void onZanListener(String id,View v);
}
