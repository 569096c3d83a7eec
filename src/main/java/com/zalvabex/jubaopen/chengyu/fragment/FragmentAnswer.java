package com.zalvabex.jubaopen.chengyu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.chengyu.Chengyu;
import com.zalvabex.jubaopen.chengyu.DbHelper;

import common.core.app.util.SpUtil;

import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Idiom answer page: level N shows the meaning of the N-th idiom of the idiom table with four
 * idioms to choose from. The right one moves the player to the next level; a wrong one only says
 * so.
 */
public class FragmentAnswer extends Fragment implements View.OnClickListener {

    /** The level the player is on, from 1. The level page reads it too. */
    public static final String SP_CY_LEVEL = "SP_CY_LEVEL";

    private static final int OPTION_COUNT = 4;

    private TextView levelText;
    private TextView questionText;
    private TextView resultText;
    private final TextView[] options = new TextView[OPTION_COUNT];
    private Chengyu answer;

    public static FragmentAnswer newInstance() {
        return new FragmentAnswer();
    }

    /** The idioms of the table in their stored order; empty when the table holds none. */
    public static List<Chengyu> loadIdioms() {
        try {
            List<Chengyu> idioms = DbHelper.getInstance().getDbManager().selector(Chengyu.class).orderBy("id").findAll();
            if (idioms != null) {
                return idioms;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static int getLevel(Context context) {
        return SpUtil.getInt(context, SP_CY_LEVEL, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cy_answer_layout, container, false);
        levelText = view.findViewById(R.id.cy_answer_level_tv);
        questionText = view.findViewById(R.id.cy_answer_question_tv);
        resultText = view.findViewById(R.id.cy_answer_result_tv);
        int[] ids = {R.id.cy_answer_option1, R.id.cy_answer_option2, R.id.cy_answer_option3, R.id.cy_answer_option4};
        for (int i = 0; i < OPTION_COUNT; i++) {
            options[i] = view.findViewById(ids[i]);
            options[i].setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showQuestion();
    }

    private void showQuestion() {
        List<Chengyu> idioms = loadIdioms();
        int level = getLevel(getContext());
        levelText.setText(getString(R.string.main_cy_level, level));
        resultText.setText("");
        if (idioms.size() < OPTION_COUNT) {
            answer = null;
            questionText.setText(R.string.main_cy_empty);
            for (TextView option : options) {
                option.setVisibility(View.GONE);
            }
            return;
        }
        // Past the last idiom the levels start again from the first one.
        int first = (level - 1) % idioms.size();
        answer = idioms.get(first);
        questionText.setText(answer.getShiyi());
        // The right idiom and the three after it in the table, in an order fixed by the level.
        List<Chengyu> choices = new ArrayList<>();
        for (int i = 0; i < OPTION_COUNT; i++) {
            choices.add(idioms.get((first + i) % idioms.size()));
        }
        Collections.shuffle(choices, new Random(level));
        for (int i = 0; i < OPTION_COUNT; i++) {
            options[i].setText(choices.get(i).getChengyu());
            options[i].setTag(choices.get(i).getChengyu());
            options[i].setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (answer == null) {
            return;
        }
        if (answer.getChengyu().equals(v.getTag())) {
            SpUtil.putInt(getContext(), SP_CY_LEVEL, getLevel(getContext()) + 1);
            showQuestion();
            resultText.setText(R.string.main_cy_right);
        } else {
            resultText.setText(R.string.main_cy_wrong);
        }
    }
}
