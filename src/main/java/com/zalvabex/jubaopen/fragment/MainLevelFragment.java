/*
 * Shows one grid cell per idiom of the table, coloured by how its number compares with the level
 * FragmentAnswer stores: below it is done, equal is current, above is locked. showLevels reads the
 * database and the saved level again on every resume, and whenever the pager makes the page
 * visible, so the cells follow answers given on the answer page. Tapping a done cell opens
 * CyDetailActivity with that idiom's text as extras.
 */
package com.zalvabex.jubaopen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.chengyu.Chengyu;
import com.zalvabex.jubaopen.chengyu.activity.CyDetailActivity;
import com.zalvabex.jubaopen.chengyu.fragment.FragmentAnswer;

import java.util.List;

/**
 * Idiom level page: one cell per idiom of the table. Passed levels show their idiom and open its
 * detail page, the current level is marked, later levels stay locked.
 */
public class MainLevelFragment extends Fragment {

    private TextView currentText;
    private GridView levelGrid;

    public static MainLevelFragment newInstance() {
        return new MainLevelFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_level_layout, container, false);
        currentText = view.findViewById(R.id.level_current_tv);
        levelGrid = view.findViewById(R.id.level_grid);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showLevels();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager keeps this page alive, so coming back to it is the moment to show new levels.
        if (isVisibleToUser && isResumed()) {
            showLevels();
        }
    }

    /**
     * The level and the idioms are read once and kept final, so the adapter and the click listener
     * judge against the same snapshot until the next call.
     */
    private void showLevels() {
        final int level = FragmentAnswer.getLevel(getContext());
        final List<Chengyu> idioms = FragmentAnswer.loadIdioms();
        currentText.setText(getString(R.string.main_cy_level_current, level));
        levelGrid.setAdapter(new ArrayAdapter<Chengyu>(getContext(), R.layout.item_main_level_layout, idioms) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates item_main_level_layout and fills it with the item's
                // toString text, so that layout's root must be a TextView; the branches below
                // replace the text.
                TextView cell = (TextView) super.getView(position, convertView, parent);
                // Cells count from 1 while positions count from 0: with level 3, positions 0 and 1
                // are done, 2 is current and the rest are locked. A level past the idiom count,
                // which FragmentAnswer allows, marks every cell done.
                int number = position + 1;
                if (number < level) {
                    cell.setText(number + "\n" + getItem(position).getChengyu());
                    cell.setBackgroundResource(R.color.main_level_done);
                } else if (number == level) {
                    cell.setText(getString(R.string.main_cy_level, number));
                    cell.setBackgroundResource(R.color.main_level_current);
                } else {
                    cell.setText(String.valueOf(number));
                    cell.setBackgroundResource(R.color.main_level_locked);
                }
                return cell;
            }
        });
        levelGrid.setOnItemClickListener((parent, view, position, id) -> {
            // The same test as the done cells, so taps on the current and locked cells do nothing.
            if (position + 1 < level) {
                Chengyu idiom = idioms.get(position);
                Intent intent = new Intent(getContext(), CyDetailActivity.class);
                intent.putExtra("chengyu", idiom.getChengyu());
                intent.putExtra("pinyin", idiom.getPinyin());
                intent.putExtra("shiyi", idiom.getShiyi());
                startActivity(intent);
            }
        });
    }
}
