/*
 * Turns barrage items into scrolling danmaku bubbles and drives their lifecycle on an
 * IDanmakuView. The constructor builds a DanmakuContext whose cache stuffer is the inner
 * BubbleDrawer and whose proxy is spanReleaser, then creates a BarrageLoader that feeds items back
 * through this controller. start() must run before anything appears: it prepares the view with an
 * empty parser, and its prepared callback starts both the view and the loader. Each item first
 * shows a placeholder head image in its text span. When the library prepares the item for drawing,
 * loadAvatar fetches the real avatar through Fresco and swaps the span, and the release callback
 * closes that image reference.
 */
package master.flame.danmaku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.util.Log;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.core.model.entity.BarrageItemEntity;
import com.fenrenix.thestudio.core.model.entity.DanmakuEntity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuController {

    private Context appContext;

    private IDanmakuView danmakuView;

    /**
     * Created in init with this controller and the course id; the lifecycle methods below forward
     * to it alongside the matching view call, so the two stay in step.
     */
    private BarrageLoader danmakuState;

    /**
     * Set by suspend and cleared by resume; pause forwards to the view and loader only while it is
     * false.
     */
    private boolean paused;

    private DanmakuContext danmakuContext;
    /**
     * Background colors for attitude 2 (green) and attitude 1 (red) items.
     */
    private static final int greenColor = Color.rgb(59, 172, 131);
    private static final int redColor = Color.rgb(230, 111, 111);

    /**
     * Black at alpha 178 of 255, about 70 percent opaque, used for neutral items and for any item
     * whose background color is still 0.
     */
    private static final int translucentBlack = Color.argb(178, 0, 0, 0);

    /**
     * Marker drawn in drawBackground over the avatar of items posted by the current user.
     */
    private Drawable mineIcon;

    // 我的弹幕 icon竖直方向相对于靠上padding 的偏移
    private int iconVerticalOffset = 0;
    /**
     * 16 dp in pixels, set in init; it is the width of the marker bounds.
     */
    private int iconSize = 0;


    /**
     * 28 dp in pixels. It sets each item's paintHeight, the ImageSpan size (avatarSize - 10) and
     * the avatar drawable bounds (avatarSize - 14), so changing it resizes the whole bubble.
     */
    private final int avatarSize;

    /**
     * 8 dp in pixels; BubbleDrawer assigns it as every item's padding before measuring.
     */
    private int horizontalPadding = 0;
    /**
     * 0 dp here, but it is added to the vertical position of the text, the bubble and the marker
     * alike, so all three move together.
     */
    private int verticalOffset = 0;


    /**
     * loadAvatar runs from the first callback. The second closes the avatar reference held in avatarRef
     * and drops the spans, only for items whose text is a SpannableStringBuilder.
     */
    private BaseCacheStuffer.Proxy spanReleaser = new BaseCacheStuffer.Proxy() {
        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean b) {
            loadAvatar(danmaku);
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            //释放控件
            if (danmaku.text instanceof SpannableStringBuilder) {
                if (danmaku.avatarRef != null) {
                    danmaku.avatarRef.close();
                    danmaku.avatarRef = null;
                }
                SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) danmaku.text;
                spannableStringBuilder.clearSpans();
            }
        }
    };

    /**
     * Pixel sizes are fixed once here from the context's display metrics; avatarSize is final, so
     * it can only be set in the constructor.
     */
    public DanmakuController(IDanmakuView danmakuView, Context appContext, long courseId) {

        this.danmakuView = danmakuView;

        this.avatarSize = (int) DisplayUtil.dpToPx(appContext, 28);
        this.horizontalPadding = (int) DisplayUtil.dpToPx(appContext, 8);
        this.verticalOffset = (int) DisplayUtil.dpToPx(appContext, 0);
        this.appContext = appContext;

        init(courseId);

    }

    /**
     * 初始化弹幕显示
     */
    private void init(long courseId) {

        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // Keyed by danmaku type: type 1 is limited to four lines on screen.
        maxLinesPair.put(1, 4);

        // 设置弹幕重叠的项
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        // Type 1 gets the overlap setting passed to preventOverlapping.
        overlappingEnablePair.put(1, true);

        // setCacheStuffer pairs BubbleDrawer, which draws each item, with spanReleaser, which
        // loads and frees avatars; both read fields of this controller.
        danmakuContext = DanmakuContext.create();
        danmakuContext
                .setDanmakuStyle(0, new float[]{3f})
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.5F)
                .setScaleTextSize(1f)
                .setCacheStuffer(new BubbleDrawer(), spanReleaser)
                .setMaximumLines(maxLinesPair)
                .setDanmakuMargin(12)
                .preventOverlapping(overlappingEnablePair);

        danmakuView.enableDanmakuDrawingCache(false);
        danmakuState = new BarrageLoader(this, courseId);

        mineIcon = appContext.getResources().getDrawable(R.drawable.danmu_mine_icon);

        // 7 dp sets both how far the marker rises above the top padding and the marker's height.
        iconVerticalOffset = (int) DisplayUtil.dpToPx(appContext, 7);
        iconSize = (int) DisplayUtil.dpToPx(appContext, 16);

    }

    /**
     * Call once after construction; the loader starts only from the prepared callback, not
     * directly here.
     */
    public void start() {
        BaseDanmakuParser parser = createParser();
        danmakuView.prepare(parser, danmakuContext);
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer danmakuTimer) {
            }

            @Override
            public void drawingFinished() {
                Log.d("DFM", "drawingFinished");
                // When the view reports that drawing has finished, its items are removed and the
                // loader is resumed so it can supply more.
                danmakuView.removeAllDanmakus(false);
                danmakuState.resume();
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void prepared() {
                danmakuView.start();
                danmakuState.start();
            }
        });

    }

    /**
     * The parser returns an empty Danmakus, so the view starts with nothing and every item arrives
     * later through addDanmaku.
     */
    private BaseDanmakuParser createParser() {
        return new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return a();
            }

            protected Danmakus a() {
                return new Danmakus();
            }
        };
    }

    public long getCurrentTime() {
        return danmakuView.getCurrentTime();
    }

    /**
     * Hiding also cancels what the loader has scheduled next, and show schedules it again, so the
     * two belong together.
     */
    public void hide() {
        danmakuView.hide();
        danmakuState.cancelNext();
    }

    public void show() {
        danmakuView.show();
        danmakuState.scheduleNext();
    }

    /**
     * Has no effect after suspend until resume clears the flag.
     */
    public void pause() {
        if (!paused) {
            danmakuView.pause();
            danmakuState.pause();
        }
    }


    /**
     * Restarts the loader with start(), the same call that prepared() makes.
     */
    public void resume() {
        paused = false;
        danmakuView.resume();
        danmakuState.start();
    }

    /**
     * Stops the view rather than pausing it, and marks the controller paused so a later pause()
     * does nothing.
     */
    public void suspend() {
        paused = true;
        danmakuView.stop();
        danmakuState.pause();
    }

    /**
     * Afterwards showBarrage and showBarrages do nothing, and avatar callbacks skip invalidation,
     * because each checks danmakuView for null.
     */
    public void release() {
        danmakuView.release();
        danmakuView = null;
    }


    /**
     * Returns silently when the view has been released or when createDanmaku gives null for empty
     * content.
     */
    public void showBarrage(BarrageItemEntity barrage) {
        if (ValidationUtils.isNotNull(danmakuView)) {
            BaseDanmaku danmaku = createDanmaku(barrage);
            if (ValidationUtils.isNotNull(danmaku)) {
                danmakuView.addDanmaku(danmaku);
            }

        }
    }

    /**
     * The item goes both to the loader and straight onto the screen, so it appears at once instead
     * of waiting for the loader.
     */
    public void addBarrage(BarrageItemEntity barrage) {

        if (ValidationUtils.isNotNull(danmakuState)) {
            danmakuState.addItem(barrage);
        }

        this.showBarrage(barrage);
    }

    /**
     * Returns null for empty content. Otherwise newlines become spaces and long text is cut: a
     * 20-character message has length >= 18, so it keeps its first 16 characters plus "...", 19 in
     * total, while a 17-character message is kept whole.
     */
    public BaseDanmaku createDanmaku(BarrageItemEntity barrageItemEntity) {
        BaseDanmaku danmaku = null;

        if (ValidationUtils.isNotEmpty(barrageItemEntity.getContent())) {
            String content = barrageItemEntity.getContent().replace("\n", " ");
            if (content.length() >= 18) {
                content = content.substring(0, 16);
                content = content + "...";
            }

            danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            if (ValidationUtils.isNotNull(danmaku)) {

                // Placeholder head image shown until loadAvatar replaces it; its avatarSize - 14
                // bounds match the ones used for the loaded avatar.
                Drawable drawable = appContext.getResources().getDrawable(R.drawable.default_headimg);

                drawable.setBounds(0, 0, avatarSize - 14, avatarSize - 14);
                danmaku.text = buildTextWithIcon(content, drawable);
                // rawText keeps the plain content so loadAvatar can rebuild the spanned text
                // around a new image.
                danmaku.rawText = content;
                danmaku.priority = barrageItemEntity.getPriority();
                // Read by loadAvatar when the library prepares the item for drawing.
                danmaku.avatarUrl = barrageItemEntity.getPublisherIcon();

                danmaku.setTime(barrageItemEntity.getTime());
                danmaku.textSize = DisplayUtil.dpToPx(appContext, 14); // text font size

                // The bubble height in BubbleDrawer is taken from paintHeight, so it follows avatarSize.
                danmaku.paintHeight = avatarSize;

                //不论是否为自己的
                DanmakuEntity danmakuEntity = new DanmakuEntity();
                // The tag marks items from the current user; drawBackground reads it to decide
                // whether to draw mineIcon.
                danmakuEntity.setMe(barrageItemEntity.getPublisherId() == UserPrefs.getUserId(appContext));
                danmaku.setTag(danmakuEntity);

                // 负面评论：字体白色，背景红色
                if (barrageItemEntity.getAttitude() == 1) {
                    danmaku.textColor = -1;
                    danmaku.backgroundColor = redColor;
                    // 正面评论：字体白色，背景绿色
                } else if (barrageItemEntity.getAttitude() == 2) {
                    danmaku.textColor = -1;
                    danmaku.backgroundColor = greenColor;
                    // 中性评论：字体白色，背景透明黑色
                } else {
                    danmaku.textColor = -1;
                    danmaku.backgroundColor = translucentBlack;
                }

                // 设置边框颜色
                danmaku.textShadowColor = 0;

            }
        }
        return danmaku;
    }


    /**
     * 显示评论弹幕
     */
    public void showBarrages(List<BarrageItemEntity> barrages) {

        if (ValidationUtils.isNotNull(danmakuView)) {

            // Each item goes through showBarrage, so items with empty content are skipped one by
            // one; the list itself must not be null.
            for (BarrageItemEntity barrage : barrages) {
                this.showBarrage(barrage);
            }

        }

    }

    /**
     * Only spanned texts are handled. hadIcon records whether the text carried spans when the
     * request was made; if the spans are gone when the image arrives, releaseResource ran in
     * between, and the image is closed instead of attached.
     */
    private void loadAvatar(final BaseDanmaku danmaku) {
        if (danmaku.text instanceof SpannableStringBuilder) {
            final boolean hadIcon = hasSpans(danmaku.text);
            // Pixel size appended to the URL as both width and height; this local shadows the
            // field of the same value.
            int avatarSize = (int) DisplayUtil.dpToPx(appContext, 28);
            String headimgUrl = danmaku.avatarUrl + "?imageView2/5/w/" + avatarSize + "/h/" + avatarSize;

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(headimgUrl)).build();
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, null);
            DataSubscriber<CloseableReference<CloseableImage>> dataSubscribe = new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                @Override
                protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // Intermediate results are ignored; only the finished result is used.
                    if (!dataSource.isFinished()) {
                        return;
                    }
                    CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                    if (imageReference != null) {
                        CloseableImage image = imageReference.get();
                        if (image instanceof CloseableBitmap) {
                            if (hadIcon && !hasSpans(danmaku.text)) {
                                // The item was released while the avatar was loading.
                                imageReference.close();
                                return;
                            }
                            // A previous avatar reference is closed before the new one replaces
                            // it, so each item holds at most one.
                            if (danmaku.avatarRef != null) {
                                danmaku.avatarRef.close();
                            }
                            Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(null, bitmap);
                            drawable.setCircular(true);
                            drawable.setBounds(0, 0, avatarSize - 14, avatarSize - 14);
                            // Rebuilt from rawText because the current text's span still holds the
                            // old drawable.
                            danmaku.text = buildTextWithIcon(danmaku.rawText, drawable);
                            // The reference stays open while the bitmap is in use; spanReleaser
                            // closes it when the item is released.
                            danmaku.avatarRef = imageReference;
                            if (danmakuView != null) {
                                // Redraws the item with its new text; skipped after release().
                                danmakuView.invalidateDanmaku(danmaku, false);
                            }
                        } else {
                            // Non-bitmap results are closed at once because nothing keeps them.
                            imageReference.close();
                        }

                    }
                }

                // On failure the placeholder image simply stays.
                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                }
            };
            // CallerThreadExecutor runs the callbacks on whichever thread delivers the result, so
            // the span swap and invalidation happen there.
            dataSource.subscribe(dataSubscribe, CallerThreadExecutor.getInstance());
        }
    }

    /**
     * Returns false for a plain String and for a builder after clearSpans, which is how loadAvatar
     * detects a release.
     */
    private static boolean hasSpans(CharSequence text) {
        return text instanceof Spanned
                && ((Spanned) text).getSpans(0, text.length(), Object.class).length > 0;
    }

    /**
     * The six characters of "bitmap" are fully covered by the ImageSpan, so the image shows in
     * place of the word. A space and the content follow, e.g. "bitmap hello" renders as the image,
     * a space and "hello".
     */
    private SpannableStringBuilder buildTextWithIcon(String content, Drawable avatar) {
        String tag = "bitmap";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tag);
        ImageSpan imageSpan = new CenterImageSpan(avatar, avatarSize - 10);
        spannableStringBuilder.setSpan(imageSpan, 0, tag.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(" ");
        spannableStringBuilder.append(content);
        return spannableStringBuilder;
    }


    /**
     * Draws each item as a pill-shaped colored bubble behind the spanned text, plus mineIcon for
     * the user's own items, using the controller's sizes and colors.
     */
    private class BubbleDrawer extends SpannedCacheStuffer {
        final Paint bubblePaint = new Paint();

        RectF bubbleRect = new RectF();

        /**
         * Padding is set before super.measure runs, so the measurement reads the current value.
         */
        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean isReplay) {
            danmaku.padding = horizontalPadding;
            super.measure(danmaku, paint, isReplay);
        }

        @Override
        public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas,
                                 float left, float top, TextPaint paint, boolean fromWorkerThread) {
            // Shifted by verticalOffset to stay aligned with the bubble rect and the marker.
            super.drawText(danmaku, lineText, canvas, left, top+verticalOffset, paint, fromWorkerThread);
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {

            //背景色为0 替换为自定义的黑色背景
            if (danmaku.backgroundColor == 0) {
                bubblePaint.setColor(translucentBlack);
            } else {
                bubblePaint.setColor(danmaku.backgroundColor);
            }
            // The rect is inset by padding on the left and top and extends 20 px past paintWidth - padding on the
            // right. With padding = 24 and paintHeight = 84, the bubble is 36 px tall.
            bubbleRect.set(left + danmaku.padding, top + danmaku.padding + verticalOffset,
                    left + danmaku.paintWidth - danmaku.padding + 20, top + danmaku.paintHeight - danmaku.padding + verticalOffset);
            // A corner radius of half the height turns both ends into semicircles.
            canvas.drawRoundRect(bubbleRect, bubbleRect.height() / 2, bubbleRect.height() / 2, bubblePaint);

            if (danmaku.tag instanceof DanmakuEntity) {
                DanmakuEntity danmakuEntity = (DanmakuEntity) danmaku.tag;
                // At density 3 (avatarSize 84, iconSize 48, padding 24, iconVerticalOffset 21,
                // verticalOffset 0), the bounds run from left+38 to left+86 and from top+3 to
                // top+24. The marker is centered over the avatar column, moved 4 px left, and ends
                // at the top padding line.
                if (danmakuEntity != null && danmakuEntity.isMe()) {
                    mineIcon.setBounds((int) (left + (avatarSize - iconSize) / 2 + danmaku.padding - 4),
                            (int) top + danmaku.padding - iconVerticalOffset + verticalOffset,
                            (int) (left + iconSize + (avatarSize - iconSize) / 2 + danmaku.padding - 4),
                            (int) top + danmaku.padding + verticalOffset);
                    mineIcon.draw(canvas);

                }
            }

        }

        /**
         * Empty override, so no text outline is ever drawn for these items.
         */
        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas,
                                       float left, float top, Paint paint) {
            // 空实现：不调用父类绘制
        }

    }

}
