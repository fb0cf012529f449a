package cn.welnovel.domain;

/**
 * 周边列表
 */
public class peripherylists {

}
