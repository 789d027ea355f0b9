/*
 * Shows a topic's news as an expandable list. It reads the topic id and title from the intent,
 * loads the topic detail through ApiClient, and turns the parsed NewsEntity into groups: one for
 * its linkNews under an empty title, then its topicBlocks. Group clicks are consumed and every
 * group is expanded after loading. The adapter reports the last selected child; when request 10001
 * returns, the returned up and down counts are copied onto that news item. Share events from
 * ChannelSelector become analytics events tagged with the loaded news fields.
 */
package com.fenrenix.thestudio.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.api.ApiCallback;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.util.ChannelSelector;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.entity.TopicNewsEntity;
import com.fenrenix.thestudio.ui.adapter.TopicNewsAdapter;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicListActivity extends BaseFragmentActivity {

    private ExpandableListView listView;
    private ChannelSelector    channelSelector;
    private String             topicId;        //专题ID
    private String             topicTitle;      //专题标题
    private NewsEntity         newsEntity;

    /**
     * -1 means no child has been selected yet; the adapter listener sets both, and
     * onActivityResult checks them before use.
     */
    private int               selectedGroup = -1;
    private int               selectedChild = -1;
    /**
     * loadTopicData appends to this list and nothing in this class clears it; the same list is
     * handed to the adapter.
     */
    private List<TopicNewsEntity> topicNews     = new ArrayList<TopicNewsEntity>();
    private TopicNewsAdapter  adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_topiclist);
        // setContentView must come first so the title-bar helpers find their views. initListeners
        // runs last because it uses the adapter and starts the load.
        initData();
        initViews();
        initListeners();
    }

    private void initData() {

        topicId = getIntent().getStringExtra("newsitem_to_topic");
        topicTitle = getIntent().getStringExtra("newsitem_to_topic_title");

        setBackListener(new OnClickListener() { //返回

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The intent title shows at once. A successful load later replaces it with listTitle, else
        // mainTitle, else an empty string.
        setTitleText(EmptyUtils.isEmpty(topicTitle) ? "" : topicTitle);
    }

    private void initViews() {
        listView = (ExpandableListView) findViewById(R.id.lv_topicnews);
        adapter = new TopicNewsAdapter(this);
        listView.setAdapter(adapter);
        // Each share reports its channel name through trackEvent.
        channelSelector = new ChannelSelector(this, new ChannelSelector.ShareListener() {
            @Override
            public void onShare(String channelName) {
                trackEvent(channelName);
            }
        });
    }

    /**
     * The channel name is the event id. The map gets only the news fields that are present, so it
     * stays empty before the topic has loaded. Any exception is printed and swallowed.
     */
    private void trackEvent(String eventid) {

        try {

            Map<String, String> map = new HashMap<String, String>();

            if (!EmptyUtils.isEmpty(newsEntity)) {
                if (!EmptyUtils.isEmpty(newsEntity.id)) {
                    map.put("news_id", newsEntity.id);
                }

                if (!EmptyUtils.isEmpty(newsEntity.mainTitle)) {
                    map.put("news", newsEntity.mainTitle);
                }

                if (!EmptyUtils.isEmpty(newsEntity.user)) {
                   if(!EmptyUtils.isEmpty(newsEntity.user.id)){
                       map.put("author_id", newsEntity.user.id);
                   }
                    if(!EmptyUtils.isEmpty(newsEntity.user.nick)){
                        map.put("author", newsEntity.user.nick);
                    }

                }
            }

            MobclickAgent.onEvent(this, eventid, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListeners() {
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so groups cannot be collapsed by tapping
                // their header.
                return true;
            }
        });

        adapter.setOnChildSelectListener(new TopicNewsAdapter.ChildSelectListener() {
            @Override
            public void onChildSelected(int position, int child) {
                selectedGroup = position;
                selectedChild = child;
            }
        });

        loadTopicData();

    }

    private void loadTopicData(){
        ApiClient.getInstance().getTopicDetail(this, true, topicId, new ApiCallback.Listener() {

            @Override
            public void onFail() {
                setEmptyVisible(false);
            }

            @Override
            public void onSuccess(String result) {

                // A body is parsed only if it is non-empty, not "[]" and contains the key marker
                // "\":". For example, "[]" skips parsing, and the empty view is then shown unless
                // an entity was parsed before.
                if (!EmptyUtils.isEmpty(result) && !result.equals("[]") && result.contains("\":")) {

                   try {
                        // If parsing throws, newsEntity keeps its earlier value, which is null on
                        // the first load, so the block below is skipped.
                        newsEntity = JSON.parseObject(result, NewsEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!EmptyUtils.isEmpty(newsEntity)) {

                        if (!EmptyUtils.isEmpty(newsEntity.linkNews)) {
                            // linkNews becomes the first group, under an empty title.
                            topicNews.add(new TopicNewsEntity("", newsEntity.linkNews));//默认title为空
                        }

                        if (!EmptyUtils.isEmpty(newsEntity.topicBlocks)) {
                            topicNews.addAll(newsEntity.topicBlocks);
                        }

                        String title="";
                        if(!EmptyUtils.isEmpty(newsEntity.listTitle)){
                            title =newsEntity.listTitle;
                        }else if(!EmptyUtils.isEmpty(newsEntity.mainTitle)){
                            title =newsEntity.mainTitle;
                        }

                        setTitleText(title);
                    }

                    for (int i = 0; i < topicNews.size(); i++) {
                        listView.expandGroup(i);
                    }

                    // The header image url is passed along with the groups. It stays an empty
                    // string when there is no headImg or it has no url.
                    String url="";
                    if(!EmptyUtils.isEmpty(newsEntity)&&!EmptyUtils.isEmpty(newsEntity.headImg)&&!EmptyUtils.isEmpty(newsEntity.headImg.getUrl())){
                        url =newsEntity.headImg.getUrl();
                    }

                    adapter.setData(topicNews,url);

                    // Gives the share selector the loaded entity that its shares refer to.
                    if(channelSelector!=null)channelSelector.setNews(newsEntity);
                }
                // Hides the empty view whenever an entity has been parsed; onFail and onError
                // always show it.
                setEmptyVisible(!EmptyUtils.isEmpty(newsEntity));
            }

            @Override
            public void onError(Exception e) {
                setEmptyVisible(false);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Calling super first lets the base class handle its login request 10018.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10001) {

            if (data != null && resultCode == RESULT_OK) {

                // Copies counts only when a selection is recorded, the group index is inside
                // topicNews, and the group, its news list and the chosen item are all present.
                if (!(selectedGroup == -1 || selectedChild == -1 || EmptyUtils.isEmpty(topicNews) || selectedGroup >= topicNews.size() || EmptyUtils.isEmpty(topicNews.get(selectedGroup)) || EmptyUtils.isEmpty(topicNews.get(selectedGroup).getNews()) || EmptyUtils.isEmpty(topicNews.get(selectedGroup).getNews().get(selectedChild)))) {

                    NewsEntity news = topicNews.get(selectedGroup).getNews().get(selectedChild);
                    // -1 is the default when the extra is missing, and such a count is left
                    // unchanged. For example, upCount 5 with no downCount sets upCount to 5 and
                    // keeps downCount as it was.
                    int upCount = data.getIntExtra("upCount", -1);
                    int downCount = data.getIntExtra("downCount", -1);

                    if (!EmptyUtils.isEmpty(news)) {

                        if (upCount != -1) {
                            news.upCount = upCount;
                        }
                        if (downCount != -1) {
                            news.downCount = downCount;
                        }
                    }
                    // Refreshes the list so the updated counts show.
                    adapter.notifyDataSetChanged();
                }

            }

        }
    }

}
