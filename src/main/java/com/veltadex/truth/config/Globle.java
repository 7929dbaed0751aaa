/*
 * Static state that activities and tests read and write directly: login, daily pick, third-party
 * token, changed ids, a launch counter and the storage folder.
 */
package com.veltadex.truth.config;

import android.os.Environment;

import com.veltadex.truth.data.entity.AccessToken;
import com.veltadex.truth.data.entity.LoginInfo;
import com.veltadex.truth.data.entity.Question;

import java.util.ArrayList;

/**
 * 各界面共享的全局状态
 */
public class Globle {
	// 登陆信息，MainActivity启动时从本地读取
	public static LoginInfo loginInfo;
	public static boolean ISLOGIN = false;
	// 每日推荐问题
	public static Question dailyRecommend;
	// 绑定的第三方平台token
	public static AccessToken exAccessToken;
	// 有改动的关注问题
	public static ArrayList<Integer> changeQuestionIds = new ArrayList<Integer>();
	// MainActivity的启动次数
	public static int NUMBER = 0;
	// sd卡上的程序目录：数据库、图片、头像
	public static String SDCARDPATH = Environment.getExternalStorageDirectory().getPath() + "/truth/";
}
