/*
 * Renders one route entry of item type 11 from a RouteEntity. bindViewHolder joins the entity's
 * date and time into one string and parses it with DateUtils in FULL_DATE_TIME format. From that
 * it fills the weekday, day, month name, relative-day label, hour and minute, title and formatted
 * location. Whether the date compares to today as -1 sets the selected state of six views. A tap
 * anywhere on the row is reported to the listener as type 11.
 */
package com.fenrenix.thestudio.star.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.RouteEntity;
import com.fenrenix.thestudio.util.DateUtils;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.AddressUtil;

public class StarRouteType extends BaseItemBinder<RouteEntity> {
    /**
     * There are twelve labels, indexed directly by the value DateUtils.getMonth returns, so that
     * value must lie between 0 and 11 or setting mMonth throws ArrayIndexOutOfBoundsException.
     */
    private String[] monthNames = new String[]{"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};

    public StarRouteType(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 11;
    }

    @Override
    public View createView(Context mContext, int position, ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.item_star_route, null);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        return new StarRouteHolder(view);
    }

    @Override
    public void bindViewHolder(Context mContext, EntityAdapter.ViewHolder holder, RouteEntity data) {
        StarRouteHolder mHolder = (StarRouteHolder) holder;
        if (ValidationUtils.isNotNull(data)) {
            // Date and time are joined by a single space, and every DateUtils call below parses
            // this one string with the same FULL_DATE_TIME pattern.
            String routeTime = data.getDate() + " " + data.getTime();
            long routeCt = DateUtils.parseToMillis(routeTime, DateUtils.FULL_DATE_TIME);
            String week = DateUtils.getWeekdayText(routeTime, DateUtils.FULL_DATE_TIME);
            int day = DateUtils.getDayOfMonth(routeTime, DateUtils.FULL_DATE_TIME);
            int month = DateUtils.getMonth(routeTime, DateUtils.FULL_DATE_TIME);
            // All six selected flags use the same isToday == -1 test, so they always switch
            // together; mMonth, mDay and mTitle are never selected here.
            int isToday = DateUtils.compareToToday(routeCt);
            mHolder.mWeek.setSelected(isToday == -1);
            mHolder.mLocation.setSelected(isToday == -1);
            mHolder.mHour.setSelected(isToday == -1);
            mHolder.mDot.setSelected(isToday == -1);
            mHolder.mMinute.setSelected(isToday == -1);
            mHolder.mLimit.setSelected(isToday == -1);
            // Without time text, the hour, dot and minute views are hidden, but the month,
            // weekday, day and relative-day label are still filled from the parsed string.
            if (ValidationUtils.isNotEmpty(data.getTime())) {
                mHolder.mHour.setVisibility(View.VISIBLE);
                mHolder.mDot.setVisibility(View.VISIBLE);
                mHolder.mMinute.setVisibility(View.VISIBLE);
                String time = data.getTime();
                // Hour is the text before the first colon, and minute is the text between the
                // first and last. For example, "14:30:00" gives "14" and "30". With only one colon,
                // minute runs to the end; with none, the whole text is the hour.
                int start = time.indexOf(":");
                int end = time.lastIndexOf(":");

                String hour = start < 0 ? time : time.substring(0, start);
                String minute = start < 0 ? "" : time.substring(start + 1, end == start ? time.length() : end);

                mHolder.mHour.setText(hour);
                mHolder.mMinute.setText(minute);
            } else {
                mHolder.mHour.setVisibility(View.GONE);
                mHolder.mDot.setVisibility(View.GONE);
                mHolder.mMinute.setVisibility(View.GONE);
            }
            mHolder.mMonth.setText(monthNames[month]);
            mHolder.mWeek.setText(week);
            mHolder.mDay.setText(String.valueOf(day));
            // Both the relative-day label and the selection test come from the parsed millis in
            // routeCt, not from the raw date and time strings.
            mHolder.mLimit.setText(DateUtils.getRelativeDayText(routeCt));
            mHolder.mTitle.setText(data.getTitle());

            // The location row is shown only when formatAddress returns non-empty text; otherwise
            // it is set to GONE, so it takes no space in the layout.
            String address = AddressUtil.formatAddress(data.getLocation());
            if (ValidationUtils.isNotEmpty(address)) {
                mHolder.mLocation.setVisibility(View.VISIBLE);
                mHolder.mLocation.setText(address);
            } else {
                mHolder.mLocation.setVisibility(View.GONE);

            }
        }
    }

    class StarRouteHolder extends EntityAdapter.ViewHolder {
        @BindView(R.id.week)
        TextView mWeek;
        @BindView(R.id.day)
        TextView mDay;
        @BindView(R.id.month)
        TextView mMonth;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.hour)
        TextView mHour;
        @BindView(R.id.dot)
        TextView mDot;
        @BindView(R.id.minute)
        TextView mMinute;
        @BindView(R.id.limit)
        TextView mLimit;
        @BindView(R.id.location)
        TextView mLocation;

        StarRouteHolder(View view) {
            // This holder keeps the type's listener and makes the whole row view clickable.
            super(view, StarRouteType.this.listener);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap sends the same fixed values, 11, 0, 0L, 0 and an empty string,
                    // whichever row was tapped.
                    StarRouteHolder.this.listener.onActionLegacy(11, 0, 0L, 0, "");
                }
            });
        }
    }
}
