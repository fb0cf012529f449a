/*
 * Shared string keys for an account-removed flag, two list-item usernames, and voice and video
 * call message attributes.
 */
package cn.welnovel.photo.bean;

/**
 * 常量类
 * 
 */
public class Constant {

	public static final String ACCOUNT_REMOVED = "account_removed";

	// 新的朋友
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	//群聊
	public static final String GROUP_USERNAME = "item_groups";


	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";


}
