/*
 * Holds app-wide constants: the interstitial ad unit id read by GADHandler, the largest size to
 * decode bitmaps at, local resource name prefixes and count, and the folder and share file names.
 */
package com.lorritia.lighteffects;

public class AppConfig {
	// Ad Configs
	public static final String interstitialId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	
	public static int DECODE_BITMAP_WIDTH = 600; // 加载后生成bitmap的最大宽度
	public static int DECODE_BITMAP_HEIGHT = 600;// 加载后生成bitmap的最大高度

	public static String PREFIX_SMALL_RESOURCE_NAME = "light_small_"; // 本地资源小图前缀
	public static String PREFIX_BIG_RESOURCE_NAME = "light_big_"; // 本地资源大图前缀
	
	public static int RESOURCE_COUNT = 182; // 资源个数
	public static String FOLDER_NAME_IN_PICTURES_FILE = "LightEffects"; // Pictures 下的文件夹名
	public static String SHARE_FILE_NAME = "Share_LightEffect.jpg";
}
