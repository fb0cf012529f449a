package smartcity.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.welnovel.global.Config;

/**
 * Request signature: SHA-1, as lowercase hex, of Config.TOKEN, the timestamp and the nonce, sorted
 * as strings and joined.
 */
public class Sha1Utils {

	public static String getSignature(String timestamp, String nonce) {
		List<String> list = new ArrayList<String>();
		list.add(Config.TOKEN);
		list.add(timestamp);
		list.add(nonce);
		Collections.sort(list);
		StringBuilder joined = new StringBuilder();
		for (String s : list) {
			joined.append(s);
		}
		try {
			MessageDigest alga = MessageDigest.getInstance("SHA-1");
			byte[] digest = alga.digest(joined.toString().getBytes());
			StringBuilder hs = new StringBuilder();
			for (byte b : digest) {
				hs.append(String.format("%02x", b & 0xFF));
			}
			return hs.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}
}
