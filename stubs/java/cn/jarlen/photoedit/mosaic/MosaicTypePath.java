/*
 * Stand-in for the PhotoEdit library's MosaicTypePath (cn.jarlen.photoedit.mosaic), which no
 * registry serves: one stroke of a DrawMosaicView, in picture pixels.
 */
package cn.jarlen.photoedit.mosaic;

import android.graphics.Path;

public class MosaicTypePath {
    final Path path = new Path();
    final MosaicUtil.MosaicType type;
    final float width;

    MosaicTypePath(MosaicUtil.MosaicType type, float width) {
        this.type = type;
        this.width = width;
    }
}
