/*
 * Feeds a grid of theme entries held as a JSONArray of objects with name, pkgname, flag, thumb_url
 * and id fields. Each cell shows the name, a tick when pkgname matches the saved current theme,
 * and a new or hot badge. The thumbnail is read from the cache directory or fetched by a
 * ThumbLoadTask. Cells are recycled through ThemeViewHolder tags.
 */
package com.evsavel.duprivacylock.themes;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeGridAdapter extends BaseAdapter {

    private int layoutId;
    private JSONArray themes;
    /**
     * Saved current theme package, with "Default" standing in when none is saved; it is compared
     * against each item's pkgname.
     */
    private String currentTheme;
    LayoutInflater inflater;
    File cacheDir;

    public ThemeGridAdapter(Context context, JSONArray themes, int layoutId, File cacheDir) {
        this.themes = themes;
        this.layoutId = layoutId;
        this.cacheDir = cacheDir;
        loadCurrentTheme(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Call again after the saved theme changes; the grid only reflects the change once its views
     * are rebound.
     */
    public void loadCurrentTheme(Context context) {
        currentTheme = AppPreferences.getCurThemePkgName(context);
        if (currentTheme == null)
            currentTheme = "Default";
    }

    public void setThemes(JSONArray themes) {
        this.themes = themes;
    }

    @Override
    public int getCount() {
        return themes.length();
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject returns null instead of throwing when the position is out of range or the
        // entry is not an object.
        JSONObject obj = themes.optJSONObject(position);
        return obj;
    }

    @Override
    public long getItemId(int position) {
        long id = 0;
        try {
            id = ((JSONObject)getItem(position)).getInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imgView;
        TextView txtView;
        ImageView selectView;
        ImageView newView;

        // A new cell is inflated and its child views cached in a holder, while a recycled cell
        // reuses the holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            imgView = (ImageView) convertView.findViewById(R.id.imageView);
            txtView = (TextView) convertView.findViewById(R.id.textView);
            selectView = (ImageView) convertView.findViewById(R.id.item_select);
            newView = (ImageView) convertView.findViewById(R.id.item_icon);
            convertView.setTag(new ThemeViewHolder(this, imgView, txtView, selectView, newView));
        } else {
            ThemeViewHolder holder = (ThemeViewHolder) convertView.getTag();
            imgView = holder.thumbView;
            txtView = holder.titleView;
            selectView = holder.selectView;
            newView = holder.newBadgeView;
        }
        String name = null;
        String pkgname = null;
        int flag = 0;
        // If name, pkgname or flag is missing, getString or getInt throws and all the binding
        // below is skipped.
        try {
            name = ((JSONObject)getItem(position)).getString("name");
            pkgname = ((JSONObject)getItem(position)).getString("pkgname");
            flag = ((JSONObject)getItem(position)).getInt("flag");

            txtView.setText(name);

            // 显示已选择
            if (pkgname.equals(currentTheme)) {
                // A saved null theme became "Default", so when nothing is saved the entry with
                // pkgname "Default" is the one ticked.
                selectView.setImageResource(R.drawable.themes_select);
            } else {
                selectView.setImageDrawable(null);
            }

            // NREW HOT 标志
            if (flag == 1) {
                // For example, flag 1 shows the new badge, 2 shows the hot badge, and 0 or any
                // other value clears it; the clearing matters because recycled cells keep their
                // last badge.
                newView.setImageResource(R.drawable.theme_item_new);
            } else if (flag == 2) {
                newView.setImageResource(R.drawable.theme_item_hot);
            } else {
                newView.setImageDrawable(null);
            }

            // 主题缩略图处理（支持缓存）
            try {
                // A non-null cached Uri is shown at once; otherwise the loading image stays until
                // the background download finishes.
                if (ThemeApi.getCachedThemeFile(((JSONObject)getItem(position)).getString("thumb_url"), cacheDir) != null) {
                    imgView.setImageURI(ThemeApi.getCachedThemeFile(((JSONObject)getItem(position)).getString("thumb_url"), cacheDir));
                } else {
                    imgView.setImageResource(R.drawable.themes_item_loading);
                    loadThumbnail(imgView, ((JSONObject)getItem(position)).getString("thumb_url"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.i("testGridView", Integer.toString(position) + ":" + ((JSONObject)getItem(position)).getString("thumb_url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private void loadThumbnail(ImageView v, String url) {
        new ThumbLoadTask(this, v).execute(new String[]{url});
    }
}
