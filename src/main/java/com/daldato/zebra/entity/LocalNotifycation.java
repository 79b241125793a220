/*
 * Notification record with an id, title and text, plus the isNotifyed flag, which has no getter or
 * setter in this class.
 */
package com.daldato.zebra.entity;

public class LocalNotifycation {

    private int notifyId;
    private String title;
    private String text;
    /**
     * Stored as the text "true"/"false", which LocalNotifycationManager queries.
     */
    private boolean isNotifyed;

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
