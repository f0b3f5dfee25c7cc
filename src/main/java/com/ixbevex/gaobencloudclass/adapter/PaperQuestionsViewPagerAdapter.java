/*
 * Feeds a ViewPager2 with one page per paper question. Each page is a fragment picked by the
 * question's type string. The adapter reads the question list on every call, so the page count and
 * the contents of each page follow that list. Each page's fragment gets the question itself, its
 * 1-based number and the total number of questions.
 */
package com.ixbevex.gaobencloudclass.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.exercise.entity.PaperQuestionEntity;

import com.ixbevex.gaobencloudclass.ui.fragments.exercises.virtual_fragments.ChoiceFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.virtual_fragments.DetermineFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.virtual_fragments.EssayFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.virtual_fragments.FillFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.virtual_fragments.MaterialFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.virtual_fragments.NounFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.virtual_fragments.SingleChoiceFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.virtual_fragments.UnCertainChoiceFragment;

import java.util.List;

public class PaperQuestionsViewPagerAdapter extends FragmentStateAdapter {
    /**
     * Public and read on every call, so a change to this list is seen the next time pages are
     * counted or created.
     */
    public List<PaperQuestionEntity> questions;

    public PaperQuestionsViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<PaperQuestionEntity> questions) {
        super(fragmentActivity);
        this.questions = questions;
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Types are tested in order by exact string match. Every branch passes the 1-based number
        // and the total, so position 0 in a 12-question list gives 1 and 12.
        if (questions.get(position).getType().equals("single_choice")) {
            return SingleChoiceFragment.newInstance(questions.get(position), position + 1, questions.size());
        }
        if (questions.get(position).getType().equals("choice")) {
            return ChoiceFragment.newInstance(questions.get(position), position + 1, questions.size());
        }
        if (questions.get(position).getType().equals("uncertain_choice")) {
            return UnCertainChoiceFragment.newInstance(questions.get(position), position + 1, questions.size());
        }
        if (questions.get(position).getType().equals("fill")) {
            return FillFragment.newInstance(questions.get(position), position + 1, questions.size());
        }
        if (questions.get(position).getType().equals("determine")) {
            return DetermineFragment.newInstance(questions.get(position), position + 1, questions.size());
        }
        if (questions.get(position).getType().equals("noun")) {
            return NounFragment.newInstance(questions.get(position), position + 1, questions.size());
        }
        if (questions.get(position).getType().equals("essay")) {
            return EssayFragment.newInstance(questions.get(position), position + 1, questions.size());
        }
        if (questions.get(position).getType().equals("material")) {
            return MaterialFragment.newInstance(questions.get(position), position + 1, questions.size());
        } else {
            // A type that matches none of the strings above still gets a page, as an empty plain
            // Fragment, so the page count stays equal to the list size.
            return new Fragment();
        }
    }


    @Override
    public int getItemCount() {
        // One page per question. An empty list gives no pages.
        return questions.size();
    }


}
