/*
 * Shows one loading dialog that every instance shares through a static field, even though
 * getInstance returns a new object on each call. show builds the dialog lazily from the given
 * context and height, and dismiss closes it and clears the field so the next show builds it again.
 */
package com.fenrenix.thestudio.widgets;

import android.content.Context;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;

/**
 * 
* @ClassName: LoadingHelper 
* @Description: 加载框辅助类
*
 */
public class LoadingHelper {
	
	private static DialogBuilder dialog = null;
	
	public static LoadingHelper getInstance(){
		return new LoadingHelper();
	}
	
	private void buildDialog(Context context,int height) {
		
		LoadingViewHolder loadingHolder = new LoadingViewHolder(context);
		// The content height is half the height passed in, so 800 gives 400; the background uses a
		// transparent colour resource.
		dialog = DialogBuilder.newDialog(context).setBackgroundColorResId(R.color.transparent).setContentHolder(loadingHolder)
				.setContentHeight(height/2)
				.setInAnimation(R.anim.fade_in_center)//进入动画
				.setOutAnimation(R.anim.fade_out_center)
				.create();
	}
	
	public void show(Context context,int height){
		if(dialog == null){
			buildDialog(context,height);
		}
		dialog.show();
	}
	
	public void dismiss(){
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
	}
}
