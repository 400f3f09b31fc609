/*
 * Gives source viewers content assist from the processor passed to the constructor, with
 * auto-activation on. The assistant is built once and the same instance is returned for every
 * viewer.
 */
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

class SqlViewerConfiguration extends SourceViewerConfiguration {

  ContentAssistant assistant = null;

  IContentAssistProcessor processor = null;

  public SqlViewerConfiguration(IContentAssistProcessor processor) {
    this.processor = processor;

    assistant = new ContentAssistant();
    // The processor is registered for the content type in strings, which the static initializer
    // sets before any constructor runs.
    assistant.setContentAssistProcessor(this.processor, strings);
    assistant.enableAutoActivation(true);
  }

  public IContentAssistant getContentAssistant(ISourceViewer viewer) {
    return assistant;
  }

  private static String strings;

  static {
    strings = decode("");
  }

  /** Reverses the XOR encoding of the content type string. */
  private static String decode(String encoded) {
    // Each character is XORed with a key chosen by its index modulo 5, and the result is interned.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:  key = 0x57; break;
        case 1:  key = 0x6; break;
        case 2:  key = 0x1b; break;
        case 3:  key = 0x63; break;
        default: key = 0x74; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
