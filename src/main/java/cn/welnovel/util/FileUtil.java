/*
 * Downloads scenic audio, tourist maps, spot pictures and other images over HTTP and caches them
 * under Config.SD_PATH; some image paths fall back to a temp folder under Config.mobilePath when
 * Config.SDFLAG is false. The file also deletes folders, measures their size, saves bitmaps, maps
 * extensions to MIME prefixes and merges AMR recording fragments. The public save methods build a
 * local File from the caller's names, hashing spot names and URLs with MD5. When isNet is true
 * they pass that File to getFile, getImage or getImageOOXX, which open a GET connection through
 * getCode and stream the body to disk with writeFile. Callers then judge success by whether the
 * returned file exists.
 */
package cn.welnovel.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.welnovel.global.Config;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Every member is static except saveBitmap and uniteAMRFile, which need an instance.
 */
@SuppressWarnings("deprecation")
public class FileUtil {

	/**
	 * 文件是否存在
	 * 
	 * @param isNet
	 * @return
	 */
	public static boolean audiosSave(boolean isNet, String sname, String sid,
			int spid, String spotname, String linename) {
		// Any Throwable, from hashing or downloading, leaves flag false, so the result only says
		// whether the cached file exists afterwards.
		boolean flag = false;
		try {
			String spotName = MD5.getMD5(spotname);
			File f = new File(Config.SD_PATH + "/Audio/" + sname + "_" + sid
					+ "/" + linename + "/" + spotName);
			if (isNet) {
				String path = "http://android.scenicguide.example/am/unCheckPlayer.aspx?scenicId="
						+ sid + "&spotId=" + spid + "&voiceTypeId=1";

				// getFile returns the same File and downloads only when it is missing or older
				// than Config.scenicMap milliseconds, so an offline call still returns true for an
				// existing copy.
				f = getFile(path, f, Config.scenicMap);
			}
			if (f != null && f.exists()) {
				flag = true;
			}
		} catch (Throwable e) {
		}
		return flag;

	}

	/**
	 * Always attempts the download to the caller's File and reports true when a copy exists
	 * afterwards.
	 */
	public static boolean voiceSave(String picpath, File f) {
		boolean flag = false;

		f = getFile(picpath, f, Config.scenicMap);
		if (f != null && f.exists()) {
			flag = true;
		}

		return flag;
	}

	/**
	 * 文件是否存在
	 * 
	 * @return
	 */
	public static boolean isExistVoice(String sname, String sid, String linename) {
		boolean flag = false;
		try {
			// Checks only the sname_sid folder, one level above the per-line folder that
			// isExistVoiceBySname checks.
			File f = new File(Config.SD_PATH + "/Audio/" + sname + "_" + sid);

			if (f != null && f.exists()) {
				flag = true;
			}
		} catch (Throwable e) {
		}
		return flag;

	}

	/**
	 * 文件是否存在
	 * 
	 * @return
	 */
	public static boolean isExistVoiceBySname(String sname, String sid,
			String linename) {
		boolean flag = false;
		try {
			File f = new File(Config.SD_PATH + "/Audio/" + sname + "_" + sid
					+ "/" + linename);

			if (f != null && f.exists()) {
				flag = true;
			}
		} catch (Throwable e) {
		}
		return flag;

	}

	/**
	 * 文件是否存在
	 * 
	 * @param isNet
	 * @param picpath
	 * @return
	 */
	public static boolean picsSave(boolean isNet, String sname, String sId,
			String picpath, String spotname, String linename) {
		boolean flag = false;
		try {

			String spotName = MD5.getMD5(spotname);
			// The SD path and the relative path share the layout Pic/sname/linename/hash, so the
			// temp fallback in getImageOOXX mirrors the SD layout.
			File f = new File(Config.SD_PATH + "/Pic/" + sname + "/" + linename
					+ "/" + spotName);
			// 文件本地存储路径
			String path = "Pic/" + sname + "/" + linename + "/" + spotName;
			if (isNet) {

				// getImageOOXX may return a different File, under Config.mobilePath/temp, when SD
				// storage is unavailable.
				f = getImageOOXX(picpath, f, Config.scenicPic, path);
			}
			if (f != null && f.exists()) {
				flag = true;
			}
		} catch (Throwable e) {
		}
		return flag;

	}

	/**
	 * 下载文件
	 * 
	 * @param f
	 * @param expiredTime
	 */
	public static File getFile(String path, File f, long expiredTime) {
		// getCode only configures the connection; getResponseCode below is what sends the request.
		HttpURLConnection conn = getCode(path);
		try {
			if ((conn != null) && (conn.getResponseCode() == 200)) {

				try {

					if (f.exists()) {
						long newTime = System.currentTimeMillis();
						long oldTime = f.lastModified();

						// Example: with an expiry of 86400000, a file modified 25 hours ago is
						// rewritten and one modified an hour ago is kept.
						if ((newTime - oldTime) > expiredTime) {
							writeFile(f, conn);
						}

					} else {
						// Without SD storage a missing file is not written at all, so the returned
						// f does not exist and callers report false.
						if (Config.SDFLAG) {
							f.getParentFile().mkdirs();
							writeFile(f, conn);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					// A partly written file is removed so a truncated copy is not later taken as
					// cached.
					f.delete();

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}

	/**
	 * 下载图片
	 * 
	 * @param f
	 * @param expiredTime
	 */
	private static File getImage(String picpath, File f, long expiredTime)
			throws IOException {
		// Freshness is decided before connecting, so a fresh cached file costs no network request.
		if (f != null && f.exists()) {
			long newTime = System.currentTimeMillis();
			long oldTime = f.lastModified();

			if ((newTime - oldTime) > expiredTime) {
				f = getFileByNet(picpath, f);
			}

		} else {
			f = getFileByNet(picpath, f);
		}
		return f;
	}

	/**
	 * 下载图片
	 * 
	 * @param f
	 */
	private static File getFileByNet(String picpath, File f) throws IOException {
		HttpURLConnection conn = getCode(picpath);
		if ((conn != null) && (conn.getResponseCode() == 200)) {

			try {
				// The URL is read after the response, so it reflects any redirect followed; a
				// final segment of NoMap.jpg means nothing is written and f is returned unchanged.
				String path = conn.getURL().toString();
				String oripicname = path.substring(path.lastIndexOf("/") + 1);
				if (!"NoMap.jpg".equals(oripicname)) {
					if (f.exists()) {
						writeFile(f, conn);

					} else {
						if (Config.SDFLAG) {
							f.getParentFile().mkdirs();
							writeFile(f, conn);

						} else {

							// Without SD storage the image goes to a temp file keyed by the MD5 of
							// the final URL, and an existing temp copy is reused rather than
							// refreshed.
							String fpath = Config.mobilePath
									+ "/temp/SmallPhoto/"
									+ MD5.getMD5(path) + ".tmp";
							f = new File(fpath);
							if (!f.exists()) {
								f.getParentFile().mkdirs();
								writeFile(f, conn);
							}
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				f.delete();
			}
		}
		return f;
	}

	/**
	 * 下载图片
	 * 
	 * @param f
	 * @param expiredTime
	 */
	private static File getImageOOXX(String picpath, File f,
			long expiredTime, String path) {
		// An existing f is kept regardless of its age; only missing files are fetched.
		HttpURLConnection conn = getCode(picpath);
		if (conn != null) {
			try {
				if (conn.getResponseCode() == 200) {
					String route = conn.getURL().toString();
					String oripicname = route.substring(route
							.lastIndexOf("/") + 1); //获取图片的名字
					if (!"NoMap.jpg".equals(oripicname)) { //不是默认图片
						try {
							// 已存在的文件直接使用
							if (!f.exists()) {
								if (Config.SDFLAG) {
									f.getParentFile().mkdirs();
									writeFile(f, conn);

								} else {
									// The temp copy reuses the caller's relative path, for example
									// Pic/sname/linename/hash under Config.mobilePath/temp.
									File file = new File(Config.mobilePath
											+ "/temp/" + path);
									f = file;

									if (!file.exists()) {
										file.getParentFile().mkdirs();
										writeFile(file, conn);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							f.delete();
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return f;
	}

	/**
	 * Copies the response body into f in 1 KB chunks, replacing any previous content; both streams
	 * are closed even when the copy fails, and the exception goes to the caller, which in getFile,
	 * getFileByNet and getImageOOXX deletes f.
	 */
	private static void writeFile(File f, HttpURLConnection conn)
			throws FileNotFoundException, IOException {
		InputStream is = conn.getInputStream();
		try {
			FileOutputStream fos = new FileOutputStream(f);
			try {
				byte[] buf = new byte[1024];
				int len = 0;
				while ((len = is.read(buf)) != -1) {
					fos.write(buf, 0, len);
				}
			} finally {
				fos.close();
			}
		} finally {
			is.close();
		}
	}

	/**
	 * Returns the cached tourist map for a scenic id, named by the MD5 of sid, or null when no
	 * copy exists.
	 */
	public static File save(boolean isNet, String sid) throws IOException {

		String scenicName = MD5.getMD5(sid);

		File f = new File(Config.SD_PATH + "/MAP/" + scenicName);

		if (isNet) {

			String path = "http://android.scenicguide.example/am/touristMap.aspx?scenicId="
					+ sid;
			f = getImage(path, f, Config.scenicMap);
		}

		// The empty branch keeps f; only a missing file becomes null.
		if (f != null && f.exists()) {

		} else {
			f = null;
		}

		return f;
	}

	/**
	 * Same lookup as picsSave, but returns the File or null instead of a flag and catches no
	 * exceptions itself.
	 */
	public static File picSpotSave(boolean isNet, String sname, String picpath,
			String spotname, String linename) throws IOException {

		String spotName = MD5.getMD5(spotname);
		File f = new File(Config.SD_PATH + "/Pic/" + sname + "/" + linename
				+ "/" + spotName);
		String path = "Pic/" + sname + "/" + linename + "/" + spotName;
		if (isNet) {

			f = getImageOOXX(picpath, f, Config.scenicPic, path);
		}

		if (f != null && f.exists()) {

		} else {
			f = null;
		}

		return f;
	}

	/**
	 * 删除文件夹
	 * 
	 * @param folderPath
	 *            文件夹完整绝对路径
	 */
	public static void delFolder(String folderPath) {
		// Contents are removed first because File.delete only removes empty directories.
		try {
			delAllFile(folderPath); // 删除完里面所有内容
			String filePath = folderPath;
			filePath = filePath.toString();
			java.io.File myFilePath = new java.io.File(filePath);
			myFilePath.delete(); // 删除空文件夹

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除指定文件夹下所有文件
	 * 
	 * @param path
	 *            文件夹完整绝对路径
	 * @return
	 */
	public static boolean delAllFile(String path) {
		// flag becomes true only when a subfolder was met; a folder holding only plain files
		// yields false even though they were deleted.
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// Accepts the folder path with or without a trailing separator.
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
				delFolder(path + "/" + tempList[i]);// 再删除空文件夹
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Small photos are cached as hash.tmp under SmallPhoto, and the absolute path is returned, or
	 * null when no copy exists.
	 */
	public static String saves(boolean isNet, String picpath) throws IOException 
	{
		File f = new File(Config.SD_PATH + "/SmallPhoto/"
				+ MD5.getMD5(picpath) + ".tmp");
		if (isNet) {
			f = getImage(picpath, f, Config.scenicMap);
		}
		String picName = null;
		if (f != null && f.exists()) 
		{
			picName = f.getAbsolutePath();
		}
		
		return picName;
	}

	/**
	 * Big pictures are cached as hash.jpg under bigPic, refreshed after Config.scenicMap
	 * milliseconds.
	 */
	public static String savesBig(boolean isNet, String picpath) throws IOException {
		File f = new File(Config.SD_PATH + "/bigPic/"
				+ MD5.getMD5(picpath) + ".jpg");
		if (isNet) {
			f = getImage(picpath, f, Config.scenicMap);
		}
		String picName = null;
		if (f != null && f.exists()) {
			picName = f.getAbsolutePath();
		}

		return picName;
	}

	/**
	 * Names the cached file after the URL's last segment, so a/b/c.jpg becomes bigPic/c.jpg and
	 * two URLs ending in the same name share one file.
	 */
	public static String savebigpic(boolean isNet, String picpath)
			throws IOException {

		File f = new File(Config.SD_PATH + "/bigPic/"
				+ picpath.substring(picpath.lastIndexOf("/") + 1));
		if (isNet) {
			f = getImage(picpath, f, Config.scenicMap);
		}
		String picName = null;
		if (f != null && f.exists()) {
			picName = f.getAbsolutePath();
		}

		return picName;
	}

	public static HttpURLConnection getCode(String path) {
		HttpURLConnection conn = null;
		try {
			// The host part up to and including its slash is swapped for Config.URL, so
			// host.example/am/p.aspx becomes Config.URL followed by am/p.aspx; Config.URL
			// therefore needs its own trailing slash, and any $ or backslash in it is read as a
			// replacement token.
			URL url = new URL(path.replaceFirst("^http://[^/]+\\.example/", Config.URL)); // the fixed hosts answer at the server setting
			conn = (HttpURLConnection) url.openConnection();
			// 请求方式为get
			conn.setRequestMethod("GET");
			// 设置连接超时的时长
			conn.setConnectTimeout(8000);
			// 设置读取超时的时长
			conn.setReadTimeout(8000);
		} catch (Exception e) {
			// A malformed URL or a failed openConnection yields null instead of an exception.
			e.printStackTrace();
			conn = null;
		}
		return conn;
	}

	/**
	 * Copies the spans between matches into a buffer with _new in between; with no match the same
	 * _source instance is returned. Example: replace("a-b-c", "-", "+") gives "a+b+c".
	 */
	public static String replace(String _source, String _old, String _new) {
		if (_source == null)
			return null;
		int i = 0;
		if ((i = _source.indexOf(_old, i)) >= 0) {
			char[] l_source = _source.toCharArray();
			char[] l_new = _new.toCharArray();
			int l_old_length = _old.length();
			StringBuffer l_return = new StringBuffer(l_source.length);
			l_return.append(l_source, 0, i).append(l_new);
			i += l_old_length;
			int j = i;
			// Replace all remaining instances of l_old with l_new.
			while ((i = _source.indexOf(_old, i)) > 0) {
				l_return.append(l_source, j, i - j).append(l_new);
				i += l_old_length;
				j = i;
			}
			l_return.append(l_source, j, l_source.length - j);
			return l_return.toString();
		}
		return _source;
	}

	/**
	 * @param path
	 *            图片存储路径
	 * */
	public static String SaveBitmap(String path, String imageName, Bitmap bmp) {
		// 创建目录
		File file = new File(path);
		// The folder is created with its parents; the millisecond suffix keeps repeated saves of
		// the same imageName apart.
		if (!file.exists())
			file.mkdirs();

		FileOutputStream out = null;
		try {
			// 创建文件
			File imageFile = new File(file, "/" + imageName
					+ System.currentTimeMillis() + ".jpg");
			out = new FileOutputStream(imageFile);
			// JPEG格式，100表示不压缩
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			// The path is returned before finally runs, so the stream is still closed; any failure
			// returns null.
			return imageFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != out)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Caches an image under around/name; an existing copy is refreshed once older than expiredTime
	 * and returned at once, while a missing copy is fetched only on HTTP 200 and not when the
	 * final URL ends in NoMap.jpg.
	 */
	public static File picHotelSave(boolean isNet, String name, long expiredTime, String imgUrl) {
		File f = new File(Config.SD_PATH + "/around/" + name);
		//文件本地存储路径
		String path = "/around/" + name;
		if (isNet) {
			try {
				HttpURLConnection conn = getCode(imgUrl);
				if (f != null && f.exists()) {
					long newTime = System.currentTimeMillis();
					long oldTime = f.lastModified();
					if ((newTime - oldTime) > expiredTime) {
						writeFile(f, conn);
					}
					return f;
				}
				if (!f.exists() || f == null) {
					if ((conn != null) && (conn.getResponseCode() == 200)) {
						String route = conn.getURL().toString();
						String oripicname = route.substring(route.lastIndexOf("/") + 1); //获取图片的名字
						if (!"NoMap.jpg".equals(oripicname)) { //不是默认图片
							if (Config.SDFLAG) {
								f.getParentFile().mkdirs();
								writeFile(f, conn);
							} else {
								// path begins with a slash, giving a doubled separator that
								// java.io.File collapses.
								File file = new File(Config.mobilePath + "/temp/" + path);
								f = file;
								if (!file.exists()) {
									file.getParentFile().mkdirs();
									writeFile(file, conn);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Failures are only logged; the caller gets null unless a file exists at f.
		if (f == null || !f.exists()) {
			f = null;
		}

		return f;
	}

	/**
	 * 删除指定的文件夹或此文件下面的文件
	 * 
	 * @param filePath
	 * @param deleteThisPath
	 * @throws IOException
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath)
			throws IOException {
		// TextUtils.isEmpty covers both null and empty paths, which are ignored.
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file == null || !file.exists())
				return;

			if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					// Children are always removed with deleteThisPath true, so only the top folder
					// can be kept, emptied.
					deleteFolderFile(files[i].getAbsolutePath(), true);
				}
			}
			if (deleteThisPath) {
				if (!file.isDirectory()) {
					file.delete();
				} else {
					// A directory is deleted only once empty, so a child that could not be removed
					// keeps its parents in place.
					if (file.listFiles().length == 0) {
						file.delete();
					}
				}
			}
		}
	}

	/**
	 * Sums file lengths recursively and also adds File.length of each subdirectory entry, a value
	 * that depends on the file system.
	 */
	public static long getDirSizeLong(File dir) {
		if (dir == null || !dir.isDirectory())
			return 0;
		long dirSize = 0;
		File[] files = dir.listFiles();
		for (File file : files) {
			if (file.isFile())
				dirSize += file.length();
			else if (file.isDirectory()) {
				dirSize += file.length();
				dirSize += getDirSizeLong(file); // 递归调用继续统计
			}
		}
		return dirSize;
	}

	public static String getDirSize(File dir) {
		long dirSize = getDirSizeLong(dir);
		// Converts bytes to MiB with two decimals in the default locale, e.g. 1572864 bytes
		// becomes 1.50.
		double size = ((double) dirSize + 0.0) / (1024 * 1024);
		DecimalFormat df = new DecimalFormat("0.00");
		String filesize = df.format(size);
		return filesize;
	}

	@SuppressLint("SimpleDateFormat")
	public String saveBitmap(Bitmap mBitmap) {
		String fileName = null;
		try {
			String path = ""; // 存放目录
			if (SystemUtil.hasSdCard()) {
				path = Environment.getExternalStorageDirectory().getPath();
			}
			String filePath = path + "/myImg/";
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String fName = simpleDateFormat.format(date) + ".png";
			fileName = filePath + fName;
			File dest = new File(filePath);
			// 判断文件夹是否存在，不存在就创建
			if (!dest.exists()) {
				dest.mkdirs();
			}

			File myCaptureFile = new File(fileName); // myCaptureFile用来保存生成的照片
			if (!myCaptureFile.exists()) {
				myCaptureFile.createNewFile(); // 创建文件，用来存储生成的图片
			}
			FileOutputStream fos = new FileOutputStream(myCaptureFile);   //打开文件输出流
			// 生成图片
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			if (fos != null) {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			fileName = null;
		}
		return fileName;
	}

	/**
	 * @param f
	 *            要判断类型的文件
	 * @return 按扩展名得到的类型前缀，如： audio/ ，image/， *&#47;
	 */
	public static String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		// 取得扩展名
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();
		// 按扩展名的类型决定MimeType
		if (end.equals("wav") || end.equals("mp3") || end.equals("aac")
				|| end.equals("amr") || end.equals("mpeg") || end.equals("mp4")) {
			type = "audio";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg")) {
			type = "image";
		} else {
			type = "*";
		}

		type += "/";
		return type;
	}

	/**
	 * AMR 格式的录音文件的合成与解析
	 */

	// 把录音文件的片段进行合并输出成完成录音文件
	public static String getInputCollection(String filepath,
			String recordAudioFormat, List<String> listrecord,
			boolean ifappendrecord, File myRecAudioFile) {
		// The merged file is named by the current time plus recordAudioFormat inside filepath.
		File myAudioFile = new File(filepath, FormatUtil
				.getNowTime("yyMMddHHmmss")
				+ recordAudioFormat); // 新建一个存放录音的文件
		FileOutputStream fos = null;
		FileInputStream fis = null;
		try {
			if (!myAudioFile.exists()) {
				myAudioFile.createNewFile();
			}
			fos = new FileOutputStream(myAudioFile); // 创建一个文件输出流
			for (int i = 0; i < listrecord.size(); i++) {
				File f = new File(listrecord.get(i));
				Log.d("list的长度", listrecord.size() + "");
				fis = new FileInputStream(f);
				byte[] myByte = new byte[fis.available()]; // 创建byte数组，其长度为文件的长度
				int length = myByte.length; // 获取byte数组的长度
				// 如果是第一段录音文件,要写进内容的头文件
				if (i == 0) {
					while ((fis.read(myByte)) > 0) {
						fos.write(myByte, 0, length);
					}
				}
				// Later fragments drop their first 6 bytes, the AMR header, so the merged file has
				// one header at the start.
				if (i != 0) { // 如果不是第一段录音文件，跳过6字节的文件头
					while ((fis.read(myByte)) > 0) {
						fos.write(myByte, 6, length - 6);
					}
				}
				// 写完一个文件片段后刷新输出流
				fos.flush();
				fis.close();
				Log.e("file", "合成文件长度：" + myAudioFile.length());
			}
			// 关闭文件输出流
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(fis);
			closeQuietly(fos);
		}
		// Only the file name is returned, not the full path; null is returned when writing
		// failed.
		return myAudioFile.getName();
	}

	// 删除要合并的文件
	private static void deleteListRecord(boolean ifappendrecord,
			List<String> listrecord, File myRecAudioFile) {
		// Deletes every listed fragment, and also the earlier recording when ifappendrecord is
		// true.
		for (int i = 0; i < listrecord.size(); i++) {
			File f = new File(listrecord.get(i));
			if (f.exists()) {
				f.delete();
			}
		}

		if (ifappendrecord) {
			myRecAudioFile.delete();
		}
	}

	/**
	 * 合并零散的录音文件
	 * 
	 * @param partsPaths
	 * @param unitedFilePath
	 */
	public void uniteAMRFile(String[] partsPaths, String unitedFilePath) {
		// Concatenates the parts into unitedFilePath in 8 KB reads, seeking past the 6-byte header
		// of every part but the first; any exception ends the merge silently, leaving whatever was
		// written so far.
		FileOutputStream fos = null;
		RandomAccessFile ra = null;
		try {
			// amr格式解析
			File unitedFile = new File(unitedFilePath);
			fos = new FileOutputStream(unitedFile); // 创建一个文件输出流
			for (int i = 0; i < partsPaths.length; i++) {
				ra = new RandomAccessFile(partsPaths[i], "r");
				if (i != 0) {
					ra.seek(6); // 直接调到第6字节开始读取内容
				}

				byte[] buffer = new byte[8192];
				int len = 0;

				while ((len = ra.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				ra.close();
			}
			ra.close();
			fos.close();
		} catch (Exception e) {
		} finally {
			closeQuietly(ra);
			closeQuietly(fos);
		}
	}

	/**
	 * Null-tolerant close that logs instead of throwing, for use in finally blocks.
	 */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
