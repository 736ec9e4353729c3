package app.image.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: from it Glide's annotation processor makes GlideApp in this package.
 */
@GlideModule
public final class AuroraGlideModule extends AppGlideModule {
}
