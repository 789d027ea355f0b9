/*
 * Holds references to the image, text and linear-layout views of one user comment item. The fields
 * are public and filled in by callers, and the class has no behaviour of its own.
 */
package com.fenrenix.thestudio.entity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommentHolder {
	public ImageView iv_adp_usercomments_head, iv_adp_usercomments_argue,
			iv_adp_usercomments_praise;
	public TextView tv_adp_usercomments_nick, tv_adp_usercomments_date,
			tv_adp_usercomments_info, tv_adp_usercomments_argue,
			tv_adp_usercomments_praise, tv_adp_usercomments_replay;
	public LinearLayout ll_adp_usercomments_imgs,ll_adp_usercomments_argue,ll_adp_usercomments_praise;
}
