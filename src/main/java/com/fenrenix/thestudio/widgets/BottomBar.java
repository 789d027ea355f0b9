/*
 * Bottom navigation bar that inflates its own layout on first attach, wires five tab containers
 * and a publish button, then selects the first tab. A click on the middle tab or the publish
 * button opens ReleaseNewsActivity and logs a "bar_click" event. A click on any other tab moves
 * the selected state, logs that tab's label, and passes the clicked view id to the registered
 * BarItemClickListener. The bar's context must be an Activity, because openRelease casts it.
 */
package com.fenrenix.thestudio.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.releasenews.ReleaseNewsActivity;
import com.fenrenix.thestudio.util.Analytics;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class BottomBar extends LinearLayout implements View.OnClickListener
{
    private ImageView issueButton;
    private ImageView menuCircle;

    private LinearLayout[] tabs;

    // 记录当前点中的tab
    private int selectedId;

    public BottomBar(Context context)
    {
        super(context);
    }

    public BottomBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // onAttachedToWindow can run again after a detach and reattach; the null check keeps the
        // layout inflated and wired only once.
        if (tabs != null)
        {
            return;
        }

        inflate(getContext(), R.layout.item_main_bottom, this);

        // The order is fixed: index 2 is the publish slot, which onClick handles separately from
        // the other tabs.
        tabs = new LinearLayout[5];

        tabs[0] = (LinearLayout) findViewById(R.id.ll_main_news);
        tabs[1] = (LinearLayout) findViewById(R.id.ll_main_map);
        tabs[2] = (LinearLayout) findViewById(R.id.ll_main_issue);
        tabs[3] = (LinearLayout) findViewById(R.id.ll_main_found);
        tabs[4] = (LinearLayout) findViewById(R.id.ll_main_user);

        issueButton = (ImageView) findViewById(R.id.iv_main_issue);
        menuCircle = (ImageView) findViewById(R.id.iv_menu_circle);

        for (int i = 0; i < tabs.length; i++)
        {
            tabs[i].setOnClickListener(this);
        }

        issueButton.setOnClickListener(this);

        // Created before performClick below, which logs through this map.
        eventParams = new HashMap<String, String>();

        // Goes through onClick and selects tab 0. If no listener is registered yet, only the
        // selection changes and nothing is reported.
        tabs[0].performClick();
    }

    /**
     * 点击监听
     */
    public interface BarItemClickListener
    {
        void onItemClick(int id);
    }

    /**
     * 事件监听
     */
    public void setBarItemClickListener(BarItemClickListener l)
    {
        // A listener set after the bar is attached misses the initial tab-0 click.
        itemClickListener = l;
    }

    private BarItemClickListener itemClickListener;
    private Map<String, String> eventParams;

    /*
    * 设置菜单上面的小圆点
    * */
    public void setMenuCircleVisible(boolean isShow)
    {
        if (menuCircle != null)
        {
            menuCircle.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Publish clicks never change selectedId, so the previously selected tab stays
        // highlighted.
        if (v.getId() == tabs[2].getId() || v.getId() == R.id.iv_main_issue)
        {
            // 发布按钮
            openRelease();

            try
            {
                eventParams.put("index", "发布资讯");
                MobclickAgent.onEvent(getContext(), "bar_click", eventParams);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // Clicking the tab that is already selected skips reselection but is still reported to
            // the listener. A selectedId of 0 means nothing has been selected yet.
            if (selectedId != v.getId())
            {
                if (selectedId != 0)
                {
                    findViewById(selectedId).setSelected(false);
                }
                selectedId = v.getId();
                v.setSelected(true);
            }

            int id = v.getId();
            if (itemClickListener != null)
            {
                try
                {
                    // The map is reused across clicks, so an empty label leaves the previous
                    // "index" value in the event.
                    String index = getItemText(id);
                    if (!EmptyUtils.isEmpty(index))
                        eventParams.put("index", getItemText(id));
                    MobclickAgent.onEvent(getContext(), "bar_click", eventParams);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                itemClickListener.onItemClick(id);
            }
        }
    }

    /**
     * Finds the tab whose id matches and reads its child TextView with the id text; returns ""
     * when no tab matches.
     */
    private String getItemText(int id)
    {
        String text = "";
        for (int i = 0; i < tabs.length; i++)
        {
            if (tabs[i].getId() == id)
            {
                TextView v = (TextView) tabs[i].findViewById(R.id.text);
                text = v.getText().toString();
                break;
            }
        }

        return text;
    }

    private void openRelease()
    {
        // A context that is not an Activity makes this cast throw ClassCastException.
        Activity act = (Activity) getContext();
        Analytics.getInstance().logEvent(act, "click_home_news", "", "", "1");

        Intent intent = new Intent(act, ReleaseNewsActivity.class);
        act.startActivity(intent);

    }

}
