/*
 * Fills a list with route entries, inflating one row layout per item from RouteEntity data. The
 * adapter inflates a row and wraps it in a RouteItemViewHolder. bindViewHolder then reads the
 * entity at the holder's position, joins its date and time, and derives the weekday, day, month
 * and a relative-day label through DateUtils with the FULL_DATE_TIME pattern. Row views are
 * highlighted through their selected state depending on how the route time compares with today.
 * The time and location fields are hidden when their text is empty.
 */
package com.fenrenix.thestudio.routeitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.EntityAdapter.ViewHolder;
import com.fenrenix.thestudio.base.adapter.SingleTypeAdapter;
import com.fenrenix.thestudio.core.model.entity.RouteEntity;
import com.fenrenix.thestudio.util.DateUtils;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.AddressUtil;

public class RouteItemAdapter extends SingleTypeAdapter<RouteEntity> {

    /**
     * Month labels indexed 0 to 11; bindViewHolder looks up a label with the month number returned
     * by DateUtils.getMonth.
     */
    private String[] monthNames = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};

    public RouteItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(ViewGroup parent, LayoutInflater inflater) {
        // Inflated without a parent, so the inflater does not apply layout parameters from the
        // row's root element.
        return inflater.inflate(R.layout.list_adapter_item_route_item, null);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new RouteItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
        // The cast relies on createViewHolder being where this adapter's holders come from.
        RouteItemViewHolder mHolder = (RouteItemViewHolder) holder;
        int index = mHolder.getPosition();
        RouteEntity data = this.getItemAt(index);

        // When the entity is null nothing is set, and the row's views keep whatever text,
        // visibility and selection they already had.
        if (ValidationUtils.isNotNull(data)) {

            // Date and time are joined with one space so the result can be parsed with the
            // FULL_DATE_TIME pattern; the same string feeds the four DateUtils calls below.
            String routeTime = data.getDate() + " " + data.getTime();
            long routeCt = DateUtils.parseToMillis(routeTime, DateUtils.FULL_DATE_TIME);
            String week = DateUtils.getWeekdayText(routeTime, DateUtils.FULL_DATE_TIME);
            int day = DateUtils.getDayOfMonth(routeTime, DateUtils.FULL_DATE_TIME);
            int month = DateUtils.getMonth(routeTime, DateUtils.FULL_DATE_TIME);
            // The six views below are put in the selected state only when compareToToday returns
            // -1 and are cleared otherwise, so selectors in the row layout switch with that
            // result.
            int isToday = DateUtils.compareToToday(routeCt);
            mHolder.mWeek.setSelected(isToday == -1);
            mHolder.mLocation.setSelected(isToday == -1);
            mHolder.mHour.setSelected(isToday == -1);
            mHolder.mDot.setSelected(isToday == -1);
            mHolder.mMinute.setSelected(isToday == -1);
            mHolder.mLimit.setSelected(isToday == -1);
            // Hour, dot and minute are shown or hidden together, so the separator never appears
            // without the time around it.
            if (ValidationUtils.isNotEmpty(data.getTime())) {
                mHolder.mHour.setVisibility(View.VISIBLE);
                mHolder.mDot.setVisibility(View.VISIBLE);
                mHolder.mMinute.setVisibility(View.VISIBLE);
                // hour is the text before the first colon, minute the text between the first and last colon
                String time = data.getTime();
                // For example, "09:30:00" gives "09" and "30". With a single colon, minute runs to
                // the end; with none, the whole text is the hour.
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
            // month is used directly as an index, so getMonth must return 0 to 11 or this throws.
            mHolder.mMonth.setText(monthNames[month]);
            mHolder.mWeek.setText(week);
            mHolder.mDay.setText(String.valueOf(day));
            // The relative-day label is computed from the parsed millisecond value, the same value
            // that drives the highlight above.
            mHolder.mLimit.setText(DateUtils.getRelativeDayText(routeCt));
            mHolder.mTitle.setText(data.getTitle());

            // The location is passed through AddressUtil before display, and the view is hidden
            // when the formatted text is empty.
            String address = AddressUtil.formatAddress(data.getLocation());
            if(ValidationUtils.isNotEmpty(address)){
                mHolder.mLocation.setVisibility(View.VISIBLE);
                mHolder.mLocation.setText(address);
            } else {
                mHolder.mLocation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the row's ten views; RouteItemViewHolderUnbinder fills these fields, and
     * bindViewHolder reads them.
     */
    static class RouteItemViewHolder extends ViewHolder {

        @BindView(R.id.line)
        View mLine;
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


        public RouteItemViewHolder(View view) {
            super(view, null);
        }
    }
}
