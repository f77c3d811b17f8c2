/*
 * Draws a horizontal step indicator: one circle per label, evenly spaced across the padded width,
 * joined by line segments, with an icon under each circle. Steps whose zero-based index is below
 * progress, and the segments leading up to them, use the highlight color; the rest use gray.
 * Radius, progress, highlight color and labels come from XML attributes at construction and can be
 * changed through setters. The labels set the step count, and the bounds of the longest one set
 * the measured size. Five labels draw a fixed five-icon sequence rasterized from vectors, while
 * any other count uses three icons decoded as bitmaps.
 */
package pe.brisalin.cinemark.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pe.brisalin.cinemark.R;
import pe.brisalin.cinemark.ui.views.TextView;

public class ProgressStepsView extends TextView {
    /**
     * Fallback radius in pixels when psv_radius is not set.
     */
    private static final float DEFAULTRADIUS = 2f;
    private static final int DEFAULTCOLOR = Color.WHITE;
    private static final int DEFAULTTEXTSIZE = 10;

    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The highlight paints draw reached steps; the plain ones draw steps not yet reached.
     */
    private final Paint mHighlightPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHighlightPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHighlightPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bounds of the longest label, refreshed on every invalidate and used both for measuring and
     * for onDraw's vertical centering.
     */
    private final Rect labelsTextSize = new Rect();
    private final Rect bounds = new Rect();
    private float radius;
    /**
     * Count of reached steps: step i is highlighted when i < progress, so 0 highlights none and
     * any value at least the label count highlights all.
     */
    private int progress;
    private int highlightColor;
    private List<CharSequence> labels;
    /**
     * Stays false until setInfo succeeds; until then onDraw draws nothing beyond what the
     * superclass draws.
     */
    private boolean hasInformation;
    private boolean isRefund = false;

    public ProgressStepsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs, 0);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Does not redraw by itself; callers must invalidate to see the change.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public ProgressStepsView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    public ProgressStepsView(Context context) {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs,
                          int defStyle) {
        paintStroke.setStyle(Paint.Style.STROKE);
        paintFill.setStyle(Paint.Style.FILL);
        mHighlightPaintStroke.setStyle(Paint.Style.STROKE);
        mHighlightPaintFill.setStyle(Paint.Style.FILL);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.progressView, defStyle, 0);
        setRadius(a.getDimension(R.styleable.progressView_psv_radius, DEFAULTRADIUS));

        // The attribute is read as a float and truncated, and defaults to 1, so only the first
        // step starts highlighted.
        progress = (int) a.getFloat(R.styleable.progressView_psv_progress, 1f);

        highlightColor = a.getColor(R.styleable.progressView_psv_highlightColor, ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));

        // The layout editor gets five sample labels, so its preview takes the five-step path.
        if (isInEditMode()) {
            final List<CharSequence> previewLabels = new ArrayList<>();
            previewLabels.add("This");
            previewLabels.add("Is");
            previewLabels.add("Only");
            previewLabels.add("A");
            previewLabels.add("Preview");
            setInfo(previewLabels);
        } else {
            final CharSequence[] labelArray = a.getTextArray(R.styleable.progressView_psv_labels);
            if (labelArray != null) {
                setInfo(Arrays.asList(labelArray));
            }
        }
        // The typed array must be recycled after the last read; invalidate then measures the
        // labels that were just set.
        a.recycle();

        invalidate();
    }

    private void setTextPaintValues() {
        paintText.set(getPaint());
        // Plain labels use the text color for the current drawable state.
        paintText.setColor(getTextColors().getColorForState(getDrawableState(), 0));

        // Default color for steps not yet reached
        paintFill.setColor(Color.parseColor("#BEBEBE"));
        paintStroke.setColor(Color.parseColor("#BEBEBE"));

        // Reached steps use the hint color instead. When none is set, black is installed as the
        // hint color so later calls find it.
        ColorStateList textColor = getHintTextColors();
        if (textColor == null) {
            textColor = ColorStateList.valueOf(Color.BLACK);
            setHintTextColor(textColor);
        }

        // We change parameters for currently reached cutCircles
        mHighlightPaintText.set(getPaint());
        mHighlightPaintText.setColor(textColor.getColorForState(getDrawableState(), 0));

        mHighlightPaintStroke.setColor(highlightColor);
        mHighlightPaintFill.setColor(highlightColor);


    }

    public void setRadius(float radius) {
        this.radius = radius;

        // Lines are half the circle radius thick, e.g. radius 8 gives 4-pixel strokes.
        paintStroke.setStrokeWidth(radius / 2f);
        mHighlightPaintStroke.setStrokeWidth(radius / 2f);

        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    public void setInfo(List<CharSequence> cutCircles) {
        // At least two labels are needed because onDraw divides the width by labels.size() - 1.
        // The list is copied, so later edits to the caller's list have no effect.
        if (cutCircles.size() < 2) {
            throw new IllegalArgumentException("cutCircles lenght must be greather than or equal to 2");
        }
        labels = new ArrayList<>(cutCircles);
        hasInformation = true;
        invalidate();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // The labels check also matters during construction. If the superclass constructor calls
        // invalidate, this class's paints and rects are not yet assigned, but labels is still
        // null, so the body is skipped.
        if (labels != null) {
            String maxString = "";
            // Keeps the first label of greatest length; a later label of equal length does not
            // replace it.
            for (int i = 0; i < labels.size(); i++) {
                final String actual = (String) labels.get(i);
                if (actual.length() > maxString.length()) {
                    maxString = actual;
                }
            }

            paintText.getTextBounds(maxString, 0, maxString.length(), labelsTextSize);

            setTextPaintValues();

        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!hasInformation) {
            return;
        }

        Integer drawableId;

        final int textHeight = labelsTextSize.height();

        // The content height minus the label height and two diameters is split evenly above and
        // below, matching measureShort's formula including its +1. Example: height 100, no
        // padding, text height 20, radius 5: (100 + 1 - 40) / 2 = 30, so top is 30 and the line
        // sits at 40.
        final int space = (int) ((getHeight() - getPaddingTop() - getPaddingBottom() + 1 - (textHeight + (radius * 4))) / 2);
        final int top = getPaddingTop() + space;

        final int left = getPaddingLeft();
        final int right = getWidth() - getPaddingRight();

        final int lineYpos = (int) (top + (radius * 2));

        // Example: 400 pixels of content and five labels give 100 pixels between centers, placing
        // circles at left + 0, 100, 200, 300 and 400.
        final double intervalBetweenCircles = (double) (right - left) / (double) (labels.size() - 1);
        int anterior = left;

        // Segment circleNum runs from the previous center to this one and is highlighted when
        // circleNum < progress, so with progress 3 the first two segments are highlighted.
        for (int circleNum = 1; circleNum < labels.size(); circleNum++) {

            final int actualPos = (int) (left + (circleNum * intervalBetweenCircles));

            final float xposIni = anterior;
            final float xposEnd = actualPos;
            final float yPos = lineYpos;

            if (circleNum < progress) {
                canvas.drawLine(xposIni, yPos, xposEnd, yPos, mHighlightPaintStroke);

            } else {
                canvas.drawLine(xposIni, yPos, xposEnd, yPos, paintStroke);
            }
            anterior = actualPos;
        }

        // Exactly five labels get five icons rasterized from vector drawables. Any other count
        // uses only three icons, for indexes 0 to 2, decoded with BitmapFactory, and later steps
        // get no icon.
        if (labels.size() == 5) {
            for (int circleNum = 0; circleNum < labels.size(); circleNum++) {

                final int xpos = (int) (left + (circleNum * intervalBetweenCircles));
                final int ypos = lineYpos;

                if (circleNum < progress) {
                    canvas.drawCircle(xpos, ypos, radius, mHighlightPaintFill);
                } else {
                    canvas.drawCircle(xpos, ypos, radius, paintFill);
                }

                final String actual = (String) labels.get(circleNum);
                paintText.getTextBounds(actual, 0, actual.length(), bounds);

                // Each icon has an on and an off variant, chosen by the same reached test as the
                // circle.
                switch (circleNum) {
                    case 0:
                        if (circleNum < progress) {
                            drawableId = R.drawable.ic_ticket_on;
                        } else {
                            drawableId = R.drawable.ic_ticket_off;
                        }

                        break;
                    case 1:
                        if (circleNum < progress) {
                            drawableId = R.drawable.ic_livingroom_armchair_on;
                        } else {
                            drawableId = R.drawable.ic_livingroom_armchair_off;
                        }
                        break;
                    case 2:
                        if (circleNum < progress) {
                            drawableId = R.drawable.ic_confectionery_on;
                        } else {
                            drawableId = R.drawable.ic_confectionery_off;
                        }
                        break;
                    case 3:
                        if (circleNum < progress) {
                            drawableId = R.drawable.ic_credit_card_on;
                        } else {
                            drawableId = R.drawable.ic_credit_card_off;
                        }
                        break;
                    case 4:
                        if (circleNum < progress) {
                            // The last step shows an error icon instead of success when
                            // setRefund(true) was called and the step is reached.
                            if(isRefund){
                                drawableId = R.drawable.ic_stepper_error_red_20dp;
                            }else {
                                drawableId = R.drawable.ic_success_on;
                            }

                        } else {
                            drawableId = R.drawable.ic_success_off;
                        }
                        break;
                    default:
                        drawableId = null;
                        break;
                }
                if (drawableId != null) {
                    Bitmap icon = getBitmapFromVectorDrawable(getContext(),
                            drawableId
                    );


                    // Icons are centered horizontally on the circle and placed a space_step
                    // dimension below the circle's center.
                    canvas.drawBitmap(icon,
                            xpos - (icon.getWidth() / 2),
                            ypos + getResources().getDimension(R.dimen.space_step),
                            circleNum < progress ? mHighlightPaintText : paintText);
                }

            }
        } else {
            for (int circleNum = 0; circleNum < labels.size(); circleNum++) {

                final int xpos = (int) (left + (circleNum * intervalBetweenCircles));
                final int ypos = lineYpos;

                if (circleNum < progress) {
                    canvas.drawCircle(xpos, ypos, radius, mHighlightPaintFill);
                } else {
                    canvas.drawCircle(xpos, ypos, radius, paintFill);
                }

                final String actual = (String) labels.get(circleNum);

                paintText.getTextBounds(actual, 0, actual.length(), bounds);

                switch (circleNum) {
                    case 0:
                        if (circleNum < progress) {
                            drawableId = R.drawable.ic_ticket_on;
                        } else {
                            drawableId = R.drawable.ic_ticket_off;
                        }

                        break;
                    case 1:
                        if (circleNum < progress) {
                            drawableId = R.drawable.ic_livingroom_armchair_on;
                        } else {
                            drawableId = R.drawable.ic_livingroom_armchair_off;
                        }
                        break;
                    case 2:
                        if (circleNum < progress) {
                            drawableId = R.drawable.ic_success_on;
                        } else {
                            drawableId = R.drawable.ic_success_off;
                        }
                        break;
                    default:
                        drawableId = null;
                }

                if (drawableId != null) {

                    Bitmap icon = BitmapFactory.decodeResource(getResources(),
                            drawableId);
                    canvas.drawBitmap(icon, xpos - (icon.getWidth() / 2), ypos + getResources().getDimension(R.dimen.space_step), circleNum < progress ? mHighlightPaintText : paintText);


                }

            }

        }

    }

    /**
     * Renders any drawable into a new ARGB_8888 bitmap at its intrinsic size. Before Lollipop the
     * drawable is wrapped with DrawableCompat and mutated, so shared drawable state is not
     * altered.
     */
    public Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = (DrawableCompat.wrap(drawable)).mutate();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are sized independently. EXACTLY specs are used as given; otherwise a
        // content size is computed from the radius and the longest label and, under AT_MOST,
        // capped at the offered size.
        final int desiredWidth = measureLong(widthMeasureSpec);
        final int desiredHeight = measureShort(heightMeasureSpec);
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    private int measureLong(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            int textWidth = labelsTextSize.width();
            // Example: longest label 40 wide, radius 5, no padding: 2 * (40 + 10) = 100 pixels.
            result = (int) ((2f * (textWidth + (radius * 2f))) + getPaddingLeft() + getPaddingRight());

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureShort(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {

            result = specSize;

        } else {
            int textHeight = labelsTextSize.height();
            // Two diameters plus the label height, padding and one pixel; e.g. radius 5 and text
            // height 20 give 41.
            result = (int) ((4f * radius) + textHeight + getPaddingTop() + getPaddingBottom() + 1);

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public void setRefund(boolean refund) {
        // Read only by the five-step drawing path and only on the next draw, so callers must
        // invalidate afterwards.
        isRefund = refund;
    }
}
