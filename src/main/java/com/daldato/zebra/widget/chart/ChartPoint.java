package com.daldato.zebra.widget.chart;

import com.daldato.zebra.utils.StringUtils;

/**
 * One pie slice with a label, a size in bytes and a colour; the constructor always sets all three.
 */
public class ChartPoint {
    private String label;
    private long size;
    private String sizeText;
    private int color = 0;

    public ChartPoint(String theLabel,long theSize,int theColor) {
        label = theLabel;
        size = theSize;
        color = theColor;
        sizeText = StringUtils.formatFileSize(theSize);
    }

    public String getSizeText() {
        return sizeText;
    }

    public long getSize() {
        return size;
    }

    public int getColor() {
        return color;
    }
}
