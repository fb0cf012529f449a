/*
 * Two overloads that return a list of string-to-string maps for a path; the second also takes an
 * extension name.
 */
package cn.welnovel.interfaces;

import java.util.List;
import java.util.Map;

public interface IFileSource {
	public List<Map<String, String>> GetSource(String path);

	public List<Map<String, String>> GetSource(String path, String extendName);
}
