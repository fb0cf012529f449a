/*
 * Passes a text string along with an UpdateListener reference, so the receiver gets both the text
 * and another listener.
 */
package cn.welnovel.interfaces;

/**
 * 用于同步更新的接口，连接两个UpdateListener
 *
 */
public interface UpdateListener {
	public void onUpdateText(String text, UpdateListener listener);  
	 
}
