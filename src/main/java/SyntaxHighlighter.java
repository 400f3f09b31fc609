import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Implements simple syntax colorizing for the SQL editor's text.
 *
 */
public class SyntaxHighlighter {

  /** Color used for tokens of any other type */
  private static Color blackColor;

  /** Color used for token type 102 */
  private static Color greenColor;

  /** Color used for token type 103 */
  private static Color magentaColor;

  /** Color used for token type 104 */
  private static Color blueColor;

  /** Color used for token type 105 */
  private static Color redColor;

  /** Color used for token type 106 */
  private static Color steelColor;

  /** Default background color */
  private static Color whiteColor;

  /** Flag indicating whether or not colors have been allocated */
  private static boolean initialized = false;

  /**
   * Initializes fore and background colors used in syntax colorizing.
   */
  private static void initColors(Display display) {
    if (blackColor != null) { blackColor.dispose(); }
    if (greenColor != null) { greenColor.dispose(); }
    if (magentaColor != null) { magentaColor.dispose(); }
    if (blueColor != null) { blueColor.dispose(); }
    if (redColor != null) { redColor.dispose(); }
    if (steelColor != null) { steelColor.dispose(); }
    if (whiteColor != null) { whiteColor.dispose(); }

    blackColor   = new Color(display, 0x00, 0x00, 0x00);
    greenColor   = new Color(display, 0x00, 0xBB, 0x00);
    magentaColor = new Color(display, 0xCC, 0x33, 0xCC);
    blueColor    = new Color(display, 0x00, 0x00, 0xFF);
    redColor     = new Color(display, 0xFF, 0x00, 0x00);
    steelColor   = new Color(display, 0x33, 0x66, 0x99);
    whiteColor   = new Color(display, 0xFF, 0xFF, 0xFF);
  }

  /**
   * Performs syntax colorizing on the whole text of the given widget.
   */
  public static void highlight(StyledText styledText) {
    boolean flag = Flags.enabled;

    // This stage initializes the default colors
    if (!initialized) {
      initColors(styledText.getDisplay());
      initialized = true;
    }

    // This stage initializes the source text, as well as a blank data vector.
    String text = styledText.getText();

    SqlTokenizer tokenizer = new SqlTokenizer(text);
    int currentOffset = 0;
    int[] tokenLength = new int[1];
    Vector ranges = new Vector();

    do {
      int tokenType = tokenizer.scanToken(tokenLength);
      // Token type 100 ends the text
      if (tokenType == 100 && !flag) { break; }

      Color color;
      switch (tokenType) {
        case 102: color = flag ? blackColor : greenColor; break;
        case 103: color = flag ? blackColor : magentaColor; break;
        case 104: color = flag ? blackColor : blueColor; break;
        case 105: color = flag ? blackColor : redColor; break;
        case 106: color = flag ? blackColor : steelColor; break;
        default:  color = blackColor; break;
      }

      int style = (tokenType == 104 ? SWT.NORMAL : SWT.NORMAL);
      ranges.addElement(new StyleRange(currentOffset, tokenLength[0], color, whiteColor, style));
      currentOffset += tokenLength[0];
    } while (!flag);

    StyleRange[] data = new StyleRange[ranges.size()];
    ranges.copyInto(data);

    styledText.setStyleRanges(data);
  }
}
