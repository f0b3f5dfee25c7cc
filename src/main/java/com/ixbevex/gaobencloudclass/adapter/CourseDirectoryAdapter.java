/*
 * Shows a course outline as chapter rows (view type 1) and task rows (view type 2). On each bind
 * it counts the chapters and lessons from the start of the list up to the bound item, and uses
 * those counts to number the row. Task rows also get a type label and a status icon, chosen from
 * the task's result and its publish status.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.CourseDirectory;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CourseDirectoryAdapter extends BaseMultiItemQuickAdapter<CourseDirectory, BaseViewHolder> implements LoadMoreModule, OnItemClickListener, OnItemChildClickListener {

    private Context context;
    /**
     * Holds the list getData() returns when the adapter is built. convert's counting loop reads it
     * by index.
     */
    public List<CourseDirectory> directoryItems = getData();

    public CourseDirectoryAdapter(Context context) {
        // View type 1 uses the chapter-title layout and view type 2 the task layout. Which type an
        // item has comes from CourseDirectory.
        addItemType(1, R.layout.course_directory_title);
        addItemType(2, R.layout.course_directory_subtitle);
        this.context = context;
    }


    @Override
    public void convert(@NotNull BaseViewHolder holder, CourseDirectory item) {
        int chapterNumber = 0;//初始化
        int subTitleNumber = 0;
        //统计到当前项为止的章数和任务数
        for (int i = 0; i <= getItemPosition(item); ++i) {
            if (directoryItems.get(i).getType().equals("chapter")) {
                chapterNumber++;
            }
            if (directoryItems.get(i).getType().equals("lesson")) {
                subTitleNumber++;
            }
        }
        switch (holder.getItemViewType()) {
            //一级菜单
            case 1:
                holder.setText(R.id.title, "第" + chapterNumber + "章：" + item.getTitle());
                break;
            //二级菜单
            case 2:
                holder.setText(R.id.task_name, "任务" + subTitleNumber + "：" + item.getTitle());
                // Only "video" and "live" set a label. Any other task type leaves task_type as it
                // was.
                if(item.getTask().getType().equals("video")){
                    holder.setText(R.id.task_type, "视频");
                }else if(item.getTask().getType().equals("live")){
                    holder.setText(R.id.task_type, "直播");
                }
                // A null result means the task was never started. "start" shows the pause icon and
                // "finish" the check icon; any other status falls back to not-started. Calling
                // equals on the constant keeps a null status on that fallback path.
                if(item.getTask().getResult() == null){
                    holder.setImageResource(R.id.task_status,R.drawable.ic_baseline_not_started_24);
                }else if("start".equals(item.getTask().getResult().getStatus())){
                    holder.setImageResource(R.id.task_status,R.drawable.ic_baseline_pause_circle_filled_24);
                }else if("finish".equals(item.getTask().getResult().getStatus())){
                    holder.setImageResource(R.id.task_status,R.drawable.ic_baseline_check_circle_24);
                }else{
                    holder.setImageResource(R.id.task_status,R.drawable.ic_baseline_not_started_24);
                }
                // This runs after the result icon is set, so a task that is not "published" always
                // shows the remove icon, whatever its progress.
                if(!"published".equals(item.getTask().getStatus())){
                    holder.setImageResource(R.id.task_status,R.drawable.ic_baseline_remove_circle_24);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

    }
}
