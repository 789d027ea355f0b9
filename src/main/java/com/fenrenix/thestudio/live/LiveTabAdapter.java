package com.fenrenix.thestudio.live;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenrenix.thestudio.newscomment.NewsCommentFragment;
import com.fenrenix.thestudio.program.ProgramFragment;
import com.fenrenix.thestudio.util.CountFormatter;

/**
 * Always exactly two pages. Position 0 is the program list and any other position is the comment
 * list.
 */
public class LiveTabAdapter extends FragmentPagerAdapter {

  private final long liveId;
  private String commentTabTitle = "热评";
  /**
   * Page size handed to the comment fragment.
   */
  private static final int PAGE_SIZE = 8;

  public LiveTabAdapter(FragmentManager fm, long liveId) {
    super(fm);
    this.liveId = liveId;
  }

  @Override public Fragment getItem(int position) {
    if (position == 0) {
      return ProgramFragment.newInstance(liveId);
    } else {
      return NewsCommentFragment.newInstance(liveId,PAGE_SIZE,false);
    }
  }

  /**
   * A count of zero or less shows the plain title. A higher count is appended in full-width
   * parentheses. The new title shows only after the tab strip is refreshed.
   */
  public void setCommentCount(int commentCount){
    if( commentCount <= 0){
      commentTabTitle = "热评";
    }else{
      commentTabTitle = "热评（" + CountFormatter.formatCount(commentCount) + "）";
    }
  }

  /**
   * The live id is part of each page's id, so an adapter for another live makes new pages instead
   * of reusing the ones that the fragment manager holds for the old live.
   */
  @Override public long getItemId(int position) {
    return liveId * 2 + position;
  }

  @Override public int getCount() {
    return 2;
  }

  @Override public CharSequence getPageTitle(int position) {
    return position == 0 ? "节目单" : commentTabTitle;
  }
}
