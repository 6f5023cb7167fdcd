/*
 * Lets the user choose the screen background: a preset day mode (morning, midday or night), a
 * colour from a twelve-swatch grid, an image from a picker, or the default drawable, plus an alpha
 * slider. The setting controls write their choice into the SystemDao singleton, save it, and
 * redraw the layout background through setBackground, which rebuilds it uncached from the stored
 * URI. onCreate loads the saved settings, then setView binds the views and listeners, then setData
 * fills the slider and both grids. onStart applies the background built by KXTUtil.setBackground.
 */
package com.ixdaria.android.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Preferences;
import com.ixdaria.android.util.RoundRectView;

import java.util.ArrayList;

/**
 * 主题设置 (背景颜色, 透明度)
 */
public class ThemeActivity extends Activity {

    /**
     * Request code for the image picker started by mChoiceButtonListener; onActivityResult acts
     * only on results carrying it.
     */
    public static final int PHOTO_PICKED = 0;

    private GridView mGridMode, mGridColor;
    private SeekBar mSeekBar;
    private ImageView mImageMorning, mImageMidday, mImageNight, mGoBack;
    private TextView mProgress;
    private LinearLayout layout;

    private TextView title;

    private ArrayList<Integer> list;

    private MyAdapter mAdapter;
    private Button choice_button, mButton;

    private SystemDao sd;
    /**
     * Static, so it is shared by every instance of this activity; it holds the drawable applied at
     * the most recent onStart.
     */
    private static Drawable drawable;

    public void onCreate(Bundle savedInstanceState) {

        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.theme_layout);

        sd = SystemDao.instance(this.getApplicationContext());

        // Loads the persisted settings, so that setData reads the saved alpha rather than an unset
        // value.
        sd.getSystemSetData();

        // setView must run first because setData uses the views it looks up, such as mSeekBar and
        // title.
        setView();
        setData();
    }

    @Override
    public void onStart() {
        super.onStart();

        setBackground1();
    }

    private void setBackground1() {

        // Runs on every start; after that, changes made on this screen redraw through
        // setBackground, which uses the no-cache helper instead.
        drawable = KXTUtil.setBackground(this);

        layout.setBackgroundDrawable(drawable);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void setView() {

        title = (TextView) findViewById(R.id.radio_title);
        mButton = (Button) findViewById(R.id.theme_button);
        choice_button = (Button) findViewById(R.id.choice_button);
        layout = (LinearLayout) findViewById(R.id.theme_layout_bg);
        mProgress = (TextView) findViewById(R.id.theme_alpha_start);
        mGoBack = (ImageView) findViewById(R.id.go_back);
        mImageMorning = (ImageView) findViewById(R.id.theme_image_morning);
        mImageMidday = (ImageView) findViewById(R.id.theme_image_midday);
        mImageNight = (ImageView) findViewById(R.id.theme_image_night);
        mGridMode = (GridView) findViewById(R.id.theme_grid_mode);
        mGridColor = (GridView) findViewById(R.id.theme_grid_color);
        mSeekBar = (SeekBar) findViewById(R.id.theme_seekbar);

        // getDimension returns pixels, so the large slider artwork is chosen only when the
        // background_height resource resolves to more than 480 px.
        if (getResources().getDimension(R.dimen.background_height) > 480) {
            mSeekBar.setBackgroundResource(R.drawable.progressbar_bg_big);
            mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_big));
            mSeekBar.setThumb(getResources().getDrawable(R.drawable.thumb_big));
        } else {
            mSeekBar.setBackgroundResource(R.drawable.progressbar_bg);
            mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable));
            mSeekBar.setThumb(getResources().getDrawable(R.drawable.thumb));
        }

        mSeekBar.setThumbOffset(0);

        mGoBack.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Hands a synthetic back key-down event to this activity's own onKeyDown instead
                // of calling finish directly.
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
        });

        mButton.setOnClickListener(mButtonListener);
        choice_button.setOnClickListener(mChoiceButtonListener);

        mGridMode.setOnItemClickListener(mModesOnItemClickListener);
        mGridColor.setOnItemClickListener(mColorsOnItemClickListener);
        mImageMorning.setOnClickListener(mMorningListener);
        mImageMidday.setOnClickListener(mMiddayListener);
        mImageNight.setOnClickListener(mNightListener);
        mSeekBar.setOnSeekBarChangeListener(mAlphaChangeListener);
    }

    private void setData() {
        Log.d("Here", "alpha>>" + sd.getAlpha());
        Log.d("Here", "max>>>>" + mSeekBar.getMax());
        // Converts the stored alpha (0 to 255) to slider progress, rounding up. With a max of 100,
        // alpha 102 gives 10200/255 = 40 exactly, and alpha 128 gives 50 with remainder 50, so 51.
        // A changed progress also fires mAlphaChangeListener, which saves alpha back as 51*255/100
        // = 130.
        int pro = sd.getAlpha() * mSeekBar.getMax() / 255 + ((sd.getAlpha() * mSeekBar.getMax() % 255) == 0 ? 0 : 1);
        mSeekBar.setProgress(pro);
        mProgress.setText(pro + "%");

        title.setText(R.string.theme_bar_title);

        String[] modes = getResources().getStringArray(R.array.theme_modes);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.theme_row, modes);
        mGridMode.setAdapter(adapter);

        // The order matters: a tap on a grid position reads this list at the same index in
        // mColorsOnItemClickListener.
        list = new ArrayList<Integer>();
        list.add(Preferences.c1);
        list.add(Preferences.c2);
        list.add(Preferences.c3);
        list.add(Preferences.c4);
        list.add(Preferences.c5);
        list.add(Preferences.c6);
        list.add(Preferences.c7);
        list.add(Preferences.c8);
        list.add(Preferences.c9);
        list.add(Preferences.c10);
        list.add(Preferences.c11);
        list.add(Preferences.c12);

        mAdapter = new MyAdapter(this, list);

        mGridColor.setAdapter(mAdapter);
    }

    private OnClickListener mChoiceButtonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // GET_CONTENT with an image type lets any picker app return a content URI; it comes
            // back to onActivityResult under PHOTO_PICKED.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            startActivityForResult(intent, PHOTO_PICKED);
        }
    };

    private void setBackground() {

        // A null or blank stored URI is passed on as the empty string, so the helper never
        // receives null.
        String uri = "";

        if (sd.getUri() != null && sd.getUri().trim().length() > 0) {
            uri = sd.getUri();
        }

        layout.setBackgroundDrawable(KXTUtil.setBackground4noCache(this, uri));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_PICKED && data != null) {
            String uri = data.getDataString();
            if (uri == null || uri.length() == 0) {
                return;
            }
            // Re-picking the image already stored changes nothing, which avoids decoding and
            // saving it again.
            if (sd.getUri() != null && sd.getUri().equals(uri)) {
                return;
            }
            // A picked image clears the preset drawable (-1), the colour and the alpha, and saves
            // them before the slow decode. setProgress(0) may fire the slider listener, which
            // saves and redraws early.
            sd.setDrawableID(-1);
            sd.setAlpha(0);
            mSeekBar.setProgress(0);
            mProgress.setText(getString(R.string.theme_alpha_start));
            sd.setColor(0);
            sd.setUri(uri);
            sd.saveSystemSetData();

            Log.d("TIME", "time before>>>>" + System.currentTimeMillis());

            // Decodes the picked image into the shared Preferences.bm and then saves it under the
            // name "backgound". The timing logs bracket these two steps.
            Preferences.bm = KXTUtil.makeBitmap(-1, 240 * 1024, Uri.parse(sd.getUri()), getContentResolver(), null, null);

            Log.d("TIME", "time after>>>>" + System.currentTimeMillis());

            KXTUtil.saveSmallBitmap(Preferences.bm, "backgound", this);

            Log.d("TIME", "time save after>>" + System.currentTimeMillis());
            setBackground();
        }
    }

    private OnClickListener mButtonListener = new OnClickListener() {

        public void onClick(View v) {
            // Restores the default drawable with no colour, no alpha and no image. If the slider
            // was not at 0, setProgress triggers a save and redraw with the old drawable, colour
            // and URI; the save at the end overrides it.
            sd.setAlpha(0);
            mSeekBar.setProgress(0);
            mProgress.setText(getString(R.string.theme_alpha_start));
            sd.setColor(0);
            sd.setDrawableID(R.drawable.common_backgroud);
            sd.setUri(null);
            sd.saveSystemSetData();
            setBackground();
        }
    };

    private OnClickListener mMorningListener = new OnClickListener() {

        public void onClick(View view) {
            // Index 0 is the morning preset in setMode, the same index the mode grid uses.
            setMode(0);
        }
    };

    private OnClickListener mMiddayListener = new OnClickListener() {

        public void onClick(View view) {
            setMode(1);
        }
    };

    private OnClickListener mNightListener = new OnClickListener() {

        public void onClick(View view) {
            setMode(2);
        }
    };

    private OnItemClickListener mModesOnItemClickListener = new OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // The grid position goes straight to setMode, so the order of the theme_modes strings
            // must match its cases 0 to 2.
            setMode(position);
        }
    };

    private OnItemClickListener mColorsOnItemClickListener = new OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Changes only the colour; the drawable, alpha and any picked image stay as stored.
            sd.setColor(list.get(position));
            sd.saveSystemSetData();
            setBackground();
        }
    };

    /**
     * Each preset stores a drawable, a palette colour and an alpha that agrees with the slider:
     * 102, 127 and 153 are 40, 50 and 60 percent of 255. With a max of 100, the listener fired by
     * setProgress recomputes the same values (50*255/100 = 127). Choosing the preset already
     * active sets flag and returns without saving.
     */
    private void setMode(int position) {
        boolean flag = false;
        switch (position) {
            case 0:

                // The stored drawable id doubles as the "already in this mode" check.
                if (sd.getDrawableID() != R.drawable.bg_morning) {
                    sd.setDrawableID(R.drawable.bg_morning);
                    sd.setColor(Preferences.c3);
                    sd.setAlpha(102);
                    mSeekBar.setProgress(40);
                    mProgress.setText("40%");
                } else {
                    flag = true;
                }

                break;

            case 1:

                if (sd.getDrawableID() != R.drawable.bg_midday) {
                    sd.setDrawableID(R.drawable.bg_midday);
                    sd.setColor(Preferences.c12);
                    sd.setAlpha(127);
                    mSeekBar.setProgress(50);
                    mProgress.setText("50%");
                } else {
                    flag = true;
                }

                break;

            case 2:

                if (sd.getDrawableID() != R.drawable.bg_night) {
                    sd.setDrawableID(R.drawable.bg_night);
                    sd.setColor(Preferences.c1);
                    sd.setAlpha(153);
                    mSeekBar.setProgress(60);
                    mProgress.setText("60%");
                } else {
                    flag = true;
                }

                break;

            // Any other position changes no fields, but flag stays false, so the picked image is
            // still cleared and saved.
            default:
                break;
        }
        if (flag) {
            return;
        } else {
            // A preset always drops any picked image, so that its drawable and colour are what
            // gets shown.
            sd.setUri(null);
            sd.saveSystemSetData();
            setBackground();
        }
    }

    private SeekBar.OnSeekBarChangeListener mAlphaChangeListener = new SeekBar.OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps progress back to 0 to 255 with integer division: at max 100, progress 40 gives
            // 102. This runs on every change, including programmatic setProgress calls, and each
            // run saves and redraws.
            sd.setAlpha(progress * 255 / seekBar.getMax());
            mProgress.setText(progress + "%");
            sd.saveSystemSetData();
            setBackground();
        }
    };

    /**
     * Supplies the colour swatches; getItem returns null, so click handlers index the activity's
     * list by position instead.
     */
    class MyAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<Integer> list;

        public MyAdapter(Context context, ArrayList<Integer> list) {
            this.context = context;
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int postion) {
            return null;
        }

        public long getItemId(int postion) {
            return postion;
        }

        /**
         * Builds a new swatch on each call without reusing the recycled view. The size comes from
         * the display width: 40 px at width 320, 30 px at 240, and 60 px otherwise.
         */
        public View getView(int position, View view, ViewGroup group) {
            boolean isText = false;
            RoundRectView rView;
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            int width = display.getWidth();
            if (width == 320) {
                rView = new RoundRectView(context, list.get(position), 40, 40, isText);
                rView.setLayoutParams(new GridView.LayoutParams(40, 40));
            } else if (width == 240) {
                rView = new RoundRectView(context, list.get(position), 30, 30, isText);
                rView.setLayoutParams(new GridView.LayoutParams(30, 30));
            } else {
                rView = new RoundRectView(context, list.get(position), 60, 60, isText);
                rView.setLayoutParams(new GridView.LayoutParams(60, 60));
            }

            // A focusable child would take the grid's item clicks, which would stop
            // mColorsOnItemClickListener from firing.
            rView.setFocusable(false);

            return rView;
        }
    }
}
