/*
 * Lets the user pick a person to tag and returns the choice to the caller as a result. The
 * caller's TagEntity arrives as an intent extra. The chosen user's id and nick are written into
 * it, and it is returned under "search_entity_user" with RESULT_OK. A fixed header shows the
 * logged-in user and the recently picked users restored from Db4o. Below it, the friends list
 * fetched from the API fills the adapter. Typing alone does not filter: the search button or
 * keyboard search action shows only friends whose nick matches exactly, and clearing the text
 * restores them all.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.api.ApiCallback;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.util.PrefUtil;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.TagEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.ui.adapter.UserTagAdapter;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.fenrenix.thestudio.ui.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TagUserActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ImageView ivDo;

    private ListView searchList;
    private EditText searchEdit;
    private LinearLayout headerLayout;

    private String keyword;
    private UserTagAdapter adapter;
    /**
     * Supplied by the caller and changed in place with the chosen user's id and nick before it is
     * returned. It is only set when the intent carries the extra.
     */
    private TagEntity tagEntity;
    private UserEntity loginUser;

    /**
     * The full friends list from the API. onFriendsLoaded replaces it on each response and never
     * leaves it null.
     */
    private List<UserEntity> searchedUsers = new ArrayList<UserEntity>();
    /**
     * Recently picked users, oldest first. saveRecentUser persists them as JSON under
     * "search_history_users" and caps them at ten.
     */
    private List<UserEntity> recentUsers   = new ArrayList<UserEntity>();
    // users currently shown in the list, used to resolve clicked rows
    private List<UserEntity> shownUsers    = new ArrayList<UserEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_searchtag);
        // Must run before initViews, because addHeaderViews reads loginUser and recentUsers.
        jumpToSplash();
        initViews();
        initListeners();
    }

    private void jumpToSplash()
    {
        // The login user and history are loaded only when the caller passed a TagEntity. Without
        // one, loginUser stays null and recentUsers stays empty, so the header holds only the
        // friends label.
        tagEntity = (TagEntity) getIntent().getSerializableExtra("search_type_user");
        if (!EmptyUtils.isEmpty(tagEntity))
        {
            loginUser = (UserEntity) Db4o.get("key_db_login_success");

            String userinfo = (String) Db4o.get("search_history_users");
            if (!EmptyUtils.isEmpty(userinfo))
            {
                // If parsing yields null or an empty list, the check below replaces it with an
                // empty list.
                recentUsers = JSON.parseArray(userinfo, UserEntity.class);
            }
            if (EmptyUtils.isEmpty(recentUsers))
            {
                recentUsers = new ArrayList<UserEntity>();
            }
        }
    }

    private void initViews() {
        ivBack   = (ImageView) findViewById(R.id.iv_searchtag_back);
        ivDo     = (ImageView) findViewById(R.id.iv_searchtag_do);
        searchEdit = (EditText) findViewById(R.id.et_searchtag);
        searchList = (ListView) findViewById(R.id.lv_searchtag);

        // One vertical container holds every header row, so the ListView sees a single header at
        // position 0. It uses AbsListView.LayoutParams because the ListView lays it out directly.
        headerLayout  = new LinearLayout(this);
        AbsListView.LayoutParams lvParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headerLayout.setLayoutParams(lvParams);
        headerLayout.setOrientation(LinearLayout.VERTICAL);

        searchEdit.setHint("选择想要标记的人");

        // Header rows are built once from the state loaded in jumpToSplash. Later changes to
        // recentUsers do not rebuild them.
        addHeaderViews();
        adapter = new UserTagAdapter(this);
        // The header is non-selectable and is added before setAdapter, which older Android
        // versions require. List positions are therefore one higher than the matching shownUsers
        // index.
        searchList.addHeaderView(headerLayout, null, false);
        searchList.setAdapter(adapter);
    }

    private void initListeners() {
        ivBack.setOnClickListener(this);
        ivDo.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an emptied box does anything: it restores the full friends list. Partial
                // text leaves the current rows in place until search() runs.
                if(EmptyUtils.isEmpty(editable.toString())){
                    shownUsers = searchedUsers;
                    adapter.setData(searchedUsers);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the soft keyboard's search action or a hardware search key. Returning
                // true consumes the event.
                if(actionId == EditorInfo.IME_ACTION_SEARCH	||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)){
                    search();
                    return true;
                }
                return false;
            }
        });
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent();
                // Position 0 is the header, so rows start at 1; position 3 maps to shownUsers
                // index 2. A call at position 0 still finishes with RESULT_OK and an intent that
                // carries no user.
                if (position > 0)
                {
                    // This lookup matches the tapped row only while shownUsers is the same list
                    // last given to the adapter.
                    UserEntity userEntity = shownUsers.get(position - 1);

                    tagEntity.id = userEntity.id;
                    tagEntity.tag  = userEntity.nick;

                    intent.putExtra("search_entity_user", tagEntity);
                    // A pick from a list row is added to the recent history. A pick from a header
                    // row (createUserView) returns without calling this.
                    saveRecentUser(userEntity);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Friends are requested only after the listeners are attached. Until the response arrives,
        // the list shows just the header.
        loadFriends();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_searchtag_back:
                finish();
                break;
            case R.id.iv_searchtag_do:
                search();
                break;
            default:
                break;
        }
    }

    /**
     * Matching compares the whole nick exactly and is case-sensitive. With keyword "Amy", a friend
     * named "Amy" is shown but "Amy2" and "amy" are not. An empty keyword shows every friend.
     */
    private void search()
    {
        keyword = searchEdit.getText().toString();

        List<UserEntity> list = new ArrayList<UserEntity>();
        if (!EmptyUtils.isEmpty(keyword))
        {
            if (!EmptyUtils.isEmpty(searchedUsers))
            {
                for(int i = 0 ; i<searchedUsers.size() ; i++)
                {
                    if(keyword.equals(searchedUsers.get(i).nick)){
                        list.add(searchedUsers.get(i));
                    }
                }
            }
            // shownUsers changes together with the adapter data, so row clicks resolve against the
            // filtered list.
            shownUsers = list;
            adapter.setData(list);
        }
        else
        {
            shownUsers = searchedUsers;
            adapter.setData(searchedUsers);
        }
    }

    /**
     * Builds the header top to bottom. First the logged-in user, then the recent label with each
     * non-null recent user in stored order, then the label for the friends rows below.
     */
    private void addHeaderViews()
    {
        if (!EmptyUtils.isEmpty(loginUser))
        {
            headerLayout.addView(createUserView(loginUser));
        }

        if (!EmptyUtils.isEmpty(recentUsers))
        {
            headerLayout.addView(createTagView("最近联系"));
            for (int i=0;i<recentUsers.size();i++)
            {
                UserEntity entity = recentUsers.get(i);
                if (!EmptyUtils.isEmpty(entity))
                {
                    headerLayout.addView(createUserView(entity));
                }
            }
        }

        headerLayout.addView(createTagView("我的好友"));
    }

    /**
     * Inflates one user row whose click sends that user straight back to the caller. The user is
     * kept in the view's tag so the listener can read it from the clicked view.
     */
    private View createUserView(UserEntity user)
    {
        View view = View.inflate(this, R.layout.item_tag_user, null);
        ImageView iv_tag_friend_img    = (ImageView) view.findViewById(R.id.iv_tag_friend_img);
        TextView tv_tag_friend_name    = (TextView) view.findViewById(R.id.tv_tag_friend_name);

        int avatarSize = getResources().getDimensionPixelOffset(R.dimen.px100);
        // With no icon, ImageLoader is not called. Otherwise the avatar is requested at the px100
        // dimension for both width and height, with default_headimg as its placeholder.
        if (!EmptyUtils.isEmpty(user.icon))
        {
            ImageLoader.getInstance().display(iv_tag_friend_img, user.icon, R.drawable.default_headimg, avatarSize, avatarSize,true);
        }

        if (!EmptyUtils.isEmpty(user.nick))
        {
            // The row whose id equals the stored "user_id" shows "我" instead of its nick. When
            // nick is empty, the label is left unset.
            if (!((String)PrefUtil.get("user_id",""))
                    .equals(user.id))
            {
                tv_tag_friend_name.setText(user.nick);
            }
            else
            {
                tv_tag_friend_name.setText("我");
            }
        }
        view.setTag(user);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserEntity temp = (UserEntity) v.getTag();
                Intent intent = new Intent();
                tagEntity.id = temp.id;
                tagEntity.tag = temp.nick;
                intent.putExtra("search_entity_user", tagEntity);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        return view;
    }

    /**
     * Reuses the user row layout as a section label by hiding the user part and showing the intro
     * text.
     */
    private View createTagView(String tag)
    {
        View tagView = View.inflate(this, R.layout.item_tag_user, null);
        TextView tv_tag_user_intro = (TextView) tagView.findViewById(R.id.tv_tag_user_intro);
        RelativeLayout rl_tag_user = (RelativeLayout) tagView.findViewById(R.id.rl_tag_user);

        rl_tag_user.setVisibility(View.GONE);
        tv_tag_user_intro.setVisibility(View.VISIBLE);

        tv_tag_user_intro.setText(tag);

        return tagView;
    }

    /**
     * Removes duplicates by id and appends new users at the end. The oldest is dropped once the
     * list passes ten, and the whole list is written back. Example: with ten stored users, a new
     * pick makes eleven, index 0 is removed and ten remain. Picking a user already stored leaves
     * order and size unchanged.
     */
    private void saveRecentUser(UserEntity user)
    {
        if (EmptyUtils.isEmpty(recentUsers))
        {
            recentUsers = new ArrayList<UserEntity>();
        }

        boolean isHas = false;
        for (int i = 0; i < recentUsers.size(); i++)
        {
            if (recentUsers.get(i).id.equals(user.id))
            {
                isHas = true;
            }
        }

        if (!isHas)
        {
            recentUsers.add(user);
        }

        // At most one user is added per call, so a single removal brings the size back to ten.
        if (recentUsers.size() > 10)
        {
            recentUsers.remove(0);
        }

        String info = JSON.toJSONString(recentUsers);
        Db4o.put("search_history_users", info);
    }

    /**
     * A failed request is only logged, so the list keeps its current rows.
     */
    private void loadFriends()
    {
        ApiClient.getInstance().getFriends(this, false, new ApiCallback.Callback()
        {

            @Override
            public void onComplete()
            {
            }

            @Override
            public void onFailure(Exception e)
            {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String result)
            {
                onFriendsLoaded(result);
            }

        });
    }

    private void onFriendsLoaded(String result)
    {
        if (!EmptyUtils.isEmpty(result))
        {
            try
            {
                // If parsing throws, the previous searchedUsers is kept. A null result is replaced
                // with an empty list below, so later code always gets a list.
                searchedUsers = JSON.parseArray(result, UserEntity.class);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        if (EmptyUtils.isEmpty(searchedUsers))
        {
            searchedUsers = new ArrayList<UserEntity>();
        }
        shownUsers = searchedUsers;
        adapter.setData(searchedUsers);
    }
}
