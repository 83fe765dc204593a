package javax.imageio2;

import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.metadata.IIOMetadata;

/**
 * Image-metadata conversion also receives the target image type; stream conversion does not.
 */
public interface ImageTranscoder {
    IIOMetadata convertStreamMetadata(IIOMetadata iioMetadata, ImageWriteParam param);

    IIOMetadata convertImageMetadata(IIOMetadata iioMetadata, ImageTypeSpecifier imageTypeSpecifier, ImageWriteParam param);
}
