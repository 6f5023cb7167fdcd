package com.ixdaria.android.datastore.skeleton;

/**
 * 
 * @ClassName: MusicSearchStru 
 * @Description: 音乐搜索数据结构
 *
 */
public class MusicSearchStru {
	//搜索数据的保存
	public static String MUSIC_SEARCH_PREFERENCES = "MUSIC_SEARCH_PREFERENCES";
	//搜索热词
	public static String MUSIC_SEARCH_popular_words = "popular_words_";
	//历史搜索
	public static String MUSIC_SEARCH_history_words = "history_words_";
	//语言当前搜索位置
	public static String MUSIC_SEARCH_position = "search_position";
	//历史搜索的长度
	public static String MUSIC_SEARCH_history_length = "history_length";
	//默认搜索阈值
	public static final int MUSIC_SEARCH_POPULAR_LENGTH = 14;
	
}
