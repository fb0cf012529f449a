package cn.welnovel.photo.localphotos.bean;

import java.io.Serializable;

/**
 * A picture picked from the phone, handed back by SelectPhotoActivity in the "list" extra.
 */
public class MyPhotoInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String path_absolute;

	public String getPath_absolute() {
		return path_absolute;
	}

	public void setPath_absolute(String path_absolute) {
		this.path_absolute = path_absolute;
	}
}
