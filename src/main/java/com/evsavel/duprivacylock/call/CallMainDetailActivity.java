/*
 * Shows the call records stored for the number passed in the "number" extra. onCreate looks up
 * that number's folder in the LockManager and closes the screen if the extra or the folder is
 * missing. loadRecords gathers the folder's three record lists, sorts them newest first with
 * CallRecordComparator and buckets them by formatted date into groups. renderGroups then inflates
 * one header per date with one row per record. The edit flow's ConfirmClickListener and
 * DismissClickListener use this activity's dialog and callLogic.
 */
package com.evsavel.duprivacylock.call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.logic.LogicRegistry;
import com.evsavel.duprivacylock.logic.lock.api.FileInfo;
import com.evsavel.duprivacylock.logic.lock.api.FolderInfo;
import com.evsavel.duprivacylock.logic.lock.api.LockManager;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.ConfirmDialog;
import com.evsavel.duprivacylock.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class CallMainDetailActivity extends LockBaseActivity  {

    /**
     * Keys are date strings from TimeFormatter.formatDate and values are lists of FileInfo. It is
     * built as a LinkedHashMap, so iteration follows insertion order.
     */
    private HashMap groups;
    private LinearLayout container;
    String number;
    LockManager callLogic;
    private ImageView editImage;
    /**
     * ConfirmClickListener reads the entered name and number from this dialog, and
     * DismissClickListener closes it.
     */
    ConfirmDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        number = getIntent().getStringExtra("number");
        // finish() does not stop onCreate, so the else branches are needed to skip the rest.
        if(number == null)
            finish();
        else{
            callLogic = (LockManager) LogicRegistry.getInstance().resolve(LockManager.class);
            FolderInfo entry = callLogic.getFolder(number);
            if(entry == null)
                finish();
            else{
                setContentView(R.layout.call_main_detail_layout);
                Analytics.getInstance(getApplicationContext()).recordEvent("call_phone", "mduc", 1);
                // Both views must be found before loadRecords, which toggles them through
                // showEmpty.
                emptyView = findViewById(R.id.no_show);
                contentView = findViewById(R.id.scrollView);

                TextView titleView = (TextView)findViewById(R.id.textView1);

                titleView.setText(number);
                findViewById(R.id.imageView1).setOnClickListener(new CallDetailCloseListener(this));
                findViewById(R.id.img_btn).setOnClickListener(new CallDetailDialListener(this));
                editImage =(ImageView) findViewById(R.id.top_edt_img);
                editImage.setOnClickListener(new CallDetailEditListener(this, entry));
                container = (LinearLayout)findViewById(R.id.root_layout);
                loadRecords(entry);
            }

        }
    }

    /**
     * Groups keep the order of their sorted records, newest day first. Each group's records keep
     * the order they were added in.
     */
    private void renderGroups() {
        LayoutInflater flater = getLayoutInflater();
        Set keySet = groups.keySet();


        for (Object item : keySet) {
            View grounp = flater.inflate(R.layout.detail_infalte, null);

            TextView tv = (TextView) grounp.findViewById(R.id.title);
            // getSize holds the record's time here. Every group gets at least one record in
            // loadRecords, so index 0 exists.
            tv.setText(TimeFormatter.formatDate(((FileInfo)((List) groups.get(item)).get(0)).getSize()));
            LinearLayout fl = (LinearLayout) grounp.findViewById(R.id.body_view);
            List records = (List) groups.get(item);
            int count = records.size();
            if(count == 0)
                continue;
            for (int i = 0; i < count; i++) {

                View child = null;
                FileInfo record = (FileInfo) records.get(i);
                // The last row of a group uses the bottom layout, and every other row uses the
                // normal one.
                if (i == count - 1) {
                    child = flater.inflate(R.layout.detail_inflater_item_bottom, null);
                    TextView time = (TextView) child.findViewById(R.id.time_tv);
                    TextView content = (TextView) child.findViewById(R.id.content_tv);
                    ImageView img = (ImageView) child.findViewById(R.id.color_img);

                    time.setText(TimeFormatter.formatTime(record.getSize()));
                    // getModifiedTime is shown as the call duration for types 1 and 2, while type
                    // 3 shows no duration. Any other type leaves the row's text and icon as
                    // inflated.
                    switch (record.getType()) {
                        case 1:
                            content.setText(getString(R.string.answer) + " " + TimeFormatter.formatDuration(record.getModifiedTime()) );
                            img.setImageResource(R.drawable.green_down);
                            break;
                        case 2:
                            content.setText(getString(R.string.set_aside) + " " + TimeFormatter.formatDuration(record.getModifiedTime()) );
                            img.setImageResource(R.drawable.green_up);
                            break;
                        case 3:
                            content.setText(getString(R.string.miss_call));
                            img.setImageResource(R.drawable.red_down);
                            break;
                    }
                } else {
                    child = flater.inflate(R.layout.detail_infalter_item_normal, null);
                    TextView time = (TextView) child.findViewById(R.id.time_tv);
                    TextView content = (TextView) child.findViewById(R.id.content_tv);
                    ImageView img = (ImageView) child.findViewById(R.id.color_img);
                    time.setText(TimeFormatter.formatTime(record.getSize()));
                    switch (record.getType()) {
                        case 1:
                            content.setText(getString(R.string.answer) + " " +TimeFormatter.formatDuration(record.getModifiedTime()) );
                            img.setImageResource(R.drawable.green_down);
                            break;
                        case 2:
                            content.setText(getString(R.string.set_aside) + " " + TimeFormatter.formatDuration(record.getModifiedTime()) );
                            img.setImageResource(R.drawable.green_up);
                            break;
                        case 3:
                            content.setText(getString(R.string.miss_call));
                            img.setImageResource(R.drawable.red_down);
                            break;
                    }
                }
                fl.addView(child);
            }
            container.addView(grounp);
        }
    }

    private View emptyView;
    private View contentView;
    private void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    private void loadRecords(FolderInfo entry) {
        List records = new ArrayList();
        // All three lists are treated as FileInfo call records, and the cast below throws for
        // anything else.
        records.addAll(entry.getSubFolders());
        records.addAll(entry.getFiles());
        records.addAll(entry.getLockedApps());
        Comparator comp = new CallRecordComparator(this);
        int count = records.size();
        // With no records the empty view shows and groups stays null, so renderGroups is not
        // called.
        if(count == 0)
            showEmpty(true);
        else{
            showEmpty(false);
            Collections.sort(records, comp);
            groups = new LinkedHashMap();

            List datas = null;
            String data = "";
            String timeFormat = "";
            for (int i = 0; i < count; i++) {
                FileInfo callRecord = (FileInfo) records.get(i);

                timeFormat = TimeFormatter.formatDate(callRecord.getSize());
                // Only the previous key is compared, which works because the sort puts records of
                // one date next to each other. For example, two calls on one day and one on the
                // day before give groups of 2 and 1, newest day first.
                if (!data.equals(timeFormat)) {
                    groups.put(timeFormat, new ArrayList());
                    data = timeFormat;
                }
                datas = (List) groups.get(timeFormat);
                datas.add(callRecord);
            }

            renderGroups();
        }
    }
}
