package smartcity.bean;

/**
 * Reply carrying the detail of one smart map place. ScenicMapActivity only keeps the current
 * SmartmapDetailData and its Voice list in fields and reads no member of them.
 */
public class SmartmapDetailBean extends BaseResultBean {

	public static class SmartmapDetailData {

		/**
		 * One voice guide of the place.
		 */
		public static class Voice {
		}
	}
}
