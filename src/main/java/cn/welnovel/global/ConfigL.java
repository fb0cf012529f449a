package cn.welnovel.global;

import java.util.ArrayList;

import cn.welnovel.domain.LPoint;
import cn.welnovel.domain.Voice;

/**
 * 线路图数据
 */
public class ConfigL {
	public static ArrayList<LPoint> lists;
	public static ArrayList<Voice> vs;
}
