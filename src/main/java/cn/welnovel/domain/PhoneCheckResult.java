package cn.welnovel.domain;

/**
 * 接口返回结果,字段见Data
 */
public class PhoneCheckResult extends Data {
}
