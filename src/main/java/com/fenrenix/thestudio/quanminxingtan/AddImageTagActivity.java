/*
 * Lets the user place and edit tags on one picture out of a list of release entries passed in by
 * intent, then returns the whole list as the result. The picture at the given position is scaled
 * to fit the screen, and the tag layout is resized to the scaled size so tags sit over the image;
 * tags already stored on the entry are drawn on it. Choosing a tag type from the slide-down panel
 * starts a search or location activity. onActivityResult turns the answer into a tag that is
 * either added or swapped in for the tag view selected for editing. The tags list and selectedView
 * are the shared state: a null selectedView is what marks a result as a new tag, and once an entry
 * with tags is loaded, tags is that entry's own list. Pressing next stores the tags on the entry,
 * writes the entry back into the list and finishes with RESULT_OK.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.library.util.ToastUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.core.model.entity.LocationEntity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.entity.LatLonEntity;
import com.fenrenix.thestudio.entity.NewsReleaseEntity;
import com.fenrenix.thestudio.entity.PositionEntity;
import com.fenrenix.thestudio.entity.TagEntity;
import com.fenrenix.thestudio.location.LocationActivity;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.fenrenix.thestudio.ui.util.BitmapLoader;
import com.fenrenix.thestudio.widgets.tag.PictureTagLayout;
import com.fenrenix.thestudio.widgets.tag.PictureTagView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 为图片添加标签
 */
public class AddImageTagActivity extends BaseFragmentActivity implements View.OnClickListener
{

    private RelativeLayout headerLayout;
    /**
     * Used as the anchor view when the edit/delete popup is shown over a tag.
     */
    private RelativeLayout pictureLayout;// 图片显示

    private ImageView pictureImage;
    /**
     * Holds one view per tag; updateImageLayout sizes it to the scaled bitmap, so tag coordinates
     * are relative to the visible picture.
     */
    private PictureTagLayout pictureTagLayout;
    /**
     * Grey mask shown only while the add-tag panel is open; tapping it closes the panel.
     */
    private RelativeLayout maskingLayout;

    private RelativeLayout addTagMask;
    /**
     * Panel holding the four tag-type buttons; animateTagPanel shows, hides and slides it.
     */
    private RelativeLayout addTagAllLayout;
    private RelativeLayout starLayout;
    private ImageView starImage;
    private RelativeLayout keyboardLayout;
    private ImageView keyboardImage;
    private RelativeLayout friendLayout;
    private ImageView friendImage;
    private RelativeLayout locationLayout;
    private ImageView locationImage;

    private ImageView backImage;
    private TextView nextText;

    private String imagePath;//显示图片地址

    /**
     * Written by fitImageToScreen and read by updateImageLayout; both stay 0 when no bitmap is
     * loaded.
     */
    private int scaledWidth, scaledHeight;// 图片缩放之后的宽高

    /**
     * Entry at picPosition, set in loadImage; stays null when the list is empty or absent.
     */
    private NewsReleaseEntity release;// 图片
    private List<NewsReleaseEntity> releases = new ArrayList<>();

    /**
     * Index into releases of the entry being edited; defaults to 0 when the intent has no
     * position.
     */
    private int picPosition;

    private PopupWindow tagPopup;// 标签菜单PopupWindow

    /**
     * Once an entry that has tags is loaded, this is that entry's own list object, so adds and
     * removes change the entry directly until saveTagsToRelease replaces it.
     */
    private List<TagEntity> tags = new ArrayList<>();    // 实体对象字段

    /**
     * Flipped by the toggle callback and by a tap on the mask; forced to false when a tag type is
     * picked.
     */
    private boolean tagPanelOpen;

    /**
     * Also cleared after a delete and after every successful result; onActivityResult reads it to
     * choose between adding a tag and replacing one.
     */
    private PictureTagView selectedView; // 标签被选中时，记录所点击的被选中的标签，当添加标签时，被置空

    private LinearLayout imagesLayout;

    /**
     * Replaced on each location result, and null when that pick had no point of interest.
     */
    private PositionEntity currentPosition; // 当前标签位置缓存，需要根据此给LocationChooseActivity 传递参数

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters: the intent must be read and the views bound before setListeners ends by
        // calling loadImage, which needs both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addimagetag);
        jumpToSplash();
        bindViews();
        setListeners();
    }

    /**
     * Only reads the intent: a missing picture list leaves releases null, and loadImage then draws
     * nothing.
     */
    private void jumpToSplash()
    {
        // 所有图片
        releases = (List<NewsReleaseEntity>) getIntent().getSerializableExtra("addimg_tag_pics");
        // 当前图片的编号
        picPosition = getIntent().getIntExtra("addimg_tag_position", 0);
    }

    private void bindViews()
    {
        pictureLayout = (RelativeLayout) findViewById(R.id.rl_picture_img);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_imagetag_header);
        pictureTagLayout = (PictureTagLayout) findViewById(R.id.pt_picture_img);
        pictureImage = (ImageView) findViewById(R.id.iv_picture_img);
        backImage = (ImageView) findViewById(R.id.iv_imagetag_back);
        nextText = (TextView) findViewById(R.id.tv_imagetag_next);
        imagesLayout = (LinearLayout) findViewById(R.id.ll_imagetag_imgs);
        maskingLayout = (RelativeLayout) findViewById(R.id.rl_imagetag_masking);

        addTagMask = (RelativeLayout) findViewById(R.id.rl_mask_addtag);
        addTagAllLayout = (RelativeLayout) findViewById(R.id.rl_mask_addtag_all);
        starLayout = (RelativeLayout) findViewById(R.id.rl_mask_addtag_star);
        starImage = (ImageView) findViewById(R.id.iv_mask_addtag_star);
        keyboardLayout = (RelativeLayout) findViewById(R.id.rl_mask_addtag_keyboard);
        keyboardImage = (ImageView) findViewById(R.id.iv_mask_addtag_keyboard);
        friendLayout = (RelativeLayout) findViewById(R.id.rl_mask_addtag_friend);
        friendImage = (ImageView) findViewById(R.id.iv_mask_addtag_friend);
        locationLayout = (RelativeLayout) findViewById(R.id.rl_mask_addtag_location);
        locationImage = (ImageView) findViewById(R.id.iv_mask_addtag_location);
    }

    private void setListeners()
    {
        maskingLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
        nextText.setOnClickListener(this);
        starLayout.setOnClickListener(this);
        keyboardLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        pictureTagLayout.setDrawingCacheEnabled(true);
        pictureTagLayout.setPicListener(new PictureTagLayout.PictureTagListener()
        {
            @Override
            public void onTagSelected(PictureTagView selectedView)
            {// 选中标签回调事件

                // Recorded so that the edit and delete entries of the popup act on this view.
                AddImageTagActivity.this.selectedView = selectedView;

                // 标签菜单尺寸的数据转换
                int popoH = getResources().getDimensionPixelOffset(R.dimen.px150);

                // The anchor is the tag's offset inside pictureTagLayout plus the layout's offset
                // inside its parent, pushed down by the px150 dimension; showTagMenu then lifts
                // and centres the popup from this point.
                int x = pictureTagLayout.getLeft() + AddImageTagActivity.this.selectedView.getLeft();
                int y = pictureTagLayout.getTop() + AddImageTagActivity.this.selectedView.getTop() + popoH;

                showTagMenu(pictureLayout, x, y);
            }

            @Override
            public void onTagClick(PictureTagView selectedView)
            {// 图片标签被单击回调事件

                // A plain click only records the view; no menu is shown.
                AddImageTagActivity.this.selectedView = selectedView;
            }

            @Override
            public void onToggleAddMenu()
            {// 添加标签菜单

                // The layout asks for a toggle, so the same callback both opens and closes the
                // panel.
                tagPanelOpen = !tagPanelOpen;
                animateTagPanel();
            }
        });
        loadImage();
    }

    @Override
    public void onClick(View v)
    {// 点击事件处理
        // Only the next case uses the map, for the analytics event.
        Map<String, String> map = null;
        switch (v.getId())
        {
            case R.id.iv_imagetag_back:// 返回

                MobclickAgent.onEvent(this, "addtag_back");
                finish();

                break;
            case R.id.tv_imagetag_next:// 下一步

                map = new HashMap<>();

                // The event is sent only when there is at least one tag. For tp values 0, 0 and 3
                // it reports keyword 2, star 0, friend 0 and position 1.
                if (!EmptyUtils.isEmpty(tags))
                {
                    int a = 0;
                    int a1 = 0;
                    int a2 = 0;
                    int a3 = 0;

                    // Any tp other than 0, 1 or 2 is counted as a position.
                    for (TagEntity tag : tags)
                    {
                        if (tag.tp == 0)
                        {
                            a++;
                        }
                        else if (tag.tp == 1)
                        {
                            a1++;
                        }
                        else if (tag.tp == 2)
                        {
                            a2++;
                        }
                        else
                        {
                            a3++;
                        }
                    }

                    map.put("keyword", a + "");
                    map.put("star", a1 + "");
                    map.put("friend", a2 + "");
                    map.put("position", a3 + "");

                    MobclickAgent.onEvent(this, "addtag_next", map);
                }

                // Saving must come first because returnResult finishes the activity.
                saveTagsToRelease();
                returnResult();

                break;
            case R.id.rl_imagetag_masking:// 点击灰色蒙版关闭标签添加菜单

                // The mask is only visible while the panel is open, so this flip always closes it.
                tagPanelOpen = !tagPanelOpen;
                animateTagPanel();

                break;
            case R.id.rl_mask_addtag_star:// 添加标签： 明星

                // Each button builds a fresh tag with its type code (0 keyword, 1 star, 2 user, 3
                // place); addTag maps that code to a search activity and request code.
                addTag(true, new TagEntity(1));

                break;
            case R.id.rl_mask_addtag_keyboard:// 添加标签： 关键字

                addTag(true, new TagEntity(0));

                break;
            case R.id.rl_mask_addtag_friend:// 添加标签： 关注

                addTag(true, new TagEntity(2));

                break;
            case R.id.rl_mask_addtag_location:// 添加标签： 位置

                addTag(true, new TagEntity(3));

                break;
        }
    }

    /**
     * 添加标签
     *
     * @param isNew 标签是否是新的
     * @param t     标签
     */
    private void addTag(boolean isNew, TagEntity t)
    {

        // The cap is checked before anything else, so at 10 tags the panel stays open. Edits are
        // not refused at 10 tags, because replacing a tag does not add one.
        if (isNew && tags.size() >= 10)
        {
            ToastUtils.show("标签最多10个.");
            return;
        }

        // Clearing selectedView makes the coming result count as a new tag. The panel and mask are
        // hidden at once without animation, and the flag is reset so the next toggle opens the
        // panel.
        if (isNew)
        {
            selectedView = null;
            tagPanelOpen = false;
            addTagAllLayout.setVisibility(View.GONE);
            maskingLayout.setVisibility(View.GONE);
        }

        // An edit can pass a view's null entity; nothing is started then.
        if (EmptyUtils.isEmpty(t))
        {
            return;
        }

        Intent intent = null;

        // Request codes pair with onActivityResult: 0→10008, 1→10010, 2→10009 and 3→10011. A tp
        // outside 0–3 starts nothing.
        switch (t.tp)
        {
            case 0:
                intent = new Intent(AddImageTagActivity.this, TagKeyActivity.class);
                intent.putExtra("search_type_key", t);
                startActivityForResult(intent, 10008);
                break;
            case 1:
                intent = new Intent(AddImageTagActivity.this, TagStarActivity.class);
                intent.putExtra("search_type_star", t);
                startActivityForResult(intent, 10010);
                break;
            case 2:
                intent = new Intent(AddImageTagActivity.this, TagUserActivity.class);
                intent.putExtra("search_type_user", t);
                startActivityForResult(intent, 10009);
                break;
            case 3:// 进入添加位置的Activity

                intent = new Intent(AddImageTagActivity.this, LocationActivity.class);
                intent.putExtra("insert_type", t);
                // The position from the last location pick, or null if there was none.
                intent.putExtra("insert_position", currentPosition);// 传入当前的位置

                startActivityForResult(intent, 10011);

                break;
        }
    }

    /**
     * The place LocationActivity returns as a place tag (tp 3) named after its point of interest,
     * or null for a pick without one (such as "不显示地理位置").
     */
    private TagEntity placeTag(LocationEntity location)
    {
        if (EmptyUtils.isEmpty(location) || EmptyUtils.isEmpty(location.getPoiName()))
        {
            return null;
        }
        // The coordinates go both into the tag's own fields and into the PositionEntity, which
        // onActivityResult keeps as currentPosition for the next location pick.
        TagEntity tag = new TagEntity(3);
        tag.tag = location.getPoiName();
        tag.latitude = location.getLatitude();
        tag.longitude = location.getLongitude();
        tag.positionEntity = new PositionEntity(location.getCity(), null, null,
                new LatLonEntity(tag.latitude, tag.longitude), tag.tag, location.getAddress());
        return tag;
    }

    // 删除标签
    private void removeSelectedTag()
    {

        // The tag is removed from the list and the layout only when the list contains an equal
        // entity; selectedView is cleared either way.
        if (!EmptyUtils.isEmpty(selectedView))
        {
            TagEntity tagView = selectedView.getEntity();

            if (!EmptyUtils.isEmpty(tagView) && tags.contains(tagView))
            {
                tags.remove(tagView);
                pictureTagLayout.removeView(selectedView);
            }
            selectedView = null;
        }
    }

    // 编辑标签
    private void editSelectedTag()
    {

        // selectedView is left set, so the returned tag replaces this one instead of being added.
        if (!EmptyUtils.isEmpty(selectedView))
        {
            addTag(false, selectedView.getEntity());
        }
    }

    private void saveTagsToRelease()
    {

        // Views are cleared even when release is null.
        pictureTagLayout.removeAllViews();

        if (!EmptyUtils.isEmpty(release))
        {
            // 需要先改变实体对象，在改变本地的数据列表。
            release.tags = tags;

            releases.set(picPosition, release);
            // A fresh list, so later changes no longer reach the stored entry.
            tags = new ArrayList<>();
        }
    }

    /**
     * A new popup is built on every selection; tagPopup only keeps the latest one.
     */
    private void showTagMenu(View parent, int X, int Y)
    {
        int offsetX = getResources().getDimensionPixelOffset(R.dimen.px390);
        int offsetY = getResources().getDimensionPixelOffset(R.dimen.px128);

        View layout = View.inflate(AddImageTagActivity.this, R.layout.item_tag_edit, null);
        TextView edit = (TextView) layout.findViewById(R.id.tv_item_tag_edit);
        TextView delete = (TextView) layout.findViewById(R.id.tv_item_tag_del);

        // The popup is focusable, and the background drawable lets touches outside it dismiss it.
        tagPopup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        tagPopup.setOutsideTouchable(true);
        tagPopup.setBackgroundDrawable(new BitmapDrawable());

        // With a 390 px menu and a 150 px tag, w is 120, so the menu starts 120 px left of the
        // tag; offsetY then lifts it above the anchor point.
        int w = (offsetX - selectedView.getWidth()) / 2;// 菜单相对标签水平居中
        tagPopup.showAtLocation(parent, Gravity.NO_GRAVITY, X - w, Y - offsetY);

        edit.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // Editing runs before the dismiss while selectedView is still set, and starts the
                // search activity for that tag's type.
                editSelectedTag();
                tagPopup.dismiss();
            }
        });

        delete.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                removeSelectedTag();
                tagPopup.dismiss();
            }
        });

        tagPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {

            }
        });
    }

    /**
     * 返回编辑后的图片列表
     */
    private void returnResult()
    {

        // The same key as the incoming extra, so the caller reads the edited list back the way it
        // sent it; the cast is needed because List is not declared Serializable.
        Intent intent = new Intent();
        intent.putExtra("addimg_tag_pics", (Serializable) releases);
        setResult(RESULT_OK, intent);
        finish();
    }

    // 加载图片、标签
    private void loadImage()
    {
        // Does nothing when the list is null or empty. A null entry gets neither image nor tags.
        if (!EmptyUtils.isEmpty(releases))
        {
            release = releases.get(picPosition);

            // The px640 dimension is passed to the loader as the target width.
            int width = getResources().getDimensionPixelOffset(R.dimen.px640);

            if (!EmptyUtils.isEmpty(release))
            {
                if (!EmptyUtils.isEmpty(release.img))
                {

                    imagePath = release.img;
                    // The bitmap is scaled afterwards, which also resizes the tag layout to match
                    // it.
                    Bitmap bitmap = BitmapLoader.loadBitmap(imagePath, width);    //加载图片
                    pictureImage.setImageBitmap(bitmap);
                    fitImageToScreen(pictureImage, bitmap);        //加载图片，如果太大，压缩显示

                }
                else
                {
                    pictureImage.setBackgroundResource(R.color.black);
                }

                if (!EmptyUtils.isEmpty(release.tags))
                {// 添加tag到PictureTagLayout
                    // Aliases the entry's list instead of copying it; see the tags field.
                    tags = release.tags;

                    for (int i = 0; i < tags.size(); i++)
                    {
                        final TagEntity pict = tags.get(i);
                        if (!EmptyUtils.isEmpty(pict))
                        {

                            // Adding is posted to the view's queue, so it runs after onCreate
                            // rather than while the layout is being set up.
                            pictureTagLayout.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    pictureTagLayout.addTagView(pict);
                                }
                            });

                        }
                    }
                }
                else
                {
                    // No stored tags: start empty and clear any tag views.
                    tags = new ArrayList<>();
                    pictureTagLayout.removeAllViews();
                }
            }
        }
    }

    // 缩放图片大小
    public void fitImageToScreen(ImageView image, Bitmap bitmap)
    {
        // With a null bitmap nothing is scaled, and the tag layout keeps its XML size.
        if (bitmap != null)
        {
            float offsetPx = getResources().getDimensionPixelOffset(R.dimen.px150);
            float screenWidth = DisplayUtil.getScreenWidth(this);
            float bitmapWidth = bitmap.getWidth();
            float bitmapHeight = bitmap.getHeight();
            float layoutWidth = TheStudio.displayMetrics.widthPixels;
            // The available height leaves out the px150 dimension, the same one animateTagPanel
            // subtracts.
            float layoutHeight = TheStudio.displayMetrics.heightPixels - offsetPx;

            // Compute the scaling factors to fit the new drawable to the ImageView´s size.
            final float scaleX = Math.abs(layoutWidth / bitmapWidth);
            final float scaleY = Math.abs(layoutHeight / bitmapHeight);

            // The smaller factor fits the whole bitmap. For a 640×960 bitmap in a 1080×1770 area,
            // scaleX is 1.6875 and scaleY 1.84375, so scale is 1.6875 and the result is 1080×1620.
            float scale = scaleX > scaleY ? scaleY : scaleX;

            // An unspecified measure gives a measured size before layout, used as the scaling
            // pivot and the centring offset.
            image.measure(0, 0);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale, image.getMeasuredWidth() / 2, image.getMeasuredHeight() / 2);
            matrix.postTranslate((layoutWidth - image.getMeasuredWidth()) / 2, (layoutHeight - image.getMeasuredHeight()) / 2);
            image.setImageMatrix(matrix);

            // These truncated sizes become the tag layout's size, so tags cover exactly the drawn
            // picture.
            scaledWidth = (int) (bitmapWidth * scale);
            scaledHeight = (int) (bitmapHeight * scale);

            updateImageLayout();
        }
    }

    private void updateImageLayout()
    {// 设置缩放的Layout
        // Centred in the parent, matching the centring translation applied to the image.
        LayoutParams layoutParams = new LayoutParams(scaledWidth, scaledHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        pictureTagLayout.setLayoutParams(layoutParams);
    }

    // 打开关闭标签编辑菜单
    private void animateTagPanel()
    {
        // The mask is shown while the panel is open and hidden when it closes.
        maskingLayout.setVisibility(tagPanelOpen ? View.VISIBLE : View.GONE);

        addTagAllLayout.setVisibility(tagPanelOpen ? View.VISIBLE : View.GONE);

        // Slide distance is half of (screen height − px150 + panel height). With 1920, 150 and 600
        // px it is 1185 px, so opening slides down from −1185 to 0.
        int height = TheStudio.displayMetrics.heightPixels - getResources().getDimensionPixelOffset(R.dimen.px150);

        height = height + addTagAllLayout.getHeight();

        TranslateAnimation tranAnim = null;

        if (tagPanelOpen)
        {
            tranAnim = new TranslateAnimation(0, 0, -(height / 2), 0);
        }
        else
        {
            tranAnim = new TranslateAnimation(0, 0, 0, -(height / 2));
        }

        tranAnim.setDuration(400);
        // Without fill-after the panel returns to its laid-out place; its visibility alone decides
        // whether it stays shown.
        tranAnim.setFillAfter(false);
        addTagAllLayout.startAnimation(tranAnim);
        tranAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or empty result skips everything, including clearing selectedView.
        if (resultCode == RESULT_OK && !EmptyUtils.isEmpty(data))
        {// 添加tag或者编辑tag

            TagEntity temp = null;

            if (!EmptyUtils.isEmpty(pictureTagLayout))
            {

                // Each request code reads the extra that its search activity returns.
                if (requestCode == 10010)
                {
                    temp = (TagEntity) data.getSerializableExtra("search_entity_star");
                }
                else if (requestCode == 10008)
                {
                    temp = (TagEntity) data.getSerializableExtra("search_entity_key");
                }
                else if (requestCode == 10009)
                {
                    temp = (TagEntity) data.getSerializableExtra("search_entity_user");
                }
                else if (requestCode == 10011)
                {
                    // A pick without a point of interest yields no tag and also forgets the stored
                    // position.
                    temp = placeTag((LocationEntity) data.getSerializableExtra("location"));
                    if (!EmptyUtils.isEmpty(temp))
                    {
                        currentPosition = temp.positionEntity;
                    }
                    else
                    {
                        currentPosition = null;
                    }
                }

                if (!EmptyUtils.isEmpty(temp))
                {
                    if (EmptyUtils.isEmpty(tags))
                    {
                        tags = new ArrayList<>();
                    }

                    if (EmptyUtils.isEmpty(selectedView))
                    {// 添加新的标签

                        // 防止重复添加标签
                        boolean exsit = false;

                        // Duplicates are matched by id only when both ids are non-empty, so tags
                        // without an id are never treated as duplicates.
                        for (int i = 0; i < tags.size(); i++)
                        {
                            if (!EmptyUtils.isEmpty(temp.getId()) && !EmptyUtils.isEmpty(tags.get(i).getId()) && tags.get(i).id.equals(temp.id))
                            {
                                exsit = true;
                                break;
                            }
                        }

                        if (!exsit)
                        {
                            // The list and the layout are updated together so they stay in step.
                            tags.add(temp);
                            pictureTagLayout.addTagView(temp);
                        }
                    }
                    else
                    {// 编辑旧的标签
                        // The old tag's index is found by equality, and the same view is updated
                        // in place with the new entity and its direction.
                        TagEntity o = selectedView.getEntity();
                        int index = tags.indexOf(o);
                        tags.set(index, temp);
                        selectedView.setEntity(temp);
                        selectedView.setDirection(temp);
                    }
                }
                // Cleared after every handled result, so the next result counts as new unless an
                // edit sets it again.
                selectedView = null;
            }
        }
    }
}
