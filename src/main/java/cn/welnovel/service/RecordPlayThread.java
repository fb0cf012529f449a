package cn.welnovel.service;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A single-use thread that plays one clip through the MediaPlayer it creates at construction. The
 * caller sets the path, the completion listener and runFlag before start(). runFlag is only a
 * marker the caller reads and clears; the thread itself clears it only when loading fails.
 * stopPlaying releases the player for good.
 */
public class RecordPlayThread extends Thread{
	private MediaPlayer mPlayer = new MediaPlayer();
	private String path;
	private boolean runFlag = false;
	private MediaPlayer.OnCompletionListener onComLis;
	@Override
	public void run() {
		startPlaying();
	}
	
	/**
	 * If stopPlaying ran before this, mPlayer is null and the outer catch swallows the resulting
	 * exception.
	 */
	private void startPlaying() {
		 try {
			 if(onComLis!=null){
				 mPlayer.setOnCompletionListener(onComLis);
			 }
			 try {
				 // With no path nothing plays, and all errors are swallowed. A clip that fails to
				 // load clears runFlag; otherwise it stays as the caller set it.
				 if(path!=null){
					 mPlayer.setDataSource(path);
					 try {
						 sleep(10);
					 } catch (InterruptedException e) {
						 e.printStackTrace();
					 }
					 mPlayer.prepare();
					 mPlayer.start();
				 }
			 } catch (IOException e) {
				 runFlag = false;
			 }
		 } catch (Exception e) {
		 }
	}
	
	public void stopPlaying() {
		try {
			mPlayer.stop();
		} catch (IllegalStateException e) {}
		// Released and nulled, so any later use of this thread's player fails.
		mPlayer.release();
		mPlayer = null;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isRunFlag() {
		return runFlag;
	}

	public void setRunFlag(boolean runFlag) {
		this.runFlag = runFlag;
	}

	public String getPath() {
		return path;
	}
	public void setCompleteLis(MediaPlayer.OnCompletionListener onCompletionListener) {
		this.onComLis = onCompletionListener;
	}
}
