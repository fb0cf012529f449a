/*
 * Wraps an IWXAPI instance in an eagerly created singleton that registers with WeChat and sends
 * text, images, video, music and web pages to a chat session or to the timeline. init must be
 * called first, because it stores the Context and creates the api that the other methods use;
 * destroy unregisters that api and clears it. Most send methods check size limits, build a
 * WXMediaMessage around a type-specific object and pass it to sendToWeChatMSG. That method
 * validates an optional thumbnail file, sets the scene and transaction id, and sends. Their
 * outcome comes back as a SendMsgInfo code and message rather than as an exception.
 */
package cn.welnovel.wxapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class WeixinManager {
	
	private static String TAG = "WeixinManager";
	
	/**
	 * Created at class load but unusable until init sets api; a method that touches api before
	 * then throws NullPointerException.
	 */
	private static WeixinManager instance = new WeixinManager();
	private Context context;
	
	//是否注册的结果
	private boolean rigesterResult;
	//支持发送至朋友圈的微信最低版本
	private static final int TIMELINE_SUPPORTED_VERSION = 0X21020001;

	//IWXAPI 是第三方app和微信通信的openApi接口
	private IWXAPI api = null;
	
	// APP_ID 替换为你的应用从官方网站申请到的合法appId
	public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
	
	private WeixinManager() {
		
	}
	
	public static WeixinManager getInstance(){
		return instance;
	}
	
	/**
	 * 初始化Api，向微信注册
	 * @param context
	 */
	public void init(Context context){
		// Kept only for sendFJWToPy, which needs it to load the app icon resource.
		this.context = context;
		final String appId = APP_ID;
		api = WXAPIFactory.createWXAPI(context, appId);
		// Calling init again replaces api and overwrites the stored register result.
		rigesterResult=api.registerApp(appId);
	}
	
	/**
	 * 判断是否安装了微信客户端
	 * @return
     */
	public boolean isWXAppInstalled() {
		return api.isWXAppInstalled();
	}
	/**
	 * 打开微信
	 * @return
     */
	public boolean loadWechat() {
		boolean re = api.openWXApp();
		return re;
	}
	
	/**
	 * 判断当前安装的微信版本是否支持发送至朋友圈
	 * @return
	 */
	public boolean isSurpportSendToFriends(){
		int wxSdkVersion = api.getWXAppSupportAPI();
		// The comparison includes equality, so a client reporting exactly the constant counts as
		// supported.
		return wxSdkVersion >= TIMELINE_SUPPORTED_VERSION;
	}

	public boolean getRigesterResul() {
		return rigesterResult;
	}

	private String buildTransaction(final String type) {
		// Appends the current milliseconds to the type so that each request gets a distinct
		// transaction string; for example, "text" at 12345 ms gives "text12345". A null type
		// yields only the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * 发送文本到微信
	 * @param scene 为 2 时发送到微信朋友圈，否则发送到微信聊天界面
	 * @param text
	 * @param description
	 * @return
	 */
	public boolean sendText(int scene, String text, String description) {
		Log.e(TAG, "sendText("+scene+","+text+","+description);
		Log.e(TAG, "isWXAppInstalled("+isWXAppInstalled()+")");
		
		final WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		final WXMediaMessage msg = new WXMediaMessage(textObj);
		msg.mediaObject = textObj;
		msg.description = description;

		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		// Scene 2 selects the timeline, and every other value, including 0 and 1, goes to the chat
		// session.
		req.scene = scene == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		
		// Unlike the media senders, this returns sendReq's boolean directly and skips the
		// thumbnail and size checks.
		boolean result = api.sendReq(req);
		return result;
	}
	
	/**
	 * 发送本地图片到微信
	 * @param scene 分享到的场景，为 2 时发送到微信朋友圈，否则发送到微信聊天界面
	 * @param path 图片本地路径
	 * @param title 
	 * @param description
	 * @return
	 */
	public SendMsgInfo sendImagePath(int scene, String path, String title, String description, String thumbImage) {
		SendMsgInfo r = new SendMsgInfo();
		 //校验路径长度
        if(path.length() > 10*1024){
        	r.retCode = SendMsgInfo.WX_MSG_ERR_INVALID_ARGS;
        	r.errMsg = "传入参数非法，发送图片路" + path + "不能超过10K";
        }else{
        	File file = new File(path);
        	if(!file.exists()){
         	   r.retCode = SendMsgInfo.WX_MSG_ERR_INVALID_ARGS;
         	   r.errMsg = "传入参数非法，发送图片文件不存在";
         	}else {
         	   if(file.length() > 10*1024*1024){
         		   r.retCode = SendMsgInfo.WX_MSG_ERR_INVALID_ARGS;
         		   r.errMsg = "传入参数非法，发送图片文件大小不能超\ufffd?0M";
		 		}else{
				 	WXImageObject imgObj = new WXImageObject();
			        // WeChat receives the file path rather than the pixels. The bitmap below is
			        // decoded only to confirm that the file is a readable image.
			        imgObj.setImagePath(path);
			
			        WXMediaMessage msg = new WXMediaMessage();
			        msg.mediaObject = imgObj;
			        
			        Bitmap bmp = BitmapFactory.decodeFile(path);
			        if(bmp==null){
			        	r.retCode = SendMsgInfo.WX_MSG_ERR_INVALID_ARGS;
			        	r.errMsg = "解析图片文件失败";
			        }else {
						// This replaces r, so on success the caller sees sendToWeChatMSG's result,
						// including any thumbnail error.
						r = sendToWeChatMSG(scene, title, description, thumbImage, "img", msg);
					}
		 		}
         	}
        }
		return r;
	}
	
	/**
	 * 发送网络图片到微信
	 * @param scene 分享到的场景，为 2 时发送到微信朋友圈，否则发送到微信聊天界面
	 * @param imgUrl
	 * @param title
	 * @param description
	 * @param thumbnail
	 * @return
	 */
	@SuppressLint("NewApi")
	public SendMsgInfo sendImageUrl(int scene, String imgUrl, String title, String description, String thumbnail) {
		SendMsgInfo r = new SendMsgInfo();
		 //校验URL长度
        if(imgUrl.length() > 10*1024){
        	r.retCode = SendMsgInfo.WX_MSG_ERR_INVALID_ARGS;
        	r.errMsg = "传入参数非法，发送图" + imgUrl + "路径大小不能超过10K";
     	   return r;
        }
        WXImageObject imgObj = new WXImageObject();
    	
    	WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        
        try{
        	//解析图片
            InputStream in = new URL(imgUrl).openStream();
            Bitmap bmp;
            try {
            	bmp = BitmapFactory.decodeStream(in);
            } finally {
            	in.close();
            }
            if(bmp == null){
            	r.retCode = SendMsgInfo.WX_MSG_ERR_INVALID_ARGS;
            	r.errMsg = "传入参数非法，发送图片URL不能解析成图";
            	return r;
            }
            // getByteCount measures decoded pixels, not the download size. A 2000x2000 image at 4
            // bytes per pixel is 16,000,000 bytes and is rejected against the 10485760 limit, even
            // if the file itself was small.
            if(bmp.getByteCount() > 10*1024*1024){
	        	r.retCode = SendMsgInfo.WX_MSG_ERR_INVALID_ARGS;
	        	r.errMsg = "传入参数非法，发送图片文件大小不能超\ufffd?0M";
	     	   	return r;
	        }
            // Unlike sendImagePath, the image goes to WeChat as bytes, because there is no local
            // path to hand over.
            imgObj.imageData = Util.bmpToByteArray(bmp, true);
            r = sendToWeChatMSG(scene, title, description, thumbnail, "img", msg);
        }catch (Exception e) {
			// Any exception, including one thrown inside sendToWeChatMSG, becomes
			// WX_MSG_ERR_REQUEST_ERR with the exception's message, which may be null.
			r.retCode = SendMsgInfo.WX_MSG_ERR_REQUEST_ERR;
			r.errMsg = e.getMessage();
		}
		return r;
	}
	
	/**
	 * 发送视频到微信
	 * @param scene 分享到的场景，为 2 时发送到微信朋友圈，否则发送到微信聊天界面
	 * @param videoUrl
	 * @param title
	 * @param description
	 * @param thumbnail
	 * @return
	 */
	public SendMsgInfo sendVedioUrl(int scene, String videoUrl, String title, String description, String thumbnail) {
		SendMsgInfo r = new SendMsgInfo();
		 //校验URL长度
        if(videoUrl.length() > 10*1024){
        	r.retCode = SendMsgInfo.WX_MSG_ERR_INVALID_ARGS;
        	r.errMsg = "传入参数非法，发送视" + videoUrl + "路径大小不能超过10K";
     	   return r;
        }
        WXVideoObject video = new WXVideoObject();
       	video.videoUrl = videoUrl;
		WXMediaMessage msg = new WXMediaMessage(video);
		r = sendToWeChatMSG(scene, title, description, thumbnail, "vedio", msg);
		return r;
	}
	
	/**
	 * 发送视频到微信
	 * @param scene 分享到的场景，为 2 时发送到微信朋友圈，否则发送到微信聊天界面
	 * @param videoLowBandUrl
	 * @param title
	 * @param description
	 * @param thumbnail
	 * @return
	 */
	public SendMsgInfo sendVedioLowBandUrl(int scene, String videoLowBandUrl, String title, String description, String thumbnail) {
		SendMsgInfo r = new SendMsgInfo();
		 //校验URL长度
        if(videoLowBandUrl.length() > 10*1024){
        	r.retCode = SendMsgInfo.WX_MSG_ERR_INVALID_ARGS;
        	r.errMsg = "传入参数非法，发送图片路径大小不能超\ufffd?0K";
     	   return r;
        }
        WXVideoObject video = new WXVideoObject();
        // Only the low-bandwidth field is set, so videoUrl stays unset on this object.
        video.videoLowBandUrl = videoLowBandUrl;
		WXMediaMessage msg = new WXMediaMessage(video);
		r = sendToWeChatMSG(scene, title, description, thumbnail, "vedio", msg);
		return r;
	}
	
	/**
	 * 发送音乐到微信
	 * @param scene 分享到的场景，为 2 时发送到微信朋友圈，否则发送到微信聊天界面
	 * @param musicUrl
	 * @param title
	 * @param description
	 * @param thumbnail
	 * @return
	 */
	public SendMsgInfo sendMusicUrl(int scene, String musicUrl, String title, String description, String thumbnail) {
		SendMsgInfo r = new SendMsgInfo();
		//校验URL长度
	   if(musicUrl.length() > 10*1024){
	       r.retCode = SendMsgInfo.WX_MSG_ERR_INVALID_ARGS;
	       r.errMsg = "传入参数非法，发送视" + musicUrl + "Url大小不能超过10K";
	   }else{
	       WXMusicObject music = new WXMusicObject();
		   music.musicUrl = musicUrl;
	       WXMediaMessage msg = new WXMediaMessage(music);
		   r = sendToWeChatMSG(scene, title, description, thumbnail, "music", msg);
	   }
	   return r;
	}
	
	/**
	 * 发送音乐到微信
	 * @param scene 分享到的场景，为 2 时发送到微信朋友圈，否则发送到微信聊天界面
	 * @param musicLowBandUrl
	 * @param title
	 * @param description
	 * @param thumbnail
	 * @return
	 */
	public SendMsgInfo sendMusicLowBandUrl(int scene, String musicLowBandUrl, String title, String description, String thumbnail) {
		SendMsgInfo r = new SendMsgInfo();
		//校验URL长度
	   if(musicLowBandUrl.length() > 10*1024){
	       r.retCode = SendMsgInfo.WX_MSG_ERR_INVALID_ARGS;
	       r.errMsg = "传入参数非法，发送音" + musicLowBandUrl + "Url大小不能超过10K";
	   }else {
		   WXMusicObject music = new WXMusicObject();
		   // Only the low-bandwidth field is set, so musicUrl stays unset on this object.
		   music.musicLowBandUrl = musicLowBandUrl;
	       WXMediaMessage msg = new WXMediaMessage(music);
		   r = sendToWeChatMSG(scene, title, description, thumbnail, "music", msg);
	   }
	   return r;
	}

	/**
	 * 发送网页到微信
	 * @param scene 分享到的场景，为 2 时发送到微信朋友圈，否则发送到微信聊天界面
	 * @param webpageUrl
	 * @param title
	 * @param description
	 * @param thumbnail
	 * @return
	 */
	public SendMsgInfo sendWebPage(int scene, String webpageUrl, String title, String description, String thumbnail) {
		SendMsgInfo r = new SendMsgInfo();
		//校验URL长度
	   if(webpageUrl.length() > 10*1024){
	       r.retCode = SendMsgInfo.WX_MSG_ERR_INVALID_ARGS;
	       r.errMsg = "传入参数非法，发" + webpageUrl + "Url大小不能超过10K";
	   }else {
		   WXWebpageObject webpage = new WXWebpageObject();
		   webpage.webpageUrl = webpageUrl;
	       WXMediaMessage msg = new WXMediaMessage(webpage);
		   r = sendToWeChatMSG(scene, title, description, thumbnail, "webPange", msg);
	   }
	   return r;
	}
	
	/**
	 * Shared tail for every media sender. Title and description are copied only when they are
	 * non-null. A thumbnail path is decoded and its file size is checked before any request is
	 * built, and either failure returns early without sending. A true result from sendReq leaves r
	 * at its defaults, which are retCode 0 and the success message. A false result changes only
	 * retCode, to WX_MSG_ERR_REQUEST_ERR.
	 */
	private SendMsgInfo sendToWeChatMSG(int scene, String title, String description, String thumbnail, String msgType, WXMediaMessage msg) {
		SendMsgInfo r = new SendMsgInfo(); 
		if(title!=null&&title.endsWith(""))msg.title = title;
		if(description!=null&&description.endsWith(""))msg.description = description;
		if(thumbnail != null){
			Bitmap thumbBitmap = BitmapFactory.decodeFile(thumbnail);
	        if(thumbBitmap == null){
	     	   r.retCode = SendMsgInfo.WX_MSG_ERR_INVALID_ARGS;
	     	   r.errMsg = "传入参数非法"+thumbnail+"不能解析成图";
	     	   return r;
	        }
	        long size = new File(thumbnail).length();
	     	// The file's byte length, not the decoded pixels, is compared with 32*1024 = 32768.
	     	// The message reports whole kilobytes with the fraction dropped, so 40000 bytes shows
	     	// as 39K.
	     	if(size > 32*1024){
	     		r.retCode = SendMsgInfo.WX_MSG_ERR_INVALID_ARGS;
	     		r.errMsg = "传入参数非法缩略图大" + (int)(size/1024.0) + "K不能大于32K";
	     		return r;
	     	}
	     	msg.thumbData = Util.bmpToByteArray(thumbBitmap, true);
		}
        
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction(msgType);
		req.message = msg;
		req.scene = scene == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		boolean result = api.sendReq(req);
		if(!result){
			r.retCode = SendMsgInfo.WX_MSG_ERR_REQUEST_ERR;
		}
		return r;
	}

	//分享应用网页到微信朋友圈
	public void sendFJWToPy() {
		
		// Always posts to the timeline with the app icon as thumbnail and a title built from
		// Config.scenicName. It needs init to have run, for both context and api, and it ignores
		// sendReq's result.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = Config.APP_URL;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "#风景网旅游#，我在“"+Config.scenicName+"”！";
		msg.description = "风景网，在路上，我与你一起。我在"+Config.scenicName;
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon);
		msg.setThumbImage(thumb);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is bare milliseconds, the same form that buildTransaction gives for a
		// null type.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		api.sendReq(req);
	}

	public void destroy() {
		// After this, api is null, so every method here except getInstance and getRigesterResul
		// throws NullPointerException until init runs again; this includes a second call to
		// destroy.
		api.unregisterApp();
		api = null;
	}
	
	/**
	 * Result of a send. retCode 0 with the default message means that sendReq returned true; 8
	 * marks rejected input, and 9 marks a failed send or an exception. As a non-static inner
	 * class, it can only be created from a WeixinManager instance, as each send method does.
	 */
	public class SendMsgInfo{
		public static final int WX_MSG_ERR_INVALID_ARGS = 8;
    	public static final int WX_MSG_ERR_REQUEST_ERR = 9;
    	
		/**
		 * These fields are package-private, so code outside cn.welnovel.wxapi cannot read them
		 * directly.
		 */
		int retCode = 0;
		String errMsg = "发送成功";
	}
}
