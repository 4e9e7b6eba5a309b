/*
 * Static helpers used across the app. They show toasts, choose icons by function type, fetch a URL
 * body as text, parse update info from properties text, read the package version, sort diagnoses
 * by percentage, and map unit IDs to names in both directions. All state lives in the arguments;
 * none is kept between calls.
 */
package com.rendatia.pathfinder.utilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.bh.sydey.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Common {
	/**
	 * 弹出提示
	 * 
	 * @param text
	 */
	public static void ToastWarning(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Type "1" maps to the u1 icons and "2" to the u2 icons; any other value, including null,
	 * falls back to u3. The flag then picks the important or normal variant.
	 */
	public static int getIconWithFunctionTypeAndImportance(String ft, boolean isImportant) {
		if ("1".equals(ft)) {
			return isImportant ? R.drawable.u1_important : R.drawable.u1_normal;
		} else if ("2".equals(ft)) {
			return isImportant ? R.drawable.u2_important : R.drawable.u2_normal;
		} else {
			return isImportant ? R.drawable.u3_important : R.drawable.u3_normal;
		}
	}

	/**
	 * Performs a GET with a 5-second connect timeout and returns the body decoded as UTF-8, or
	 * null on 404. Other error statuses make getInputStream throw an IOException, which reaches
	 * the caller. The connection is disconnected in finally on every path.
	 */
	public static String stringFromURL(String remoteURLString) throws Exception {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		HttpURLConnection conn = null;
		try {
			URL remoteURL = new java.net.URL(remoteURLString);
			conn = (HttpURLConnection) remoteURL.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");

			if (conn != null && conn.getResponseCode() == 404) {
				return null;
			}

			InputStream inStream = conn.getInputStream();
			int len = -1;
			byte[] buf = new byte[1024];
			// Copies the body in 1024-byte chunks until read returns -1 at end of stream.
			while ((len = inStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			return outputStream.toString("UTF-8");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Parses key=value properties text rather than XML. It returns the version, versionName and
	 * "path" (taken from the url property); absent properties become null values. A load failure
	 * returns null instead of a map, and a null str throws.
	 */
	public static HashMap<String, String> mapFromXmlString(String str) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			Properties prop = new Properties();
			InputStream in_nocode = new ByteArrayInputStream(str.getBytes());
			prop.load(in_nocode);
			map.put("version", prop.getProperty("version"));
			map.put("path", prop.getProperty("url"));
			map.put("versionName", prop.getProperty("versionName"));
		} catch (IOException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	public static int getVersionCode(Context mContext) {
		int versionCode = 1;
		try {
			PackageManager packageManager = mContext.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (Exception e) {
			// Any lookup failure is rethrown unchecked, so the initial 1 is only replaced, never
			// returned.
			throw new RuntimeException(e);
		}
		return versionCode;
	}

	/**
	 * Sorts the given list in place, highest rate first, and returns that same list. A rate of
	 * "85%" parses to 85, so comparing it with "60%" gives 60 - 85 = -25 and 85% comes first. A
	 * missing rate key or "%" sign, or a non-integer prefix, throws during the sort.
	 */
	public static List<Map<String, String>> sortByRate(List<Map<String, String>> calculateDiagnose) {
		Collections.sort(calculateDiagnose, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> lhs, Map<String, String> rhs) {
				int lhsRate = Integer.parseInt(lhs.get("rate").substring(0, lhs.get("rate").indexOf('%')));
				int rhsRate = Integer.parseInt(rhs.get("rate").substring(0, rhs.get("rate").indexOf('%')));
				return rhsRate - lhsRate;
			}
		});
		return calculateDiagnose;
	}

	public static String getUnitNameByID(String typeId) {

		// Only "103228" maps to mg/dL; any other ID, including null, yields mmol/L.
		return "103228".equals(typeId) ? "mg/dL" : "mmol/L";
	}

	public static String getTypeIdByUnitName(String unitName) {
		// This inverse returns "103225" for every name except "mg/dL", so a round trip from an
		// unknown ID comes back as "103225".
		return "mg/dL".equals(unitName) ? "103228" : "103225";
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null or non-numeric input, and an unlisted
	 * ID returns null. This table must stay in step with getMedicineIDByUnitName.
	 */
	public static String getMedicineUnitNameByID(String typeId) {
		String unitName = null;
		int id = Integer.parseInt(typeId);
		switch (id) {
		case 401:
			unitName = "包";
			break;
		case 402:
			unitName = "板";
			break;
		case 403:
			unitName = "茶匙";
			break;
		case 404:
			unitName = "大茶匙";
			break;
		case 405:
			unitName = "片";
			break;
		case 406:
			unitName = "勺";
			break;
		case 103233:
			unitName = "百分比(%)";
			break;
		case 103234:
			unitName = "毫升(ml)";
			break;
		case 304:
			unitName = "毫克(mg)";
			break;
		case 103235:
			unitName = "毫克/毫升(mg/ml)";
			break;
			
		}
		return unitName;
	}

	/**
	 * Exact-text inverse of getMedicineUnitNameByID; any unlisted name, or null, gives -1.
	 */
	public static int getMedicineIDByUnitName(String unitName) {
		int id = -1;
		if ("包".equals(unitName)) {
			id = 401;
		} else if ("板".equals(unitName)) {
			id = 402;
		} else if ("茶匙".equals(unitName)) {
			id = 403;
		} else if ("大茶匙".equals(unitName)) {
			id = 404;
		} else if ("片".equals(unitName)) {
			id = 405;
		} else if ("勺".equals(unitName)) {
			id = 406;
		} else if ("百分比(%)".equals(unitName)) {
			id = 103233;
		} else if ("毫克(mg)".equals(unitName)) {
			id = 304;
		} else if ("毫升(ml)".equals(unitName)) {
			id = 103234;
		} else if ("毫克/毫升(mg/ml)".equals(unitName)) {
			id = 103235;
		}
		return id;
	}

	/**
	 * Unlike getVersionCode, every failure here is swallowed and the method returns null.
	 */
	public static String getCurrentVersionName(Context mContext) {
		String versionName = null;
		try {
			try {
				PackageManager packageManager = mContext.getPackageManager();
				PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
				versionName = packInfo.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		return versionName;
	}
}
