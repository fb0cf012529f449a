/*
 * A set of callbacks through which data objects, and requests to show or close a progress dialog,
 * are pushed to an implementing screen. The onRefresh overloads are told apart only by parameter
 * types and order, with the int first for Data and last for the others, so the argument types at
 * the call site pick the version.
 */
package cn.welnovel.interfaces;

import cn.welnovel.domain.Data;
import cn.welnovel.domain.JourneyInfo;
import cn.welnovel.domain.Windtravelshome;
import cn.welnovel.domain.peripherylists;

import java.util.List;

/**
 * 该接口主要用于将其他Activity或Fragment的数据或者UI显示在桌面上的当前Activity上
 */
public interface DeskTopUIRefreshListener {
	
    /**
     * Takes no arguments, unlike the onRefresh overloads, so anything it displays must come from
     * the implementer's own state.
     */
    public void actionSetViewData();
    
	/**
	 * 头像地址，一句话语音播放时长（也就是录制时长）
	 */
	public void onRefresh(int temp, Data data);
	
	/**
	 * 最新列表，最热列表，我的关注列表
	 */
	
	public void onRefresh(peripherylists data, int temp);
	/**
	 * 周边
	 */
	public void onRefresh(List<JourneyInfo> listviewpic, int temp);
	/**
	 * 我的足迹
	 */
	public void onRefresh(Windtravelshome data,int temp);
	
	
	/**耗时操作时显示进度条*/
	public void showDialog();
	
	/**耗时操作完毕后关闭进度条*/
	public void closeDialog();
	
}
