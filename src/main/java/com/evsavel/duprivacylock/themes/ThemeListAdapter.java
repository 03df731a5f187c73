/*
 * Adapter that shows ThemeInfo rows from a plain List, each with a thumbnail, a name and a mark
 * image. The mark is a select icon for the package stored as current theme in AppPreferences, with
 * "Default" used when none is stored. In deleteMode it is instead a delete icon on every row
 * except "Default". Rows are recycled through a ThemeListViewHolder tag, so findViewById runs only
 * when a row is first inflated.
 */
package com.evsavel.duprivacylock.themes;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;

import java.util.List;

public class ThemeListAdapter extends BaseAdapter {
	private List             items  = null;
	private int              layoutRes;
	private String           selectedPkg;
	/**
	 * Read by getView on each bind; rows already drawn keep their old mark until the list redraws
	 * them.
	 */
	public  Boolean          deleteMode = false;
	private Context          context;
	LayoutInflater          inflater;

	public ThemeListAdapter(Context context, List items, int layoutRes) {
		this.items  = items;
		this.layoutRes = layoutRes;
		this.context = context;
		loadSelectedPackage(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Rows compare against this cached name, so call again after the current theme changes or the
	 * select mark stays on the old row.
	 */
	public void loadSelectedPackage(Context context) {
		selectedPkg = AppPreferences.getCurThemePkgName(context);
		if(selectedPkg==null) selectedPkg = "Default";
	}
	
	/**
	 * Only swaps the list; it does not call notifyDataSetChanged, so the caller triggers the
	 * redraw.
	 */
	public void setItems(List items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView  preview = null;
		ImageView  selectMark = null;
		TextView   title = null;
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
			preview = (ImageView) convertView.findViewById(R.id.imageView);
			title   = (TextView) convertView.findViewById(R.id.textView);
			selectMark = (ImageView) convertView.findViewById(R.id.item_select);
			convertView.setTag(new ThemeListViewHolder(this, preview, title, selectMark));
		} else {
			ThemeListViewHolder holder = (ThemeListViewHolder) convertView.getTag();
			preview = holder.preview;
			title   = holder.title;
			selectMark = holder.selectMark;
		}	
		// Items must be ThemeInfo; any other element type throws ClassCastException here.
		ThemeInfo data = (ThemeInfo) items.get(position);
		title.setText(data.name);
		// If the thumbnail lookup fails, the error is logged and the row shows no image.
		try {
			preview.setImageDrawable(data.getThumbnail(context, data.packageName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			preview.setImageDrawable(null);
		}
		// Two passes: first the select icon or blank, then deleteMode overrides it, so a selected
		// non-Default row shows the delete icon.
		if(data.packageName.equals(selectedPkg)) {
			selectMark.setImageResource((R.drawable.themes_select));
		} else {
			selectMark.setImageDrawable(null);
		}
		if(deleteMode && !data.packageName.equals("Default")) {
			selectMark.setImageResource((R.drawable.themes_delete));
		}
		return convertView;
	}

}
