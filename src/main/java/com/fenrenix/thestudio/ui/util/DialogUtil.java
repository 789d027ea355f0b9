/*
 * Builds the app's popup dialogs from layout resources and connects each tappable view to a
 * listener the caller supplies. It also loads the region list from a bundled asset. Every dialog
 * inflates its own layout, and all but the guide rescale it with RelayoutViewTool by
 * TheStudio.screenWidthScale. All but the guide and contact dialogs get their Dialog from
 * UIDialogUtil; those two create one with the selectorDialog style themselves. The two-button
 * message dialogs all go through showDialogItem, and the DialogListener overloads adapt their
 * callbacks onto DialogUtilListener. Apart from the singleton instance, nothing is kept between
 * calls.
 */
package com.fenrenix.thestudio.ui.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.ui.util.UIDialogUtil;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.DialogEntity;
import com.fenrenix.thestudio.entity.ProvinceEntity;
import com.fenrenix.thestudio.ui.adapter.DialogListAdapter;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * Lazily created singleton; each dialog's views, listeners and Dialog live only in locals and
 * closures of the method that builds it.
 */
public class DialogUtil {

	/**
	 * Set on the first getInstance call, which is synchronized so concurrent first calls still
	 * create only one object.
	 */
	private static DialogUtil instance = null;

	/**
	 * Private so getInstance is the only way to obtain the object.
	 */
	private DialogUtil() {
	}

	public static synchronized DialogUtil getInstance() {
		if (instance == null)
			instance = new DialogUtil();

		return instance;
	}

	/**
	 * 弹出窗LightDialog
	 */
	public void showDialog(Activity mContext, String title, String msg,String left,String right, DialogUtilListener dialogListener) {
		// With rightLight false, the left button takes colour dialog_text_right and the right
		// button takes dialog_text_left.
		showDialogItem(false, mContext, title, msg,left,right, dialogListener);
	}

	public void showDialog2(Activity mContext, String title, String msg,String left,String right, DialogUtilListener dialogListener) {
		// With rightLight true the colours are the other way round: the left button takes
		// dialog_text_left and the right button takes dialog_text_right.
		showDialogItem(true, mContext, title, msg,left,right, dialogListener);
	}
	
	/**
	 * Builds the shared two-button message dialog and returns it so callers can adjust it further,
	 * as the DialogListener overload does with its cancel flags. When mContext is null nothing is
	 * built and null is returned.
	 */
	public Dialog showDialogItem(boolean rightLight,Activity mContext, String title, String msg,String left,String right, final DialogUtilListener dialogListener) {
		if (mContext != null) {
			View view = View.inflate(mContext, R.layout.dialog_util_layout, null);
			RelayoutViewTool.relayoutViewWithScale(view, TheStudio.screenWidthScale);
			Dialog dialog = UIDialogUtil.getInstance().buildDialog(mContext, view, false);

			LinearLayout util_dialog_title_layout = (LinearLayout) view.findViewById(R.id.util_dialog_title_layout);
			TextView util_dialog_title = (TextView) view.findViewById(R.id.util_dialog_title);
			TextView tv_dialog_login_after = (TextView) view.findViewById(R.id.tv_dialog_login_after);
			TextView tv_dialog_login_setting = (TextView) view.findViewById(R.id.tv_dialog_login_setting);
			View v_dialog_login = view.findViewById(R.id.v_dialog_login);

			TextView util_dialog_msg = (TextView) view.findViewById(R.id.util_dialog_msg);
			
			// The two colour resources are swapped between the two modes, so rightLight decides
			// which button gets which colour.
			if(rightLight){
				tv_dialog_login_after.setTextColor(mContext.getResources().getColor(R.color.dialog_text_left));
				tv_dialog_login_setting.setTextColor(mContext.getResources().getColor(R.color.dialog_text_right));
			}else{
				tv_dialog_login_after.setTextColor(mContext.getResources().getColor(R.color.dialog_text_right));
				tv_dialog_login_setting.setTextColor(mContext.getResources().getColor(R.color.dialog_text_left));
			}
			
			// An empty title hides the whole title row instead of leaving an empty header.
			if (!CheckUtil.isEmpty(title)) {
				util_dialog_title_layout.setVisibility(View.VISIBLE);
				util_dialog_title.setText(title);
			} else {
				util_dialog_title_layout.setVisibility(View.GONE);
			}
			
			// A button is only made visible when it has text; with empty text its visibility stays
			// as the layout inflated it.
			if (!CheckUtil.isEmpty(left)) {
				tv_dialog_login_after.setText(left);
				tv_dialog_login_after.setVisibility(View.VISIBLE);
			}
			
			if (!CheckUtil.isEmpty(right)) {
				tv_dialog_login_setting.setText(right);
				tv_dialog_login_setting.setVisibility(View.VISIBLE);
			}
			
			// The divider between the buttons is shown only when both have text; with one or none
			// it is removed from the layout.
			if(!CheckUtil.isEmpty(left) && !CheckUtil.isEmpty(right)){
				v_dialog_login.setVisibility(View.VISIBLE);
			}else{
				v_dialog_login.setVisibility(View.GONE);
			}
			util_dialog_msg.setText(msg);

			// Each handler reads the Dialog back from the clicked view's tag, so the setTag calls
			// below must run before any click. The listener is called before the dialog is
			// dismissed.
			OnClickListener click1 = new OnClickListener() {
				@Override
				public void onClick(View v) {
					Dialog dialog = (Dialog) v.getTag();
					dialogListener.leftBtn();
					dialog.dismiss();
				}
			};
			OnClickListener click2 = new OnClickListener() {
				@Override
				public void onClick(View v) {
					Dialog dialog = (Dialog) v.getTag();
					dialogListener.rightBtn();
					dialog.dismiss();
				}
			};
			// The tags carry the dialog to the two handlers above.
			tv_dialog_login_after.setTag(dialog);
			tv_dialog_login_setting.setTag(dialog);
			
			tv_dialog_login_after.setOnClickListener(click1);
			tv_dialog_login_setting.setOnClickListener(click2);
			return dialog;
		}
		return null;
	}

	public void showDialog(Activity mContext, String title, String msg, String left, String right, boolean cancelable,
			DialogListener dialogListener) {
		// In the short form, cancelable controls both back-key cancelling and tapping outside, and
		// the button colours follow rightLight false.
		showDialog(mContext, title, msg, left, right, cancelable, cancelable, false, dialogListener);
	}

	/**
	 * The intermediate version's form of the same dialog: the left button calls
	 * onFirstButtonClick, the right one onSecondButtonClick; rightLight colours them as showDialog2.
	 */
	public void showDialog(Activity mContext, String title, String msg, String left, String right, boolean cancelable,
			boolean canceledOnTouchOutside, boolean rightLight, final DialogListener dialogListener) {
		Dialog dialog = showDialogItem(rightLight, mContext, title, msg, left, right, new DialogUtilListener() {
			@Override
			public void leftBtn() {
				dialogListener.onFirstButtonClick();
			}

			@Override
			public void rightBtn() {
				dialogListener.onSecondButtonClick();
			}
		});
		// showDialogItem returns null for a null activity, and in that case no flags are set.
		if (dialog != null) {
			// These flags are applied after building, so they are the values the dialog ends up
			// with.
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		}
	}

	/**
	 * Shows guide picture number guide (drawable dialog_guide + number) over the whole screen; a
	 * tap closes it and calls onGuideFinished.
	 */
	public void showGuide(Activity mContext, int guide, final GuideListener listener) {
		View view = View.inflate(mContext, R.layout.dialog_guide, null);
		ImageView iv_dialog_guide = (ImageView) view.findViewById(R.id.iv_dialog_guide);
		// The drawable is looked up by name at run time; for example, guide 3 resolves the
		// resource named dialog_guide3 in this app's package. A number with no matching drawable
		// gives identifier 0.
		iv_dialog_guide.setImageResource(mContext.getResources().getIdentifier("dialog_guide" + guide, "drawable", mContext.getPackageName()));
		final Dialog dialog = new Dialog(mContext, R.style.selectorDialog);
		dialog.setContentView(view);
		// Not cancelable, so the back key does not close it; only the tap handler below does.
		dialog.setCancelable(false);
		dialog.show();
		// The window size is set once the dialog is showing, which stretches it to the full screen
		// in both directions.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before notifying, so the listener runs with the guide already closed.
				dialog.dismiss();
				listener.onGuideFinished();
			}
		});
	}

	/**
	 * Shows up to four icon-and-label items. A null or empty entity, as CheckUtil.isEmpty judges
	 * it, hides its whole row, so callers pass null for unused slots. Tapping an icon calls the
	 * matching doClickItemN and then dismisses; the cancel view and the click text only dismiss.
	 */
	public void showDialog(Activity mContext, final DialogEntity dialogEntity1, final DialogEntity dialogEntity2, final DialogEntity dialogEntity3, final DialogEntity dialogEntity4, final DialogListener dialogListener) {

		View view = View.inflate(mContext, R.layout.common_dialog, null);
		RelayoutViewTool.relayoutViewWithScale(view, TheStudio.screenWidthScale);
		final Dialog dialog = UIDialogUtil.getInstance().buildDialog(mContext, view, false);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.common_dialog_llayout_all);
		LinearLayout ll_common_dialog = (LinearLayout) view.findViewById(R.id.ll_common_dialog);
		// Alpha 0xe5 is 229 out of 255, about 90% opaque, and is applied to the panel's background
		// drawable.
		ll_common_dialog.getBackground().setAlpha(0xe5);
		TextView tv_common_dialog_click = (TextView) view.findViewById(R.id.tv_common_dialog_click);

		View common_dialog_v_cancel = view.findViewById(R.id.common_dialog_v_cancel);

		common_dialog_v_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		tv_common_dialog_click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		LinearLayout common_dialog_llayout_item1 = (LinearLayout) view.findViewById(R.id.common_dialog_llayout_item1);
		View common_dialog_v_icon1 = view.findViewById(R.id.common_dialog_v_icon1);
		TextView common_dialog_txt_words1 = (TextView) view.findViewById(R.id.common_dialog_txt_words1);

		LinearLayout common_dialog_llayout_item2 = (LinearLayout) view.findViewById(R.id.common_dialog_llayout_item2);
		View common_dialog_v_icon2 = view.findViewById(R.id.common_dialog_v_icon2);
		TextView common_dialog_txt_words2 = (TextView) view.findViewById(R.id.common_dialog_txt_words2);

		LinearLayout common_dialog_llayout_item3 = (LinearLayout) view.findViewById(R.id.common_dialog_llayout_item3);
		View common_dialog_v_icon3 = view.findViewById(R.id.common_dialog_v_icon3);
		TextView common_dialog_txt_words3 = (TextView) view.findViewById(R.id.common_dialog_txt_words3);

		LinearLayout common_dialog_llayout_item4 = (LinearLayout) view.findViewById(R.id.common_dialog_llayout_item4);
		View common_dialog_v_icon4 = view.findViewById(R.id.common_dialog_v_icon4);
		TextView common_dialog_txt_words4 = (TextView) view.findViewById(R.id.common_dialog_txt_words4);

		// Each entity supplies a drawable id (img) for the icon background and a string resource
		// id (words) for the label.
		if (!CheckUtil.isEmpty(dialogEntity1)) {
			common_dialog_v_icon1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogListener.doClickItem1();
					dialog.dismiss();
				}
			});
			common_dialog_v_icon1.setBackgroundResource(dialogEntity1.img);
			common_dialog_txt_words1.setText(mContext.getResources().getString(dialogEntity1.words));
		}else{
			common_dialog_llayout_item1.setVisibility(View.GONE);
		}
		if (!CheckUtil.isEmpty(dialogEntity2)) {
			common_dialog_v_icon2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogListener.doClickItem2();
					dialog.dismiss();
				}
			});
			common_dialog_v_icon2.setBackgroundResource(dialogEntity2.img);
			common_dialog_txt_words2.setText(mContext.getResources().getString(dialogEntity2.words));
		}else{
			common_dialog_llayout_item2.setVisibility(View.GONE);
		}
		if (!CheckUtil.isEmpty(dialogEntity3)) {
			common_dialog_v_icon3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogListener.doClickItem3();
					dialog.dismiss();
				}
			});
			common_dialog_v_icon3.setBackgroundResource(dialogEntity3.img);
			common_dialog_txt_words3.setText(mContext.getResources().getString(dialogEntity3.words));
		}else{
			common_dialog_llayout_item3.setVisibility(View.GONE);
		}
		if (!CheckUtil.isEmpty(dialogEntity4)) {
			common_dialog_v_icon4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogListener.doClickItem4();
					dialog.dismiss();
				}
			});
			common_dialog_v_icon4.setBackgroundResource(dialogEntity4.img);
			common_dialog_txt_words4.setText(mContext.getResources().getString(dialogEntity4.words));
		}else{
			common_dialog_llayout_item4.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * type picks the heading: 0 for province, 1 for city, 2 for district. Any other value throws
	 * ArrayIndexOutOfBoundsException at title[type].
	 */
	public void showListDialog(Context context, int type, final List<String> list,final DialogListListener listener) {

		String[] title = new String[]{"选择省份","选择城市","选择区县"};
		
		View view = View.inflate(context, R.layout.dialog_list_join, null);
		RelayoutViewTool.relayoutViewWithScale(view, TheStudio.screenWidthScale);
		final Dialog dialog = UIDialogUtil.getInstance().buildDialog(context, view, false);
		LinearLayout ll_dialog_join_all = (LinearLayout) view.findViewById(R.id.ll_dialog_join_all);
		TextView tv_dialog_join = (TextView) view.findViewById(R.id.tv_dialog_join);
		ListView lv_dialog_join = (ListView) view.findViewById(R.id.lv_dialog_join);

		tv_dialog_join.setText(title[type]);
		
		DialogListAdapter adapter = new DialogListAdapter(context);
		lv_dialog_join.setAdapter(adapter);
		// The adapter is attached first and then filled through resData; the same list is read
		// again by the click handler below.
		adapter.resData(list);
		
		lv_dialog_join.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on an empty entry is ignored and leaves the dialog open; only a non-empty
				// entry is reported and closes it.
				if(!CheckUtil.isEmpty(list) && !CheckUtil.isEmpty(list.get(position))){
					String info = list.get(position);
					listener.doItem(info);
					dialog.dismiss();
				}
			}
		});

		// Tapping the outer layout closes the dialog without a callback.
		ll_dialog_join_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	public void showShareList(Context context, boolean isBack, final DialogShareListener listener) {

		View view = View.inflate(context, R.layout.dialog_share_newsdetail, null);
		RelayoutViewTool.relayoutViewWithScale(view, TheStudio.screenWidthScale);
		final Dialog dialog = UIDialogUtil.getInstance().buildDialog(context, view, false);
		View v_share_item_other = view.findViewById(R.id.v_share_item_other);
		LinearLayout ll_share_sina = (LinearLayout) view.findViewById(R.id.ll_share_sina);
		LinearLayout ll_share_weixin = (LinearLayout) view.findViewById(R.id.ll_share_weixin);
		LinearLayout ll_share_weixinfriend = (LinearLayout) view.findViewById(R.id.ll_share_weixinfriend);
		LinearLayout ll_share_qq = (LinearLayout) view.findViewById(R.id.ll_share_qq);
		LinearLayout ll_share_qqzone = (LinearLayout) view.findViewById(R.id.ll_share_qqzone);
		LinearLayout ll_share_back = (LinearLayout) view.findViewById(R.id.ll_share_back);
		LinearLayout ll_share_sms = (LinearLayout) view.findViewById(R.id.ll_share_sms);
		
		// isBack swaps one row for another: true shows the back row and hides SMS, false shows SMS
		// and hides back, so exactly one of the two is offered.
		ll_share_back.setVisibility(isBack?View.VISIBLE:View.GONE);
		ll_share_sms.setVisibility(isBack?View.GONE:View.VISIBLE);
		
		// Tapping outside the share items closes the dialog without a callback.
		v_share_item_other.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// Share rows dismiss before calling the listener, the opposite order from the comment
		// dialogs below.
		ll_share_sina.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.shareSina();
			}
		});
		ll_share_weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.shareWeixin();
			}
		});
		ll_share_weixinfriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.shareWeixinFriend();
			}
		});
		ll_share_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.shareQQ();
			}
		});
		ll_share_qqzone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.shareQZONE();
			}
		});
		ll_share_sms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.shareSMS();
			}
		});
		ll_share_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.shareBack();
			}
		});
	}
	
	/**
	 * Offers copy and delete for a comment. Each action calls the listener before dismissing, and
	 * the background view only dismisses.
	 */
	public void showDelComent(Context context, final DialogDelListener listener) {
		
		View view = View.inflate(context, R.layout.dialog_delete_comment, null);
		RelayoutViewTool.relayoutViewWithScale(view, TheStudio.screenWidthScale);
		final Dialog dialog = UIDialogUtil.getInstance().buildDialog(context, view, false);
		View dialog_del_other = view.findViewById(R.id.dialog_del_other);
		LinearLayout dialog_del_copy = (LinearLayout) view.findViewById(R.id.dialog_del_copy);
		LinearLayout dialog_del_del = (LinearLayout) view.findViewById(R.id.dialog_del_del);
		
		dialog_del_other.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog_del_copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.doCopy();
				dialog.dismiss();
			}
		});
		dialog_del_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.doDel();
				dialog.dismiss();
			}
		});
		
	}
	
	/**
	 * Reuses the delete-comment layout and turns its copy row into a look row, with the
	 * item_look_icon image and the label 查看原文, which calls doScan. The delete row still calls
	 * doDel.
	 */
	public void showScanComent(Context context, final DialogScanListener listener) {
		
		View view = View.inflate(context, R.layout.dialog_delete_comment, null);
		RelayoutViewTool.relayoutViewWithScale(view, TheStudio.screenWidthScale);
		final Dialog dialog = UIDialogUtil.getInstance().buildDialog(context, view, false);
		View dialog_del_other = view.findViewById(R.id.dialog_del_other);
		LinearLayout dialog_del_copy = (LinearLayout) view.findViewById(R.id.dialog_del_copy);
		TextView tv_dialog_del_copy = (TextView) view.findViewById(R.id.tv_dialog_del_copy);
		TextView tv_dialog_del_copy_info = (TextView) view.findViewById(R.id.tv_dialog_del_copy_info);
		LinearLayout dialog_del_del = (LinearLayout) view.findViewById(R.id.dialog_del_del);
		
		tv_dialog_del_copy.setBackgroundResource(R.drawable.item_look_icon);
		tv_dialog_del_copy_info.setText("查看原文");
		
		dialog_del_other.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog_del_copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.doScan();
				dialog.dismiss();
			}
		});
		dialog_del_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.doDel();
				dialog.dismiss();
			}
		});
		
	}
	
	
	
	
	/**
	 * Collects up to four contact fields. The content is set through the window after show(), and
	 * the window background is made transparent so only the layout's own drawing appears.
	 */
	public void showGossipContact(Context context, final GossipContactListener listener) {
		View view = View.inflate(context, R.layout.dialog_gossip_contact, null);
		RelayoutViewTool.relayoutViewWithScale(view, TheStudio.screenWidthScale);
		final Dialog ad = new Dialog(context, R.style.selectorDialog);
		ad.show();
		Window window = ad.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
		window.setContentView(view);
		
		LinearLayout ll_dialog_gossip_contact_all = (LinearLayout) view.findViewById(R.id.ll_dialog_gossip_contact_all);
		final EditText et_dialog_gossip_contact_mobile = (EditText) view.findViewById(R.id.et_dialog_gossip_contact_mobile);
		final EditText et_dialog_gossip_contact_email = (EditText) view.findViewById(R.id.et_dialog_gossip_contact_email);
		final EditText et_dialog_gossip_contact_qq = (EditText) view.findViewById(R.id.et_dialog_gossip_contact_qq);
		final EditText et_dialog_gossip_contact_weixin = (EditText) view.findViewById(R.id.et_dialog_gossip_contact_weixin);
		TextView et_dialog_gossip_contact_sure = (TextView) view.findViewById(R.id.et_dialog_gossip_contact_sure);
		
		et_dialog_gossip_contact_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = et_dialog_gossip_contact_mobile.getText().toString();
				String email = et_dialog_gossip_contact_email.getText().toString();
				String qq = et_dialog_gossip_contact_qq.getText().toString();
				String weixin = et_dialog_gossip_contact_weixin.getText().toString();
				// When all four fields are empty, a toast is shown and doSave is skipped.
				// Otherwise doSave receives all four values, with empty fields passed as empty
				// strings. The dialog closes in both cases.
				if(CheckUtil.isEmpty(mobile) && CheckUtil.isEmpty(email) && CheckUtil.isEmpty(qq) && CheckUtil.isEmpty(weixin)){
					ToastUtil.toast("无任何信息..");
				}else{
					listener.doSave(mobile, email, qq, weixin);
				}
				ad.dismiss();
			}
		});

		// Tapping the outer layout closes the dialog without saving.
		ll_dialog_gossip_contact_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
	}
	
	/**
	 * Reads the asset area.txt as UTF-8 JSON and returns the array found under dict.dict, that is,
	 * a document shaped {"dict":{"dict":[...]}} whose elements map onto ProvinceEntity.
	 */
	public List<ProvinceEntity> txtToString(Context context) {
		
		String result = "";
		InputStream in;  
        try {  
            in = context.getAssets().open("area.txt");
            // The whole asset is read at once into a buffer sized by available().
            int length = in.available();  
            byte[] buffer = new byte[length];  
            in.read(buffer);  
            in.close();  
            result = EncodingUtils.getString(buffer, "UTF-8");  
        } catch (Exception e) {  
            e.printStackTrace();  
        }
		Gson gson = new Gson();  
	    JsonObject o = gson.fromJson(result, JsonObject.class);
	    JsonElement e = o.get("dict").getAsJsonObject().get("dict");  
	    // The TypeToken subclass captures the generic List<ProvinceEntity> type, which a plain
	    // class literal cannot express.
	    Type genType = new TypeToken<List<ProvinceEntity>>(){}.getType();  
	    List<ProvinceEntity> pList = gson.fromJson(e, genType);
		
		return pList;
	}

	/**
	 * Callbacks for showDialogItem's two buttons; each is invoked before the dialog is dismissed.
	 */
	public interface DialogUtilListener {
		public void leftBtn();
		public void rightBtn();
	}

	/**
	 * The four items of the icon dialog, or the two buttons of the intermediate version's dialog;
	 * a caller implements the ones its dialog has.
	 */
	public interface DialogListener {
		default void doClickItem1() {}
		default void doClickItem2() {}
		default void doClickItem3() {}
		default void doClickItem4() {}
		default void onFirstButtonClick() {}
		default void onSecondButtonClick() {}
	}

	/**
	 * Called after the guide picture has been tapped and closed.
	 */
	public interface GuideListener {
		void onGuideFinished();
	}
	
	
	/**
	 * Receives the text of the tapped non-empty row from showListDialog.
	 */
	public interface DialogListListener {
		public void doItem(String info);
	}

	/**
	 * One callback per share row of showShareList. shareBack can only fire when isBack is true,
	 * and shareSMS only when it is false.
	 */
	public interface DialogShareListener {
		public void shareSina();
		public void shareWeixin();
		public void shareWeixinFriend();
		public void shareQQ();
		public void shareQZONE();
		public void shareSMS();
		public void shareBack();
	}
	
	/**
	 * Callbacks for showDelComent's copy and delete rows.
	 */
	public interface DialogDelListener {
		public void doCopy();
		public void doDel();
	}
	
	/**
	 * Callbacks for showScanComent; doScan belongs to the relabelled copy row.
	 */
	public interface DialogScanListener {
		public void doScan();
		public void doDel();
	}
	
	/**
	 * Receives the four contact fields when at least one of them is non-empty.
	 */
	public interface GossipContactListener {
		public void doSave(String mobile, String email, String qq,String weixin);
	}
	
	
	

}
