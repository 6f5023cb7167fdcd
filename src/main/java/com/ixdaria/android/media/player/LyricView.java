/*
 * Draws lyrics for the playback time in one of two modes. NORMAL shows a centred column with the
 * current line highlighted, and the column scrolls up one line-height over each line's duration.
 * MIN shows only the current line, or a buffering tip, at a fixed baseline. Callers set width,
 * height, paint, times and texts. They then call setLyricCurrent with the play time and redraw
 * when it returns true; onDraw uses the currentLine, beginY and time computed there. When karaoke
 * is on in SystemSetData, the part of the current line already sung is overdrawn in the focused
 * colour through a clip. Times must use the same unit as the lyric times and SongTotalTime.
 */
package com.ixdaria.android.media.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ixdaria.android.datastore.model.SystemSetData;
import com.ixdaria.android.util.Log;

import java.util.ArrayList;

/**
 * 显示歌词的View
 * 
 * 
 */
public class LyricView extends View {
	private static final String TAG = "LyricView";

	/**
	 * Display modes for type: NORMAL scrolls all lines, MIN shows one line.
	 */
	public static final int NORMAL = 1;
	public static final int MIN = 2;

	// 平移转化的公式中的偏移量
	private float offset = 0;
	// 歌曲总长度
	private int SongTotalTime = 0;
	// 显示的起始Y坐标
	private static int YCoordinate = 150;//歌词首行高度
	/**
	 * Baseline for MIN mode. setWidth changes it, and being static it is shared by every view.
	 */
	private static int YCoordinate_min = 34; //缩小状态下的首行坐标
	// 获取View的宽高
	private int width;
	private int height;
	// 行间隔,字体高度
	private int textSpan;
	
	private Paint paint;
	// 当前播放到当前行
	private int currentLine = -1;
	// 当前时间，平移偏移量转换
	private float time;
	// 存放时间信息,每个对象为Integer型
	private ArrayList<Integer> lyric_time;
	// 存放LRC文本信息,每个对象为String型
	private ArrayList<String> lyric_text;

	/**
	 * Baseline of the current line in NORMAL mode; it moves up from YCoordinate as the line plays.
	 */
	private int beginY = YCoordinate;

	// 正常或变小
	private int type = NORMAL;
	// 是否被按住
	private boolean isPressed = false;

	// 移动的Y坐标
	private float lastY;
	
	/**
	 * unfocused colours the other lines, focused colours the current line or its sung part, and
	 * normal is the current line's base colour in karaoke mode.
	 */
	private static int unfocused = Color.rgb(136, 136, 136);
	private static int focused = Color.rgb(153, 234, 142);
	
	private static int normal = Color.rgb(241, 240, 193);

	// 是否在滚动中
	private boolean isAnimation = false;
	
	private String bufferTip = null;
	private SystemSetData systemSetData;

	/**
	 * 构造方法
	 */
	public LyricView(Context context,int lyric_type) {
		super(context);
		systemSetData = SystemSetData.instance();
		this.type = lyric_type;
	}

	public LyricView(Context context, AttributeSet attr) {
		super(context, attr);
		systemSetData = SystemSetData.instance();
	}

	public void setSongTotalTimes(int SongTotalTime) {
		this.SongTotalTime = SongTotalTime;
	}
	
	/**
	 * A width of exactly 320 leaves the MIN baseline unchanged.
	 */
	public void setWidth(int width) {
		this.width = width;
		if(width > 320){
			LyricView.YCoordinate_min = 54;
		}else if(width<320)
			LyricView.YCoordinate_min = 28;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	public void setCurrentTime(float time) {
		this.time = time;
	}

	public void setTimes(ArrayList<Integer> times) {
		lyric_time = times;
	}

	public void setTexts(ArrayList<String> texts) {
		lyric_text = texts;
	}
	
	public float getTime() {
		return time;
	}

	public float getOffset() {
		return offset;
	}
	
	public void setBufferTip(String buffer) {
		bufferTip  = buffer;
		invalidate();
	}

	/**
	 * This must run before drawing, because onDraw uses paint and textSpan. The line step is
	 * textSize plus span, truncated: 20 + 8.5 gives 28.
	 */
	public void setPaint(float textSize,float span) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		paint.setColor(unfocused);
		if(type==NORMAL){
			textSpan = (int) (textSize+span);
		}else{
			textSpan = (int) (textSize+span);
		}
		paint.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD_ITALIC));//字体风格
	}

	public boolean setLyricCurrent(float time) {
		boolean refurbish=false;
		this.time = time + offset;
		if(this.time<=0){
			currentLine = 0;
		}else if (lyric_time != null && currentLine < lyric_time.size()) {
			if(currentLine < 0) {
				currentLine = 0;				
			} else {				
				int begin = 0;
				int end = lyric_time.size()-1;
				int middle = (begin+end)/2;
				//计算时间和定位过长时，需要判断是往前定位还是往后定位
				if (lyric_time.get(currentLine)>this.time) {
					begin = 0;
					end = currentLine-1;
					middle = (begin + end)/2;
				} else {
					begin = currentLine;
					end = lyric_time.size()-1;
					middle = (begin+end)/2;
				}
				// The loop stops at the line whose start is before time and whose next start is at
				// or after time, or at the last line.
				while(begin <= end) {
					if (middle != lyric_time.size()-1) {
						if (lyric_time.get(middle) < this.time && lyric_time.get(middle+1) >= this.time) {
							break;
						} else if (lyric_time.get(middle) > this.time) {
							end = middle-1;
							middle = (begin+end)/2;
						} else {
							begin = middle + 1;
							middle = (begin + end)/2;
						}	
					} else {
						break;
					}
				}
				if (this.currentLine != middle || middle == 0) {
					if (this.currentLine != middle) {
						refurbish=true;
					}
					this.currentLine = middle;
				}
			}
		}
		// beginY is YCoordinate minus textSpan times the fraction of the current line elapsed,
		// with the last line measured against SongTotalTime. With textSpan 30, a line spanning 10
		// to 20 and time 15, the fraction gives 15, so beginY is 150 - 15 = 135.
		if(type==NORMAL){
			if(currentLine<=0){
				if(this.time<lyric_time.get(0)){
					beginY=YCoordinate;
				}else if(lyric_time.size()>1){
					int i = (int) (textSpan*(this.time-lyric_time.get(0))
						/(lyric_time.get(1)-lyric_time.get(0)));
					beginY = YCoordinate-i;
				}
			}else if(currentLine<lyric_time.size()-1){
				int i = (int) (textSpan*(this.time-lyric_time.get(currentLine))
						/(lyric_time.get(currentLine+1)-lyric_time.get(currentLine)));
				beginY = YCoordinate-i;
			}else{
				if(SongTotalTime<=0){
					beginY = YCoordinate;
				}else {
					if (currentLine >=lyric_time.size()) {
						beginY = YCoordinate;
					}else {
						int i = (int) (textSpan*(this.time-lyric_time.get(currentLine))
								/(SongTotalTime-lyric_time.get(currentLine)));
						beginY = YCoordinate-i;							
					}					
				}
			}
			refurbish=true;
		}
		return refurbish;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The view takes the sizes given by the measure specs in both modes.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Any exception while drawing is logged and the rest of the frame is skipped.
		try{
			switch (type) {
			case LyricView.NORMAL:
				// The first line stays unfocused until its start time is reached; later lines
				// follow below it.
				if (currentLine <= 0) { //音乐在首句
					int y = 0;
					y = beginY;
					int i=0;
					int widthsize = 0;
					int x = 0;
					if(lyric_text!=null){
						widthsize = (int) paint.measureText(lyric_text.get(i));
						x = (width-widthsize)/2;
						if(time>=lyric_time.get(0)){
							if(systemSetData.getIsKaraOK()){
								paint.setColor(normal);
							}else{
								paint.setColor(focused);
							}
							canvas.drawText(lyric_text.get(0), x, y, paint);
							//绘制卡拉OK效果
							if(systemSetData.getIsKaraOK()){
								paint.setColor(focused);
								int time_length = (int) (time-lyric_time.get(i));
								if(i<lyric_time.size()-1){
									time_length = lyric_time.get(i+1)-lyric_time.get(i);
								}else if(SongTotalTime>0){
									time_length = SongTotalTime-lyric_time.get(i);
								}
								
								// The sung width is the elapsed share of the line's duration times
								// its text width: a line from 10 to 20 at time 15 with width 200
								// gives 100 px. For the last line with no total time, the duration
								// equals the elapsed time, so the whole line is filled.
								int line_length = (int)((time-(double)lyric_time.get(i))*widthsize/(double)time_length);
		
								// The clip limits the focused-colour overdraw to the part already
								// sung. It is saved before and restored after, and saved again so
								// the next clip starts from the full view.
								canvas.save();
								canvas.clipRect(x,y-paint.getTextSize(), x+line_length, textSpan+y);
								canvas.drawText(lyric_text.get(i), x, y, paint);
								canvas.restore();
								canvas.save(Canvas.CLIP_SAVE_FLAG);
								canvas.clipRect(0, 0, width, height);
							}
						}else{
							paint.setColor(unfocused);
							canvas.drawText(lyric_text.get(0), x, y, paint);
						}					
						//绘制其下的歌词
						paint.setColor(unfocused);
						y += textSpan;
						// Drawing stops once y passes one line below the view's height.
						for(i=1;i<lyric_text.size()&&y<height+textSpan;i++){
							widthsize = (int) paint.measureText(lyric_text.get(i));
							x = (width-widthsize)/2;
							canvas.drawText(lyric_text.get(i), x, y, paint);
							y += textSpan;
						}
					}
				}else if(currentLine < lyric_time.size()){
					int y = 0;
					y = beginY;
					int i = currentLine;
					int widthsize = 0;
					int x = 0;
					if(systemSetData.getIsKaraOK()){
						paint.setColor(normal);
					}else{
						paint.setColor(focused);
					}
					widthsize = (int) paint.measureText(lyric_text.get(i));
					x = (width-widthsize)/2;
					canvas.drawText(lyric_text.get(i), x, y, paint);
					//绘制卡拉OK效果
					if(systemSetData.getIsKaraOK()){
						paint.setColor(focused);
						int time_length = (int) (time-lyric_time.get(i));
						if(i<lyric_time.size()-1){
							time_length = lyric_time.get(i+1)-lyric_time.get(i);
						}else if(SongTotalTime>0){
							time_length = SongTotalTime-lyric_time.get(i);
						}
						
						int line_length = (int)((time-(double)lyric_time.get(i))*widthsize/(double)time_length);

						canvas.save();
						canvas.clipRect(x,y-paint.getTextSize(), x+line_length, textSpan+y);
						canvas.drawText(lyric_text.get(i), x, y, paint);
						canvas.restore();
						canvas.save(Canvas.CLIP_SAVE_FLAG);
						canvas.clipRect(0, 0, width, height);
					}
					// Earlier lines are drawn upward from the current line until y reaches the
					// top.
					y -= textSpan;
					i = currentLine-1;
					paint.setColor(unfocused);
					//绘制前几行
					while(i>=0&&y>0){
						widthsize = (int) paint.measureText(lyric_text.get(i));
						x = (width-widthsize)/2;
						canvas.drawText(lyric_text.get(i), x, y, paint);
						i--;
						y -= textSpan;
					}
					// Later lines start one step below the current line's baseline.
					y = beginY+textSpan;
					i = currentLine+1;
					//绘制后几行
					while(i<lyric_text.size()&&y<height+textSpan){
						widthsize = (int) paint.measureText(lyric_text.get(i));
						x = (width-widthsize)/2;
						canvas.drawText(lyric_text.get(i), x, y, paint);
						i++;
						y += textSpan;
					}
				}
				break;
			case LyricView.MIN:
				// A buffering tip takes precedence over lyrics until it is set back to null.
				if(bufferTip!=null){
					paint.setColor(focused);
					int widthsize = (int) paint.measureText(bufferTip);
					int x = (width-widthsize)/2;
					canvas.drawText(bufferTip, x, LyricView.YCoordinate_min, paint);
				}else if(lyric_text!=null&&currentLine<lyric_text.size()){
					if(systemSetData.getIsKaraOK()){
						paint.setColor(normal);
					}else{
						paint.setColor(focused);
					}
					int widthsize = (int) paint.measureText(lyric_text.get(currentLine));
					int x = (width-widthsize)/2;
					canvas.drawText(lyric_text.get(currentLine), 
							x, LyricView.YCoordinate_min, paint);
					//绘制卡拉OK效果
					if(systemSetData.getIsKaraOK()){
						paint.setColor(focused);
						int time_length = (int) (time-lyric_time.get(currentLine));
						if(currentLine<lyric_time.size()-1){
							time_length = lyric_time.get(currentLine+1)-lyric_time.get(currentLine);
						}else if(SongTotalTime>0){
							time_length = SongTotalTime-lyric_time.get(currentLine);
						}
						canvas.save();
						// The same elapsed-share rule as NORMAL mode, applied at the fixed MIN
						// baseline.
						int line_length = (int)((time-(double)lyric_time.get(currentLine))
								*widthsize/(double)time_length);
						canvas.clipRect(x, LyricView.YCoordinate_min-paint.getTextSize(), 
								x+line_length, LyricView.YCoordinate_min+textSpan);
				        canvas.drawText(lyric_text.get(currentLine), 
								x, LyricView.YCoordinate_min, paint);
				        canvas.restore();
				        canvas.save(Canvas.CLIP_SAVE_FLAG);
					}
				}
				break;
			}
		}catch(Exception e){
			Log.d(TAG,e.toString());
		}
	}

	private void drawKaraOK(int j) {
	}
}
