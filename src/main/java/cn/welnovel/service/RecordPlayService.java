package cn.welnovel.service;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.TextView;

import cn.welnovel.global.Config;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.MD5;

import java.io.File;
import java.io.IOException;

/**
 * Plays one audio clip at a time for a view, with an animation that runs while it plays. play
 * works as a toggle. If a clip is still running it is stopped; otherwise a fresh RecordPlayThread
 * is built, given a completion listener and a source, and started. setPath prefers a cached copy
 * on external storage and downloads it first when it is missing, falling back to the network path.
 */
public class RecordPlayService {
	
    private AnimationDrawable animation = null;
    private TextView ivPlay = null;
    private RecordPlayThread thread ;
	public void play(String path,AnimationDrawable anim,TextView tv,String trackInfo_id,String spId) {
		// A RecordPlayThread is single use, because stop releases its player. So each new playback
		// builds a new thread.
		if(thread!=null){
			// Tapping while playing only stops; it does not start the new clip.
			if(thread.isRunFlag()==true){
				thread.setRunFlag(false);
				stopAnimatin();
            	stop();
			}else{
				stop();
				animation = anim;
				ivPlay = tv;

				thread = new RecordPlayThread ();
		
				thread.setCompleteLis(new MediaPlayer.OnCompletionListener() {//播放完成事件侦听
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						thread.setRunFlag(false);
						stopAnimatin();
					}
				});
				
				setPath(path,trackInfo_id,spId);
				
				thread.setRunFlag(true);
				
				thread.start();
			}
		}else{
			animation = anim;
			ivPlay = tv;
	
			thread = new RecordPlayThread ();
	
			thread.setCompleteLis(new MediaPlayer.OnCompletionListener() {//播放完成事件侦听
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					thread.setRunFlag(false);
					stopAnimatin();
				}
			});
			
			setPath(path,trackInfo_id,spId);
			
			thread.setRunFlag(true);
			
			thread.start();
		}
	}
	
	public void setPath(String netPath,String trackInfo_id,String spId){
		try {
			// The cache file is Config.SD_PATH/travelAudio/<trackInfo_id>/<MD5 of spId>, so each
			// point keeps one file per track.
			String id=MD5.getMD5(spId);
			String path=Config.SD_PATH + "/travelAudio/"+trackInfo_id+"/" +id;
			File f=new File(path);
			if(f==null||!f.exists()){
				f.getParentFile().mkdirs();
				saveRecordFile(netPath, f);
			}
			if(f!=null&&f.exists()){
				// If the download did not produce the file, the thread keeps no local path and the
				// check below supplies netPath.
				thread.setPath(f.getAbsolutePath());
			}
		} catch (Exception e) {
			// Any failure while resolving or downloading falls back to streaming from netPath.
			thread.setPath(netPath);
		}
		//防止将file的路径置空
		if(TextUtils.isEmpty(thread.getPath())){
			thread.setPath(netPath);
		}
	}
	
    private void saveRecordFile(String httpUrl,File file) throws IOException{
		//网络存储
        boolean sdCardExist = Environment.getExternalStorageState().equals(  
      		  android.os.Environment.MEDIA_MOUNTED);  //判断sdcard是否存在  
        if (sdCardExist) {
			try {
				// 2592000000 ms is 30 × 24 × 3600 × 1000, that is 30 days. Errors are swallowed,
				// so a failed download just leaves the file absent.
				FileUtil.getFile(httpUrl,file,2592000000l);//30天
			} catch (Throwable e) {
			}
		}
    }
    
    public void stop() {
    	try{
    		if(thread!=null){
    			// Stops and releases the thread's player; after this the thread cannot play again.
    			thread.stopPlaying();
    			thread.setRunFlag(false);
    			stopAnimatin();
    		}
		}catch(Exception e){
		}
    }
    
    public void stopAnimatin() {
		if (animation != null) {
			animation.stop();
			animation = null;
		}
    }
    
    public boolean ifThreadRun(){
    	boolean run=false;
    	try{
    		// Returns false when no thread exists, because the null dereference is caught.
    		run=thread.isRunFlag();
		}catch(Exception e){
		}	
    	return run;
    }
}
