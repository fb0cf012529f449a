package cn.welnovel.domain;

/** One facility near a scenic spot, as a desktop page reports it. */
public class PeripheryDetail extends Data {
}
