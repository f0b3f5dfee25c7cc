/*
 * Lets the user pick a practice mode for one question type before starting practice. The order
 * field is 1 when the order button is selected and 0 when the un-order button is selected, and the
 * selected button gets the highlight colour and background while the other gets the hint style.
 * The next button forwards courseSetId, type, paperType and order to the practice screen. The
 * title it passes depends on paperType, and only "wrongTime" and "favoriteExam" lead anywhere.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.exercises.children;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

public class QuestionCollectionTypeActivity extends BaseActivity {

    private TitleBar titleBar;
    private String title;
    private String paperType;
    private String courseSetId;
    private String type;
    /**
     * Sent as the "order" int extra; it starts at 1 to match the button that initViews highlights
     * on open.
     */
    private int order = 1;
    private Button unOrderButton;
    private Button orderButton;
    private TextView nextView;

    // Switches to sequential mode (order = 1) and highlights its button
    private void selectOrderType() {
        order = 1;
        unOrderButton.setSelected(false);
        orderButton.setSelected(true);
        orderButton.setTextColor(getResources().getColor(R.color.cyan_green));
        unOrderButton.setTextColor(getResources().getColor(R.color.textHint));
        orderButton.setTextColor(getResources().getColor(R.color.cyan_green));
        orderButton.setBackground(getResources().getDrawable(R.drawable.course_task_type_selected_bg));
        unOrderButton.setTextColor(getResources().getColor(R.color.textHint));
        unOrderButton.setBackground(getResources().getDrawable(R.drawable.course_task_type_bg));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_collection_type;
    }



    @Override
    public void initViews() {
        super.initViews();
        // Expects the same keys the list screen puts in its Bundle; a missing Bundle makes the
        // reads below throw.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        paperType = bundle.getString("paperType");
        courseSetId  = bundle.getString("courseSetId");
        type = bundle.getString("type");

        titleBar = (TitleBar) this.findViewById(R.id.toolbar);
        unOrderButton = (Button) this.findViewById(R.id.un_order_type);
        orderButton = (Button) this.findViewById(R.id.order_type);
        nextView = (TextView) this.findViewById(R.id.question_next);

        titleBar.setTitle(title);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View titleBar) {
                QuestionCollectionTypeActivity.this.onBackPressed();
                QuestionCollectionTypeActivity.this.finish();
            }

            @Override
            public void onTitleClick(View titleBar) {
            }

            @Override
            public void onRightClick(View titleBar) {
            }
        });

        // Called before any click listener exists, so the screen opens with the visible selection
        // matching the default order of 1.
        selectOrderType();


        unOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mirror of selectOrderType: 0 marks the un-order choice, and the two buttons
                // swap colours and backgrounds.
                order = 0;
                orderButton.setSelected(false);
                unOrderButton.setSelected(true);
                unOrderButton.setTextColor(getResources().getColor(R.color.cyan_green));
                unOrderButton.setBackground(getResources().getDrawable(R.drawable.course_task_type_selected_bg));
                orderButton.setTextColor(getResources().getColor(R.color.textHint));
                orderButton.setBackground(getResources().getDrawable(R.drawable.course_task_type_bg));
            }
        });

        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectOrderType();
            }
        });

        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Comparing from the literal side avoids an exception when paperType is null. Any
                // value other than the two checked here makes the tap do nothing.
                if ("wrongTime".equals(paperType)) {
                    Intent intent = new Intent(QuestionCollectionTypeActivity.this, ErrorQuestionExamActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("courseSetId", courseSetId);
                    bundle.putString("type",type);
                    bundle.putString("title","错题练习");
                    bundle.putString("paperType",paperType);
                    // The current order (1 or 0) is read at tap time, so it reflects the last
                    // button the user pressed.
                    bundle.putInt("order",order);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("favoriteExam".equals(paperType)) {
                    // Same target and extras as the branch above; only the title shown on the
                    // practice screen differs.
                    Intent intent = new Intent(QuestionCollectionTypeActivity.this, ErrorQuestionExamActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("courseSetId", courseSetId);
                    bundle.putString("type",type);
                    bundle.putString("title","收藏练习");
                    bundle.putString("paperType",paperType);
                    bundle.putInt("order",order);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }
}
