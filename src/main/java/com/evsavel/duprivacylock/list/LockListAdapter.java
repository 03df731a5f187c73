/*
 * Adapter for the two-group expandable lock list: group titles come from the activity's groups and
 * rows from its children lists, where index 0 holds system items and index 1 the apps.
 * getChildView builds or reuses a row, tags its views with a ChildViewHolder and wires the cover,
 * icon and switch listeners, then shows name, icon, pretend label and lock switch. Lock state
 * lives in each AppInfo, with 0 meaning locked, and updateLockState changes it for a row and its
 * linked settings. As a SectionIndexer it maps index letters to unlocked app rows in group 1.
 */
package com.evsavel.duprivacylock.list;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evsavel.duprivacylock.HomeActivity;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.obj.AppInfo;
import com.evsavel.duprivacylock.pretend.PretendMainActivity;
import com.evsavel.duprivacylock.systemLock.SystemLockPrefs;
import com.evsavel.duprivacylock.util.SecurityChecker;
import com.evsavel.duprivacylock.view.LockSwitchButton;

import java.util.List;

class LockListAdapter extends BaseExpandableListAdapter implements SectionIndexer {
    /**
     * Set to a new ContentValues by LockSwitchClickListener on each switch tap and used for that
     * tap's provider update.
     */
    ContentValues pendingValues;
    private String currentIndexLetters;
    final LockEncryActivity activity;
    /**
     * Letters offered by the fast-scroll index; the variant with '#' is used when
     * HomeActivity.languageIndex is 1, and section numbers index into whichever one is current.
     */
    private String indexLetters = "↑ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private String indexLettersWithHash = "↑#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private LayoutInflater inflater;

    /**
     * Static bridge so LockSwitchClickListener can call the private updateLockState.
     */
    static void applyLockState(LockListAdapter adapter, ChildViewHolder cvh, boolean lock) {
        adapter.updateLockState(cvh, lock);
    }

    public LockListAdapter(LockEncryActivity activity, Context ctx) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getGroupCount() {
        return this.activity.groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups beyond the loaded children lists, such as before LoadAppsTask adds them, report
        // no rows instead of failing.
        if (groupPosition >= this.activity.children.size()) {
            return 0;
        }
        return ((List) this.activity.children.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition < this.activity.groups.size()) {
            return this.activity.groups.get(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Out-of-range positions give null rather than an exception.
        if (groupPosition >= this.activity.children.size()) {
            return null;
        }
        if (childPosition >= ((List) this.activity.children.get(groupPosition)).size()) {
            return null;
        }
        return ((List) this.activity.children.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder gvh;
        View convertView2;
        // A header view is inflated only when there is none to reuse; the holder kept in its tag
        // saves another findViewById.
        if (convertView == null) {
            gvh = new GroupViewHolder(this.activity);
            convertView2 = this.inflater.inflate(R.layout.list_group, null);
            gvh.groupName = (TextView) convertView2.findViewById(R.id.group);
            convertView2.setTag(gvh);
        } else {
            gvh = (GroupViewHolder) convertView.getTag();
            convertView2 = convertView;
        }
        gvh.groupName.setText(((GroupInfo) getGroup(groupPosition)).getTitle());
        return convertView2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Group 0 rows use the system-item layout and every other group the app layout, which is
        // why getChildTypeCount is 2 and recycled rows keep to their own layout.
        if (groupPosition == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public View getChildView(int position, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder cvh;
        View convertView2;
        if (convertView == null) {
            cvh = new ChildViewHolder(this.activity);
            int i = getChildType(position, childPosition);
            if (i == 0) {
                convertView2 = this.inflater.inflate(R.layout.lock_encry_sys_item, null);
            } else if (i == 1) {
                convertView2 = this.inflater.inflate(R.layout.lock_encry_app_item, null);
            } else {
                convertView2 = null;
            }
            cvh.coverButton = (Button) convertView2.findViewById(R.id.app_cover_icon);
            // Each new row gets its own listener instances; they find the row through the holder
            // tag, not through fields of their own.
            cvh.coverButton.setOnClickListener(new CoverButtonClickListener(this));
            cvh.coverLabel = (ImageView) convertView2.findViewById(R.id.app_cover_label);
            cvh.iconView = (ImageView) convertView2.findViewById(R.id.app_icon);
            cvh.iconView.setOnClickListener(new AppIconClickListener(this));
            cvh.nameView = (TextView) convertView2.findViewById(R.id.app_name);
            cvh.switchButton = (LockSwitchButton) convertView2.findViewById(R.id.has_encrypt_switch);
            cvh.lineView = convertView2.findViewById(R.id.line);
            cvh.switchButton.setOnClickListener(new LockSwitchClickListener(this));
            // The holder is set as tag on the row and on the switch, icon and cover button, so
            // each click listener can get it back from the clicked view.
            convertView2.setTag(cvh);
            cvh.switchButton.setTag(cvh);
            cvh.iconView.setTag(cvh);
            cvh.coverButton.setTag(cvh);
        } else {
            convertView2 = convertView;
            cvh = (ChildViewHolder) convertView.getTag();
        }
        // Positions and package name are rewritten on every bind because a reused view may have
        // shown a different row; the listeners rely on these values.
        cvh.groupPosition = position;
        cvh.childPosition = childPosition;
        if (getChild(position, childPosition) != null) {
            cvh.packageName = ((AppInfo) getChild(position, childPosition)).packageName;
        } else {
            // A missing item leaves an empty package name rather than null, so the string calls
            // made on it later still work.
            cvh.packageName = "";
        }
        AppInfo appInfo = (AppInfo) getChild(cvh.groupPosition, cvh.childPosition);
        // Type 1 entries carry their own icon, and others are looked up by package. If the package
        // is unknown, the view shows the default activity icon.
        if (1 == appInfo.kind) {
            cvh.iconView.setImageDrawable(appInfo.icon);
        } else {
            try {
                cvh.iconView.setImageDrawable(this.activity.getPackageManager().getApplicationIcon(cvh.packageName));
            } catch (PackageManager.NameNotFoundException e) {
                cvh.iconView.setImageDrawable(this.activity.getPackageManager().getDefaultActivityIcon());
            }
        }
        if (getChild(position, childPosition) != null) {
            cvh.nameView.setText(String.valueOf(((AppInfo) getChild(position, childPosition)).label));
        }
        // The cover button starts hidden on each bind; only AppIconClickListener shows it.
        if (cvh.coverButton != null) {
            cvh.coverButton.setVisibility(View.GONE);
        }
        // A package with a non-zero pretend mode shows the cover label and is marked locked in the
        // model, whatever its stored state.
        if (AppPreferences.getPretendAppMode(this.activity.getApplicationContext(), cvh.packageName) == 0) {
            cvh.coverLabel.setVisibility(View.GONE);
        } else {
            cvh.coverLabel.setVisibility(View.VISIBLE);
            if (getChild(position, childPosition) != null) {
                ((AppInfo) getChild(position, childPosition)).lockState = 0;
            }
        }
        // The switch is set only while locking is enabled. It is on only for a locked row when the
        // permission check passes; for example, a locked row on a device that requires the
        // permission but has not granted it shows off.
        if (LockEncryActivity.lockEnabled) {
            if (getChild(position, childPosition) == null) {
                cvh.switchButton.setChecked(false);
            } else if (((AppInfo) getChild(position, childPosition)).lockState == 1) {
                cvh.switchButton.setChecked(false);
            } else {
                boolean authorized;
                if (SecurityChecker.isPermissionRequired() && !SecurityChecker.isPermissionGranted(this.activity.getApplicationContext())) {
                    authorized = false;
                } else {
                    authorized = true;
                }
                if (authorized) {
                    cvh.switchButton.setChecked(true);
                } else {
                    cvh.switchButton.setChecked(false);
                }
            }
        }
        // The divider line is hidden under the last row of each group; with 5 rows, child 4 gets
        // no line.
        if (childPosition != getChildrenCount(position) - 1) {
            cvh.lineView.setVisibility(View.VISIBLE);
            convertView = convertView2;
        } else {
            cvh.lineView.setVisibility(View.GONE);
            convertView = convertView2;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Sets the row's AppInfo lockState from the switch value, 0 for lock and 1 for unlock, and
     * updates linked state for two special packages. Does nothing if the holder is null or its
     * positions no longer point at an item.
     */
    private void updateLockState(ChildViewHolder cvh, boolean lock) {
        if (cvh != null) {
            int grp = cvh.groupPosition;
            int position = cvh.childPosition;
            if (getChild(grp, position) != null) {
                AppInfo appInfo = (AppInfo) getChild(grp, position);
                appInfo.lockState = lock ? 0 : 1;
                String packageName = cvh.packageName;
                // For the vending package the install-lock preference and the activity's install
                // state follow the new lock state.
                if (packageName.equalsIgnoreCase("com.android.vending")) {
                    if (appInfo.lockState == 0) {
                        SystemLockPrefs.getInstance(this.activity.getApplicationContext()).setInstallLockEnabled(true);
                    } else {
                        SystemLockPrefs.getInstance(this.activity.getApplicationContext()).setInstallLockEnabled(false);
                    }
                    this.activity.setInstallState(appInfo.lockState);
                }
                // Other group 1 rows with the contacts package but a different name follow the
                // same state, and lockCount moves by one per row. For example, locking with two
                // such rows adds 2.
                if (packageName.equalsIgnoreCase("com.android.contacts")) {
                    // Reads children.get(1) directly, so group 1 must already be loaded.
                    int size = ((List) this.activity.children.get(1)).size();
                    for (int i = 0; i < size; i++) {
                        AppInfo tempInfo = (AppInfo) ((List) this.activity.children.get(1)).get(i);
                        if (!tempInfo.name.equals(appInfo.name) && tempInfo.packageName != null && tempInfo.packageName.equalsIgnoreCase("com.android.contacts")) {
                            if (lock) {
                                tempInfo.lockState = 0;
                                LockEncryActivity.lockedCount++;
                            } else {
                                tempInfo.lockState = 1;
                                LockEncryActivity.lockedCount--;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the flat position for a tapped index letter. Starting at the section's letter and
     * stepping back one letter at a time, it scans group 1 for the first unlocked row whose
     * uppercased name starts with a letter LetterMatcher matches, and returns group 0's row count
     * plus that row's index plus 1. Section 0 gives 0, and with the '#' letters section 1 gives
     * group 0's count plus 1. For example, without '#', 4 system rows and the first unlocked 'C'
     * app at index 5, section 3 gives 10.
     */
    @Override
    public int getPositionForSection(int section) {
        int position = 0;
        if (HomeActivity.languageIndex == 1) {
            this.currentIndexLetters = this.indexLettersWithHash;
        } else {
            this.currentIndexLetters = this.indexLetters;
        }
        // When no letter down to the first one matches, or group 1 is empty, the result is 0.
        for (int i = section; i >= 0; i--) {
            int j = 0;
            while (j < getChildrenCount(1)) {
                if (i == 0) {
                    return position;
                }
                if (HomeActivity.languageIndex == 1 && i == 1) {
                    return (getChildrenCount(0) + j) + 1;
                }
                // Locked rows are skipped, so the index lands only on unlocked apps.
                if (((AppInfo) getChild(1, j)).lockState != 0) {
                    String firstLetter = ((AppInfo) getChild(1, j)).name.toUpperCase();
                    if (!(firstLetter.isEmpty() || !LetterMatcher.matches(String.valueOf(firstLetter.charAt(0)), String.valueOf(this.currentIndexLetters.charAt(i))))) {
                        return (getChildrenCount(0) + j) + 1;
                    }
                    j++;
                } else {
                    j++;
                }
            }
        }
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Builds one single-character string per index letter, the same set getPositionForSection
        // uses: 27 sections, or 28 with '#'.
        if (HomeActivity.languageIndex == 1) {
            this.currentIndexLetters = this.indexLettersWithHash;
        } else {
            this.currentIndexLetters = this.indexLetters;
        }
        String[] strLetters = new String[this.currentIndexLetters.length()];
        int length = this.currentIndexLetters.length();
        for (int i = 0; i < length; i++) {
            strLetters[i] = String.valueOf(this.currentIndexLetters.charAt(i));
        }
        return strLetters;
    }

    /**
     * Opens PretendMainActivity for the package with the row's lock state, using request code 409
     * so the result comes back to the activity's onActivityResult.
     */
    public void openPretendActivity(String packagename, int lock) {
        Intent intent = new Intent(this.activity, PretendMainActivity.class);
        intent.putExtra("packetname", packagename);
        intent.putExtra("lock", lock);
        this.activity.startActivityForResult(intent, 409);
    }
}
