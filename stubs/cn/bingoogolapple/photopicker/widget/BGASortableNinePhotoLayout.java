// Stand-in for BGAPhotoPicker 2.x (cn.bingoogolapple:bga-photopicker), which the registry does not serve: an editable photo grid with an add cell, delete badges and drag sorting.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;

public class BGASortableNinePhotoLayout extends RecyclerView {
    private static final int SPAN_COUNT = 3;
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_PLUS = 1;

    private final ArrayList<String> photos = new ArrayList<>();
    private final PhotoAdapter adapter = new PhotoAdapter();
    private Delegate delegate;
    private int maxItemCount = 9;

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models);
    }

    public BGASortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(adapter);
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(this);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setData(ArrayList<String> photos) {
        this.photos.clear();
        if (photos != null) {
            this.photos.addAll(photos);
        }
        adapter.notifyDataSetChanged();
    }

    public ArrayList<String> getData() {
        return photos;
    }

    public void addMoreData(ArrayList<String> photos) {
        if (photos != null) {
            this.photos.addAll(photos);
            adapter.notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        if (position >= 0 && position < photos.size()) {
            photos.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    /** The number of photos (the add cell not counted). */
    public int getItemCount() {
        return photos.size();
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    private class PhotoAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return photos.size() < maxItemCount ? photos.size() + 1 : photos.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position < photos.size() ? TYPE_PHOTO : TYPE_PLUS;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int gap = BGAPhotoPickerUtil.dp2px(context, 3);
            BGAPhotoPickerUtil.SquareLayout cell = new BGAPhotoPickerUtil.SquareLayout(context);
            cell.setPadding(gap, gap, gap, gap);
            cell.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (viewType == TYPE_PLUS) {
                TextView plus = new TextView(context);
                plus.setText("+");
                plus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
                plus.setTextColor(Color.GRAY);
                plus.setGravity(Gravity.CENTER);
                GradientDrawable border = new GradientDrawable();
                border.setStroke(BGAPhotoPickerUtil.dp2px(context, 1), Color.LTGRAY);
                plus.setBackground(border);
                cell.addView(plus, new FrameLayout.LayoutParams(-1, -1));
                return new ViewHolder(cell) {
                };
            }
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.parseColor("#EEEEEE"));
            cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
            TextView delete = new TextView(context);
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setGravity(Gravity.CENTER);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.parseColor("#CCE53935"));
            delete.setBackground(dot);
            int size = BGAPhotoPickerUtil.dp2px(context, 22);
            cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            return new ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final FrameLayout cell = (FrameLayout) holder.itemView;
            if (holder.getItemViewType() == TYPE_PLUS) {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            delegate.onClickAddNinePhotoItem(BGASortableNinePhotoLayout.this, v, holder.getBindingAdapterPosition(), photos);
                        }
                    }
                });
                return;
            }
            ImageView image = (ImageView) cell.getChildAt(0);
            Glide.with(image).load(photos.get(position)).into(image);
            image.setContentDescription(photos.get(position));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getBindingAdapterPosition();
                    if (delegate != null && at >= 0 && at < photos.size()) {
                        delegate.onClickNinePhotoItem(BGASortableNinePhotoLayout.this, v, at, photos.get(at), photos);
                    }
                }
            });
            cell.getChildAt(1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getBindingAdapterPosition();
                    if (delegate != null && at >= 0 && at < photos.size()) {
                        delegate.onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout.this, v, at, photos.get(at), photos);
                    }
                }
            });
        }
    }

    /** Long-press drag moves a photo; the add cell stays last. */
    private class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            if (viewHolder.getItemViewType() == TYPE_PLUS) {
                return 0;
            }
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder source, ViewHolder target) {
            if (target.getItemViewType() == TYPE_PLUS) {
                return false;
            }
            int from = source.getBindingAdapterPosition();
            int to = target.getBindingAdapterPosition();
            if (from < 0 || to < 0) {
                return false;
            }
            photos.add(to, photos.remove(from));
            adapter.notifyItemMoved(from, to);
            if (delegate != null) {
                delegate.onNinePhotoItemExchanged(BGASortableNinePhotoLayout.this, from, to, photos);
            }
            return true;
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
        }
    }
}
