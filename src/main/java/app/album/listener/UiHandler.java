package app.album.listener;

/**
 * The album pages' link to their host activity: the grid and folder pages hand clicks to it
 * (com.bumptech.glide.TargetCallback, whose target is the MediaActivity).
 */
public interface UiHandler {
}
