/*
 * A date-picker screen that starts on the date passed under "date", else the date chosen last
 * time, else today, and returns the picked date to its caller. onCreate sets the layout that
 * initWidget searches for the picker. setWidgetState needs initWidget to have run first, because
 * it fills the picker and its OK listener reads the picker's year, month and day. The same picked
 * string is written to the "choose_date" preference and put in the result Intent, so a later open
 * without an extra starts on it.
 */
package com.fenrenix.thestudio.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.util.KvDbUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 选择日期: starts on the date passed under "date" (else the chosen one, else today). The date
 * picked is stored as "choose_date" and returned under "date", with "order" = "order_data_date".
 */
public class ChooseDateActivity extends BaseActivity {

    private DatePicker act_choose_date_picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_date);
    }

    @Override
    protected void initHeader() {
        showLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleTxt(R.string.act_choose_date);
    }

    @Override
    protected void initWidget() {
        act_choose_date_picker = (DatePicker) findViewById(R.id.act_choose_date_picker);
    }

    @Override
    protected void setWidgetState() {
        // Final so the OK listener can reuse it; the pattern gives zero-padded year-month-day, and
        // the same text is parsed here and written back on OK.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = getIntent().getStringExtra("date");
        // An empty extra falls back to the stored choice, which defaults to "" when nothing was
        // ever stored.
        if (CheckUtil.isEmpty(date)) {
            date = KvDbUtil.getPreferences("choose_date", "");
        }
        // Starts as now, so an empty or unparseable date leaves the picker on today.
        Calendar calendar = Calendar.getInstance();
        try {
            if (!CheckUtil.isEmpty(date)) {
                calendar.setTime(sdf.parse(date));
            }
        } catch (ParseException e) {
            // an unreadable date starts on today
        }
        // Calendar.MONTH and DatePicker both count months from 0, so the month needs no shift.
        act_choose_date_picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        findViewById(R.id.act_choose_date_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the date fields are set, so the current time of day stays in picked, but
                // the format drops it.
                Calendar picked = Calendar.getInstance();
                picked.set(act_choose_date_picker.getYear(), act_choose_date_picker.getMonth(), act_choose_date_picker.getDayOfMonth());
                String dateStr = sdf.format(picked.getTime());
                // Stored before returning, so opening the screen again without a "date" extra
                // starts here.
                KvDbUtil.putPreferences("choose_date", dateStr);
                Intent intent = new Intent();
                intent.putExtra("order", "order_data_date");
                intent.putExtra("date", dateStr);
                // The caller gets RESULT_OK only on OK; the back button finishes without setting a
                // result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
