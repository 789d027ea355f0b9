/*
 * Static helpers for opening a URL in a browser, cutting text by byte count, tracking liked news
 * ids, reading asset files, reporting the Wi-Fi IPv4 address and copying old preference values
 * into KvDb. The like helpers share one JSON list of ids stored in Db4o under
 * "praise_news_ids_list". They act only while no user_id is stored in KvDb: savePraiseData writes
 * the list, and changeLikeState and changeLikeList read it to set like to 1.
 */
package com.fenrenix.thestudio.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.PreferencesUtil;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.NewsEntity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 常用方法类
 */
public class CommonUtil {

    public static void toBrowser(Activity activity, String url) {
        if (CheckUtil.isEmpty(activity) || CheckUtil.isEmpty(url)) {
            return;
        } else {
            // First tries any activity that handles a VIEW intent. If none exists, the stock
            // browser component is named explicitly, and a failure there is only printed.
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Intent in = new Intent("android.intent.action.VIEW", Uri.parse(url));
                in.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                try {
                    activity.startActivity(in);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取字串中，特定长度位置
     */
    public static String getIndexNum(String info , int num) {
        String result = "";
        int allNum = 0;
        int index = 0;
        char[] chars = info.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char a = chars[i];
            String s = a+"";
            // The byte length uses the default charset, which is UTF-8 on Android, so a CJK
            // character counts 3 and an ASCII character counts 1. num is therefore a count of
            // 3-byte characters.
            int thiz = s.getBytes().length;
            allNum += thiz;
            // Example: "你好吗" with num=2 exceeds 6 bytes at i=2, so index=2 and the result is "你好".
            // Text that never exceeds the limit, or exceeds it at i=0, yields "".
            if (allNum > num*3){
                index = i;
                break;
            }
        }
        if (index > 0) {
            result = info.substring(0, index);
        }
        return result;
    }

    /**
     * 保存点赞的id
     */
    public static void savePraiseData(String id) {
        // Ids are recorded only for guests; when a user id is stored, nothing is written.
        String uid = KvDbUtil.getPreferences("user_id", "");

        if (CheckUtil.isEmpty(uid)) {
            String db_praise = (String) Db4o.get("praise_news_ids_list");
            List<String> list = new ArrayList<>();
            if (!CheckUtil.isEmpty(db_praise))
                list = new Gson().fromJson(db_praise, new TypeToken<List<String>>() {
                }.getType());
            // An id is appended once and duplicates are ignored. The list is then serialised back
            // to JSON and stored again.
            if (!list.contains(id)) {
                list.add(id);
                String result = new Gson().toJsonTree(list).toString();
                Db4o.put("praise_news_ids_list", result);
            }
        }

    }

    /**
     * 判断新闻是否为赞过的
     */
    public static NewsEntity changeLikeState(NewsEntity entity) {
        // The same object is modified and returned. For a logged-in user it comes back unchanged.
        NewsEntity temp = entity;
        String uid = KvDbUtil.getPreferences("user_id", "");
        if (CheckUtil.isEmpty(uid)) {
            String db_praise = (String) Db4o.get("praise_news_ids_list");
            if (!CheckUtil.isEmpty(db_praise)) {
                List<String> list = new Gson().fromJson(db_praise, new TypeToken<List<String>>() {
                }.getType());
                if (list.contains(temp.id))
                    temp.like = 1;
            }
        }
        return temp;
    }

    public static List<NewsEntity> changeLikeList(List<NewsEntity> list) {
        List<NewsEntity> temp = new ArrayList<NewsEntity>();
        // A null or empty input is replaced by a new empty list. Otherwise the caller's own list
        // is returned, with its entries' like flags set in place.
        if (!CheckUtil.isEmpty(list))
            temp = list;
        String uid = KvDbUtil.getPreferences("user_id", "");
        String db_praise = (String) Db4o.get("praise_news_ids_list");
        List<String> list_a = new Gson().fromJson(db_praise, new TypeToken<List<String>>() {
        }.getType());
        // Entities are marked only for guests, and only when the stored ids parse to a non-empty
        // list.
        if (CheckUtil.isEmpty(uid) && !CheckUtil.isEmpty(temp) && !CheckUtil.isEmpty(list_a)) {
            for (int i = 0; i < temp.size(); i++) {
                NewsEntity entity = temp.get(i);
                if (list_a.contains(entity.id)) entity.like = 1;
            }
        }

        return temp;
    }

	/**
	 * 读取assets中的数据信息
	 */
	public static String getAssetsInfo(Context context, String fileName) {
		String info = "";
		try {
			InputStream in = context.getAssets().open(fileName);
			// available() is taken as the whole file size, and a single read fills the buffer. On
			// any exception the stack trace is printed and "" is returned.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			info = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 功能：动态获取本机IP的总体的实现方法WifiManager
	 * @return String
	 */
	public static String getAdressIp(Context context){
		WifiManager wifiMamanger = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if( !wifiMamanger.isWifiEnabled())
		{
			wifiMamanger.setWifiEnabled(true);
		}
		WifiInfo wifiinfo = wifiMamanger.getConnectionInfo();
		int ipAddress = wifiinfo.getIpAddress();
		return intToIp(ipAddress);
	}
	private static String intToIp(int i ) {
		return (i & 0xFF ) + "." +
				((i >> 8 ) & 0xFF) + "." +
				((i >> 16 ) &0xFF) + "." +
				(i >> 24 & 0xFF) ;
	}
	
	
	/**
	 * 部分数据原先放在PreferencesUtil 中持久化保存，保存在sharedpreferences中
	 * 现在改用KvDb管理数据
	 * 但是新库中还没有老数据
	 * 于是第1次执行时把老数据迁移过来
	 */
	public static void initData(){
		// The flag defaults to true when absent, so the copy runs on the first call, and setting
		// it to false at the end stops later runs. If any step throws, the flag stays true and the
		// next call copies everything again.
		boolean isOld = KvDbUtil.getPreferences("olddata_to_newdata", true);
		if(isOld){
			KvDbUtil.putPreferences("user_id", PreferencesUtil.getPreferences("user_id", ""));
			TheStudioCfg.readUserKeys();
			KvDbUtil.putPreferences("key-set-cookie", PreferencesUtil.getPreferences("key-set-cookie", ""));
			KvDbUtil.putPreferences("is_first_start", PreferencesUtil.getPreferences("is_first_start", "true"));
			KvDbUtil.putPreferences("mobile", PreferencesUtil.getPreferences("mobile", ""));
			KvDbUtil.putPreferences("Location_Longitude", PreferencesUtil.getPreferences("Location_Longitude", "0"));
			KvDbUtil.putPreferences("Location_Latitude", PreferencesUtil.getPreferences("Location_Latitude", "0"));
			KvDbUtil.putPreferences("key-address-city", PreferencesUtil.getPreferences("key-address-city", ""));
			KvDbUtil.putPreferences("key-address", PreferencesUtil.getPreferences("key-address", ""));
			KvDbUtil.putPreferences("key_district", PreferencesUtil.getPreferences("key_district", ""));
			
			KvDbUtil.putPreferences("first_in", PreferencesUtil.getPreferences("first_in", true));
			// The types of the defaults (boolean true, long 0) decide what type PreferencesUtil
			// returns. KvDbUtil stores each value in its string form.
			KvDbUtil.putPreferences("advert_ct", PreferencesUtil.getPreferences("advert_ct", 0l));
			
			KvDbUtil.putPreferences("olddata_to_newdata", false);
		}
	}
	
	

}
