/*
 * Feeds an ExpandableListView with the activity's bookmark items, split into four time groups. All
 * grouping and selection state lives in maps on the BrowserHistoryAcitivity, not in the adapter.
 * The constructor resets the per-group checked flags and counts for keys 0 to 3, then builds the
 * groups. notifyDataSetChanged asks the activity to refresh, rebuilds the groups from
 * activity.items and then lets the list redraw. Group header views are cached in
 * activity.groupViews so the listeners can reach each group's select-all CheckBox later; child
 * rows reuse convertView through a ChildViewHolder tag, and both show selection boxes only while
 * activity.editMode is true.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.logic.privacyclean.bean.BookmarkItem;
import com.evsavel.duprivacylock.logic.privacyclean.helper.TimeBucketUtil;

import java.util.ArrayList;
import java.util.List;

class BrowserHistoryAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List dataList;
	/**
	 * Format strings indexed by group position, one per group; each is formatted with that group's
	 * child count as its only argument.
	 */
	List titleFormats;
	
	final BrowserHistoryAcitivity activity;

	BrowserHistoryAdapter(BrowserHistoryAcitivity activity,
			Context context, List dataList, List titleFormats) {
		this.activity = activity;
		this.context = context;
		this.dataList = dataList;
		this.titleFormats = titleFormats;

		// Every group starts unchecked with zero items counted as checked. The group and child
		// listeners unbox these values for keys 0 to 3, so a missing key would throw a
		// NullPointerException there.
		activity.groupChecked.put(0, false);
		activity.groupChecked.put(1, false);
		activity.groupChecked.put(2, false);
		activity.groupChecked.put(3, false);
		activity.groupCheckedCounts.put(0, 0);
		activity.groupCheckedCounts.put(1, 0);
		activity.groupCheckedCounts.put(2, 0);
		activity.groupCheckedCounts.put(3, 0);
		// Groups must exist before the list asks for counts or views, since getChildrenCount,
		// getGroupView and getChildView all read activity.groupChildren.
		sortIntoGroups();
	}

	@Override
	public int getGroupCount() {
		// The group count comes from activity.groupItems, while the children come from
		// groupChildren keys 0 to 3 as filled by sortIntoGroups, so the two have to agree in size.
		return activity.groupItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return activity.groupChildren.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return activity.groupChildren.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return activity.groupChildren.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Each header is inflated once per position and cached, with convertView ignored. That
        // cache is what the child click, delete and select-all listeners use to find a group's
        // selectOneGroupAll box.
        View cardView = activity.groupViews.get(groupPosition);
        if (cardView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            cardView = inflater.inflate(R.layout.browser_history_group_item, null);
            activity.groupViews.put(groupPosition, cardView);
        }

        TextView titleView = (TextView) cardView.findViewById(R.id.title);
        ImageView checkImage = (ImageView) cardView.findViewById(R.id.checkbox);
        CheckBox selectBox = (CheckBox) cardView.findViewById(R.id.selectOneGroupAll);

        // A listener bound to this position is attached on every bind, so a click on the box
        // toggles the whole group.
        selectBox.setOnClickListener(new BrowserHistoryGroupCheckListener(
                this, groupPosition));

        if (!activity.editMode) {
            selectBox.setVisibility(View.GONE);
            checkImage.setVisibility(View.VISIBLE);
            // The fold icon appears only for an expanded group that has children; an empty group
            // always shows the unfolded icon.
            if (isExpanded && getChildrenCount(groupPosition) > 0) {
                checkImage.setImageResource(R.drawable.group_fold);
            } else {
                checkImage.setImageResource(R.drawable.group_un_fold);
            }
        } else {
            checkImage.setVisibility(View.GONE);
            selectBox.setVisibility(View.VISIBLE);
        }

        // With a format holding a %d and a group of 3 items, the header shows 3 in that place.
        titleView
                .setText((String.format((String) titleFormats
                                .get(groupPosition), activity.groupChildren.get(groupPosition)
                                .size())));

        return cardView;
    }

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ChildViewHolder viewHolder = null;

		// A fresh row looks up its three views once and stores them as its tag; a recycled row
		// gets them back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.browser_history_child_item,
					null);
			viewHolder = new ChildViewHolder(
					activity);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.contentView = (TextView) convertView
					.findViewById(R.id.content);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}

		viewHolder.titleView.setText(activity.groupChildren.get(groupPosition).get(childPosition)
				.getTitle());
		viewHolder.contentView.setText(activity.groupChildren.get(groupPosition).get(childPosition)
				.getContent());

		// The box mirrors the item's own selected flag, so checks survive row recycling. Outside
		// edit mode it is INVISIBLE rather than GONE, so it still takes its space in the row.
		if (activity.editMode) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setChecked(activity.groupChildren.get(groupPosition).get(childPosition)
					.isSelected());
		} else {
			viewHolder.checkBox.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// splits the items into the four groups by the bucket code TimeBucketUtil returns for their time
	private void sortIntoGroups() {
		List<BookmarkItem> items1 = new ArrayList<BookmarkItem>();
		List<BookmarkItem> items2 = new ArrayList<BookmarkItem>();
		List<BookmarkItem> items3 = new ArrayList<BookmarkItem>();
		List<BookmarkItem> items4 = new ArrayList<BookmarkItem>();
		
		// A null items yields four empty groups.
		if (activity.items != null) {
			for (BookmarkItem item : activity.items) {
				// Bucket codes 512, 513, 514 and 515 map to group positions 0, 1, 2 and 3 in that
				// order.
				switch (TimeBucketUtil.getAgeBucket(item.getTime())) {
					case 512:
						items1.add(item);
						break;
					case 513:
						items2.add(item);
						break;
					case 514:
						items3.add(item);
						break;
					case 515:
						items4.add(item);
						break;
					// Items in any other bucket go into no group, though they stay in items.
					default:
						break;
				}
			}
		}
		
		// Each call stores new lists, so a list taken from groupChildren before a rebuild no
		// longer reflects the groups afterwards.
		activity.groupChildren.put(0, items1);
		activity.groupChildren.put(1, items2);
		activity.groupChildren.put(2, items3);
		activity.groupChildren.put(3, items4);
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The activity refreshes first, then the groups are rebuilt from activity.items, and only
		// then does the base class tell the list to redraw, so the views read the new groups.
		// Selection survives the rebuild because it is kept on the items themselves.
		activity.refreshView();
		sortIntoGroups();
		super.notifyDataSetChanged();
	}
}
