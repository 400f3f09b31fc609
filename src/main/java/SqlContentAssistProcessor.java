/*
 * Supplies SQL content-assist proposals for the name after a dot in the editor. setConnection
 * hands a live connection to a metadata cache. computeCompletionProposals then takes the text up
 * to the caret, parseContext splits it into table and prefix, and qualifyName resolves aliases and
 * adds the current schema. The cache's column names, or failing that its table names, that start
 * with the prefix become proposals. When the cache reports no current schema, no proposals are
 * produced.
 */
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.swt.custom.StyledText;

public class SqlContentAssistProcessor implements IContentAssistProcessor {

  /**
   * Created once per processor and kept across connection changes; only its connection is swapped.
   */
  private DatabaseMetadataCache metadataCache;


  public SqlContentAssistProcessor() {
    metadataCache = new DatabaseMetadataCache();
  }

  /**
   * Establishes a new connection for the cache
   *
   * @param c  the database connection to use
   */
  public void setConnection(Connection c) {
    // A null or closed connection leaves the cache on its previous connection, while an isClosed
    // call that throws is treated as open and the connection is still installed.
    if (c == null) { return; }

    try {
      if (c.isClosed()) { return; }
    } catch (SQLException ex) {
      // Assume open anyway
    }

    // Compared by identity, so passing the same connection again leaves the cache untouched.
    if (metadataCache.getConnection() != c) {
      metadataCache.setConnection(c);
    }
  }


  /**
   * Finds the table name and the typed prefix before the caret, or returns
   * {@code null} if the text does not end in a dotted name.
   */
  public CompletionContext parseContext(String text) {
    CompletionContext context = new CompletionContext(this);

    SqlToken[] tokens = new SqlTokenizer(text).readAllTokens();
    // Fewer than two tokens cannot form a name plus a dot, so there is nothing to complete.
    if (tokens.length < 2) { return null; }

    context.table = null;
    context.prefix = "";

    String last = tokens[tokens.length - 1].getText();

    int offset;
    // With the caret right after a dot, the table is the token before it and the prefix stays
    // empty, e.g. tokens emp . give table "emp" and prefix "". Otherwise the last token is the
    // partly typed name and must itself follow a dot.
    if (last.equals(".")) {
      offset = tokens.length - 2;
    } else {
      context.prefix = last.toUpperCase();
      if (tokens.length < 3) { return null; }
      if (!tokens[tokens.length - 2].getText().equals(".")) { return null; }
      offset = tokens.length - 3;
    }

    context.table = tokens[offset].getText();

    // A further dot two places back adds a schema: tokens SCOTT . EMP . NA put offset at EMP,
    // giving table "SCOTT.EMP" and prefix "NA". The offset > 1 test keeps offset - 2 in range.
    if (offset > 1 && tokens[offset - 1].getText().equals(".")) {
      String schema = tokens[offset - 2].getText();
      context.table = schema + "." + context.table;
    }

    return context;
  }


  /**
   * Resolves an alias to its table name and prefixes the schema if the name
   * is not qualified yet.
   */
  private String qualifyName(ITextViewer textViewer, String schema, String text) {
    String qualifiedName = text;

    StyledText styledText = textViewer.getTextWidget();
    String sql = styledText.getSelectionText();
    // With no selection, the statement around the caret is used instead; getStatementRange gives
    // start and end offsets, so the length is end minus start.
    if (sql == null || sql.equals("")) {
      int[] range = EditorActions.getStatementRange(styledText);
      int start = range[0];
      int length = range[1] - start;
      sql = styledText.getTextRange(start, length);
    }

    SqlTokenizer tokenizer = new SqlTokenizer(sql);

    Vector allAmbiguousNames = tokenizer.collectPairs();
    int size = allAmbiguousNames.size();

    // Each pair is table then alias. A case-insensitive alias match swaps in the upper-cased
    // table, and a later matching pair overrides an earlier one, e.g. the pair {"emp","e"} turns
    // text "E" into "EMP".
    for (int x = 0; x < size; x++) {
      String[] data = (String[]) allAmbiguousNames.elementAt(x);
      String table  = data[0];
      String alias = data[1];
      if (alias != null && alias.equalsIgnoreCase(text)) {
        qualifiedName = table.toUpperCase();
      }
    }

    // A name without a dot gets the current schema, e.g. "EMP" with schema "SCOTT" becomes
    // "SCOTT.EMP"; a dotted name passes through unchanged.
    if (qualifiedName.indexOf(".") == -1) {
      return schema + "." + qualifiedName;
    }
    return qualifiedName;
  }



  /**
   * Constructs possible completions for the current text context. This method
   * compares the current context to a list of known names using
   * case-insensitive prefix matching.
   *
   * @see org.eclipse.jface.text.contentassist.IContentAssistProcessor#
   *      computeCompletionProposals(org.eclipse.jface.text.ITextViewer, int)
   */
  public ICompletionProposal[] computeCompletionProposals(ITextViewer textViewer, int offset) {
    String schema = metadataCache.getCurrentSchema();
    // Returning null gives the viewer no proposals.
    if (schema == null) { return null; }

    String text = textViewer.getTextWidget().getText();
    // Only the text before the caret counts, so the dotted name that ends at the caret is what
    // gets parsed.
    text = text.substring(0, offset);

    CompletionContext context = parseContext(text);
    if (context == null) { return null; }

    int prefixLength = context.prefix.length();


    String tableName = qualifyName(textViewer, schema, context.table.toUpperCase());

    // Column names for the qualified name are tried first; if the cache has none, table names
    // looked up with the unqualified, upper-cased name before the dot are offered instead.
    Enumeration namesToMatch = metadataCache.getColumnNames(tableName);
    if (namesToMatch == null) {
      namesToMatch = metadataCache.getTableNames(context.table.toUpperCase());
      if (namesToMatch == null) { return null; }
    }


    Vector results = new Vector();

    while (namesToMatch.hasMoreElements()) {
      String name = (String) namesToMatch.nextElement();
      String key  = name.toUpperCase();
      // Keys are upper-cased because parseContext upper-cased the prefix, so matching ignores case
      // while each proposal keeps the name's own case.
      if (key.startsWith(context.prefix)) {
        // The proposal replaces the typed prefix: with the caret at 20 and prefix "NA", characters
        // 18 to 20 become the name and the cursor lands after it.
        results.add(new CompletionProposal(name, offset - prefixLength, prefixLength, name.length()));
      }
    }

    ICompletionProposal[] ret = new CompletionProposal[results.size()];
    results.copyInto(ret);
    return ret;
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * org.eclipse.jface.text.IContentAssistProcessor#computeContextInformation
   * (org.eclipse.jface.text.ITextViewer, int)
   */
  public IContextInformation[] computeContextInformation(
    ITextViewer textViewer, int offset
  ) {
    return null;
  }

  /*
   * (non-Javadoc)
   *
   * @see org.eclipse.jface.text.IContentAssistProcessor#
   *      getCompletionProposalAutoActivationCharacters()
   */
  public char[] getCompletionProposalAutoActivationCharacters() {
    // Typing a dot opens the assistant, which is the case where parseContext sees a trailing dot
    // and an empty prefix.
    return new char[] { '.' };
  }

  /*
   * (non-Javadoc)
   *
   * @see org.eclipse.jface.text.IContentAssistProcessor#
   *      getContextInformationAutoActivationCharacters()
   */
  public char[] getContextInformationAutoActivationCharacters() {
    return null;
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * org.eclipse.jface.text.IContentAssistProcessor#getContextInformationValidator
   * ()
   */
  public IContextInformationValidator getContextInformationValidator() {
    return null;
  }

  /*
   * (non-Javadoc)
   *
   * @see org.eclipse.jface.text.IContentAssistProcessor#getErrorMessage()
   */
  public String getErrorMessage() {
    return null;
  }

}
