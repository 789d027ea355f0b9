/*
 * Wraps the Fresco image pipeline so images shown by the HTML page can be decoded in advance and
 * later served from disk. prefetch() starts a decode and reports back through PrefetchCallback.
 * isInDiskCache() and getCacheFile() let the web client find a file on disk for a URL. Every
 * lookup first turns the URL string into an ImageRequest, and returns null or false when the URL
 * is empty. The remaining methods report the disk cache size, clear the caches or remove one
 * entry.
 */
package com.fenrenix.thestudio.html.render;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fenrenix.thestudio.html.web.PrefetchCallback;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.io.File;

public class ImageCache {
  private final ImagePipelineFactory imagePipelineFactory;
  private final ImagePipeline imagePipeline;

  public ImageCache(){
    imagePipelineFactory = Fresco.getImagePipelineFactory();
    imagePipeline = imagePipelineFactory.getImagePipeline();
  }

  /**
   * 将本地路径文件通过fresco编码后缓存到fresco中
   */
  public void prefetch(final String id, final String url, final PrefetchCallback callBack){
    // Results arrive on the UI thread through the immediate executor. When the URL is empty no
    // data source exists and the callback is never called.
    Logger.debug("qualityInfo", "onIntermediateImageSet===html=before==");
    //fresco解码图片
    final DataSource<CloseableReference<CloseableImage>> dataSource = getDecodedImageSource(url);
    if(dataSource != null){
      Logger.debug("qualityInfo", "dataSource not null");
      dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
        @Override
        protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
          Logger.debug("qualityInfo", "onNewResultImpl");
          // Progressive rendering is on in buildImageRequest, so intermediate results can arrive.
          // Only the final one triggers the callback, which receives the URL.
          if (dataSource.isFinished()) {
            Logger.debug("qualityInfo", "callback");
            callBack.onResult(id, url);
          }
        }

        @Override
        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
          Logger.debug("qualityInfo", "onFailureImpl");
          // On failure the string "1" is passed as the result in place of the URL, so callers can
          // tell success from failure by the second argument.
          callBack.onResult(id, "1");
        }
      }, UiThreadImmediateExecutorService.getInstance());
    }
  }

  public File getCacheFile(String url){
    File cacheFile = null;
    BinaryResource bResource = getCachedResource(url);
    if(bResource != null) {
      // Assumes the main file cache returns file-backed resources. The result is null when the
      // entry is missing or the URL is empty.
      FileBinaryResource fileBinaryResource = (FileBinaryResource) bResource;
      cacheFile = fileBinaryResource.getFile();
      Logger.debug("qualityInfo", "getCacheFile=url=" + url + "==file==" + cacheFile.getAbsolutePath());
    }
    return cacheFile;
  }

  public DataSource<CloseableReference<CloseableImage>> getDecodedImageSource(String filePath) {
    DataSource<CloseableReference<CloseableImage>> dataSource = null;
    ImageRequest imageRequest = buildImageRequest(filePath);
    if(imageRequest != null) {
      dataSource = imagePipeline.fetchDecodedImage(imageRequest, null);
    }
    return dataSource;
  }

  private BinaryResource getCachedResource(String filePath) {
    BinaryResource bResource = null;
    CacheKey cacheKey = getCacheKey(filePath);
    if(cacheKey != null) {
      bResource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
    }
    return bResource;
  }

  private CacheKey getCacheKey(String filePath) {
    CacheKey cacheKey = null;
    ImageRequest imageRequest = buildImageRequest(filePath);
    if(imageRequest != null) {
      // The encoded-image key is used, which is the key the disk cache stores under, and not the
      // bitmap key used by getMemoryCachedImage.
      cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, this);
      Logger.debug("qualityInfo", "getCacheKey==" + cacheKey);
    }
    return cacheKey;
  }

  private ImageRequest buildImageRequest(String url) {
    ImageRequest imageRequest = null;
    if(!TextUtils.isEmpty(url)) {
      imageRequest = ImageRequestBuilder
              .newBuilderWithSource(Uri.parse(url))
              .setProgressiveRenderingEnabled(true)
              .build();
    }
    return imageRequest;
  }
  /**
   * 判断磁盘是否已经缓存
   */
  public boolean isInDiskCache(String url){
    boolean isInCache = false;
    if (imagePipeline != null) {
      if (!TextUtils.isEmpty(url)) {
        // A synchronous disk check, so it blocks the calling thread while it runs.
        isInCache = imagePipeline.isInDiskCacheSync(Uri.parse(url));
      }
    }
    Logger.debug("qualityInfo", "isInMemoryCache==" + isInCache);
    return isInCache;
  }

  /**
   * 判断内存是否已经缓存
   * 返回缓存的对象
   */
  public CloseableImage getMemoryCachedImage(String url){
    CloseableImage image = null;
    MemoryCache<CacheKey,CloseableImage> memoryCache = imagePipeline.getBitmapMemoryCache();
    ImageRequest imageRequest = buildImageRequest(url);
    CacheKey cacheKey = imageRequest == null ? null
            : DefaultCacheKeyFactory.getInstance().getBitmapCacheKey(imageRequest, this);
    if(ValidationUtils.isNotNull(cacheKey)){
      CloseableReference<CloseableImage> imageReference = memoryCache.get(cacheKey);
      if(ValidationUtils.isNotNull(imageReference)){
        image = imageReference.get();
      }
    }
    return image;
  }

  public long getCacheSize() {
      // Adds the main and small-image disk caches together; memory caches are not counted.
      return imagePipelineFactory.getMainFileCache().getSize() + imagePipelineFactory.getSmallImageFileCache().getSize();
  }

  /**
   * 清楚缓存，包括磁盘缓存和内存缓存
   */
  public void clearCache(){
    if(imagePipeline != null){
      imagePipeline.clearCaches();
    }
  }

  public void removeCacheFile(File file) {
    if(imagePipeline != null){
      // Builds the key from the file's file URI, so only an entry first cached under that exact
      // URI is removed, and only from the main disk cache.
      imagePipelineFactory.getMainFileCache().remove(getCacheKey(Uri.fromFile(file).toString()));
    }
  }
}
