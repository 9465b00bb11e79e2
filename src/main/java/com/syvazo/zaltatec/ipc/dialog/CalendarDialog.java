/*
 * Builds the calendar in code, with no layout file: a bar with previous, title and next, above a
 * seven-column grid whose adapter reads the days list. Two sets of state drive it. selYear,
 * selMonth and selDay mark the highlighted day; year and month mark the page shown; both start at
 * today. setDate, page and showCalender all end in fill, which rebuilds the 42 cells and notifies
 * the adapter. A tapped cell's DateVo goes to every listener, but the dialog neither moves the
 * selection nor closes itself, so callers do that through setDate and dismiss.
 */
package com.syvazo.zaltatec.ipc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvazo.zaltatec.ipc.calendar.listener.OnDateSelectListener;
import com.syvazo.zaltatec.ipc.model.DateVo;
import com.syvazo.zaltatec.ipc.model.VideoVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Month calendar of the playback screen: days with recordings (VideoVo.keys) are bold, the selected
 * day is highlighted, arrows page the month; a tapped day goes to the listeners.
 */
public class CalendarDialog {
    private final Dialog dialog;
    /**
     * Listeners are only ever added here; none is removed.
     */
    private final List<OnDateSelectListener> listeners = new ArrayList<>();
    /**
     * The cells on screen. fill rebuilds this list and the adapter reads it.
     */
    private final List<DateVo> days = new ArrayList<>();
    private final TextView title;
    private final BaseAdapter adapter;
    /**
     * Months here run 1-12, unlike Calendar.MONTH, which runs 0-11.
     */
    private int selYear, selMonth, selDay;
    private int year, month;

    public static CalendarDialog getInstance(Activity activity) {
        return new CalendarDialog(activity);
    }

    private CalendarDialog(final Activity activity) {
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        TextView prev = cell(activity, "<");
        TextView next = cell(activity, ">");
        title = cell(activity, "");
        // Weights of 1:3:1 give the title three fifths of the bar's width.
        bar.addView(prev, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3));
        bar.addView(next, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page(-1);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page(1);
            }
        });
        GridView grid = new GridView(activity);
        grid.setNumColumns(7);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return days.size();
            }

            @Override
            public Object getItem(int position) {
                return days.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final DateVo d = days.get(position);
                // A recycled cell still carries the previous day's text, style and colours, so
                // every property is set again below.
                TextView t = convertView instanceof TextView ? (TextView) convertView : cell(activity, "");
                t.setText(String.valueOf(d.getDay()));
                t.setTypeface(null, d.isHasVedio() ? Typeface.BOLD : Typeface.NORMAL);
                // Days from neighbouring months are light grey whether or not they have
                // recordings. Within the shown month, days with recordings are black and the rest
                // grey.
                t.setTextColor(d.getMonth() != month ? Color.LTGRAY : d.isHasVedio() ? Color.BLACK : Color.GRAY);
                t.setBackgroundColor(d.isSelect() ? Color.rgb(0xBB, 0xDE, 0xFB) : Color.TRANSPARENT);
                // A new listener on every bind makes the click report this position's current
                // DateVo, not the one the view first showed.
                t.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Iterates over a copy, so a listener that registers another during the
                        // callback does not break the loop.
                        for (OnDateSelectListener l : new ArrayList<>(listeners)) {
                            l.onItemClick(d);
                        }
                    }
                });
                return t;
            }
        };
        grid.setAdapter(adapter);
        root.addView(bar);
        root.addView(grid);
        dialog.setContentView(root);
        Calendar c = Calendar.getInstance();
        selYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so one is added to match DateVo.
        selMonth = c.get(Calendar.MONTH) + 1;
        selDay = c.get(Calendar.DAY_OF_MONTH);
        year = selYear;
        month = selMonth;
    }

    private static TextView cell(Activity activity, String text) {
        TextView t = new TextView(activity);
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        int p = (int) (10 * activity.getResources().getDisplayMetrics().density);
        t.setPadding(p, p, p, p);
        return t;
    }

    public void addOnItemClickListener(OnDateSelectListener listener) {
        listeners.add(listener);
    }

    /** Rebuilds the shown month, e.g. after the days with recordings arrived. */
    public void setDate() {
        fill();
    }

    /** Selects the given day (month 1-12) and shows its month. */
    public void setDate(int year, int month, int day) {
        selYear = year;
        selMonth = month;
        selDay = day;
        // Also moves the page to the selected month.
        this.year = year;
        this.month = month;
        fill();
    }

    public void showCalender() {
        // Refilling before showing picks up recording days added to VideoVo.keys since the last
        // fill.
        fill();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void page(int delta) {
        Calendar c = Calendar.getInstance();
        // clear drops the current time and date fields, so only the year, month and day set next
        // count.
        c.clear();
        // Calendar rolls an out-of-range month over into the year. For example, 2023-12 with delta
        // +1 sets month index 12, which becomes 2024-01, and 2024-01 with delta -1 sets index -1,
        // which becomes 2023-12.
        c.set(year, month - 1 + delta, 1);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        fill();
    }

    /** Six weeks from the Sunday on or before the 1st of the shown month. */
    private void fill() {
        days.clear();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday. If the 1st is a Wednesday (4), this adds -3 days and lands
        // on the Sunday before; if the 1st is a Sunday, it adds 0.
        c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
        // Six rows of seven always suffice: at most 6 leading days plus 31 days is 37.
        while (days.size() < 42) {
            DateVo d = new DateVo();
            d.setYear(c.get(Calendar.YEAR));
            d.setMonth(c.get(Calendar.MONTH) + 1);
            d.setDay(c.get(Calendar.DAY_OF_MONTH));
            d.setSelect(d.getYear() == selYear && d.getMonth() == selMonth && d.getDay() == selDay);
            // For example, 2024-03-05. It is matched as a prefix because the camera's date strings
            // may carry more after the day.
            String key = String.format(Locale.US, "%04d-%02d-%02d", d.getYear(), d.getMonth(), d.getDay());
            for (String k : VideoVo.keys) {
                if (k.startsWith(key)) {
                    d.setHasVedio(true);
                }
            }
            days.add(d);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The title follows the shown page, not the selected day.
        title.setText(String.format(Locale.US, "%04d-%02d", year, month));
        adapter.notifyDataSetChanged();
    }
}
