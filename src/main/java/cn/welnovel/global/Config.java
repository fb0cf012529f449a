package cn.welnovel.global;

public class Config {
	public static String URL = System.getProperty("cn.welnovel.url", "http://127.0.0.1:18089/");
}
