package loader;

/**
 * Gives the screens that implement it the shared image loader (imagePresenter).
 */
public interface ImageLoader {
    app.base.ImageLoader imagePresenter = new app.base.ImageLoader(-1);
}
