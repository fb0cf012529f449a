/*
 * Sends form fields and files to the server as multipart HTTP POST requests, with one static
 * method per server action: track points, routes and spots, avatar change, ticket booking,
 * payment, comments and favourites. Every method follows the same path: it builds a new
 * DefaultHttpClient set to HTTP/1.1, fills a MultipartEntity with StringBody and FileBody parts,
 * executes the post, reads the whole response body as a string and shuts the connection manager
 * down. The methods differ in how they shape the reply: raw text, text split on '|', a single '|'
 * field, or a Data object parsed by fastjson. Some read login state from preference stores, and
 * AddAreaTrack resets the shared MapConfig.picPath. execute blocks until the server answers, so
 * callers run these methods off the UI thread, which is why uploadComment posts its toast through
 * the main looper.
 */
package cn.welnovel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.welnovel.domain.Data;
import cn.welnovel.global.Config;
import cn.welnovel.global.MapConfig;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

/**
 * http post 请求
 * 
 */
public class PostRequest {
	
	// 添加车迹映射点
	public static String AddAreaTrack(String TrackId, String lonValue,
			String latValue, String numValue, String contentValue,
			String picPath) throws Throwable {

		// A null picPath throws NullPointerException here, outside the try, and the exception
		// reaches the caller through the declared throws Throwable.
		File pic = new File(picPath);
		HttpClient httpclient = new DefaultHttpClient();
		// Each method sets HTTP/1.1 on its own fresh client, so no connection or setting is shared
		// between calls.
		httpclient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(
				"http://android.scenic.example/MPSign/AddAreaTrack.aspx");

		MultipartEntity mpEntity = new MultipartEntity();
		ContentBody cbFile = new FileBody(pic, "image/jpg");
		try {
			ContentBody userid = new StringBody(TrackId);
			ContentBody lon = new StringBody(lonValue);
			ContentBody lat = new StringBody(latValue);
			ContentBody num = new StringBody(numValue);
			// The single-argument URLEncoder.encode uses the platform default charset, so free
			// text like "a b" arrives as "a+b". The id and coordinate fields are sent raw.
			ContentBody content = new StringBody(URLEncoder
					.encode(contentValue));

			mpEntity.addPart("TrackId", userid);
			mpEntity.addPart("lon", lon);
			mpEntity.addPart("lat", lat);
			mpEntity.addPart("num", num);
			mpEntity.addPart("content", content);

			//有图片 则添加图片
			if (!"".equals(picPath)) {
				// The picture part is attached only for a non-empty path. The shared
				// MapConfig.picPath is then reset to "" as a side effect, even though this method
				// takes its path from the picPath argument.
				mpEntity.addPart("pic", cbFile);
				MapConfig.picPath = "";
			}
			
			httppost.setEntity(mpEntity);
			HttpResponse responses;
			responses = httpclient.execute(httppost);
			HttpEntity resEntity = responses.getEntity();

			// The body is returned exactly as received, without trimming.
			String result = EntityUtils.toString(resEntity);
			httpclient.getConnectionManager().shutdown();
			return result;

		} catch (Exception err) {
			// On any exception the method returns the exception's message instead, which can be
			// null. That text shares the return type with a real server reply.
			String re = err.getMessage();
			return re;
		}
	}

	// 上传有迹路线
	public static String[] uploadYouJiLine(String imgPath, String voicePath,
			String getuserid, String summary, String contentValue,
			String lngValue, String latValue, String TrackName,
			String heightValue, String voiceTimeValue,String typeId,String trackTypeName) {

		// Stays null if any step inside the try throws, so callers get null rather than an empty
		// array on failure.
		String aa[] = null;
		// new File accepts paths that name nothing. The exists() checks below decide whether the
		// image and voice parts go out. A null path throws here, before the try.
		File file = new File(imgPath);
		File filevoice = new File(voicePath);
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(
				"http://android.scenic.example/Track/AddTracks.aspx");

		MultipartEntity mpEntity = new MultipartEntity();

		try {
			ContentBody TrackName1 = new StringBody(URLEncoder
					.encode(TrackName));
			ContentBody userid = new StringBody(getuserid);
			// The user name comes from Config.PREFERENCESLOGIN rather than from a parameter, and
			// it is URL-encoded like the other free-text fields.
			ContentBody UserName = new StringBody(URLEncoder
					.encode(Config.PREFERENCESLOGIN.read("username")));
			ContentBody IsOpen = new StringBody("0"); // 是否公开
			ContentBody IsRelease = new StringBody("0"); // 是否发布
			ContentBody Summary = new StringBody(URLEncoder.encode(summary)); // 简要信息
			ContentBody TrackBrowse = new StringBody("1"); // 徒步|自驾
			// An empty TrackId part is always sent here, whereas uploadYouJiSpot leaves the field
			// out entirely when it has no id.
			ContentBody TrackId = new StringBody(""); // 路线id
			ContentBody lon = new StringBody(lngValue);
			ContentBody lat = new StringBody(latValue);
			ContentBody num = new StringBody("1");
			ContentBody likeCount = new StringBody("0");
			ContentBody ATrackBrowse = new StringBody("1"); // 徒步|自驾
			ContentBody content = new StringBody(URLEncoder
					.encode(contentValue));
			ContentBody height = new StringBody(heightValue);
			ContentBody voiceTime = new StringBody(voiceTimeValue);
			ContentBody TrackTypeId = new StringBody(typeId);
			ContentBody TrackTypeName = new StringBody(URLEncoder.encode(trackTypeName));


			// file is never null after new File, so exists() is the real test. The height field is
			// sent only together with a picture.
			if (file != null && file.exists()) {
				ContentBody pic = new FileBody(file, "image/jpg");
				mpEntity.addPart("pic", pic);
				mpEntity.addPart("height",height);
			}
			// Voice and its duration are sent only when the file exists and voiceTimeValue is not
			// exactly "0". A value such as "00" or "" still passes this check.
			if (filevoice != null && filevoice.exists() && !("0".equals(voiceTimeValue))) {
				ContentBody voice = new FileBody(filevoice, "audio/mpeg");
				mpEntity.addPart("voice", voice);
				mpEntity.addPart("voiceTime",voiceTime);
			}
			
			mpEntity.addPart("uid", userid);
			mpEntity.addPart("TrackName", TrackName1);
			mpEntity.addPart("UserName", UserName);
			mpEntity.addPart("IsOpen", IsOpen);
			mpEntity.addPart("IsRelease", IsRelease);
			mpEntity.addPart("Summary", Summary);
			mpEntity.addPart("TrackBrowse", TrackBrowse);
			mpEntity.addPart("TrackId", TrackId);
			mpEntity.addPart("lon", lon);
			mpEntity.addPart("lat", lat);
			mpEntity.addPart("num", num);
			mpEntity.addPart("likeCount", likeCount);
			mpEntity.addPart("ATrackBrowse", ATrackBrowse);
			mpEntity.addPart("content", content);
			mpEntity.addPart("TrackTypeId", TrackTypeId);//车迹类型id
			mpEntity.addPart("TrackTypeName", TrackTypeName);

			httppost.setEntity(mpEntity);
			HttpResponse responses;
			responses = httpclient.execute(httppost);
			HttpEntity resEntity = responses.getEntity();
			// Trimmed so that leading or trailing whitespace does not end up in the first or last
			// '|' field.
			String result = EntityUtils.toString(resEntity).trim();
			httpclient.getConnectionManager().shutdown();

			// 服务端内容
			String re = "<result>";
			String re2 = "</result>";
			// When both tags are present, only the text between the first <result> and the first
			// </result> is kept, so "<result>1|42</result>" becomes "1|42". Without both tags the
			// whole body is split. If the closing tag comes before the opening one, substring
			// throws and the method returns null.
			if (result.contains(re) && result.contains(re2)) {
				result = result.substring(result.indexOf(re) + re.length(),
						result.indexOf(re2));
			}
			System.out.println("result------------" + result);
			// split takes a regex, so the pipe is escaped. "1|42" gives {"1","42"}, a body with no
			// pipe gives a one-element array, and trailing empty fields are dropped.
			aa = result.split("\\|");
			return aa;
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return aa;
	}
	
	
	// 上传有迹景点
	public static String[] uploadYouJiSpot(String trackId,String lngValue,
			String latValue, String numValue, String contentValue,String voicePath,
			String imgPath , String heightValue, String voiceTimeValue) {

		String aa[] = null;
		File file = new File(imgPath);
		File filevoice = new File(voicePath);
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		// Posts to the same endpoint as uploadYouJiLine, but with a smaller form that has no uid,
		// TrackName, UserName or type fields.
		HttpPost httppost = new HttpPost(
				"http://android.scenic.example/Track/AddTracks.aspx");

		MultipartEntity mpEntity = new MultipartEntity();

		try {
			ContentBody lon = new StringBody(lngValue);
			ContentBody lat = new StringBody(latValue);
			ContentBody num = null; 
			// num falls back to "1" when numValue is null or empty, so the num part is always
			// present.
			if (numValue != null && !"".equals(numValue)) {
				num = new StringBody(numValue);
			}else {
				num = new StringBody("1");
			}
			
			ContentBody likeCount = new StringBody("0");
			ContentBody ATrackBrowse = new StringBody("1"); // 徒步|自驾
			ContentBody content = new StringBody(URLEncoder
					.encode(contentValue));
			ContentBody height = null;
			ContentBody voiceTime = null;

			// The height body is created only when a picture is attached, so heightValue is
			// ignored without one.
			if (file != null && file.exists()) {
				ContentBody pic = new FileBody(file, "image/jpg");
				height = new StringBody(heightValue);
				mpEntity.addPart("pic", pic);
				mpEntity.addPart("height",height);
			}
			if (filevoice != null && filevoice.exists() && !("0".equals(voiceTimeValue))) {
				ContentBody voice = new FileBody(filevoice, "audio/mpeg");
				voiceTime = new StringBody(voiceTimeValue);
				mpEntity.addPart("voice", voice);
				mpEntity.addPart("voiceTime",voiceTime);
			}
			
			ContentBody trackId1 = null;
			// The TrackId part is added only for a non-null, non-empty id. Otherwise the form
			// carries no TrackId field at all.
			if(trackId != null && !"".equals(trackId)){
				trackId1 = new StringBody(trackId);
				mpEntity.addPart("TrackId",trackId1);
			}
			mpEntity.addPart("lon", lon);
			mpEntity.addPart("lat", lat);
			mpEntity.addPart("num", num);
			mpEntity.addPart("likeCount", likeCount);
			mpEntity.addPart("ATrackBrowse", ATrackBrowse);
			mpEntity.addPart("content", content);

			httppost.setEntity(mpEntity);
			HttpResponse responses;
			responses = httpclient.execute(httppost);
			HttpEntity resEntity = responses.getEntity();
			String result = EntityUtils.toString(resEntity).trim();
			
			httpclient.getConnectionManager().shutdown();

			// 服务端内容
			String re = "<result>";
			String re2 = "</result>";
			if (result.contains(re) && result.contains(re2)) {
				result = result.substring(result.indexOf(re) + re.length(),
						result.indexOf(re2));
			}
			System.out.println("result------------" + result);
			// Uses the same <result> extraction and '|' split as uploadYouJiLine. Here any
			// exception is caught without logging and null is returned.
			aa = result.split("\\|");
			return aa;
		} catch (Exception e) {
		}
		return aa;
	}
	
	// 更换头像
	public static String useimage(Context context,String imgPath, String getuserid) {

		File file = new File(imgPath);
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(
				"http://android.scenic.example/userNew/updateUserFace.aspx");

		MultipartEntity mpEntity = new MultipartEntity();

		// FileBody only wraps the file here. A missing file surfaces when execute writes the
		// entity, inside the try, and that leads to "".
		ContentBody cbFile = new FileBody(file, "image/jpg");

		try {
			ContentBody userid = new StringBody(getuserid);
			mpEntity.addPart("uid", userid);
			mpEntity.addPart("UserFace", cbFile);
			httppost.setEntity(mpEntity);
			HttpResponse responses;
			responses = httpclient.execute(httppost);
			HttpEntity resEntity = responses.getEntity();

			String result = EntityUtils.toString(resEntity).trim();
			httpclient.getConnectionManager().shutdown();
			// The reply is read as '|'-separated fields and the second one is returned, so
			// "1|/face/a.jpg" gives "/face/a.jpg". A reply with no '|' raises
			// ArrayIndexOutOfBoundsException, which the catch turns into "".
			String imgpath = result.split("\\|")[1];
			return imgpath;
		} catch (Exception err) {
			String re = "";
			return re;
		}
	}
	
	
	 //预订票
	 public static String  uploadYuTicket(Context context, String pId, String oNum, String TourTime, String GetTicketTypeId, String TicketTypeCont, String tName,String Tphone, String Tid, String OrderWayId) {
		  //登录成功后user_id为登录用户的iuser_id，没有登录user_id为0
		 HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost(
					"https://192.168.13.70:91/serviceface/TestOrderH.aspx");

			MultipartEntity mpEntity = new MultipartEntity();
			
			String re="";
			try {
				ContentBody uId;
				// The UID depends on the stored login flag. Exactly "success" sends the stored
				// userid, and any other value, including a missing one, sends "0".
				if("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))){
					 uId = new StringBody(Config.PREFERENCESLOGIN.read("userid"));
				}else{
					uId = new StringBody("0");
				}
				ContentBody postpId = new StringBody(pId);
				ContentBody postoNum = new StringBody(oNum);
				ContentBody postTourTime= new StringBody(TourTime);
				ContentBody postTicketTypeCont;
				// GetTicketTypeId must be non-null, or equals throws and the method returns "".
				// Type "2" sends TicketTypeCont raw, type "3" URL-encodes it, and any other type
				// sends an empty string.
				if(GetTicketTypeId.equals("2")){//电子邮箱
					postTicketTypeCont = new StringBody(TicketTypeCont);
				}else if(GetTicketTypeId.equals("3")){//邮寄
					postTicketTypeCont = new StringBody(URLEncoder.encode(TicketTypeCont));
				}else{
					postTicketTypeCont = new StringBody("");
				}
				ContentBody getGetTicketTypeId = new StringBody(GetTicketTypeId); 
				ContentBody posttName= new StringBody(URLEncoder.encode(tName));
				ContentBody postTphone= new StringBody(Tphone);
				ContentBody postTid= new StringBody(Tid);
				ContentBody postOrderWayId= new StringBody(OrderWayId);
				
				mpEntity.addPart("UID", uId);
				mpEntity.addPart("Pid", postpId);
				mpEntity.addPart("ONum", postoNum); 
				mpEntity.addPart("TourTime", postTourTime);
				mpEntity.addPart("GetTicketTypeId", getGetTicketTypeId);
				mpEntity.addPart("TicketTypeCont", postTicketTypeCont);
				//用户名、手机号码、身份证号码 预定才填写这三个参数
				mpEntity.addPart("UserName", posttName);
				// The name, phone and ID bodies built above are added twice: here under
				// UserName/UserPhone/UIDCard, and again under TName/TPhone/TID. Both field groups
				// therefore always carry identical values.
				mpEntity.addPart("UserPhone", postTphone);
				mpEntity.addPart("UIDCard", postTid);//身份证号码
				//自取才填写这三个参数
				mpEntity.addPart("TName", posttName);
				mpEntity.addPart("TPhone", postTphone);
				mpEntity.addPart("TID", postTid);
				mpEntity.addPart("OrderWayId", postOrderWayId); 
				httppost.setEntity(mpEntity);
				HttpResponse responses;
				responses = httpclient.execute(httppost);
				HttpEntity resEntity = responses.getEntity();
				
				// The raw, untrimmed body is returned. Any exception leaves re as "", which cannot
				// be told apart from an empty server reply.
				re  = EntityUtils.toString(resEntity);
				httpclient.getConnectionManager().shutdown();
			
		} catch (Exception err) {
			re = "";
		}
			return re;
	 }
	 
	//支付  线上支付提交订单(在线支付)
		public static String TicketPay(Context context,String OrderID,String PayMoney,String ProductName,String CardType,String CardNumber,
				String BankName,String BankCode,String PayerTel,String PayerName,String CreditCardNumber,String ExpireYear,String ExpireMonth,String CVV ) {
		
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(
				"https://c.scenic.example/TestEPose/Req.aspx");
		MultipartEntity mpEntity = new MultipartEntity();
	 
		String re="";
		try {
			ContentBody TypeID = new StringBody("1");//固定为1  
			ContentBody OrderIDs = new StringBody(OrderID);//订单id
			ContentBody PayMoneys = new StringBody(PayMoney);//订单金额
			ContentBody ProductNames = new StringBody(ProductName); //商品名称	
			ContentBody CardTypes= new StringBody(CardType);//卡类型
			ContentBody CardNumbers= new StringBody(CardNumber);//卡号
			ContentBody BankNames= new StringBody(BankName);//银行名称
			ContentBody BankCodes= new StringBody(BankCode);//银行号
			ContentBody PayerTels= new StringBody(PayerTel);//手机号码
			ContentBody PayerNames= new StringBody(PayerName);//联系人名
			ContentBody CreditCardNumbers = new StringBody(CreditCardNumber);//信用卡卡号
			ContentBody ExpireYears = new StringBody(ExpireYear); //信用卡年
			ContentBody ExpireMonths = new StringBody(ExpireMonth);//信用卡月
			ContentBody CVVs = new StringBody(CVV);//信用卡cvv
			
			// Unlike the booking and comment methods, none of these values are URL-encoded,
			// ProductName and PayerName included.
			mpEntity.addPart("TypeID", TypeID);
			mpEntity.addPart("OrderID", OrderIDs);
			mpEntity.addPart("PayMoney", PayMoneys);
			mpEntity.addPart("ProductName", ProductNames);
			mpEntity.addPart("CardType", CardTypes);
			mpEntity.addPart("CardNumber", CardNumbers);
			mpEntity.addPart("BankName", BankNames);
			mpEntity.addPart("BankCode", BankCodes);
			mpEntity.addPart("PayerTel", PayerTels);
			mpEntity.addPart("PayerName", PayerNames);
			mpEntity.addPart("CreditCardNumber", CreditCardNumbers);
			mpEntity.addPart("ExpireYear", ExpireYears);
			mpEntity.addPart("ExpireMonth", ExpireMonths);
			mpEntity.addPart("CVV", CVVs);
			httppost.setEntity(mpEntity);
			HttpResponse responses;
			responses = httpclient.execute(httppost);
			HttpEntity resEntity = responses.getEntity();
			// Returns the raw body, or "" if any step throws.
			re  = EntityUtils.toString(resEntity);
			httpclient.getConnectionManager().shutdown();
			} catch (Exception err) {
				re = "";
			}
			return re;
 
	}
	 
	//沿途、景点发表评论
	 public static String uploadComment(Context context,String sid,String spId,String content){
		 // The user id and name are read directly from the "denglu" preferences instead of being
		 // passed in as arguments.
		 SharedPreferencesUtil preferencesUtil  = new SharedPreferencesUtil(context,"denglu");
		String userId = preferencesUtil.read("userid");//用户id
		String userName = preferencesUtil.read("username");//用户名
		// An empty value, null or the literal text "null" all count as not logged in. A toast is
		// then posted to the main looper, since Toast must be shown on the UI thread, and "" is
		// returned without sending any request.
		if("".equals(userId) || null == userId || "null".equals(userId)){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, "您还没有登录客户端",Toast.LENGTH_LONG).show();
				}
			});
			return "";
		} 
	    HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(
				"http://android.scenic.example/MPSign/AddScnicCommon.aspx");
		MultipartEntity mpEntity = new MultipartEntity();
		String re="";
		try {
			ContentBody Psid = new StringBody(sid);//景点or沿途id
		 	ContentBody PspId = new StringBody(spId);//景点沿途id
			ContentBody Puid = new StringBody(userId);//用户id
			// userName goes out raw here, while submitComment URL-encodes its username.
			ContentBody Pusername = new StringBody(userName);//用户名称
			ContentBody Pcontent = new StringBody(URLEncoder.encode(content));//评论内容
			// The comment type is fixed at "1" here, whatever kind of item sid refers to.
			ContentBody cTypeId = new StringBody("1");//评论类型 1沿途评论、2景点评论、3车迹评论
			mpEntity.addPart("sid", Psid);
			mpEntity.addPart("spId", PspId);
			mpEntity.addPart("uid", Puid);
			mpEntity.addPart("username", Pusername);
			mpEntity.addPart("content", Pcontent);
			mpEntity.addPart("cTypeId", cTypeId);
			httppost.setEntity(mpEntity);
			HttpResponse responses;
			responses = httpclient.execute(httppost);
			HttpEntity resEntity = responses.getEntity();
			re  = EntityUtils.toString(resEntity);
			httpclient.getConnectionManager().shutdown();
		} catch (Exception err) {
			re = "";
		}
		return re;
	 }
	 
	 // 消息版本---提交评论 使用json解析
	 public static Data submitComment(String sid,String  spId, String uid, String username,String content, String sl, String ct) throws Exception{
		 // Declares throws Exception, but every step after the client setup is inside a try with
		 // an empty catch, so failures show up as a null return.
		 HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost("http://android.scenic.example/201304/json/addComment.aspx");
			MultipartEntity mpEntity = new MultipartEntity();
			Data data = null;
			try {
				ContentBody Psid = new StringBody(sid);//id
			 	ContentBody PspId = new StringBody(spId);//景点沿途车迹id
				ContentBody Puid = new StringBody(uid);//用户id
				// Unlike uploadComment, the comment type comes from the caller and is sent under
				// the field name "ct" rather than "cTypeId".
				ContentBody Pusername = new StringBody(URLEncoder.encode(username));//用户名称
				ContentBody Pcontent = new StringBody(URLEncoder.encode(content));//评论内容
				ContentBody PspI = new StringBody(sl);//类型
				ContentBody cTypeId = new StringBody(ct);//评论类型 1沿途评论、2景点评论、3车迹评论
				mpEntity.addPart("sid", Psid);
				mpEntity.addPart("spId", PspId);
				mpEntity.addPart("uid", Puid);
				mpEntity.addPart("username", Pusername);
				mpEntity.addPart("content", Pcontent);
				mpEntity.addPart("sl", PspI);
				mpEntity.addPart("ct", cTypeId);
				httppost.setEntity(mpEntity);
				HttpResponse responses;
				responses = httpclient.execute(httppost);
				HttpEntity resEntity = responses.getEntity();
				String re  = EntityUtils.toString(resEntity);
				httpclient.getConnectionManager().shutdown();
				// fastjson maps the JSON reply onto Data. A body that is not valid JSON throws, is
				// caught, and leaves data null.
				data = JSON.parseObject(re, Data.class);
			} catch (Exception err) {
				
			}
			return data;
	 }

	 
	 // 消息版本---提交收藏 使用json解析
	 public static Data submitCollect(String cstId, String content,String picUrl, String ctId, String DetailId, String uid) throws Exception {
		 HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost("http://android.scenic.example/201304/json/collectShare.aspx");
			MultipartEntity mpEntity = new MultipartEntity();
			Data data = null;
			try {
				ContentBody PcstId = new StringBody(cstId);//类型(1景点详单、2车迹、3沿途信息)
			 	// Only the title is URL-encoded; picUrl and the ids are sent raw.
			 	ContentBody Pcontent = new StringBody(URLEncoder.encode(content));//标题
				ContentBody PpicUrl = new StringBody(picUrl);//图片
				ContentBody PctId = new StringBody(ctId);//id
				ContentBody PDetailId = new StringBody(DetailId);//详细拓展
				ContentBody Puid = new StringBody(uid);//用户ID
				
				mpEntity.addPart("cstId", PcstId);
				mpEntity.addPart("content", Pcontent);
				mpEntity.addPart("picUrl", PpicUrl);
				mpEntity.addPart("ctId", PctId);
				mpEntity.addPart("DetailId", PDetailId);
				mpEntity.addPart("uid", Puid);
				// 设置表单提交
				httppost.setEntity(mpEntity);
				HttpResponse responses;
				responses = httpclient.execute(httppost);
				HttpEntity resEntity = responses.getEntity();
				String re  = EntityUtils.toString(resEntity);
				httpclient.getConnectionManager().shutdown();
				// Parsed the same way as in submitComment: the method returns null when either the
				// request or the JSON parse fails.
				data = JSON.parseObject(re, Data.class);
			} catch (Exception err) {
				
			}
			return data;
	 }
}
