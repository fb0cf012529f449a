package cn.welnovel.util;

import java.util.UUID;

/**
 * 生成不带横线的UUID
 */
public class UUIDGenerator {

	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
