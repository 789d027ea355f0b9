/*
 * Hosts the search screen: a text field with cancel and delete buttons above an area that shows
 * either the keyword suggestion fragment or the result fragment. A keyword reaches search() from
 * the keyboard's search action or from a SearchKeywordEvent. search() writes the keyword into the
 * field and then either reruns the visible result fragment or hands the keyword over as arguments.
 * Emptying the field switches back to the suggestion fragment through the text watcher.
 */
package com.fenrenix.thestudio.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.core.event.EventBusHelper;
import com.fenrenix.thestudio.core.event.SearchKeywordEvent;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.searchresult.SearchResultFragment;
import com.fenrenix.thestudio.util.KeyboardUtils;
import com.fenrenix.thestudio.util.ValidationUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity implements View.OnClickListener
{

	public static void start(Context context)
	{
		context.startActivity(new Intent(context, SearchActivity.class));
	}


    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;

	@BindView(R.id.edit)
	EditText mEdit;
    @BindView(R.id.cancel)
    TextView mCancel;
	@BindView(R.id.delete)
	ImageView mDelete;


	private SearchFragment searchFragment;
	private SearchResultFragment resultFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        mCancel.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mCancel.setVisibility(View.VISIBLE);
		setupSearchInput();

		// Both fragments are created once per activity instance and reused; the inherited
		// showFragment and currentFragment decide which one is on screen.
		searchFragment = new SearchFragment();
		resultFragment = new SearchResultFragment();
		showFragment(searchFragment, searchFragment.getTag());

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Subscribing only between onStart and onStop means keyword events posted while the screen
		// is hidden are not delivered here.
		EventBusHelper.register(this);
	}

	@Override
	protected void onStop()
	{
		EventBusHelper.unregister(this);
		super.onStop();
	}

	/**
	 * Runs on the main thread because it touches views; when SearchFragment posts the event it has
	 * already saved the keyword to history, so only the search and logging happen here.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(@NonNull SearchKeywordEvent event)
	{
		KeyboardUtils.hideKeyboard(mEdit);
		search(event.getKeyword());
        UmengStatistical.logEvent("search_hotkey_click",
                UmengStatistical.builder().keyword(event.getKeyword()));

    }

	private void search(String keyword)
	{
		// Setting the text fires the text watcher, which shows the delete button for a non-empty
		// keyword; keyword must be non-null because its length is read next.
		mEdit.setText(keyword);
        mEdit.setSelection(keyword.length());
		// If results are already on screen the fragment searches in place; otherwise the keyword
		// travels under the "search" argument key.
		if (currentFragment == resultFragment)
		{
			resultFragment.search(keyword);
		}
		else
		{
			Bundle bundle = new Bundle();
			bundle.putString("search", keyword);
			resultFragment.setArguments(bundle);
			showFragment(resultFragment, resultFragment.getTag());
		}
	}

	private void setupSearchInput()
	{
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and whitespace-only input is ignored;
                // returning false leaves the action unconsumed.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String content = mEdit.getText().toString().trim();

                    if (ValidationUtils.isNotEmpty(content))	//有内容则搜索
                    {
                        // The keyword is saved through the suggestion fragment's presenter before
                        // searching, which also refreshes its history list.
                        searchFragment.getPresenter().saveKeyword(content);
                        search(content);
                        //隐藏软键盘
                        KeyboardUtils.hideKeyboard(mEdit);
                        UmengStatistical.logEvent("search",
                                UmengStatistical.builder().keyword(content));
                    }
                }
                return false;
            }
        });

        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change that empties the field, including setText("") from the delete button,
                // returns to the suggestion fragment and hides the delete button.
                if (ValidationUtils.isEmpty(s.toString()))
                {
                    showFragment(searchFragment, searchFragment.getTag());
                    mDelete.setVisibility(View.GONE);
                }
                else
                {
                    mDelete.setVisibility(View.VISIBLE);
                }
            }
        });


	}

    @Override
    public void onClick(View v) {
        // 返回
        if (v == mCancel) {
            finish();
        }
        // 删除输入内容
        else if (v == mDelete) {
            mEdit.setText("");

        }
    }
}
