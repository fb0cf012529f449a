package cn.welnovel.domain;

/**
 * 热门城市
 */
public class HotCity {

}
