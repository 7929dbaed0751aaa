/*
 * Keeps the four login fields in the private SharedPreferences file "LoginInfo": write stores
 * them, delete removes them, and get reads them back into a LoginInfo. Each method opens the file
 * by the same name, so the file name and key strings must match across all three.
 */
package com.veltadex.truth.data.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltadex.truth.data.entity.LoginInfo;

public class LoginInfoDAO {
	public static boolean write(LoginInfo loginInfo, Context context){
		SharedPreferences sp = context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);  
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putString("access_token", loginInfo.getAccess_token());  
		spEditor.putString("expires_in", loginInfo.getExpires_in());
		spEditor.putString("nickname", loginInfo.getNickname());  
		spEditor.putString("ukey", loginInfo.getUkey());
        // commit writes synchronously, but its result is ignored and the method returns true
        // regardless.
        spEditor.commit();
        return true;
	}
	public static boolean delete(Context context){
		SharedPreferences sp = context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);  
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.remove("access_token");  
		spEditor.remove("expires_in");
		spEditor.remove("nickname");
		spEditor.remove("ukey");
        spEditor.commit();
		return true;
	}
	public static LoginInfo get(Context context){
		SharedPreferences sp = context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);  
		// Missing keys read as empty strings, so after delete, get still returns a LoginInfo whose
		// four fields are all empty rather than null.
		String acess_token=sp.getString("access_token", "");
		String nickname=sp.getString("nickname", "");
		String expires_in=sp.getString("expires_in", "");
		String ukey=sp.getString("ukey", "");
		// The constructor takes nickname, token, ukey, expiry in that order, which differs from
		// the order the keys are read.
		LoginInfo loginInfo=new LoginInfo(nickname, acess_token, ukey, expires_in);
		return loginInfo;
	}
}
