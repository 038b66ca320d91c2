/*
 * Reads a text file from the app's assets and returns its lines joined together, or an empty
 * result if reading fails.
 */
package com.ixvavel.sixninexiu.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * assets 文件读取内容
 */
public class AssetReader {

    public static String readAssetText(Context context,String fileName){
        StringBuilder text = new StringBuilder();
        try {
            AssetManager mAssetManager = context.getAssets();
            String line;
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(mAssetManager.open(
                    fileName)));
            // readLine drops line breaks, so the lines are joined directly; after an IOException
            // whatever was read so far is returned.
            while ((line = bufReader.readLine()) != null)
                text.append(line);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
