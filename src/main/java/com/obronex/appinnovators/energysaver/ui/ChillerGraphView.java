/*
 * Draws a line chart of chiller data: a dashed grid with integer x ticks, dollar labels for the y
 * range, a colored legend, each line segment from the data source, and a dot wherever two segments
 * cross. Style and the default axis range come from XML attributes and are copied into three Paint
 * objects once at construction. The draw helpers share those paints and change their text size,
 * alignment and typeface as they go. Each onDraw first recomputes the axis range from the data
 * source, then derives the plot rectangle from measured text, then calls drawGrid and drawLegend
 * and draws segments and intersection dots in that order, so later drawing covers earlier. A point
 * animation hook changes a LinePoint target and requests a redraw.
 */
package com.obronex.appinnovators.energysaver.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.obronex.appinnovators.energysaver.R;
import com.obronex.appinnovators.energysaver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/*
      This view defines a graph, which we use to display
      relevant chiller data.

      + Implementations can plug their own data source, which de facto
        sets all the data that is drawn by this view.
        The data is merely a list of objects of the class
        ChillerGraphLine. Points where two lines intersect are
        marked with a dot.

      + The API is really simple: <someGraph>.setDataSource();
*/
public class ChillerGraphView extends View implements ValueAnimator.AnimatorUpdateListener {

    /*
        An interface from where we can get the data that needs to be drawn
        on a graph at a given time
     */
    public interface ChillerGraphViewDataSource {
        /**
         * Called several times per frame (calculateAxisValues, drawLegend, onDraw), and each
         * returned list decides both the axis range and what is drawn.
         */
        List<ChillerGraphLine> getLineData();
    }

    /**
     * Axis range in data units, read from XML with defaults 0 to 100 and overwritten from the data
     * on each draw when a data source is set.
     */
    private int axisXStart;
    private int axisYStart;
    private int axisXEnd;
    private int axisYEnd;
    /**
     * axisColor, axisTextColor and axisWidth reach the paints only in initGraphView; the text
     * sizes, lineWidth and dotRadius are read at draw time.
     */
    private int axisColor;
    private int axisTextColor;
    private float axisWidth;
    private float axisXTextSize;
    private float axisYTextSize;
    private float legendTextSize;
    private float lineWidth;
    private float dotRadius;
    /**
     * Axis titles stay null when the attribute is unset, and drawGrid then skips them.
     */
    private String axisXLabel;
    private String axisYLabel;

    /**
     * onAnimationUpdate compares incoming animators against these two to pick which coordinate of
     * the target point to set.
     */
    private ObjectAnimator pointXAnimator;
    private ObjectAnimator pointYAnimator;
    private ValueAnimator xAnimator;
    private ValueAnimator yAnimator;

    /**
     * Filled by setLines and addLine and read by getLine; the axis range and drawing use the data
     * source instead.
     */
    private ArrayList<ChillerGraphLine> lines = new ArrayList<>();
    private ChillerGraphViewDataSource dataSource;

    private Paint axisPaint;
    private Paint axisTextPaint;
    private Paint textPaint;
    /**
     * Scratch bounds reused by onDraw for two measurements; each getTextBounds call overwrites it.
     */
    private Rect labelMaxCharsBounds = new Rect();

    public ChillerGraphView(Context context) {
        super(context);
        // No attributes are read here, so colors, widths and sizes keep Java's zero defaults and
        // the titles stay null when the paints are built.
        initGraphView();
    }

    public ChillerGraphView(Context context, AttributeSet attrs){
        super(context, attrs);

        // Load attributes
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ChillerGraphView,
                0, 0);

        // initGraphView copies axisColor and axisWidth into the paints, so these fields must be
        // loaded before it runs below.
        try {
            axisXStart = a.getInteger(R.styleable.ChillerGraphView_axisXStart, 0);
            axisYStart = a.getInteger(R.styleable.ChillerGraphView_axisYStart, 0);
            axisXEnd = a.getInteger(R.styleable.ChillerGraphView_axisXEnd, 100);
            axisYEnd = a.getInteger(R.styleable.ChillerGraphView_axisYEnd, 100);
            axisColor = a.getColor(R.styleable.ChillerGraphView_axisColor, ContextCompat.getColor(getContext(), R.color.colorAccent));
            axisTextColor = a.getColor(R.styleable.ChillerGraphView_axisTextColor, ContextCompat.getColor(getContext(), R.color.colorPrimary));
            axisWidth = a.getDimensionPixelSize(R.styleable.ChillerGraphView_axisWidth, 5);
            axisXTextSize = a.getDimensionPixelSize(R.styleable.ChillerGraphView_axisXTextSize, 24);
            axisYTextSize = a.getDimensionPixelSize(R.styleable.ChillerGraphView_axisYTextSize, 24);
            legendTextSize = a.getDimensionPixelSize(R.styleable.ChillerGraphView_legendTextSize, 24);
            lineWidth  = a.getDimensionPixelSize(R.styleable.ChillerGraphView_lineWidth, 5);
            dotRadius = a.getDimensionPixelSize(R.styleable.ChillerGraphView_dotRadius, 10);
            axisXLabel = a.getString(R.styleable.ChillerGraphView_axisXLabel);
            axisYLabel = a.getString(R.styleable.ChillerGraphView_axisYLabel);
        } finally {
            // The finally block hands the styled array back even if a read throws.
            a.recycle();
        }

        // Initiate
        initGraphView();
    }

    /**
     * Only stored; the list is fetched from it on each draw, so the next redraw shows whatever it
     * then returns.
     */
    public void setDataSource(ChillerGraphViewDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setLines(ArrayList<ChillerGraphLine> lines) {
        // Keeps the caller's list itself, so later edits by the caller show through getLine.
        this.lines = lines;
        // Recomputes the range from the data source, not from this list; with no source the range
        // is left unchanged.
        calculateAxisValues();
    }

    public void addLine(ChillerGraphLine line) {
        this.lines.add(line);
        calculateAxisValues();
    }

    public ChillerGraphLine getLine(int i) {
        // Throws IndexOutOfBoundsException when i is outside the stored list.
        return this.lines.get(i);
    }

    private void calculateAxisValues(){
        // Without a source the XML or previous range stays in effect.
        if (dataSource == null) {
            return;
        }

        // Minima start at Float.MAX_VALUE and maxima at 0, so a maximum never goes below 0; an
        // empty list leaves the starts at Integer.MAX_VALUE after the int cast and the ends at 0.
        double minX = Float.MAX_VALUE;
        double maxX = 0;

        double minY = Float.MAX_VALUE;
        double maxY = 0;

        for (ChillerGraphLine line : dataSource.getLineData()) {
            maxX = Math.max(maxX, line.getStartX());
            maxX = Math.max(maxX, line.getEndX());

            minX = Math.min(minX, line.getStartX());
            minX = Math.min(minX, line.getEndX());

            maxY = Math.max(maxY, line.getStartY());
            maxY = Math.max(maxY, line.getEndY());

            minY = Math.min(minY, line.getStartY());
            minY = Math.min(minY, line.getEndY());
        }

        // The int casts drop fractions toward zero, e.g. a top value of 9.7 gives axisXEnd 9.
        axisXEnd = (int) maxX;
        axisYEnd = (int) maxY;

        axisXStart = (int) minX;
        axisYStart = (int) minY;
    }

    /**
     * Treats each line as a segment p + t·r and q + u·s and solves for t and u with 2D cross
     * products; a point comes back only when the segments are not parallel and both parameters lie
     * in 0..1, endpoints included. Example: a (0,0)-(2,2), b (0,2)-(2,0) gives r=(2,2), s=(2,-2),
     * q-p=(0,2), r×s=-8, t=-4/-8=0.5, u=0.5, so the result is (1,1).
     */
    private LinePoint findIntersection(ChillerGraphLine a, ChillerGraphLine b) {
        LinePoint a1 = new LinePoint(a.getStartX(), a.getStartY());
        LinePoint a2 = new LinePoint(a.getEndX(), a.getEndY());

        LinePoint b1 = new LinePoint(b.getStartX(), b.getStartY());
        LinePoint b2 = new LinePoint(b.getEndX(), b.getEndY());

        LinePoint p = a1;
        LinePoint r = LinePoint.subtract(a2, a1);
        LinePoint q = b1;
        LinePoint s = LinePoint.subtract(b2, b1);

        LinePoint qp = LinePoint.subtract(q, p);

        float qpr = qp.cross(r);
        float rs = r.cross(s);

        // With rs at 0 these float divisions yield infinity or NaN rather than throwing; the rs !=
        // 0 test below rejects that case.
        float t = qp.cross(s) / rs;
        float u = qpr / rs;

        if (rs != 0 && (0 <= t && t <= 1) && (0 <= u && u <= 1)) {
            LinePoint rSt = LinePoint.scale(r, t);
            // The point is in data units; onDraw maps it to pixels.
            return LinePoint.add(a1, rSt);
        } else {
            // Parallel and collinear pairs both land here, so overlapping collinear segments get
            // no dot.
            return null;
        }
    }

    /**
     * Axis getters return the range from the last calculateAxisValues run, which onDraw repeats
     * each frame.
     */
    public int getAxisXStart(){
        return axisXStart;
    }

    public int getAxisXEnd(){
        return axisXEnd;
    }

    public int getAxisYStart(){
        return axisYStart;
    }

    public int getAxisYEnd(){
        return axisYEnd;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Plot bounds come from getWidth and getHeight inside onDraw each time, so nothing needs
        // caching on resize.
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void initGraphView(){

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Setup axisPaint properties
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // axisColor and axisWidth are zero unless the attribute constructor set them first; a zero
        // stroke width draws a hairline.
        axisPaint.setColor(axisColor);
        axisPaint.setStrokeWidth(axisWidth);
        axisPaint.setStrokeCap(Paint.Cap.SQUARE);
        axisPaint.setStyle(Paint.Style.STROKE);
        // Dashes and gaps are each three stroke widths; with the default 5 px width that is 15 px
        // on and 15 px off.
        axisPaint.setPathEffect(
                new DashPathEffect(
                        new float[]{
                                axisPaint.getStrokeWidth() * 3,
                                axisPaint.getStrokeWidth() * 3 },
                        0));

        // Setup axisTextPaint properties
        axisTextPaint = new Paint(axisPaint);
        // Inherits anti-alias, stroke width and cap from axisPaint, then drops the dash and fills
        // so glyphs draw solid.
        axisTextPaint.setColor(axisTextColor);
        axisTextPaint.setPathEffect(null);
        axisTextPaint.setStyle(Paint.Style.FILL);

        // Legend paint; drawLegend replaces its color per line, and FILL_AND_STROKE with width 2
        // thickens the glyphs.
        textPaint = new Paint(axisPaint);
        textPaint.setStrokeWidth(2);
        textPaint.setPathEffect(null);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Stacks one entry per data line, in that line's paint color, at the plot's top left shifted
     * right by xLabelWidth; entry k has its baseline at plotTop + k·(legendTextSize +
     * yLabelHeight/2), so with 24 and 20 the first two sit at plotTop+34 and plotTop+68.
     * plotBottom and plotRight are not read.
     */
    protected void drawLegend(Canvas canvas,
                              float plotTop,
                              float plotLeft,
                              float plotBottom,
                              float plotRight,
                              float yLabelHeight,
                              float xLabelWidth){

        if (dataSource != null) {
            int k = 1;
            for (ChillerGraphLine line: dataSource.getLineData()) {
                textPaint.setColor(line.getPaint().getColor());
                textPaint.setTextSize(legendTextSize);
                float xPos = xLabelWidth + plotLeft;
                float yPos = plotTop + k * (legendTextSize + (yLabelHeight / 2));
                canvas.drawText(line.getLegend(), xPos, yPos, textPaint);

                k++;
            }
        }
    }

    /**
     * Multiplies i by ten until number/i falls below 1, so i ends as the smallest power of ten
     * above the value, then picks decimals and a k or M suffix for that magnitude; roundUp passes
     * through to Utils.roundToDecimals. Example: 2500 stops at i=10000 (0.25) and is shown in
     * thousands with one decimal and a k suffix. Any value below 1, including 0 and negatives,
     * stops at i=1.
     */
    protected String formatAxisLabel(float number, boolean roundUp){
        String text = null;
        boolean foundVal = false;
        int i = 1;

        while(!foundVal){
            // Find the first power of ten above the value and pick a format for that magnitude
            float f = number / i;
            if(f < 1){
                switch(i){
                    case 1:
                        text = "$" + Utils.roundToDecimals(number, 0, roundUp);
                        break;
                    case 10:
                        text = "$" + Utils.roundToDecimals(number, 1, roundUp);
                        break;
                    case 100:
                        text = "$" + Utils.roundToDecimals(number, 1, roundUp);
                        break;
                    case 1000:
                        // Scales down by ten, rounds at zero decimals and scales back, so the
                        // label is rounded at the tens place.
                        text = "$" + Utils.roundToDecimals(number / 10, 0, roundUp) * 10;
                        break;
                    case 10000:
                        text = "$" + Utils.roundToDecimals(number / 1000, 1, roundUp) + "k";
                        break;
                    case 100000:
                        text = "$" + Utils.roundToDecimals(number / 1000, 1, roundUp) + "k";
                        break;
                    case 1000000:
                        // The int cast keeps only whole thousands in the text.
                        text = "$" + (int)Utils.roundToDecimals(number / 1000, 0, roundUp) + "k";
                        break;
                    case 10000000:
                        text = "$" + Utils.roundToDecimals(number / 1000000, 1, roundUp) + "M";
                        break;
                    case 100000000:
                        text = "$" + Utils.roundToDecimals(number / 1000000, 1, roundUp) + "M";
                        break;
                    // Reached once i is a billion or more.
                    default:
                        text = "$" + (int) Utils.roundToDecimals(number / 1000000, 0, roundUp) + "M";
                        break;
                }
                foundVal = true;
            }
            else{
                i *= 10;
            }
        }
        return text;
    }

    /**
     * Draws dashed vertical ticks with integer labels below the plot, bold axis titles, five
     * dashed horizontal lines splitting the height into quarters, then the formatted top and
     * bottom y values beside the outer lines; grid lines overhang the plot by half a label size at
     * each end.
     */
    protected void drawGrid(Canvas canvas,
                            float plotTop,
                            float plotLeft,
                            float plotBottom,
                            float plotRight,
                            float yLabelHeight,
                            float xLabelWidth) {

        float plotHeight = plotBottom - plotTop;
        float plotWidth = plotRight - plotLeft;
        // Holds pixels per x unit, e.g. 500 px over a 0..10 range gives 50 px per step;
        // yUnitPerPixel is the pixel gap between horizontal lines.
        float xUnitPerPixel = plotWidth / (axisXEnd - axisXStart);
        float yUnitPerPixel = plotHeight / 4;

        // Draw vertical markers
        axisTextPaint.setTextSize(axisXTextSize);
        axisTextPaint.setTextAlign(Paint.Align.CENTER);
        // One tick per integer from axisXStart to axisXEnd, labelled with that integer.
        for (int i = axisXStart; i <= axisXEnd; i++) {
            float xMarkerOffset = (i - axisXStart) * xUnitPerPixel;

            float xPos = plotLeft + xMarkerOffset;
            canvas.drawLine(
                    xPos,
                    plotTop - (yLabelHeight / 2),
                    xPos,
                    plotBottom + (yLabelHeight / 2),
                    axisPaint);

            // The label baseline sits one text size below the lower end of its tick.
            canvas.drawText(
                    String.valueOf(i), // <- TODO: Make this use a value formatter
                    xPos,
                    axisXTextSize + (plotBottom + (yLabelHeight / 2)),
                    axisTextPaint);
        }

        // The shared paint is set bold for the titles and reset to normal before the value labels.
        axisTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // The labels stay null when the view is built in code or the layout leaves them out.
        if (axisXLabel != null) {
            // Centered on the whole canvas width, since alignment is still CENTER from the tick
            // labels.
            canvas.drawText(
                    axisXLabel,
                    canvas.getWidth() / 2,
                    plotBottom + (yLabelHeight) + (2 * axisXTextSize),
                    axisTextPaint);
        }

        // Show Y axis label
        canvas.save();
        // Rotates 90 degrees about the title's own anchor so the y title runs top to bottom beside
        // the plot; save and restore keep the rotation out of later drawing.
        canvas.rotate(90,plotLeft / 2, (plotHeight + yLabelHeight) / 2);
        if (axisYLabel != null) {
            canvas.drawText(axisYLabel, plotLeft / 2, (plotHeight + yLabelHeight) / 2, axisTextPaint);
        }
        canvas.restore();

        // Draw horizontal markers
        for (int i = 0; i < 5; i++) {
            // i runs 0..4, so lines fall at plotTop, each quarter, and plotBottom.
            float yMarkerOffset = i * yUnitPerPixel;

            float yPos = plotTop + yMarkerOffset;
            canvas.drawLine(
                    plotLeft - (xLabelWidth / 2),
                    yPos,
                    plotRight + (xLabelWidth / 2),
                    yPos,
                    axisPaint);
        }

        axisTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        // Show vertical axis labels
        axisTextPaint.setTextSize(axisYTextSize);
        axisTextPaint.setTextAlign(Paint.Align.RIGHT);

        // The top label is rounded with roundUp true and the bottom one with false.
        String maxYLabel = formatAxisLabel(axisYEnd, true);
        String minYLabel = formatAxisLabel(axisYStart, false);

        /* Max value */
        Rect rect = new Rect();
        axisTextPaint.getTextBounds(maxYLabel, 0, maxYLabel.length(), rect);
        // exactCenterY of text bounds is negative because glyphs sit above the baseline, so
        // subtracting it lowers the baseline by half the text height and centers the label on the
        // line; right alignment ends the text xLabelWidth left of the plot.
        canvas.drawText(
                maxYLabel,
                plotLeft - xLabelWidth,
                plotTop - rect.exactCenterY(),
                axisTextPaint);

        /* Min value */
        axisTextPaint.getTextBounds(minYLabel, 0, minYLabel.length(), rect);
        canvas.drawText(minYLabel,
                plotLeft - xLabelWidth,
                plotBottom - rect.exactCenterY(),
                axisTextPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Runs first so the range used by drawGrid and by the data mapping matches the current
        // data.
        calculateAxisValues();


        axisTextPaint.setTextSize(axisXTextSize);
        // Two characters at the x text size stand for one tick label cell; its height and width
        // set gaps throughout the layout.
        axisTextPaint.getTextBounds("XX", 0, 2, labelMaxCharsBounds);

        float yLabelHeight = labelMaxCharsBounds.height();
        float xLabelWidth = labelMaxCharsBounds.width();

        axisTextPaint.setTextSize(axisYTextSize);
        // A long sample label in formatAxisLabel's M form reserves the left margin and top inset.
        axisTextPaint.getTextBounds("$999.9M", 0, "$999.9M".length(), labelMaxCharsBounds);

        float xMaxLabelWidth = labelMaxCharsBounds.width();
        float yMaxLabelHeight = labelMaxCharsBounds.height();

        // Determine plot bounds
        float plotLeft   = xMaxLabelWidth + xLabelWidth;
        // The left margin fits the sample y label plus a tick cell; the bottom reserves three tick
        // heights and the sample label height for x labels and the x title.
        float plotRight  = getWidth() - (xLabelWidth / 2);
        float plotTop    = yMaxLabelHeight / 2;
        float plotBottom = getHeight() - (3 * yLabelHeight) - yMaxLabelHeight;

        // drawGrid and drawLegend receive yMaxLabelHeight as their yLabelHeight argument, not the
        // tick height measured above.
        drawGrid(
                canvas,
                plotTop,
                plotLeft,
                plotBottom,
                plotRight,
                yMaxLabelHeight,
                xLabelWidth);

        drawLegend(
                canvas,
                plotTop,
                plotLeft,
                plotBottom,
                plotRight,
                yMaxLabelHeight,
                xLabelWidth);

        // Draw data
        if (dataSource != null) {

            List<ChillerGraphLine> dataline = dataSource.getLineData();

            for (ChillerGraphLine line : dataline) {

                // Sets the line's own paint width every frame, so lineWidth replaces whatever
                // width the line came with.
                line.paint.setStrokeWidth(lineWidth);
                // Maps data to pixels as plotLeft + (x − axisXStart)·(plotRight −
                // plotLeft)/(axisXEnd − axisXStart), and y flipped up from plotBottom since canvas
                // y grows downward; with range 0..10 over 100..600 px, x=5 lands at 350.
                canvas.drawLine(
                        ((plotRight - plotLeft) / (axisXEnd - axisXStart)) * (line.getStartX() - axisXStart) + plotLeft,
                        plotBottom - (((plotBottom - plotTop) / (axisYEnd - axisYStart)) * (line.getStartY() - axisYStart)),
                        ((plotRight - plotLeft) / (axisXEnd - axisXStart)) * (line.getEndX() - axisXStart)  + plotLeft,
                        plotBottom - (((plotBottom - plotTop) / (axisYEnd - axisYStart)) * (line.getEndY() -  axisYStart)),
                        line.getPaint());

            }

            // Draw dots to show where two lines intersect
            for (int i = 0; i < dataline.size(); ++i) {
                // Each unordered pair is tested once because j starts after i.
                for (int j = i + 1; j < dataline.size(); ++j) {
                    LinePoint intersection = findIntersection(dataline.get(i), dataline.get(j));

                    if (intersection != null) {
                        // Uses the same mapping as the segments; the dot takes the second line's
                        // paint.
                        canvas.drawCircle((((plotRight - plotLeft) / (axisXEnd - axisXStart)) * (intersection.getX() - axisXStart)) + plotLeft,
                                plotBottom - (((plotBottom - plotTop) / (axisYEnd - axisYStart)) * (intersection.getY() -  axisYStart)),
                                dotRadius,
                                dataline.get(j).getPaint());
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Every animator reporting here must be an ObjectAnimator, and the two matched ones must
        // target a LinePoint.
        ObjectAnimator animator = (ObjectAnimator) valueAnimator;

        if (valueAnimator.equals(pointXAnimator)) {
            ((LinePoint) animator.getTarget()).setX(((Float) valueAnimator.getAnimatedValue()));
        } else if (valueAnimator.equals(pointYAnimator)) {
            ((LinePoint) animator.getTarget()).setY(((Float) valueAnimator.getAnimatedValue()));
        }

        // Any update, matched or not, requests a redraw.
        invalidate();
    }
}
