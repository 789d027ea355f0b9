/*
 * Keeps a key-to-object map in memory and mirrors it with Java serialization to one file in the
 * app's files directory. init must run before put or get, which otherwise throw
 * NullPointerException; close drops the map without writing.
 */
package com.fenrenix.thestudio.db;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * 对象存储：按键保存对象，每次写入时把全部对象序列化到应用目录下的一个文件，init时(重新)读回
 */
public class Db4o {

    private static final String FILE_NAME = "thestudio.db4o";

    private static File file;
    private static HashMap<String, Object> db;

    @SuppressWarnings("unchecked")
    public static synchronized void init(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
        HashMap<String, Object> map = new HashMap<>();
        if (file.exists()) {
            try {
                FileInputStream fileIn = new FileInputStream(file);
                ObjectInputStream in;
                // If the stream header cannot be read, the file stream is closed here, since no
                // ObjectInputStream exists yet to close it.
                try {
                    in = new ObjectInputStream(fileIn);
                } catch (IOException e) {
                    fileIn.close();
                    throw e;
                }
                try {
                    map = (HashMap<String, Object>) in.readObject();
                } finally {
                    in.close();
                }
            } catch (IOException | ClassNotFoundException e) {
                // An unreadable file leaves the map empty, and the next put overwrites the file
                // with only that new entry.
                e.printStackTrace();
            }
        }
        db = map;
    }

    /** 未init或已close时为null */
    public static HashMap<String, Object> getDb() {
        return db;
    }

    public static synchronized void put(String key, Object value) {
        db.put(key, value);
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(db);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 取出的对象是调用处要的类型 */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(String key) {
        return (T) db.get(key);
    }

    /** 值不是该类型时返回null */
    public static <T> T get(String key, Class<T> type) {
        // isInstance is false for null, so a missing key and a wrong type both give null: a stored
        // Integer 5 gives 5 for Integer.class and null for String.class.
        Object value = get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public static synchronized void close() {
        db = null;
    }
}
