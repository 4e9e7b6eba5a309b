package com.rendatia.pathfinder.utilities;

import android.os.Environment;

import com.bh.sydey.R;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;

/**
 * Edition settings: which hospital's edition runs (MyApplication picks it at start), its keys,
 * its web pages and the local folders the app writes to.
 */
public class Config {

	/** The editions the app is built for. */
	public enum Hospital {
		SYDEY, SXFY, SBNK, ALL, XIANGYA, DIABETES
	}

	public static Hospital hospital = Hospital.SYDEY;

	public static final String CACHE_DIR = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/sydey/cache";

	/** Where the target module keeps the picked header and style pictures. */
	public static final String TARGET_HEADERBG_IMAGE_FILE_PATH = "file://" + CACHE_DIR
			+ "/target_header_bg.jpg";
	public static final String TARGET_STYLEBG_IMAGE_FILE_PATH = "file://" + CACHE_DIR
			+ "/target_style_bg.jpg";

	public static void setHospital(Hospital h) {
		hospital = h;
	}

	/** String resource with the name of the current edition's hospital. */
	public static int getHospitalName() {
		switch (hospital) {
		case SYDEY:
			return R.string.sydey_hospitalNames;
		case SBNK:
			return R.string.sbnk_hospitalNames;
		case DIABETES:
			return R.string.diabetes_hospitalNames;
		case ALL:
		case XIANGYA:
			return R.string.all_hospitalNames;
		default:
			return R.string.app_hospitalNames;
		}
	}

	public static String getMapKey() {
		return "YOUR_BAIDU_MAP_KEY";
	}

	public static String getUmengKey() {
		return "YOUR_UMENG_APP_KEY";
	}

	/** The edition's web pages, served beside the app's server. */
	private static String page(String name) {
		return NetLayerConfigParams.SERVER_URL + "page/" + hospital.name().toLowerCase() + "/"
				+ name + ".html";
	}

	public static String getAboutUsUrl() {
		return page("aboutus");
	}

	public static String getDisclaimerUrl() {
		return page("disclaimer");
	}

	public static String getIntroUrl() {
		return page("intro");
	}

	public static String getPrivacyPolicyUrl() {
		return page("privacy");
	}

	public static String getRecheckUrl() {
		return page("recheck");
	}
}
