package com.daldato.zebra.widget.chart;

import com.daldato.zebra.utils.StringUtils;

/**
 * One chart sample with a label, a timestamp and a count; the constructor always sets all three.
 */
public class ChartPoint {
    private String label;
    private long timestamp;
    private String dateText;
    private int count = 0;

    public ChartPoint(String theDateText,long theTimestamp,int theCount) {
        label = theDateText;
        timestamp = theTimestamp;
        count = theCount;
        dateText = StringUtils.formatFileSize(theTimestamp);
    }

    public String getDateText() {
        return dateText;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }
}
