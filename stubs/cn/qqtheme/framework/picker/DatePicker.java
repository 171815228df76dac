// Stand-in for AndroidPicker's DatePicker: a bottom dialog with year/month/day wheels
// (the LoopView stand-in) bounded by the range; confirm hands the chosen date to the listener as strings.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DatePicker {
    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private final int[] start = {1900, 1, 1}, end = {2100, 12, 31}, value = new int[3], from = new int[3];
    private final LoopView[] wheels = new LoopView[3];
    private boolean cancelOutside, useWeight, resetWhileWheel = true;
    private int topLineColor = Color.LTGRAY, labelColor = Color.BLACK, selectedColor = Color.BLACK, normalColor = Color.GRAY, topPadding;
    private OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) { cancelOutside = canceledOnTouchOutside; }

    public void setUseWeight(boolean useWeight) { this.useWeight = useWeight; }

    public void setResetWhileWheel(boolean resetWhileWheel) { this.resetWhileWheel = resetWhileWheel; }

    public void setTopLineColor(int color) { topLineColor = color; }

    public void setLabelTextColor(int color) { labelColor = color; }

    public void setTextColor(int selected, int normal) { selectedColor = selected; normalColor = normal; }

    public void setTopPadding(int padding) { topPadding = padding; }

    public void setRangeStart(int year, int month, int day) { set(start, year, month, day); }

    public void setRangeEnd(int year, int month, int day) { set(end, year, month, day); }

    public void setSelectedItem(int year, int month, int day) { set(value, year, month, day); }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) { this.listener = listener; }

    private static void set(int[] target, int year, int month, int day) {
        target[0] = year;
        target[1] = month;
        target[2] = day;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        bar.setPadding(topPadding, topPadding, topPadding, topPadding);
        TextView cancel = label(activity.getString(android.R.string.cancel), 1), ok = label(activity.getString(android.R.string.ok), 1);
        cancel.setGravity(Gravity.START);
        ok.setGravity(Gravity.END);
        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> {
            if (listener != null) listener.onDatePicked(text(0, value[0]), text(1, value[1]), text(2, value[2]));
            dialog.dismiss();
        });
        bar.addView(cancel);
        bar.addView(ok);
        root.addView(bar);
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        String[] units = {"年", "月", "日"};
        for (int i = 0; i < 3; i++) {
            final int k = i;
            wheels[i] = new LoopView(activity);
            wheels[i].setTextColor(selectedColor, normalColor);
            wheels[i].setListener(index -> {
                value[k] = from[k] + index;
                if (resetWhileWheel) for (int j = k + 1; j < 3; j++) value[j] = 0;
                refresh();
            });
            row.addView(wheels[i], useWeight ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView unit = label(units[i], 0);
            unit.setTextColor(labelColor);
            row.addView(unit);
        }
        root.addView(row);
        refresh();
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView label(String text, float weight) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(labelColor);
        view.setPadding(16, 16, 16, 16);
        view.setLayoutParams(new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    private void refresh() {
        fill(0, start[0], end[0]);
        boolean first = value[0] == start[0], last = value[0] == end[0];
        fill(1, first ? start[1] : 1, last ? end[1] : 12);
        int days = new GregorianCalendar(value[0], value[1] - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        fill(2, first && value[1] == start[1] ? start[2] : 1, last && value[1] == end[1] ? end[2] : days);
    }

    private void fill(int k, int min, int max) {
        value[k] = Math.max(min, Math.min(max, value[k]));
        from[k] = min;
        List<String> items = new ArrayList<>();
        for (int v = min; v <= max; v++) items.add(text(k, v));
        wheels[k].setItems(items);
        wheels[k].setInitPosition(value[k] - min);
    }

    private static String text(int k, int v) {
        return k == 0 || v >= 10 ? String.valueOf(v) : "0" + v;
    }
}
