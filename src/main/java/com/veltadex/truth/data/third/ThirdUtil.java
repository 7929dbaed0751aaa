package com.veltadex.truth.data.third;

import com.veltadex.truth.data.entity.Question;
import com.veltadex.truth.data.net.ThirdNetttt;

/**
 * Static facade: each share call forwards to ThirdNetttt and returns its boolean result unchanged.
 */
public class ThirdUtil {
	
	public static boolean shareRenren(Question question) {
		return ThirdNetttt.shareRenren(question);
	}

	
	public static boolean shareWeibo(Question question) {
		return ThirdNetttt.shareWeibo(question);
	}

	
	public static boolean shareQQ(Question question) {
		return ThirdNetttt.shareQQ(question);
	}
}
