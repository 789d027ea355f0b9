// Stand-in for the AMap search SDK: suggests, from the places a test gives (PoiSearch.setPlaces), those whose name holds the text.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    /** AMap's result code for a request that went through. */
    private static final int CODE_SUCCESS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InputtipsQuery query;
    private InputtipsListener listener;

    public interface InputtipsListener {

        void onGetInputtips(List<Tip> tips, int rCode);
    }

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void setQuery(InputtipsQuery query) {
        this.query = query;
    }

    /** Answers on the main thread; with the city limit on, only places in the query's city. */
    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        for (PoiItem item : PoiSearch.getPlaces()) {
            String name = item.getTitle();
            if (name == null || query.keyword == null || !name.contains(query.keyword)) {
                continue;
            }
            if (query.cityLimit && query.city != null && !query.city.isEmpty()
                    && !query.city.equals(item.getCityCode()) && !query.city.equals(item.getCityName())) {
                continue;
            }
            tips.add(new Tip(name, item.getLatLonPoint()));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, CODE_SUCCESS);
                }
            }
        });
    }
}
