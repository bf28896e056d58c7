package com.beldavan.ad;

import com.directtap.DirectTap;

/**
 * Holds the one DirectTap SDK starter that every DirectTapIcon shares; the first icon loaded
 * creates and starts it.
 */
public class DirectTapManager {
	/**
	 * Static, so it outlives any one icon; tests set it to null to start over.
	 */
	public static DirectTap.Starter starter = null;
}
