/*
 * Location search screen: each edit of the text field is sent to the presenter's search, which
 * answers through showLocations or showEmpty. Tapping a row returns that LocationEntity to the
 * calling activity under the extra location with RESULT_OK and closes it. Cancel closes the
 * activity without a result, and the delete icon clears the field. setPresenter is the only place
 * the presenter field is set, and setupViews and the watcher use it, so setPresenter must run
 * before onCreateView.
 */
package com.fenrenix.thestudio.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.LocationEntity;
import com.fenrenix.thestudio.util.KeyboardUtils;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.List;

public class LocationFragment extends BaseFragment implements View.OnClickListener, Listener, LocationContract.LocationView {

    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.location_cancel)
    TextView mCancel;
    @BindView(R.id.delete)
    ImageView mDelete;
    @BindView(R.id.edit)
    EditText mEdit;

    private View rootView;

    private LocationAdapter adapter;

    private LocationContract.Presenter presenter;

    private TextWatcher textWatcher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationPresenter.newInstance(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated and bound only once and then reused when the view is
        // recreated, but setupViews runs every time and creates a new adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_location, null);
            unbinder = ButterKnife.bind(this, rootView);
        }
        setupViews();
        return rootView;
    }

    private void setupViews() {
        mDelete.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        adapter = new LocationAdapter(getContext());
        adapter.setListener(this);
        mList.setAdapter(adapter);

        mEdit.setHint(R.string.search_location);
        mEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // The previous watcher is removed first, so a reused root view does not search twice for
        // each edit.
        if (textWatcher != null) {
            mEdit.removeTextChangedListener(textWatcher);
        }
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including clearing the field, starts a search; empty text also
                // hides the delete icon.
                presenter.search(s.toString());
                if (ValidationUtils.isEmpty(s.toString())) {
                    mDelete.setVisibility(View.GONE);
                } else {
                    mDelete.setVisibility(View.VISIBLE);
                }
            }
        };
        mEdit.addTextChangedListener(textWatcher);
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the field's default handling of the action go on after the
                // keyboard is hidden.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.hideKeyboard(mEdit);
                }
                return false;
            }
        });
        presenter.onDestroy();
    }

    @Override
    public void setPresenter(LocationContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Release happens only when a presenter was set.
        if (ValidationUtils.isNotNull(presenter))
            presenter.release();
    }

    @Override
    public void onActionLegacy(int viewType, int position, long id, int value, String text) {

    }

    @Override
    public void onAction(int action, int arg, EntityAdapter.ViewHolder holder) {
        // The holder's own item is the selection; putExtra accepts it only because LocationEntity
        // is Parcelable or Serializable.
        LocationEntity loc = (LocationEntity) holder.getItem();
        final Intent intent = new Intent();
        intent.putExtra("location",loc);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void showLocations(List<LocationEntity> locations) {
        adapter.replaceItems(locations);
    }

    @Override
    public void showEmpty() {
        // Only invalidates the list; the items from the last showLocations stay in the adapter.
        adapter.notifyDataSetInvalidated();
    }

    @Override
    public void onClick(View v) {
        if (v == mCancel) {
            getActivity().finish();
        } else if (v == mDelete) {
            // Clearing the text goes through the watcher, which searches with an empty keyword and
            // hides this icon.
            mEdit.setText("");
        }
    }
}
