/*
 * Loads pages of journey lists as JourneyInfo lists parsed from XML. Shared pages come from
 * ParseGetRequest, which picks a file or the network based on the connection flag. A user's own
 * pages are cached as XML files, one per page, with their download time kept in
 * Config.PREFERENCESLOGIN under a key built from the uid and page. GetMyJourneyInfosByXml checks
 * that time to choose between the file and NetworkConnection.
 */
package cn.welnovel.cache;

import cn.welnovel.domain.JourneyInfo;
import cn.welnovel.global.Config;
import cn.welnovel.util.FileService;
import cn.welnovel.util.GetRequest;
import cn.welnovel.util.ParseGetRequest;
import cn.welnovel.util.TimeService;
import cn.welnovel.util.XmlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TrackCacheService {

	// 加载分享页面列表信息
	public static List<JourneyInfo> GetJourneyInfosByXml(boolean netConnection,
			int SharePage) throws Exception {
		// Stays null when the stream is missing or empty, or when reading fails, since every
		// Throwable is caught and printed.
		List<JourneyInfo> JourneyInfos = null;
		InputStream ins = null;
		try {
			String path = "http://android.travel.example/MPSign/GetTrackList.aspx?uid=38964&IsOpen=1&curpage="
					+ SharePage + "&pageCount=20";
			String fileName = "TrackList-" + SharePage;
			ins = ParseGetRequest.getInputStreamFromFileOrNet(netConnection, fileName,
					path);
			if (ins != null && ins.available() != 0) {
				JourneyInfos = XmlUtil.getJourneyInfos(ins);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (ins != null) {
				ins.close();
			}
		}
		return JourneyInfos;
	}

	// 网络连接,获取足迹信息
	private static List<JourneyInfo> NetworkConnection(final String path,
			File XMLALLJourneyInfo, final String shareprenceFlag) {
		try {
			// Save returns as soon as its thread starts, so the file write and the fetch below run
			// at the same time.
			Save(path, XMLALLJourneyInfo, shareprenceFlag);
		} catch (Throwable e) {
		}
		List<JourneyInfo> JourneyInfos = null;
		try {
			JourneyInfos = GetRequest.getJourneyInfos(path);
		} catch (Throwable e) {
		}
		return JourneyInfos;
	}

	// 存入文件
	public static void Save(final String path, final File xmlFile,
			final String shareprenceFlag) throws Throwable {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					xmlFile.createNewFile();
					String result = FileService.createFile(path, xmlFile);
					// 将该xml文件的缓存时间写入存储
					if ("true".equals(result)) {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						// Formatting and parsing drops the milliseconds, so 10:00:05.730 is stored
						// as 10:00:05.000.
						String nowtime = sdf.format(new Date());
						Config.PREFERENCESLOGIN
								.save(shareprenceFlag, String.valueOf(sdf
										.parse(nowtime).getTime()));
					}
				} catch (Throwable e) {
				}
			}
		}).start();
	}

	// 获取我的足迹信息
	public static List<JourneyInfo> GetMyJourneyInfosByXml(boolean isRefresh,
			int myTrackPage, String uid) throws Exception {
		File DIR = null;
		if (Config.SDFLAG) {
			DIR = new File(Config.SD_PATH + "/SCENIC/TRACKCACHE"
					+ "/MyJoury/" + uid + "/XML");
			DIR.mkdirs();
		}
		List<JourneyInfo> JourneyInfos = null;
		// 缓存路径,有效时间内使用,过期则需要重新下载覆盖
		File XMLALLJourneyInfo = new File(DIR, myTrackPage + ".xml");
		String myTrackXmlUrl = "http://android.travel.example/MPSign/GetTrackList.aspx?uid="
				+ uid
				+ "&IsOpen=0&curpage="
				+ myTrackPage
				+ "&pageCount=20";
		// 计算缓存时间
		String cacheKey = "myTrackXml-" + uid + "-" + myTrackPage;
		// With no stored time the value is 1, which fails the cachetime <= 0 test and forces the
		// network path.
		long cachetime = (Config.PREFERENCESLOGIN.read(cacheKey) == null) ? 1
				: TimeService.GetCacheTime(Config.myTrackXml, Long
						.parseLong(Config.PREFERENCESLOGIN.read(cacheKey)));
		// SD卡存在该文件;且更新时间还在有效时间内
		if (XMLALLJourneyInfo.exists() && Config.SDFLAG && cachetime <= 0) {
			FileInputStream fis = new FileInputStream(XMLALLJourneyInfo);
			try {
				JourneyInfos = XmlUtil.getJourneyInfos(fis);
			} catch (Throwable e) {
				// A cached file that fails to parse is downloaded again and overwritten.
				JourneyInfos = NetworkConnection(myTrackXmlUrl,
						XMLALLJourneyInfo, cacheKey);
			} finally {
				fis.close();
			}
		} else {
			// Without a usable cache and without a refresh request, null is returned.
			if (isRefresh) {
				// 无有效缓存,重新下载
				JourneyInfos = NetworkConnection(myTrackXmlUrl,
						XMLALLJourneyInfo, cacheKey);
			}
		}
		return JourneyInfos;
	}
}
