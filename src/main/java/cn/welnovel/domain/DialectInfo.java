/*
 * Describes one voice file. It holds scenic, spot and language ids, the language name, short and
 * full file names, size, uploader name, insert-time string, announcer and extension, each with a
 * plain getter and setter. Because it is Serializable, the whole object can be written and read by
 * Java serialization.
 */
package cn.welnovel.domain;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * a field changes that id and makes previously serialized copies unreadable.
 */
public class DialectInfo implements Serializable{

	private int VoiceFileId;
	private int ScenicId;
	private int SpotId;
	private int LanguageId;
	private String LanguageName;
	private String FileNameShort;
	private String FileName;
	/**
	 * Stored as an int, so values above 2147483647 cannot be held.
	 */
	private int FileSize;
	private String InsertUserName;
	/**
	 * Kept as the string it was set with; nothing here parses it.
	 */
	private String InsertTimeStr;
	private String Announcer;
	private String FileExt;

	public int getVoiceFileId() {
		return VoiceFileId;
	}

	public void setVoiceFileId(int voiceFileId) {
		VoiceFileId = voiceFileId;
	}

	public int getScenicId() {
		return ScenicId;
	}

	public void setScenicId(int scenicId) {
		ScenicId = scenicId;
	}

	public int getSpotId() {
		return SpotId;
	}

	public void setSpotId(int spotId) {
		SpotId = spotId;
	}

	public int getLanguageId() {
		return LanguageId;
	}

	public void setLanguageId(int languageId) {
		LanguageId = languageId;
	}

	public String getLanguageName() {
		return LanguageName;
	}

	public void setLanguageName(String languageName) {
		LanguageName = languageName;
	}

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public int getFileSize() {
		return FileSize;
	}

	public void setFileSize(int fileSize) {
		FileSize = fileSize;
	}

	public String getInsertUserName() {
		return InsertUserName;
	}

	public void setInsertUserName(String insertUserName) {
		InsertUserName = insertUserName;
	}

	public String getInsertTimeStr() {
		return InsertTimeStr;
	}

	public void setInsertTimeStr(String insertTimeStr) {
		InsertTimeStr = insertTimeStr;
	}

	public String getAnnouncer() {
		return Announcer;
	}

	public void setAnnouncer(String announcer) {
		Announcer = announcer;
	}

	public String getFileExt() {
		return FileExt;
	}

	public void setFileExt(String fileExt) {
		FileExt = fileExt;
	}

	public String getFileNameShort() {
		return FileNameShort;
	}

	public void setFileNameShort(String fileNameShort) {
		FileNameShort = fileNameShort;
	}

}
