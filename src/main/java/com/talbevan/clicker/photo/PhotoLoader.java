package com.talbevan.clicker.photo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;
import com.talbevan.clicker.callback.PhotoListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Loads photos (a VK friend's or the player's) by URL through Gdx.net, one at a time in FIFO order,
 * and hands their bytes to a PhotoListener on the render thread. Bytes are cached by URL, so a photo
 * asked for again after a pause is not fetched twice. A URL that is not http(s) names an internal
 * file; with no URL, or no such file, the listener gets no_avatar.jpg.
 */
public class PhotoLoader {
    private static final String NO_AVATAR = "no_avatar.jpg";

    private final String tag;
    /**
     * FIFO: new requests are added at the end and taken from the front.
     */
    private final List<PendingPhoto> pending = new LinkedList<PendingPhoto>();
    private final ObjectMap<String, byte[]> cache = new ObjectMap<String, byte[]>();
    /**
     * The one request in flight; null while idle. At most one request is in flight at a time.
     */
    private PendingPhoto current;
    /**
     * Only dispose clears this, so the queue keeps running until then.
     */
    private boolean active = true;

    private class PendingPhoto implements Net.HttpResponseListener {
        final String url;
        final PhotoListener listener;
        /**
         * Built once and kept, so cancel can hand the same request object to cancelHttpRequest.
         */
        final Net.HttpRequest request = new Net.HttpRequest("GET");

        PendingPhoto(String url, PhotoListener listener) {
            this.url = url;
            this.listener = listener;
            request.setUrl(url);
        }

        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            // Any status other than 200 gives null bytes: nothing is cached and the listener is
            // not called.
            finish(this, httpResponse.getStatus().getStatusCode() == 200 ? httpResponse.getResult() : null);
        }

        @Override
        public void failed(Throwable t) {
            Gdx.app.error(tag, "photo load failed: " + url, t);
            finish(this, null);
        }

        @Override
        public void cancelled() {
            // Once cancel has cleared current, this answer is dropped in finish.
            finish(this, null);
        }
    }

    public PhotoLoader(String tag) {
        this.tag = tag;
    }

    /**
     * Restarts the queue after dispose; requests dropped by dispose are not restored.
     */
    public void start() {
        active = true;
        loadNext();
    }

    public void load(String url, PhotoListener listener) {
        // Local and cached photos reach the listener at once, on the caller's thread, before load
        // returns.
        if (url == null || !url.startsWith("http")) {
            FileHandle file = url == null ? null : Gdx.files.internal(url);
            listener.onPhotoLoaded((file != null && file.exists() ? file : Gdx.files.internal(NO_AVATAR)).readBytes());
        } else if (cache.containsKey(url)) {
            listener.onPhotoLoaded(cache.get(url));
        } else {
            // A URL not yet cached is queued even if it is already pending, so each call makes its
            // own request.
            pending.add(new PendingPhoto(url, listener));
            loadNext();
        }
    }

    /**
     * Drops the queued requests and the one in flight; the cache stays.
     */
    public void cancel() {
        pending.clear();
        if (current != null) {
            // This may lead to cancelled() being called; clearing current next makes finish drop
            // that answer.
            Gdx.net.cancelHttpRequest(current.request);
            current = null;
        }
    }

    public void dispose() {
        // Cleared before cancel, so loadNext starts nothing until start is called again.
        active = false;
        cancel();
        cache.clear();
    }

    private void loadNext() {
        if (active && current == null && !pending.isEmpty()) {
            current = pending.remove(0);
            Gdx.net.sendHttpRequest(current.request, current);
        }
    }

    /**
     * Goes on on the render thread; an answer to a request cancelled meanwhile is dropped.
     */
    private void finish(final PendingPhoto photo, final byte[] bytes) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Identity check: after cancel, a late answer no longer matches current.
                if (photo != current) {
                    return;
                }
                current = null;
                // On failure the listener never hears back; the queue simply moves on.
                if (bytes != null) {
                    cache.put(photo.url, bytes);
                    photo.listener.onPhotoLoaded(bytes);
                }
                // The next request starts only once this one has finished.
                loadNext();
            }
        });
    }
}
