/*
 * Lists circle briefs, each with a title and a body that may hold HTML.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.CircleBrief;

import org.jetbrains.annotations.NotNull;

public class CircleBriefAdapter extends BaseQuickAdapter<CircleBrief, BaseViewHolder> {

    public CircleBriefAdapter(Context context) {
        super(R.layout.item_circle_brief);
        this.context = context;
    }
    private Context context;


    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, CircleBrief item) {
        baseViewHolder.setText(R.id.circle_title, item.getTitle());
        String text = item.getText();
        // When the body contains "</h1>", the text from that tag onward is rendered as HTML and
        // the heading before it is dropped; for example, "<h1>T</h1><p>x</p>" shows only "x".
        // Bodies without the tag are shown as raw text, markup included.
        int index = text.indexOf("</h1>");
        if (index != -1) {
            baseViewHolder.setText(R.id.circle_text, Html.fromHtml(text.substring(index).trim()));
        } else {
            baseViewHolder.setText(R.id.circle_text, text);
        }
    }
}
