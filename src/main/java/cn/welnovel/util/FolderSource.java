/*
 * Lists the entries under the Audio folder of Config.SD_PATH, or under one scenic subfolder of it,
 * as maps with a single folderName key for IFolderSource callers. Both methods return null when
 * Config.SDFLAG is false and an empty list when there are no entries.
 */
package cn.welnovel.util;

import android.content.Context;

import cn.welnovel.global.Config;
import cn.welnovel.interfaces.IFolderSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FolderSource implements IFolderSource {

	public Context context;
	public FolderSource(Context context) {
		this.context = context;
	}
	@SuppressWarnings("unchecked")
	@Override
	public ArrayList<Map<String, Object>> GetSource() {
		ArrayList<Map<String, Object>> folder_list=null;
		if(Config.SDFLAG)
		{
			File Audios_DIR=new File(Config.SD_PATH+"/Audio");
			// listFiles gives null for a missing folder, which then yields an empty list.
			File[] files=Audios_DIR.listFiles();
			folder_list=new ArrayList<Map<String,Object>>();
			if(files!=null&&files.length>0)
			{
				for (File file : files) {
					// Entries are not filtered by type, so plain files are listed beside folders;
					// only names that are blank after trimming are skipped.
					if(file.getName().trim()!=null)
					{
						if (!"".equals(file.getName().trim())) {	
							Map<String, Object> folder_map=new HashMap<String, Object>();
							folder_map.put("folderName", file.getName());
							folder_list.add(folder_map);
						}
					}
				}
			}
		}
		return folder_list;
	}
	
	
	@Override
	public ArrayList<Map<String, Object>> GetSource1(String scenicname) {
		ArrayList<Map<String, Object>> folder_list = null;
		if (Config.SDFLAG) {
			File Audios_DIR = new File(Config.SD_PATH + "/Audio/" + scenicname);
			// The scenic folder is created first, so a new scenic name yields an empty list.
			Audios_DIR.mkdirs();
			File[] files = Audios_DIR.listFiles();
			folder_list = new ArrayList<Map<String, Object>>();
			if (files != null && files.length > 0) {
				for (File file : files) {
					if (file.getName().trim() != null) {
						if (!"".equals(file.getName().trim())) {
							Map<String, Object> folder_map = new HashMap<String, Object>();
							folder_map.put("folderName", file.getName());
							folder_list.add(folder_map);
						}
					}
				}
			}
		}
		return folder_list;
	}

}
