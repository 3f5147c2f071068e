/*
 * with creates a fresh loader, load records the URL and into starts the fetch. The shared
 * OkHttpClient fetches asynchronously on its own threads, and the shared main-looper Handler sets
 * the decoded bitmap, because views may only be touched on the main thread. Each chain needs load
 * before into.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zenrotor.sdkmaster.utils.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads a picture from a URL into an ImageView: fetched off the main thread, shown on it.
 */
public class ImageLoader {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String url;

    private ImageLoader(Context context) {
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public void into(final ImageView imageView) {
        // HttpUrl.parse returns null for text that is not an http or https URL, so a null or
        // malformed URL is logged and nothing is fetched.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            Logger.debug("ImageLoader", "not a picture URL: " + url);
            return;
        }
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the image view keeps whatever it showed.
                Logger.debug("ImageLoader", "load failed: " + url + " " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                response.close();
                // A body that is not a decodable image, such as an HTML error page, gives a null
                // bitmap, and the view is left unchanged.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }
}
