/*
 * Static helpers that parse comma-separated key/value strings into maps and convert between dp and
 * pixels using the device density.
 */
package com.beldavan.ad;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

public class Utility {
	/**
	 * Stringを","区切りでMapに変換する
	 * @param element 変換元文字列
	 * @return Mapオブジェクト
	 */
	public static Map<String, String> stringToMap(String element) {
		// Null or empty input returns null. "a,1,b,2" maps a→1 and b→2, while "a,1,b" splits into
		// three items and returns null.
		if(element == null || element.length() == 0) return null;

		String[] strArray = element.split(",");

		return collectionToMap(strArray);
	}

	/**
	 * 配列をMapに変換する
	 * @param element 変換元配列
	 * @return Mapオブジェクト
	 */
	public static Map<String, String> collectionToMap(String[] element) {
		// Null、空、またはカウントがOddだった場合
		if (element == null || element.length == 0 || element.length % 2 != 0 ) return null;

		// A pair with a null or empty key or value is skipped, and a repeated key keeps its last
		// value. "a,,b,2" yields only b→2.
		Map<String, String> map = new HashMap<String, String>();

		for (int i = 0; i < element.length; i+=2) {
			if(!(element.length > i + 1)) break;

			if (element[i] == null || element[i].length() == 0 ||
				element[i + 1] == null || element[i + 1].length() == 0 ) continue;

			map.put(element[i], element[i + 1]);
		}

		return map;
	}

	public static Boolean isNullEmpty(String element) {
		return element == null || element.length() == 0;
	}

    /**
     * DENSITY_DEFAULT is the 160 dpi baseline, so densityDpi / DPUNIT is the dp-to-pixel scale.
     * Because DPUNIT is a float, the division keeps its fraction.
     */
    private static float DPUNIT = DisplayMetrics.DENSITY_DEFAULT;

    /**
     * Dpから変換
     *  デバイス非依存単位からピクセル単位へ変換
     * @param dp デバイス非依存単位
     * @param context View#getContext()など
     * @return ピクセル単位
     */
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Example: at 480 dpi, 10 dp → 10 × (480 / 160) = 30 px.
        float px = dp * (metrics.densityDpi / DPUNIT);
        return px;
    }

    /**
     * ピクセルから変換
     *  デバイス非依存単位へ変換
     * @param px ピクセル単位
     * @param context View#getContext()など
     * @return デバイス非依存単位
     */
    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The inverse of convertDpToPixel: 30 px at 480 dpi gives 10 dp.
        float dp = px / (metrics.densityDpi / DPUNIT);
        return dp;
    }
}
