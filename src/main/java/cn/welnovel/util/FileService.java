package cn.welnovel.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.welnovel.global.Config;

/**
 * 文件读写与下载
 */
public class FileService {

	/** 读完整个流 */
	public static byte[] readFile(InputStream is) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		is.close();
		return baos.toByteArray();
	}

	/** 下载path写入file,成功返回"true",否则"false" */
	public static String createFile(String path, File file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(path)
					.openConnection();
			conn.setConnectTimeout(8000);
			if (conn.getResponseCode() != 200) {
				return "false";
			}
			write(conn.getInputStream(), file);
			return "true";
		} catch (Exception e) {
			e.printStackTrace();
			return "false";
		}
	}

	/** 下载安装包到 SD_PATH/APK/name,返回保存路径,失败返回"" */
	public static String apkSave(String path, String name) {
		try {
			File dir = new File(Config.SD_PATH + "/APK/");
			dir.mkdirs();
			File file = new File(dir, name);
			HttpURLConnection conn = (HttpURLConnection) new URL(path)
					.openConnection();
			conn.setConnectTimeout(8000);
			if (conn.getResponseCode() != 200) {
				return "";
			}
			write(conn.getInputStream(), file);
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static void write(InputStream is, File file) throws Exception {
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
			} finally {
				fos.close();
			}
		} finally {
			is.close();
		}
	}
}
