/*
 * Holds the app's shared constants and one shared mutable state object. Static initializers run in
 * textual order: the external storage root is resolved first, the storage paths are built from it,
 * and the last block creates the single instance that instance() returns. That instance keeps
 * in-memory flags and download bookkeeping that other classes read and set through plain getters
 * and setters. The static setEnterAPP methods instead store an exit flag in a SharedPreferences
 * file opened in multi-process mode, so other processes can read it.
 */
package com.ixdaria.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.ixdaria.android.datastore.model.Download;
import com.ixdaria.android.download.DownloadingActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * kxt常量类<br />
 */
public class Preferences {

    // kxt应用的根目录
    public static final String NAME = "KXT";

    /**
     * 生产环境开发状态开关，搞版本前一定将此变量设为false，去除控制台打印文字和toast
     */
    public static final boolean DEBUG = false;

    // XML解析
    /*************************** 类型 **********************************/
    // 新闻
    public static final int KXTNEWS = 1;
    // 图吧
    public static final int KXTPICTURE = 2;
    // 音乐
    public static final int KXTMUSIC = 3;
    // 搜歌
    public static final int KXTFINDMUSIC = 4;
    // 排行榜
    public static final int KXTTOPMUSIC = 5;
    // 用户上传
    public static final int KXTUSER = 6;

    // 灌水模块
    public static final int KXTREPORT = 7;

    // 数据收发
    public static final int KXTDATASEND = 8;

    public static final int CacheNumber = 3;

    /**
     * The static block that creates the singleton also sets this to false.
     */
    public static boolean isExistAPP;

    public static String mLocalExternalPath;
    static {
        // Runs at class load before the path fields below, which are computed from
        // mLocalExternalPath; the "/sdcard" value is replaced on the next line by the storage
        // directory.
        mLocalExternalPath = "/sdcard";
        File f = Environment.getExternalStorageDirectory().getAbsoluteFile();
        mLocalExternalPath = f.getAbsolutePath();
        Log.d("Preferences", "mLocalExternalPath:>>>" + mLocalExternalPath);
    }

    // 下载音乐目录
    public static final String downLoadMusicPath = mLocalExternalPath
            + "/KXT/down";
    // 为上下三曲加的缓存
    public static final String onlineMusicPath = mLocalExternalPath + "/KXT/music";

    // 为在线播放做的缓存目录
    public static final String onlineCache = mLocalExternalPath
            + "/KXT/cache";

    // 专辑歌词
    public static final String downLoadAlbumPath = mLocalExternalPath
            + "/KXT/album";
    /**
     * Like the other storage paths, built once at class load from the resolved root, e.g. root +
     * "/KXT/lyric".
     */
    public static final String downLoadLyricPath = mLocalExternalPath
            + "/KXT/lyric";

    // 首页列表缓存目录
    public static final String homePath = mLocalExternalPath + "/KXT/home";

    // 默认保存谈路
    public static final String defaultSavePath = mLocalExternalPath + "/KXT";

    // 皮肤目录
    public static final String kin_dir = defaultSavePath + "/skin";

    // 模块定义
    // 模块类型
    public final static String[] MODEL_PATH = {
            "com.ixdaria.android.media.FindMusicActivity",// 搜索首页
            "com.ixdaria.android.media.RankListActivity",// 音乐榜单
            "com.ixdaria.android.media.RadioMainActivity"// 私人FM
    };

    /**
     * Same order as the type codes KXTNEWS = 1 through KXTDATASEND = 8, so code n matches index n
     * - 1.
     */
    public final static String[] MODLES = {
    "KXTNEWS", "KXTPICTURE", "KXTMUSIC", "KXTFINDMUSIC", "KXTTOPMUSIC",
            "KXTUSER", "KXTREPORT", "KXTDATASEND"

    };

    // 组合内不走数据收发，例如：音乐[3] 视频[4] 目前就音乐走数据收发模块
    public static final int TRANS_MODLES_IPX = 0;
    /**
     * Passed with KXTMUSIC to getModleTransUrl by PlayerStaticUtil when the quality setting is 1;
     * TRANS_MODLES_LQL is used for any other setting.
     */
    public static final int TRANS_MODLES_HQL = 1;
    public static final int TRANS_MODLES_LQL = 2;
    public static final int TRANS_MODLES_DSC = 3;
    public static final int TRANS_MODLES_DSL = 4;

    /**
     * Index equals the matching TRANS_MODLES_* value, e.g. TRANS_MODLES_HQL = 1 gives "HQL".
     */
    public static final String[] TRANS_MODLES = {
    "IPX", "HQL", "LQL", "DSC", "DSL"

    };

    // 图片大小
    public static final String PIC_SMALL = ".small";
    public static final String PIC_BIG = ".big";
    public static final String PIC_NULL = "";

    /**
     * Keys looked up in the play-log store by PlayerStaticUtil; a stored "1" turns the matching
     * report on, while the value under starttimelimit is read as seconds.
     */
    public static final String PLAYCOMMAND_STARTPT = "startpt";
    public static final String PLAYCOMMAND_STARTTOTAL = "starttotal";
    public static final String PLAYCOMMAND_PLAYTOTAL = "playtotal";
    public static final String PLAYCOMMAND_STARTTIMELIMIT = "starttimelimit";
    public static final String PLAYCOMMAND_PLAYBLOCK = "playblock";


    private ArrayList<Download> DownloadList;
    private ArrayList<Download> DownloadedList;
    /**
     * Only one slot, so setThread and getThread's array accept index 0 only; any other index
     * throws ArrayIndexOutOfBoundsException.
     */
    private DownloadingActivity.DownloadThread[] thread = new DownloadingActivity.DownloadThread[1];// 保存线程
    private boolean DownloadStarted = false;

    private int DownloadingCount = 0;

    /**
     * Three slots, so setDownloadThreadState and getDownloadThreadState accept positions 0 to 2;
     * others throw ArrayIndexOutOfBoundsException.
     */
    private int[] DownloadThreadState = {0,0,0};

    private boolean isBackToHall = false;

    public boolean getDisplayUpdata() {
        return displayUpdata;
    }

    public void setDisplayUpdata(boolean displayUpdata) {
        this.displayUpdata = displayUpdata;
    }

    public int getDownloadingCount() {
        return DownloadingCount;
    }

    public ArrayList<Download> getDownloadList() {
        return DownloadList;
    }

    public ArrayList<Download> getDownloadedList() {
        return DownloadedList;
    }

    public DownloadingActivity.DownloadThread[] getThread() {
        return thread;
    }

    public void setDownloadedList(ArrayList<Download> queryDownloadedData) {
        this.DownloadedList = queryDownloadedData;
    }

    public void setDownloadList(ArrayList<Download> queryDownloadData) {
        this.DownloadList = queryDownloadData;
    }

    public boolean getDownloadStarted() {
        return DownloadStarted;
    }

    /**
     * No range check; an invalid position throws instead of being ignored.
     */
    public void setDownloadThreadState(int position, int state) {
        DownloadThreadState[position] = state;
    }

    public void setDownloadingCount(int count) {
        DownloadingCount = count;
    }

    public int getDownloadThreadState(int postion) {
        return DownloadThreadState[postion];
    }

    public boolean getIsBackToHanll() {
        return isBackToHall;
    }

    public void setIsBackToHall(boolean isBack) {
        isBackToHall = isBack;
    }


    public static enum OnLineType {
        c, /* 图吧 MU */
        b, /* 边听边看 VU */
        s, /* 首页广播MU */
        u, /* 用户上传下载MU */
        x, /* 播放视频上传MU */
        f, /* 谁听过这首歌MU */
        d, /* 这首歌属于 (专辑)MU */
        r; /* 推荐歌曲MU */

        /**
         * Compares content with each constant's exact, case-sensitive name; unlike valueOf it
         * returns null for no match or a null argument rather than throwing.
         */
        public static OnLineType retOrigin(String content) {
            OnLineType[] array = OnLineType.values();
            for (OnLineType op : array) {
                if (op.name().equals(content)) {
                    return op;
                }
            }
            return null;
        }
    }

    // 播放器控制的Cmd
    public static final String PLAYER_CONTROL_WORD = "play_cmd";
    // 播放器暂停
    public final static int PLAYER_CMD_PAUSE = 1;
    // 播放器停止
    public final static int PLAYER_CMD_STOP = 0;

    // 判断dialog的文字是《在线试听》还是《在线播放》
    public static final String onLineTypeName = "t";

    // 播放控制
    public static final String PLAY_CONTROL = "play_song_control";

    // 更新播放进度
    public static final String PROGRESS = "com.ixdaria.android.PROGRESS";

    // 3d滚屏
    public static final String SCAN_REFRESH = "com.ixdaria.android.SCAN_TITLE";

    // 开关屏
    public static final String PLAY_FORWARD = "play_song_forward";

    // Ticker_type
    public static final String TICKER_TYPE = "h";

    // List_type
    public static final String LIST_TYPE = "e";

    // 是否开启测试
    public static final boolean isTesting = false;
    // 当isTesting 为false时，performanceTesting为true时进行性能测试
    public static final boolean performanceTesting = false;

    // 是否展示广告
    public static final boolean isShowAd = true;

    // 电台信息
    private String radioZid = " ";

    private String radioPid = "";

    private String radioHotPid = "";

    // 是否点击了播放 的这次音乐
    private boolean isMusicStart = false;

    // 是否是本地登录
    private boolean isLocalLogin = true;

    // 是否登录
    private volatile boolean isLogin = false;

    /**
     * Starts true and changes only through setIsDestoryService.
     */
    private boolean isDestoryService = true;

    public static final String ROOT_PATH = "com.ixdaria.android";

    // 定义常量以便在Activity之间传递默认背景
    public static final String BACKGOUND_NAME = "backgound";

    // 背景对象
    public static BackGround back_Ground = null;

    // 颜色
    public static final int c1 = Color.rgb(33, 24, 15);

    public static final int c2 = Color.rgb(210, 0, 0);

    public static final int c3 = Color.rgb(231, 20, 115);

    public static final int c4 = Color.rgb(131, 0, 174);

    public static final int c5 = Color.rgb(255, 243, 0);

    public static final int c6 = Color.rgb(210, 143, 0);

    public static final int c7 = Color.rgb(0, 60, 8);

    public static final int c8 = Color.rgb(0, 210, 5);

    public static final int c9 = Color.rgb(0, 210, 124);

    public static final int c10 = Color.rgb(0, 210, 208);

    public static final int c11 = Color.rgb(0, 84, 210);

    public static final int c12 = Color.rgb(1, 36, 74);

    // 默认背景
    public static final String cacheBackground = Preferences.kin_dir
            + "/backgroud.kxtbgimg";

    private boolean UserInfoCache = false;

    /**
     * Can only be cleared: setFirstLogin sets it to false and no method here sets it back to true.
     */
    private boolean firstLogin = true;

    /**
     * Starts empty rather than null, so callers can test it without a null check until a null is
     * set.
     */
    private String homeXmlData="";

    private boolean isRankFirst = true;
    private boolean isFindFirst = true;

    private boolean isRadioCache = false;
    private boolean isRadioKeywordCache = false;

    private boolean displayUpdata = false;
    public boolean isRankFirst() {
        return isRankFirst;
    }

    public void setIsRankFirst(boolean isRank) {
        isRankFirst = isRank;
    }

    public boolean isFindFirst() {
        return isFindFirst;
    }

    public void setThread(int position,DownloadingActivity.DownloadThread thread) {
        this.thread[position] = thread;
    }

    public void setIsFindFirst(boolean isFind) {
        isFindFirst = isFind;
    }
    public void setDownloadStarted(boolean downloadStarted) {
        DownloadStarted = downloadStarted;
    }

    public void setUserInfoCache(boolean cache){
        UserInfoCache = cache;
    }

    public boolean getUserInfoCache(){
        return UserInfoCache;
    }

    public void setIsRadioCahce(boolean isCache){
        isRadioCache = isCache;
    }

    public boolean getIsRadioCache(){
        return isRadioCache;
    }
    public void setIsRadioKeywordsCache(boolean isCache){
        isRadioKeywordCache = isCache;
    }

    public boolean getIsRadioKeywordCache(){
        return isRadioKeywordCache;
    }

    public void setFirstLogin(){
        firstLogin = false;
    }

    public boolean getFirstLogin(){
        return firstLogin;
    }

    public void setHomeXmlData(String data){
        homeXmlData = data;
    }

    public String getHomeXmlData(){
        return homeXmlData;
    }

    // 获取背景图片
    public static Bitmap bm = null;

    /**
     * Created in the static block below, so instance() returns this object after class loading and
     * never constructs another.
     */
    private static Preferences pref;

    public static Preferences instance() {
        return pref;
    }

    static {
        pref = new Preferences();

        isExistAPP = false;
    }

    /**
     * 是否在播放音乐，本参数取值同播放器的isPlaying()
     * 
     * @return true:在播放<br />
     *         ；false:停止播放<br />
     */
    public boolean getIsMusicStart() {
        return isMusicStart;
    }

    public void setIsMusicStart(boolean isMusicStart) {
        this.isMusicStart = isMusicStart;
    }

    /**
     * 是否是本地登录，本地登录和游客登录都为true
     * 
     * @return true’:本地登录 ；false:断网且是注册用户
     */
    public boolean getIsLocalLogin() {
        return isLocalLogin;
    }

    public void setIsLocalLogin(boolean isLocalLogin) {
        this.isLocalLogin = isLocalLogin;
    }

    /**
     * 设置是否已经登录
     * 
     * @param isLogin
     */
    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * 获取是否登录
     * 
     * @return true:已登录 ；false:未登录
     */
    public boolean getIsLogin() {
        return isLogin;
    }

    /**
     * 设置是否退出软件
     * 
     * @param isDestoryService
     */
    public void setIsDestoryService(boolean isDestoryService) {
        this.isDestoryService = isDestoryService;
    }

    /**
     * 获取是否退出软件
     * 
     * @return true:退出 ；false:未退出
     */
    public boolean getisDestoryService() {
        return isDestoryService;
    }

    // radio

    public String getRadioPid() {
        return radioPid;
    }

    public void setRadioPid(String radioPid) {
        this.radioPid = radioPid;
    }

    public String getRadioHotPid() {
        return radioHotPid;
    }

    public void setRadioHotPid(String radioHotPid) {
        this.radioHotPid = radioHotPid;
    }

    public String getRadioZid() {
        return radioZid;
    }

    public void setRadioZid(String radioZid) {
        // An empty id is stored as a single space, the same as the initial value; a null argument
        // is stored as null.
        if ("".equals(radioZid)) {
            this.radioZid = " ";
        } else
            this.radioZid = radioZid;
    }

    /**
     * 设置是否退出状态
     * 
     * @param context
     * @param isExit
     */
    public static void setEnterAPP(Context context, boolean isExit) {
        // MODE_MULTI_PROCESS makes other processes reread the file; commit writes synchronously
        // before returning.
        SharedPreferences pref_ipc = context.getSharedPreferences(
                "SYSTEM_IPC_PREFERENCE", Context.MODE_PRIVATE
                        | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = pref_ipc.edit();
        editor.putBoolean("app_exit", isExit);
        editor.commit();
    }

    /**
     * 设置默认退出状态为false
     * 
     * @param context
     */
    public static void setEnterAPPFalseIfNotTrue(Context context) {
        SharedPreferences pref_ipc = context.getSharedPreferences(
                "SYSTEM_IPC_PREFERENCE", Context.MODE_PRIVATE
                        | Context.MODE_MULTI_PROCESS);
        // Writes false only when the key is absent or already false, so the key then exists; a
        // stored true is left unchanged.
        if (!pref_ipc.getBoolean("app_exit", false)) {
            SharedPreferences.Editor editor = pref_ipc.edit();
            editor.putBoolean("app_exit", false);
            editor.commit();
        }
    }

    /**
     * 判断是否是退出状态
     * 
     * @param context
     * @return
     */
    public static boolean getEnterAPP(Context context) {
        SharedPreferences pref_ipc = context.getSharedPreferences(
                "SYSTEM_IPC_PREFERENCE", Context.MODE_PRIVATE
                        | Context.MODE_MULTI_PROCESS);

        // Returns false when the key has never been written.
        return pref_ipc.getBoolean("app_exit", false);
    }
}
