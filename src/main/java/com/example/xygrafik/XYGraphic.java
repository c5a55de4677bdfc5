/*
 * Draws an XY chart as an Android view: a framed plot area with numbered grid lines on both axes,
 * a title, axis names and any number of curves drawn as connected lines, markers or both. Callers
 * set the texts with setGraphic, add point lists with the addKurve methods, and either fix the
 * axis ranges or let setGrenzen fit them to the data; until setGraphic runs, onDraw shows only a
 * placeholder frame. Each onDraw reads the view size, recomputes the pixel layout and scale
 * factors in setFactors, then draws the grid before the curves so the curves lie on top. Data
 * values become pixel offsets from the frame's bottom-left corner, measured upward, and are
 * flipped into canvas coordinates by subtracting them from the view height. Both Paint objects are
 * shared, and their color, width, style, dash effect and text size change from call to call, so
 * each drawing step sets what it needs first.
 */
package com.example.xygrafik;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class XYGraphic extends View{

    /**
     * Log tag taken from MainActivity's class name, so this view's log lines appear under that
     * activity's tag.
     */
    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * View size in pixels, zero until the first onDraw stores getWidth and getHeight; any layout
     * setFactors computes before that is recomputed in onDraw.
     */
    private float myWidth = 0;
    private float myHeight = 0;

    /**
     * drawPaint strokes the frame, grid and curves, and drawPaintText draws every label. Both are
     * shared by all drawing methods, so state left by one call carries into the next.
     */
    private Paint drawPaint, drawPaintText;

    /**
     * gitter holds the pixel layout of the plot area. The two Achse objects hold range, step and
     * label decimals, and the y axis also uses the fields named xa, xsw and xe.
     */
    private Gitter gitter = new Gitter();
    private Achse xAchse = new Achse();
    private Achse yAchse = new Achse();

    /**
     * Left and right margins of the plot area in pixels; setFont replaces them with the width of a
     * four-character sample at the title size and half of that width.
     */
    private float linkerRand = 0;
    private float rechterRand = 20;
    private int fontsize = 40;
    private int fontsizeNumbers = 20;
    /**
     * Ascents of the title and number fonts, taken as absolute values because Paint reports ascent
     * as negative.
     */
    private float fontHeight = 0;
    private float fontHeightNumbers = 0;
    /**
     * Pixels per data unit for each axis. The Plus factor serves axes whose step is positive, the
     * Minus factor falling axes. With xa 0, xe 10 and a 500 px plot width, Plus is 50 and Minus is
     * -50; with xa 10 and xe 0, Minus becomes 50.
     */
    private float faktorGowXPlus = 0;
    private float faktorGowXMinus = 0;
    private float faktorGowYPlus = 0;
    private float faktorGowYMinus = 0;
    /**
     * Label formats with zero to five decimals, chosen through getNumberWithFormat by
     * Achse.nachkommastellen; they use the default locale, so the decimal separator may be a
     * comma.
     */
    private DecimalFormat df0 = new DecimalFormat("0");
    private DecimalFormat df1 = new DecimalFormat("0.0");
    private DecimalFormat df2 = new DecimalFormat("0.00");
    private DecimalFormat df3 = new DecimalFormat("0.000");
    private DecimalFormat df4 = new DecimalFormat("0.0000");
    private DecimalFormat df5 = new DecimalFormat("0.00000");

    /**
     * Curves in the order added; drawKurven paints them in this order, so later curves cover
     * earlier ones.
     */
    private ArrayList<XYGraphic.Kurve> listeKurven = new ArrayList<Kurve>();
    /**
     * Stays true until setGraphic runs; while it is true, onDraw draws only a green frame and
     * centered placeholder text.
     */
    private boolean start = true;

    /**
     * setupPaint must come first because setFont measures with drawPaintText. The default axes run
     * from 0 to 10 in steps of 2 and from 0 to 9 in steps of 3.
     */
    public XYGraphic(Context context, int fontsize, int fontsizeNumbers) {
        super(context);
        setupPaint();
        setXAchse(0, 2, 10);
        setYAchse(0, 3, 9);
        setFont(fontsize, fontsizeNumbers);
    }

    /**
     * Reapplies the stored font sizes and then recomputes margins and scale factors, because
     * setFont alone leaves the factors as they were until the next setFactors.
     */
    public void init(){
        setFont(fontsize, fontsizeNumbers);
        setFactors();
    }

    /**
     * Pushes the end to a whole step from ya, e.g. 0 and 13 become step 2 with end 14, and 13 and
     * 0 become step -2 with end -1, then redraws at once.
     */
    public void setAxisY(float ya, float ye){
        // The loop below ends because the step's sign matches the direction from ya to ye; if ya
        // equals ye, the end stays at ya.
        float ysw = getXsw(ya, ye);
        float y = ya;
        while(ysw > 0 ? y < ye : y > ye) y+= ysw;

        setYAchse(ya, ysw, y);
        // setYAchse itself requests no redraw, so the request is made here.
        invalidate();
    }
    // Stifte für Linien und Text einrichten
    private void setupPaint() {
        drawPaint = new Paint();
        drawPaint.setColor(Color.BLACK);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(5);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);



        // Text is drawn filled, because the later setStyle call replaces the earlier one.
        drawPaintText = new Paint();
        drawPaintText.setColor(Color.BLACK);
        drawPaintText.setAntiAlias(true);
        drawPaintText.setStrokeWidth(3);
        drawPaintText.setStyle(Paint.Style.STROKE);
        drawPaintText.setStrokeJoin(Paint.Join.ROUND);
        drawPaintText.setStrokeCap(Paint.Cap.ROUND);
        drawPaintText.setStyle(Paint.Style.FILL);
    }

    /**
     * The new margins and heights take effect at the next setFactors, which onDraw always runs.
     */
    public void setFont(int fontsize, int fontsizeNumbers) {
        this.fontsize = fontsize;
        drawPaintText.setTypeface(Typeface.MONOSPACE);
        drawPaintText.setTextSize(this.fontsize);
        // The sample width at the title size reserves room left of the frame for the right-aligned
        // y labels and their tick stubs; a 96 px sample gives a 96 px left margin and a 48 px
        // right margin.
        linkerRand = drawPaintText.measureText("ÄMMM");
        Paint.FontMetrics fontMetrics = drawPaintText.getFontMetrics();
        fontHeight = Math.abs(fontMetrics.ascent);

        rechterRand = linkerRand * 0.5f;

        this.fontsizeNumbers = fontsizeNumbers;
        drawPaintText.setTextSize(this.fontsizeNumbers);
        fontMetrics = drawPaintText.getFontMetrics();
        fontHeightNumbers = Math.abs(fontMetrics.ascent);

        drawPaintText.setTextSize(this.fontsize); // wieder auf ursprünglichen Wert setzen
    }

        // x-Achse
    public void setXAchse(float xa, float xsw, float xe){
        xAchse.xa = xa;
        xAchse.xsw = xsw;
        xAchse.xe = xe;
        // Derives the label decimals from the new step, so it must follow the assignment of xsw.
        xAchse.setNachkommastellen();
        setFactors();
    }

    // y-Achse
    public void setYAchse(float ya, float ysw, float ye){
        yAchse.xa = ya;
        yAchse.xsw = ysw;
        yAchse.xe = ye;
        yAchse.setNachkommastellen();
        setFactors();
    }

    /**
     * Lays out the plot area bottom-up. The bottom margin holds the number labels and the x axis
     * name, and the top margin holds two title-font heights for the title and the y axis name.
     * Example: a 600 x 800 view with fontHeight 30, fontHeightNumbers 15 and margins of 96 and 48
     * gives pixY0 45, pixHeight 695, pixTop 740 and pixWidth 456, so the frame spans canvas y 60
     * to 755.
     */
    public void setFactors(){
        gitter.pixY0 = fontHeightNumbers + fontHeight;
        gitter.pixHeight = myHeight - gitter.pixY0 - (fontHeight + fontHeight);

        gitter.pixX0 = linkerRand;
        gitter.pixWidth = myWidth - gitter.pixX0 - rechterRand;

        gitter.MaxY = myHeight;
        gitter.MaxX = myWidth;
        gitter.pixTop = gitter.pixY0 + gitter.pixHeight;

        faktorGowXPlus  =  gitter.pixWidth  /(xAchse.xe - xAchse.xa );
        faktorGowXMinus =  gitter.pixWidth  /(xAchse.xa - xAchse.xe );
        faktorGowYPlus  =  gitter.pixHeight /(yAchse.xe - yAchse.xa );
        faktorGowYMinus =  gitter.pixHeight /(yAchse.xa - yAchse.xe );
    }

    /**
     * Requests no redraw; the chart appears at the next draw.
     */
    public void setGraphic(String title, String xname, String yname){
        gitter.title = title;
        xAchse.bezeichnung = xname;
        yAchse.bezeichnung = yname;
        start = false;
    }

    /**
     * Defaults are a blue solid line of width 2. The list is kept by reference, so points added to
     * it later show at the next draw.
     */
    public void addKurveLine(ArrayList<PointXY> liste){
        Kurve kurve = new Kurve();
        kurve.colorline = Color.BLUE;
        kurve.linienbreite = 2;
        kurve.kurventyp = KURVENTYP.Linie;
        kurve.liste = liste;
        listeKurven.add(kurve);
    }

    public void addKurveLine(int color, int linienbreite, ArrayList<PointXY> liste){
        Kurve kurve = new Kurve();
        kurve.colorline = color;
        kurve.linienbreite = linienbreite;
        kurve.kurventyp = KURVENTYP.Linie;
        kurve.liste = liste;
        listeKurven.add(kurve);
    }

    public void addKurveLine(int colorlinie, int linienbreite, LINIENTYP linientyp, ArrayList<PointXY> liste){
        Kurve kurve = new Kurve();
        kurve.colorline = colorlinie;
        kurve.linienbreite = linienbreite;
        kurve.kurventyp = KURVENTYP.Linie;
        kurve.linientyp = linientyp;
        kurve.liste = liste;
        listeKurven.add(kurve);
    }

    /**
     * Defaults are red crosses with a half-size of 10 px, drawn at width 2.
     */
    public void addKurveMarker(ArrayList<PointXY> liste){
        Kurve kurve = new Kurve();
        kurve.colormarker = Color.RED;
        kurve.linienbreite = 2;
        kurve.markergroesse = 10;
        kurve.kurventyp = KURVENTYP.Marker;
        kurve.markertyp = MARKERTYP.Mult;
        kurve.liste = liste;
        listeKurven.add(kurve);
    }

    public void addKurveMarker(int color, int markergroesse, MARKERTYP markertyp, ArrayList<PointXY> liste){
        Kurve kurve = new Kurve();
        kurve.colormarker = color;
        kurve.markergroesse = markergroesse;
        kurve.linienbreite = 2;
        kurve.kurventyp = KURVENTYP.Marker;
        kurve.markertyp = markertyp;
        kurve.liste = liste;
        listeKurven.add(kurve);
    }

    public void addKurveMarker(int color, int markergroesse, int linienbreite, MARKERTYP markertyp, ArrayList<PointXY> liste){
        Kurve kurve = new Kurve();
        kurve.colormarker = color;
        kurve.markergroesse = markergroesse;
        kurve.linienbreite = linienbreite;
        kurve.kurventyp = KURVENTYP.Marker;
        kurve.markertyp = markertyp;
        kurve.liste = liste;
        listeKurven.add(kurve);
    }

    /**
     * kurventyp decides which fields drawKurven uses: the line fields for Linie, the marker fields
     * for Marker, and both for MarkerLinie.
     */
    public void addKurve(int colorlinie, int colormarker, int linienbreite, int markergroesse, KURVENTYP kurventyp, LINIENTYP linientyp, MARKERTYP markertyp, ArrayList<PointXY> liste){
        Kurve kurve = new Kurve();
        kurve.colorline = colorlinie;
        kurve.colormarker = colormarker;
        kurve.linienbreite = linienbreite;
        kurve.markergroesse = markergroesse;
        kurve.kurventyp = kurventyp;
        kurve.markertyp = markertyp;
        kurve.linientyp = linientyp;
        kurve.liste = liste;
        listeKurven.add(kurve);
    }

    /**
     * Fits both axes to all points of all curves, keeping zero in range and putting the ends on
     * whole steps. Example: x from 0.3 to 13.2 gives xa 0, xe round(14.19999) = 14, step 2 and end
     * 14. With no points, every bound stays zero and each axis becomes 0 to 1 with step 0.5. Each
     * curve's list must be non-null, because the for-each loop throws on null. No redraw is
     * requested.
     */
    public void setGrenzen(){
        boolean first = true;
        float xa = 0, xe = 0, ya = 0, ye = 0;
        for(Kurve kurve: listeKurven){
            for (XYGraphic.PointXY p : kurve.liste) {
                // The first point seeds all four bounds, so the minimum and maximum need no
                // sentinel values.
                if(first){
                    first = false;
                    xa = p.x;
                    xe = p.x;
                    ya = p.y;
                    ye = p.y;
                    continue;
                }
                if(p.x < xa) xa = p.x;
                if(p.x > xe) xe = p.x;
                if(p.y < ya) ya = p.y;
                if(p.y > ye) ye = p.y;
            }
        }
        xa = (float)Math.floor(xa);
        // Clamping keeps zero inside the range when all values are positive; negative starts
        // remain.
        if(xa > 0) xa = 0;
        // Adding just under one and then rounding lifts the end above the maximum: 3.0 becomes 4,
        // and 3.2 becomes round(4.19999) = 4.
        xe = Math.round(xe + 0.99999);

        ya = (float)Math.floor(ya);
        if(ya > 0) ya = 0;
        ye = Math.round(ye + 0.99999);


        // The rounding above always leaves xe above xa, so both steps are positive and the loops
        // below end.
        float xsw = getXsw(xa, xe);
        float ysw = getXsw(ya, ye);

        // Walks from the start in whole steps until it reaches or passes the end, so the end lies
        // on a grid line; getXsw's table keeps this to at most ten steps.
        float x = xa;
        while(x < xe) x += xsw;
        xe = x;

        float y = ya; // je nach Größe vom y-Intervall
        while(y < ye) y+= ysw;
        ye = y;

        setXAchse(xa, xsw, xe);
        setYAchse(ya, ysw, ye);
    }


    /**
     * The frame corners turn the bottom-up layout into canvas coordinates by subtracting from
     * MaxY.
     */
    public void drawGitter(Canvas canvas){
        float left, top ,right ,bottom;

        left  = gitter.pixX0;
        top = gitter.MaxY - gitter.pixTop;
        right = gitter.pixX0 + gitter.pixWidth;
        bottom = gitter.MaxY - gitter.pixY0;
        drawPaint.setStrokeWidth(3);
        drawPaint.setColor(Color.BLACK);
        // Clears any dash effect that a line curve left on the shared Paint in the previous draw.
        drawPaint.setPathEffect(null);
        canvas.drawRect(left, top, right, bottom, drawPaint);

        drawPaint.setStrokeWidth(1);


        // Forces the x step's sign to match the direction from xa to xe, since both x line loops
        // run until they pass xe and would not end with the wrong sign.
        if(xAchse.xa < xAchse.xe) {
            if (xAchse.xsw < 0) xAchse.xsw = Math.abs(xAchse.xsw); // sollte vorkommen, wenn negatives Intervall gedreht wurde
        } else {
            if (xAchse.xsw > 0) xAchse.xsw = -xAchse.xsw;
        }

        if(xAchse.xsw > 0){
            drawXLinesPlus(canvas);
        } else {
            drawXLinesMinus(canvas);
        }

        // drawYLines chooses its direction from the sign of the y step itself.
        drawYLines(canvas);

        drawPaintText.setColor(Color.BLUE);
        // The title is centered over the frame with its baseline at fontHeight + 10; the y axis
        // name is centered on the frame's left edge at the same height.
        drawTextZentr(canvas, fontsize, gitter.pixX0 + gitter.pixWidth * 0.5f, fontHeight + 10, gitter.title + " ");
        // Since pixY0 is fontHeightNumbers plus fontHeight, this baseline works out to MaxY - 10,
        // which is 10 px above the bottom of the view.
        drawTextZentr(canvas,fontsize, gitter.pixX0 + gitter.pixWidth * 0.5f, gitter.MaxY - (gitter.pixY0 - fontHeight - fontHeightNumbers + 10), xAchse.bezeichnung);
        drawTextZentr(canvas, fontsize, gitter.pixX0, fontHeight + 10, yAchse.bezeichnung);
        drawPaintText.setColor(Color.BLACK);
    }

    /**
     * Draws a vertical line and a centered label for each step of a rising axis. The first line
     * sits exactly on the frame's left edge. The last, meaning the step whose successor would pass
     * the tolerant end, sits on the right edge. Example: 0 to 10 with step 2 gives lines at 0
     * (left edge), then 2, 4, 6 and 8, then 10 on the right edge, because 12 exceeds 10.02. If the
     * end is not a whole number of steps from the start, the last label still lands on the right
     * edge.
     */
    void drawXLinesPlus(Canvas canvas){
        int xlen = 10;
        boolean erster = true;
        float ix;
        float pos;
        float x = xAchse.xa;
        float xee = xAchse.xe + (xAchse.xsw * 0.01f); // toleranz für Rundungsfehler
        boolean letzter = false;

        // Each line starts 10 px below the frame bottom as a tick mark and runs to the frame top.
        float ymin = myHeight - (gitter.pixY0 - xlen);
        float ymax = gitter.MaxY - gitter.pixTop;

        // The number baseline sits fontHeightNumbers + 10 px below the frame bottom.
        float yfont = gitter.MaxY -  (gitter.pixY0 - fontHeightNumbers - 10);

        while (x <= xee) {
            pos = GOWandleX(x);
            ix = gitter.pixX0 + pos;

            letzter = x + xAchse.xsw > xee;
            if (erster) {
                canvas.drawLine(gitter.pixX0, ymin, gitter.pixX0, ymax, drawPaint);
                drawTextZentr (canvas, fontsizeNumbers, gitter.pixX0, yfont, getNumberWithFormat(x, xAchse.nachkommastellen));
            } else {
                if (letzter) {
                    canvas.drawLine(gitter.pixX0 + gitter.pixWidth, ymin, gitter.pixX0 + gitter.pixWidth, ymax, drawPaint);
                    drawTextZentr (canvas, fontsizeNumbers, gitter.pixX0 + gitter.pixWidth, yfont, getNumberWithFormat(x, xAchse.nachkommastellen));
                } else {
                    canvas.drawLine(ix, ymin, ix, ymax, drawPaint);
                    drawTextZentr (canvas, fontsizeNumbers, ix, yfont, getNumberWithFormat(x, xAchse.nachkommastellen));
                }

            }

            x += xAchse.xsw;
            erster = false;
        }
    }

    /**
     * Mirror of drawXLinesPlus for falling axes: x moves down by the negative step while it stays
     * at or above the end. The tolerance moves xee slightly below xe; for example, xe 0 with step
     * -2 gives -0.02.
     */
    void drawXLinesMinus(Canvas canvas){
        int xlen = 10;
        boolean erster = true;
        float ix;
        float pos;
        float x = xAchse.xa;
        float xee = xAchse.xe + (xAchse.xsw * 0.01f); // toleranz für Rundungsfehler
        boolean letzter = false;

        float ymin = myHeight - (gitter.pixY0 - xlen);
        float ymax = gitter.MaxY - gitter.pixTop;

        float yfont = gitter.MaxY -  (gitter.pixY0 - fontHeightNumbers - 10);

        while (x >= xee) {
            pos = GOWandleX(x);
            ix = gitter.pixX0 + pos;

            letzter = x + xAchse.xsw < xee;
            if (erster) {
                canvas.drawLine(gitter.pixX0, ymin, gitter.pixX0, ymax, drawPaint);
                drawTextZentr (canvas, fontsizeNumbers, gitter.pixX0, yfont, getNumberWithFormat(x, xAchse.nachkommastellen));
            } else {
                if (letzter) {
                    canvas.drawLine(gitter.pixX0 + gitter.pixWidth, ymin, gitter.pixX0 + gitter.pixWidth, ymax, drawPaint);
                    drawTextZentr (canvas, fontsizeNumbers, gitter.pixX0 + gitter.pixWidth, yfont, getNumberWithFormat(x, xAchse.nachkommastellen));
                } else {
                    canvas.drawLine(ix, ymin, ix, ymax, drawPaint);
                    drawTextZentr (canvas, fontsizeNumbers, ix, yfont, getNumberWithFormat(x, xAchse.nachkommastellen));
                }

            }

            x += xAchse.xsw; // xsw muss hier negativ sein
            erster = false;
        }
    }

    /**
     * Draws y ticks in both directions, taking the loop test and the last-step test from the
     * step's sign. The first and last values get only a 10 px stub left of the frame, at its
     * bottom and top edges, where the frame already draws the line. The values between get
     * full-width horizontal lines. Labels are right-aligned 13 px left of the frame.
     */
    void drawYLines(Canvas canvas){
        float ylen = 10;
        boolean erster = true;
        float pos;
        float y = yAchse.xa;
        float yee = yAchse.xe + (yAchse.xsw * 0.01f); // toleranz für Rundungsfehler
        boolean letzter = false;

        float xmin = gitter.pixX0 - ylen;
        float xmax = gitter.pixX0 + gitter.pixWidth;

        float xfont = gitter.pixX0 - ylen - 3;

        // Moving the baseline down by a quarter of the number ascent roughly centers each label on
        // its line.
        float fontviertel = fontHeightNumbers * 0.25f;

        while (yAchse.xsw > 0 ? y <= yee : y >= yee) {   // fallende Achse: xsw negativ
            pos = GOWandleY(y);
            // GOWandleY measures upward from the frame bottom, so subtracting from MaxY gives a
            // canvas y that grows downward.
            float iy = gitter.MaxY - (gitter.pixY0 + pos);

            letzter = yAchse.xsw > 0 ? y + yAchse.xsw > yee : y + yAchse.xsw < yee;
            if (erster) {
                float f =    gitter.MaxY - (gitter.pixY0 );
                canvas.drawLine(gitter.pixX0 - ylen, f, gitter.pixX0, f, drawPaint);
                drawTextRight(canvas, fontsizeNumbers, xfont, f + fontviertel, getNumberWithFormat(y, yAchse.nachkommastellen));
            } else {
                if (letzter) {
                    float f = gitter.MaxY - (gitter.pixY0 + gitter.pixHeight);
                    canvas.drawLine(gitter.pixX0 - ylen, f, gitter.pixX0, f, drawPaint);
                    drawTextRight(canvas, fontsizeNumbers, xfont, f + fontviertel, getNumberWithFormat(y, yAchse.nachkommastellen));
                } else {
                    canvas.drawLine(xmin, iy, xmax, iy, drawPaint);
                    drawTextRight(canvas, fontsizeNumbers, xfont, iy + fontviertel, getNumberWithFormat(y, yAchse.nachkommastellen));
                }

            }

            y += yAchse.xsw;
            erster = false;
        }
    }

    /**
     * Centers text on x by starting it half its measured width to the left; a 40 px label at x 100
     * starts at 80. Empty strings draw nothing. The text size set here stays on the shared Paint
     * after the call.
     */
    private void drawTextZentr(Canvas canvas, int fontsize, float x, float y, String value){
        if(value.length() == 0) return;
        drawPaintText.setTextSize(fontsize);
        drawPaintText.setLinearText(true);
        float wx = drawPaintText.measureText(value);
        canvas.drawText(value, x - 0.5f * wx , y, drawPaintText);
    }

    /**
     * Right-aligns text so that it ends at x; empty strings draw nothing.
     */
    private void drawTextRight(Canvas canvas, int fontsize, float x, float y, String value){
        if(value.length() == 0) return;
        drawPaintText.setTextSize(fontsize);
        float wx = drawPaintText.measureText(value);
        drawPaintText.setStyle(Paint.Style.FILL);
        canvas.drawText(value, x - wx , y, drawPaintText);
    }

    /**
     * Removes every curve but keeps the axes and texts, and requests no redraw.
     */
    public void loescheAlleKurve(){
        listeKurven.clear();
    }

    /**
     * Each curve sets its own stroke width and color before drawing. Marker drawing clears the
     * dash effect, so markers stay solid even after a dashed line.
     */
    private void drawKurven(Canvas canvas){
        for(Kurve kurve: listeKurven){
            drawPaint.setStrokeWidth(kurve.linienbreite);

            switch (kurve.kurventyp){
                case Marker:{
                        drawPaint.setColor(kurve.colormarker);
                        drawPaint.setPathEffect(null);
                        drawCoordsMarker(canvas , kurve.liste, kurve.markergroesse, kurve.markertyp);
                    }
                    break;
                case Linie: {
                        drawPaint.setColor(kurve.colorline);
                        drawCoords(canvas, kurve.liste,  kurve.linientyp);
                    }
                    break;
                // The line is drawn first, so the markers are painted over it.
                case MarkerLinie:{
                        drawPaint.setColor(kurve.colorline);
                        drawCoords(canvas, kurve.liste,  kurve.linientyp);

                        drawPaint.setColor(kurve.colormarker);
                        drawPaint.setPathEffect(null);
                        drawCoordsMarker(canvas , kurve.liste, kurve.markergroesse, kurve.markertyp);
                    }
                    break;

            }
        }
    }

 // Linien zwischen aufeinanderfolgenden Punkten zeichnen
    void drawCoords(Canvas canvas, ArrayList<XYGraphic.PointXY> coords, XYGraphic.LINIENTYP linientyp){
        XYGraphic.PointXY cp1, cp2;
        float ix1,ix2,iy1,iy2;
        int i;

        if(coords == null) return;
        int n = coords.size();

        // Each line type sets both the style and the dash effect, so nothing from an earlier curve
        // remains. The arrays give on and off lengths: 5/5 for Point, 10/10 for StrokeSmall and
        // 30/10 for StrokeLarge.
        switch ( linientyp) {
            case Solid:
                drawPaint.setStyle(Paint.Style.STROKE);
                drawPaint.setPathEffect(null);
                break;
            case Point:
                drawPaint.setStyle(Paint.Style.STROKE);
                drawPaint.setPathEffect(new DashPathEffect(new float[] {5,5}, 0));
                break;
            case StrokeSmall:
                drawPaint.setStyle(Paint.Style.STROKE);
                drawPaint.setPathEffect(new DashPathEffect(new float[] {10,10}, 0));
                break;
            case StrokeLarge:
                drawPaint.setStyle(Paint.Style.STROKE);
                drawPaint.setPathEffect(new DashPathEffect(new float[] {30,10}, 0));
                break;
        }

        // A segment is skipped by where its end point lies: past xe on a rising axis, or outside
        // xe..xa on a falling one. Start points are not checked, and GOWandleX moves those before
        // the axis start onto the frame edge.
        if(xAchse.xa < xAchse.xe) {
            for (i = 0; i < n - 1; i++) {
                cp1 = coords.get(i);
                cp2 = coords.get(i + 1);
                // A point with bStart set begins a new run, so the segment leading into it is
                // skipped; the segment from the first to the second point is the one exception.
                if (cp2.bStart && (i != 0)) continue;
                if (cp2.x > xAchse.xe) continue;
                ix1 = gitter.pixX0 + GOWandleX(cp1.x);
                iy1 = gitter.pixY0 + GOWandleY(cp1.y);

                ix2 = gitter.pixX0 + GOWandleX(cp2.x);
                iy2 = gitter.pixY0 + GOWandleY(cp2.y);
                canvas.drawLine(ix1, gitter.MaxY-iy1, ix2, gitter.MaxY-iy2, drawPaint);
            }
        } else {
            for (i = 0; i < n - 1; i++) {
                cp1 = coords.get(i);
                cp2 = coords.get(i + 1);

                if (cp2.bStart && (i != 0)) continue;
                if (cp2.x < xAchse.xe) continue;
                if (cp2.x > xAchse.xa) continue;
                ix1 = gitter.pixX0 + GOWandleX(cp1.x);
                iy1 = gitter.pixY0 + GOWandleY(cp1.y);

                ix2 = gitter.pixX0 + GOWandleX(cp2.x);
                iy2 = gitter.pixY0 + GOWandleY(cp2.y);
                canvas.drawLine(ix1, gitter.MaxY-iy1, ix2, gitter.MaxY-iy2, drawPaint);
            }
        }


    }

    // drawMarker
    void drawCoordsMarker(Canvas canvas, ArrayList<XYGraphic.PointXY> coords, int size, XYGraphic.MARKERTYP markertyp){
        int i;
        XYGraphic.PointXY p;

        if(coords == null) {
            Log.e(TAG,"***************  CoordsMarker ist null");
            return;
        }

        int n = coords.size();

        // Only x filters markers: points beyond the end are skipped. Points before the start are
        // clamped to the left edge by GOWandleX, and y values are not filtered.
        for(i=0;i<n;i++){
            p = coords.get(i);
            if(xAchse.xa < xAchse.xe) {
                if (p.x > xAchse.xe) continue;
                switch (markertyp) {
                    case Add:
                        drawMarkerAdd(canvas, p, size);
                        break;
                    case Mult:
                        drawMarkerMult(canvas, p, size);
                        break;
                    case Square:
                        drawMarkerSquare(canvas, p, size);
                        break;
                    case Point:
                        drawMarkerPoint(canvas, p, size);
                        break;
                    default:
                        Log.e(TAG, "****************************************  Fehlerhafter Markertyp: " + markertyp);
                        break;
                }
            } else {
                if (p.x < xAchse.xe) continue;
                switch (markertyp) {
                    case Add:
                        drawMarkerAdd(canvas, p, size);
                        break;
                    case Mult:
                        drawMarkerMult(canvas, p, size);
                        break;
                    case Square:
                        drawMarkerSquare(canvas, p, size);
                        break;
                    case Point:
                        drawMarkerPoint(canvas, p, size);
                        break;
                    default:
                        Log.e(TAG, "****************************************  Fehlerhafter Markertyp: " + markertyp);
                        break;
                }
            }
        }
    }

    /**
     * Draws an X from two diagonals through the point. size is the half-extent, so size 10 covers
     * 20 px in each direction.
     */
    private void drawMarkerMult(Canvas canvas, XYGraphic.PointXY p, float size) {
        float ix = gitter.pixX0 + GOWandleX(p.x);
        float iy = gitter.pixY0 + GOWandleY(p.y);

        canvas.drawLine(ix-size, gitter.MaxY - iy-size, ix+size, gitter.MaxY - iy+size, drawPaint);
        canvas.drawLine(ix+size, gitter.MaxY - iy-size, ix-size, gitter.MaxY - iy+size, drawPaint);
    }

    private void drawMarkerAdd(Canvas canvas, XYGraphic.PointXY p, float size) {
        float ix = gitter.pixX0 + GOWandleX(p.x);
        float iy = gitter.pixY0 + GOWandleY(p.y);

        canvas.drawLine(ix, gitter.MaxY - iy-size, ix, gitter.MaxY - iy+size, drawPaint);
        canvas.drawLine(ix-size, gitter.MaxY - iy, ix+size, gitter.MaxY - iy, drawPaint);
    }

    /**
     * Draws a filled square with side 2 * size, then resets the style to STROKE because drawPaint
     * is shared with the lines.
     */
    private void drawMarkerSquare(Canvas canvas, XYGraphic.PointXY p, float size) {
        float ix = gitter.pixX0 + GOWandleX(p.x);
        float iy = gitter.pixY0 + GOWandleY(p.y);
        drawPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(ix-size, gitter.MaxY - iy-size, ix+size, gitter.MaxY - iy+size, drawPaint);
        drawPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Draws a filled circle of radius size, then resets the style to STROKE for later line
     * drawing.
     */
    private void drawMarkerPoint(Canvas canvas, XYGraphic.PointXY p, float size) {
        float ix = gitter.pixX0 + GOWandleX(p.x);
        float iy = gitter.pixY0 + GOWandleY(p.y);
        drawPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(ix, gitter.MaxY - iy, size, drawPaint);
        drawPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Counts above five fall back to five decimals. DecimalFormat rounds half-even by default, so
     * 0.5 with zero decimals becomes "0".
     */
    private String getNumberWithFormat(float x, int nachkommastellen){

        switch (nachkommastellen){
            case 0:
                return df0.format(x);
            case 1:
                return df1.format(x);
            case 2:
                return df2.format(x);
            case 3:
                return df3.format(x);
            case 4:
                return df4.format(x);
            case 5:
                return df5.format(x);
                default:
                    return  df5.format(x);
        }
    }

    /**
     * Returns the pixel offset of x from the frame's left edge, choosing the factor by the sign of
     * the step. Negative offsets clamp to 0 and the result is truncated to whole pixels; values
     * past the end are not clamped. Example: 0 to 10 over 456 px gives 45.6 px per unit, so x 3
     * maps to 136 and x -1 maps to 0.
     */
    private float GOWandleX(float x){
            float result;
            if(xAchse.xsw > 0) {
                result = (faktorGowXPlus * (x - xAchse.xa));
                if(result < 0) result = 0;

            } else {
                result =  (faktorGowXMinus * (xAchse.xa - x) );    // xsw muss hier negativ sein
                if(result < 0) result = 0;
            }

            return (int)result;
    }

    /**
     * Same mapping for y, returning an offset upward from the frame bottom that callers add to
     * pixY0 and then subtract from MaxY.
     */
    private float GOWandleY(float y) {
        float result;
            if(yAchse.xsw > 0) {
                result = (faktorGowYPlus * (y - yAchse.xa) );
                if(result < 0) result = 0;
            } else {
                result = faktorGowYMinus * (yAchse.xa - y);    // yAchse.xsw muss hier negativ sein
                if(result < 0) result = 0;
            }
            return (int) result;

    }

    /**
     * Chooses a grid step from the span so that each table row allows at most ten steps; span 13
     * gives 2, and span 0.5 gives 0.5. A descending pair is swapped first and the step negated, so
     * 13 to 0 gives -2. Spans over 10000 reuse the table on a tenth of the values and multiply the
     * step by ten: span 30000 becomes 3000, gets step 500, and returns 5000.
     */
    public float getXsw(float xa, float xe) {
        boolean minus = false;
        float xsw;
        float x;
        if(xa > xe){
            x = xa;
            xa = xe;
            xe = x;
            minus = true;
        }

        if (xe - xa <= 5) xsw = 0.5f;
        else if (xe - xa <= 10) xsw = 1.0f;
        else if (xe - xa <= 20) xsw = 2.0f;
        else if (xe - xa <= 40) xsw = 5.0f;
        else if (xe - xa <= 100) xsw = 10.0f;
        else if (xe - xa <= 200) xsw = 20.0f;
        else if (xe - xa <= 500) xsw = 50.0f;
        else if (xe - xa <= 1000) xsw = 100.0f;
        else if (xe - xa <= 2000) xsw = 200.0f;
        else if (xe - xa <= 5000) xsw = 500.0f;
        else if (xe - xa <= 10000) xsw = 1000.0f;
        else xsw = 10 * getXsw(xa / 10, xe / 10);   // die Tabelle eine Zehnerstufe höher

        if(minus) xsw = -xsw;

        return xsw;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The size is read on each draw, so the layout follows the view's current size.
        myWidth = super.getWidth();
        myHeight = super.getHeight();

        // The placeholder text uses the text size drawPaintText holds, which is the title size
        // that setFont restores.
        if(start){
            drawPaint.setColor(Color.GREEN);
            drawPaint.setStrokeWidth(3);
            canvas.drawRect( 10, 10, myWidth - 10, myHeight - 10, drawPaint);

            drawPaintText.setColor(Color.BLUE);
            String text = "XY-Grafik";
            float wx = drawPaintText.measureText(text);
            canvas.drawText(text,myWidth * 0.5f - wx * 0.5f, myHeight * 0.5f,  drawPaintText);
            drawPaintText.setColor(Color.BLACK);
        } else {
            // setFactors needs the view size read just above, so it runs on every draw.
            setFactors();
            drawPaint.setStrokeWidth(2);
            drawPaint.setColor(Color.BLACK);

            // gitter x,y mit Zahlenwerten
            drawGitter(canvas);
            // und jetzt alle Kurven darstellen
            drawKurven(canvas);
        }
    }

    public static enum KURVENTYP   {  Marker,        Linie, MarkerLinie };
    public static enum LINIENTYP   {  Solid, Point, StrokeSmall, StrokeLarge   };
    public static enum MARKERTYP   {  Add,   Mult,   Point,   Square};

    /**
     * bStart marks a point that begins a new line run in drawCoords; marker drawing ignores it.
     */
    public static class PointXY {
        public float x = 0;
        public float y = 0;
        public boolean bStart = false;

        public PointXY(float x, float y, boolean bStart) {
            this.x = x;
            this.y = y;
            this.bStart = bStart;
        }
    }

    /**
     * One axis: start xa, step xsw whose sign gives the direction, end xe, and the label decimals.
     * It is an inner class because setNachkommastellen formats through the view's
     * getNumberWithFormat.
     */
    class Achse {
        public String bezeichnung = "";
        public float xa = 0;
        public float xsw = 1;
        public float xe = 10;
        public int nachkommastellen = 0;
        public int ticks = 4;

        public Achse() {
        }

        public void init(Achse a) {
            this.xa = a.xa;
            this.xsw = a.xsw;
            this.xe = a.xe;
            this.nachkommastellen = a.nachkommastellen;
            this.ticks = a.ticks;
        }

        /**
         * Picks the fewest decimals, from 0 to 4, at which the step survives formatting and
         * parsing back unchanged, and 5 otherwise. Example: 0.5 formats as "0" with no decimals,
         * which fails, and as "0.5" with one, so it gets 1. The comma is replaced because the
         * default-locale format may produce one, and Float.valueOf accepts only a point.
         */
        public void setNachkommastellen(){
            float dummy;
            String str;
            int i;
            int nk = -1;

            nachkommastellen = 2;
            for(i=0; i<5; i++){
                str = getNumberWithFormat(xsw, i).replace(',','.');
                dummy = Float.valueOf(str);
                if(xsw == dummy){
                    nk = i;
                    break;
                }
            }

            if(nk == -1){
                nachkommastellen = 5;
            } else {
                nachkommastellen = nk;
            }
        }
    }

    /**
     * Pixel layout with y measured upward from the view bottom: pixY0 is the frame's bottom
     * margin, pixTop its top edge, and MaxX and MaxY the view size.
     */
    class Gitter {
        public float MaxY = 0, MaxX = 0;
        public float pixX0 = 0,pixY0 = 0,pixTop = 0;
        public float pixWidth = 0,pixHeight = 0;
        public String title = "";

    }

    /**
     * One curve's drawing settings and points. The defaults apply to fields the add methods leave
     * unset, such as linientyp Solid for line curves added without a line type.
     */
    class Kurve {
        public int colorline = Color.BLUE;
        public int colormarker = Color.RED;
        public int linienbreite = 1;

        public int markergroesse = 10;
        public ArrayList<XYGraphic.PointXY> liste = null;
        public XYGraphic.KURVENTYP kurventyp = XYGraphic.KURVENTYP.Marker;
        public XYGraphic.LINIENTYP linientyp = XYGraphic.LINIENTYP.Solid;
        public XYGraphic.MARKERTYP markertyp = XYGraphic.MARKERTYP.Mult;
    }
}
