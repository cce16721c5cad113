/*
 * Turns a ControlSource into an ImageLoader.Descriptor according to its type. "Script" sources are
 * evaluated in the current RenderStack's script engine, and the result may be an Image, a pickup
 * key from ImageLoader.addImage, or a name to load later. "URL" sources become absolute repository
 * or resource URLs. Every other type reads baked data through ControlSourceProcessor, which may be
 * an Image, encoded image bytes or a URL. Sources that cannot be resolved are logged and give
 * null.
 */
package com.alvator.report2.util;

import com.alvator.arch.util.URLUtil;
import com.alvator.report2.data.ControlSourceProcessor;
import com.alvator.report2.logical.LogicalRenderContext;
import com.alvator.report2.logical.RenderStack;
import com.alvator.report2.raw.model.ControlSource;
import com.alvator.report2.script.ScriptEngine;
import com.alvator.v2.repository.FileObject;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class LogicalImageLoader extends ImageLoader {

    /**
     * Resolve the referenced image as one of:
     * 
     *   1) A URL or name to be loaded later
     *   2) An Image object
     *     
     * Returns null if the image can't be resolved.
     */
    public static Descriptor resolve(LogicalRenderContext ctx, ControlSource src) {
        if ("Script".equals(src.getType())) {   

            ScriptEngine se = RenderStack.current().getScriptEngine();
            String script = src.getText();
            // A leading "=" is dropped, so "=getLogo()" is evaluated as "getLogo()".
            if (script.startsWith("=")) {
                script = script.substring(1);
            }
            Object result = se.evaluate(script);
            if (result instanceof Image) {
                return new Descriptor(null, (Image) result);
            }
            if (result instanceof String) {
                String name = (String) result;
                // extractImage removes the pickup entry, so a given key resolves to its image only
                // once.
                if (name.startsWith(PICKUP_PREFIX)) {
                    Image image = ImageLoader.extractImage(name);
                    return new Descriptor(null, image);  // The image is injected
                }
                return new Descriptor(name, null);  // Resolve later, when we need it
            }
            m_Log.error("Image Script does not evaluate to an image or a string: " + script);
            return null;

        } else if ("URL".equals(src.getType())) {

            // Turn plain paths into repository or resource URLs
            //
            String imageURL = src.getURL();
            // A plain path such as "img/a.png" becomes "repository:" plus the file's path when the
            // current stack finds it, and "resource:img/a.png" otherwise.
            if (!URLUtil.isURL(imageURL)) {
                FileObject repositoryFile = RenderStack.current().getFile(imageURL);
                if (repositoryFile != null) {
                    imageURL = "repository:" + repositoryFile.getPath();
                } else {
                    imageURL = "resource:" + imageURL;
                }
            } else if (imageURL.startsWith("repository:") && !imageURL.startsWith("repository:/")) {
                String name = imageURL.substring("repository:".length());
                FileObject file = RenderStack.current().getFile(name);
                if (file != null) {
                    imageURL = "repository:" + file.getPath();
                }
            }
            return new Descriptor(imageURL, null);
        } else {

            // The image is baked. It may be an Image, image bytes or a URL
            //
            Image img = null;
            // Non-Script, non-URL sources carry their content as data.
            Object obj = ControlSourceProcessor.getData(src);
            if (obj instanceof Image) {
                img = (Image) obj;
            } else if (obj instanceof byte[]) {
                try {
                    img = ImageIO.read(new ByteArrayInputStream((byte[]) obj));
                    // ImageIO.read returns null instead of throwing when no installed reader
                    // recognizes the bytes.
                    if (img == null) {
                        m_Log.error("Java ImageIO can't determine or process this image format");
                    }
                } catch (IOException e) {
                    m_Log.warn("Can't convert bytes to image: " + e);
                }
            } else if (obj instanceof String){
                String url = (String) obj;
                // A string that is not a URL falls through to the error below and gives null.
                if (URLUtil.isURL(url)) {

                    // The caller loads from the URL
                    return new Descriptor(url, null);
                }
            } 
            if (img != null) {
                return new Descriptor(null, img);
            }
            m_Log.error("Can't read image");
            return null;
        }
    }
}
