/*
 * Wraps one string, set by the constructor or the setter; the no-argument constructor leaves it
 * null.
 */
package cn.welnovel.domain;

public class ResuInfo {

	private String reslut;

	public ResuInfo(String result){
		this.reslut = result;
	}
	public ResuInfo() {
		
	}

	
	public String getReslut() {
		return reslut;
	}

	public void setReslut(String reslut) {
		this.reslut = reslut;
	}
	

}
