/*
 * Posts new questions for the logged-in user. uploadImage sends a local file and the access token
 * as a multipart request and returns what AskJson extracts from a 201 reply. submit posts title,
 * tagging and content as form fields. Both read the token from Globle.loginInfo, so loginInfo must
 * be set before either is called.
 */
package com.veltadex.truth.data.net;

import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.entity.Ask;
import com.veltadex.truth.data.json.AskJson;
import com.veltadex.truth.util.JsonUtil;
import com.veltadex.truth.util.WebUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class AskNet {
	// 上传问题图片
	public static String uploadImage(String imagePath) {
		// Stays empty when the status is not 201 or the request throws, so callers get an empty
		// string on any failure.
		String ret = "";
		String url = "https://apis.askapp.example/image.json";
		File imageFile = new File(imagePath);
		HttpPost httpPost = new HttpPost(url);
		MultipartEntity reqEntity = new MultipartEntity();
		FileBody file = new FileBody(imageFile);
		reqEntity.addPart("file", file);
		try {
			// If building the token part throws, the request still goes out with only the file
			// part.
			StringBody access_token = new StringBody(
					Globle.loginInfo.getAccess_token());
			reqEntity.addPart("access_token", access_token);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpPost.setEntity(reqEntity);
		DefaultHttpClient dhc = new DefaultHttpClient();
		try {
			HttpResponse response = dhc.execute(httpPost);
			// Only 201 counts as success; any other status, even 200, leaves ret empty.
			if (response.getStatusLine().getStatusCode() == 201) {
				ret = EntityUtils.toString(response.getEntity(), "UTF-8")
						.trim();
				// ret is replaced by whatever AskJson.parse extracts from the trimmed UTF-8 body.
				ret=AskJson.parse(ret);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String submit(Ask ask) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("title", ask.getTitle()));
		params.add(new BasicNameValuePair("tagging", ask.getTagging()));
		params.add(new BasicNameValuePair("content", ask.getContent()));
		params.add(new BasicNameValuePair("access_token",
				Globle.loginInfo.getAccess_token()));
		String jsonStr = WebUtil.doPost(params, "https://apis.askapp.example/question.json");
		// Returns the raw reply text only when JsonUtil.checkOK4Object gives a non-null result for
		// it, otherwise null; afterPost in QuestionNet can parse that text into a Question.
		return (JsonUtil.checkOK4Object(jsonStr) == null ? null : jsonStr);
	}
	
}
