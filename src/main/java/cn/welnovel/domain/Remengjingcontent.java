package cn.welnovel.domain;

/**
 * 热门景点或城市
 */
public class Remengjingcontent {

}
