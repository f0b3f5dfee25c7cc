package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import app.shadow.layout.attr.ShadowAttributes;
import j.o2.f0;
import j.o2.x;
import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Metadata(bv = {1, 0, 3}, d1 = "\0^\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u000e\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0010\u0007\n\u0002\b\u0019\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010!\n\u0002\b\u0017\n\u0002\u0010\u0014\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\bc\u0010\u0004J\u000f\u0010\u0003\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u000f\u0010\u0005\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0004J\u000f\u0010\u0006\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u0006\u0010\u0004J\u000f\u0010\u0007\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u0007\u0010\u0004J\u000f\u0010\b\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\b\u0010\u0004J\u000f\u0010\t\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\t\u0010\u0004J\u000f\u0010\n\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\n\u0010\u0004J\u000f\u0010\u000b\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u000b\u0010\u0004J\u000f\u0010\f\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\f\u0010\u0004J\u000f\u0010\r\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\r\u0010\u0004J\u000f\u0010\u000e\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u000e\u0010\u0004J\u000f\u0010\u000f\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u000f\u0010\u0004J\u000f\u0010\u0010\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u0010\u0010\u0004J\u0017\u0010\u0013\u001a\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0011H\u0002\u00a2\u0006\u0004\b\u0013\u0010\u0014J\u0017\u0010\u0015\u001a\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0011H\u0002\u00a2\u0006\u0004\b\u0015\u0010\u0014J\u001f\u0010\u001a\u001a\u00020\u00022\b\u0010\u0017\u001a\u0004\u0018\u00010\u00162\u0006\u0010\u0019\u001a\u00020\u0018\u00a2\u0006\u0004\b\u001a\u0010\u001bJ\u001d\u0010\u001d\u001a\u00020\u00022\u0006\u0010\t\u001a\u00020\u001c2\u0006\u0010\u0005\u001a\u00020\u001c\u00a2\u0006\u0004\b\u001d\u0010\u001eJ\u0015\u0010\u001f\u001a\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0011\u00a2\u0006\u0004\b\u001f\u0010\u0014J\u0015\u0010 \u001a\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0011\u00a2\u0006\u0004\b \u0010\u0014J\u0015\u0010#\u001a\u00020\u00002\u0006\u0010\"\u001a\u00020!\u00a2\u0006\u0004\b#\u0010$J\u0015\u0010&\u001a\u00020\u00002\u0006\u0010%\u001a\u00020!\u00a2\u0006\u0004\b&\u0010$J\u0015\u0010(\u001a\u00020\u00002\u0006\u0010'\u001a\u00020!\u00a2\u0006\u0004\b(\u0010$J\u0015\u0010*\u001a\u00020\u00002\u0006\u0010)\u001a\u00020!\u00a2\u0006\u0004\b*\u0010$J\u0015\u0010,\u001a\u00020\u00002\u0006\u0010+\u001a\u00020!\u00a2\u0006\u0004\b,\u0010$J\u0015\u0010.\u001a\u00020\u00002\u0006\u0010-\u001a\u00020!\u00a2\u0006\u0004\b.\u0010$J\u0015\u00100\u001a\u00020\u00002\u0006\u0010/\u001a\u00020!\u00a2\u0006\u0004\b0\u0010$J\u0015\u00102\u001a\u00020\u00002\u0006\u00101\u001a\u00020!\u00a2\u0006\u0004\b2\u0010$J\u0015\u00104\u001a\u00020\u00002\u0006\u00103\u001a\u00020!\u00a2\u0006\u0004\b4\u0010$J\u0015\u00106\u001a\u00020\u00002\u0006\u00105\u001a\u00020\u001c\u00a2\u0006\u0004\b6\u00107J\u0015\u00109\u001a\u00020\u00002\u0006\u00108\u001a\u00020!\u00a2\u0006\u0004\b9\u0010$J\r\u0010:\u001a\u00020\u0002\u00a2\u0006\u0004\b:\u0010\u0004R\u0016\u0010=\u001a\u00020;8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0005\u0010<R\u0016\u00101\u001a\u00020!8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\n\u0010&R\u0016\u0010@\u001a\u00020>8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b*\u0010?R\u0016\u0010\"\u001a\u00020!8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\bA\u0010&R\u0016\u0010+\u001a\u00020!8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0006\u0010&R\u0016\u0010D\u001a\u00020B8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b4\u0010CR\u0016\u0010E\u001a\u00020!8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b2\u0010&R\u0016\u0010F\u001a\u00020!8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b(\u0010&R\u001c\u0010I\u001a\b\u0012\u0004\u0012\u00020\u001c0G8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b&\u0010HR\u001c\u0010J\u001a\b\u0012\u0004\u0012\u00020;0G8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0015\u0010HR\u0018\u0010\u0017\u001a\u0004\u0018\u00010\u00168\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b:\u0010KR\u0016\u0010M\u001a\u00020!8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\bL\u0010&R\u0016\u0010/\u001a\u00020!8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u001d\u0010&R\u0016\u0010N\u001a\u00020!8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u000b\u0010&R\"\u0010\u0019\u001a\u00020\u00188\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u001f\u0010O\u001a\u0004\bP\u0010Q\"\u0004\bA\u0010RR\u0016\u0010T\u001a\u00020\u001c8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b \u0010SR\u0016\u00103\u001a\u00020!8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0003\u0010&R\u0016\u0010U\u001a\u00020;8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\b\u0010<R\u0016\u0010V\u001a\u00020B8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b9\u0010CR\u0016\u0010W\u001a\u00020\u001c8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0013\u0010SR\u0016\u0010)\u001a\u00020!8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\r\u0010&R\u0016\u0010X\u001a\u00020!8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b6\u0010&R\u0016\u0010Y\u001a\u00020B8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b.\u0010CR\u0016\u0010Z\u001a\u00020;8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u001a\u0010<R\u0016\u0010[\u001a\u00020\u001c8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u000f\u0010SR\u0016\u0010%\u001a\u00020!8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u000e\u0010&R\u0016\u0010-\u001a\u00020!8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0007\u0010&R\u0016\u0010\\\u001a\u00020;8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\bP\u0010<R\u0016\u0010]\u001a\u00020;8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\t\u0010<R\u0016\u0010'\u001a\u00020!8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\f\u0010&R\u001c\u0010^\u001a\b\u0012\u0004\u0012\u00020;0G8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b,\u0010HR\u0016\u0010a\u001a\u00020_8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b#\u0010`R\u0016\u0010b\u001a\u00020B8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0010\u0010CR\u0016\u00105\u001a\u00020\u001c8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b0\u0010S\u00a8\u0006d", d2 = {"Lc/b/a/d/c;",
        "", "Lj/g2;", "j", "()V", "h", "k", "l", "i", "w", "n", "G", "p", "r", "q", "t", "y",
        "Landroid/graphics/Canvas;", "canvas", "c", "(Landroid/graphics/Canvas;)V", "e", "Landroid/view/View;",
        "targetView", "Lc/b/a/c/a;", "attributeSetData", "g", "(Landroid/view/View;Lc/b/a/c/a;)V", "", "m", "(II)V",
        "b", "d", "", "shadowLeftWidth", "B", "(F)Lc/b/a/d/c;", "shadowTopWidth", "F", "shadowRightWidth", "E",
        "shadowBottomWidth", "u", "leftTopRadius", "A", "leftBottomRadius", "z", "rightTopRadius", "D",
        "rightBottomRadius", "C", "allRadius", "s", "shadowColor", "v", "(I)Lc/b/a/d/c;", "shadowColorAlphaPercent",
        "x", "a", "Landroid/graphics/Path;", "Landroid/graphics/Path;", "rightTopCornersPath",
        "Landroid/graphics/Paint;", "Landroid/graphics/Paint;", "paint", "o", "Landroid/graphics/RectF;",
        "Landroid/graphics/RectF;", "contentCornersArcRectF", "shadowMaxWidth", "shadowColorAlpha", "",
        "Ljava/util/List;", "shadowColorAlphaList", "cornersPathList", "Landroid/view/View;", "H", "maxRadius",
        "fixBorder", "Lc/b/a/c/a;", "f", "()Lc/b/a/c/a;", "(Lc/b/a/c/a;)V", "I", "height", "rightBottomCornersPath",
        "shadowOuterRect", "width", "shadowStrokeWidth", "shadowColorRect", "leftBottomCornersPath",
        "contentCornersColor", "leftTopCornersPath", "shadowAreaPath", "shadowColorPathList", "", "[F", "shadowRadii",
        "shadowInnerRect", "<init>", "library_release"}, k = 1, mv = {1, 4, 1})
public final class ShadowDrawer {
    
    private float shadowBottomWidth;
    
    private float shadowColorAlpha;
    
    private float shadowLeftWidth;
    
    private float shadowMaxWidth;
    
    private float shadowRightWidth;
    
    private float allRadius;
    
    private View view;
    
    private int width;
    
    @NotNull
    private ShadowAttributes attributes = new ShadowAttributes();
    
    private float shadowTopWidth;

    
    private float leftBottomRadius;
    
    private float
 leftTopRadius;
    
    private float
 rightBottomRadius;
    
    private float
 rightTopRadius;
    
    private float
 maxRadius;
    
    private float configuredAllRadius;
    
    private float configuredLeftTopRadius;
    
    private float configuredLeftBottomRadius;
    
    private float configuredRightTopRadius;
    
    private float configuredRightBottomRadius;
    
        private RectF contentCornersArcRect = new RectF();
        private Paint paint = new Paint();
        private Path leftTopCornersPath = new Path();
        private Path rightTopCornersPath = new Path();

    
            private List<Path> cornersPathList = new ArrayList<Path>();
        private Path rightBottomCornersPath = new Path();
        
        private Path leftBottomCornersPath = new Path();
        
        private int contentCornersColor = Color.WHITE;
        
        private int height;
        
        
        private float strokeInset;
        
        private float shadowStrokeWidth = 1f;
        
        private  List<Integer> shadowColorAlphaList = new ArrayList<Integer>();
        
        private  List<Path> shadowColorPathList = new ArrayList<Path>();
        
        private Path shadowAreaPath = new Path();
        
        private RectF shadowOuterRect = new RectF();
        
        private RectF shadowInnerRect = new RectF();
        
        private RectF shadowColorRect = new RectF();
        
        private float[] shadowRadii = new float[0];
        
        private int shadowColor = Color.GRAY;
        
        private void computeMaxSizes() {
            updatePadding();
            Float maxWidth = f0.s3(x.L(new Float[]{this.shadowLeftWidth, this.shadowRightWidth, this.shadowTopWidth, this.shadowBottomWidth}));
            this.shadowMaxWidth = maxWidth != null ? maxWidth.floatValue() : 0f;
            this.maxRadius = Math.min(this.height - this.shadowTopWidth - this.shadowBottomWidth, this.width - this.shadowLeftWidth - this.shadowRightWidth) / 2;
        }
        
        private void initPaint() {
            this.paint.setColor(this.contentCornersColor);
            this.paint.setAntiAlias(true);
            this.paint.setStrokeWidth(0f);
            this.paint.setStyle(Paint.Style.FILL);
        }
        
        private void initRadius() {
            this.allRadius = this.configuredAllRadius = this.attributes.getAllRadius();
            this.leftTopRadius = this.configuredLeftTopRadius = this.attributes.getLeftTopRadius();
            this.leftBottomRadius = this.configuredLeftBottomRadius = this.attributes.getLeftBottomRadius();
            this.rightTopRadius = this.configuredRightTopRadius = this.attributes.getRightTopRadius();
            this.rightBottomRadius = this.configuredRightBottomRadius = this.attributes.getRightBottomRadius();
        }
        
        private void initShadowWidth() {
            this.shadowLeftWidth = this.attributes.getShadowLeftWidth();
            this.shadowTopWidth = this.attributes.getShadowTopWidth();
            this.shadowRightWidth = this.attributes.getShadowRightWidth();
            this.shadowBottomWidth = this.attributes.getShadowBottomWidth();
        }
        
        // The shadow widths are reserved as padding of the target view.
        private void updatePadding() {
            View view = this.view;
            if (view != null) {
                view.setPadding((int) this.shadowLeftWidth, (int) this.shadowTopWidth, (int) this.shadowRightWidth, (int) this.shadowBottomWidth);
            }
        }
        
        private void initAttributes() {
            initShadowColor();
            initRadius();
            initShadowWidth();
            initPaint();
            updatePadding();
        }
        
        private void computeShadow() {
            updateShadowColorAlpha();
            computeMaxSizes();
            clampRadius();
            computeCornersPath();
            computeShadowAreaPath();
            computeShadowColorPaths();
        }
        
        // Cuts the square corners outside the rounded arcs out of the content layer.
        private void drawCorners(Canvas canvas) {
            this.paint.setColor(this.contentCornersColor);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setStrokeWidth(0f);
            this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            for (Path path : this.cornersPathList) {
                canvas.drawPath(path, this.paint);
            }
            canvas.restore();
            this.paint.setXfermode(null);
        }
        
        private void drawShadowColor(Canvas canvas) {
            canvas.clipPath(this.shadowAreaPath);
            this.paint.setColor(this.shadowColor);
            this.paint.setStrokeWidth(this.shadowStrokeWidth);
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.STROKE);
            Iterator<Path> iterator = this.shadowColorPathList.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Path path = iterator.next();
                this.paint.setAlpha(this.shadowColorAlphaList.get(index).intValue());
                canvas.drawPath(path, this.paint);
                index++;
            }
        }
        
        private void initShadowColor() {
            this.shadowColor = this.attributes.getShadowColor();
            this.shadowColorAlpha = this.attributes.getShadowColorAlpha();
            updateShadowColorAlpha();
        }
        
        private void computeCornersPath() {
            this.cornersPathList.clear();
            this.contentCornersArcRect.setEmpty();
            if (this.leftTopRadius > 0) {
                this.leftTopCornersPath.reset();
                this.leftTopCornersPath.moveTo(this.shadowLeftWidth, this.shadowTopWidth);
                this.contentCornersArcRect.set(this.shadowLeftWidth, this.shadowTopWidth, this.leftTopRadius * 2 + this.shadowLeftWidth, this.leftTopRadius * 2 + this.shadowTopWidth);
                this.leftTopCornersPath.arcTo(this.contentCornersArcRect, 270f, -90f);
                this.cornersPathList.add(this.leftTopCornersPath);
            }
            if (this.leftBottomRadius > 0) {
                this.leftBottomCornersPath.reset();
                this.leftBottomCornersPath.moveTo(this.shadowLeftWidth, this.height - this.shadowBottomWidth);
                this.contentCornersArcRect.set(this.shadowLeftWidth, this.height - this.shadowBottomWidth - this.leftBottomRadius * 2, this.shadowLeftWidth + this.leftBottomRadius * 2, this.height - this.shadowBottomWidth);
                this.leftBottomCornersPath.arcTo(this.contentCornersArcRect, 180f, -90f);
                this.cornersPathList.add(this.leftBottomCornersPath);
            }
            if (this.rightTopRadius > 0) {
                this.rightTopCornersPath.reset();
                this.rightTopCornersPath.moveTo(this.width - this.shadowRightWidth, this.shadowTopWidth);
                this.contentCornersArcRect.set(this.width - this.shadowRightWidth - this.rightTopRadius * 2, this.shadowTopWidth, this.width - this.shadowRightWidth, this.rightTopRadius * 2 + this.shadowTopWidth);
                this.rightTopCornersPath.arcTo(this.contentCornersArcRect, 0f, -90f);
                this.cornersPathList.add(this.rightTopCornersPath);
            }
            if (this.rightBottomRadius > 0) {
                this.rightBottomCornersPath.reset();
                this.rightBottomCornersPath.moveTo(this.width - this.shadowRightWidth, this.height - this.shadowBottomWidth);
                this.contentCornersArcRect.set(this.width - this.shadowRightWidth - this.rightBottomRadius * 2, this.height - this.shadowBottomWidth - this.rightBottomRadius * 2, this.width - this.shadowRightWidth, this.height - this.shadowBottomWidth);
                this.rightBottomCornersPath.arcTo(this.contentCornersArcRect, 90f, -90f);
                this.cornersPathList.add(this.rightBottomCornersPath);
            }
        }
        
        private void clampRadius() {
            this.allRadius = this.configuredAllRadius;
            this.leftTopRadius = this.configuredLeftTopRadius;
            this.leftBottomRadius = this.configuredLeftBottomRadius;
            this.rightTopRadius = this.configuredRightTopRadius;
            this.rightBottomRadius = this.configuredRightBottomRadius;
            if (this.maxRadius > 0) {
                this.allRadius = Math.min(this.allRadius, this.maxRadius);
                if (this.allRadius > 0) {
                    this.leftTopRadius = this.allRadius;
                    this.leftBottomRadius = this.allRadius;
                    this.rightTopRadius = this.allRadius;
                    this.rightBottomRadius = this.allRadius;
                } else {
                    this.leftTopRadius = Math.min(this.leftTopRadius, this.maxRadius);
                    this.leftBottomRadius = Math.min(this.leftBottomRadius, this.maxRadius);
                    this.rightTopRadius = Math.min(this.rightTopRadius, this.maxRadius);
                    this.rightBottomRadius = Math.min(this.rightBottomRadius, this.maxRadius);
                }
            } else if (this.allRadius > 0) {
                this.leftTopRadius = this.allRadius;
                this.leftBottomRadius = this.allRadius;
                this.rightTopRadius = this.allRadius;
                this.rightBottomRadius = this.allRadius;
            }
        }
        
        // The area between the outer bounds and the rounded content rect.
        private void computeShadowAreaPath() {
            this.shadowAreaPath.reset();
            this.shadowOuterRect.set(this.strokeInset, this.strokeInset, this.width - this.strokeInset, this.height - this.strokeInset);
            this.shadowAreaPath.addRect(this.shadowOuterRect, Path.Direction.CW);
            this.shadowInnerRect.set(this.shadowLeftWidth + this.strokeInset, this.shadowTopWidth + this.strokeInset, this.width - this.shadowRightWidth - this.strokeInset, this.height - this.shadowBottomWidth - this.strokeInset);
            this.shadowRadii = new float[]{this.leftTopRadius, this.leftTopRadius, this.rightTopRadius, this.rightTopRadius, this.rightBottomRadius, this.rightBottomRadius, this.leftBottomRadius, this.leftBottomRadius};
            this.shadowAreaPath.addRoundRect(this.shadowInnerRect, this.shadowRadii, Path.Direction.CCW);
        }
        
        private void updateShadowColorAlpha() {
            int alpha = Color.alpha(this.shadowColor);
            if (alpha != 255) {
                this.shadowColorAlpha = ((float)alpha) / 255;
            }
        }
        
        // One outline per pixel of shadow width, fading out towards the outer edge.
        private void computeShadowColorPaths() {
            this.shadowColorPathList.clear();
            this.shadowColorAlphaList.clear();
            int shadowCount = (int) this.shadowMaxWidth;
            for (int step = shadowCount; step >= 0; step--) {
                Path shadowPath = new Path();
                this.shadowColorRect.set(step + this.strokeInset, step + this.strokeInset, this.width - step - this.strokeInset, this.height - step - this.strokeInset);
                shadowPath.addRoundRect(this.shadowColorRect, this.shadowRadii, Path.Direction.CW);
                this.shadowColorPathList.add(shadowPath);
                this.shadowColorAlphaList.add((int) (this.shadowColorAlpha * 255 * step / this.shadowMaxWidth));
            }
        }
        @NotNull

public final ShadowAttributes getAttributes() {
    return this.attributes;
}

public final void setAttributes(@NotNull ShadowAttributes attributes) {
    this.attributes = attributes;
}

@NotNull

public final ShadowDrawer setLeftTopRadius(float leftTopRadius) {
    this.leftTopRadius = this.configuredLeftTopRadius = leftTopRadius;
    return this;
}
@NotNull

public final ShadowDrawer setLeftBottomRadius(float leftBottomRadius) {
    this.leftBottomRadius = this.configuredLeftBottomRadius = leftBottomRadius;
    return this;
}
@NotNull

public final ShadowDrawer setRightBottomRadius(float rightBottomRadius) {
    this.rightBottomRadius = this.configuredRightBottomRadius = rightBottomRadius;
    return this;
}
@NotNull

public final ShadowDrawer setRightTopRadius(float rightTopRadius) {
    this.rightTopRadius = this.configuredRightTopRadius = rightTopRadius;
    return this;
}
@NotNull

public final ShadowDrawer setAllRadius(float allRadius) {
    this.allRadius = this.configuredAllRadius = allRadius;
    return this;
}
@NotNull

public final ShadowDrawer setShadowLeftWidth(float shadowLeftWidth) {
    this.shadowLeftWidth = shadowLeftWidth;
    return this;
}
@NotNull

public final ShadowDrawer setShadowRightWidth(float shadowRightWidth) {
    this.shadowRightWidth = shadowRightWidth;
    return this;
}
@NotNull

public final ShadowDrawer setShadowTopWidth(float shadowTopWidth) {
    this.shadowTopWidth = shadowTopWidth;
    return this;
}
@NotNull

public final ShadowDrawer setShadowBottomWidth(float shadowBottomWidth) {
    this.shadowBottomWidth = shadowBottomWidth;
    return this;
}
@NotNull

public final ShadowDrawer setShadowColor(int shadowColor) {
    this.shadowColor = shadowColor;
    return this;
}
@NotNull

public final ShadowDrawer setShadowColorAlpha(float shadowColorAlphaPercent) {
    if (shadowColorAlphaPercent < 0) {
        this.shadowColorAlpha = 0f;
    } else if (shadowColorAlphaPercent > 1) {
        this.shadowColorAlpha = 1f;
    } else {
        this.shadowColorAlpha = shadowColorAlphaPercent;
    }
    return this;
}
    
    public final void redraw() {
        computeShadow();
        View view = this.view;
        if (view != null) {
            view.invalidate();
        }
    }
    
    public final void beginDraw(@NotNull Canvas canvas) {
        canvas.save();
        canvas.saveLayer(0f, 0f, (float)this.width, (float)this.height, (Paint)null, Canvas.ALL_SAVE_FLAG);
    }
    
    public final void drawShadow(@NotNull Canvas canvas) {
        drawCorners(canvas);
        drawShadowColor(canvas);
    }
    
    public final void initialize(@Nullable View targetView, @NotNull ShadowAttributes attributeSetData) {
        this.attributes = attributeSetData;
        this.view = targetView;
        if (targetView != null) {
            // Software layer type
            targetView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        initAttributes();
    }
    
    public final void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
        this.strokeInset = this.shadowStrokeWidth / 2;
        computeShadow();
    }
}
