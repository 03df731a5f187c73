/*
 * Toggles one item from its select icon or thumbnail. It finds the item through the row's
 * ViewHolder and the column tag, then adds or removes it in selectedItems by id. The group's
 * selectedCount moves by one, selection events are reported, and the count label is refreshed
 * before the list rebinds.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.util.Log;
import android.view.View;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;

class SelectClickListener implements View.OnClickListener {
	final DateListAdapter adapter;
	SelectClickListener(DateListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		//update model
		ViewHolder holder = (ViewHolder) AppMode.findParentById(view, R.id.layout).getTag();
		RowInfo ri = holder.info;
		final DateGroup group = (DateGroup) adapter.dataStore.items.get(ri.groupIndex);

		final MediaItem item = group.getItem(((Integer) ((View) view.getParent()).getTag() + ri.startOffset));
		// selectedCount is adjusted by one rather than recounted, so it relies on selectedItems
		// and the group count always being changed together, as GroupSelectClickListener also
		// does.
		boolean selected = adapter.selectedItems.get(item.id) != null;
		if (selected) {
			adapter.selectedItems.remove(item.id);
			group.selectedCount--;
			//Log
			Log.i("DateListAdapter", String.format("path=%s", item.path));
		} else {
			adapter.selectedItems.append(item.id, item);
			if(AppMode.isReportEnabled()){
				if (AppMode.provider.mediaType == MediaType.IMAGE) {
					StatisticsAgent.getInstance().onEvent(102005);
				} else {
					StatisticsAgent.getInstance().onEvent(102017);
				}
			}
			
			group.selectedCount++;
		}

		adapter.countText.setText(String.format(adapter.countFormat, adapter.selectedItems.size()));

		adapter.notifyDataSetChanged();
	}
}
