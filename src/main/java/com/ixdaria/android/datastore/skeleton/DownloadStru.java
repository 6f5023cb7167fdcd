package com.ixdaria.android.datastore.skeleton;

import android.net.Uri;

/**
 * 
 * @ClassName: DownloadStru
 * @Description: 歌曲下载数据结构 
 * 
 */
public class DownloadStru {

	/**
	 * This class holds constants only, so it is never instantiated.
	 */
	private DownloadStru() {

	}
	/**
	 * DATABASE_CREATE spells the table name "downloads" literally instead of using this constant,
	 * so renaming the table means editing both.
	 */
	public static final String DOWNLOADS_TABLE = "downloads";
	public static final String DEFAULT_SORT_ORDER = "_id DESC";

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.kxt.download";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.kxt.download";
	/**
	 * The content:// style URL for this table
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ "com.ixdaria.android.datastore" + "/downloads");

	/**
	 * The unique ID for a row.
	 * <P>
	 * Type: INTEGER (long)
	 * </P>
	 */
	public static final String KEY_ID = "_id";

	/**
	 * The id of the song corresponding to the download file
	 * <P>
	 * Type: TEXT
	 * </P>
	 */
	public static final String KEY_SID = "sid";

	/**
	 * The creation date of the download record
	 * <P>
	 * Type: TEXT
	 * </P>
	 */
	public static final String KEY_DATE = "date";

	/**
	 * 00-表示已下载的完全数据，只有用户删除时才显示
	 * 01-表示您已下载的选择试听部分数据，如果需要下载全部，请再次下载,一般客户端表示需求进入HIGH状态下载
	 * 10-表示下载后的铃音数据，等待转换成mp3，再放入本地音乐库,一般是待转换状态。
	 * 11-表示下载的LOW品质的数据，等待上传，等待用户确认
	 */
	public static final String KEY_TYPE = "type";

	/**
	 * The URL to be downloaded.
	 * <P>
	 * Type: TEXT
	 * </P>
	 */
	public static final String KEY_URL = "url";

	/**
	 * 铃音URL，当第一次下载时，一般从这个url进行下载
	 */
	public static final String KEY_RINGTONEURL = "ringtoneurl";

	public static final String KEY_DOWNLOAD_PERCENT = "percent";

	/**
	 * 下载文件的大小
	 * <P>
	 * Type:LONG
	 * </P>
	 */
	public static final String KEY_WHOLL_SIZE = "wsize";

	/**
	 * The byte of file already download.
	 * <P>
	 * Type:LONG
	 * </P>
	 */
	public static final String KEY_DOWN_SIZE = "dsize";

	/**
	 * The path of file in local disk.
	 * <P>
	 * Type: TEXT
	 * </P>
	 */
	public static final String KEY_LOCAL_PATH = "path";

	public static final String KEY_ORIGIN_NAME = "oname";

	/**
	 * Temp name of file for download.
	 * <P>
	 * Type: TEXT
	 * </P>
	 */
	public static final String KEY_TEMP_NAME = "tname";

	/**
	 * 任务状态
	 * 0x80为失败，高位为1表示错误
	 * 0x0-0x7为短暂状态
	 * 0-未开始，1-连接中，2-正在下载
	 * 3-下载暂停,如果因为官方下载任务过多而暂停，必须要能进入继续队列的
	 * 0xf-完成，这个状态在缓冲区停留几秒，一般无法显示
	 * 如果网络强制中断，所有2-f的状态都需要转成0-，恢复启动，重新开始下载
	 * 如果有网络去没有网络，0x80由用户手动删除即可，0-停止
	 */
	public static final String KEY_STATUS = "status";

	/**
	 * 最后更新时间
	 * <P>
	 * Type: TEXT
	 * </P>
	 */
	public static final String KEY_LAST_DATE = "lst";
	
	/**
	 * These four columns come last in the table, at positions 14 to 17. The style column is named
	 * style here but musicstyle in CurrSongsStru.
	 */
	public static final String KEY_DURATIONTIME = "durationtime";
	public static final String KEY_LIKEMUSICFLAG = "likemusicflag";
	public static final String KEY_POPINDEX = "popindex";
	public static final String KEY_STYLE = "style";

	/**
	 * Cursor positions follow DATABASE_CREATE order, so type sits at 13 even though KEY_TYPE is
	 * declared earlier. idx_KEX_SID is the position of sid.
	 */
	public static final int idx_KEY_ID = 0;
	public static final int idx_KEX_SID = 1;
	public static final int idx_KEY_DATE = 2;
	public static final int idx_KEY_URL = 3;
	public static final int idx_KEY_RINGTONEURL = 4;
	public static final int idx_KEY_DOWNLOAD_PERCENT = 5;
	public static final int idx_KEY_WHOLL_SIZE = 6;
	public static final int idx_KEY_DOWN_SIZE = 7;
	public static final int idx_KEY_LOCAL_PATH = 8;
	public static final int idx_KEY_ORIGIN_NAME = 9;
	public static final int idx_KEY_TEMP_NAME = 10;
	public static final int idx_KEY_STATUS = 11;
	public static final int idx_KEY_LAST_DATE = 12;
	public static final int idx_KEY_TYPE = 13;
	public static final int idx_KEY_DURATIONTIME = 14;
	public static final int idx_KEY_LIKEMUSICFLAG = 15;
	public static final int idx_KEY_POPINDEX = 16;
	public static final int idx_KEY_STYLE = 17;
	/**
	 * type is TEXT, so two-digit codes such as "01" keep their leading zero. status is INTEGER, so
	 * its error bit can be tested numerically, e.g. 0x82 & 0x80 is non-zero. wsize and dsize are
	 * LONG, which SQLite gives NUMERIC affinity.
	 */
	public static final String DATABASE_CREATE = "create table downloads "
			+ "(_id INTEGER primary key autoincrement, "
			+ "sid TEXT, date TEXT, url TEXT, ringtoneurl TEXT, "
			+ "percent INTEGER, wsize LONG, dsize LONG, path TEXT, "
			+ "oname TEXT, tname TEXT, status INTEGER, "
			+ "lst TEXT, type TEXT, durationtime INTEGER, " +
					"likemusicflag INTEGER, popindex INTEGER, style TEXT);";
}
