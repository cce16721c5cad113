package com.alvator.opc.docprocessor;

import com.alvator.arch.util.URLLoader;
import com.alvator.data2.DataException;

import java.io.IOException;

/**
 * Supplies the picture named by an /Elx/Image/name comment. The name is a column of the current
 * table, whose value in the current record is the image URL, or else the URL itself (e.g.
 * "repository:/images/logo.png"). The URL's extension gives the image type.
 */
public class ImageHandler {
    /**
     * Loads the image and adds it to the processor's package.
     *
     * @return the relationship id of the new image part
     * @throws DataException when the image can't be loaded
     */
    public static String handle(Processor processor, DocRenderContext context, String name) throws DataException {
        String url = name;
        if (context.hasTable()) {
            TablePos pos = context.getTablePos();
            int ix = pos.getSchema().getColumnIndex(name);
            if (ix >= 0) {
                url = String.valueOf(pos.getRecord().getData(ix));
            }
        }
        try {
            byte[] image = URLLoader.load(url);
            String extension = url.substring(url.lastIndexOf('.') + 1).toLowerCase();
            return new MediaHandler(processor).addImage(image, extension);
        } catch (IOException e) {
            throw new DataException("Can't load image " + url + " for " + name + ": " + e, e);
        }
    }

    private ImageHandler() {
    }
}
