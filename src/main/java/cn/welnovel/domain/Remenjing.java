/*
 * Keeps two lists of Remengjingcontent, both starting empty so the getters return non-null lists.
 * Each setter swaps in the caller's list object instead of copying its items.
 */
package cn.welnovel.domain;

import java.util.ArrayList;
import java.util.List;

public class Remenjing {
	List<Remengjingcontent> remengjingdian = new ArrayList<Remengjingcontent>();
	List<Remengjingcontent> remengchengshi = new ArrayList<Remengjingcontent>();
	public List<Remengjingcontent> getRemengjingdian() {
		return remengjingdian;
	}
	public void setRemengjingdian(List<Remengjingcontent> remengjingdian) {
		this.remengjingdian = remengjingdian;
	}
	public List<Remengjingcontent> getRemengchengshi() {
		return remengchengshi;
	}
	public void setRemengchengshi(List<Remengjingcontent> remengchengshi) {
		this.remengchengshi = remengchengshi;
	}


}
