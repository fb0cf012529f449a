/*
 * Wraps HTTP GET calls to the app's server. Most methods get a configured connection from GetCode,
 * check for a 200 status, and then pass the response stream to an XmlUtil parser, return the body
 * as text, or drain and discard it. A non-200 status gives null, "" or a default value rather than
 * an exception. I/O and parse errors mostly propagate as Throwable, but some methods catch them
 * and record the failure in static Config flags that other code reads later. Because GetCode is
 * the common path, its host rewrite and timeout apply to those calls.
 */
package cn.welnovel.util;

import cn.welnovel.domain.AttractionsTicket;
import cn.welnovel.domain.Focusonitem;
import cn.welnovel.domain.FocusonitemList;
import cn.welnovel.domain.GetAreaTrackPic;
import cn.welnovel.domain.JourneyInfo;
import cn.welnovel.domain.ModelInfo;
import cn.welnovel.domain.MyTicket;
import cn.welnovel.domain.MyTravelsListItem;
import cn.welnovel.domain.Pntroduced;
import cn.welnovel.domain.RegistUserInfo;
import cn.welnovel.domain.Root;
import cn.welnovel.domain.ScenicItem;
import cn.welnovel.domain.TicketDataInfo;
import cn.welnovel.domain.TrackInfo;
import cn.welnovel.domain.UserInfo;
import cn.welnovel.domain.Windtravelshome;
import cn.welnovel.domain.YeyInfo;
import cn.welnovel.domain.peripherylist;
import cn.welnovel.domain.tuijianitem;
import cn.welnovel.exception.NetErrorException;
import cn.welnovel.global.Config;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 客户端自定义请求类
 */
public class GetRequest {

    /**
     * @Method: getGetAreaTrackPic
     * @Description: 查询景区图片
     * @param path
     * @return
     * @throws Throwable
     * @return: List<GetAreaTrackPic>
     */
    public static List<GetAreaTrackPic> getGetAreaTrackPic(String path)
            throws Throwable {

        // The getResponseCode call is what actually opens the connection. Any status other than
        // 200 returns null, so callers must handle null as well as thrown errors.
        List<GetAreaTrackPic> getAreaTrackPic = null;
        HttpURLConnection conn = GetCode(path);
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            getAreaTrackPic = XmlUtil.getGetAreaTrackPic(inputStream);
        }
        return getAreaTrackPic;
    }

    /**
     * @Method: getWindtravelshome
     * @param path
     * @return
     * @throws Throwable
     * @return: Windtravelshome
     */
    public static Windtravelshome getWindtravelshome(String path)
            throws Throwable {

        Windtravelshome windtravelshome = null;
        HttpURLConnection conn = GetCode(path);
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            windtravelshome = XmlUtil.getWindtravelshome(inputStream);
        }
        return windtravelshome;
    }

    /**
     * @Method: getMyTravelsListItem
     * @Description: 行程分享
     * @param path
     * @return
     * @return: List<MyTravelsListItem>
     */
    public static List<MyTravelsListItem> getMyTravelsListItem(String path) {
        List<MyTravelsListItem> myTravelsListItems = null;
        // The flag is cleared first so that a failure left over from an earlier call is not
        // reported again. It becomes true only when the request or parsing throws. A non-200
        // status returns null but leaves the flag false.
        Config.mytravels = false;
        HttpURLConnection conn = GetCode(path);
        try {
            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                myTravelsListItems = XmlUtil.getMyTravelsListItem(inputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Config.mytravels = true;
        } catch (Throwable e) {
            e.printStackTrace();
            Config.mytravels = true;
        }
        return myTravelsListItems;
    }

    /**
     * @Method: getInStream
     * @Description: 获取响应的输入流
     * @param path
     * @return
     * @throws Throwable
     * @return: InputStream
     */
    public static InputStream getInStream(String path) throws Throwable {
        // Returns the open response stream, which the caller must read and close. Returns null on
        // a non-200 status.
        HttpURLConnection conn = GetCode(path);
        InputStream inputStream = null;
        if (conn.getResponseCode() == 200) {
            inputStream = conn.getInputStream();
        }
        return inputStream;
    }

    /**
     * @Method: getTicketDatas
     * @Description: 门票数据的返回
     * @param path
     * @return
     * @throws Throwable
     * @return: String
     */
    public static String getTicketDatas(String path) throws Throwable {
        String ss = null;
        HttpURLConnection conn = GetCode(path);
        if (conn.getResponseCode() == 200) {
            // The stream is opened but never read. The method only reports whether the status was
            // 200, by returning the fixed marker "ss" or null.
            conn.getInputStream();
            ss = "ss";
        }
        return ss;
    }


    /**
     * 向服务器发起http get 请求并返回服务器响应内容的第一行
     * @param path 请求的路径
     * @return 服务器响应内容的第一行
     */
    public static String getstring(String path) throws Throwable {
        String str = null;
        try {
            HttpURLConnection httpConnection = GetCode(path);
            // Unlike its neighbours, this method makes no status check. An error status makes
            // getInputStream throw, the exception is caught and printed, and the method returns
            // null. Only the first line of the body is returned, decoded with the platform default
            // charset.
            InputStreamReader inReader = new InputStreamReader(httpConnection.getInputStream());
            BufferedReader bReader = new BufferedReader(inReader);
            str = bReader.readLine();
            bReader.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return str;
    }

    /**
     * @Method: GetCode
     * @Description: 创建GET请求的连接
     * @param path
     * @return
     * @return: HttpURLConnection
     */
    public static HttpURLConnection GetCode(String path) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(path.replaceFirst("^http://[^/]+\\.example/", Config.URL)); // the fixed hosts answer at the server setting
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Only the connect timeout is set (40 s), so reads use the connection's default read
            // timeout. The connection is not opened here; that happens on the first
            // getResponseCode or getInputStream call.
            conn.setRequestProperty("Charset", "utf-8");
            conn.setConnectTimeout(40000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conn;
    }

    /**
     * @Method: getVisitClient
     * @Description: 按照提供的接口，开始向服务器发送客户端数据
     * @return: String返回客户点数据
     */
    public static String getVisitClient(String path) throws Throwable {
        HttpURLConnection conn = GetCode(path);
        // Reads the whole body through readFile and decodes it with the platform default charset.
        // A non-200 status returns the empty string rather than null.
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            byte[] buf = readFile(inputStream);
            String s = new String(buf);
            return s;
        } else {
            return "";
        }
    }

    /**
     * Sends the request only for its effect on the server. On a 200 status the body is read to the
     * end and thrown away, and readFile closes the stream.
     */
    public static void LoginStatus(String path) throws Throwable {
        GetCode(path);
        HttpURLConnection conn = GetCode(path);
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            readFile(inputStream);
        }
    }

    /**
     * Same pattern as LoginStatus: the response body is only consumed, never used.
     */
    public static void sendClientExit(String path) throws Throwable {
        GetCode(path);
        HttpURLConnection conn = GetCode(path);
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            readFile(inputStream);
        }

    }

    /**
     * Same drain-and-discard pattern again; nothing is returned, so only a thrown error signals
     * failure.
     */
    public static void VistScenic(String path) throws Throwable {
        GetCode(path);
        HttpURLConnection conn = GetCode(path);
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            readFile(inputStream);
        }
    }

    /**
     * 根据给定的url进行解析获取UserInfo对象
     *
     * @param path
     * @return
     * @throws Throwable
     */
    public static UserInfo getUserInfoRequest(String path) throws Throwable {
        HttpURLConnection conn = GetCode(path);
        UserInfo userInfo = null;
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            userInfo = XmlUtil.getUserInfo(inputStream);
        }
        return userInfo;
    }

    /**
     * 根据给定的url进行解析获取TrackInfo对象的结果
     *
     * @param path
     * @return
     * @throws Throwable
     */
    public static String AddTrack(String path) throws Throwable {
        HttpURLConnection conn = GetCode(path);
        // Starts as "false", so a non-200 status reports failure as that string. On a 200 status
        // the parsed result string is returned unchanged.
        String ss = "false";
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            cn.welnovel.domain.ResultInfo TrackInfo = XmlUtil.AddTrack(inputStream);
            ss = TrackInfo.getResult();
        }
        return ss;
    }

    /**
     * 根据给定的url进行解析获取TrackInfo集合
     *
     * @param path
     * @return
     * @throws Throwable
     */
    public static List<TrackInfo> getTrackInfos(String path) throws Throwable {
        HttpURLConnection conn = GetCode(path);
        List<TrackInfo> TrackInfos = null;
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            TrackInfos = XmlUtil.getTrackInfos(inputStream);
        }
        return TrackInfos;
    }

    /**
     * @Method: getperipheryRequest
     * @Description: 周边信息
     * @param path
     * @return
     * @throws Throwable
     * @return: List<peripherylist>
     */
    public static List<peripherylist> getperipheryRequest(String path) throws Throwable {
        HttpURLConnection conn = GetCode(path);
        List<peripherylist> pList = null;
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            pList = XmlUtil.getperiphery(inputStream);
        }
        return pList;
    }

    /**
     * 根据给定的url进行解析获取JourneyInfo集合
     *
     * @param url
     * @return
     * @throws Throwable
     */
    public static List<JourneyInfo> getJourneyInfos(String url) throws Throwable {
        HttpURLConnection conn = GetCode(url);
        List<JourneyInfo> journeyInfos = null;
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            journeyInfos = XmlUtil.getJourneyInfos(inputStream);
        }
        return journeyInfos;
    }

    /**
     * 根据给定的url进行解析获取门票订单
     * @param url
     * @return MyTicket
     * @throws IOException
     * @throws NetErrorException
     */
    public static MyTicket getTicketOrderInfos(String url)
            throws IOException, NetErrorException {
        // Declares only IOException and NetErrorException instead of Throwable, so callers can
        // catch these two types directly.
        HttpURLConnection conn = GetCode(url);
        MyTicket myTicket = null;
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            myTicket = XmlUtil.getTicketOrderInfos(inputStream);
        }
        return myTicket;
    }


    /**
     * 根据给定的url进行解析获取RegistUserInfo对象
     *
     * @param url
     * @return
     * @throws Throwable
     */
    public static RegistUserInfo getRegistUserInfo(String url) throws Throwable {
        HttpURLConnection conn = GetCode(url);
        RegistUserInfo registUserInfo = null;
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            registUserInfo = XmlUtil.getRegistUserInfo(inputStream);
        }
        return registUserInfo;
    }

    /**
     * @param
     * @return
     * @method readFile
     * @description:转化文件的流
     */
    public static byte[] readFile(InputStream in) {
        // Copies the stream into memory in 1 KB chunks until read returns -1. On success it closes
        // both streams and returns the bytes; an empty body gives a zero-length array. Any
        // exception returns null.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len = 0;
        try {
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();

            return out.toByteArray();

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 根据给定的url进行解析获取Pntroduced对象
     *
     * @param url
     * @return
     * @throws Throwable
     */
    public static Pntroduced gethuoquweizhiRequest(String url)
            throws Throwable {
        HttpURLConnection conn = GetCode(url);
        Pntroduced pntroduced = null;
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            pntroduced = XmlUtil.gethuoquweizhi(inputStream);
        }
        return pntroduced;
    }

    /**
     * <method>getPointString</method>
     * <des>获取可以解析的字符串</des>
     *
     * @param url
     * @return
     * @throws Throwable
     */
    public static String getPointString(String url) throws Throwable {
        // Behaves the same as getVisitClient: the whole body as a default-charset string, or "" on
        // a non-200 status.
        HttpURLConnection conn = GetCode(url);
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            byte[] buf = readFile(inputStream);
            String s = new String(buf);
            return s;
        } else {
            return "";
        }
    }

    /**
     * 获取当地景点 景点列表
     *
     * @param url
     * @return
     * @throws Throwable
     */
    public static List<ScenicItem> getScenicItems(String url)
            throws Throwable {
        HttpURLConnection conn = GetCode(url);
        List<ScenicItem> scenicitems = null;
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            scenicitems = XmlUtil.getScenicItems(inputStream);
        }
        return scenicitems;
    }


    /**
     * Parses the response into a list of Root objects with XmlUtil.getrootInfos. Returns null when
     * the status is not 200.
     */
    public static List<Root> getScenicjiaotong(String url) throws Throwable {
        HttpURLConnection conn = GetCode(url);
        List<Root> root = null;
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            root = XmlUtil.getrootInfos(inputStream);
        }
        return root;
    }

    /**
     * @param
     * @return
     * @method getTicketDataInfo
     * @description: 根据给定的url进行解析获取TicketDataInfo对象
     */
    public static TicketDataInfo getTicketDataInfo(String path) throws Throwable {
        HttpURLConnection conn = GetCode(path);
        TicketDataInfo TicketDataInfo = null;
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            TicketDataInfo = XmlUtil.getTicketDataInfo(inputStream);
        }
        return TicketDataInfo;
    }

    /**
     * @param
     * @return
     * @method getTicketData
     * @description: 根据给定的url进行解析获取门票数据字符串
     */
    public static String getTicketData(String path) throws Throwable {
        HttpURLConnection conn = GetCode(path);
        String TicketDataInfo = null;
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            // Unlike getTicketDataInfo, the parser here returns a plain string rather than a
            // TicketDataInfo object.
            TicketDataInfo = XmlUtil.getTicketData(inputStream);
        }
        return TicketDataInfo;
    }

    /**
     * @param
     * @return String
     * @method getUserjianjie
     * @description: 获取景区的简介
     */
    public static String getUserjianjie(String path) throws Throwable {
        HttpURLConnection conn = GetCode(path);
        String userjianjie = null;
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            userjianjie = XmlUtil.getUserjianjie(inputStream);
        }
        return userjianjie;
    }

    /**
     * 根据给定的url进行解析获取UserInfo对象
     *
     * @param path
     * @return
     * @throws Throwable
     */
    public static UserInfo getUserInfoRequestss(String path) throws Throwable {
        // Differs from getUserInfoRequest only in its parser, XmlUtil.getUserInfoss instead of
        // getUserInfo.
        HttpURLConnection conn = GetCode(path);
        UserInfo userInfoss = null;
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            userInfoss = XmlUtil.getUserInfoss(inputStream);
        }
        return userInfoss;
    }

    /**
     * @param
     * @return
     * @method getYeyInfo
     * @description: 根据给定的url进行解析获取getYeyInfo对象
     */
    public static YeyInfo getYeyInfo(String path) throws Throwable {
        HttpURLConnection conn = GetCode(path);
        YeyInfo yeyInfo = null;
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            yeyInfo = XmlUtil.getYeyInfo(inputStream);
        }
        return yeyInfo;
    }

    /**
     * 更改密码
     *
     * @param path
     * @return
     * @throws Throwable
     */
    public static String getmymodifypass(String path) throws Throwable {
        HttpURLConnection conn = GetCode(path);
        String mymodifypass = null;
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();

            mymodifypass = XmlUtil.getmymodifypassword(inputStream);
        }
        return mymodifypass;
    }


    /**
     * 根据给定的url进行解析获取景区数量、票数、门票价格
     *
     * @param path
     * @return
     * @throws Throwable
     */
    public static AttractionsTicket getScenicremeng(String path)
            throws Throwable {
        HttpURLConnection conn = GetCode(path);
        AttractionsTicket AttractionsTicket = null;
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            AttractionsTicket = XmlUtil.getScenicremeng(inputStream);
        }
        return AttractionsTicket;
    }

    /**
     * 地区热点数据获取
     *
     * @param isVoice 是否为语音类型
     * @param netConnection 是否有网络连接
     * @return
     */
    public static List<ScenicItem> getResultByGlobalHot(boolean isVoice,
                                                        Boolean netConnection) throws Throwable {

        // isVoice true maps to isType=0 and false maps to 1. For example, true builds a URL ending
        // "getAllIndex.aspx?isType=0" with the cache name "cityorprovince-global0", so each type
        // gets its own name.
        String voice;
        if (isVoice) {
            voice = "0";
        } else {
            voice = "1";
        }
        String path = "http://android.travelguide.example/201308/json/getAllIndex.aspx?isType="
                + voice;
        String filename = "cityorprovince-global" + voice;
        InputStream ins = ParseGetRequest.getInputStreamFromFileOrNet(
                netConnection, filename, path);
        return XmlUtil.getVoiceGlobalHotList(ins);
    }

    /**
     * @param uid
     * @param uname
     * @param sign
     * @return
     * @throws Throwable
     * @method updateSign
     * @description: 更新个人签名
     */
    public static String updateSign(String uid, String uname, String sign)
            throws Throwable {
        // Each parameter is encoded with the single-argument URLEncoder.encode, which uses the
        // platform default charset and turns spaces into "+". A non-200 status gives
        // XmlUtil.updateSign a null stream from getInStream.
        String path = "http://android.travelguide.example/userNew/AddDasd.aspx?uid="
                + URLEncoder.encode(uid) + "&UserName="
                + URLEncoder.encode(uname) + "&DasdContent="
                + URLEncoder.encode(sign);
        return XmlUtil.updateSign(getInStream(path));
    }

    /**
     * @param
     * @return
     * @method getTel
     * @description: 获取电话号码
     */
    public static String getTel() throws Throwable {
        // A fixed endpoint; returns the raw body, or "" on a non-200 status.
        String path = "http://android.travelguide.example/201304/xml/getCell.aspx";
        return getPointString(path);
    }

    /**
     * @param
     * @return
     * @throws Throwable
     * @method gettuijian
     * @description: 获取推荐列表
     */
    public static List<tuijianitem> gettuijian(boolean isRefresh, String path)
            throws Throwable {
        InputStream ins = null;
        // The server is contacted only when isRefresh is true. Otherwise, and also when GetCode
        // returns null or the status is not 200, a null stream goes to XmlUtil.getNumber.
        if (isRefresh) {
            HttpURLConnection conn = GetCode(path);
            if (conn != null && conn.getResponseCode() == 200) {
                ins = conn.getInputStream();
            }
        }
        return XmlUtil.getNumber(ins);
    }

    /**
     * @param modelPath
     * @return List<ModelInfo>
     * @throws Exception
     * @Method: getModelList
     * @Description: 获取更多I主页面数据
     */
    public static List<ModelInfo> getModelList(String modelPath) throws Exception {
        InputStream ins = null;
        HttpURLConnection conn = GetCode(modelPath);
        // If reading the status throws, ins is reset to null. The parser therefore receives either
        // the live stream or null, and any exception is printed instead of thrown.
        if (conn != null) {
            try {
                if (conn.getResponseCode() == 200) {
                    ins = conn.getInputStream();
                }
            } catch (Exception e) {
                try {
                    if (ins != null) {
                        ins.close();
                    }
                    ins = null;
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
        return XmlUtil.getmodellist(ins);
    }

    /**
     * @Method: editModel
     * @Description: 编辑模块
     * @param path
     * @return
     * @return: String[]
     */
    public static String[] editModel(String path) {
        InputStream ins = null;
        String result = "";
        HttpURLConnection conn = GetCode(path);
        if (conn != null) {
            try {
                if (conn.getResponseCode() == 200) {
                    ins = conn.getInputStream();
                    // Uses ParseGetRequest.readFile, not this class's own readFile.
                    byte[] buf = ParseGetRequest.readFile(ins);
                    result = new String(buf);
                }
            } catch (Exception e) {
                try {
                    if (ins != null) {
                        ins.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
        String s1 = "<result>";
        String s2 = "</result>";
        // Keeps only the text between the first <result> and the first </result>, then splits it
        // on '|'. For example, "<result>a|b</result>" gives ["a","b"]. If either tag is missing,
        // the whole body is split. An empty or failed response gives a one-element array holding
        // "".
        if (result.contains(s1) && result.contains(s2)) {
            result = result
                    .substring(result.indexOf(s1) + s1.length(),
                            result.indexOf(s2));
        }
        System.out.println("result------------" + result);
        return result.split("\\|");
    }

    /**
     * @param path
     * @return List<Focusonitem>
     * @Method: getFocusonitems
     * @Description: 获取关注列表
     */
    public static List<Focusonitem> getFocusonitems(String path) {
        List<Focusonitem> focusonitems = null;
        HttpURLConnection conn = GetCode(path);
        try {
            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                focusonitems = XmlUtil.getFocusonitems(inputStream);
            }
        } catch (IOException e) {
            // Failure is recorded as the string "1". Unlike Config.mytravels, this flag is never
            // reset here, so it stays "1" until other code clears it.
            Config.myfocusonboolean = "1";
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
            Config.myfocusonboolean = "1";
        }
        return focusonitems;
    }

    /**
     * @param path
     * @return FocusonitemList
     * @Method: getFocusonitem
     * @Description: 获取关注详情数据列表
     */
    public static FocusonitemList getFocusonitem(String path) {
        FocusonitemList focusonitemList = null;
        // Shares Config.myfocusonboolean with getFocusonitems, so a failure in either method sets
        // the same flag.
        HttpURLConnection conn = GetCode(path);
        try {
            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                focusonitemList = XmlUtil.getFocusonitem(inputStream);
            }
        } catch (IOException e) {
            Config.myfocusonboolean = "1";
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
            Config.myfocusonboolean = "1";
        }
        return focusonitemList;
    }
}
