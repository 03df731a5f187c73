package com.evsavel.duprivacylock.logic.privacyclean.bean;

/**
 * One browser bookmark row, with the selection state of the history screen.
 */
public class BookmarkItem {

    private String url;
    private String title;
    private long time;
    private boolean isSelected;


    public BookmarkItem(String url, String title, long time, String dateText, String id){
        this.url = url;
        this.title = title;
        this.time = time;
    }


    public String getTitle()
    {
        return title;
    }

    public String getContent()
    {
        return url;
    }

    public long getTime()
    {
        return time;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }
}
