/*
 * Describes an available app update, with a version code and name, a download URL and a change
 * log, and builds one from an XML stream. parse walks the document with a pull parser. An element
 * named android, in any letter case, starts a new Update, and the four child elements are read
 * only after that. Other elements are ignored.
 */
package com.zalrivan.care.location.domain;

import android.util.Xml;

import com.zalrivan.care.location.telecontroller.common.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Update implements Serializable {

	private static final long serialVersionUID = -4311105371439766084L;

	public final static String NODE_ROOT = "zalrivan";
	public final static String UTF8 = "UTF-8";

	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String updateLog;

	public static Update parse(InputStream is) throws IOException {
		Update update = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, UTF8);
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// If several android elements appear, each one replaces the previous object,
					// so the last one wins and keeps only the fields set after it.
					if (tag.equalsIgnoreCase("android")) {
						update = new Update();
					} else if (update != null) {
						if (tag.equalsIgnoreCase("versionCode")) {
							// nextText reads the element's text and leaves the parser on its end
							// tag. The text is converted by StringUtils.toInt with 0 as its second
							// argument.
							update.setVersionCode(StringUtils.toInt(
									parser.nextText(), 0));
						} else if (tag.equalsIgnoreCase("versionName")) {
							update.setVersionName(parser.nextText());
						} else if (tag.equalsIgnoreCase("downloadUrl")) {
							update.setDownloadUrl(parser.nextText());
						} else if (tag.equalsIgnoreCase("updateLog")) {
							update.setUpdateLog(parser.nextText());
						}
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// Malformed XML yields null rather than a partly filled object. An IOException is not
			// caught here and propagates to the caller.
			update = null;
		} finally {
			// The stream is closed on every path, including exceptions, so callers cannot reuse
			// it.
			is.close();
		}
		// Also null when no android element was found.
		return update;
	}

	public void setDownloadUrl(String str) {
		downloadUrl = str;
	}

	public void setUpdateLog(String str) {
		updateLog = str;
	}

	public void setVersionCode(int v) {
		versionCode = v;
	}

	public void setVersionName(String str) {
		versionName = str;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}
}
