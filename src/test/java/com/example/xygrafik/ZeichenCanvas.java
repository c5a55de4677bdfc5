/*
 * Records what a view draws instead of rasterising it, so tests can inspect the calls. Only the
 * four overridden methods (line, rectangle, circle, text) leave a record. Each record copies the
 * paint's colour, stroke width, style, text size and whether a path effect is set at the moment of
 * the call, so later changes to a reused Paint do not alter it. The query helpers filter records
 * in call order; the label helpers depend on which text is drawn first.
 */
package com.example.xygrafik;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Canvas, der die Zeichenaufrufe von XYGraphic mitschreibt statt zu zeichnen.
 */
class ZeichenCanvas extends Canvas
{
    /**
     * One recorded call: art is linie, rechteck, kreis or text, and werte holds the coordinates in
     * the order they were passed.
     */
    static class Aufruf
    {
        String art;
        float[] werte;
        int farbe;
        float breite;
        boolean gestrichelt;
        Paint.Style stil;
        String text;
        float textgroesse;
    }

    final List<Aufruf> aufrufe = new ArrayList<>();

    static ZeichenCanvas zeichne(View view)
    {
        ZeichenCanvas canvas = new ZeichenCanvas();
        view.draw(canvas);
        return canvas;
    }

    /**
     * Paint values are copied now rather than keeping the Paint itself, which might be changed
     * after the call; gestrichelt is true for any path effect, not only a dash.
     */
    private Aufruf merke(String art, Paint paint, float... werte)
    {
        Aufruf a = new Aufruf();
        a.art = art;
        a.werte = werte;
        a.farbe = paint.getColor();
        a.breite = paint.getStrokeWidth();
        a.gestrichelt = paint.getPathEffect() != null;
        a.stil = paint.getStyle();
        a.textgroesse = paint.getTextSize();
        aufrufe.add(a);
        return a;
    }

    @Override
    public void drawLine(float x1, float y1, float x2, float y2, Paint paint)
    {
        merke("linie", paint, x1, y1, x2, y2);
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint)
    {
        merke("rechteck", paint, left, top, right, bottom);
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint)
    {
        merke("kreis", paint, cx, cy, radius);
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint)
    {
        // merke does not take the string, so it is stored in the returned record.
        merke("text", paint, x, y).text = text;
    }

    List<Aufruf> alle(String art, int farbe)
    {
        List<Aufruf> liste = new ArrayList<>();
        for (Aufruf a : aufrufe)
        {
            // The colour must match exactly, alpha included.
            if (a.art.equals(art) && a.farbe == farbe) liste.add(a);
        }
        return liste;
    }

    List<String> texte()
    {
        List<String> liste = new ArrayList<>();
        for (Aufruf a : aufrufe)
        {
            if (a.art.equals("text")) liste.add(a.text);
        }
        return liste;
    }

    /** die Zahlen der x-Achse: sie stehen alle auf der Grundlinie des ersten Textes */
    List<String> beschriftungX()
    {
        List<String> liste = new ArrayList<>();
        // NaN means no text seen yet; the first text's baseline becomes the reference, so this
        // assumes an x label is drawn first and also counts any other text on that baseline.
        float y = Float.NaN;
        for (Aufruf a : aufrufe)
        {
            if (!a.art.equals("text")) continue;
            if (Float.isNaN(y)) y = a.werte[1];
            if (a.werte[1] == y) liste.add(a.text);
        }
        return liste;
    }

    /** die Zahlen der y-Achse: Größe der Zahlen, aber nicht auf der Grundlinie der x-Achse */
    List<String> beschriftungY()
    {
        List<String> liste = new ArrayList<>();
        Aufruf erster = null;
        for (Aufruf a : aufrufe)
        {
            if (!a.art.equals("text")) continue;
            // The first text is only the reference and is never included itself; a text counts if
            // it has the same size but lies on a different baseline.
            if (erster == null) erster = a;
            else if (a.textgroesse == erster.textgroesse && a.werte[1] != erster.werte[1]) liste.add(a.text);
        }
        return liste;
    }
}
