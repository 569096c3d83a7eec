package com.zalvabex.jubaopen.chengyu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.chengyu.Chengyu;

import common.core.app.util.SpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Quiz page of the idiom shell: question N is the N-th idiom of the idiom table with one character
 * left out, to be picked from four. A right pick earns a star and moves on to the next question;
 * the host plays the reward and loads it. The "mine" button asks the host to show the mine page.
 */
public class MainQuizSHFragment extends Fragment implements View.OnClickListener {

    /** The question the player is on, from 0. */
    public static final String SP_CY_QUIZ_INDEX = "SP_CY_QUIZ_INDEX";
    /** Stars earned so far. */
    public static final String SP_CY_QUIZ_STAR = "SP_CY_QUIZ_STAR";

    private static final int OPTION_COUNT = 4;
    private static final int STAR_REWARD = 1;
    /** Used only when the table has too few idioms to give four different characters. */
    private static final String SPARE_CHARS = "一人心天大不";

    public interface OnClickListener {
        void OnStarRewardAnim(int starNum);

        void OnShowNotifiView(int questionIndex);

        void OnToMinePageBtn();
    }

    private OnClickListener mListener;
    private TextView starText;
    private TextView indexText;
    private TextView questionText;
    private TextView pinyinText;
    private TextView resultText;
    private final TextView[] options = new TextView[OPTION_COUNT];
    private String answer;

    public static MainQuizSHFragment getInstance() {
        return new MainQuizSHFragment();
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_quiz_sh_layout, container, false);
        starText = view.findViewById(R.id.quiz_sh_star_tv);
        indexText = view.findViewById(R.id.quiz_sh_index_tv);
        questionText = view.findViewById(R.id.quiz_sh_question_tv);
        pinyinText = view.findViewById(R.id.quiz_sh_pinyin_tv);
        resultText = view.findViewById(R.id.quiz_sh_result_tv);
        int[] ids = {R.id.quiz_sh_option1, R.id.quiz_sh_option2, R.id.quiz_sh_option3, R.id.quiz_sh_option4};
        for (int i = 0; i < OPTION_COUNT; i++) {
            options[i] = view.findViewById(ids[i]);
            options[i].setOnClickListener(this);
        }
        view.findViewById(R.id.quiz_sh_to_mine_btn).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.OnToMinePageBtn();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        OnLoadQuestionView();
    }

    /** Shows the current question and the stars; does nothing before the view exists. */
    public void OnLoadQuestionView() {
        if (questionText == null) {
            return;
        }
        int index = SpUtil.getInt(getContext(), SP_CY_QUIZ_INDEX, 0);
        starText.setText(getString(R.string.idiom_quiz_star, SpUtil.getInt(getContext(), SP_CY_QUIZ_STAR, 0)));
        indexText.setText(getString(R.string.idiom_quiz_title, index + 1));
        resultText.setText("");
        List<Chengyu> idioms = FragmentAnswer.loadIdioms();
        Chengyu idiom = idioms.isEmpty() ? null : idioms.get(index % idioms.size());
        if (idiom == null || idiom.getChengyu() == null || idiom.getChengyu().isEmpty()) {
            answer = null;
            questionText.setText(R.string.main_cy_empty);
            pinyinText.setText("");
            for (TextView option : options) {
                option.setVisibility(View.GONE);
            }
            return;
        }
        String word = idiom.getChengyu();
        int pos = index % word.length();
        answer = word.substring(pos, pos + 1);
        questionText.setText(word.substring(0, pos) + "＿" + word.substring(pos + 1));
        pinyinText.setText(idiom.getPinyin());
        // The missing character and the characters at the same place of the idioms after it.
        Set<String> chars = new LinkedHashSet<>();
        chars.add(answer);
        for (int i = 1; i < idioms.size() && chars.size() < OPTION_COUNT; i++) {
            String other = idioms.get((index + i) % idioms.size()).getChengyu();
            if (other != null && !other.isEmpty()) {
                int p = pos % other.length();
                chars.add(other.substring(p, p + 1));
            }
        }
        for (int i = 0; i < SPARE_CHARS.length() && chars.size() < OPTION_COUNT; i++) {
            chars.add(SPARE_CHARS.substring(i, i + 1));
        }
        List<String> choices = new ArrayList<>(chars);
        Collections.shuffle(choices, new Random(index));
        for (int i = 0; i < OPTION_COUNT; i++) {
            options[i].setText(choices.get(i));
            options[i].setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (answer == null) {
            return;
        }
        if (answer.contentEquals(((TextView) v).getText())) {
            SpUtil.putInt(getContext(), SP_CY_QUIZ_INDEX, SpUtil.getInt(getContext(), SP_CY_QUIZ_INDEX, 0) + 1);
            SpUtil.putInt(getContext(), SP_CY_QUIZ_STAR, SpUtil.getInt(getContext(), SP_CY_QUIZ_STAR, 0) + STAR_REWARD);
            if (mListener != null) {
                mListener.OnStarRewardAnim(STAR_REWARD);
            } else {
                OnLoadQuestionView();
            }
            resultText.setText(R.string.idiom_quiz_right);
        } else {
            resultText.setText(R.string.idiom_quiz_wrong);
        }
    }
}
