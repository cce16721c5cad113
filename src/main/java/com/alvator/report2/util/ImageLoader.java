/*
 * Loads images from URLs, from the repository or from class-loader resources, and can cache a
 * decoded image in a RenderContext under a key built from its path. It also keeps a static pickup
 * map: addImage stores an Image under a generated key, and extractImage hands it back once and
 * removes it. Descriptor carries a resolved image reference, either as a name to load later or as
 * an already decoded Image.
 */
package com.alvator.report2.util;

import com.alvator.arch.Elixir;
import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.StringUtil;
import com.alvator.arch.util.URLLoader;
import com.alvator.arch.util.URLUtil;
import com.alvator.report2.RenderContext;
import com.alvator.report2.raw.model.IResourceProvider;
import com.alvator.util.FileUtil;
import com.alvator.v2.repository.FileObject;
import com.alvator.v2.repository.Repository;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class ImageLoader {

    private static String CACHE_KEY_PREFIX = "ImageLoader.";

    /**
     * Unify the loading of URLs, resources, and repository
     */
    static public Image loadFromPath(RenderContext ctx, String path) {
        if (StringUtil.isEmpty(path)) {
            return null;
        }
        // The cache key is the prefix plus the raw path, so "img/a.png" is cached as
        // "ImageLoader.img/a.png".
        String key = getKey(path);
        Image img = (Image) ctx.getCache(key);
        if (img != null) {
            return img;
        }

        img = loadFromPath(path);
        // Only successful loads are cached, so a path that fails is tried again on every call.
        if (img != null) {
            ctx.setCache(key, img);
        }
        return img;
    }

    static public Image loadFromPath(String path) {
        try {
            // URLs are read directly, and the finally block closes the stream even when
            // ImageIO.read throws.
            if (URLUtil.isURL(path)) {
                InputStream in = null;
                try {
                    in = URLLoader.getInputStream(path);
                    return ImageIO.read(in);
                } finally {
                    FileUtil.close(in);
                }
            }
            // Backslashes become forward slashes before the repository lookup, so "img\a.png" is
            // looked up as "img/a.png".
            path = path.replace('\\', '/');
            Repository repos = Elixir.get(Repository.class);
            // The repository is tried first; class-loader resources are used only when it has no
            // file for the path.
            FileObject file = repos.getFileJ(path);
            if (file != null) {
                InputStream in = null;
                try {
                    in = file.getInputStream();
                    return ImageIO.read(in);
                } finally {
                    FileUtil.close(in);
                }
            } else {
                // Resource names take no leading slash: the class loader never finds "/img/a.png".
                return getImageResource(path);
            }
        } catch (IOException e) {
            // An IOException from either the URL or the repository branch ends up here and yields
            // null.
            m_Log.error("Unable to load image " + path + " from Repository");
            return null;
        }
    }

    /**
     * Returns the raw bytes without decoding them, and stores nothing in the context cache.
     */
    static public byte[] loadBytesFromPath(RenderContext ctx, String path) {
        if (StringUtil.isEmpty(path)) {
            return null;
        }
        try {
            if (URLUtil.isURL(path)) {
                return URLLoader.load(path);
            }
            path = path.replace('\\', '/');
            Repository repos = Elixir.get(Repository.class);
            FileObject file = repos.getFileJ(path);
            // Unlike loadFromPath, a path that is not in the repository is not tried as a
            // resource.
            if (file == null) {
                return null;
            }
            return com.alvator.v2.repository.FileUtil.getBytes(file);
        } catch (IOException e) {
            m_Log.error("Unable to load bytes from path " + path);
            return null;
        }
    }

    /**
     * Throwable is caught because getResource returns null for an unknown name and ImageIO.read
     * then throws IllegalArgumentException; both cases log and return null.
     */
    private static Image getImageResource(String key) {
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            URL url = cl.getResource(key);
            return ImageIO.read(url);
        } catch (Throwable x) {
            m_Log.error("getImageResource(" + key + ") " + x);
            return null;
        }
    }

    /**
     * The entry is removed on retrieval, so each pickup key yields its image only once and later
     * calls return null.
     */
    public static synchronized Image extractImage(String name) { 
        Image value = m_PickupImages.get(name);
        if (value != null) {
            m_PickupImages.remove(name);
        }
        return value;
    }

    public static synchronized String addImage(Image img) {
        // The counter is incremented before the key is built, so the first key is "<Pickup>1".
        m_ImageId++;
        String key = PICKUP_PREFIX + m_ImageId;
        m_PickupImages.put(key, img);

        // Entries leave the map only through extractImage, so this warns once more than five
        // images are waiting to be claimed.
        if (m_PickupImages.size() > 5) {
            m_Log.warn("The image cache holds " + m_PickupImages.size() + " images");
        }
        return key;
    }

    public static String getKey(String path) {
        StringBuffer buf = new StringBuffer();
        buf.append(CACHE_KEY_PREFIX).append(path);
        return buf.toString();
    }

    /**
     * Non-URL strings are turned into a URL first. An existing local file becomes a file URL, and
     * that string is then looked up in the provider. A repository hit becomes "repository:" plus
     * its path; anything else becomes "resource:" plus the string, so "logo.png" with no file and
     * no repository entry is read as "resource:logo.png".
     */
    public static Image getImage(IResourceProvider provider, String url) {
        if (url == null) {
            return null;
        }
        Image img = null;
        InputStream in = null;
        try {
            if (!URLUtil.isURL(url)) {

                // Maybe it's a plain local filename
                File file = new File(url);
                if (file.exists()) {
                    url = FileUtil.asURL(file);
                }

                // It may be a repository file without a file:/ protocol
                FileObject repositoryFile = provider.getFile(url);
                if (repositoryFile != null) {
                    url = "repository:" + repositoryFile.getPath();
                } else {
                    url = "resource:" + url;
                }
            }
            in = URLLoader.getInputStream(url);
            if (in != null) {
                img = ImageIO.read(in);
            }
        } catch (IOException e) {
            // An IOException yields null, and the finally block still closes the stream.
            return null;
        } finally {
            FileUtil.close(in);
        }
        return img;
    }


    /**
     * At least one of name and image is expected; the assert checks this only when assertions are
     * enabled.
     */
    static public class Descriptor {
        public Descriptor(String name, Image img) {
            assert name != null || img != null;
            this.name = name;
            this.image = img;
        }

        public String name;
        public Image image;
    }

    protected static String PICKUP_PREFIX = "<Pickup>";
    /**
     * Shared by all callers; addImage and extractImage are synchronized on the class, and that
     * lock guards this map and m_ImageId.
     */
    protected static Map<String,Image> m_PickupImages = new HashMap<String,Image>();
    protected static int m_ImageId = 0;
    protected static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(ImageLoader.class);
}
