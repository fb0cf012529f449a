/*
 * Loads the scenic-guide app's data over HTTP GET: searches, scenic details, tour lines, map
 * points, photos, comments, account updates and travel-track actions. Many reads keep the response
 * body as a ".tmp" cache file, on the SD path or the internal path depending on Config.SDFLAG.
 * getFile caches under an MD5 of the URL with a caller-chosen expiry. getInputStreamFromFileOrNet
 * and its flagged twin cache under a "dir-key" name for a fixed two hours, and getFile1 writes
 * their copies. Every request is opened through getCode. Parsing goes to fastjson, ParseJson,
 * ParseXml or XmlUtil, which often receive a null stream when nothing could be loaded.
 */
package cn.welnovel.util;

import cn.welnovel.domain.CodeInfo;
import cn.welnovel.domain.CommonRegData;
import cn.welnovel.domain.Data;
import cn.welnovel.domain.InputStreamFlag;
import cn.welnovel.domain.LPoint;
import cn.welnovel.domain.Line;
import cn.welnovel.domain.LocateSpot;
import cn.welnovel.domain.MPoint;
import cn.welnovel.domain.PhonePswData;
import cn.welnovel.domain.QuickRegData;
import cn.welnovel.domain.Root;
import cn.welnovel.domain.SPoint;
import cn.welnovel.domain.ScenicDetail;
import cn.welnovel.domain.ScenicItem;
import cn.welnovel.domain.ScenicList;
import cn.welnovel.domain.SmallPhoto;
import cn.welnovel.domain.Theme;
import cn.welnovel.domain.ThemeListJsonData;
import cn.welnovel.domain.UserInfo;
import cn.welnovel.domain.Voice;
import cn.welnovel.domain.YoujiType;
import cn.welnovel.domain.myreviewslist;
import cn.welnovel.exception.NetErrorException;
import cn.welnovel.global.Config;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 把网络和文件或者网络或者文件连接起来
 */
public class ParseGetRequest {

	public static ScenicList getSearchResult(String keyword, boolean isVoice,int page)
			throws Throwable {
		// The istype query value is 0 for voice results and 1 otherwise; the same mapping recurs
		// in the other search methods.
		int type=1;
		if(isVoice){
			type=0;
		}
		// Not cached. For example, page 2 with isVoice true sends curpage=2&istype=0 with the
		// keyword URL-encoded.
		String path = "http://android.scenicguide.example/201304/json/Search.aspx?&curpage="+page+"&pageSize=20&istype="+type+"&key="
				+ URLEncoder.encode(keyword);
		ScenicList li=JSON.parseObject(GetRequest.getPointString(path),ScenicList.class);
		if(li!=null){
			// A parsed list whose status is not "success" (compared case-insensitively) is turned
			// into null, so callers see one failure value for both an unparsable body and a
			// server-side error.
			if(!"success".equalsIgnoreCase(li.getStatus()))li=null;
		}
		return li ;
	}
	
	public static List<ScenicItem> getResultByCityName(String cityName, boolean isVoice,
			boolean netConnection) throws Throwable {
		// Only strips a '市' when its first occurrence is the last character and the name is longer
		// than one character. For example, "杭州市" becomes "杭州", while a lone "市" is kept.
		if(cityName!=null&&cityName.length()>1&&cityName.indexOf('市')==cityName.length()-1){
			cityName=cityName.substring(0, cityName.length()-1);
		}
		int type=1;
		if(isVoice){
			type=0;
		}
		String path ="http://android.scenicguide.example/201304/json/Search.aspx?&curpage=0&pageSize=30&istype="+type+"&cname=" + URLEncoder.encode(cityName);
		// City and province searches share the "cityorprovince" cache directory. A province name
		// reduced to "北京" and a city name "北京" of the same type map to the same cache file.
		String filename="cityorprovince-"+cityName+type;
		InputStream ins =  getInputStreamFromFileOrNet(netConnection,  filename, path); 
		ScenicList li=JSON.parseObject(EncodingUtils.getString(FileService.readFile(ins),"UTF-8"),ScenicList.class);
		return li!=null&&"success".equalsIgnoreCase(li.getStatus())?li.getResult():null;// 并将解析出来的数据进行返回
	}
	
	public static List<ScenicItem> getResultByPName(String name,boolean isVoice,
			boolean netConnection) throws Throwable {
		// The suffix '省' is removed first, then '市', each under the same first-occurrence-is-last
		// rule. For example, "广东省" becomes "广东".
		if(name!=null&&name.length()>1&&name.indexOf('省')==name.length()-1){
			name=name.substring(0, name.length()-1);
		}
		if(name!=null&&name.length()>1&&name.indexOf('市')==name.length()-1){
			name=name.substring(0, name.length()-1);
		}
		int type=1;
		if(isVoice){
			type=0;
		}
		String path = "http://android.scenicguide.example/201304/json/Search.aspx?&curpage=0&pageSize=30&istype="+type+"&pname="+ URLEncoder.encode(name);
		String filename="cityorprovince-"+name+type;
		InputStream ins = getInputStreamFromFileOrNet(netConnection,  filename, path);
		ScenicList li=JSON.parseObject(EncodingUtils.getString(FileService.readFile(ins),"UTF-8"),ScenicList.class);
		return li!=null&&"success".equalsIgnoreCase(li.getStatus())?li.getResult():null;// 并将解析出来的数据进行返回
	}

	public static List<ScenicItem> getScenicItems2(boolean hasNetConnection, String cid)
			throws Exception {
		String path = "http://android.scenicguide.example/201304/json/CityScenic/"
				+ cid + ".xml";
		// The cache file sits under a directory named by the first two characters of the URL's
		// MD5, then the full MD5 plus ".tmp". getFile falls back to the same layout under the
		// internal path.
		File f = new File(Config.SD_PATH + "/" + MD5.getMD5(path).substring(0, 2)
				+ "/" + MD5.getMD5(path) + ".tmp");
		InputStream ins = null;
		if (hasNetConnection) {
			// Only with a connection is the file refreshed, using Config.provinceListXml as the
			// expiry. Offline, any existing file is read whatever its age, and a missing one
			// leaves ins null for the parser.
			f = ParseGetRequest.getFile(path, f, Config.provinceListXml);
		}
		if (f != null && f.exists()) {
			ins = new FileInputStream(f);
		}
		return ParseXml.getScenicItems2Info(ins);
	}

	/**
	 * 从网络中获取数据进行写文件
	 * 
	 * @param conn
	 * @param f
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private static void writeFile(HttpURLConnection conn, File f)
			throws FileNotFoundException, IOException {
		// Opening the output stream creates or truncates f before any byte is read. If the
		// download then fails, a partial file remains, which is why getFile, getPhotoFile and
		// getFile1 delete f in their catch blocks.
		FileOutputStream fileOutputStream = new FileOutputStream(f);
		InputStream in = null;
		try {
			in = conn.getInputStream();
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = in.read(buf)) != -1) {
				fileOutputStream.write(buf, 0, len);
			}
		} finally {
			fileOutputStream.close();
			if (in != null) in.close();
		}
	}

	/**
	 * 联网或者从网络里面取数据
	 */
	public static ScenicList getScenicItems(boolean hasNetConnection, String pid, boolean isVoice)
			throws Exception {
		int type=1;
		if(isVoice){
			type=0;
		}
		// The page number comes from the shared static Config.pager rather than a parameter, so
		// the caller must set it before calling.
		String path = "http://android.scenicguide.example/201304/json/Search.aspx?&curpage="+Config.pager+"&pageSize=20&istype="+type+"&pid="+pid;
		// Province id, type and page are concatenated into the cache key, so each page of each
		// province is cached separately. For example, pid "12", text results and page 3 give
		// "SearchByProvince-1213".
		String filename="SearchByProvince-"+pid+type+Config.pager;
		InputStream ins =  getInputStreamFromFileOrNet(hasNetConnection,  filename, path);
		ScenicList li=JSON.parseObject(EncodingUtils.getString(FileService.readFile(ins),"UTF-8"),ScenicList.class);
		if(li!=null){
			if(!"success".equalsIgnoreCase(li.getStatus()))li=null;
		}
		return li ;
	}

	public static List<LocateSpot> getLocateSpot(boolean hasNetConnection,
			double lng, double lat) throws Exception {
		InputStream ins = null; // 输入流
		// Never cached. Offline, a null connection or any non-200 status all pass a null stream to
		// the XML parser.
		if (hasNetConnection) {
			String path = "http://android.scenicguide.example/201304/json/GetUnCheckSpotPlayer.aspx?longitude="
					+ lng + "&latitude=" + lat;
			HttpURLConnection conn = ParseGetRequest.getCode(path);
			if (conn != null && conn.getResponseCode() == 200) {
				ins = conn.getInputStream(); // 拿到数据的输入流
			}
		}
		return ParseXml.getLocateSpotInfo(ins); // 并将解析出来的数据进行返回
	}

	// 通过网络获取的输入流中读取数据
	public static byte[] readFile(InputStream in) {
		// Buffers the whole stream in memory in 1 KB reads. The stream is closed on both the
		// success and the error path, and null is returned after any exception, so callers must
		// test the result for null.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		try {
			int len = 0;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				in.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * 打开到指定地址的 GET 连接
	 */
	public static HttpURLConnection getCode(String path) {
		try {
			URL url = new URL(path.replaceFirst("^https?://[^/]+\\.example/", Config.URL)); // the fixed hosts answer at the server setting
			// No request is sent yet; the connection is made when a caller asks for the response
			// code or the stream. Errors in forming the URL or opening the connection are printed
			// and yield null.
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Charset", "UTF-8");
			// Eight seconds applies both to connecting and to each read, so a stalled server
			// surfaces as an exception in the caller rather than a hang.
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			return conn;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static InputStream getInputStream(boolean hasNetConnection, String path) throws IOException {
		InputStream ins = null;
		if (hasNetConnection) {
			HttpURLConnection conn = getCode(path);
			// Returns null when offline, when getCode failed, or on any non-200 status.
			// IOExceptions from the request itself propagate.
			if (conn != null && conn.getResponseCode() == 200) {
				ins = conn.getInputStream();
			}
		}
		return ins;
	}

	public static List<Root> getRoot(boolean hasNetConnection, String sid)
			throws Exception {
		InputStream ins = null;
		if (hasNetConnection) {
			String path = "http://android.scenicguide.example/201304/json/GetScenicUCorePara.aspx?UCParaID=2&scenicId="
					+ sid;
			HttpURLConnection conn = ParseGetRequest.getCode(path);
			if (conn != null && conn.getResponseCode() == 200) {
				ins = conn.getInputStream();
			} else if (conn != null && conn.getResponseCode() == 404) {
				return null;
			}
		}
		return ParseJson.getRootInfo(ins);
	}

	public static String getSpot(boolean hasNetConnection, String spid)
			throws IOException {
		if (hasNetConnection) {
			// The scenic id comes from the shared static Config.scenicId, set elsewhere.
			String path = "http://android.scenicguide.example/am/getSpotMessage.aspx?spotId="
					+ spid + "&scenicId=" + Config.scenicId;
			HttpURLConnection conn = ParseGetRequest.getCode(path);
			if (conn != null && conn.getResponseCode() == 200) {
				InputStream inputStream = conn.getInputStream();
				byte[] buf = ParseGetRequest.readFile(inputStream);
				// The bytes are decoded with the platform default charset, not an explicit UTF-8.
				return buf == null ? null : new String(buf);
			}
		}
		return null;
	}

	public static void getCacheTime(boolean hasNetConnection) throws Exception {
		File f = new File(Config.SD_PATH + "/"
				+ MD5.getMD5("http://android.scenicguide.example/CacheTime.xml").substring(0, 2) + "/"
				+ MD5.getMD5("http://android.scenicguide.example/CacheTime.xml") + ".tmp");
		InputStream ins = null;
		if (hasNetConnection) {
			f = ParseGetRequest
					.getFile("http://android.scenicguide.example/CacheTime.xml", f, 7200000);
		}
		if (f != null && f.exists()) {
			ins = new FileInputStream(f);
		}
		// The parser's return value is discarded, and the method returns nothing.
		ParseXml.getCacheTimeInfo(ins);
	}

	/**
	 * 从网络里面拿到文件
	 * <p>
	 * 本地文件未过期时直接使用本地文件，否则从网络下载
	 * 
	 * @param path
	 * @param f
	 * @param expiredTime
	 * @return
	 * @throws IOException
	 */
	public static File getFile(String path, File f, long expiredTime)
			throws IOException {
		// Age is measured from the file's modification time. With expiredTime 7,200,000, a file
		// written three hours ago (10,800,000 ms) is refetched, while one written one hour ago is
		// returned without any request.
		if (f.exists()) {
			long newTime = System.currentTimeMillis();
			long oldTime = f.lastModified();
			if (newTime - oldTime <= expiredTime) {
				return f;
			}
		}
		HttpURLConnection conn = ParseGetRequest.getCode(path);
		// On any status other than 200, f is returned unchanged, possibly stale or not existing.
		// Callers therefore check f.exists() before reading.
		if (conn.getResponseCode() == 200) {
			try {
				if (f.exists()) {
					long newTime = System.currentTimeMillis();
					long oldTime = f.lastModified();
					if (newTime - oldTime > expiredTime) {
						writeFile(conn, f);
					}
				} else {
					if (Config.SDFLAG) {
						f.getParentFile().mkdirs();
						ParseGetRequest.writeFile(conn, f);
					} else {
						// Without SD storage the file is redirected to an internal path derived
						// from the URL's MD5. An internal file that already exists there is
						// returned as is, whatever its age.
						f = new File(Config.mobilePath + "/temp/"
								+ MD5.getMD5(path).substring(0, 2) + "/"
								+ MD5.getMD5(path) + ".tmp");
						if (!f.exists()) {
							f.getParentFile().mkdirs();
							ParseGetRequest.writeFile(conn, f);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Removes any partly written file so a later call does not mistake it for a valid
				// cache.
				f.delete();
			}
		}
		return f;
	}

	/**
	 * 从网络里面拿到文件， 专供小相片
	 * <p>
	 * 本地文件未过期时直接使用本地文件，否则从网络下载；404 时返回 null
	 * 
	 * @param path
	 * @param f
	 * @param expiredTime
	 * @return
	 * @throws IOException
	 */
	public static File getPhotoFile(String path, File f, long expiredTime)
			throws IOException {
		if (f.exists()) {
			long newTime = System.currentTimeMillis();
			long oldTime = f.lastModified();
			if (newTime - oldTime <= expiredTime) {
				return f;
			}
		}
		HttpURLConnection conn = ParseGetRequest.getCode(path);
		if (conn.getResponseCode() == 200) {
			try {
				if (f.exists()) {
					long newTime = System.currentTimeMillis();
					long oldTime = f.lastModified();
					if (newTime - oldTime > expiredTime) {
						writeFile(conn, f);
					}
				} else {
					if (Config.SDFLAG) {
						f.getParentFile().mkdirs();
						ParseGetRequest.writeFile(conn, f);
					} else {
						// Internal-storage photos go into one flat "SmallPhoto" directory, not
						// under the two-character MD5 prefix used by getFile.
						f = new File(Config.mobilePath + "/temp/SmallPhoto/"
								+ MD5.getMD5(path) + ".tmp");
						if (!f.exists()) {
							f.getParentFile().mkdirs();
							ParseGetRequest.writeFile(conn, f);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				f.delete();
			}
		} else if (conn.getResponseCode() == 404) {
			return null;
		}
		return f;
	}

	public static List<Line> getLines(boolean hasNetConnection, String sid)
			throws Exception {
		String path = "http://android.scenicguide.example/201303/json/GetTouristLineSpots.aspx?scenicId="
				+ sid;
		File f = new File(Config.SD_PATH + "/" + MD5.getMD5(path).substring(0, 2)
				+ "/" + MD5.getMD5(path) + ".tmp");
		InputStream ins = null;
		if (hasNetConnection) {
			// Refreshed using Config.scenicLineXML as the expiry. getLBSXMLL uses the same expiry
			// for its own cache file.
			f = ParseGetRequest.getFile(path, f, Config.scenicLineXML);
		}
		if (f != null && f.exists()) {
			ins = new FileInputStream(f);
		}
		return ParseJson.getLineInfo(ins);
	}

	public static String getNum(boolean hasNetConnection, String sid)
			throws Exception {
		String str = null;
		String path = "http://android.scenicguide.example/201304/json/getScSpVoiceCount.aspx?scenicId="
				+ sid;
		try {
			// Not cached. Any Throwable from GetRequest is printed and swallowed, so null means
			// the request failed.
			str = GetRequest.getstring(path);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获取景区详情，从本地缓存读取时附上本地保存的收听数
	 * 
	 * @return
	 */
	public static ScenicDetail getScenicDetail(boolean hasNetConnection, String sid,boolean isVoice)
			throws Exception {
		String isType="1";
		if(isVoice){
			isType="0";
		}
		String path="http://android.scenicguide.example/201304/json/getScenic.aspx?scId="+sid+"&istype="+isType;
		String filename="scenicdetail-"+sid+isType;
		// The flag records whether the stream came from the local cache, and that decides whether
		// the saved listen count is applied.
		InputStreamFlag flag=getInputStreamFromFileOrNet2(hasNetConnection, filename, path); 
		InputStream ins = flag.getInput();
		ScenicDetail scenicDetail;
		if(flag.isFile()){
			scenicDetail=ParseJson.getScenicDetail(ins);
			// A detail read from the cache gets the locally saved listen count instead of the one
			// stored with the cached response, when such a count file exists.
			String countStr = readListenFromFile(sid);
			if (countStr != null){
				scenicDetail.setLsCountStr(countStr);
			}
		}else {
			scenicDetail=ParseJson.getScenicDetail(ins);
		}
		return scenicDetail;
	}
	
	protected static String readListenFromFile(String sid) {
		String path;
		// The count file is keyed only by scenic id, under "countlisten" on SD storage or
		// "temp/countlisten" internally.
		if (Config.SDFLAG) {
			path = Config.SD_PATH + "/countlisten/" + sid + ".tmp";
		} else {
			path = Config.mobilePath + "/temp/countlisten/" + sid + ".tmp";
		}
		File logFile = new File(path);
		String s = null;
		if (logFile != null && logFile.exists()) {
			try {
				byte[] buf = readFile(new FileInputStream(logFile));
				// The whole file is read and decoded with the platform default charset. The result
				// is null when the file is missing or cannot be read.
				if (buf != null) s = new String(buf);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return s;
	}

	public static List<SmallPhoto> getPhotos(boolean hasNetConnection, int p,
			int pc, String sid, int type) throws IOException,
			NetErrorException {
		String path = "http://android.scenicguide.example/201303/json/GetPicList.aspx?p="
				+ p + "&pc=" + pc + "&sid=" + sid + "&t=" + type;
		// The cache key is the MD5 of the full URL. The cache layer then hashes that string again
		// to name the file inside the "SmallPhoto" directory.
		String filename="SmallPhoto-"+MD5.getMD5(path);
		InputStream ins = getInputStreamFromFileOrNet(hasNetConnection, 
				filename, path);
				return ParseJson.getPhotosInfo(ins);
	}

	public static List<LPoint> getLBSXMLL(boolean hasNetConnection, String sid,
			String lineid) throws Exception {
		// This URL differs from getVoices' by the touristLineId parameter and its capitalisation,
		// so the two keep separate cache files even for the same scenic id.
		String path = "http://android.scenicguide.example/201303/json/GetTouristSpots.aspx?scenicId="
				+ sid + "&touristLineId=" + lineid;
		File f = new File(Config.SD_PATH + "/" + MD5.getMD5(path).substring(0, 2)
				+ "/" + MD5.getMD5(path) + ".tmp");
		InputStream ins = null;
		if (hasNetConnection) {
			f = ParseGetRequest.getFile(path, f, Config.scenicLineXML);
		}
		if (f != null && f.exists()) {
			ins = new FileInputStream(f);
		}
		return ParseJson.getLBSLInfo(ins);

	}

	public static List<MPoint> getLBSXML(boolean hasNetConnection, String sid)
			throws Exception {
		// This cache file is named from the MD5 of the scenic id alone, under "LBS", with no
		// ".tmp" suffix. If getFile falls back to internal storage, it uses the URL's MD5 instead.
		String prefix = MD5.getMD5(sid);
		File f = new File(Config.SD_PATH + "/LBS/" + prefix);
		InputStream ins = null;
		if (hasNetConnection) {
			String path = "http://android.scenicguide.example/201303/json/GetLBSMes.aspx?scId="
					+ sid + "&CategoryId=0&type=IOS";
			// Refreshed using Config.scenicMapXml as the expiry.
			f = ParseGetRequest.getFile(path, f, Config.scenicMapXml);
		}
		if (f != null && f.exists()) {
			ins = new FileInputStream(f);
		}
		return ParseJson.getLBSInfo(ins);
	}

	public static List<SPoint> getLBSXMLS(boolean hasNetConnection, String sid,
			String sname) throws Exception {
		String path = "http://android.scenicguide.example/201303/json/GetLBSMesMoon.aspx?scId="
				+ sid + "&CategoryId=0&type=IOS";
		File f = new File(Config.SD_PATH + "/" + MD5.getMD5(path).substring(0, 2)
				+ "/" + MD5.getMD5(path) + ".tmp");
		InputStream ins = null;
		if (hasNetConnection) {
			// Refreshed using Config.scenicRoundLBSXML as the expiry.
			f = ParseGetRequest.getFile(path, f, Config.scenicRoundLBSXML);
		}
		if (f != null && f.exists()) {
			ins = new FileInputStream(f);
		}
		return ParseJson.getLBSSInfo(ins);
	}

	public static PhonePswData getPhonePsw(String uid, String phoneNum)
			throws Exception {
		// Not cached. The uid and phone are URL-encoded, and a failed request hands the parser a
		// null stream.
		String path = "http://android.scenicguide.example/201304/json/sendUserCode.aspx?uid="
				+ URLEncoder.encode(uid) + "&phone=" + URLEncoder.encode(phoneNum);
		return ParseJson.getPhonePsw(doNetLoadData(path));
	}

	public static QuickRegData quickReg(String phoneNum, String psw)
			throws Exception {
		// action=1 selects phone registration; commonReg sends action=0 with an email instead.
		String path = "http://android.scenicguide.example/201304/json/userRegion.aspx?action=1&phone="
				+ URLEncoder.encode(phoneNum) + "&pwd=" + URLEncoder.encode(psw);
		return ParseJson.quickReg(doNetLoadData(path));
	}

	public static CommonRegData commonReg(String email, String psw)
			throws Exception {
		String path = "http://android.scenicguide.example/201304/json/userRegion.aspx?action=0&email="
				+ URLEncoder.encode(email) + "&pwd=" + URLEncoder.encode(psw);
		return ParseJson.commonReg(doNetLoadData(path));
	}

	public static InputStream doNetLoadData(String url) throws Exception {
		InputStream ins = null;
		String path = url;
		// The URL is used as given. Offline, a null connection or any non-200 status all return
		// null. IOExceptions from getResponseCode propagate.
		HttpURLConnection conn = ParseGetRequest.getCode(path);
		if (conn != null && conn.getResponseCode() == 200) {
			ins = conn.getInputStream();
		}
		return ins;
	}

	public static CodeInfo getCodeRequest(boolean hasNetConnection, String path)
			throws Exception {
		InputStream ins = null;
		if (hasNetConnection) {
			HttpURLConnection conn = ParseGetRequest.getCode(path);
			// Even when offline, ParseXml.getCodeInfo is called with a null stream.
			if (conn != null) {
				if (conn.getResponseCode() == 200) {
					ins = conn.getInputStream();
				}
			}
		}
		return ParseXml.getCodeInfo(ins);// 调用XML解析的方法进行解析验证码信息
	}

	public static UserInfo getUserByJson(boolean hasNetConnection, String path)
			throws Exception {
		InputStream ins = null;
		if (hasNetConnection) {
			HttpURLConnection conn = ParseGetRequest.getCode(path);
			if (conn != null) {
				if (conn.getResponseCode() == 200) {
					ins = conn.getInputStream();
				}
			}
			// Unlike getCodeRequest, offline returns null without calling the parser. Online
			// failures still reach the parser as a null stream.
			return ParseJson.getUserInfo(ins);// 调用JSON解析的方法进行解析用户信息
		}
		return null;
	}

	public static Data updateAge(String uid, String age) throws Exception {
		String path = "http://android.scenicguide.example/201304/json/updateAge.aspx?uid="
				+ URLEncoder.encode(uid) + "&age=" + URLEncoder.encode(age);// 用户uid 和 用户新的年龄age
		// Every profile update below goes through doNetLoadData and parseCommonData, so a failed
		// request reaches the parser as a null stream.
		return ParseJson.parseCommonData(doNetLoadData(path));
	}

	public static Data updateSex(String uid, String sex) throws Exception {
		String path = "http://android.scenicguide.example/201304/json/updateSex.aspx?uid="
				+ URLEncoder.encode(uid) + "&sex=" + URLEncoder.encode(sex);
		return ParseJson.parseCommonData(doNetLoadData(path));
	}

	public static Data updateNick(String uid, String nick) throws Exception {
		String path = "http://android.scenicguide.example/201304/json/updateNiceName.aspx?uid="
				+ URLEncoder.encode(uid) + "&name=" + URLEncoder.encode(nick);
		return ParseJson.parseCommonData(doNetLoadData(path));
	}

	public static Data verifyEmail(String uid, String email, String userName)
			throws Exception {
		String path = "http://android.scenicguide.example/201304/json/checkEmail.aspx?email="
				+ URLEncoder.encode(email) + "&name=" + URLEncoder.encode(userName)
				+ "&uid=" + URLEncoder.encode(uid);
		return ParseJson.parseCommonData(doNetLoadData(path));
	}

	public static Data cancelBindPhone(String uid) throws Exception {
		String path = "http://android.scenicguide.example/201304/json/removePhone.aspx?uid="
				+ URLEncoder.encode(uid);
		return ParseJson.parseCommonData(doNetLoadData(path));
	}

	public static Data bindPhone(String uid, String phone, String code)
			throws Exception {
		String path = "http://android.scenicguide.example/201304/json/updatePhone.aspx?uid="
				+ URLEncoder.encode(uid)
				+ "&phone="
				+ URLEncoder.encode(phone)
				+ "&code=" + URLEncoder.encode(code);
		return ParseJson.parseCommonData(doNetLoadData(path));
	}
	
	public static myreviewslist getScenicCommentList(boolean hasNetConnection, String scId,int curPage,int pageSize) throws Throwable{
		String path="http://android.scenicguide.example/201304/json/getScenicCommon.aspx?scId="
				+scId+"&curpage="+curPage+"&pagesize="+pageSize;
		// Id, page and page size are concatenated into the key of the "ScenicCommon" cache
		// directory. No status check is applied to the parsed list.
		String fileName="ScenicCommon-"+scId+curPage+pageSize;
		InputStream ins=getInputStreamFromFileOrNet(hasNetConnection, fileName, path);
		myreviewslist myreviewslist=JSON.parseObject(EncodingUtils.getString(FileService.readFile(ins),"UTF-8"),myreviewslist.class);
		return myreviewslist;
	}

	public static List<Voice> getVoices(boolean hasNetConnection, String sid)
			throws Exception {
		String path = "http://android.scenicguide.example/201303/json/GetTouristSpots.aspx?scenicId="
				+ sid + "&TouristLineId=0";
		File f = new File(Config.SD_PATH + "/" + MD5.getMD5(path).substring(0, 2)
				+ "/" + MD5.getMD5(path) + ".tmp");
		InputStream ins = null;
		if (hasNetConnection) {
			// Refreshed using Config.listScenicXML as the expiry.
			f = ParseGetRequest.getFile(path, f, Config.listScenicXML);
		}
		if (f != null && f.exists()) {
			ins = new FileInputStream(f);
		}
		return ParseJson.getVoicesInfo(ins);
	}

	public static String getCurrCity() throws Exception {
		// This host also ends in ".example", so getCode rewrites it to Config.URL like the others.
		String path = "http://travel.scenicguide.example/api/GetUserCoordinate.aspx?rcode=YOUR_RCODE";
		return ParseJson.getCityName(doNetLoadData(path));
	}
	
	public static String getProvinceNameByBaiduApi(Double lat, Double lng) throws Exception{
		// This geocoder host does not match getCode's rewrite pattern, so the request goes to it
		// unchanged.
		String path = "http://api.map.baidu.com/geocoder?output=json&location="+lat+","+lng+"&key=YOUR_BAIDU_MAP_KEY";
		return ParseJson.getProvinceName(doNetLoadData(path));
	}
	
	/**
	 * The caller-supplied fileName must have the "dir-key" form that getInputStreamFromFileOrNet
	 * splits on '-'.
	 */
	public static List<Theme> getThemeList(String ttId,Boolean netConnection,String fileName) throws IOException{
		    List<Theme> list=null;
			String path = "http://android.scenicguide.example/201308/json/ThreamList.aspx?ctId=2&ttId="
					+ttId+"&curpage=1&pagesize=10";
			System.out.println("-------"+path);
			InputStream ins = null;
			try {
				ins =  getInputStreamFromFileOrNet(netConnection,  fileName, path); 
				if(ins==null)return list;
				ThemeListJsonData themeListJsonData=JSON.parseObject(EncodingUtils.getString(FileService.readFile(ins),"UTF-8"),ThemeListJsonData.class);
				if(themeListJsonData!=null){
					// Here success is a status of "0", not the "success" string used by the search
					// methods.
					if("0".equalsIgnoreCase(themeListJsonData.getStatus())){
						list = themeListJsonData.getResult();
					}
				}
			} catch (Throwable e) {
				// Any failure while loading or parsing closes the stream and returns null.
				if(ins != null) ins.close();
				e.printStackTrace();
			}
		return list;
	}
	
	public static void getFile1(String path, File f, Boolean netConnection) throws IOException {
		
		if(netConnection){
			// This is a second request, separate from any connection the caller is reading.
			// getResponseCode throws if getCode returned null, and the caller's catch block
			// handles it.
			HttpURLConnection conn = ParseGetRequest.getCode(path);
			if (conn.getResponseCode() == 200) {
				try {
					// On SD storage the file is always overwritten. Internally it is written only
					// when missing, so an existing internal copy is never refreshed here.
					if (Config.SDFLAG) {
						if (!f.exists()) {
							f.getParentFile().mkdirs();
							ParseGetRequest.writeFile(conn, f);
						}else {
							writeFile(conn, f);
						}
					} else {
						if (!f.exists()) {
							f.getParentFile().mkdirs();
							ParseGetRequest.writeFile(conn, f);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					f.delete();
				}
			}
		}
	}
	
	public static InputStream getInputStreamFromFileOrNet(Boolean netConnection,String fileName,String path){
		InputStream ins = null;
		HttpURLConnection conn = null ;
		File f = null ;
		try {
			if (Config.SDFLAG) {
				// The part before the first '-' names the directory, and the MD5 of the text
				// between the first and second '-' names the file. For example,
				// "cityorprovince-杭州1" on SD storage becomes
				// SD_PATH/cityorprovince/MD5("杭州1").tmp.
				f = new File(Config.SD_PATH + "/" + fileName.split("-")[0]
						+ "/" + MD5.getMD5(fileName.split("-")[1]) + ".tmp");
			} else {
				f = new File(Config.mobilePath + "/temp/" + fileName.split("-")[0]
						+ "/" + MD5.getMD5(fileName.split("-")[1]) + ".tmp");
			}
			if (netConnection) {
				// With no cache file, the caller reads the live response stream. getFile1 then
				// downloads a separate copy for later calls, and a 404 returns null before any
				// copy is made.
				if (!f.exists()) {
					// 服务器没有启动，或者无网络连接，应该不异常抛出
					conn = ParseGetRequest.getCode(path);
					if (conn != null && conn.getResponseCode() == 200) {
						ins = conn.getInputStream();
					} else if (conn != null && conn.getResponseCode() == 404) {
						return null;
					}
					getFile1(path, f, netConnection);
				} else {
					long newTime = System.currentTimeMillis();
					long oldTime = f.lastModified();
					// Two hours is 7,200,000 ms. A file written 90 minutes ago (5,400,000 ms) is
					// served from disk, while one written three hours ago goes back to the
					// network.
					if (newTime - oldTime <= 7200000L) {
						ins = new FileInputStream(f);// 还是原来的文件
					} else if(newTime - oldTime >7200000L){
						conn = ParseGetRequest
								.getCode(path);
						if (conn != null && conn.getResponseCode() == 200) {
							ins = conn.getInputStream();
						} else if (conn != null && conn.getResponseCode() == 404) {
							return null;
						}
						getFile1(path, f, netConnection);
					}
				}
			} else {
				long newTime = System.currentTimeMillis();
				long oldTime = f.lastModified();
				// Offline, only a file at most two hours old is used. A stale or missing file
				// yields null rather than old data.
				if (f.exists()
						&& newTime - oldTime <= 7200000L) {
					ins = new FileInputStream(f);// 还是原来的文件
				} 
			}
		} catch (Throwable e) {
			// Any Throwable, including one from getFile1 after the live stream was opened,
			// disconnects and closes that stream, so the caller gets null.
			if (conn != null)conn.disconnect();
			if (ins != null) try {
				ins.close();
				ins = null ;
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		
		return ins;
	}
	
	public static InputStreamFlag getInputStreamFromFileOrNet2(Boolean netConnection,String fileName,String path){
		// Follows the same choice between cache and network as getInputStreamFromFileOrNet. The
		// wrapper additionally reports whether the stream came from the cache file.
		InputStreamFlag flag=new InputStreamFlag();
		InputStream ins = null;
		HttpURLConnection conn = null ;
		File f = null ;
		try {
			if (Config.SDFLAG) {
				f = new File(Config.SD_PATH + "/" + fileName.split("-")[0]
						+ "/" + MD5.getMD5(fileName.split("-")[1]) + ".tmp");
			} else {
				f = new File(Config.mobilePath + "/temp/" + fileName.split("-")[0]
						+ "/" + MD5.getMD5(fileName.split("-")[1]) + ".tmp");
			}
			if (netConnection) {
				if (!f.exists()) {
					// 服务器没有启动，或者无网络连接，应该不异常抛出
					conn = ParseGetRequest.getCode(path);
					if (conn != null && conn.getResponseCode() == 200) {
						ins = conn.getInputStream();
					} else if (conn != null && conn.getResponseCode() == 404) {
						// On a 404 the result carries a null stream and a false file marker.
						flag.setInput(ins);
						flag.setFile(false);
						return flag;
					}
					getFile1(path, f, netConnection);
				} else {
					long newTime = System.currentTimeMillis();
					long oldTime = f.lastModified();
					if (newTime - oldTime <= 7200000L) {
						ins = new FileInputStream(f);// 还是原来的文件
						// Only the two paths that open the cache file set the marker to true. On
						// the network paths the marker is left as InputStreamFlag sets it.
						flag.setFile(true);
					} else if(newTime - oldTime >7200000L){
						conn = ParseGetRequest
								.getCode(path);
						if (conn != null && conn.getResponseCode() == 200) {
							ins = conn.getInputStream();
						} else if (conn != null && conn.getResponseCode() == 404) {
							flag.setInput(ins);
							flag.setFile(false);
							return flag;
						}
						getFile1(path, f, netConnection);
					}else {
						flag.setInput(ins);
						flag.setFile(false);
						return flag;
					}
				}
			} else {
				long newTime = System.currentTimeMillis();
				long oldTime = f.lastModified();
				if (f.exists()
						&& newTime - oldTime <= 7200000L) {
					ins = new FileInputStream(f);// 还是原来的文件
					flag.setFile(true);
				}else {
					// Offline with a stale or missing file, the result carries a null stream and a
					// false file marker.
					flag.setInput(ins);
					flag.setFile(false);
					return flag;
				}
			}
		} catch (Throwable e) {
			if (conn != null)conn.disconnect();
			if (ins != null) try {
				ins.close();
				ins = null ;
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		
		// After a caught Throwable the stream has already been set to null, so the wrapper carries
		// no input.
		flag.setInput(ins);
		return flag;
	}
	
	
	public static String doNetZan(String AreaTrackId) throws IOException,
			NetErrorException {

		String path = "http://android.scenicguide.example/Track/UpdateLikeCount.aspx?AreaTrackId="
				+ AreaTrackId;
		HttpURLConnection conn = ParseGetRequest.getCode(path);
		// A 404 throws NetErrorException, while a null connection or any other status returns
		// null. The same split holds for the track methods below.
		if (conn != null && conn.getResponseCode() == 200) {
			InputStream ins = conn.getInputStream();
			byte[] buf = GetRequest.readFile(ins);
			// The body is decoded with the platform default charset.
			return new String(buf);
		} else if (conn != null && conn.getResponseCode() == 404) {
			throw new NetErrorException();
		}
		return null;
	}
	
	public static String deleteTravelPoint(boolean netConnection, String trackId, String areaTrackId) throws IOException,
			NetErrorException {

		String path = "http://android.scenicguide.example/Track/DelAreaTrack.aspx?TrackId="
				+ trackId + "&AreaTrackId="+areaTrackId;
		HttpURLConnection conn = ParseGetRequest.getCode(path);
		if (conn != null && conn.getResponseCode() == 200) {
			InputStream ins = conn.getInputStream();
			byte[] buf = GetRequest.readFile(ins);
			return new String(buf);
		} else if (conn != null && conn.getResponseCode() == 404) {
			throw new NetErrorException();
		}
		return null;
	}
	
	public static String updateTravelTitle(boolean netConnection, String trackId, String trackName) throws IOException,
			NetErrorException {

		// Only the track name is URL-encoded; trackId is inserted as given.
		String path = "http://android.scenicguide.example/Track/UpdateTrackName.aspx?TrackId="
				+ trackId + "&TrackName="+URLEncoder.encode(trackName);
		HttpURLConnection conn = ParseGetRequest.getCode(path);
		if (conn != null && conn.getResponseCode() == 200) {
			InputStream ins = conn.getInputStream();
			byte[] buf = GetRequest.readFile(ins);
			return new String(buf);
		} else if (conn != null && conn.getResponseCode() == 404) {
			throw new NetErrorException();
		}
		return null;
	}
	
	public static String updateIsPublic(String trackId, boolean isPublic) throws IOException,
			NetErrorException {
		// The flag is sent as "1" for public and "0" for private.
		String isPublicStr = "0" ;
		if(isPublic){
			isPublicStr = "1";
		}
		String path = "http://android.scenicguide.example/MPSign/ChekIsPubllic.aspx?ispub="
				+ isPublicStr + "&trackId="+trackId;
		HttpURLConnection conn = ParseGetRequest.getCode(path);
		if (conn != null && conn.getResponseCode() == 200) {
			InputStream ins = conn.getInputStream();
			byte[] buf = GetRequest.readFile(ins);
			return new String(buf);
		} else if (conn != null && conn.getResponseCode() == 404) {
			throw new NetErrorException();
		}
		return null;
	}
	
	public static String getMyTravelUser(boolean xuanzeboolean,String loginUId,String myuser){
		String str = null ;
		try {
			String path ;
			// True adds an attention and false cancels it. The myuser argument fills the loginUId
			// query value, and loginUId fills curUId.
			if(xuanzeboolean){
				path = "http://android.scenicguide.example/Track/AddAttentMU.aspx?loginUId="+myuser+"&curUId="+loginUId;
			}else{
				path = "http://android.scenicguide.example/Track/CancelAttent.aspx?loginUId="+myuser+"&curUId="+loginUId;
			}
			HttpURLConnection conn = ParseGetRequest
					.getCode(path);
			 try {
				 InputStreamReader inReader=new InputStreamReader(conn.getInputStream()); 
				 BufferedReader bReader=new BufferedReader(inReader);
				 try {
					 // Only the first line of the response is kept.
					 str = bReader.readLine();
				 } finally {
					 bReader.close();
				 }
			 } finally {
				 conn.disconnect();
			 }
		} catch (Throwable e1) {
			// Any failure, including getCode returning null, is printed and leaves str null.
			e1.printStackTrace();
		}
		return str ;
	}

	public static List<YoujiType> getYoujiType(String path) throws Exception {
		InputStream ins = null;
		HttpURLConnection conn = ParseGetRequest
				.getCode(path);
		if (conn != null && conn.getResponseCode() == 200) {
			ins = conn.getInputStream();
		}
		// Not cached. Any non-200 status passes a null stream to XmlUtil.
		return XmlUtil.getYoujiType(ins);
	}
}
