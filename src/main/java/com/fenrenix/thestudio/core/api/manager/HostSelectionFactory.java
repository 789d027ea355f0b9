package com.fenrenix.thestudio.core.api.manager;

import android.content.Context;

import com.fenrenix.thestudio.core.api.ApiConstants;
import com.fenrenix.thestudio.core.model.entity.NewsApiEntity;
import com.fenrenix.thestudio.core.shortcut.CategoryRepository;
import com.fenrenix.thestudio.util.ValidationUtils;

/**
 * Picks the base URL of each kind of API client.
 */
public class HostSelectionFactory {

    public enum ApiType {
        /**
         * The API server of ApiConstants (release or test).
         */
        NEWS_API,
        /**
         * The news CDN that app/init names (ConfigEntity.server.cdnURL); the API server when none is
         * known yet or the test API is on.
         */
        NEWS_CDN
    }

    public static String getBaseUrl(Context context, ApiType type, boolean testApi) {
        String apiUrl = testApi ? ApiConstants.ApiUrls.TEST_BASE_URL : ApiConstants.ApiUrls.RELEASE_BASE_URL;
        if (type == ApiType.NEWS_CDN && !testApi) {
            NewsApiEntity server = CategoryRepository.getServer(context);
            if (server != null && ValidationUtils.isNotEmpty(server.getCdnURL())) {
                String cdnUrl = server.getCdnURL();
                return cdnUrl.endsWith("/") ? cdnUrl : cdnUrl + "/";
            }
        }
        return apiUrl;
    }
}
