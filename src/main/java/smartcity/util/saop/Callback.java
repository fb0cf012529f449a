package smartcity.util.saop;

import smartcity.bean.BaseResultBean;
import smartcity.bean.PageInfo;

/**
 * Request lifecycle hooks; only onParseResponse must be implemented. onParseResponse runs on the
 * worker thread and only when Data is non-empty, so onResponse may receive a null object.
 */
public abstract class Callback<T> {

    /**
     * Called on the caller's thread just before the request is handed off.
     */
    public void onBefore(RequestBuilder builder) {
    }

    /**
     * @param result 服务器返回数据
     * @return 根据返回结果，自行解析成想要的数据.
     */
    public abstract T onParseResponse(String result);

    /**
     * 服务器返回的数据
     *
     * @param baseResultBean the base result bean
     */
    public void onResponse(BaseResultBean baseResultBean, T object, PageInfo pageInfo) {
    }

    /**
     * 访问网络异常的情况
     *
     * @param e the e
     */
    public void onException(Exception e) {
    }


    /**
     * 返回网络是否有效
     *
     * @param netWorkType 网络类型 {@link NetWorkChecker#NETWORK_WIFI},{@link NetWorkChecker#NETWORK_OTHERS}
     *                    , 当且仅当请求的{@link RequestBuilder}设置了{@link NetWorkChecker}并且对象不为空时执行.
     */
    public void networkType(int netWorkType) {

    }

    /**
     * 网络无效,网络检测未通过或请求过程出错时执行
     *
     * @param invalidType 网络无效的原因: 1 无法连接或请求失败 | 2 非wifi且设置了仅wifi加载
     */
    public void networkInvalid(int invalidType) {

    }

    /**
     * 请求返回结果后执行
     */
    public void onFinish() {

    }

}
