package com.evsavel.duprivacylock.list;

import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.obj.AppInfo;

/**
 * Rows of the recommend list. The row's CheckBox (its second-to-last child) carries a
 * RecommendTag and shows lockState 0 as checked.
 */
class RecommendAdapter extends BaseAdapter {
    final LockRecommendActivity activity;

    RecommendAdapter(LockRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.recommendList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.recommendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.lock_recommend_item, parent, false);
        }
        AppInfo app = (AppInfo) getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.app_icon);
        try {
            icon.setImageDrawable(this.activity.getPackageManager().getApplicationIcon(app.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageDrawable(null);
        }
        ((TextView) convertView.findViewById(R.id.app_name)).setText(app.label);
        RecommendTag tag = new RecommendTag();
        tag.position = position;
        tag.packageName = app.packageName;
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.recommend_check);
        checkBox.setTag(tag);
        checkBox.setChecked(app.lockState == 0);
        return convertView;
    }
}
