// Stand-in for the libsticker library's StickerActivityLibSticker, written from the app's call sites.
package com.libsticker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bazooka.networklibs.NetworkConfig;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GETs the sticker list at BUNDLE_KEY_URL_STICKER (relative to NetworkConfig's base URL), shows every
 * sticker image (<folder>/image_<n>.png beside that file) in a grid, and on a tap downloads the image
 * into the cache folder and returns its path in BUNDLE_KEY_STICKER_PATH.
 */
public class StickerActivityLibSticker extends Activity {

    private final OkHttpClient client = new OkHttpClient();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int size = getResources().getDisplayMetrics().widthPixels / 4;
        adapter = new ArrayAdapter<String>(this, 0, new ArrayList<>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = new ImageView(getContext());
                    image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                }
                Glide.with(StickerActivityLibSticker.this).load(getItem(position)).into(image);
                return image;
            }
        };
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                download(adapter.getItem(position));
            }
        });
        setContentView(grid);

        final String url = NetworkConfig.getBaseUrl() + getIntent().getStringExtra("BUNDLE_KEY_URL_STICKER");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    JSONArray stickers = new JSONObject(response.body().string())
                            .getJSONObject("data").getJSONArray("listStickers");
                    String folderUrl = url.substring(0, url.lastIndexOf('/') + 1);
                    final List<String> images = new ArrayList<>();
                    for (int i = 0; i < stickers.length(); i++) {
                        JSONObject sticker = stickers.getJSONObject(i);
                        for (int n = 1; n <= sticker.getInt("total_image"); n++) {
                            images.add(folderUrl + sticker.getString("folder") + "/image_" + n + ".png");
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.addAll(images);
                        }
                    });
                } catch (Exception e) {
                    showError(e);
                }
            }
        }).start();
    }

    private void download(final String imageUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = client.newCall(new Request.Builder().url(imageUrl).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new java.io.IOException(response.code() + " " + imageUrl);
                    }
                    final File file = new File(getCacheDir(), "sticker_" + imageUrl.hashCode() + ".png");
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(response.body().bytes());
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK, new Intent().putExtra("BUNDLE_KEY_STICKER_PATH", file.getAbsolutePath()));
                            finish();
                        }
                    });
                } catch (Exception e) {
                    showError(e);
                }
            }
        }).start();
    }

    private void showError(final Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(StickerActivityLibSticker.this, String.valueOf(e), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
