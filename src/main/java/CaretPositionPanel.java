import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A status line that shows the line and column of the caret in a styled
 * text; it follows key releases and mouse clicks in the text.
 */
public class CaretPositionPanel {

	/** The label showing the position */
	private Label positionLabel;

	/**
	 * Creates the label in the parent and starts following the text's caret.
	 *
	 * @param parent is the composite that holds the label.
	 * @param styledText is the text whose caret is shown.
	 */
	public CaretPositionPanel(Composite parent, StyledText styledText) {

		positionLabel = new Label(parent, SWT.NONE);
		positionLabel.setText(formatPosition(styledText));

		styledText.addKeyListener(new KeyReleaseAdapter(this, styledText));
		styledText.addMouseListener(new MouseDownAdapter(this, styledText));

	}

	/**
	 * Returns the caret's line and column, both counted from 1, as "line:column".
	 */
	public String formatPosition(StyledText styledText) {

		int offset = styledText.getCaretOffset();
		int line = styledText.getLineAtOffset(offset);
		int column = offset - styledText.getOffsetAtLine(line);

		return (line + 1) + ":" + (column + 1);

	}

	static Label getPositionLabel(CaretPositionPanel thiz) { return thiz.positionLabel; }

}
