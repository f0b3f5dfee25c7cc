package com.ixbevex.gaobencloudclass.ui.view;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.course.dao.PaperQuestionDao;
import app.db.DbHelper;
import app.exercise.entity.PaperQuestionEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.AnswerCardAdapter;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.bean.QuestionSection;
import com.ixbevex.gaobencloudclass.events.CommitAnswerCardEvent;
import com.ixbevex.gaobencloudclass.widget.GridSectionAverageGapItemDecoration;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer card of a test paper being answered: the stored questions in sections by type, in the
 * order of types given. A tap on a number opens that question's page; 交卷 posts
 * CommitAnswerCardEvent, on which the paper screen submits.
 */
public class AnswerCardInViewPaperPopup extends BottomPopupView {
    private final List<String> types;
    private final ViewPager2 viewPager;
    private final PaperQuestionDao questionDao = DbHelper.getInstance(GBApp.appContext).getPaperDao();
    private final List<QuestionSection> sections = new ArrayList<>();

    public AnswerCardInViewPaperPopup(@NonNull Activity activity, List<String> types, ViewPager2 viewPager) {
        super(activity);
        this.types = types;
        this.viewPager = viewPager;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_answer_card;
    }

    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .7f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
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

        RecyclerView recyclerView = findViewById(R.id.answer_card_popup_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.addItemDecoration(new GridSectionAverageGapItemDecoration(0, 0, 10, 10));
        AnswerCardAdapter adapter = new AnswerCardAdapter(R.layout.answer_card_question_status,
                R.layout.answer_card_question_type_layout, sections);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                QuestionSection section = sections.get(position);
                if (section.isHeader()) {
                    return;
                }
                // questionNo is the question's page in the paper, counted from 0.
                viewPager.setCurrentItem(Integer.parseInt(section.getQuestion().getQuestionNo()), true);
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.answer_card_commit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventBus.getDefault().post(new CommitAnswerCardEvent());
            }
        });
    }
}
