package smartcity.util.saop;

/**
 * 网络状态检测
 */
public interface NetWorkChecker {

    /**
     * 检测是否网络是否可用,在使用之前可判断
     *
     * @return 网络是否可用
     */
    boolean checkNetworkAvailable();

    /**
     * Also passed to networkInvalid, where 1 means the check or request failed and 2 means
     * wifi-only blocked a non-wifi network.
     */
    int NETWORK_WIFI = 0X01;
    int NETWORK_OTHERS = 0X02;

    /**
     * 网络类型,在使用前会先检测{@link NetWorkChecker#checkNetworkAvailable}
     *
     * @return {@link NetWorkChecker#NETWORK_WIFI}|{@link NetWorkChecker#NETWORK_OTHERS}
     */
    int networkType();


    /**
     * 是否在没有wifi的情况的禁止网络链接请求
     *
     * @return true,非wifi情况禁止加载请求
     */
    boolean loadOnlyWifi();
}
