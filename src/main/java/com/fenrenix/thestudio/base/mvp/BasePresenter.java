package com.fenrenix.thestudio.base.mvp;

import com.fenrenix.thestudio.AllApplication;
import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.db.DBManager;
import com.fenrenix.thestudio.core.db.dao.DaoSession;
import com.fenrenix.thestudio.core.prefs.UserPrefs;

/**
 * Base presenter class. Concrete presenters release their resources
 * in {@link #release()}.
 */
public class BasePresenter implements Lifecycle {

    /**
     * This holds the simple name of the runtime class, such as "BindPhonePresenter" for that
     * subclass, not "BasePresenter".
     */
    protected String tag;

    public BasePresenter() {
        tag = getClass().getSimpleName();
    }

    /**
     * Get the {@link DaoSession} for caching with ORM
     */
    protected DaoSession getDaoSession() {
        // The application context is used, so no Activity reference is passed to the database
        // layer.
        return DBManager.getInstance().getDaoSession(AllApplication.getAppContext());
    }

    /**
     * Create an API instance
     *
     * @param clz the @interface that describes the API interface
     */
    protected <T> T createApi(Class<T> clz) {
        // Each call goes to the ApiManager singleton. BindPhonePresenter keeps the result in a
        // field rather than calling this again.
        return ApiManager.getInstance().create(clz);
    }

    protected <T> T getApi(Class<T> clz) {
        return createApi(clz);
    }

    public boolean isNetworkAvailable() {
        return UserPrefs.isLoggedIn(AllApplication.getAppContext());
    }

    /**
     * onDestroy and release are separate hooks, and both do nothing here.
     */
    @Override
    public void onDestroy() {
    }

    /**
     * Release the internal references, e.g. cancel pending
     * asynchronous work.
     */
    public void release() {
    }
}
