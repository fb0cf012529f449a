package cn.welnovel.domain;

/**
 * 点评列表项,由fastjson解析
 */
public class myreviewslistdome {
}
