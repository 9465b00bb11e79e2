/*
 * Plain holder that CalendarDialog.fill creates for each grid cell and passes to
 * OnDateSelectListener when the cell is tapped. It holds no logic, so its values keep whatever
 * convention the filler used.
 */
package com.syvazo.zaltatec.ipc.model;

/**
 * One day cell of the playback calendar (month 1-12).
 */
public class DateVo {
    private int year;
    private int month;
    private int day;
    /**
     * True only for the cell that matches the dialog's selected date; it gives that cell its
     * highlight.
     */
    private boolean select;
    /**
     * Set when a string in VideoVo.keys starts with this day's date; it makes the number bold.
     */
    private boolean hasVedio;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isHasVedio() {
        return hasVedio;
    }

    public void setHasVedio(boolean hasVedio) {
        this.hasVedio = hasVedio;
    }
}
