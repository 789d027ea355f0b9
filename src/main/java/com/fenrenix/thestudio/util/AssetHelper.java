/*
 * Reads a text asset into one string and builds URIs for bundled icons.
 */
package com.fenrenix.thestudio.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Asset 相关类
 */

public class AssetHelper {

    public static String readAsset(Context context, String path) {
        String content = "";
        BufferedReader bufReader = null;
        try {
            // Lines are joined without separators, so an asset holding the lines "a" and "b" comes
            // back as "ab". Any failure to open or read the asset returns an empty string.
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(path));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            while (true) {
                line = bufReader.readLine();
                if (line == null) {
                    break;
                }
                content += line;
            }

        } catch (Exception e) {
            e.printStackTrace();
            content = "";
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return content;
    }

    public static String iconUri(String path) {
        return "asset:///icon/" + path;
    }
}
