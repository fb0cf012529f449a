/*
 * Lists the files in Config.SD_PATH/Audio/<folder>, creating the folder if needed. It returns one
 * map per file, whose "fileName" value is the preference stored under that file's name, then "&",
 * then the name. For example, "a.mp3" with a stored "X" gives "X&a.mp3". The two-argument overload
 * returns null.
 */
package cn.welnovel.util;

import android.content.Context;

import cn.welnovel.global.Config;
import cn.welnovel.interfaces.IFileSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *@文件名称 :FileSource.java
 *@文件描述　 :读取指定目录下的数据文件
 */
public class FileSource implements IFileSource {
	public Context context;// 调用者上下文
	private List<Map<String, String>> data; // 数据
	private File Audios_DIR = null; // 语音文件目录
	private HashMap<String, String> map;// 数据
	private String fileName;

	public FileSource(Context context) {
		this.context = context;
	}

	@Override
	public List<Map<String, String>> GetSource(String folderJMName,String folderLineJMname) {
		return null;
	}

	@Override
	public List<Map<String, String>> GetSource(String folderJMName) {
		// A new list is built on every call; when Config.SDFLAG is false it is returned empty.
		data = new ArrayList<Map<String, String>>();
		if (Config.SDFLAG) {
			Audios_DIR = new File(Config.SD_PATH + "/Audio/" + folderJMName);
			Audios_DIR.mkdirs();
			File[] files = Audios_DIR.listFiles();
			if (files != null && files.length > 0) {
				for (File file : files) {
					fileName = file.getName();
					map = new HashMap<String, String>();
					map.put("fileName", Config.PREFERENCESLOGIN.read(fileName)
							+ "&" + fileName);
					data.add(map);
				}
			}
		}
		return data;
	}
}
