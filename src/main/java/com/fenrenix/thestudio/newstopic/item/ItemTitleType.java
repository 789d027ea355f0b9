/*
 * Renders a section title row as one styled TextView that reads counter, total, then title.
 * createView builds the row in code, createViewHolder wraps it, and bindViewHolder sets the text
 * produced by buildSpan. buildSpan is static and returns null for anything but an ItemTitleEntity.
 * The counter shows the section ordinal plus one, and the total is the size stored on the entity.
 */
package com.fenrenix.thestudio.newstopic.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.util.CountFormatter;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;

public class ItemTitleType extends BaseItemBinder<BaseEntity>
{
	public ItemTitleType(Listener listener)
	{
		super(listener);
	}

	@Override
	public int getType()
	{
		return 10;
	}

	@SuppressWarnings("all")
	@Override
	public View createView(Context context, int position, ViewGroup parent, LayoutInflater inflater)
	{
		// 16 dp side padding and a fixed 31 dp height; a single line with an end ellipsis keeps
		// long titles from wrapping in the fixed-height row.
		int padding = (int) DisplayUtil.dpToPx(context, 16);
		int height = (int) DisplayUtil.dpToPx(context, 31);
		TextView textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textView.setPadding(padding, 0, padding, 0);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setBackgroundResource(R.color.color_f4f4f4);
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setTextColor(context.getResources().getColor(R.color.color_333333));
		textView.setClickable(false);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		textView.setLayoutParams(params);
		return textView;
	}

	@Override
	public EntityAdapter.ViewHolder createViewHolder(View view)
	{
		return new ItemTitleHolder(view);
	}

	@Override
	public void bindViewHolder(final Context context, EntityAdapter.ViewHolder viewHolder, BaseEntity baseEntity)
	{
		ItemTitleHolder itemTitleHolder = (ItemTitleHolder) viewHolder;
		SpannableString spannableString = buildSpan(context, baseEntity);
		// When the result is null, the recycled view keeps the text it showed before.
		if (ValidationUtils.isNotNull(spannableString))
		{
			itemTitleHolder.titleView.setText(spannableString);
			itemTitleHolder.titleView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	public static SpannableString buildSpan(Context context, BaseEntity baseEntity)
	{
		SpannableString spannableString = null;
		if (!ValidationUtils.isNull(baseEntity) && baseEntity instanceof ItemTitleEntity)
		{
			// TextAppearanceSpan takes sizes in pixels, so the 9 dp and 14 dp sizes are converted
			// first.
			int spanTextSize = (int) DisplayUtil.dpToPx(context, 9);
			int titleTextSize = (int) DisplayUtil.dpToPx(context, 14);
			ItemTitleEntity entity = (ItemTitleEntity) baseEntity;
			// Turns the zero-based ordinal into a one-based counter.
			String preTitle = CountFormatter.formatNumber(entity.getIndex() + 1);
			// The three offsets mark the ends of the counter, the slash with the total, and the
			// title.
			int preIndex0 = preTitle.length();
			preTitle += "/" + CountFormatter.formatNumber(entity.getSize());
			int preIndex1 = preTitle.length();
			preTitle += "  " + entity.getTitle();
			int preIndex2 = preTitle.length();
			spannableString = new SpannableString(preTitle);
			ColorStateList titleTextColor = context.getResources().getColorStateList(R.color.color_333333);
			ColorStateList spanTextColor = context.getResources().getColorStateList(R.color.color_aaaaaa);
			// Example: if the formatted counter and total are "1" and "3" and the title is "A",
			// the text is "1/3  A". [0,1) is bold 14 dp dark, [1,3) covers "/3" at 9 dp grey, and
			// [3,6) covers the two spaces and the title at 14 dp dark.
			spannableString.setSpan(new TextAppearanceSpan("", Typeface.BOLD, titleTextSize, titleTextColor, null), 0, preIndex0,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new TextAppearanceSpan("", Typeface.NORMAL, spanTextSize, spanTextColor, null), preIndex0, preIndex1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new TextAppearanceSpan("", Typeface.NORMAL, titleTextSize, titleTextColor, null), preIndex1, preIndex2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	/**
	 * Holds a section title, its zero-based ordinal, and the section total used as the
	 * denominator.
	 */
	public static class ItemTitleEntity implements BaseEntity
	{
		private String title;
		private int index;
		private int size;

		public ItemTitleEntity(String title, int index, int size)
		{
			this.title = title;
			this.index = index;
			this.size = size;
		}

		public String getTitle()
		{
			// Null or empty becomes "", so the built text never contains "null".
			return ValidationUtils.isEmpty(title) ? "" : title;
		}

		public void setTitle(String title)
		{
			this.title = title;
		}

		public int getIndex()
		{
			return index;
		}

		public void setIndex(int index)
		{
			this.index = index;
		}

		public int getSize()
		{
			return size;
		}

		public void setSize(int size)
		{
			this.size = size;
		}
	}

	public static class ItemTitleHolder extends EntityAdapter.ViewHolder
	{
		TextView titleView;

		public ItemTitleHolder(View itemView)
		{
			super(itemView, null);
			// The whole row is the TextView from createView.
			titleView = (TextView) itemView;
		}
	}

}
