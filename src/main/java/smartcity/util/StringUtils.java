package smartcity.util;

import java.util.UUID;
import java.util.regex.Pattern;

public class StringUtils {
	/** Mainland mobile number: 11 digits starting with 13-19. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * True for null, empty, blank or the text "null".
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	public static boolean isMobileNo(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	/**
	 * A random UUID without dashes.
	 */
	public static String gainUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
