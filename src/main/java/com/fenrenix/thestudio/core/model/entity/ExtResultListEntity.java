/*
 * Groups extra data for an item: vote results, a comment-count object under total_num_of_comment
 * and an ad under news_ad. Only getResults is guarded, through NullSafe.nullToEmptyList. getNums
 * and getAd return null when their keys are missing, so callers must check those two before use.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.core.model.html.HtmlNewsAdEntity;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class ExtResultListEntity implements BaseEntity {

    @SerializedName("vote_results")
    private List<InteractResultEntity> results;
    @SerializedName("total_num_of_comment")
    private ExtCommentCounterEntity nums;
    @SerializedName("news_ad")
    private HtmlNewsAdEntity ad;

    public List<InteractResultEntity> getResults() {
        return NullSafe.nullToEmptyList(results);
    }

    public void setResults(List<InteractResultEntity> results) {
        this.results = results;
    }

    public ExtCommentCounterEntity getNums() {
        return nums;
    }

    public void setNums(ExtCommentCounterEntity nums) {
        this.nums = nums;
    }

    public HtmlNewsAdEntity getAd() {
        return ad;
    }

    public void setAd(HtmlNewsAdEntity ad) {
        this.ad = ad;
    }
}
