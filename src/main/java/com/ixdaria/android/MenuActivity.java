/*
 * Base activity for screens with a two-level menu built into the layout: a main grid and a second
 * grid inside one menu container. onStart looks up the menu views from the subclass layout and
 * calls initMenu. It then builds a grid adapter for each level whose title array is non-empty and
 * wires the click listeners. setMenu can later swap titles and icons into existing adapters. The
 * menu key toggles the container, back closes the second level before the whole menu, and clicks
 * on enabled items reach the subclass through mainGridListener and secondGridListener.
 */
package com.ixdaria.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaria.android.util.JumperUtil;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;
import com.ixdaria.android.util.Preferences;

import java.util.ArrayList;

public abstract class MenuActivity extends Activity{
	private static final String TAG = "MenuActivity";
	public RelativeLayout menuLayout;
	public RelativeLayout menuMainLayout;
	public RelativeLayout menuSecondLayout;
	public GridView menuMainGrid;
	public GridView menuSecondGrid; 
	
	public MenuGridAdapter mainGridAdapter;
	public MenuGridAdapter secondGridAdapter;
	
	public int main_control[] = {1,1,1,1};
	public int second_control[] = {1,1,1,1,1,1,1,1};
	
	abstract public void initMenu();
	abstract public void mainGridListener(int position);
	abstract public void secondGridListener(int position);
	
	public String[] main_title;
	public String[] second_title;
	
	public ArrayList<Integer> main_imageId;
	public ArrayList<Integer> second_imageId;
	
	public boolean backTrue = false;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// These ids must exist in the layout the subclass set, since menuMainLayout is used right
		// after and a missing view would be null.
		menuLayout = (RelativeLayout)findViewById(R.id.menu_layout);
		menuMainLayout = (RelativeLayout)findViewById(R.id.menu_main_layout);
		menuSecondLayout = (RelativeLayout)findViewById(R.id.menu_second_layout);
		menuMainGrid = (GridView)findViewById(R.id.menu_main_grid);
		menuSecondGrid = (GridView)findViewById(R.id.menu_second_grid);
		
		menuMainLayout.setBackgroundResource(R.drawable.menu_main_bg);
		
		// initMenu runs after the lookups, so it can use these fields, and before the adapters are
		// built, so the titles and icon lists it leaves are what the grids show; adapters are
		// rebuilt on every onStart.
		initMenu();
		
		if(main_title != null && main_title.length > 0){
			mainGridAdapter = new MenuGridAdapter(main_title,main_imageId);
			menuMainGrid.setAdapter(mainGridAdapter);
			menuMainGrid.setOnItemClickListener(mainListener);
		}

		if(second_title != null && second_title.length > 0){
			secondGridAdapter = new MenuGridAdapter(second_title,second_imageId);
			menuSecondGrid.setAdapter(secondGridAdapter);			
			// More than four second-level entries, for example six, use menu_second_bg; four or
			// fewer use menu_second_bg2.
			if(second_title.length > 4){
				menuSecondLayout.setBackgroundResource(R.drawable.menu_second_bg);
			}else{
				menuSecondLayout.setBackgroundResource(R.drawable.menu_second_bg2);
			}
			menuSecondGrid.setOnItemClickListener(secondListener);
		}
		menuLayout.setOnClickListener(layoutListener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "MenuActivity>>>onResume>>");
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Only on SDK level 8, a screen other than HallActivity finishes itself when stopped if
		// the enter-app preference is false.
		if(KXTUtil.getSDKVersionInt() == 8){
			if(!Preferences.getEnterAPP(this) && !(this  instanceof HallActivity)){
				finish();
			}
		}
	}

	public void setMenu(String[] main_title,String[] second_title,ArrayList<Integer> main_imageId,ArrayList<Integer> second_imageId){
		this.main_title = main_title;
		this.second_title = second_title;
		this.main_imageId = main_imageId;
		this.second_imageId = second_imageId;
		// Before onStart builds the adapters these checks fail and only the fields change; onStart
		// then builds the adapters from them.
		if(mainGridAdapter != null){
			mainGridAdapter.title = main_title;
			mainGridAdapter.imageId = main_imageId;
			mainGridAdapter.notifyDataSetChanged();
		}
		if(secondGridAdapter != null){
			secondGridAdapter.title = second_title;
			secondGridAdapter.imageId = second_imageId;
			secondGridAdapter.notifyDataSetChanged();
		}
	}
	
	public boolean getSecondMenuVis(){
		return (menuSecondLayout.getVisibility() == View.VISIBLE);
	}
	
	public void showSecondMenu(){
		if(menuSecondLayout.getVisibility() == View.GONE){
			menuSecondLayout.setVisibility(View.VISIBLE);
			menuSecondGrid.requestFocus();
		}
	}
	
	public void closeSecondMenu(){
		menuSecondLayout.setVisibility(View.GONE);
		menuMainGrid.requestFocus();
	}
	
	private AdapterView.OnItemClickListener mainListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			// With control off every item passes; with it on only entries whose control value is 1
			// do, so controls {1,0,1,1} ignore a click on position 1.
			if(!mainGridAdapter.getControlBoolean() || mainGridAdapter.getControls()[position]==1){
				mainGridListener(position);
				// Main items at positions 0 to 2 hide the whole menu after their handler runs;
				// from position 3 on the menu stays visible.
				if(position < 3){
					menuLayout.setVisibility(View.GONE);
				}				
			}

		}		
	};
	
	private AdapterView.OnItemClickListener secondListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			if(!secondGridAdapter.getControlBoolean() || secondGridAdapter.getControls()[position]==1){
				// Unlike the main grid, any enabled second-level item hides the whole menu, and
				// does so before the handler runs.
				menuLayout.setVisibility(View.GONE);
				secondGridListener(position);
			}

		}		
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean flag = false;
		if(keyCode == KeyEvent.KEYCODE_MENU){
			if(menuLayout.getVisibility() == View.GONE){
				menuLayout.setVisibility(View.VISIBLE);
				menuMainGrid.requestFocus();
				// Opening always starts at the main level, hiding a second level left open
				// earlier.
				if(menuSecondLayout.getVisibility() == View.VISIBLE){
					menuSecondLayout.setVisibility(View.GONE);
				}
			}else{
				menuLayout.setVisibility(View.GONE);
			}
			flag = true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK && menuLayout.getVisibility() == View.VISIBLE && !backTrue) {
			if(menuSecondLayout.getVisibility() == View.VISIBLE){
				menuSecondLayout.setVisibility(View.GONE);
				menuMainGrid.requestFocus();
			}else{
				menuLayout.setVisibility(View.GONE);	
			}			
			flag = true;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}		

		return flag;	
	}
	
	public boolean getMenuVisibilty(){
		return menuLayout.getVisibility() == View.VISIBLE?true:false;
	}
	
	public class MenuGridAdapter extends BaseAdapter{
		
		public LayoutInflater inflater;
		public ArrayList<Integer> imageId;
		public  String[] title; 
		public boolean isNeedControl =false;
		public int control[];
		
		public MenuGridAdapter(String[] title,ArrayList<Integer> imageId){
			this.title = title;
			this.imageId = imageId;							
			inflater = (LayoutInflater) MenuActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public void setControls(int[] control){
			this.control = control;
		}
		
		public int[]getControls(){
			return this.control;
		}
		
		public void setControlBoolean(boolean isNeed){
			this.isNeedControl = isNeed;
		}
		
		public boolean getControlBoolean(){
			return this.isNeedControl;
		}

		@Override
		public int getCount() {
			// The count follows imageId, so title needs at least as many entries as imageId for
			// getView to index it.
			return imageId.size();
		}

		@Override
		public Object getItem(int position) {
			return imageId.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemStruct itemstruct;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.menu_row, null);
				itemstruct = new ItemStruct();
				itemstruct.image = (ImageView) convertView.findViewById(R.id.menu_row_image);
				itemstruct.title = (TextView) convertView.findViewById(R.id.menu_row_title);
				convertView.setTag(itemstruct);

			} else {
				itemstruct = (ItemStruct) convertView.getTag();
			}

			itemstruct.image.setImageResource(imageId.get(position));		
			itemstruct.title.setText(title[position]);	
			
			// disabled entries are greyed out
			convertView.setEnabled(true);
			itemstruct.image.setEnabled(true);
			itemstruct.title.setEnabled(true);
			// control is read only when isNeedControl is set, and then needs an entry for every
			// shown position.
			if(isNeedControl){
				if(control[position]==0){
					convertView.setEnabled(false);
					itemstruct.image.setEnabled(false);
					itemstruct.title.setEnabled(false);					
				}
			}
			
			return convertView;
		}	
		
	}
	
	private View.OnClickListener layoutListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			menuLayout.setVisibility(View.GONE);
		}		
	};
	
	/**
	 * Holder kept in each row view's tag so recycled rows skip the findViewById calls.
	 */
	private static class ItemStruct {
		ImageView image;
		TextView title;
	}

	@Override
	public boolean onSearchRequested() {
		JumperUtil.searchSet(this);
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration config){
		super.onConfigurationChanged(config);

	}
	
}
