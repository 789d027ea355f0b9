/*
 * Two static helpers over Android's media APIs that report success as a boolean instead of
 * throwing. extractFrame reads one frame near a given time with MediaMetadataRetriever, scales it
 * and writes a JPEG. clip copies the samples of every track between two times into a new MP4 with
 * MediaExtractor and MediaMuxer, without decoding, and shifts timestamps so the clip starts near
 * zero. Both release their media objects in finally, on success and on failure.
 */
package galdavo.camera;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * 视频处理：截取一帧图片，剪出一段视频
 */
public class VideoTool {

    /**
     * 截取视频在 timeSec 秒处的一帧，缩放到 size（"宽x高"）存为 jpg
     */
    public static boolean extractFrame(String videoPath, String outPath, String size, String timeSec) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // timeSec is decimal seconds, so "1.5" becomes 1,500,000 µs; a non-numeric string
            // throws NumberFormatException, which the catch below turns into false.
            long timeUs = (long) (Double.parseDouble(timeSec) * 1000000);
            // OPTION_CLOSEST_SYNC returns the sync frame closest to the time, which may lie before
            // or after it.
            Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                return false;
            }
            // "320x180" splits into width 320 and height 180; a size without "x" or with
            // non-numbers throws, and the method returns false.
            String[] wh = size.split("x");
            Bitmap scaled = Bitmap.createScaledBitmap(frame, Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), true);
            try (OutputStream out = new FileOutputStream(outPath)) {
                // JPEG quality is 90; the result is whatever compress reports.
                return scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            try {
                // release declares IOException, which is ignored so that it does not replace the
                // return value.
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 从 startSec 秒起剪出 durationSec 秒存为 mp4，不重新编码（从起点前的关键帧开始）
     */
    public static boolean clip(String videoPath, String outPath, long startSec, long durationSec) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(videoPath);
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] outTracks = new int[trackCount];
            // The sample buffer is at least 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE any
            // track declares, so readSampleData has room for the biggest sample.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                // Every source track is added; outTracks maps each source index to its muxer
                // index.
                outTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // For startSec 3 and durationSec 5 the window runs from 3,000,000 to 8,000,000 µs.
            long startUs = startSec * 1000000;
            long endUs = (startSec + durationSec) * 1000000;
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // First pass: the earliest sync-sample time any track lands on after seeking becomes
            // the shared zero point, so the tracks stay in step. A video keyframe at 2.0 s and
            // audio at 2.98 s give base 2.0 s, and the audio then starts at 0.98 s in the output.
            long baseUs = -1;
            for (int i = 0; i < trackCount; i++) {
                extractor.selectTrack(i);
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                long t = extractor.getSampleTime();
                if (t >= 0 && (baseUs < 0 || t < baseUs)) {
                    baseUs = t;
                }
                extractor.unselectTrack(i);
            }
            // The muxer must start after all tracks are added and before any sample is written.
            muxer.start();
            // Second pass: each track is reselected, sought again and copied in full before the
            // next one.
            for (int i = 0; i < trackCount; i++) {
                extractor.selectTrack(i);
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                // If no track reported a time in the first pass, each track's own first sample
                // becomes its zero.
                long firstUs = baseUs;
                while (true) {
                    info.size = extractor.readSampleData(buffer, 0);
                    long timeUs = extractor.getSampleTime();
                    // Stops at end of stream or at the first sample later than endUs; a sample
                    // exactly at endUs is still written.
                    if (info.size < 0 || timeUs > endUs) {
                        break;
                    }
                    if (firstUs < 0) {
                        firstUs = timeUs;
                    }
                    info.offset = 0;
                    info.presentationTimeUs = timeUs - firstUs;
                    // Only the key-frame flag is carried over, taken from the extractor's sync
                    // flag.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(outTracks[i], buffer, info);
                    extractor.advance();
                }
                extractor.unselectTrack(i);
            }
            // stop finishes the file; true is returned only when every step got this far.
            muxer.stop();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            // Both objects are released on every path; a failure in the muxer's release is
            // ignored.
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                }
            }
        }
    }
}
