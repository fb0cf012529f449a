/*
 * Thin static wrappers around fastjson that convert between JSON text and lists, beans and maps.
 * They return null for a null or empty string, or for null input.
 */
package smartcity.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *@描述：by fastjson互转
 */
public class FastJsonUtil {

	/**
	 * json字符串转对象列表
	 * @param jsonString json字符串
	 * @param beanClazz 对象类
	 */
	public static <T> List<T> stringToList(String jsonString,Class<T> beanClazz){
		
		// Testing "".equals first means a null jsonString reaches the null check without throwing.
		if("".equals(jsonString) || jsonString==null){
			return null;
		}
		
		List<T> list = new ArrayList<T>(); 
		// The list created on the line above is replaced by fastjson's result.
		list = JSON.parseArray(jsonString,beanClazz);
		return list;
	}
	
	/**
	 * 对象转json字符串
	 * @param list 对象list
	 */
	public static <T> String listToString(List<T> list){
		if(list != null)
			return JSON.toJSONString(list);
		else
			return null;
	}
	
	/**
	 * 对象转json字符串(bean)
	 * @param obj 对象
	 */
	public static String objectToString(Object obj){
		if(obj != null)
			return JSON.toJSONString(obj);
		else
			return null;
	}
	
	/**
	 * json字符串转对象(bean)
	 */
	public static <T> T stringToObject(String jsonString,Class<T> beanClazz){
		
		if("".equals(jsonString)||jsonString == null){
			return null;
		}
		T t = JSON.parseObject(jsonString, beanClazz);
		return t;
	}
	
	/**
	 * 将map中的数据转换为json数据
	 */
	public static <K,V> String mapToString(HashMap<K, V> map){
		if(map!=null){
			return JSON.toJSONString(map);
		}else{
			return null;
		}
	}
	
	/**
	 * 将json格式的字符串转换为map  
	 */
	public static <K,V> HashMap<K, V> stringToMap(String jsonStr,HashMap<K, V> map){
		HashMap<K, V> hashMap = null;
		if(jsonStr != null && !"".equals(jsonStr)){
			// Expects a JSON object at the top level. The parsed result is copied into a new
			// HashMap; empty or null text returns null.
			hashMap = new HashMap<K, V>((Map<K, V>) JSON.parse(jsonStr));
		}
		return hashMap;
	}
}
