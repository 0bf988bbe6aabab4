/*
 * Custom view that draws a white rounded-rectangle outline in the lower half of its content and
 * sends a stroke segment, one sixth of the perimeter long, around it. Meanwhile three square bars
 * rise out of the box and drop back one after another. onSizeChanged derives every size from the
 * content width and then starts the animators. onDraw reads offset, barY and stage, which the
 * animator callbacks write. Each loop of the outline animator restarts a stretch-then-bounce
 * sequence whose six runs step stage from 1 to 6 to pick the moving bar, and cancelAnimations
 * stops everything so startAnimation can run again.
 */
package com.hpplay.sdk.source.browser.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import java.math.BigDecimal;

public class LoadingView extends View {
    /**
     * 描边宽度
     */
    private float strokeWidth = 6.0f;
    /**
     * 圆角半径
     */
    private int cornerRadius = 10;
    /**
     * 阶段，共分为六个阶段
     */
    private int stage = 1;
    /**
     * 完整动画时长
     */
    private int duration = 1584;
    /**
     * Set by startAnimation and cleared by cancelAnimations, so a later onSizeChanged or caller
     * cannot start the animators a second time while they run.
     */
    private boolean running = false;

    // 以下都是控件测量信息
    private int contentWidth;
    private int contentHeight;

    // 以下是动画相关信息
    private ValueAnimator progressAnimator;
    /**
     * stretchAnimator lifts the active bar from bounceStart to bounceEnd, and bounceAnimator
     * brings it back with a BounceInterpolator. Each plays 3 times at 264 ms (1584 / 6), so
     * together they fill one 1584 ms outline loop.
     */
    private ValueAnimator stretchAnimator;
    private ValueAnimator bounceAnimator;

    // 以下是画笔相关信息
    private Paint strokePaint;
    private Paint fillPaint;

    // 以下是绘制相关信息
    private RectF borderRect;
    private RectF firstBarRect;
    private RectF secondBarRect;
    private RectF thirdBarRect;
    private Path trackPath;
    private Path firstBarPath;
    private Path secondBarPath;
    private Path thirdBarPath;
    private Path segmentPath;
    private Path wrapSegmentPath;
    private float offset; // 移动偏移位置
    private float segmentLength; // 视口长度
    private float totalLength; // 路径总长度
    private float barLength; // 色块长度
    private float barGap; // 色块间隙
    private float bounceSpan; // 弹性跨度
    private float bounceStart; // 弹性起始位置
    private float bounceEnd; // 弹性结束位置
    /**
     * Written by the stretch and bounce animators and read in drawBars for the bar the current
     * stage selects. It is measured from the outline's top, so negative values lie above the
     * outline.
     */
    private float barY; // 色块当前纵坐标
    private PathMeasure pathMeasure;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        trackPath = new Path();

        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        firstBarRect = new RectF();
        secondBarRect = new RectF();
        thirdBarRect = new RectF();

        firstBarPath = new Path();
        secondBarPath = new Path();
        thirdBarPath = new Path();
        segmentPath = new Path();
        wrapSegmentPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 内容宽高
        contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // 依据比例调整描边画笔宽度
        strokeWidth = scaleByRatio(contentWidth, 18.0f);

        // 绘制边框路径
        trackPath.reset();
        // 重置描边画笔颜色
        strokePaint.setColor(Color.WHITE);
        // The outline runs from y 0 to half the content height, and onDraw shifts the canvas down
        // by contentHeight / 2, which puts it in the lower half. The half-stroke inset keeps the
        // stroke inside the view; width 180 gives strokeWidth 10 and x from 5 to 175.
        borderRect = new RectF(strokeWidth / 2, 0.0f, contentWidth - strokeWidth / 2, contentHeight / 2 - strokeWidth / 2);
        trackPath.addRoundRect(borderRect, cornerRadius, cornerRadius, Path.Direction.CW);

        pathMeasure = new PathMeasure(trackPath, false);

        totalLength = pathMeasure.getLength();
        // The moving segment is one sixth of the perimeter.
        segmentLength = totalLength / 6;

        // Bars scale with the inner width. Width 180 with strokeWidth 10 gives barGap 160 / 15 =
        // 10.67 and barLength 32.01, so three bars plus two gaps span 117.37 px.
        barGap = scaleByRatio(contentWidth - strokeWidth * 2, 15.0f);
        barLength = barGap * 3;

        // 修正跨度
        bounceSpan = scaleByRatio(borderRect.height() - barLength - strokeWidth * 1.5f, 2.0f);
        // Bars rest at bounceStart inside the outline and rise to bounceEnd, a negative y above
        // the outline's top.
        bounceStart = strokeWidth + bounceSpan;
        bounceEnd = -(borderRect.height() - bounceSpan);

        // Starts animating once sizes exist, and does nothing if already running.
        startAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Moves the origin to the outline's top-left so that path and bar coordinates are relative
        // to it.
        canvas.translate(getPaddingLeft(), getPaddingTop() + contentHeight / 2);

        // 绘制视口段路径
        segmentPath.reset();
        // getSegment stops at the path end, so any part past totalLength is drawn from 0 below.
        // With totalLength 510, segmentLength 85 and offset 480, this draws 480–510 and the wrap
        // draws 0–55.
        pathMeasure.getSegment(offset, offset + segmentLength, segmentPath, true);
        canvas.drawPath(segmentPath, strokePaint);

        // 绘制超出路径终点后回绕的部分
        if (offset + segmentLength > totalLength) {
            wrapSegmentPath.reset();
            pathMeasure.getSegment(0, offset + segmentLength - totalLength, wrapSegmentPath, true);
            canvas.drawPath(wrapSegmentPath, strokePaint);
        }

        drawBars(canvas);
    }

    private void drawBars(Canvas canvas) {
        // Only the bar chosen by stage is updated, and the other two keep their last rectangles,
        // so bars raised during stretch stay up until their bounce stage. Stages 1–3 raise the
        // first, second and third bar, and stages 4–6 drop them in the same order.
        float baseX = strokeWidth + barGap * 2;
        switch (stage) {
            case 1:
            case 4:
                firstBarRect.set(baseX, barY, baseX + barLength, barY + barLength);
                firstBarPath.reset();
                firstBarPath.addRect(firstBarRect, Path.Direction.CW);
                break;
            case 2:
            case 5:
                secondBarRect.set(baseX + barLength + barGap, barY, baseX + barLength + barGap + barLength, barY + barLength);
                secondBarPath.reset();
                secondBarPath.addRect(secondBarRect, Path.Direction.CW);
                break;
            case 3:
            case 6:
            default:
                // The third bar's x comes from secondBarRect.left, which layoutBars has already
                // set.
                thirdBarRect.set(secondBarRect.left + barLength + barGap, barY, secondBarRect.left + barLength + barGap + barLength, barY + barLength);
                thirdBarPath.reset();
                thirdBarPath.addRect(thirdBarRect, Path.Direction.CW);
                break;
        }

        canvas.drawPath(firstBarPath, fillPaint);
        canvas.drawPath(secondBarPath, fillPaint);
        canvas.drawPath(thirdBarPath, fillPaint);
    }

    /**
     * Places all three bars at rest at bounceStart, left to right with barGap between them, so a
     * restart does not keep positions from a cancelled run.
     */
    private void layoutBars() {
        float baseX = strokeWidth + barGap * 2;

        firstBarRect.set(baseX, bounceStart, baseX + barLength, bounceStart + barLength);
        secondBarRect.set(firstBarRect.left + barLength + barGap, bounceStart, firstBarRect.left + barLength + barGap + barLength, bounceStart + barLength);
        thirdBarRect.set(secondBarRect.left + barLength + barGap, bounceStart, secondBarRect.left + barLength + barGap + barLength, bounceStart + barLength);

        firstBarPath.reset();
        secondBarPath.reset();
        thirdBarPath.reset();

        firstBarPath.addRect(firstBarRect, Path.Direction.CW);
        secondBarPath.addRect(secondBarRect, Path.Direction.CW);
        thirdBarPath.addRect(thirdBarRect, Path.Direction.CW);
    }

    public void startAnimation() {
        // totalLength stays 0 until onSizeChanged has measured the outline, so calls made before
        // layout do nothing.
        if (totalLength <= 0 || running) {
            return;
        }
        layoutBars();
        cancelAnimations();
        running = true;

        // The animators are built once and reused, so their ranges and offsetStart come from the
        // sizes at the first start.
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofFloat(0, totalLength);
            progressAnimator.setDuration(duration);
            progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
            progressAnimator.setInterpolator(new LinearInterpolator());
            // At animated value 0 the segment ends 2 * cornerRadius short of the path end. The
            // modulo keeps offset within [0, totalLength) as the value sweeps one full perimeter
            // per loop.
            final float offsetStart = totalLength - segmentLength - cornerRadius * 2;
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    offset = (offsetStart + (float) animation.getAnimatedValue()) % totalLength;
                    invalidate();
                }
            });
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // The bar sequence also lasts 1584 ms, so restarting it on each outline loop
                    // keeps the two in step.
                    startBounce();
                }
            });
        }

        progressAnimator.start();

        startBounce();
    }

    private void startBounce() {
        if (stretchAnimator == null) {
            stretchAnimator = ValueAnimator.ofFloat(bounceStart, bounceEnd);
            stretchAnimator.setDuration(duration / 6);
            stretchAnimator.setRepeatCount(2);
            stretchAnimator.setInterpolator(new LinearInterpolator());
            stretchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    barY = (float) animation.getAnimatedValue();
                }
            });
            stretchAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The stretch start sets stage to 1 and its two repeats raise it to 2 and 3.
                    // The bounce start and its two repeats continue to 4, 5 and 6.
                    stage = 1;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    stage += 1;
                }
            });
        }
        if (bounceAnimator == null) {
            bounceAnimator = ValueAnimator.ofFloat(bounceEnd, bounceStart);
            bounceAnimator.setDuration(duration / 6);
            bounceAnimator.setRepeatCount(2);
            bounceAnimator.setInterpolator(new BounceInterpolator());
            bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    barY = (float) animation.getAnimatedValue();
                }
            });
            bounceAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    stage += 1;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    stage += 1;
                }
            });
        }
        // Each call builds a new AnimatorSet that plays the full stretch and then the bounce.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(stretchAnimator).before(bounceAnimator);
        animatorSet.start();
    }

    public void cancelAnimations() {
        // Clears running so that startAnimation can run again later, while the animators are kept
        // for reuse.
        running = false;
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (stretchAnimator != null) {
            stretchAnimator.cancel();
        }
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
    }

    /**
     * 两数相除，结果保留两位小数（四舍五入）
     *
     * @param num1 被除数
     * @param num2 除数
     */
    private float scaleByRatio(float num1, float num2) {
        // Float.toString starts the BigDecimal from the float's short decimal form, so 160.0 / 15
        // rounds half-up to exactly 10.67.
        BigDecimal num1BigDecimal = new BigDecimal(Float.toString(num1));
        BigDecimal num2BigDecimal = new BigDecimal(Float.toString(num2));
        float ratio = num1BigDecimal.divide(num2BigDecimal, 2, BigDecimal.ROUND_HALF_UP).floatValue();
        return ratio;
    }
}
