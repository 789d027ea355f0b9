/*
 * Central constants for the app: folder paths under external storage, preference keys, broadcast
 * and table names, debug switches and a column list. Most keys are literal constants. The per-user
 * keys are mutable strings made of the stored user id plus a suffix; they are set when the class
 * initializes and again by readUserKeys. Code that changes the stored USER_ID has to call
 * readUserKeys, or the per-user keys keep the previous user's prefix.
 */
package com.fenrenix.thestudio;

import android.os.Environment;

import com.fenrenix.thestudio.util.KvDbUtil;

/**
 * Config
 */
public class TheStudioCfg {

    /**
     * Evaluated when the class initializes, from the external storage root. FILE_HOME starts with
     * a dot, which hides the folder in most file listings, while FILE_SAVE is a visible folder.
     */
    public static final String FILE_HOME = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.thestudio/";
    public static final String FILE_SAVE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/thestudio/";
    /**
     * Each of these adds a leading slash to a base that already ends in one, giving paths such as
     * <root>/thestudio//img/ and <root>/thestudio//thedata//thedao/; file APIs treat the doubled
     * slash as a single separator.
     */
    public static final String IMAGE_HOME = FILE_SAVE + "/img/";
    public static final String DATA_FILE = FILE_SAVE + "/thedata/";
    public static final String DAO_FILE = DATA_FILE + "/thedao/";
    public static final String DOWNLOAD_FILE = FILE_SAVE + "/download/";

    /**
     * Keys into the KvDbUtil preference store; TheStudio's location listener writes the latitude,
     * longitude, city, district and address keys.
     */
    public static final String KEY_USER_AUTH="key-user-auth";
    public static final String KEY_LOCATION_LATITUDE="Location_Latitude";
    public static final String KEY_LOCATION_LONGITUDE="Location_Longitude";
    public static final String KEY_ADDRESS="key-address";
    public static final String KEY_ADDRESS_CITY="key-address-city";
    public static final String KEY_DISTRICT="key_district";
    public static final String KEY_CURR_CITY = "key_curr_city";
    public static final String KEY_DB_LOGIN_SUCCESS = "key_db_login_success";

    /**
     * AUTH holds the same string as KEY_USER_AUTH, so both names read and write one stored entry.
     */
    public static final String AUTH="key-user-auth";
    public static final String SELECTED_CITY="key-selected-city";

    /**
     * Compile-time constant that TheStudio reads to switch debug output for logging, toasts, push
     * and analytics.
     */
    public static final boolean IS_ON_DEBUG = true;
    /**
     * Boolean.parseBoolean(null) returns false, so DEBUG is always false; unlike IS_ON_DEBUG it is
     * not a compile-time constant and is computed when the class initializes.
     */
    public static final boolean DEBUG = Boolean.parseBoolean(null);

    public static final String LOGIN_STATE_CHANGE = "login_state_change";
	public static final String DATA_NET_IINFO_SINA = "data_net_info_sina";
    public static final String RANK_ALL_INFO = "rank_all_info";
    public static final String RANK_SIMPLE_INFO = "rank_simple_info";
    /**
     * Prefix for table names; DATA_COLUMNS lists 11 column names in the order given.
     */
    public static final String DATA_TABLE_NAME = "thestudio_table_";
    public static final String DATA_COMMIT_DATE = "data_commit_date";
    public static final String[] DATA_COLUMNS = new String[]{"event", "status", "value", "duration", "version", "num", "date", "statetime", "platform", "userid", "devicekey"};

    public static final String PRAISE_NEWS_IDS_LIST = "praise_news_ids_list";  //点赞数据（读写删保证可同）
    public static final String MOBILE = "mobile";

    /**
     * USER_ID is a compile-time constant, so using it before its declaration is legal and gives
     * "user_id". The stored user id is read when this class initializes, and again by
     * readUserKeys whenever the logged-in user changes.
     */
    public static String NEWS_DRAFT = KvDbUtil.getPreferences(TheStudioCfg.USER_ID, "")+"news_draft";  //新闻草稿（读写删保证可同）
    public static final String BDPUSH_ID = "bdpush_id";  //百度推送ID(new)
    public static final String MPUSH_ID = "mpush_id";  //找朋友推送ID(new)
    public static final String ADVERT_OK = "advert_ok";  //广告展示成功
    public static final String ADVERT_CT = "advert_ct";  //广告展示计数

    public static final String FIRST_IN = "first_in";

    /** 是 第一次安装 */
    public static final String IS_FIRST_START             = "is_first_start";

    /** 更新版本name */
    public static final String VERSION_DATA_INFO_NAME = "version_data_info_name";
    /** 更新版本code */
    public static final String VERSION_DATA_INFO_CODE = "version_data_info_code";
    /** 更新版本info */
    public static final String VERSION_DATA_INFO_INFO = "version_data_info_info";

    public static final String ORDERMANAGE_STAR = "ordermanage_star"; //点评埋点
    public static final String ORDERMANAGE_NEWS = "ordermanage_news"; //文章埋点
    public static final String ORDERMANAGE_AUTHOR = "ordermanage_author"; //关注作者埋点

    public static final String OLDDATA_TO_NEWDATA = "olddata_to_newdata";//写入新数据库方案是否写入成功

    public static final String DATABASE_FILE = "thestudio.db";
    /**
     * These per-user keys follow the same rule as NEWS_DRAFT: the prefix is the stored user id.
     */
    public static String FIRST_IN_FRIENDMANAGE = KvDbUtil.getPreferences(TheStudioCfg.USER_ID, "")+"first_in_friendmanage";//找朋友引导页(第一次进入)
    /**
     * With a stored user id of "42" this gives "42cache_data_allfriend"; with no stored id, the
     * empty default leaves just the suffix, which everyone not logged in then shares.
     */
    public static String CACHE_DATA_ALLFRIEND = KvDbUtil.getPreferences(TheStudioCfg.USER_ID, "")+"cache_data_allfriend";//找朋友缓存数据
    public static String CACHE_DATA_ORDERFRIEND = KvDbUtil.getPreferences(TheStudioCfg.USER_ID, "")+"cache_data_orderfriend";//找朋友缓存数据
    public static String CACHE_DATA_ALLORDER = KvDbUtil.getPreferences(TheStudioCfg.USER_ID, "")+"cache_data_allorder";//通告缓存数据
    public static String CACHE_DATA_MYORDER = KvDbUtil.getPreferences(TheStudioCfg.USER_ID, "")+"cache_data_myorder";//我的通告缓存数据

    /**
     * Literal static final keys are inlined where they are used and do not make this class
     * initialize. Non-constant members such as FILE_HOME or these per-user keys do, and that is
     * when these getPreferences calls run.
     */
    public static String CACHE_DATA_MYPAGENEWS = KvDbUtil.getPreferences(TheStudioCfg.USER_ID, "")+"cache_data_mypagenews";//我的资讯缓存数据
    public static String CACHE_DATA_MYPAGECOMS = KvDbUtil.getPreferences(TheStudioCfg.USER_ID, "")+"cache_data_mypagecoms";//我的评论缓存数据
    public static String CACHE_DATA_MYPAGEPERS = KvDbUtil.getPreferences(TheStudioCfg.USER_ID, "")+"cache_data_mypagepers";//我的资料缓存数据

    public static String CACHE_DATA_DRAFTGOSSIP = KvDbUtil.getPreferences(TheStudioCfg.USER_ID, "")+"cache_data_draftgossip";//草稿箱通告(缓存）存入数据库

    /**基础信息**/
    public static final String USER_ID = "user_id";//用户id
    public static final String USER_IMG = "user_img";//用户头像
    /**
     * user nick name
     */
    public static final String              USER_NCIK                = "user_nick";
    public static final String              INVITE_FRIEND_TEXT       = "invite_friend_text";

    /**
     * FILE_HOME already ends in a slash, so this resolves to <root>/.thestudio/ad.jpg.
     */
    public static final String FILE_ADVERT_PATH = FILE_HOME+"ad.jpg";//引导页图片存储

    public static final String UNREADMSG_USER = "unreadmsg_user";//非即时聊天未读计数
    public static final String UNREADCMT_USER = "unreadcmt_user";//即时聊天未读计数

    /**
     * Points the per-user keys at the user id now stored, so users who log in one after another
     * in the same process keep their own caches and drafts.
     */
    public static void readUserKeys() {
        // With no stored id, the empty default makes every key fall back to its bare suffix.
        String userId = KvDbUtil.getPreferences(TheStudioCfg.USER_ID, "");
        // Each suffix here must match its field's initializer above, so a new per-user key needs
        // both; otherwise its value changes when readUserKeys runs.
        NEWS_DRAFT = userId + "news_draft";
        FIRST_IN_FRIENDMANAGE = userId + "first_in_friendmanage";
        CACHE_DATA_ALLFRIEND = userId + "cache_data_allfriend";
        CACHE_DATA_ORDERFRIEND = userId + "cache_data_orderfriend";
        CACHE_DATA_ALLORDER = userId + "cache_data_allorder";
        CACHE_DATA_MYORDER = userId + "cache_data_myorder";
        CACHE_DATA_MYPAGENEWS = userId + "cache_data_mypagenews";
        CACHE_DATA_MYPAGECOMS = userId + "cache_data_mypagecoms";
        CACHE_DATA_MYPAGEPERS = userId + "cache_data_mypagepers";
        CACHE_DATA_DRAFTGOSSIP = userId + "cache_data_draftgossip";
    }
}
