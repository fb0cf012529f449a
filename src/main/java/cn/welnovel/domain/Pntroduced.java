/*
 * Holds a single result string, which stays null until setResult is called.
 */
package cn.welnovel.domain;

public class Pntroduced {
	String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	
}
