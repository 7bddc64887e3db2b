// Stand-in for EasyPhotos (com.huantansheng.easyphotos), which no registry here serves: only the members this app calls.
package com.huantansheng.easyphotos.engine;

/** Image loader handed to the album; the stand-in album loads no images, so it asks for nothing. */
public interface ImageEngine {
}
