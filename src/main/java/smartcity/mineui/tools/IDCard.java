package smartcity.mineui.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验 (GB 11643-1999): 18 characters, a six-digit region code that does not start
 * with 0, a real birth date not in the future, a three-digit sequence, and the check character
 * (0-9 or X) computed from the first 17 digits with the weights 7 9 10 5 8 4 2 1 6 3 7 9 10 5 8 4 2.
 */
public class IDCard {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public boolean verify(String idNumber) {
		if (idNumber == null || !idNumber.matches("[1-9]\\d{16}[\\dXx]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date birth = format.parse(idNumber.substring(6, 14));
			if (birth.after(new Date())) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idNumber.charAt(17));
	}
}
