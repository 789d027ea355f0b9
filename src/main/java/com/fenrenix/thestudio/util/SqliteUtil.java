/*
 * Logs usage events as rows in one SQLite table per day and sends the previous day's totals to the
 * server once the day changes. toAdd is the entry point: it fills the singleton's fields, inserts
 * the row, then starts an upload if the stored commit date is an earlier day. insertData,
 * findValue and saveData read those fields (new_table_name, old_table_name, filename, mContext),
 * so they rely on toAdd having set them first. saveData groups the old table's rows by event and
 * login status into a JSON array. On HTTP 200 it drops that table; on an error or another status
 * it writes the old commit date back so the next call retries.
 */
package com.fenrenix.thestudio.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.DateUtils;
import com.fenrenix.library.util.Lg;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.LocalData;
import com.fenrenix.thestudio.db.SqliteDataBase;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One shared instance holds the state for the current call in its public fields, and each toAdd
 * call overwrites those fields.
 */
public class SqliteUtil {

    /**
     * Lazily created by getInstance; the synchronized method keeps two threads from each creating
     * an instance.
     */
    private static SqliteUtil sqling = null;
    /**
     * Kept so the upload callback and saveAsync can open a database and call the network layer
     * after toAdd returns.
     */
    public Activity mContext;
    public String new_table_name;
    public String old_table_name;
    /**
     * The commit date of the table being uploaded; saveData copies it before its async request so
     * a later toAdd cannot change the value used to restore it.
     */
    public String filename;
    public String statetime;
    public String commit_date;
    public String status;
    public String platform;
    public String date;
    public String userid;
    public String version;
    public String devicekey;

    public static synchronized SqliteUtil getInstance() {
        if (sqling == null) {
            sqling = new SqliteUtil();
        }
        return sqling;
    }

    /**
     * Stores one event for today and, when the date has changed since the last stored commit date,
     * uploads the older day's table. duration and num are stored as given; toWork later reads
     * duration as a double and counts rows itself instead of reading num.
     */
    public void toAdd(Activity context, String event, String value, String duration, String num) {
        // The data directory is only created when external storage is mounted; an IOException is
        // printed and the event is still recorded.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            try {
                TheFileUtil.createDir(TheStudioCfg.DATA_FILE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        mContext = context;
        //日期标记,如果第一次添加时没有提交,第二次或下次添加,会将已过日期的日志文件提交
        commit_date = KvDbUtil.getPreferences("data_commit_date", "");

        //判断用户是否登陆了
        userid = KvDbUtil.getPreferences("user_id", "");
        // "0" means no user id is stored (not logged in) and "1" means logged in. This local value
        // is the one passed to the insert.
        String status = CheckUtil.isEmpty(userid) ? "0" : "1";

        version = "1";
        long this_time = System.currentTimeMillis();
        date = this_time + "";
        statetime = DateUtils.getDateStr(this_time, DateUtils.FORMATOR_YMD_1);
        // Dashes in the day string become underscores in the table name, so every event from the
        // same day goes to the same table.
        new_table_name = "thestudio_table_" + statetime.replace("-", "_");
        //默认均为 android 客户端
        platform = "android";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        devicekey = tm.getDeviceId();
        SqliteDataBase db = new SqliteDataBase(context);
        // The table is created with the DATA_COLUMNS list and "_id" on first use each day;
        // toInsert repeats this check for callers that skip toAdd.
        if (!db.tabIsExist(new_table_name)) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < TheStudioCfg.DATA_COLUMNS.length; i++) {
                list.add(TheStudioCfg.DATA_COLUMNS[i]);
            }
            db.createTable(new_table_name, "_id", list);
        }
        toInsert(db, event, status, value, duration, version, num, date, statetime, platform, userid, devicekey);
        // Today's date is saved before the upload result is known. If the upload fails, the
        // callback writes the older date back through restoreCommitDate.
        KvDbUtil.putPreferences("data_commit_date", statetime);
        // An upload starts only if some earlier date was stored and it differs from today, so the
        // first event of a new day triggers it once. An empty preference (first run) starts
        // nothing.
        if (!CheckUtil.isEmpty(commit_date) && !commit_date.equals(statetime)) {
            filename = commit_date;
            old_table_name = "thestudio_table_" + commit_date.replace("-", "_");
            saveData(new SqliteDataBase(mContext));
        }


    }

    public void toInsert(SqliteDataBase db, String event, String status, String value, String duration, String version, String num, String date, String statetime, String platform, String userid, String devicekey) {
        if (!db.tabIsExist(new_table_name)) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < TheStudioCfg.DATA_COLUMNS.length; i++) {
                list.add(TheStudioCfg.DATA_COLUMNS[i]);
            }
            db.createTable(new_table_name, "_id", list);
        }

        insertData(db, event, status, value, duration, version, num, date, statetime, platform, userid, devicekey);

    }

    //添加数据库
    public void insertData(SqliteDataBase db, String event, String status, String value, String duration, String version, String num, String date, String statetime, String platform, String userid, String devicekey) {
        // Keys are the column names that toWork reads back, and the row always goes into
        // new_table_name, not into the db argument's current table.
        Map<String, String> map = new HashMap<String, String>();
        map.put("event", event);
        map.put("status", status);
        map.put("value", value);
        map.put("duration", duration);
        map.put("version", version);
        map.put("num", num);
        map.put("date", date);
        map.put("statetime", statetime);
        map.put("platform", platform);
        map.put("userid", userid);
        map.put("devicekey", devicekey);
        db.insert(new_table_name, map);
    }

    /**
     * 查询数据库
     */
    public Cursor findValue(SqliteDataBase db, Map<String, String> map) {
        // Queries the old day's table; if that table no longer exists it returns null, and toWork
        // turns null into an empty object.
        Cursor cursor_exist = null;
        if (db.tabIsExist(old_table_name)) {
            cursor_exist = db.findItemValue(old_table_name, map);
        }
        return cursor_exist;
    }

    /**
     * 提交统计数据
     */
    public void saveData(final SqliteDataBase db) {
        // For each event name in LOCAL_DATA_COLUMS two groups are queried, status "0" and status
        // "1". Each group with matching rows becomes one JSON object, so one event can add up to
        // two entries to the array.
        String[] colums = LocalData.LOCAL_DATA_COLUMS;
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < colums.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("event", colums[i]);
            map.put("status", "0");
            Cursor cursor_exist = findValue(db, map);
            JsonObject jsonObject = toWork(cursor_exist);
            if (!CheckUtil.isEmpty(jsonObject) && !CheckUtil.isEmpty(cursor_exist) && cursor_exist.getCount() > 0) {
                jsonArray.add(jsonObject);
            }
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("event", colums[i]);
            map1.put("status", "1");
            Cursor cursor_exist1 = findValue(db, map1);
            JsonObject jsonObject1 = toWork(cursor_exist1);
            if (!CheckUtil.isEmpty(jsonObject1) && !CheckUtil.isEmpty(cursor_exist) && cursor_exist1.getCount() > 0) {
                jsonArray.add(jsonObject1);
            }

        }
        // Captured before the async request because the callback runs later, when the filename
        // field may hold another date.
        final String commitDate = filename;
        TheStudioLoading.getInstance().toStat(mContext, jsonArray, new FutureCallback() {
            @Override
            public void onCompleted(Exception e, Object o) {
                // A transport error leaves the old table in place and restores the previous commit
                // date, so the next new-day toAdd uploads the same table again.
                if (!CheckUtil.isEmpty(e)) {
                    Lg.d("===toStat==", "e==" + e.toString());
                    restoreCommitDate(commitDate);
                } else {
                    if (!CheckUtil.isEmpty(o)) {
                        int code = ((Response) o).getHeaders().code();
                        // Only a 200 response drops the uploaded table. If the table is already
                        // gone nothing is deleted, and a failed delete is only logged.
                        if (code == 200 && db.tabIsExist(old_table_name)) {
                            try {
                                db.deleteTable(old_table_name);
                            } catch (Exception e1) {
                                Lg.d("===toStat==", "e1==" + e1.toString());
                            }
                        } else if (code != 200) {
                            restoreCommitDate(commitDate);
                        }
                        String result = (String) ((Response) o).getResult();
                        Lg.d("===toStat==", "code==" + code + "==result==" + (CheckUtil.isEmpty(result) ? "" : result));
                    }
                }
            }
        });
    }

    /**
     * An empty date is not written back, so a missing commit date stays as it is.
     */
    private void restoreCommitDate(String commitDate) {
        if (!CheckUtil.isEmpty(commitDate)) {
            KvDbUtil.putPreferences("data_commit_date", commitDate);
        }
    }

    /**
     * The background step does nothing, and saveData runs in onPostExecute on the main thread with
     * a new database for the stored activity.
     */
    class saveAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            saveData(new SqliteDataBase(mContext));
            super.onPostExecute(aVoid);
        }
    }

    public JsonObject toWork(Cursor cursor) {
        // 取第一行数据生成统计对象，num 为匹配的行数
        JsonObject jsonObject = new JsonObject();
        // A null or empty cursor returns an empty object, which the caller then leaves out of the
        // array; a non-null cursor is always closed.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            String event = cursor.getString(cursor.getColumnIndex("event"));
            String status = cursor.getString(cursor.getColumnIndex("status"));
            String value = cursor.getString(cursor.getColumnIndex("value"));
            String duration = cursor.getString(cursor.getColumnIndex("duration"));
            String version = cursor.getString(cursor.getColumnIndex("version"));
            String statTime = cursor.getString(cursor.getColumnIndex("statetime"));
            String platform = cursor.getString(cursor.getColumnIndex("platform"));
            String userid = cursor.getString(cursor.getColumnIndex("userid"));
            String devicekey = cursor.getString(cursor.getColumnIndex("devicekey"));

            jsonObject.addProperty("event", event);
            // An empty status, duration or version is replaced by "0" before parsing, so an empty
            // column gives 0 and not a parse exception.
            status = CheckUtil.isEmpty(status) ? "0" : status;
            jsonObject.addProperty("status", Integer.parseInt(status));
            if (!CheckUtil.isEmpty(value)) {
                jsonObject.addProperty("value", value);
            }
            duration = CheckUtil.isEmpty(duration) ? "0" : duration;
            jsonObject.addProperty("duration", Double.parseDouble(duration));
            version = CheckUtil.isEmpty(version) ? "0" : version;
            jsonObject.addProperty("version", Integer.parseInt(version));
            jsonObject.addProperty("statTime", statTime);
            jsonObject.addProperty("platform", platform);
            if (!CheckUtil.isEmpty(userid)) {
                jsonObject.addProperty("userId", userid);
            }
            jsonObject.addProperty("deviceKey", devicekey);
            // num is the number of rows in the group, not the stored num column. For example,
            // three status "1" rows for one event send a single object with num 3.
            jsonObject.addProperty("num", cursor.getCount());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return jsonObject;
    }

    /**
     * Zips the log file named name.log into name.zip in the DAO_FILE directory. It does nothing if
     * the log file is missing, and an error during zipping is printed.
     */
    public void doZip(String name) {
        String dbFile = TheStudioCfg.DAO_FILE + name + ".log";
        String zipFile = TheStudioCfg.DAO_FILE + name + ".zip";
        File file = new File(dbFile);
        if (file.exists()) {
            try {
                ZipUtil.ZipFolder(dbFile, zipFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records a click on a news item as an event chosen by its type, with the news id as the value
     * and num "1". A null entity records nothing. Unknown types count as normal news, the same as
     * type 0.
     */
    public void toAddNews(Activity activity, NewsEntity newsEntity) {
        if (!CheckUtil.isEmpty(newsEntity)) {
            switch (newsEntity.type) {
                case 0: // 0 普通新闻
                    SqliteUtil.getInstance().toAdd(activity, "click_news_normal", newsEntity.id, "", "1");
                    break;
                case 1: // 1 专题
                    SqliteUtil.getInstance().toAdd(activity, "click_news_topic", newsEntity.id, "", "1");
                    break;
                case 2: // 2 扩展新闻
                    SqliteUtil.getInstance().toAdd(activity, "click_news_extend", newsEntity.id, "", "1");
                    break;
                case 3: // 3 直播
                    SqliteUtil.getInstance().toAdd(activity, "click_news_live", newsEntity.id, "", "1");
                    break;
                default:
                    SqliteUtil.getInstance().toAdd(activity, "click_news_normal", newsEntity.id, "", "1");
                    break;
            }
        }
    }

}
