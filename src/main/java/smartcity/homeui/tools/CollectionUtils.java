/*
 * Static helpers that check whether a collection holds data and convert between a List of City and
 * a Map keyed by each City's code.
 */
package smartcity.homeui.tools;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import smartcity.homeui.bean.City;

/**
 * 集合工具类
 * 
 */
public class CollectionUtils {

	/***
	 * 判断集合中是否包含数据
	 * 
	 * @param collection
	 * @return
	 */
	public static boolean isNotNull(Collection<?> collection) {
		return (collection != null && collection.size() > 0) ? true : false;
	}

	/**
	 * list转换为map
	 * 
	 * @param citys
	 * @return
	 */
	@SuppressLint("UseSparseArrays")
	public static Map<Integer, City> list2map(List<City> citys) {
		Map<Integer, City> map = new HashMap<Integer, City>();
		for (City c : citys) {
			// Cities that share a code collapse to one entry, and the later one in the list wins;
			// a null list throws NullPointerException.
			map.put(c.getCode(), c);
		}
		return map;
	}

	/**
	 * map 转换为list
	 * 
	 * @param maps
	 * @return
	 */
	public static List<City> map2list(Map<Integer, City> maps) {
		List<City> users = new ArrayList<City>();
		// The result follows the map's iteration order, which for a HashMap built by list2map is
		// not the original list order.
		Iterator<Map.Entry<Integer, City>> iterator = maps.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, City> entry = iterator.next();
			users.add(entry.getValue());
		}
		return users;
	}

}
