/*
 * Supplies lists of string-keyed maps, either with no argument or for a given path.
 */
package cn.welnovel.interfaces;

import java.util.ArrayList;
import java.util.Map;

public interface IFolderSource {
	public ArrayList<Map<String, Object>> GetSource();
	public ArrayList<Map<String, Object>> GetSource1(String path);
}
