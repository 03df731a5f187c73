/*
 * Holds one call-log entry as strings plus a selection flag that callers toggle through
 * setSelected. CallLogManager.getCallList builds each item with the flag false, passing the row's
 * number as caller and its date as time. Time, type and duration are stored but only surface
 * through toString.
 */
package com.evsavel.duprivacylock.logic.privacyclean.bean;

public class CallLogItem implements Comparable {

    private String id;
    private String caller;
    private boolean isSelected;
    private String time;
    private String type;
    private String duration;
    private String cachedName;


    /**
     * Argument order is selected, id, caller, time, type, duration, cachedName, so a caller
     * passing the string fields in a different order swaps them silently.
     */
    public CallLogItem(boolean isSelelcted, String id,String caller, String time,
                       String type, String duration, String cachedName){
        this.isSelected = isSelelcted;
        this.id = id;
        this.caller = caller;
        this.time = time;
        this.type = type;
        this.duration = duration;
        this.cachedName = cachedName;
    }


    public String getId()
    {
        return id;
    }

    public String getCachedName()
    {
        return cachedName;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    public String getCaller()
    {
        return caller;
    }

    // Items are never treated as equal, not even to themselves
    public boolean equals(Object obj)
    {
        return false;
    }

    /**
     * Falls back to the identity-based hash inherited from Object.
     */
    public int hashCode()
    {
        return super.hashCode();
    }

    public String toString()
    {
        return "CallBean{mId='" + id + '\'' +
                ", mCaller='" + caller + '\'' +
                ", mIsSelelcted=" + isSelected +
                ", mTime='" + time + '\'' +
                ", mType='" + type + '\'' +
                ", mDuration='" + duration + '\'' +
                ", mCachedName='" + cachedName + '\'' +
                '}';
    }



    /**
     * Casts the argument to CallLogItem, so comparing against any other type throws
     * ClassCastException before compareItem runs.
     */
    public int compareTo(Object obj)
    {
        return compareItem((CallLogItem)obj);
    }

    /**
     * Returns 0 for every argument, so a stable sort such as Collections.sort leaves items in the
     * order they came in.
     */
    public int compareItem(CallLogItem obj)
    {
        return 0;
    }
}
