/*
 * Formats the current time with the given SimpleDateFormat pattern; for example, "yyyy-MM-dd"
 * yields today's date.
 */
package smartcity.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateToStringUtils {
	public static String dateToString(String fromat){
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(fromat);
		return sdf.format(date);
	}
}
