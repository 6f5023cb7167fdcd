/*
 * Static helpers for a music player. They turn stored song and picture paths into playable or
 * requestable URLs by putting server prefixes from SystemDao in front, picking the stream prefix
 * from the quality setting in PlayerDao or from a download flag. They also draw bitmap effects
 * such as reflections, rounded or stepped corners, borders and shadows. Other groups format sizes,
 * times and dates, copy, read, write and clear files, hash text with MD5, escape XML and decode
 * character references through charTable, and decode downsampled images. Two pieces of state are
 * shared through SharedPreferences: connection_state writes a network code to "NET_CONNECTION"
 * that netState and getConnectionState read, and saveSmallBitmap stores an image path in
 * "BACKGROUND" that setBackground decodes into Preferences.back_Ground.
 */
package com.ixdaria.android.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.AdditionDao;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.AdditionData;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.datastore.model.SongList;
import com.ixdaria.android.media.player.PlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;
import java.util.Vector;

public final class KXTUtil {

	private static final String TAG = "KXTUtil";
	private static final String signOfArrayOrOne = "\uff1b";
	static FileInputStream fis = null;
	static FileOutputStream fos = null;
	static byte[] result = null;

	// HTML entity names and the characters they stand for
	public static final HashMap<String, Character> charTable = new HashMap<String, Character>();

	static {
		// Keys are entity names without the surrounding '&' and ';', and characterDecode matches
		// them case-sensitively, so "Agrave" and "agrave" map to different letters. The map is
		// filled once when the class loads, and it is public and mutable, so an entry added
		// elsewhere is decoded too.
		charTable.put("quot", '"');
		charTable.put("amp", '&');
		charTable.put("apos", '\'');
		charTable.put("lt", '<');
		charTable.put("gt", '>');
		charTable.put("nbsp", '\u00a0');
		charTable.put("iexcl", '\u00a1');
		charTable.put("cent", '\u00a2');
		charTable.put("pound", '\u00a3');
		charTable.put("curren", '\u00a4');
		charTable.put("yen", '\u00a5');
		charTable.put("brvbar", '\u00a6');
		charTable.put("sect", '\u00a7');
		charTable.put("uml", '\u00a8');
		charTable.put("copy", '\u00a9');
		charTable.put("ordf", '\u00aa');
		charTable.put("laquo", '\u00ab');
		charTable.put("not", '\u00ac');
		charTable.put("shy", '\u00ad');
		charTable.put("reg", '\u00ae');
		charTable.put("macr", '\u00af');
		charTable.put("deg", '\u00b0');
		charTable.put("plusmn", '\u00b1');
		charTable.put("sup2", '\u00b2');
		charTable.put("sup3", '\u00b3');
		charTable.put("acute", '\u00b4');
		charTable.put("micro", '\u00b5');
		charTable.put("para", '\u00b6');
		charTable.put("middot", '\u00b7');
		charTable.put("cedil", '\u00b8');
		charTable.put("sup1", '\u00b9');
		charTable.put("ordm", '\u00ba');
		charTable.put("raquo", '\u00bb');
		charTable.put("frac14", '\u00bc');
		charTable.put("frac12", '\u00bd');
		charTable.put("frac34", '\u00be');
		charTable.put("iquest", '\u00bf');
		charTable.put("Agrave", '\u00c0');
		charTable.put("Aacute", '\u00c1');
		charTable.put("Acirc", '\u00c2');
		charTable.put("Atilde", '\u00c3');
		charTable.put("Auml", '\u00c4');
		charTable.put("Aring", '\u00c5');
		charTable.put("AElig", '\u00c6');
		charTable.put("Ccedil", '\u00c7');
		charTable.put("Egrave", '\u00c8');
		charTable.put("Eacute", '\u00c9');
		charTable.put("Ecirc", '\u00ca');
		charTable.put("Euml", '\u00cb');
		charTable.put("Igrave", '\u00cc');
		charTable.put("Iacute", '\u00cd');
		charTable.put("Icirc", '\u00ce');
		charTable.put("Iuml", '\u00cf');
		charTable.put("ETH", '\u00d0');
		charTable.put("Ntilde", '\u00d1');
		charTable.put("Ograve", '\u00d2');
		charTable.put("Oacute", '\u00d3');
		charTable.put("Ocirc", '\u00d4');
		charTable.put("Otilde", '\u00d5');
		charTable.put("Ouml", '\u00d6');
		charTable.put("times", '\u00d7');
		charTable.put("Oslash", '\u00d8');
		charTable.put("Ugrave", '\u00d9');
		charTable.put("Uacute", '\u00da');
		charTable.put("Ucirc", '\u00db');
		charTable.put("Uuml", '\u00dc');
		charTable.put("Yacute", '\u00dd');
		charTable.put("THORN", '\u00de');
		charTable.put("szlig", '\u00df');
		charTable.put("agrave", '\u00e0');
		charTable.put("aacute", '\u00e1');
		charTable.put("acirc", '\u00e2');
		charTable.put("atilde", '\u00e3');
		charTable.put("auml", '\u00e4');
		charTable.put("aring", '\u00e5');
		charTable.put("aelig", '\u00e6');
		charTable.put("ccedil", '\u00e7');
		charTable.put("egrave", '\u00e8');
		charTable.put("eacute", '\u00e9');
		charTable.put("ecirc", '\u00ea');
		charTable.put("euml", '\u00eb');
		charTable.put("igrave", '\u00ec');
		charTable.put("iacute", '\u00ed');
		charTable.put("icirc", '\u00ee');
		charTable.put("iuml", '\u00ef');
		charTable.put("eth", '\u00f0');
		charTable.put("ntilde", '\u00f1');
		charTable.put("ograve", '\u00f2');
		charTable.put("oacute", '\u00f3');
		charTable.put("ocirc", '\u00f4');
		charTable.put("otilde", '\u00f5');
		charTable.put("ouml", '\u00f6');
		charTable.put("divide", '\u00f7');
		charTable.put("oslash", '\u00f8');
		charTable.put("ugrave", '\u00f9');
		charTable.put("uacute", '\u00fa');
		charTable.put("ucirc", '\u00fb');
		charTable.put("uuml", '\u00fc');
		charTable.put("yacute", '\u00fd');
		charTable.put("thorn", '\u00fe');
		charTable.put("yuml", '\u00ff');
		charTable.put("OElig", '\u0152');
		charTable.put("oelig", '\u0153');
		charTable.put("Scaron", '\u0160');
		charTable.put("scaron", '\u0161');
		charTable.put("fnof", '\u0192');
		charTable.put("circ", '\u02c6');
		charTable.put("tilde", '\u02dc');
		charTable.put("Alpha", '\u0391');
		charTable.put("Beta", '\u0392');
		charTable.put("Gamma", '\u0393');
		charTable.put("Delta", '\u0394');
		charTable.put("Epsilon", '\u0395');
		charTable.put("Zeta", '\u0396');
		charTable.put("Eta", '\u0397');
		charTable.put("Theta", '\u0398');
		charTable.put("Iota", '\u0399');
		charTable.put("Kappa", '\u039a');
		charTable.put("Lambda", '\u039b');
		charTable.put("Mu", '\u039c');
		charTable.put("Nu", '\u039d');
		charTable.put("Xi", '\u039e');
		charTable.put("Omicron", '\u039f');
		charTable.put("Pi", '\u03a0');
		charTable.put("Rho", '\u03a1');
		charTable.put("Sigma", '\u03a3');
		charTable.put("Tau", '\u03a4');
		charTable.put("Upsilon", '\u03a5');
		charTable.put("Phi", '\u03a6');
		charTable.put("Chi", '\u03a7');
		charTable.put("Psi", '\u03a8');
		charTable.put("Omega", '\u03a9');
		charTable.put("alpha", '\u03b1');
		charTable.put("beta", '\u03b2');
		charTable.put("gamma", '\u03b3');
		charTable.put("delta", '\u03b4');
		charTable.put("epsilon", '\u03b5');
		charTable.put("zeta", '\u03b6');
		charTable.put("eta", '\u03b7');
		charTable.put("theta", '\u03b8');
		charTable.put("iota", '\u03b9');
		charTable.put("kappa", '\u03ba');
		charTable.put("lambda", '\u03bb');
		charTable.put("mu", '\u03bc');
		charTable.put("nu", '\u03bd');
		charTable.put("xi", '\u03be');
		charTable.put("omicron", '\u03bf');
		charTable.put("pi", '\u03c0');
		charTable.put("rho", '\u03c1');
		charTable.put("sigmaf", '\u03c2');
		charTable.put("sigma", '\u03c3');
		charTable.put("tau", '\u03c4');
		charTable.put("upsilon", '\u03c5');
		charTable.put("phi", '\u03c6');
		charTable.put("chi", '\u03c7');
		charTable.put("psi", '\u03c8');
		charTable.put("omega", '\u03c9');
		charTable.put("thetasym", '\u03d1');
		charTable.put("upsih", '\u03d2');
		charTable.put("piv", '\u03d6');
		charTable.put("ensp", '\u2002');
		charTable.put("emsp", '\u2003');
		charTable.put("thinsp", '\u2009');
		charTable.put("zwnj", '\u200c');
		charTable.put("zwj", '\u200d');
		charTable.put("lrm", '\u200e');
		charTable.put("rlm", '\u200f');
		charTable.put("ndash", '\u2013');
		charTable.put("mdash", '\u2014');
		charTable.put("lsquo", '\u2018');
		charTable.put("rsquo", '\u2019');
		charTable.put("sbquo", '\u201a');
		charTable.put("ldquo", '\u201c');
		charTable.put("rdquo", '\u201d');
		charTable.put("bdquo", '\u201e');
		charTable.put("dagger", '\u2020');
		charTable.put("Dagger", '\u2021');
		charTable.put("bull", '\u2022');
		charTable.put("hellip", '\u2026');
		charTable.put("permil", '\u2030');
		charTable.put("prime", '\u2032');
		charTable.put("Prime", '\u2033');
		charTable.put("lsaquo", '\u2039');
		charTable.put("rsaquo", '\u203a');
		charTable.put("oline", '\u203e');
		charTable.put("frasl", '\u2044');
		charTable.put("euro", '\u20ac');
		charTable.put("image", '\u2111');
		charTable.put("weierp", '\u2118');
		charTable.put("real", '\u211c');
		charTable.put("trade", '\u2122');
		charTable.put("alefsym", '\u2135');
		charTable.put("larr", '\u2190');
		charTable.put("uarr", '\u2191');
		charTable.put("rarr", '\u2192');
		charTable.put("darr", '\u2193');
		charTable.put("harr", '\u2194');
		charTable.put("crarr", '\u21b5');
		charTable.put("lArr", '\u21d0');
		charTable.put("uArr", '\u21d1');
		charTable.put("rArr", '\u21d2');
		charTable.put("dArr", '\u21d3');
		charTable.put("hArr", '\u21d4');
		charTable.put("forall", '\u2200');
		charTable.put("part", '\u2202');
		charTable.put("exist", '\u2203');
		charTable.put("empty", '\u2205');
		charTable.put("nabla", '\u2207');
		charTable.put("isin", '\u2208');
		charTable.put("notin", '\u2209');
		charTable.put("ni", '\u220b');
		charTable.put("prod", '\u220f');
		charTable.put("sum", '\u2211');
		charTable.put("minus", '\u2212');
		charTable.put("lowast", '\u2217');
		charTable.put("radic", '\u221a');
		charTable.put("prop", '\u221d');
		charTable.put("infin", '\u221e');
		charTable.put("ang", '\u2220');
		charTable.put("and", '\u2227');
		charTable.put("or", '\u2228');
		charTable.put("cap", '\u2229');
		charTable.put("cup", '\u222a');
		charTable.put("int", '\u222b');
		charTable.put("there4", '\u2234');
		charTable.put("sim", '\u223c');
		charTable.put("cong", '\u2245');
		charTable.put("asymp", '\u2248');
		charTable.put("ne", '\u2260');
		charTable.put("equiv", '\u2261');
		charTable.put("le", '\u2264');
		charTable.put("ge", '\u2265');
		charTable.put("sub", '\u2282');
		charTable.put("sup", '\u2283');
		charTable.put("nsub", '\u2284');
		charTable.put("sube", '\u2286');
		charTable.put("supe", '\u2287');
		charTable.put("oplus", '\u2295');
		charTable.put("otimes", '\u2297');
		charTable.put("perp", '\u22a5');
		charTable.put("sdot", '\u22c5');
		charTable.put("lceil", '\u2308');
		charTable.put("rceil", '\u2309');
		charTable.put("lfloor", '\u230a');
		charTable.put("rfloor", '\u230b');
		charTable.put("lang", '\u2329');
		charTable.put("rang", '\u232a');
		charTable.put("loz", '\u25ca');
		charTable.put("spades", '\u2660');
		charTable.put("clubs", '\u2663');
		charTable.put("hearts", '\u2665');
		charTable.put("diams", '\u2666');
	}

	/**
	 * Chooses where a song plays from, in this order. A path whose URI scheme is "content" is
	 * returned unchanged. Otherwise a local file at the path that exists and is over 1024 bytes is
	 * returned. Otherwise the audition URL is completed by productMusicUrl. A null song gives ""
	 * and any exception gives null, so callers must handle both. For example, a 500-byte file at
	 * the song path is passed over and the audition URL is used.
	 */
	public static String getCurrentUrls(Context ctx, Song song) {
		String urls;
		try {
			if (song == null) {
				urls = "";
			} else {
				if (song.getPath() != null) {
					try {
						// A plain file path such as "/x/a.mp3" parses to a null scheme, so
						// "content".equals fails and control falls through to the file check.
						boolean tf = ("content").equals(Uri.parse(song.getPath()).getScheme());
						if (tf) {
							return song.getPath();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					File file = new File(song.getPath());
					if (file.exists()) {
						Log.d(TAG, "music file is>>>>>>"
								+ file.getAbsolutePath() + " size "
								+ file.length());
						if (file.length() > 1024) {
							return song.getPath(); // 文件存在，并且大于1024字节
						}
					}
				}
				// 是在线试听的某一首歌曲
				urls = productMusicUrl(ctx, song.getAuditionUrl());
			}
		} catch (Exception e) {
			e.printStackTrace();
			urls = null;
		}

		return urls;
	}

	/**
	 * Returns the trimmed result of getModleTransUrl(3, 1) when getMusicQualitySet() is 1, and of
	 * getModleTransUrl(3, 2) for any other value; the result is null when SystemDao has none.
	 * productMusicUrl makes the same choice inline.
	 */
	public static String getPrefixForUrl(PlayerDao pdao, SystemDao ssd) {
		String urlX = "";
		if (pdao.getMusicQualitySet() == 1) {
			urlX = ssd.getModleTransUrl(3, 1);
			if (urlX != null) {
				urlX = urlX.trim();
			}
		} else {
			urlX = ssd.getModleTransUrl(3, 2);
			if (urlX != null) {
				urlX = urlX.trim();
			}
		}
		return urlX;
	}

	/**
	 * Parses Build.VERSION.SDK and falls back to 3 when it cannot be parsed, so this method never
	 * throws.
	 */
	public static int getSDKVersionInt() {
		int ret = 3;
		try {
			ret = Integer.parseInt(android.os.Build.VERSION.SDK.trim());
		} catch (Exception e) {

		}
		return ret;
	}

	/**
	 * Whitespace-only strings count as empty here, unlike TextUtils.isEmpty.
	 */
	public static boolean isEmpty(String str) {
		return (str == null || str.trim().length() == 0);
	}

	/**
	 * Heap bytes in use: the currently allocated total minus its free part, not the maximum heap.
	 */
	public static long memoryUsed() {
		long total = Runtime.getRuntime().totalMemory();
		long free = Runtime.getRuntime().freeMemory();
		return (total - free);
	}

	/**
	 * True only for a non-blank response that does not contain the exact text "<r3>ALERT</r3>";
	 * null or blank gives false. The match is literal, so a tag with different case or spacing is
	 * not seen.
	 */
	public static boolean checkProtocol(String response) {
		boolean ret = false;
		if (response != null && (!TextUtils.isEmpty(response.trim()))) {
			int pos = response.indexOf("<r3>ALERT</r3>");
			if (-1 == pos) {
				ret = true;
			}
		}
		return ret;

	}

	// 检测服务器返回xml内容是否合格
	public static boolean checkXmlResponse(String xmlData) {
		// A null or blank reply and a reply containing the fixed error marker text are both
		// rejected; any other text passes, whether or not it is well-formed XML.
		if (xmlData == null || "".equals(xmlData.trim())
				|| xmlData.indexOf("协议解析错误") != -1) {
			return false;
		}
		return true;
	}

	/**
	 * The output is width by height+89 pixels: bm is drawn unscaled at the top, and a mirrored
	 * copy fills the 89-pixel band below. Because bm is not scaled, the band lines up with its
	 * bottom edge only when bm is height pixels tall.
	 */
	public static Bitmap getBitmap(Bitmap bm, int width, int height) {// 获取图片的底部效果
		int h_span = 89;
		Bitmap bitmap = Bitmap.createBitmap(width, height + h_span,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);

		c.drawBitmap(bm, 0, 0, null);
		// Translating by 2*height and then scaling y by -1 maps a drawn y to 2*height - y, which
		// mirrors about the line y = height. For example, bm's row height-1 lands on output row
		// height+1.
		c.translate(0, height * 2);
		c.scale(1, -1);
		// In the mirrored space this clip spans rows height-89 to height, which is output rows
		// height to height+89, so only bm's bottom 89 rows show, flipped.
		c.clipRect(0, height, width, height - h_span);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		LinearGradient lg = new LinearGradient(0, 0, 0, h_span, 0,
				0xb0ffffff, Shader.TileMode.CLAMP);
		paint.setShader(lg);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		c.drawBitmap(bm, 0, 0, null);
		// The second translate puts the gradient rectangle on that same band. MULTIPLY then
		// combines the band with a gradient that runs from fully transparent at the far edge of
		// the band to 0xb0ffffff next to the original.
		c.translate(0, height - h_span);
		c.drawRect(0, 0, width, h_span, paint);
		c.save(Canvas.ALL_SAVE_FLAG);
		c.restore();
		Log.d(TAG, "bitmapsize>>>>>>>" + bitmap.getHeight());
		return bitmap;
	}

	/**
	 * Returns a new bitmap 1.5 times as tall. From top to bottom it holds the original, a 2-pixel
	 * strip drawn with a default Paint (opaque black), and the bottom half of the original flipped
	 * vertically. For a 100x200 input the result is 100x300, the strip covers rows 200 and 201,
	 * and the reflection starts at row 202.
	 */
	public static Bitmap createReflectedImage(Bitmap originalImage) {
		final int reflectionGap = 2;
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
				height / 2, width, height / 2, matrix, false);
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height / 2)
				+ height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);
		Paint defaultPaint = new Paint();
		canvas.drawRect(0, height, width, height + reflectionGap, defaultPaint);
		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);
		Paint paint = new Paint();
		LinearGradient shader = new LinearGradient(0,
				originalImage.getHeight(), 0, bitmapWithReflection.getHeight()
						+ reflectionGap, 0x70ffffff, 0x00ffffff,
				Shader.TileMode.CLAMP);
		paint.setShader(shader);
		// DST_IN keeps the pixels already drawn and scales their alpha by the gradient's alpha.
		// The strip and the reflection therefore fade from alpha 0x70 at row height to 0 at the
		// bottom, while the colour still comes from the existing pixels.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width,
				bitmapWithReflection.getHeight() + reflectionGap, paint);
		return bitmapWithReflection;
	}

	/**
	 * Draws bm, scaled to size-2 on each side, into a size-by-size bitmap clipped to a rounded
	 * rectangle inset by 1 pixel. The corner radius is 6, or 9 when size is over 50. width and
	 * height set the scale, so they must be bm's own size. For a 120x120 bm and size 62 the factor
	 * is 60/120 = 0.5 and the radius is 9.
	 */
	public static Bitmap getRoundRectBitmap(Context context, Bitmap bm,
			int width, int height, float size) {
		Bitmap bitmap = Bitmap.createBitmap((int) size, (int) size,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Path path = new Path();
		Paint p = new Paint();
		p.setFlags(Paint.ANTI_ALIAS_FLAG);

		RectF rect = new RectF(1, 1, size - 1, size - 1);
		float round_size = 6;
		if (size > 50) {
			round_size = 9;
		}
		path.addRoundRect(rect, round_size, round_size, Path.Direction.CCW);
		canvas.clipPath(path);
		Matrix matrix = new Matrix();
		matrix.postScale((size - 2) / (float) width, (size - 2) / (float) height);
		canvas.drawBitmap(bm, matrix, p);
		canvas.save();
		canvas.restore();
		return bitmap;
	}

	// 获得圆角图片的方法
	public static Bitmap getRoundRectBitmap(Context context, Bitmap bm,
			int width, int height) {
		// Produces a fixed 60x60 image with stepped corners instead of arcs. bm is scaled to 60x60
		// and drawn through a clip path with a staircase at each corner; then a few pixels just
		// outside each staircase get faded copies of their neighbours to soften the edge. Returns
		// null when bm is null or the scaled copy is not exactly 60x60. width and height are both
		// the scale divisors and the source rectangle, so they must match bm.
		Bitmap bit = null;
		if (bm == null) {
			return bit;
		}
		bit = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bit);
		Path path = new Path();
		int per80 = 0x33000000;
		int per60 = 0x66000000;
		int per40 = 0x99000000;
		int per20 = 0xCA000000;
		// posX/posY trace the top-left staircase from (1,9) up to (9,0). The other corners reuse
		// these points turned around the square: top-right as (60-y, x), bottom-right as (60-x,
		// 60-y) and bottom-left as (y, 60-x).
		int[] posX = { 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 9, 9 };
		int[] posY = { 9, 5, 5, 4, 4, 3, 3, 2, 2, 1, 1, 0 };
		// pixsX/pixsY are 12 pixels just inside the top-left staircase that get copied outward.
		// The later loop mirrors them with 59 rather than 60 because pixel indices run from 0 to
		// 59.
		int[] pixsX = { 1, 1, 1, 1, 1, 2, 3, 4, 5, 6, 7, 8 };
		int[] pixsY = { 8, 7, 6, 5, 5, 4, 3, 2, 1, 1, 1, 1 };
		// Each pass adds one corner to a single path, joined by straight edges through (51,0),
		// (60,51) and (9,60), and the last pass closes back to (0,9). The clip is therefore the
		// whole square minus the four stepped corners.
		for (int i = 0; i < 4; i++) {
			int[] pX = new int[posX.length];
			int[] pY = new int[posY.length];
			switch (i) {
			case 0:
				path.moveTo(0, 9);
				for (int j = 0; j < pX.length; j++) {
					pX[j] = posX[j];
					pY[j] = posY[j];
					path.lineTo(pX[j], pY[j]);
				}
				break;
			case 1:
				path.lineTo(51, 0);
				for (int j = 0; j < pX.length; j++) {
					pX[j] = 60 - posY[j];
					pY[j] = posX[j];
					path.lineTo(pX[j], pY[j]);
				}
				break;
			case 2:
				path.lineTo(60, 51);
				for (int j = 0; j < pX.length; j++) {
					pX[j] = 60 - posX[j];
					pY[j] = 60 - posY[j];
					path.lineTo(pX[j], pY[j]);
				}
				break;
			case 3:
				path.lineTo(9, 60);
				for (int j = 0; j < pX.length; j++) {
					pX[j] = posY[j];
					pY[j] = 60 - posX[j];
					path.lineTo(pX[j], pY[j]);
				}
				path.lineTo(0, 9);
				break;
			default:
				break;
			}
		}
		c.clipPath(path);
		path.setFillType(Path.FillType.WINDING);

		Matrix matrix = new Matrix();
		// The exact 60x60 check protects getPixel below, which reads indices up to 59; a scaled
		// copy of any other size makes the method return null.
		matrix.postScale(60 / ((float) width), 60 / ((float) height));
		Bitmap bmTmp = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				false);
		if (null != bmTmp && bmTmp.getWidth() == 60 && bmTmp.getHeight() == 60) {
			c.drawBitmap(bmTmp, 0, 0, null);
			c.save();
			c.restore();
		} else {
			return null;
		}
		int[] pix;
		// For each corner, the 12 source pixels are read from the scaled copy and their alpha is
		// lowered by one of four constants chosen by position j. Each is then written one pixel
		// further out, by dx or dy, into the result. setPixel ignores the canvas clip, so these
		// land in the transparent area the clip left empty.
		for (int i = 0; i < 4; i++) {
			pix = new int[posX.length];
			int direction = 0;
			int dx = -1;
			int dy = -1;
			int[] pX = new int[posX.length];
			int[] pY = new int[posY.length];
			switch (i) {
			case 0:
				for (int j = 0; j < pX.length; j++) {
					pX[j] = pixsX[j];
					pY[j] = pixsY[j];
				}
				break;
			case 1:
				dx = 1;
				dy = -1;
				direction = 1;
				for (int j = 0; j < pX.length; j++) {
					pX[j] = 59 - pixsY[j];
					pY[j] = pixsX[j];
				}
				break;
			case 2:
				dx = 1;
				dy = 1;
				direction = 0;
				for (int j = 0; j < pX.length; j++) {
					pX[j] = 59 - pixsX[j];
					pY[j] = 59 - pixsY[j];
				}
				break;
			case 3:
				dx = -1;
				dy = 1;
				direction = 1;
				for (int j = 0; j < pX.length; j++) {
					pX[j] = pixsY[j];
					pY[j] = 59 - pixsX[j];
				}
				break;
			default:
				break;
			}
			for (int j = 0; j < pX.length; j++) {
				pix[j] = bmTmp.getPixel(pX[j], pY[j]);
				switch (j) {
				case 0:
				case 5:
				case 6:
				case 11:
					// The constants have only their top byte set, so subtracting one takes that
					// amount off the alpha byte of the copied pixel.
					pix[j] -= per80;
					break;
				case 1:
				case 10:
					pix[j] -= per60;
					break;
				case 2:
				case 4:
				case 7:
				case 9:
					pix[j] -= per40;
					break;
				case 3:
				case 8:
					pix[j] -= per20;
					break;
				}
				// direction decides which half of the 12 points moves sideways: with direction 0
				// the first four move by dx and the rest by dy, and with direction 1 the reverse.
				// For corner 0, j=0 reads (1,8) and writes it at (0,8), just left of the staircase
				// step at x=1.
				if ((j < 4 && direction == 0) || (j >= 4 && direction == 1)) {
					bit.setPixel(pX[j] + dx, pY[j], pix[j]);
				} else {
					bit.setPixel(pX[j], pY[j] + dy, pix[j]);
				}
			}
		}
		return bit;
	}

	// 获取窗体的宽度
	public static int getWindowswidth(Activity activity) {
		// 获取窗口管理器
		WindowManager windowManager = activity.getWindowManager();
		// 获取当前屏幕
		Display display = windowManager.getDefaultDisplay();
		// 窗口宽度
		int screenWidth = display.getWidth();
		// The value is in pixels and follows the current orientation, so it changes when the
		// screen rotates.
		return screenWidth;
	}

	/**
	 * Returns the code connection_state last stored under "states", or 0 when nothing has been
	 * stored yet, which reads the same as a Wi-Fi connection.
	 */
	public static int netState(Context context) {
		SharedPreferences netconnection = context.getSharedPreferences(
				"NET_CONNECTION", Context.MODE_PRIVATE);
		int states = netconnection.getInt("states", 0);
		return states;
	}

	// 获得加阴影的图片的方法
	public static Bitmap addShaderBitmap(Context context, Bitmap bmp,
			int width, int height, float size) {
		// Paints a white size-by-size square and draws bmp at the top-left, scaled to size-10 on
		// each side. It then fills the 10-pixel strips along the bottom and right with
		// black-to-white gradients in MULTIPLY mode, so they read as a shadow that is darkest next
		// to the picture. The bottom strip starts 10 pixels in from the left and the right strip
		// 10 pixels down from the top, leaving those two corners white. With size 100 the picture
		// covers 0 to 90 and the shadow covers 90 to 100.
		float p = 10;
		Bitmap bit = Bitmap.createBitmap((int) size, (int) size,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bit);
		c.drawColor(Color.WHITE);
		Paint pt = new Paint();
		pt.setFlags(Paint.ANTI_ALIAS_FLAG);
		Matrix matrix = new Matrix();
		matrix.postScale((size - p) / (float) width, (size - p) / (float) height);
		c.drawBitmap(bmp, matrix, pt);
		Paint p1 = new Paint();
		Shader mShader1 = new LinearGradient(0, size - p, 0, size, new int[] {
				Color.BLACK, Color.WHITE }, null, Shader.TileMode.CLAMP);
		p1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		p1.setShader(mShader1);
		p1.setFlags(Paint.ANTI_ALIAS_FLAG);
		p1.setAntiAlias(true);
		p1.setStyle(Paint.Style.FILL);
		Path path = new Path();
		path.moveTo(p, size - p);
		path.lineTo(p, size);
		path.lineTo(size, size);
		path.lineTo(size - p, size - p);
		path.close();// 闭合
		c.drawPath(path, p1);
		c.save();
		Paint p2 = new Paint();
		Shader mShader2 = new LinearGradient(size - p, size, size, size,
				new int[] { Color.BLACK, Color.WHITE }, null, Shader.TileMode.CLAMP);
		p2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		p2.setShader(mShader2);
		p2.setAntiAlias(true);
		p2.setStyle(Paint.Style.FILL);
		Path path1 = new Path();
		path1.moveTo(size - p, p);
		path1.lineTo(size, p);
		path1.lineTo(size, size);
		path1.lineTo(size - p, size - p);
		path1.close();
		c.drawPath(path1, p2);
		c.save();
		return bit;
	}

	// 获得按钮，专辑等等的边框图片的方法
	public static Bitmap addBorderBitmap(Context context, Bitmap bmp,
			int width, int height, float size) {
		// Draws bmp scaled to fill the whole square, then multiplies four 6-pixel trapezoids along
		// the edges by gradients that are white at the rim and black 6 pixels in. Each side
		// therefore keeps the picture's own colours at the outer edge and darkens toward the
		// inside, and neighbouring trapezoids meet on the corner diagonals. Unlike
		// addShaderBitmap, the scaled copy is made with createBitmap with filtering on.
		float p = 6;
		Bitmap bit = Bitmap.createBitmap((int) size, (int) size,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bit);
		c.drawColor(Color.WHITE);
		Shader mShader1 = new LinearGradient(0, p, 0, 0, new int[] {
				Color.BLACK, Color.WHITE }, null, Shader.TileMode.CLAMP);
		Shader mShader2 = new LinearGradient(p, 0, 0, 0, new int[] {
				Color.BLACK, Color.WHITE }, null, Shader.TileMode.CLAMP);
		Shader mShader3 = new LinearGradient(0, size - p, 0, size, new int[] {
				Color.BLACK, Color.WHITE }, null, Shader.TileMode.CLAMP);
		Shader mShader4 = new LinearGradient(size - p, 0, size, 0, new int[] {
				Color.BLACK, Color.WHITE }, null, Shader.TileMode.CLAMP);
		Paint pt = new Paint();
		pt.setFlags(Paint.ANTI_ALIAS_FLAG);
		Matrix matrix = new Matrix();
		matrix.postScale(size / (float) width, size / (float) height);
		Bitmap bitm = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix,
				true);
		c.drawBitmap(bitm, 0, 0, pt);
		Paint p1 = new Paint();
		p1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		p1.setFlags(Paint.ANTI_ALIAS_FLAG);
		p1.setAntiAlias(true);
		p1.setStyle(Paint.Style.FILL);
		Path path1 = new Path();
		p1.setShader(mShader1);
		path1.moveTo(0, 0);
		path1.lineTo(size, 0);
		path1.lineTo(size - p, p);
		path1.lineTo(p, p);
		path1.close();// 闭合
		c.drawPath(path1, p1);
		c.save();
		p1.setShader(mShader2);
		Path path2 = new Path();
		path2.moveTo(0, 0);
		path2.lineTo(0, size);
		path2.lineTo(p, size - p);
		path2.lineTo(p, p);
		path2.close();// 闭合
		c.drawPath(path2, p1);
		p1.setShader(mShader3);
		Path path3 = new Path();
		path3.moveTo(p, size - p);
		path3.lineTo(0, size);
		path3.lineTo(size, size);
		path3.lineTo(size - p, size - p);
		path3.close();// 闭合
		c.drawPath(path3, p1);
		p1.setShader(mShader4);
		Path path4 = new Path();
		path4.moveTo(size - p, p);
		path4.lineTo(size - p, size - p);
		path4.lineTo(size, size);
		path4.lineTo(size, 0);
		path4.close();// 闭合
		c.drawPath(path4, p1);
		return bit;
	}

	/**
	 * Builds the image request by plain concatenation: the prefix from getModleTransUrl(2, 0),
	 * then path as given without encoding, then the size and fixed parameters. For path "p" and
	 * size 80 the text ends with "p&w=80&h=80&s=100&c=0&o=0".
	 */
	public static String productPicUrl(Context ctx, String path, int width,
			int height) {
		SystemDao ssd = SystemDao.instance(ctx);
		StringBuffer c = new StringBuffer();

		c.append(ssd.getModleTransUrl(2, 0));
		c.append(path);
		c.append("&w=").append(width);
		c.append("&h=").append(height).append("&s=100&c=0&o=0");
		return c.toString();
	}
	/**
	 * Each sized wrapper below asks for a square image of the size in its name.
	 */
	public static String productPicUrlAlbumDetail165(Context ctx, String path) {
		return productPicUrl(ctx, path, 165, 165);
	}

	public static String productPicUrl80(Context ctx, String path) {
		return productPicUrl(ctx, path, 80, 80);
	}

	public static String productPicUrl320(Context ctx, String path) {
		return productPicUrl(ctx, path, 320, 320);
	}
	public static String productPicUrl240(Context ctx, String path) {
		return productPicUrl(ctx, path, 240, 240);
	}
	
	public static String productPicUrl120(Context ctx, String path) {
		return productPicUrl(ctx, path, 120, 120);
	}
	public static String productPicUrl60(Context ctx, String path) {
		return productPicUrl(ctx, path, 60, 60);
	}

	public static String productPicUrl50(Context ctx, String path) {
		return productPicUrl(ctx, path, 50, 50);
	}
	
	/**
	 * Turns a stored song path into something playable. When Preferences.mLocalExternalPath is not
	 * "/" and occurs anywhere in the path, everything before it is cut off, so "file:/x/a.mp3"
	 * with prefix "/x" becomes "/x/a.mp3". Otherwise paths starting with that prefix, "http" or
	 * "content:" pass unchanged. Any other path gets the server prefix from getModleTransUrl(3, 1)
	 * when getMusicQualitySet() is 1, else from (3, 2). A null path gives "", and a null prefix
	 * leaves the trimmed path as it is.
	 */
	public static String productMusicUrl(Context ctx, String path) {
		String s;
		if (path == null) {
			s = "";
		} else {
			s = path.trim();
			SystemDao ssd = SystemDao.instance(ctx);
			PlayerDao pdao = PlayerDao.instance(ctx);
			String localPrefix = Preferences.mLocalExternalPath;
			int index = s.indexOf(localPrefix);
			if (!localPrefix.equals("/") && index >= 0) {
				s = s.substring(index);
			} else if (!(s.startsWith(localPrefix)
					|| (s.startsWith("http") && !s.startsWith("/")) || s
					.startsWith("content:"))) {
				String urlL = ssd.getModleTransUrl(3, 2);
				String urlH = ssd.getModleTransUrl(3, 1);
				if (pdao.getMusicQualitySet() == 1) {
					if (urlH != null) {
						s = urlH.trim().concat(s);
					}
				} else {
					if (urlL != null) {
						s = urlL.trim().concat(s);
					}
				}
			}
		}
		return s;
	}
	
	/**
	 * Uses the same prefix rule as productMusicUrl, but the quality comes from downloadQuality
	 * rather than the player setting, and a local prefix in the middle of the path is not cut out.
	 * The two checks need downloadQuality == 1 and != 1, so at most one prefix is ever put in
	 * front. A null prefix leaves the trimmed path unchanged.
	 */
	public static String productMusicDownloadUrl(Context ctx,String path,int downloadQuality) {
		String s;
		if (path == null) {
			s = "";
		} else {
			s = path.trim();
			SystemDao ssd = SystemDao.instance(ctx);
			String localPrefix = Preferences.mLocalExternalPath;
			if (!(s.startsWith(localPrefix)
					|| (s.startsWith("http") && !s.startsWith("/")) || s
					.startsWith("content:"))) {
				/* 非高品质下载时使用低品质地址 */
				String urlL = ssd.getModleTransUrl(3, 2);
				if((urlL != null) && (downloadQuality != 1)){
					s = urlL.trim().concat(s);
					Log.d("KXTPlayer", ">>>play low quality muisc>>>" + s);
				}
				 
				String urlH = ssd.getModleTransUrl(3, 1);
				if((urlH != null ) && (downloadQuality == 1)){
					s = urlH.trim().concat(s);
					Log.d("KXTPlayer", ">>>play high quality muisc>>>" + s);
				}
				
			}
		}
		
		return s;
	}
	

	/**
	 * Accepts any year from 1000 up and any nonzero month up to 12 and day up to 31; day 31 passes
	 * for every month.
	 */
	public static boolean birIsGood(int year, int month, int day) {
		return (year >= 1000 && month != 0 && month <= 12 && day != 0 && day <= 31);
	}

	/**
	 * (int)(Math.random() * (max - min)) is 0 to max-min-1, so the result runs from max-1 down to
	 * min. For min 3 and max 7 the result is 3, 4, 5 or 6, and max itself never comes back.
	 */
	public static int getRandomInt(int min, int max) {
		return max - (int) (Math.random() * (max - min)) - 1;
	}

	/**
	 * Makes a new Random on each call and returns 0 to max-1; it throws IllegalArgumentException
	 * when max is not positive.
	 */
	public static int getRandomInt(int max) {
		Random r = new Random();
		return r.nextInt(max);
	}

	/**
	 * max - r*max lies in (0, max] for r in [0, 1), so after subtracting 1.0 the result is in (-1,
	 * max-1]. For max 10 it is above -1 and at most 9.
	 */
	public static double getRandomDouble(double max) {
		return max - Math.random() * max - 1.0;
	}

	/**
	 * Returns a value in (min, max]: r = 0 gives exactly max, and min itself is never reached.
	 */
	public static double getRandomDouble(double min, double max) {
		return max - Math.random() * (max - min);
	}

	/**
	 * Returns 0 to max-1, the same as getRandomLong(0, max).
	 */
	public static long getRandomLong(long max) {
		return max - (long) (Math.random() * max) - 1;
	}

	/**
	 * Same range rule as getRandomInt(min, max): min up to max-1.
	 */
	public static long getRandomLong(long min, long max) {
		return max - (long) (Math.random() * (max - min)) - 1;
	}

	/*
	 * 获取当前播放百分比
	 */
	public static int getPercent(int current, int total) {
		// Integer percent, rounded down, with current capped at total so a position past the end
		// shows 100; a total of 0 or below gives 0. For 45 of 60 it returns 4500/60 = 75. current
		// * 100 is int arithmetic, so it stays exact only while current is below 21,474,837.
		int per = 0;
		if (total > 0) {
			if (current >= total) {
				current = total;
			}
			per = (current * 100) / total;
		}
		return per;
	}

	/*
	 * 获取小数点后面的两位
	 */
	public static float getFloat2(float num) {
		// Rounds half up to two decimals through an int: 1.236 gives round(123.6) = 124, then
		// 1.24. num * 100 must fit in an int, because Math.round(float) returns an int.
		int b = Math.round(num * 100);
		float f = (float) (b / 100.0);
		return f;

	}

	/**
	 * Picks the unit by size: below 1024 as bytes with "B", then kilobytes with two decimals, then
	 * megabytes once the kilobyte value is over 1024. 1536 gives "1.5K", and 3145728 is 3072 K, so
	 * it gives "3.0M". Zero or a negative size gives the fixed unknown-size text.
	 */
	public static String formatSize(int size) {
		StringBuffer str = new StringBuffer();
		if (size > 0) {
			if (size < 1024) {
				str.append(size).append("B");
			} else {
				float sk = (float) (size) / 1024;
				if (sk > 1024) {
					str.append(getFloat2((float) sk / 1024)).append("M");
				} else {
					str.append(getFloat2(sk)).append("K");
				}
			}
		} else {
			str.append("未知大小");
		}
		return str.toString();

	}

	/**
	 * inType 2 reads time as seconds and any other value as milliseconds. Both give minutes, a
	 * colon and two-digit seconds, with leftover milliseconds dropped and minutes not capped. 125
	 * with inType 2 gives "2:05", 65400 with inType 1 gives "1:05", and 3600 with inType 2 gives
	 * "60:00". A time of 0 gives "0:00" for either unit.
	 */
	public static String formatTime(int time, int inType) {
		String s;
		if (time != 0) {
			StringBuffer sb = new StringBuffer();
			if (inType == 2) {
				sb.append(time / 60).append(":");
				int seconds = time % 60;
				if (seconds < 10) {
					sb.append("0" + seconds);
				} else {
					sb.append(seconds);
				}
			} else {
				sb.append(time / 60000).append(":");
				int millinSeconds = time % 60000;
				int seconds = millinSeconds / 1000;
				if (seconds < 10) {
					if (seconds == 0) {
						sb.append("00");
					} else {
						sb.append("0" + seconds);
					}

				} else {
					sb.append(seconds);
				}
			}
			s = sb.toString();
		} else {
			s = "0:00";
		}
		return s;
	}

	/**
	 * Like the two-argument version, but with a caller-chosen separator, no special case for 0,
	 * and a third unit. inType 3 reads milliseconds and prints whole seconds, sp, then the
	 * milliseconds padded to three digits, so 1005 gives "1" + sp + "005". With inType 2 and time
	 * 0 the result is "0" + sp + "00".
	 */
	public static String formatTime(int time, int inType, String sp) {
		StringBuffer sb = new StringBuffer();
		if (inType == 2) {
			sb.append(time / 60).append(sp);
			int seconds = time % 60;
			if (seconds < 10) {
				sb.append("0" + seconds);
			} else {
				sb.append(seconds);
			}
		} else if (inType == 3) {
			sb.append(time / 1000).append(sp);
			int seconds = time % 1000;
			if (seconds < 10) {
				sb.append("00" + seconds);
			} else if (seconds < 100) {
				sb.append("0" + seconds);
			} else {
				sb.append(seconds);
			}
		} else {
			sb.append(time / 60000).append(sp);
			int millinSeconds = time % 60000;
			int seconds = millinSeconds / 1000;
			if (seconds < 10) {
				sb.append("0" + seconds);

			} else {
				sb.append(seconds);
			}
		}
		return sb.toString();
	}

	/**
	 * Inserts one row for the song into the external audio MediaStore table, with the song's own
	 * id as _ID and its path as DATA. The row URI that insert returns is discarded, so a null
	 * result is not reported to the caller.
	 */
	public static void inertToMediaStore(Context ctx, Song song) {
		ContentResolver ct = ctx.getContentResolver();
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, song.getName());
		values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, song.getType());
		values.put(MediaStore.Audio.AudioColumns.SIZE, Integer.valueOf(song.getSize()));
		values.put(MediaStore.Audio.AudioColumns._ID, Long.valueOf(song.getId()));
		values.put(MediaStore.Audio.AudioColumns.ARTIST, song.getSinger());
		values.put(MediaStore.Audio.AudioColumns.ALBUM_ID, song.getAlbumId());
		values.put(MediaStore.Audio.AudioColumns.DATA, song.getPath());
		ct.insert(uri, values);
	}

	/**
	 * @param dir
	 *            DIR that need to search
	 * @param prefix
	 *            file prefix.
	 * @param postfix
	 *            file postfix.
	 * @return files' path list under the specific DIR.
	 */
	public static Vector<String> lookupPrefixFileNamesInDir(String dir,
			String prefix, String postfix) {
		// File.list returns null when dir does not exist or is not a directory, which yields an
		// empty vector. Matching is left to PrePostfixFileFilter, and each result is dir + "/" +
		// name, so a dir ending in "/" gives a doubled slash.
		Vector<String> rlt = new Vector<String>();
		File file = new File(dir);
		PrePostfixFileFilter fileFilter = new PrePostfixFileFilter(prefix, postfix);
		String[] findFile = file.list(fileFilter);
		if (findFile != null) {
			for (int x = 0; x < findFile.length; x++) {
				rlt.add(dir + "/" + findFile[x]);
			}
		}
		return rlt;
	}

	/**
	 * Reads the raw resource in 1024-byte chunks and decodes it all as UTF-8. It then removes
	 * every carriage return and trims the ends, so CRLF text comes back with plain line feeds. An
	 * IOException gives null; only IOException is caught, so a bad resource id still throws
	 * Resources.NotFoundException.
	 */
	public static String readFile(Context ctx, int source) {
		InputStream inputStream = null;
		ByteArrayOutputStream out = null;
		String result = null;
		try {
			inputStream = ctx.getResources().openRawResource(source);
			byte[] reader = new byte[1024];
			out = new ByteArrayOutputStream();
			int len;
			while ((len = inputStream.read(reader)) != -1) {
				out.write(reader, 0, len);
			}
			out.flush();
			result = new String(out.toByteArray(), "utf-8");
			result = result.replaceAll("\r", "").trim();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Deletes only the direct children of dir; File.delete fails on a subdirectory that is not
	 * empty, and each failure is logged and skipped. dir itself is kept, and a missing path or a
	 * plain file is ignored.
	 */
	public static void clearDirFiles(String dir) {
		File file = new File(dir);
		if (file.exists() && file.isDirectory()) {
			File files[] = file.listFiles();
			if (files != null) {
				for (File f : files) {
					boolean b = f.delete();
					if (!b) {
						Log.d(TAG, "delte " + f.getName() + " failure!");
					}
				}
			}
		}
	}

	/**
	 * Scales cur/total onto 0..maxToShow with integer division rounding down: 30 of 120 with
	 * maxToShow 10 gives 300/120 = 2. total 0 gives 0, and cur * maxToShow is computed as an int.
	 */
	public static int generateIntFromPercent(int cur, int total, int maxToShow) {
		return (total == 0) ? 0 : (cur * maxToShow / total);
	}

	/**
	 * Keeps the first 16 characters of the string from MD5.getMD5ofStr; null gives "".
	 */
	public static String getMd5(String text) {
		String md5;
		if (text == null) {
			md5 = "";
		} else {
			String string = new MD5().getMD5ofStr(text);// * 32位
			md5 = string.substring(0, 16);
		}
		return md5;
	}

	/**
	 * Takes substring(8, 24) of the same string, so the result has the same length as getMd5 but
	 * different characters for the same input.
	 */
	public static String getMiddleMd5(String in) {
		String md5;
		if (in == null) {
			md5 = "";
		} else {
			String string = new MD5().getMD5ofStr(in);
			md5 = string.substring(8, 24);
		}
		return md5;
	}

	/**
	 * Replaces every literal occurrence of search, without regex, scanning left to right without
	 * overlap. For example, "aaa" with search "aa" and replacement "b" gives "ba", because
	 * scanning resumes after the first match. With no match, input is returned as it is.
	 */
	public static String replace(String input, String search,
			String replacement) {
		int pos = input.indexOf(search);
		if (pos != -1) {
			StringBuffer buffer = new StringBuffer();
			int lastPos = 0;
			do {
				buffer.append(input.substring(lastPos, pos)).append(replacement);
				lastPos = pos + search.length();
				pos = input.indexOf(search, lastPos);
			} while (pos != -1);
			buffer.append(input.substring(lastPos));
			input = buffer.toString();
		}
		return input;
	}

	// 转义XML特殊字符，非ASCII字符转为&#x形式
	public static String encode(String text) {
		// Escapes the five XML special characters by name. Chars from 0x80 to 0xff become hex
		// references with two zeros in front, so 0xe9 gives "&#x00e9;", and chars of 0x100 and
		// above use their plain hex digits, so 0x4e2d gives "&#x4e2d;". All other ASCII, control
		// characters included, is copied as it is. Each UTF-16 char is handled alone, so a
		// surrogate pair becomes two references. An empty input returns a single space.
		char[] utfBytes = text.toCharArray();
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < utfBytes.length; i++) {
			char ch = utfBytes[i];
			if (ch == '&') {
				result.append("&amp;");
			} else if (ch == '<') {
				result.append("&lt;");
			} else if (ch == '>') {
				result.append("&gt;");
			} else if (ch == '"') {
				result.append("&quot;");
			} else if (ch == '\'') {
				result.append("&apos;");
			} else {
				String hexB = Integer.toHexString(ch);
				if (hexB.length() == 2 && ch > 0x7f) {
					result.append("&#x").append("00").append(hexB).append(";");
				} else if (hexB.length() > 2) {
					result.append("&#x").append(hexB).append(";");
				} else {
					result.append(ch);
				}
			}
		}
		if (result.length() == 0) {
			result.append(" ");
		}
		return result.toString();
	}

	/**
	 * Returns the lowercased text after the last dot of the file name only: "Track.MP3" gives
	 * "mp3", "a.tar.gz" gives "gz", and a name without a dot gives "".
	 */
	public static String getPostfix(File file) {
		String name = file.getName().toLowerCase();
		int i = name.lastIndexOf(".");
		return (i == -1) ? "" : name.substring(i + 1);
	}

	// 将文件内容复制到新位置
	public static boolean moveFile(File oldLocation, File newLocation)
			throws IOException, NoSpaceIOException {
		// Copies in 8 KB blocks, overwriting newLocation, and leaves oldLocation in place. A
		// missing source throws IOException before any stream is opened. On a copy failure,
		// NoSpaceIOException is thrown when external storage is mounted and the message contains
		// "No space left on device"; every other failure is rethrown as a new IOException naming
		// both paths. Both streams are closed in finally.
		if (!oldLocation.exists()) {
			throw new IOException("Old location does not exist when transferring "
					+ oldLocation.getPath() + " to " + newLocation.getPath());
		}
		FileInputStream fis = null;
		FileOutputStream fout = null;
		try {
			Log.d(TAG, "moveFile---" + oldLocation + " : " + newLocation);
			fis = new FileInputStream(oldLocation);
			fout = new FileOutputStream(newLocation, false);
			byte[] buff = new byte[8192];
			int numChars;
			while ((numChars = fis.read(buff, 0, buff.length)) != -1) {
				fout.write(buff, 0, numChars);
			}
			fout.flush();
		} catch (IOException e) {
			e.printStackTrace();
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Log.d(TAG, "KXTUtils>>>sdcard is ok!");
				if (e.getMessage() != null
						&& e.getMessage().indexOf("No space left on device") != -1) {
					throw new NoSpaceIOException(e.getMessage());
				}
			} else {
				Log.d(TAG, "KXTUtils>>>sdcard is error!state: "
						+ Environment.getExternalStorageState());
			}
			throw new IOException(e.getMessage()
					+ " IOException when transferring " + oldLocation.getPath()
					+ " to " + newLocation.getPath());
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * Builds a String[m][n] through reflection and fills every cell with "", so no cell is null. A
	 * 0 for either size gives empty rows or an empty array, and a negative size throws
	 * NegativeArraySizeException.
	 */
	public static String[][] newABlankArray(int m, int n) {
		String[][] res = (String[][]) Array.newInstance(String.class, m, n);
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < n; j++) {
				res[i][j] = "";
			}
		}
		return res;
	}

	public static String getRemoteFileName(String in) {
		String ret = "";
		if (in != null) {
			int s = in.lastIndexOf("/");
			int e = in.lastIndexOf("?");
			if (e == -1) {
				if (s < in.length()) {
					ret = in.substring(s + 1);
				}
			} else {
				if (e < in.length() && e > s) {
					ret = in.substring(s + 1, e);
				}
			}
		}
		return ret;
	}

	/**
	 * The returned name is the MD5 hex of a fresh random UUID plus ".kxt", so two calls with the
	 * same url give different names. A null url gives "", and so does an unavailable MD5
	 * algorithm.
	 */
	public static String getRadomPicName(String url) {// 获取图片的名字
		String fileName;
		String postFix;
		String picName;
		if (url == null) {
			picName = "";
		} else {
			int t = url.lastIndexOf(".");
			int c = url.lastIndexOf("?");
			if (c > 0 && c > t) {
				// There is some parameters behind the picture file
				// prefix name.
				// picture.jpg?w=640&h=480&s=75
				fileName = url.substring(t, c);
			} else if (t > -1) {
				fileName = url.substring(t);
			}
			try {
				postFix = ".kxt";
				picName = KXTUtil.getMD5(generateUuId().getBytes())
						+ postFix;
			} catch (NoSuchAlgorithmException ne) {
				ne.printStackTrace();
				picName = "";
			}
		}
		return picName;
	}

	/**
	 * Picks Preferences.defaultSavePath when external storage is mounted, otherwise the app's
	 * private files directory. The directory is not created here, so callers must create it before
	 * writing into it.
	 */
	public static File produceKXTDir(Context ctx) {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? new File(
				Preferences.defaultSavePath) : ctx.getFilesDir();
	}

	/**
	 * Removes the files matched by prefix "kxtMediaData" and postfix ".dat" from both places
	 * produceKXTDir can pick, whichever of them is in use now.
	 */
	public static void clearBufferFile(Context ctx) {
		File dir = ctx.getFilesDir();
		if (dir.exists()) {
			removeBufferSongDat(dir);
		}

		dir = new File(Preferences.defaultSavePath);
		if (dir.exists()) {
			removeBufferSongDat(dir);
		}

	}

	/**
	 * Each listed path is checked with exists() again before delete, and a failed delete is only
	 * logged.
	 */
	private static void removeBufferSongDat(File dir) {
		Vector<String> vec = KXTUtil.lookupPrefixFileNamesInDir(dir
				.getAbsolutePath(), "kxtMediaData", ".dat");
		for (String path : vec) {
			File file = new File(path);
			if (file.exists()) {
				boolean b = file.delete();
				if (!b) {
					Log.d(TAG, " delete file :" + file.getAbsolutePath()
							+ " failure!");
				}
			}
		}
	}

	/**
	 * A new random version-4 UUID in its 36-character hyphenated text form.
	 */
	public static String generateUuId() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}

	/**
	 * Writes the 16-byte MD5 digest as 32 lowercase hex characters, high nibble first. byte0 >>> 4
	 * acts on the sign-extended int, so the & 0xf is what keeps just the high nibble. For example,
	 * byte 0xAB (-85) becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA, masks to 0xA, and the pair written
	 * is "ab".
	 */
	public static String getMD5(byte[] aSource) throws NoSuchAlgorithmException {
		char md[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
				'b', 'c', 'd', 'e', 'f' };
		MessageDigest mdInst = java.security.MessageDigest.getInstance("MD5");
		mdInst.update(aSource);
		byte[] tmp = mdInst.digest();
		char[] str = new char[32];
		int k = 0;
		for (int i = 0; i < 16; i++) {
			byte byte0 = tmp[i];
			str[k++] = md[byte0 >>> 4 & 0xf];
			str[k++] = md[byte0 & 0xf];
		}

		String s = new String(str);
		return s;
	}

	/**
	 * Rebuilds the shared Preferences.back_Ground and returns it. When SystemDao has a non-blank
	 * uri, it decodes the file whose path saveSmallBitmap stored under "background". Otherwise it
	 * uses the resource from getDrawableID() when that is not -1, and failing both it builds a
	 * BackGround from alpha and colour only. getSystemSetData() is called before any getter. If
	 * the file branch throws, back_Ground keeps its previous value, and that value is returned.
	 */
	public static Drawable setBackground(Context context) {

		SystemDao sd = SystemDao.instance(context);
		sd.getSystemSetData();

		float width = context.getResources().getDimension(
				R.dimen.background_width);
		float height = context.getResources().getDimension(
				R.dimen.background_height);
		if (sd.getUri() != null && sd.getUri().trim().length() > 0) {
			try {
				SharedPreferences backGround = context.getSharedPreferences(
						"BACKGROUND", 0);
				String path = backGround.getString("background", "");
				Preferences.back_Ground = new BackGround(BitmapFactory
						.decodeFile(path), sd.getAlpha(), sd.getColor(), width,
						height);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (sd.getDrawableID() != -1) {
			Log.d("Here", "Here>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			Bitmap bit = BitmapFactory.decodeResource(
					context.getApplicationContext().getResources(), sd
							.getDrawableID());
			Preferences.back_Ground = new BackGround(bit, sd.getAlpha(), sd
					.getColor(), width, height);
		} else {
			Preferences.back_Ground = new BackGround(sd.getAlpha(), sd
					.getColor(), width, height);
		}

		return Preferences.back_Ground;
	}

	/**
	 * Decodes in two passes. The first, with inJustDecodeBounds, reads only the image size;
	 * computeSampleSize turns it into a step, and the second pass decodes downsampled. The options
	 * argument is replaced by a new object, so the caller's object is never filled in. The
	 * descriptor, whether passed in or opened from uri, is closed in finally, so the caller must
	 * not reuse pfd. Returns null when no descriptor can be opened or decoding runs out of memory.
	 */
	public static Bitmap makeBitmap(int minSideLength, int maxNumOfPixels,
			Uri uri, ContentResolver cr, ParcelFileDescriptor pfd,
			BitmapFactory.Options options) {
		Bitmap b = null;
		try {
			if (pfd == null)
				pfd = makeInputStream(uri, cr);
			if (pfd == null)
				return null;
			options = new BitmapFactory.Options();

			FileDescriptor fd = pfd.getFileDescriptor();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(fd, null, options);

			options.inSampleSize = computeSampleSize(options, minSideLength,
					maxNumOfPixels);
			options.inJustDecodeBounds = false;

			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			b = BitmapFactory.decodeFileDescriptor(fd, null, options);
		} catch (OutOfMemoryError ex) {
			Log.e("KXTUtil", "Got oom exception ", ex);
			return null;
		} finally {
			closeSilently(pfd);
		}
		return b;
	}

	/**
	 * openFileDescriptor reports a missing file as FileNotFoundException, which is an IOException,
	 * so that case becomes null here.
	 */
	private static ParcelFileDescriptor makeInputStream(Uri imageUri,
			ContentResolver cr) {
		try {
			return cr.openFileDescriptor(imageUri, "r");
		} catch (IOException ex) {
			return null;
		}
	}

	/**
	 * Catches Throwable, so errors thrown by close are swallowed too; null does nothing.
	 */
	public static void closeSilently(ParcelFileDescriptor c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Throwable t) {
			// do nothing
		}
	}

	/**
	 * Rounds the initial factor up to a power of two while it is 8 or less, and up to a multiple
	 * of 8 above that. So 3 becomes 4, 8 stays 8, and 9 and 12 both become 16; 0 or 1 gives 1.
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8 ) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * A value of -1 turns a limit off. lowerBound is the smallest factor that brings
	 * outWidth*outHeight within maxNumOfPixels, and upperBound is the largest that keeps both
	 * sides at least minSideLength. For 2000x1000 with maxNumOfPixels 500000 and no side limit,
	 * sqrt(2000000/500000) = 2 and upperBound is 128, so 2 is returned. When the bounds do not
	 * overlap, the pixel limit wins.
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
				.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Handles the result like setBackground, but the caller's uri picks the branch. An empty
	 * string uses the drawable resource or the plain colour; any other value uses the bitmap
	 * already held in Preferences.bm, so that must be set first. uri is dereferenced for the log
	 * line before any check, so it must not be null.
	 */
	public static Drawable setBackground4noCache(Context context, String uri) {
		BackGround back_Ground;
		Log.d(TAG, "uri>>>>>" + Uri.parse(uri.toString()).getPath());
		SystemDao sd = SystemDao.instance(context);
		SystemDao ssd = SystemDao.instance(context);
		ssd.getHomePath();
		sd.getSystemSetData();
		float width = context.getResources().getDimension(
				R.dimen.background_width);
		float height = context.getResources().getDimension(
				R.dimen.background_height);
		if (uri.length() == 0) {
			if (sd.getDrawableID() != -1) {
				Bitmap bit = BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), sd
						.getDrawableID());
				back_Ground = new BackGround(bit, sd.getAlpha(), sd.getColor(),
						width, height);
				Preferences.back_Ground = back_Ground;
			} else {
				back_Ground = new BackGround(sd.getAlpha(), sd.getColor(),
						width, height);
				Preferences.back_Ground = back_Ground;
			}
		} else {
			try {
				back_Ground = new BackGround(Preferences.bm, sd.getAlpha(), sd
						.getColor(), width, height);
				Preferences.back_Ground = back_Ground;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return Preferences.back_Ground;
	}

	/**
	 * Writes bm as PNG to SystemDao's home path + "/" + url + ".kxt", creating the directory and
	 * file when missing. It then records that full path under "background" in the "BACKGROUND"
	 * preferences, where setBackground later reads it. A null url returns at once, and failures
	 * are only logged. The quality 100 has no effect, as PNG is lossless.
	 */
	public static void saveSmallBitmap(Bitmap bm, String url, Context context) {
		if (url == null) {
			return;
		}

		FileOutputStream out = null;
		try {
			File file = null;
			SystemDao ssd = SystemDao.instance(context);
			StringBuffer fName = new StringBuffer();
			fName.append(ssd.getHomePath()).append("/").append(url)
					.append(".kxt");
			file = new File(fName.toString());
			File dir = new File(ssd.getHomePath());
			if (dir.exists()
					|| (!dir.exists()&&dir.mkdirs())) {
				// The stream is opened only once the file is known to exist; a false from
				// createNewFile skips both the write and the preference update.
				if (file.exists()|| (!file.exists()&&file.createNewFile())) {
					out = new FileOutputStream(file);
					if (bm != null) {
						bm.compress(Bitmap.CompressFormat.PNG, 100, out);
					}
					out.flush();
					SharedPreferences background = context
							.getSharedPreferences("BACKGROUND", 0);
					SharedPreferences.Editor editor = background.edit();
					editor.putString("background", fName.toString());
					Log.d("PATH", "path>>>>>" + fName.toString());
					editor.commit();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(TAG, "url :" + url);
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (Exception c) {
			}
		}
	}

	/**
	 * Null-safe; a recycled bitmap must not be drawn or read again.
	 */
	public static void recycle(Bitmap bm) {
		if (bm != null) {
			bm.recycle();
		}
	}

	/**
	 * Uses the deprecated Date getters, so fields follow the device's default time zone; getYear
	 * is offset by 1900 and getMonth counts from zero, hence the additions. Numbers are not
	 * padded, so 9 hours and 5 minutes appear as "9时 5分".
	 */
	@SuppressWarnings("deprecation")
	public static String formatDate(Date date) {
		StringBuffer d = new StringBuffer();
		d.append(date.getYear() + 1900).append("年 ").append(date.getMonth() + 1).append(
				"月 ").append(date.getDate()).append("日 ").append(
				date.getHours()).append("时 ").append(date.getMinutes()).append(
				"分");
		String date_sim = d.toString();
		return date_sim;
	}

	/**
	 * Builds an explicit intent for PlayerActivity under the fixed package name given here, with
	 * the extra "type" set to 2. The intent is only returned, so the caller still has to start it.
	 */
	public static Intent getIntentToPlayer() {
		Intent it = new Intent();
		it.setClassName("com.ixdaria.android", PlayerActivity.class.getName());
		Bundle bundle = new Bundle();
		bundle.putInt("type", 2);
		it.putExtras(bundle);
		Log.d("PlayerActivity", ">>call player>>>>>>>>>>>>>>>>>>>");
		return it;
	}

	/**
	 * A missing file gives "". The whole content is decoded with the platform default charset.
	 */
	public static String getStringFromFile(String fileName) {
		// Reads into memory in 5000-byte chunks. An IOException while reading also gives "",
		// because sb is filled only after the loop ends.
		StringBuffer sb = new StringBuffer();

		Log.d(TAG, "getStringFromFile------" + fileName);
		File mFile = new File(fileName);
		FileInputStream is = null;
		if (mFile.exists()) {

			byte[] tmp = new byte[5000];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int size = 0;
			try {
				is = new FileInputStream(mFile);
				while (size != -1) {
					size = is.read(tmp);
					if (size != -1)
						bos.write(tmp, 0, size);
				}
				sb.append(bos.toString());
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {

					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * path is only the directory that gets created; fileName is opened as a full path on its own
	 * and is not joined to path. The file is overwritten with XMLString encoded in the platform
	 * default charset. A directory that cannot be created makes the method return silently, and
	 * write errors are only printed.
	 */
	public static void wirteFile(String path, String fileName, String XMLString) {
		File file = new File(path);
		File f2 = new File(fileName);
		if (!file.exists()) {
			boolean flag = file.mkdirs();
			if (!flag) {
				return;
			}
		}
		if (!f2.exists()) {
			try {
				f2.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f2);
			fos.write(XMLString.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Broadcasts an intent whose action is to_where. Receivers always get "dismiss", but "per" and
	 * "message" only when dismiss is false, so a receiver should read those two only in that case.
	 */
	public static void sendBroadcastMessage(Context context, String to_where,
			boolean dismiss, int per, String message) {

		Intent it = new Intent(to_where);
		Bundle bundle = new Bundle();
		bundle.putBoolean("dismiss", dismiss);
		if (!dismiss) {
			bundle.putInt("per", per);
			bundle.putString("message", message);
		}
		it.putExtras(bundle);
		context.sendBroadcast(it);

	}

	/**
	 * 通过联网的地址获取各音乐的PID
	 */
	public static String getPid(String url) {
		// Returns the text after "PID=" up to the next '&', or to the end: "a?PID=123&x=1" gives
		// "123". A missing "PID=", or one at index 0, gives a single space rather than an empty
		// string.
		String pid = url;
		int len = pid.indexOf("PID=");
		if (len > 0) {
			pid = pid.substring(len + 4);
			int endLen = pid.indexOf("&");
			if (endLen > 0) {
				pid = pid.substring(0, endLen);
			}
		} else {
			pid = " ";
		}
		return pid;
	}

	/**
	 * 通过比较PID来检测各音乐是否存在当前播放列表中
	 */
	public static boolean isExist(Vector<Song> songlist, String sid) {
		// Compares sid with each song's getsId() in a linear scan and stops at the first match.
		// sid must not be null; songs with a null id simply do not match.
		boolean flag = false;
		for (int i = 0; i < songlist.size(); i++) {
			if (sid.equals(songlist.get(i).getsId())) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 在网络未变化是还是网络变化后，判断当前网络连接方式并保存 0:WIFI方式联网 1:2G/3G联网 2:cmnet
	 * 3:cmwap
	 */
	public static void connection_state(Context context) {
		// With no active network nothing is written, so readers keep seeing the last stored state.
		// Otherwise Wi-Fi is checked first, then the lowercased getExtraInfo picks 2 or 3, and any
		// other active network is stored as 1. commit() writes synchronously before the log line.
		ConnectivityManager connec = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connec.getActiveNetworkInfo();
		SharedPreferences netconnection = context.getSharedPreferences(
				"NET_CONNECTION", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = netconnection.edit();
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				editor.putInt("states", 0);
			} else if ((info.getExtraInfo() != null)
					&& (info.getExtraInfo().toLowerCase().equals("cmnet"))) {
				editor.putInt("states", 2);
			} else if ((info.getExtraInfo() != null)
					&& (info.getExtraInfo().toLowerCase().equals("cmwap"))) {
				editor.putInt("states", 3);
			} else {
				editor.putInt("states", 1);
			}
			editor.commit();
			Log.d(TAG, ">>>net connection changed:" + info.getTypeName()
					+ " extra: " + info.getExtraInfo());
		}

	}

	/**
	 * 获取当前网络状态，判断是Wifi连接还是手机网络连接 return "A0":Wifi return "A1":手机网络
	 */
	public static String getConnectionState(Context context) {
		// Collapses the stored code to two values: only 0 maps to "A0", and 1, 2 and 3 all map to
		// "A1". With nothing stored, the default 0 gives "A0".
		SharedPreferences netconnection = context.getSharedPreferences(
				"NET_CONNECTION", Context.MODE_PRIVATE);
		int states = netconnection.getInt("states", 0);
		String str = (states == 0) ? "A0" : "A1";
		return str;
	}

	/**
	 * Replace character references - i.e., <code>&#<i>nnn</i>;</code> or
	 * <code>&#x<i>hhh</i>;</code> - with the characters they represent,
	 * and the named references <code>&<i>name</i>;</code> found in
	 * {@link #charTable}.
	 * 
	 * @param s
	 *            The input string.
	 * @return A string equivalent to <i>s</i>, with references replaced by the
	 *         characters they represent.
	 */
	public static String characterDecode(String s) {
		// Decodes in one left-to-right pass. On a match, c becomes the decoded char and curPos
		// jumps past the ';'. On no match, c stays '&' and curPos is unchanged, so the text after
		// it is copied through as-is. For example, "a&#x41;b&lt;&foo;" becomes "aAb<&foo;" because
		// "foo" is not in charTable.
		int maxPos = s.length();
		// The input length is enough capacity, because every reference is at least as long as the
		// char it becomes, so the output is never longer than the input.
		StringBuffer sb = new StringBuffer(maxPos);
		int curPos = 0;
		while (curPos < maxPos) {
			char c = s.charAt(curPos++);
			// An '&' that is the last char fails this test and is copied as it is.
			if (c == '&' && curPos < maxPos) {
				int tmpPos = curPos;
				char d = s.charAt(tmpPos++);
				if (d == '#') {
					if (tmpPos < maxPos) {
						d = s.charAt(tmpPos++);
						if (d == 'x' || d == 'X') {
							// At least one hex digit must follow "#x", so "&#x;" stays as text.
							// Any char other than a hex digit or ';' stops the scan and leaves the
							// whole sequence undecoded.
							if (tmpPos < maxPos && isHexDigit(s.charAt(tmpPos++))) {
								while (tmpPos < maxPos) {
									d = s.charAt(tmpPos++);
									if (!isHexDigit(d)) {
										if (d == ';') {
											// curPos points just after '&', so +2 skips "#x" and
											// tmpPos-1 drops the ';'. For "&#x4e2d;" this parses
											// "4e2d".
											String st = s.substring(curPos + 2, tmpPos - 1);
											try {
												int i = Integer.parseInt(st, 16);
												// Only values that fit in one UTF-16 char are
												// decoded. "&#x1F600;" (128512) stays as text, and
												// so does a number too long for int, since parseInt
												// throws for it.
												if (i >= 0 && i < 65536) {
													c = (char) i;
													curPos = tmpPos;
												}
											} catch (NumberFormatException ex) {
											}
										}
										break;
									}
								}
							}
						} else if (isDigit(d)) {
							// d is already known to be a digit, so this loop only looks for the
							// end. "&#65" with no ';' at the end of the string is left as text.
							while (tmpPos < maxPos) {
								d = s.charAt(tmpPos++);
								if (!isDigit(d)) {
									if (d == ';') {
										// curPos+1 skips only the '#'. "&#65;" parses "65" and
										// yields 'A'.
										String st = s.substring(curPos + 1, tmpPos - 1);
										try {
											int i = Integer.parseInt(st);
											if (i >= 0 && i < 65536) {
												c = (char) i;
												curPos = tmpPos;
											}
										} catch (NumberFormatException ex) {
										}
									}
									break;
								}
							}
						}
					}
				} else if (isLetter(d)) {
					// A name must start with an ASCII letter and continue with letters or digits,
					// so "&frac12;" is looked up, while a '-' or '_' ends the scan and leaves the
					// text unchanged.
					while (tmpPos < maxPos) {
						d = s.charAt(tmpPos++);
						if (!isLetterOrDigit(d)) {
							if (d == ';') {
								// The lookup is case-sensitive, so "&Agrave;" and "&agrave;" give
								// different characters.
								String st = s.substring(curPos, tmpPos - 1);
								Character ch = charTable.get(st);
								if (ch != null) {
									c = ch;
									curPos = tmpPos;
								}
							}
							break;
						}
					}
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	private static boolean isLetterOrDigit(char c) {
		return isLetter(c) || isDigit(c);
	}

	private static boolean isHexDigit(char c) {
		return isHexLetter(c) || isDigit(c);
	}

	private static boolean isLetter(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	private static boolean isHexLetter(char c) {
		return (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
	}

	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	/**
	 * Treats the space, the carriage return, the line feed, the tab, the
	 * form-feed and the zero width space as whitespace.
	 * 
	 * @return <code>true</code> if <code>ch</code> is a whitespace;
	 *         <code>false</code> otherwise.
	 */
	public static boolean isWhitespace(char ch) {
		// Unlike Character.isWhitespace, this counts 0x200b and does not count the vertical tab
		// 0x0b.
		return (ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t' || ch == '\f' || ch == 0x200b);
	}

	/*
	 * 整理状态数据并保存到数据库
	 * 分类列表: 7 全部, 12 风格, 10 歌手, 11 专辑, 9 文件夹
	 */
	public static void inSertCategory(final Song song, final PlayerDao pDao,
			final Context context, final boolean isDownload) {
		// All work runs on a new thread and the method returns at once, so callers cannot tell
		// when the song has been filed, and song is modified on that thread. The song goes into
		// the media store when SongDao does not already know its path, is linked to list 7, and
		// then to one category list under each of 12, 10, 11 and 9. A blank style, singer or album
		// is replaced by the unknown string, and the song is saved again through SongDao when
		// isDownload is true and through PlayerDao otherwise.
		new Thread() {

			@Override
			public void run() {
				SongDao sd = SongDao.instance(context);
				boolean b = sd.isInMediaStore(song.getPath());
				if (!b) {
					Log.d(TAG, "Here>>>>>>>");
					sd.insertSongMediaStore(song);
				}
				Log.d(TAG, "songid>>>>" + song.getId());

				// This link is inserted directly, without the querySongIsRefListAlready check that
				// referenceSongList makes.
				sd.insertSongRefList(song.getId(), 7);
				String listName = song.getStyle();
				SongList o;
				if (listName != null && !"".equals(listName.trim())) {
					o = new SongList(listName, 1);
					o.setParent(12);
					referenceSongList(12, song, sd, listName, o);
				} else {
					listName = context.getString(R.string.unknown);
					song.setStyle(listName);

					if (isDownload) {
						sd.updateSong(song);
					} else {
						pDao.saveSongToDb(song);
					}
					o = new SongList(listName, 1);
					o.setParent(12);
					listName = song.getStyle();
					referenceSongList(12, song, sd, listName, o);
				}

				listName = song.getSinger();
				if (listName != null && !"".equals(listName.trim())) {
					o = new SongList(listName, 1);
					o.setParent(10);
					referenceSongList(10, song, sd, listName, o);
				} else {
					listName = context.getString(R.string.unknown);
					song.setSinger(listName);
					if (isDownload) {
						sd.updateSong(song);
					} else {
						pDao.saveSongToDb(song);
					}

					o = new SongList(listName, 1);
					o.setParent(10);
					listName = song.getSinger();
					referenceSongList(10, song, sd, listName, o);
				}

				// * 整理专辑
				AdditionDao ad = AdditionDao.instance(context);
				// The album name comes from AdditionDao by the song's sId, not from the song. With
				// no AdditionData or a null name the album is filed as unknown, and that text is
				// stored on the song through setAlbumId.
				AdditionData adata = ad.queryAdditionData(song.getsId());

				listName = "";
				if (adata != null && adata.getAlbumName() != null) {
					listName = adata.getAlbumName();

				}
				if (listName != null && !"".equals(listName.trim())) {
					o = new SongList(listName, 1);
					o.setParent(11);
					referenceSongList(11, song, sd, listName, o);
				} else {
					listName = context.getString(R.string.unknown);
					song.setAlbumId(listName);
					if (isDownload) {
						sd.updateSong(song);
					} else {
						pDao.saveSongToDb(song);
					}

					o = new SongList(listName, 1);
					o.setParent(11);
					listName = song.getAlbumId();
					referenceSongList(11, song, sd, listName, o);
				}

				listName = song.getPath();
				if (listName != null && !"".equals(listName.trim())) {
					Log.d(TAG, "save file fenglei>>>>>>>1>" + listName);
					try {
						// For "/x/music/a.mp3" the folder list is "/x/music" and the display name
						// becomes "a.mp3". A path without '/' makes substring(0, -1) throw; the
						// outer catch swallows it, so no folder list is made. A file name of one
						// char or less is not stored as the display name.
						listName = listName.substring(0, listName.lastIndexOf("/"));
						Log.d(TAG, "save file fenglei>>>>>>>2>" + listName);
						if (listName != null && !"".equals(listName.trim())) {
							try {
								String fName = song.getPath().substring(
										song.getPath().lastIndexOf("/") + 1);
								Log.d(TAG, "save file fenglei>>>>>>>>" + fName);
								if (fName.length() > 1) {
									song.setDisplayName(fName);
									if (isDownload) {
										sd.updateSong(song);
									} else {
										pDao.saveSongToDb(song);
									}
								}
							} catch (Exception e) {
							}
							o = new SongList(listName, 1);
							o.setParent(9);
							referenceSongList(9, song, sd,listName, o);
						}
					} catch (Exception e) {
					}
				}
			}
		}.start();
	}

	/**
	 * Finds the list by typeId and the list's name and creates it when missing. A new list is
	 * linked only when insertOneSongList returns a positive id, and an existing list only when the
	 * song is not already in it, so repeated calls for one song add no duplicate links.
	 */
	private static void referenceSongList(int typeId, Song song, SongDao sd,
			String listName, SongList o) {
		SongList b0;
		b0 = sd.querySongListIfExists(typeId, o.getName());
		if (b0 == null) {
			int newId = sd.insertOneSongList(o);
			if (newId > 0) {
				sd.insertSongRefList(song.getId(), newId);
			}
		} else {
			if (!sd.querySongIsRefListAlready(song.getId(), b0.getId())) {
				sd.insertSongRefList(song.getId(), b0.getId());
			}
		}
	}
}
