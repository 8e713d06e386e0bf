/*
 * Builds SortModels from the intent extras, sorts them with PinyinComparator, shows them through
 * SortAdapter, and lets the SideBar jump to a letter's section. Clicked positions index sortModels
 * directly, so the list must be sorted before the adapter is made and must not change afterwards.
 */
package com.garterex.toafrica.sortlistview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks one entry from the string array passed under "logistics_trans" or "logistics_payment".
 * The entries are listed in alphabetical groups with a letter index at the side; the picked entry
 * goes back under "resultKey" with result code 9992.
 */
public class SortListActivity extends Activity implements SideBar.OnTouchingLetterChangedListener {

    /**
     * The caller has to check for this code in onActivityResult rather than RESULT_OK.
     */
    public static final int RESULT_SORT_LIST = 9992;
    public static final String RESULT_KEY = "resultKey";

    private ListView lvSort;
    private SortAdapter adapter;
    private List<SortModel> sortModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sort_list_activity);
        lvSort = (ListView) findViewById(R.id.lv_sort);
        SideBar sideBar = (SideBar) findViewById(R.id.sidebar_sort);
        // The sidebar shows the letter being touched in this TextView.
        sideBar.setTextView((TextView) findViewById(R.id.tv_sort_dialog));
        sideBar.setOnTouchingLetterChangedListener(this);

        Bundle extras = getIntent().getExtras();
        String[] entries = null;
        if (extras != null) {
            // The trans array takes precedence; the payment array is read only when it is absent.
            entries = extras.getStringArray("logistics_trans");
            if (entries == null) {
                entries = extras.getStringArray("logistics_payment");
            }
        }
        sortModels = toSortModels(entries);
        // Sorts in place, so the adapter and the click handler both see the same order.
        Collections.sort(sortModels, new PinyinComparator());
        adapter = new SortAdapter(this, sortModels, 1);
        adapter.setOnItemClickListener(new SortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent result = new Intent();
                // Returns the entry text as given, including any surrounding spaces.
                result.putExtra(RESULT_KEY, sortModels.get(pos).getName());
                setResult(RESULT_SORT_LIST, result);
                finish();
            }
        });
        lvSort.setAdapter(adapter);
    }

    private static List<SortModel> toSortModels(String[] entries) {
        List<SortModel> models = new ArrayList<>();
        // Missing extras or arrays give an empty list, and the screen shows no entries.
        if (entries == null) {
            return models;
        }
        for (String entry : entries) {
            // Null and blank entries are skipped, so substring(0, 1) below always has a character
            // to take.
            if (entry == null || entry.trim().isEmpty()) {
                continue;
            }
            SortModel model = new SortModel();
            model.setName(entry);
            // For example, " apple" gives "A", while "1kg" or a non-Latin first character falls to
            // "#" in the next line.
            String first = entry.trim().substring(0, 1).toUpperCase();
            model.setSortLetters(first.matches("[A-Z]") ? first : "#");
            models.add(model);
        }
        return models;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Looks up the section by the first character of the touched letter; -1 leaves the list
        // where it is.
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            lvSort.setSelection(position);
        }
    }
}
