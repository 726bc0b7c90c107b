package com.talbevan.clicker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ArrayMap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Downloads run one at a time in FIFO order from pending, with the downloading flag guarding each
 * request; each result's bytes are cached by URL for reuse. Responses arrive on the network thread,
 * so the queue, the cache and the flag are changed under the loader's lock.
 */
public class ImageLoader implements Net.HttpResponseListener {
    List<PendingImage> pending = new LinkedList<PendingImage>();
    List<PendingImage> loaded = new LinkedList<PendingImage>();
    List<Texture> textures = new ArrayList<Texture>();
    boolean downloading = false;

    public boolean active = false;

    ArrayMap<String, byte[]> cache = new ArrayMap<String, byte[]>();

    private class PendingImage {
        public Texture texture = null;
        public String url;
        public Image target;
        public UserListListener callback;

        private PendingImage(String url, Image target, UserListListener callback) {
            this.url = url;
            this.target = target;
            this.callback = callback;
        }
    }

    public synchronized void loadImage(String url, Image target) {
        if (cache.containsKey(url)) {
            byte[] data = cache.get(url);
            try {
                // Cached bytes are decoded again on each use, and the texture is tracked so
                // release disposes it.
                Pixmap pixmap = new Pixmap(data, 0, data.length);
                Texture texture = new Texture(pixmap);
                pixmap.dispose();
                textures.add(texture);
                TextureRegion region = new TextureRegion(texture);
                TextureRegionDrawable drawable = new TextureRegionDrawable(region);
                target.setDrawable(drawable);
                target.setVisible(true);
                loaded.add(new PendingImage(url, target, null));
                return;
            } catch (Exception e) {
                cache.removeKey(url);
                cache.removeKey(url);
                pending.add(new PendingImage(url, target, null));
            }
        } else {
            pending.add(new PendingImage(url, target, null));
        }
        downloadNext();
    }

    /**
     * Once more than 2 are queued, a callback request goes in at index 1, ahead of the others but
     * not ahead of the head, which may already be downloading.
     */
    public synchronized void loadImage(String url, Image target, UserListListener callback) {
        if (pending.size() > 2)
            pending.add(1, new PendingImage(url, target, callback));
        else
            pending.add(new PendingImage(url, target, callback));
        downloadNext();
    }

    /**
     * The textures stay tracked, so release still frees them. A head whose download is in flight
     * stays queued, so its response still finds it.
     */
    public synchronized void clear() {
        pending.subList(downloading ? 1 : 0, pending.size()).clear();
        loaded.clear();
    }

    public synchronized void downloadNext() {
        if (!downloading && !pending.isEmpty()) {
            downloading = true;
            // The head stays in pending until its response arrives, so the response handler can
            // match it with remove(0).
            PendingImage pendingImage = pending.get(0);
            Net.HttpRequest request = new Net.HttpRequest("GET");
            request.setUrl(pendingImage.url);
            Gdx.net.sendHttpRequest(request, this);
        }
    }

    /**
     * Textures for images already loaded are rebuilt from the cache, since release disposed them;
     * then the queue restarts.
     */
    public synchronized void activate() {
        active = true;
        for (PendingImage pendingImage : loaded) {
            byte[] data = cache.get(pendingImage.url);
            if (cache.containsKey(pendingImage.url)) {
                try {
                    Pixmap pixmap = new Pixmap(data, 0, data.length);
                    Texture texture = new Texture(pixmap);
                    pixmap.dispose();
                    textures.add(texture);
                    pendingImage.texture = texture;
                    TextureRegion region = new TextureRegion(texture);
                    TextureRegionDrawable drawable = new TextureRegionDrawable(region);
                    pendingImage.target.setDrawable(drawable);
                    pendingImage.target.setVisible(true);
                } catch (Exception e) {
                    cache.removeKey(pendingImage.url);
                    this.pending.add(pendingImage);
                }
            }
        }
        downloadNext();
    }

    // A failed or cancelled head is dropped and the queue goes on.
    @Override
    public synchronized void cancelled() {
        downloading = false;
        pending.remove(0);
        downloadNext();
    }

    // The download in flight, if any, goes on; its response is dropped while inactive.
    public synchronized void release() {
        active = false;
        for (Texture texture : textures) {
            texture.dispose();
        }
        textures.clear();
    }

    @Override
    public synchronized void failed(Throwable t) {
        downloading = false;
        pending.remove(0);
        downloadNext();
    }

    @Override
    public synchronized void handleHttpResponse(Net.HttpResponse httpResponse) {
        // While inactive, the response is dropped and its head stays queued, so activate requests
        // it again.
        if (!active) {
            downloading = false;
            return;
        }
        final byte[] bytes = httpResponse.getResult();
        final PendingImage pendingImage = pending.remove(0);
        loaded.add(pendingImage);
        cache.put(pendingImage.url, bytes);

        // Textures need the GL thread, so the decode runs there and not on the network thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Pixmap pixmap;
                try {
                    pixmap = new Pixmap(bytes, 0, bytes.length);
                } catch (Exception e) {
                    // Not an image (an error page, say): it is not kept, and the target stays as it is.
                    synchronized (ImageLoader.this) {
                        cache.removeKey(pendingImage.url);
                    }
                    return;
                }
                Texture texture = new Texture(pixmap);
                pixmap.dispose();
                // A texture left from activate is disposed before it is replaced.
                if (pendingImage.texture != null)
                    pendingImage.texture.dispose();
                pendingImage.texture = texture;
                TextureRegion region = new TextureRegion(texture);
                TextureRegionDrawable drawable = new TextureRegionDrawable(region);
                pendingImage.target.setDrawable(drawable);
                pendingImage.target.setVisible(true);

                textures.add(texture);

                if (pendingImage.callback != null)
                    pendingImage.callback.onComplete();

            }
        });
        downloading = false;
        downloadNext();
    }
}
