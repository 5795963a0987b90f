package URI_FileManager;

/** An item that shows an image of URI_ImageManager and redraws it when the image changes. */
public interface IURI_ImageUser {
	public void reloadImage();
}
