package com.fenrenix.thestudio.services;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * The platform's APK signature check digests the file through a memory map, a buffer the JVM can't
 * build; here the same bytes are read from the file and handed to the same digester.
 */
@Implements(className = "android.util.apk.MemoryMappedFileDataSource", isInAndroidSdk = false)
public class ShadowMappedApk {
    @RealObject
    private Object source;

    @Implementation
    protected void feedIntoDataDigester(@ClassName("android.util.apk.DataDigester") Object digester, long offset, int size)
            throws Exception {
        FileDescriptor fd = ReflectionHelpers.getField(source, "mFd");
        long start = (long) ReflectionHelpers.getField(source, "mFilePosition") + offset;
        ByteBuffer bytes = ByteBuffer.allocate(size);
        FileChannel file = new FileInputStream(fd).getChannel();
        while (bytes.hasRemaining() && file.read(bytes, start + bytes.position()) > 0) {
        }
        bytes.flip();
        Method consume = source.getClass().getClassLoader().loadClass("android.util.apk.DataDigester")
                .getMethod("consume", ByteBuffer.class);
        consume.setAccessible(true);
        consume.invoke(digester, bytes);
    }
}
