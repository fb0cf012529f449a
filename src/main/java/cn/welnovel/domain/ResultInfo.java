/*
 * Holds a single result string that stays null until setResult runs.
 */
package cn.welnovel.domain;

public class ResultInfo {

	String result;

	
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
	

}
