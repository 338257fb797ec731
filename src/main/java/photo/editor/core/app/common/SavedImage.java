package photo.editor.core.app.common;

/**
 * The picture saved last: PictureDetailActivity sets it, ShareActivity reads it.
 */
public class SavedImage {
    public static String path;
}
