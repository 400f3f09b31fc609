/*
 * Wraps a bordered, read-only SWT Text and owns the Font it shows. setFonts replaces that font,
 * and TextDisposeListener disposes it, read through getFont, when the widget is disposed.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

class TextFieldWrapper {
  private Text text;
  private String initialText;
  private Font font; 

  public TextFieldWrapper(String textToDisplay, Composite parent)
  {
    initialText = textToDisplay;
    text = new Text(parent, SWT.BORDER | SWT.READ_ONLY);
    text.addDisposeListener(new TextDisposeListener(this));
    // A null string skips setText, so the widget keeps its default content.
    if (initialText != null)
    {
      text.setText(initialText);
    } 
  }

  public Control getControl()
  {
    return text;
  }

  public void setFonts(FontData[] fontData)
  {
    // Disposes the previous font before replacing it, so repeated calls keep at most one live
    // Font.
    if (font != null)
    {
      font.dispose();
    }
    font = new Font(text.getDisplay(), fontData);
    text.setFont(font);
  }

  public int getPreferredHeight()
  {
    // Fixed at 40, whatever font has been set.
    return 40;
  } 

  static Font getFont(TextFieldWrapper wrapper)
  {
    return wrapper.font;
  }
}
