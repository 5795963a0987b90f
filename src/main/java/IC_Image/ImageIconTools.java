package IC_Image;

public class ImageIconTools {
	public enum FixedRatioTypes { FixedWidth, FixedHeight, FixedTangential }
}
