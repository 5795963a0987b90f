package IC_Image;

import java.awt.Dimension;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/** Loading icons and scaling them, freely or keeping their width to height ratio. */
public class ImageIconTools {
	public enum FixedRatioTypes { FixedWidth, FixedHeight, FixedTangential }

	public static ImageIcon getIcon(InputStream in) throws IOException {
		try (InputStream input = in) {
			return new ImageIcon(ImageIO.read(input));
		}
	}

	public static ImageIcon getScaledImageIcon(ImageIcon icon, boolean bFixedRatio, Dimension size) {
		Dimension newSize = bFixedRatio ? getFixedRatioSizeMinNormalError(icon, size) : size;
		return new ImageIcon(icon.getImage().getScaledInstance(Math.max(1, newSize.width), Math.max(1, newSize.height), Image.SCALE_SMOOTH));
	}

	/** Keeps the requested width; the height follows the icon's ratio. */
	public static Dimension getFixedRatioSizeForWidth(ImageIcon icon, Dimension requestedSize) {
		return new Dimension(requestedSize.width, (int) Math.round((double) requestedSize.width * icon.getIconHeight() / icon.getIconWidth()));
	}

	/** Keeps the requested height; the width follows the icon's ratio. */
	public static Dimension getFixedRatioSizeForHeight(ImageIcon icon, Dimension requestedSize) {
		return new Dimension((int) Math.round((double) requestedSize.height * icon.getIconWidth() / icon.getIconHeight()), requestedSize.height);
	}

	/** The size with the icon's ratio nearest to the requested size: its projection on the ratio line. */
	public static Dimension getFixedRatioSizeMinNormalError(ImageIcon icon, Dimension requestedSize) {
		double w = icon.getIconWidth(), h = icon.getIconHeight();
		double t = (requestedSize.width * w + requestedSize.height * h) / (w * w + h * h);
		return new Dimension((int) Math.round(t * w), (int) Math.round(t * h));
	}
}
