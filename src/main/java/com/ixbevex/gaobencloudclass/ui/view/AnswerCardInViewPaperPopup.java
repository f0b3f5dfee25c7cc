package com.ixbevex.gaobencloudclass.ui.view;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import app.course.dao.PaperQuestionDao;
import app.db.DbHelper;
import app.exercise.entity.PaperQuestionEntity;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.AnswerCardAdapter;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.bean.QuestionSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer card of a test paper being answered: the stored questions in sections by type, in the
 * order of types given. A tap on a number opens that question's page; 交卷 posts
 * CommitAnswerCardEvent, on which the paper screen submits.
 */
public class AnswerCardInViewPaperPopup extends AnswerCardPopup {
    private final List<String> types;
    private final List<QuestionSection> sections = new ArrayList<>();

    public AnswerCardInViewPaperPopup(@NonNull Activity activity, List<String> types, ViewPager2 viewPager) {
        super(activity, viewPager);
        this.types = types;
    }

    /** questionNo is the question's page in the paper, counted from 0; headers open none. */
    @Override
    int pageOf(int position) {
        QuestionSection section = sections.get(position);
        return section.isHeader() ? -1 : Integer.parseInt(section.getQuestion().getQuestionNo());
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        PaperQuestionDao questionDao = DbHelper.getInstance(GBApp.appContext).getPaperDao();
        sections.clear();
        for (String type : types) {
            QuestionSection header = new QuestionSection();
            header.setHeader(true);
            header.setType(type);
            sections.add(header);
            for (PaperQuestionEntity question : questionDao.getByType(type)) {
                QuestionSection cell = new QuestionSection();
                cell.setHeader(false);
                cell.setType(type);
                cell.setQuestion(question);
                sections.add(cell);
            }
        }
        showCard(new AnswerCardAdapter(R.layout.answer_card_question_status,
                R.layout.answer_card_question_type_layout, sections), true);
    }
}
