/*
 * Draws a scan-result animation in stages picked by the state field: a scan bitmap sweeping over
 * an icon, a horizontal slide from one icon to the next and then to the result text, a result
 * circle whose fill grows inside a circular clip, and a full-view fill with the final text. onDraw
 * only reads the package-visible fields state, scanX, offsetX, maxRadius and circleRadius. Every
 * animator built in startScanAnimation or setTextAnim gets listeners constructed with this view.
 * setScanResult should run before the animation starts, since it supplies animDuration and the
 * texts. startScanAnimation needs the sizes recorded by onSizeChanged, and requestStart defers the
 * start until then. setSafeText and setRiskText act only once state is 7.
 */
package com.evsavel.duprivacylock.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.util.DimensionUtils;

public class NewTopScanView extends View {

    /**
     * Set only in onSizeChanged, so both stay 0 until the first layout, and animators built before
     * then get empty ranges.
     */
    private int viewWidth;
    private int viewHeight;
    private Bitmap firstIcon;
    private Bitmap secondIcon;
    private Bitmap thirdIcon;
    private Bitmap scanBitmap;
    private Bitmap blueCircleBitmap;
    private Bitmap dotBitmap;
    private Rect firstIconSrcRect;
    private Rect firstIconDstRect;
    private Rect scanSrcRect;
    private Rect scanDstRect;
    private Rect fullRect;
    private Paint iconPaint;
    private Paint scanPaint;
    private Paint circlePaint;
    private Paint dotPaint;
    private Paint fillPaint;
    private PaintFlagsDrawFilter drawFilter;
    private int centerX, centerY; //View center

    /**
     * Left edge of the scan bitmap in stages 0, 2 and 4, where the destination rect spans scanX to
     * scanX plus the bitmap width.
     */
    int scanX = 0;
    /**
     * Shift used in the slide stages: the outgoing image is drawn at offsetX and the incoming one
     * at offsetX - viewWidth. At offsetX 0 only the outgoing image is in place, and at viewWidth
     * only the incoming one is centered.
     */
    int offsetX = 0;
    /**
     * Values 0 to 7 pick a branch in onDraw; any other value draws nothing, because the switch has
     * no default.
     */
    int state = 0;
    /**
     * Static, so all instances share these values, and each construction overwrites them with
     * freshly adapted sizes.
     */
    private static int topOffset = 0;
    private static int safeOffset = 0;

    private String primaryText = "";
    private String secondaryText = "";
    Paint primaryTextPaint;
    Paint secondaryTextPaint;
    private Rect primaryTextBounds;
    private Rect secondaryTextBounds;
    /**
     * circleRadius sizes the solid circle in stage 6. maxRadius sizes the clip for the growing
     * fill, which is drawn only while maxRadius exceeds minRadius.
     */
    int circleRadius = 0;
    int maxRadius = 0;

    /**
     * Set by requestStart and consumed and cleared in onSizeChanged.
     */
    private boolean pendingStart = false;
    PreviewErrorListener listener;

    /**
     * Total animation time: each sweep and slide animator gets a sixth of it and the radius
     * animator a twelfth, so 6000 ms gives 1000 ms and 500 ms.
     */
    int animDuration = 0;
    private Paint shaderPaint;

    /**
     * Picks between the layouts and colors for the two results: only the secondary text when true,
     * both texts when false.
     */
    private boolean safe = false;

    private int minRadius = 0;

    /**
     * setTextAnim animates an int from textSize to secondFinalTextSize; secondTextSize is only the
     * starting size of the secondary paint.
     */
    private int textSize = 0;
    private int secondTextSize = 0;
    private int secondFinalTextSize = 0;

    float offset;

    public NewTopScanView(Context context) {
        super(context);
        initResources(context);
    }

    public NewTopScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public NewTopScanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources(context);
    }

    public void setListener(PreviewErrorListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化资源
     */
    private void initResources(Context context) {
        // Each drawable must be a BitmapDrawable, or the cast throws ClassCastException.
        firstIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.scan_first_icon)).getBitmap();
        secondIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.scan_second_icon)).getBitmap();
        thirdIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.scan_third_icon)).getBitmap();
        dotBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.scan_dot)).getBitmap();
        scanBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.scan_scan)).getBitmap();
        blueCircleBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.scan_blue_circle)).getBitmap();
        textSize = DimensionUtils.adaptSize(AppLockerApplication.getInstance(), getResources().getDimensionPixelSize(R.dimen.txt_size));
        secondTextSize = DimensionUtils.adaptSize(AppLockerApplication.getInstance(), getResources().getDimensionPixelSize(R.dimen.txt_second_size));
        secondFinalTextSize = DimensionUtils.adaptSize(AppLockerApplication.getInstance(), getResources().getDimensionPixelSize(R.dimen.txt_second_final_size));
        safeOffset = DimensionUtils.adaptSize(AppLockerApplication.getInstance(), getResources().getDimensionPixelSize(R.dimen.safe_offset));
        topOffset = DimensionUtils.adaptSize(AppLockerApplication.getInstance(), getResources().getDimensionPixelSize(R.dimen.top_offset));
        // Must follow the size and bitmap loads above, because initPaints applies textSize and
        // secondTextSize to the text paints and builds shaders from dotBitmap and
        // blueCircleBitmap.
        initPaints();
        minRadius = getResources().getDimensionPixelSize(R.dimen.new_scan_six_time);
        circleRadius = getResources().getDimensionPixelSize(R.dimen.new_scan_radius);
        // Starting equal to minRadius keeps the stage 6 fill and its clip skipped until maxRadius
        // is raised.
        maxRadius = minRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Adds anti-aliasing and bitmap filtering to every paint used below.
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);
        switch (state) {
            case 0:
                //Scan over first icon
                scanDstRect.set(scanX, 0, scanX + scanBitmap.getWidth(), viewHeight);
                // The scan bitmap is drawn before the icon so the icon covers it. scanSrcRect
                // holds only the top viewHeight minus blue-circle-height rows, and they are
                // stretched to the full view height.
                canvas.drawBitmap(scanBitmap, scanSrcRect, scanDstRect, scanPaint);
                canvas.drawBitmap(firstIcon, firstIconSrcRect, firstIconDstRect, iconPaint);
                // dotPaint's shader tiles dotBitmap, so this overlays the dot pattern on the whole
                // view in every stage from 0 to 6.
                canvas.drawRect(fullRect, dotPaint);
                break;
            case 1:
                //Slide from first icon to second icon
                canvas.save();
                // With viewWidth 1080 and offsetX 540, the first icon sits half a width to the
                // right, and the second icon below is drawn at -540, halfway in from the left.
                canvas.translate(offsetX, 0);
                canvas.drawBitmap(firstIcon, firstIconSrcRect, firstIconDstRect, iconPaint);
                canvas.restore();
                canvas.save();
                canvas.translate(offsetX - viewWidth, 0);
                // Every icon is drawn through the first icon's source and destination rects, so
                // the second and third icons are scaled to the first icon's size.
                canvas.drawBitmap(secondIcon, firstIconSrcRect, firstIconDstRect, iconPaint);
                canvas.restore();
                canvas.drawRect(fullRect, dotPaint);
                break;
            case 2:
                //Scan over second icon
                scanDstRect.set(scanX, 0, scanX + scanBitmap.getWidth(), viewHeight);
                canvas.drawBitmap(scanBitmap, scanSrcRect, scanDstRect, scanPaint);
                canvas.drawBitmap(secondIcon, firstIconSrcRect, firstIconDstRect, iconPaint);
                canvas.drawRect(fullRect, dotPaint);
                break;
            case 3:
                //Slide from second icon to third icon
                canvas.save();
                canvas.translate(offsetX, 0);
                canvas.drawBitmap(secondIcon, firstIconSrcRect, firstIconDstRect, iconPaint);
                canvas.restore();
                canvas.save();
                canvas.translate(offsetX - viewWidth, 0);
                canvas.drawBitmap(thirdIcon, firstIconSrcRect, firstIconDstRect, iconPaint);
                canvas.restore();
                canvas.drawRect(fullRect, dotPaint);
                break;
            case 4:
                //Scan over third icon
                scanDstRect.set(scanX, 0, scanX + scanBitmap.getWidth(), viewHeight);
                canvas.drawBitmap(scanBitmap, scanSrcRect, scanDstRect, scanPaint);
                canvas.drawBitmap(thirdIcon, firstIconSrcRect, firstIconDstRect, iconPaint);
                canvas.drawRect(fullRect, dotPaint);
                break;
            case 5:
                //Slide from third icon to result text
                canvas.save();
                canvas.translate(offsetX, 0);
                canvas.drawBitmap(thirdIcon, firstIconSrcRect, firstIconDstRect, iconPaint);
                canvas.restore();
                canvas.save();
                canvas.translate(offsetX - viewWidth, 0);
                // When not safe, two lines are stacked around the center, with the primary
                // baseline raised by topOffset and the secondary lowered by it. When safe, only
                // the secondary line is shown, centered.
                if (!safe) {
                    // With measured height 400, text height 40 and topOffset 30, the primary
                    // baseline is 200 + 20 - 30 = 190. The x value subtracts half the text width
                    // from half the view width.
                    canvas.drawText(primaryText, getMeasuredWidth() / 2 - primaryTextBounds.width() / 2, (getMeasuredHeight() / 2 + primaryTextBounds.height() / 2 - topOffset), primaryTextPaint);
                    canvas.drawText(secondaryText, getMeasuredWidth() / 2 - secondaryTextBounds.width() / 2, (getMeasuredHeight() / 2 + secondaryTextBounds.height() / 2 + topOffset), secondaryTextPaint);
                } else {
                    canvas.drawText(secondaryText, getMeasuredWidth() / 2 - secondaryTextBounds.width() / 2, (getMeasuredHeight() / 2 + secondaryTextBounds.height() / 2), secondaryTextPaint);
                }
                canvas.restore();
                canvas.drawRect(fullRect, dotPaint);
                break;
            case 6:
                //Result circle; the fill grows inside a clipped circle
                if (!safe) {
                    // circlePaint is shared, so its color is reset each frame for the current
                    // result.
                    circlePaint.setColor(0xffdf423f);
                    canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
                    canvas.drawText(primaryText, getMeasuredWidth() / 2 - primaryTextBounds.width() / 2, (getMeasuredHeight() / 2 + primaryTextBounds.height() / 2 - topOffset), primaryTextPaint);
                    canvas.drawText(secondaryText, getMeasuredWidth() / 2 - secondaryTextBounds.width() / 2, (getMeasuredHeight() / 2 + secondaryTextBounds.height() / 2 + topOffset), secondaryTextPaint);
                } else {
                    circlePaint.setColor(0xff59c4fb);
                    canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
                    canvas.drawText(secondaryText, getMeasuredWidth() / 2 - secondaryTextBounds.width() / 2, (getMeasuredHeight() / 2 + secondaryTextBounds.height() / 2), secondaryTextPaint);
                }
                canvas.drawRect(fullRect, dotPaint);
                // The fill is a circle of radius centerY seen through a clip of radius maxRadius,
                // so the visible radius is the smaller of the two. The text is drawn again inside
                // the clip to stay on top of the fill.
                if (maxRadius > minRadius) {
                    canvas.save();
                    Path mPath = new Path();
                    mPath.addCircle(centerX, centerY, maxRadius, Path.Direction.CCW);
                    // A clipPath exception is swallowed, and the fill circle is then drawn without
                    // the clip.
                    try {
                        canvas.clipPath(mPath);
                    } catch (Exception e) {
                    }
                    canvas.drawCircle(centerX, centerY, centerY, fillPaint);
                    if (!safe) {
                        canvas.drawText(primaryText, getMeasuredWidth() / 2 - primaryTextBounds.width() / 2, (getMeasuredHeight() / 2 + primaryTextBounds.height() / 2 - topOffset), primaryTextPaint);
                        canvas.drawText(secondaryText, getMeasuredWidth() / 2 - secondaryTextBounds.width() / 2, (getMeasuredHeight() / 2 + secondaryTextBounds.height() / 2 + topOffset), secondaryTextPaint);
                    } else {
                        canvas.drawText(secondaryText, getMeasuredWidth() / 2 - secondaryTextBounds.width() / 2, (getMeasuredHeight() / 2 + secondaryTextBounds.height() / 2), secondaryTextPaint);
                    }
                    canvas.restore();
                }
                break;
            case 7:
                //Final result
                canvas.drawRect(0, 0, viewWidth, viewHeight, fillPaint);
                if (!safe) {
                    // Bounds are measured each frame because setSafeText and setRiskText swap the
                    // texts without measuring them.
                    primaryTextPaint.getTextBounds(primaryText, 0, primaryText.length(), primaryTextBounds);
                    secondaryTextPaint.getTextBounds(secondaryText, 0, secondaryText.length(), secondaryTextBounds);
                    // Both texts share one line around the center. With width 1080, primary width
                    // 200, secondary width 100 and safeOffset 20, the primary starts at 540 - 100
                    // - 50 - 20 = 370 and the secondary at 540 - 50 + 100 + 20 = 610.
                    canvas.drawText(primaryText, getMeasuredWidth() / 2 - primaryTextBounds.width() / 2 - secondaryTextBounds.width() / 2 - safeOffset, getMeasuredHeight() / 2 + primaryTextBounds.height() / 2, primaryTextPaint);
                    canvas.drawText(secondaryText, getMeasuredWidth() / 2 - secondaryTextBounds.width() / 2 + primaryTextBounds.width() / 2 + safeOffset, getMeasuredHeight() / 2 + secondaryTextBounds.height() / 2, secondaryTextPaint);
                } else {
                    secondaryTextPaint.getTextBounds(secondaryText, 0, secondaryText.length(), secondaryTextBounds);
                    // A single centered line, raised by half of topOffset.
                    canvas.drawText(secondaryText, getMeasuredWidth() / 2 - secondaryTextBounds.width() / 2, getMeasuredHeight() / 2 + secondaryTextBounds.height() / 2 - topOffset / 2, secondaryTextPaint);
                }
                break;
        }
    }

    public void setTextAnim(int duration) {
        // Two linear animators of the same duration start together: an int from textSize to
        // secondFinalTextSize and a float from 0 to 1, each with a listener given this view.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{textSize, secondFinalTextSize});
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new TopScanTextSizeListener(this));
        animator.start();
        ValueAnimator animatorScale = ValueAnimator.ofFloat(0.0F, 1.0F);
        animatorScale.setDuration(duration);
        animatorScale.setInterpolator(new LinearInterpolator());
        animatorScale.addUpdateListener(new TopScanScaleListener(this));
        animatorScale.start();
    }

    /**
     * Records the view size and builds the drawing rectangles.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // Integer halves, so an odd width puts the center on the left of the two middle pixels.
        centerX = w / 2;
        centerY = h / 2;

        int iconWidth = firstIcon.getWidth();
        int iconHeight = firstIcon.getHeight();
        firstIconSrcRect = new Rect(0, 0, iconWidth, iconHeight);
        // Centers the icon at its natural size; integer halving drops a pixel from odd sizes, so a
        // 101-wide icon at center 540 spans 490 to 590.
        firstIconDstRect = new Rect(centerX - iconWidth / 2, centerY - iconHeight / 2, centerX + iconWidth / 2, centerY + iconHeight / 2);

        int scanWidth = scanBitmap.getWidth();
        // With view height 600 and a blue circle 200 high, the source keeps the top 400 rows of
        // the scan bitmap.
        int scanHeight = viewHeight - blueCircleBitmap.getHeight();
        scanSrcRect = new Rect(0, 0, scanWidth, scanHeight);
        // The left edge 10 is only initial; onDraw resets this rect from scanX on every scan
        // frame.
        scanDstRect = new Rect(10, 0, scanBitmap.getWidth() + 10, viewHeight);
        fullRect = new Rect(0, 0, viewWidth, viewHeight);

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The animator ranges need viewWidth, viewHeight and centerY, which are first known here,
        // so a start requested earlier runs now; clearing the flag keeps later size changes from
        // starting it again.
        if (pendingStart) {
            startScanAnimation();
            pendingStart = false;
        }
    }

    public void startScanAnimation() {
        //Scan line sweep
        ValueAnimator firstAnimator = ValueAnimator.ofInt(new int[]{-scanBitmap.getWidth() / 2, viewWidth + scanBitmap.getWidth() / 2,
                -scanBitmap.getWidth() / 2});
        // Values run from -w/2 through viewWidth + w/2 back to -w/2 within a single run, where w
        // is the scan bitmap width: with w 100 and width 1080 that is -50, 1130, -50. The
        // accelerate curve spans the whole out-and-back path.
        firstAnimator.setDuration(animDuration / 6);
        firstAnimator.setInterpolator(new AccelerateInterpolator());
        firstAnimator.setRepeatMode(ValueAnimator.REVERSE);
        firstAnimator.addUpdateListener(new TopScanOffsetListener(this));
        firstAnimator.addListener(new TopScanOffsetEndListener(this));

        // Runs from minRadius to centerY, the range of the stage 6 clip, in half the time of the
        // other animators.
        ValueAnimator sizeAnimator = ValueAnimator.ofInt(new int[]{minRadius, centerY});
        sizeAnimator.setDuration(animDuration / 12);
        sizeAnimator.setInterpolator(new LinearInterpolator());
        sizeAnimator.addUpdateListener(new TopScanSizeStartListener(this));
        sizeAnimator.addListener(new TopScanSizeEndListener(this));

        ValueAnimator scanHeightAnimator = ValueAnimator.ofInt(new int[]{0, viewHeight});
        scanHeightAnimator.setDuration(animDuration / 6);
        scanHeightAnimator.setInterpolator(new LinearInterpolator());
        scanHeightAnimator.addUpdateListener(new TopScanHeightStartListener(this));
        // Each later stage is handed to the end listener of the stage before it, giving the chain
        // threeAnimator, fourAnimator, sizeAnimator_three, fiveAnimator, scanWidthAnimator,
        // scanHeightAnimator, sizeAnimator.
        scanHeightAnimator.addListener(new TopScanHeightEndListener(this, sizeAnimator));

        ValueAnimator scanWidthAnimator = ValueAnimator.ofInt(new int[]{0, viewWidth});
        scanWidthAnimator.setDuration(animDuration / 6);
        scanWidthAnimator.setInterpolator(new LinearInterpolator());
        scanWidthAnimator.addUpdateListener(new TopScanSizeListener(this));
        scanWidthAnimator.addListener(new TopScanWidthEndListener(this, scanHeightAnimator));

        //Scan line sweep
        ValueAnimator fiveAnimator = ValueAnimator.ofInt(new int[]{-scanBitmap.getWidth() / 2, viewWidth + scanBitmap.getWidth() / 2,
                -scanBitmap.getWidth() / 2});
        fiveAnimator.setDuration(animDuration / 6);
        fiveAnimator.setInterpolator(new AccelerateInterpolator());
        fiveAnimator.setRepeatMode(ValueAnimator.REVERSE);
        fiveAnimator.addUpdateListener(new TopScanOffsetListener(this));
        fiveAnimator.addListener(new TopScanStageFiveListener(this, scanWidthAnimator));

        // Runs from 0 to viewWidth, the same span the slide stages use for offsetX.
        ValueAnimator sizeAnimator_three = ValueAnimator.ofInt(new int[]{0, viewWidth});
        sizeAnimator_three.setDuration(animDuration / 6);
        sizeAnimator_three.setInterpolator(new LinearInterpolator());
        sizeAnimator_three.addUpdateListener(new TopScanSizeListener(this));
        sizeAnimator_three.addListener(new TopScanResetListener(this, fiveAnimator));

        //Scan line sweep
        ValueAnimator fourAnimator = ValueAnimator.ofInt(new int[]{-scanBitmap.getWidth() / 2, viewWidth + scanBitmap.getWidth() / 2,
                -scanBitmap.getWidth() / 2});
        fourAnimator.setDuration(animDuration / 6);
        fourAnimator.setInterpolator(new AccelerateInterpolator());
        fourAnimator.setRepeatMode(ValueAnimator.REVERSE);
        fourAnimator.addUpdateListener(new TopScanOffsetUpdater(this));
        fourAnimator.addListener(new TopScanStageThreeListener(this, sizeAnimator_three));

        ValueAnimator threeAnimator = ValueAnimator.ofInt(new int[]{0, viewWidth});
        threeAnimator.setDuration(animDuration / 6);
        threeAnimator.setInterpolator(new LinearInterpolator());
        threeAnimator.addUpdateListener(new TopScanSizeUpdater(this));
        threeAnimator.addListener(new TopScanStageTwoListener(this, fourAnimator));
        AnimatorSet firstSet = new AnimatorSet();
        // Only firstAnimator and threeAnimator are started here; every later animator starts, if
        // at all, from an end listener.
        firstSet.play(firstAnimator).before(threeAnimator);
        firstSet.start();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setColor(0xffd68e0f);
        iconPaint.setFilterBitmap(true);
        iconPaint.setDither(true);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(0xffdf423f);
        circlePaint.setFilterBitmap(true);
        circlePaint.setDither(true);

        scanPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scanPaint.setColor(0xffd68e0f);
        scanPaint.setFilterBitmap(true);
        scanPaint.setDither(true);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(0xffd68e0f);
        dotPaint.setDither(true);
        // REPEAT tiling lets the small dot bitmap cover the whole fullRect.
        BitmapShader bs1 = new BitmapShader(dotBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        dotPaint.setShader(bs1);

        primaryTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryTextPaint.setColor(getResources().getColor(R.color.white));
        primaryTextPaint.setFilterBitmap(true);
        primaryTextPaint.setDither(true);
        primaryTextPaint.setTextSize(textSize);
        primaryTextBounds = new Rect();
        // primaryText is still empty here, so these bounds are empty until setScanResult measures
        // the real text.
        primaryTextPaint.getTextBounds(primaryText, 0, primaryText.length(), primaryTextBounds);

        secondaryTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryTextPaint.setColor(getResources().getColor(R.color.white));
        secondaryTextPaint.setFilterBitmap(true);
        secondaryTextPaint.setDither(true);
        secondaryTextPaint.setTextSize(secondTextSize);
        secondaryTextBounds = new Rect();
        secondaryTextPaint.getTextBounds(secondaryText, 0, secondaryText.length(), secondaryTextBounds);

        shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shaderPaint.setFilterBitmap(true);
        shaderPaint.setDither(true);
        BitmapShader bs2 = new BitmapShader(blueCircleBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        shaderPaint.setShader(bs2);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Red until setScanResult or the result setters switch it to the safe background.
        fillPaint.setColor(getResources().getColor(R.color.red));
        fillPaint.setFilterBitmap(true);
        fillPaint.setDither(true);
    }

    /**
     * For callers that cannot start yet because the view has no size; onSizeChanged then starts
     * the animation.
     */
    public void requestStart() {
        pendingStart = true;
    }

    /**
     * The secondary text comes before the primary in the parameters. Both are measured at once, so
     * the centering in onDraw uses the new text, and neither may be null because .length() is
     * called on them.
     */
    public void setScanResult(boolean safe, int animDuration, String secondaryText, String primaryText) {
        this.animDuration = animDuration;
        this.secondaryText = secondaryText;
        this.primaryText = primaryText;
        this.safe = safe;
        secondaryTextPaint.getTextBounds(this.secondaryText, 0, this.secondaryText.length(), secondaryTextBounds);
        primaryTextPaint.getTextBounds(this.primaryText, 0, this.primaryText.length(), primaryTextBounds);
        if (safe) {
            fillPaint.setColor(getResources().getColor(R.color.safe_bg));
        } else {
            fillPaint.setColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Ignored before stage 7. The new text is not measured here, but stage 7 re-measures on every
     * draw, and postInvalidate can be called off the UI thread.
     */
    public void setSafeText(boolean safe, String safeText) {
        if (state != 7)
            return;
        this.safe = safe;
        secondaryText = safeText;
        fillPaint.setColor(getResources().getColor(safe ? R.color.safe_bg : R.color.red));
        postInvalidate();
    }

    /**
     * Acts only when state is 7 and safe is false; a call with safe true changes nothing.
     */
    public void setRiskText(boolean safe, String susText) {
        if (state != 7)
            return;
        if (!safe) {
            this.safe = safe;
            primaryText = susText;
            fillPaint.setColor(getResources().getColor(R.color.red));
            postInvalidate();
        }
    }
}
