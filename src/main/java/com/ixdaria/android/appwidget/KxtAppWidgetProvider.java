package com.ixdaria.android.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.ixdaria.android.R;

/**
 * The home-screen mini player.
 */
public class KxtAppWidgetProvider extends AppWidgetProvider {
	private static KxtAppWidgetProvider sInstance;

	public static synchronized KxtAppWidgetProvider getInstance() {
		if (sInstance == null) {
			sInstance = new KxtAppWidgetProvider();
		}
		return sInstance;
	}

	/**
	 * Puts the given widgets, or all of them when appWidgetIds is null, back to their idle look.
	 */
	public void clearMessage(Context context, int[] appWidgetIds) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.album_appwidget);
		AppWidgetManager gm = AppWidgetManager.getInstance(context);
		if (appWidgetIds != null) {
			gm.updateAppWidget(appWidgetIds, views);
		} else {
			gm.updateAppWidget(new ComponentName(context, KxtAppWidgetProvider.class), views);
		}
	}
}
