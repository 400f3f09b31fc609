import java.math.BigDecimal;
import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

/**
 * Text helpers shared by the console, the runner, the export and the tables.
 */
final class Sanitizer {

	/**
	 * Replaces tabs, carriage returns and the other control characters but
	 * the line break by blanks, so that every character takes one column.
	 */
	static String sanitize(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
			if (chars[i] < ' ' && chars[i] != '\n')
				chars[i] = ' ';
		return new String(chars);
	}

	/** Doubles every <code>quote</code> in <code>s</code>. */
	static String escape(String s, String quote) {
		return s.replace(quote, quote + quote);
	}

	/** Tells whether <code>s</code> reads as a decimal number. */
	static boolean isNumeric(String s) {
		try {
			new BigDecimal(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Reads <code>count</code> whole numbers from <code>s</code> (separated by
	 * anything but digits); a missing one is <code>defaultValue</code>.
	 */
	static int[] parseInts(String s, int count, int defaultValue) {
		int[] values = new int[count];
		StringTokenizer tokens = new StringTokenizer(s == null ? "" : s.replaceAll("[^0-9]+", " "));
		for (int i = 0; i < count; i++) {
			values[i] = defaultValue;
			if (tokens.hasMoreTokens()) {
				try {
					values[i] = Integer.parseInt(tokens.nextToken());
				} catch (NumberFormatException e) { }
			}
		}
		return values;
	}

	/** Draws a raised border around the cell at x, y of w by h pixels. */
	static void drawCellBorder(Display display, GC gc, int x, int y, int w, int h) {
		Color old = gc.getForeground();
		int right = x + w - 1;
		int bottom = y + h - 1;
		gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
		gc.drawLine(x, y, right, y);
		gc.drawLine(x, y, x, bottom);
		gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawLine(right, y, right, bottom);
		gc.drawLine(x, bottom, right, bottom);
		gc.setForeground(old);
	}
}
