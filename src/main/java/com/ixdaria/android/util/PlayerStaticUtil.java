/*
 * Collects playback statistics for streamed music. The constructor reads four on/off switches ("1"
 * means on) and a start-time limit from the play-log store once. setCurrentSongId and
 * setNetMusicStart set the song and the clock that every report uses. sendPlayStartInfo times the
 * interval from netMusicStart to now, resets the clock and saves the amount read so far; later
 * sendMusicPlayLogToDb calls measure each following interval against that saved amount, so the
 * start call must come first. Results are either posted to the server from a new thread as a
 * tagged text body, or written to the local play log with the URL and flag for the current music
 * quality.
 */
package com.ixdaria.android.util;

import android.content.Context;

import com.ixdaria.android.datastore.dao.PlayLogDao;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.net.Networker;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.Date;

public class PlayerStaticUtil
{
    private final static String TAG = "PlayerStaticUtil";

    private PlayerDao pdao;

    private PlayLogDao pld;

    private SystemDao ssd;

    /**
     * Start-time limit in seconds, kept as text; null or empty becomes "0" in sendPlayStartInfo,
     * and 0 means no limit.
     */
    private String limit;

    // 开始播放需要的总量
    private String startTotal;

    // 播放过程内的卡顿
    private String pBlock;

    // 播放总量
    private String pTotal;

    /**
     * Switch for posting the start time; only the exact text "1" turns it on.
     */
    private String pStart;

    /**
     * Starts empty and is copied into every posted body and every local log row.
     */
    String currentSongId;

    /**
     * Start of the current timing interval; both timing methods reset it to the moment they run.
     */
    private Date netMusicStart;

    private Context context;

    /**
     * Amount read at the end of the previous interval, subtracted in sendMusicPlayLogToDb so that
     * speed covers only the new interval.
     */
    private int totalRead = 0;

    public PlayerStaticUtil(Context context)
    {
        this.context = context;
        pdao = PlayerDao.instance(this.context);
        pld = PlayLogDao.instance(this.context);
        ssd = SystemDao.instance(this.context);
        currentSongId = "";
        netMusicStart = new Date();
        // Read once here; later changes in the store are not seen by this instance.
        pStart = pld.queryCommandValue(Preferences.PLAYCOMMAND_STARTPT);
        pBlock = pld.queryCommandValue(Preferences.PLAYCOMMAND_PLAYBLOCK);
        pTotal = pld.queryCommandValue(Preferences.PLAYCOMMAND_PLAYTOTAL);
        limit = pld.queryCommandValue(Preferences.PLAYCOMMAND_STARTTIMELIMIT);
        startTotal = pld.queryCommandValue(Preferences.PLAYCOMMAND_STARTTOTAL);
    }

    public void setNetMusicStart(Date netMusicStart)
    {
        this.netMusicStart = netMusicStart;
    }

    public void setCurrentSongId(String currentPlaySongId)
    {
        this.currentSongId = currentPlaySongId;
    }

    /**
     * Reports a playback stall in two independent ways: a "pd" record posted on a background
     * thread when pBlock is "1", and a local block-log row when pTotal is "1". The early returns
     * below only skip the local row, because the post thread has already been started.
     */
    public void sendPlayBlockInfo()
    {
        Log.d(TAG, "sendPlayBlockInfo()>>>" + pBlock);
        // 代表开始统计
        if (pBlock.equals("1"))
        {
            // 开始统计卡顿
            new Thread() {
                @Override
                public void run()
                {
                    StringBuffer request = new StringBuffer();
                    String now = "";
                    try
                    {
                        // If formatting fails, now stays empty and the record is still sent with
                        // empty time fields.
                        now = CommonTimeUtil.toStrDateFromUtilDateByFormat(
                                new Date(), "yyyy-MM-dd HH:mm:ss");
                    } catch (ParseException e1)
                    {
                        e1.printStackTrace();
                    }

                    request.append("<k>datasend</k><r><t>pd</t><z>");

                    // Optional leading segment; when it is null or empty the body starts directly
                    // with the times.
                    String urlX = KXTUtil.getPrefixForUrl(pdao, ssd);
                    if (urlX != null && !urlX.equals(""))
                    {
                        request.append(urlX).append("|");
                    }

                    // Body example: <k>datasend</k><r><t>pd</t><z>T|T|songId</z></r>, with T the
                    // same formatted time twice and a prefix and "|" in front when one exists.
                    request.append(now).append("|").append(now).append("|")
                            .append(currentSongId).append("</z></r>");

                    try
                    {
                        String urlSend = SystemDao.instance(context).getModelUrl(
                                Preferences.KXTDATASEND);
                        Networker.httpPost(context, urlSend, "utf-8",
                                request.toString());
                    } catch (URISyntaxException e)
                    {
                        e.printStackTrace();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                }
            }.start();

        }
        // 开始统计播放卡顿总量
        if (pTotal.equals("1"))
        {
            // Quality setting 1 selects the high-quality transfer URL and flag 1; any other value
            // selects the low-quality URL and flag 0.
            if (pdao.getMusicQualitySet() == 1)
            {
                String urlH = ssd.getModleTransUrl(Preferences.KXTMUSIC,
                        Preferences.TRANS_MODLES_HQL);
                // No URL configured for this quality, so no row is written.
                if (urlH == null) return;
                urlH = urlH.trim();
                pld.insertPlayBlockLog(currentSongId, urlH, 1);
            }

            else
            {
                String urlL = ssd.getModleTransUrl(Preferences.KXTMUSIC,
                        Preferences.TRANS_MODLES_LQL);
                if (urlL == null) return;
                urlL = urlL.trim();
                pld.insertPlayBlockLog(currentSongId, urlL, 0);
            }

        }
    }

    /**
     * Called once the first data has arrived. It times the start, posts it when pStart is "1" and
     * the limit allows, then passes the cost and speed to insertMusicPlayLog, which applies its
     * own checks.
     */
    public void sendPlayStartInfo(final int totalKbRead)
    {
        Date now = new Date();
        // Milliseconds since netMusicStart, e.g. clock set at 10:00:00.000 and now 10:00:01.500
        // gives 1500; the int cast keeps only the low 32 bits of the difference.
        final int startcost = (int) (now.getTime() - netMusicStart.getTime());
        netMusicStart = now;
        // Amount per second with integer division: 300 read in 1500 ms gives 300*1000/1500 = 200.
        final int speed = totalKbRead * 1000 / startcost;
        
        // Baseline for the next sendMusicPlayLogToDb interval.
        totalRead = totalKbRead;

        Log.d(TAG, "sendPlayStartInfo()>>>" + pStart);

        if (pStart.equals("1"))
        {
            Log.d(TAG, "sendPlayStartInfo()>>>????????????????????????" + pStart);
            if (limit == null || limit.equals(""))
            {
                limit = "0";
            }

            int intLimit = 0;
            // A non-numeric limit is printed and left as 0, so no limit applies.
            try
            {
                intLimit = Integer.parseInt(limit);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            Log.d(TAG, "sendPlayStartInfo()>>>????????????????????????" + intLimit);
            Log.d(TAG, "sendPlayStartInfo()>>>????????????????????????cost:"
                    + startcost);

            // 在规定的时间限制内 ，或则时间限制为0就表示没有限制
            if (intLimit == 0 || startcost <= intLimit * 1000)
            {
                // Example: limit "5" admits costs up to 5000 ms; a 6000 ms start is not posted but
                // still reaches the local log below.
                new Thread() {
                    @Override
                    public void run()
                    {
                        // CS_k_datasend_r_t_ps_z_PID|startcost_/z__/r_/CS
                        StringBuffer request = new StringBuffer();
                        request.append("<k>datasend</k><r><t>ps</t><z>");

                        String urlX = KXTUtil.getPrefixForUrl(pdao, ssd);
                        if (urlX != null && !urlX.equals(""))
                        {
                            request.append(urlX).append("|");
                        }

                        // Body example: <k>datasend</k><r><t>ps</t><z>songId|1500</z></r>, with a
                        // prefix and "|" inserted after <z> when one exists.
                        request.append(currentSongId).append("|").append(
                                String.valueOf(startcost)).append("</z></r>");

                        try
                        {
                            String urlSend = SystemDao.instance(context).getModelUrl(
                                    Preferences.KXTDATASEND);
                            Networker.httpPost(context, urlSend, "utf-8",
                                    request.toString());
                        } catch (URISyntaxException e)
                        {
                            e.printStackTrace();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }

        // Runs whether or not the post was made; insertMusicPlayLog checks startTotal itself.
        insertMusicPlayLog(startcost,speed);

    }

    /**
     * Records the speed of the interval since the last timing call; the clock and totalRead are
     * updated only when startTotal is "1", so with the switch off the next interval would still
     * start at the previous timing.
     */
    public void sendMusicPlayLogToDb(final int totalKbRead)
    {

        // 代表记录播放速度
        if (startTotal.equals("1"))
        {
            Date now = new Date();
            int startcost = (int) (now.getTime() - netMusicStart.getTime());
            netMusicStart = now;
            // Example: previous total 300, now 500, over 2000 ms gives (500-300)*1000/2000 = 100.
            int speed = (totalKbRead - totalRead) * 1000 / startcost;
            totalRead = totalKbRead;

            insertMusicPlayLog(startcost,speed);
        }

    }
    
    
    
	/**
	 * 把播放速度记录到本地播放日志
	 * 
	 * @param startcost
	 * @param speed
	 */
	private void insertMusicPlayLog(int startcost, int speed) {
		// A speed of 0, which includes any rate under one unit per second after truncation, writes
		// no row.
		if (speed == 0
				|| (startTotal.equals("1") == false))
			return;

		// 存储到本地，发送速度统计

		if (pdao.getMusicQualitySet() == 1) {
			String urlH = ssd.getModleTransUrl(Preferences.KXTMUSIC,
					Preferences.TRANS_MODLES_HQL);
			if (urlH == null)
				return;
			urlH = urlH.trim();
			pld.insertPlayLog(currentSongId, speed, startcost, urlH,
					1);

		}

		else {
			String urlL = ssd.getModleTransUrl(Preferences.KXTMUSIC,
					Preferences.TRANS_MODLES_LQL);
			if (urlL == null)
				return;
			urlL = urlL.trim();
			pld.insertPlayLog(currentSongId, speed, startcost, urlL,
					0);
		}
	}

}
