package smartcity.mineui.bean;

/**
 * The part of the Weibo user profile (users/show) that is sent to the server as Userinfo when a
 * Weibo account is bound. The field names are the keys of the Weibo JSON, which fastjson keeps
 * both ways.
 */
public class WeiboUser {
	public String idstr;
	public String screen_name;
	public String name;
	public String province;
	public String city;
	public String location;
	public String description;
	public String profile_image_url;
	public String avatar_large;
	public String gender;
}
