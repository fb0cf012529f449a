/*
 * Looks up a weather string in the bundled weather.xml asset and turns the matching name into a
 * drawable resource id, giving 0 when nothing resolves.
 */
package smartcity.homeui.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class WeatherHelper {
	public static int getWeatherDrawRes(Context mContext, String weather) {
		String string = null;
		InputStream open=null;
		boolean flag = false;
		boolean isExist = false;
		try {
			open = mContext.getResources().getAssets().open("weather.xml");
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(open, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// An entry's first attribute is compared with the weather text; once it
					// matches, flag stays set, so the next name tag after it is taken.
					if (xmlPullParser.getName().equals("entry")) {
						String attr = xmlPullParser.getAttributeValue(0);
						if (attr.equals(weather)) {
							flag = true;
						}
					} else if (flag)
						if (xmlPullParser.getName().equals("name")) {
							// Steps into the name element so that getText returns its text
							// content.
							eventType = xmlPullParser.next();
							string = xmlPullParser.getText();
							isExist = true;
						}
					break;

				default:
					break;
				}
				if (isExist) {
					break;
				} else {
					eventType = xmlPullParser.next();
				}
			}
			open.close();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// The result stays 0 when reading the asset fails, no entry matches, or getIdentifier
		// finds no drawable with that name.
		int drawId = 0;
		if (string != null) {
			ApplicationInfo applicationInfo = mContext.getApplicationInfo();
			drawId = mContext.getResources().getIdentifier(string, "drawable",
					applicationInfo.packageName);
		}
		return drawId;
	}
}
