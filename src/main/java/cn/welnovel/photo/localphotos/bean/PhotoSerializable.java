/*
 * Holds a list of MyPhotoInfo in a Serializable object, so the whole list can be serialized as one
 * value.
 */
package cn.welnovel.photo.localphotos.bean;

import java.io.Serializable;
import java.util.List;

public class PhotoSerializable implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<MyPhotoInfo> list;
	public List<MyPhotoInfo> getList() {
		return list;
	}
	public void setList(List<MyPhotoInfo> list) {
		this.list = list;
	}
	
}
