/*
 * Static endpoint address, namespace and method name for service requests. URL is computed once
 * from Config.URL when the class loads.
 */
package smartcity.util;

import cn.welnovel.global.Config;

public class Common {
	
	public static String URL = Config.URL + "HolidaySvc.asmx";
	public static String NAMESPACE = "http://tempuri.org/";
	public static String METHOD_NAME="RequestServiceData";

}
