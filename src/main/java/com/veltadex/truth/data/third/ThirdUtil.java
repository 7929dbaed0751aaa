package com.veltadex.truth.data.third;

import com.veltadex.truth.data.entity.Question;
import com.veltadex.truth.data.net.ThirdNet;

/**
 * Static facade: each share call forwards to ThirdNet and returns its boolean result unchanged.
 */
public class ThirdUtil {
	
	public static boolean shareRenren(Question question) {
		return ThirdNet.shareRenren(question);
	}

	
	public static boolean shareWeibo(Question question) {
		return ThirdNet.shareWeibo(question);
	}

	
	public static boolean shareQQ(Question question) {
		return ThirdNet.shareQQ(question);
	}
}
