package com.pelrolio.standin;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.sap.mobile.platform.core.openui.ImagePosition;
import com.sap.mobile.platform.core.openui.ImagePresentation;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

/**
 * Stand-in for the core's image loading: the images of the application definitions are files named
 * in the module file, relative to the module file's folder (PNG, JPEG or GIF, told by the ending).
 */
final class Images {

    private Images() {
    }

    /** The image in this file, or null for an empty name or a file that cannot be read. */
    static AgentryImage read(String file) {
        if (file == null || file.isEmpty()) {
            return null;
        }
        Path folder = Paths.get(System.getProperty("module", ModuleFile.DEFAULT_PATH)).toAbsolutePath().getParent();
        Path path = folder.resolve(file);
        String name = file.toLowerCase(Locale.ROOT);
        AgentryImage.ImageType type = name.endsWith(".png") ? AgentryImage.ImageType.ImageType_PNG
                : name.endsWith(".gif") ? AgentryImage.ImageType.ImageType_GIF
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? AgentryImage.ImageType.ImageType_JPEG
                : AgentryImage.ImageType.ImageType_Bitmap;
        AgentryImage image = new AgentryImage(path.toString(), type, ImagePresentation.ImagePresentation_LockAspectRatio,
                ImagePosition.ImagePosition_Center, -1, -1, -1);
        if (image.needsBitmapData()) {
            try {
                image.setBitmapData(Files.readAllBytes(path));
            } catch (IOException e) {
                StandInCore.log("no image " + path);
                return null;
            }
        }
        return image;
    }
}
