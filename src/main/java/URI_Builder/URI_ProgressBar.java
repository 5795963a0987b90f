/*
 * Shows one shared progress panel and keeps it moving on its own between reported steps.
 * buildProgressPanel creates the panel, and the other methods skip the panel until then, so
 * earlier calls change only the bar and the label. A Swing Timer started by startProgressIncrease
 * raises the bar towards a target. openProgressPanel, closeProgressPanel and updateProgress stop
 * that timer before acting, so a creeping step never overwrites a value the caller set. Changes to
 * visibility and to the label run on the event thread.
 */
package URI_Builder;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The progress panel shown over the main window while a file or the licence loads. Between the
 * steps that the caller reports, the bar creeps on by itself towards a target.
 */
public class URI_ProgressBar {
	private static JPanel progressPanel;
	private static final JProgressBar progressBar = new JProgressBar(0, 100);
	private static final JLabel progressLabel = new JLabel(" ");
	/**
	 * Drawn over the panel's background colour; the alpha must lie from 0 to 1, since
	 * AlphaComposite.getInstance rejects other values.
	 */
	private static Image backgroundImage;
	private static float backgroundAlpha;
	/**
	 * The single creep timer; stopIncrease stops it before a new one is made, so two never run at
	 * once.
	 */
	private static Timer increaseTimer;

	public static JPanel buildProgressPanel(Color background) {
		progressPanel = new JPanel(new BorderLayout(5, 5)) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				if (backgroundImage != null) {
					// Drawing uses a copy of the Graphics, so the changed composite doesn't carry
					// over into the painting of the child components; dispose frees that copy.
					Graphics2D g2 = (Graphics2D) g.create();
					g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, backgroundAlpha));
					g2.drawImage(backgroundImage, 0, 0, getWidth(), getHeight(), null);
					g2.dispose();
				}
			}
		};
		progressPanel.setBackground(background);
		progressPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		progressBar.setStringPainted(true);
		progressPanel.add(progressLabel, BorderLayout.NORTH);
		progressPanel.add(progressBar, BorderLayout.CENTER);
		// A fixed size rather than a layout size, because updatePanelLocation centres with this
		// width and height.
		progressPanel.setSize(360, 90);
		progressPanel.setVisible(false);
		return progressPanel;
	}

	public static void setImageBackground(Image image, float alpha) {
		backgroundImage = image;
		backgroundAlpha = alpha;
	}

	/** Centres the panel on the given point. */
	public static void updatePanelLocation(Point center) {
		if (progressPanel != null) {
			// Example: a centre of (500, 300) with the 360 x 90 size gives the top-left corner
			// (320, 255).
			progressPanel.setLocation(center.x - progressPanel.getWidth() / 2, center.y - progressPanel.getHeight() / 2);
		}
	}

	public static void openProgressPanel(String text) {
		// The old timer is stopped before the reset to 0; otherwise it would go on raising the new
		// bar.
		stopIncrease();
		progressBar.setValue(0);
		runOnEventThread(() -> {
			progressLabel.setText(text);
			if (progressPanel != null) {
				progressPanel.setVisible(true);
			}
		});
	}

	public static void closeProgressPanel() {
		stopIncrease();
		runOnEventThread(() -> {
			if (progressPanel != null) {
				progressPanel.setVisible(false);
			}
		});
	}

	/** Adds step every periodMs milliseconds until the bar reaches target. */
	public static synchronized void startProgressIncrease(int target, int periodMs, int step) {
		stopIncrease();
		// Example: value 40, target 70, step 20 gives 60, then 70, and then the timer stops
		// itself. A value already above the target is set down to the target.
		increaseTimer = new Timer(periodMs, e -> {
			int next = Math.min(target, progressBar.getValue() + step);
			progressBar.setValue(next);
			if (next >= target) {
				((Timer) e.getSource()).stop();
			}
		});
		increaseTimer.start();
	}

	/**
	 * A reported value takes over from the creep.
	 */
	public static synchronized void updateProgress(int value) {
		stopIncrease();
		progressBar.setValue(value);
	}

	public static int getProgress() {
		return progressBar.getValue();
	}

	private static synchronized void stopIncrease() {
		if (increaseTimer != null) {
			increaseTimer.stop();
			increaseTimer = null;
		}
	}

	/**
	 * Runs the task at once on the event thread and queues it from any other thread.
	 */
	private static void runOnEventThread(Runnable runnable) {
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}
}
