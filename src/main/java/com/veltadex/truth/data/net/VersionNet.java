/*
 * Asks the update endpoint about version 1.0 with a GET request and parses the reply into a
 * Version through VersionJson.
 */
package com.veltadex.truth.data.net;

import com.veltadex.truth.data.entity.Version;
import com.veltadex.truth.data.json.VersionJson;
import com.veltadex.truth.util.WebUtil;

public class VersionNet {
	public static Version get(){
		String url="http://www.askapp.example/app/sft/update.json"+"?version=1.0";
		String jsonStr=WebUtil.doGet(url);
		return VersionJson.parse(jsonStr);
	}
}
