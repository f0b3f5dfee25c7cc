/*
 * Supplies a ViewPager2 with one fragment per exercise question. createFragment picks the fragment
 * class from the question's type string. It passes in the question, its 1-based number and the
 * total count. The page count is the size of the list passed to the constructor, and this adapter
 * keeps that same list object.
 */
package com.ixbevex.gaobencloudclass.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.exercise.entity.ExerciseQuestionEntity;

import com.ixbevex.gaobencloudclass.ui.fragments.exercises.random_fragments.ExerciseChoiceFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.random_fragments.ExerciseDetermineFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.random_fragments.ExerciseEssayFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.random_fragments.ExerciseFillFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.random_fragments.ExerciseNounFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.random_fragments.ExerciseSingleChoiceFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.random_fragments.ExerciseUnCertainChoiceFragment;

import java.util.List;

public class ExercisePaperQuestionsAdapter extends FragmentStateAdapter {

    /**
     * This is the same list object the caller passed in; page positions index into it directly.
     */
    public List<ExerciseQuestionEntity> questions;

    public ExercisePaperQuestionsAdapter(@NonNull FragmentActivity fragmentActivity, List<ExerciseQuestionEntity> questionRecords) {
        super(fragmentActivity);
        questions = questionRecords;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        //按题型创建对应页面
        if (questions.get(position).getType().equals("single_choice")) {
            return ExerciseSingleChoiceFragment.newInstance(questions.get(position),position+1, questions.size());
        } else if (questions.get(position).getType().equals("choice")) {
            return ExerciseChoiceFragment.newInstance(questions.get(position), position+1, questions.size());
        } else if (questions.get(position).getType().equals("determine")) {
            return ExerciseDetermineFragment.newInstance(questions.get(position), position+1, questions.size());
        } else if (questions.get(position).getType().equals("fill")) {
            return ExerciseFillFragment.newInstance(questions.get(position), position+1, questions.size());
        } else if (questions.get(position).getType().equals("essay")) {
            return ExerciseEssayFragment.newInstance(questions.get(position), position+1, questions.size());
        } else if (questions.get(position).getType().equals("noun")) {
            return ExerciseNounFragment.newInstance(questions.get(position), position+1, questions.size());
        } else if (questions.get(position).getType().equals("uncertain_choice")) {
            return ExerciseUnCertainChoiceFragment.newInstance(questions.get(position), position+1, questions.size());
        }
        // This is reached for any type not matched above; such a page is left blank.
        return new Fragment();
    }

    @Override
    public int getItemCount() {
        // ViewPager2 asks for pages lazily, so createFragment is only called for positions below
        // this count.
        return questions.size();
    }
}
