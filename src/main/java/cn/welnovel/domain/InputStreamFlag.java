/*
 * Pairs an input stream with a flag saying whether it comes from a file; nothing here opens or
 * closes the stream.
 */
package cn.welnovel.domain;

import java.io.InputStream;

public class InputStreamFlag {
	private boolean isFile;
	private InputStream input;

	public InputStream getInput() {
		return input;
	}

	public void setInput(InputStream input) {
		this.input = input;
	}

	public boolean isFile() {
		return isFile;
	}

	public void setFile(boolean isFile) {
		this.isFile = isFile;
	}

}
