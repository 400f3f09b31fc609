/*
 * Splits SQL text into tokens and pulls names and name/alias pairs out of the token stream. A
 * hand-written scanner (scanToken) walks a char array one token at a time and reports a numeric
 * type and a length. nextToken wraps it, drops whitespace, comments and skipped lines, and builds
 * SqlToken objects. collectNames, collectPairs and readAllTokens all drain that stream. Every
 * reader moves the one shared position and it is never reset, so each instance can be read only
 * once: after one collector has run, any later call on the same instance finds nothing. The
 * keyword table is a static set built once when the class loads.
 */
import java.util.Hashtable;
import java.util.Vector;

/**
 * Not thread-safe per instance, since scanning moves position and atLineStart in place.
 */
public class SqlTokenizer {

    /**
     * Kept beside chars so nextToken can cut token text with substring, using the offsets
     * scanToken reports.
     */
    private String source;
    private char[] chars;
    /**
     * Index of the next unread char; it only moves forward, from 0 up to length.
     */
    private int position;
    private int length;
    /**
     * True before the first token and after any newline run or line comment. Only while it is true
     * does scanToken test whether the rest of the line is skipped as a whole.
     */
    private boolean atLineStart;
    private static String[] reservedWords;
    private static String[] extraReservedWords;
    /**
     * collectPairs compares tokens with this value ignoring case, and each match starts a list of
     * names.
     */
    private static String keywordMarker = decodeString(xorChars(""));
    /**
     * Used as a set: only the keys matter, and each value is a placeholder. Words listed twice
     * collapse into one key.
     */
    private static Hashtable keywords;

    static {
        // Each entry is built by decodeString(xorChars(...)), so the words exist only once this
        // static block has run.
        reservedWords = new String[]{decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))};

        extraReservedWords = new String[]{decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")),
                decodeString(xorChars("")),
                decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                decodeString(xorChars(""))};

        // Both arrays are merged into one lookup table, so isKeyword does not care which list a
        // word came from.
        keywords = new Hashtable();
        for (int i = 0; i < reservedWords.length; ++i) {
            keywords.put(reservedWords[i], "");
        }
        for (int i = 0; i < extraReservedWords.length; ++i) {
            keywords.put(extraReservedWords[i], "");
        }
    }

    /**
     * A null input throws NullPointerException at input.length(). The text is copied into chars so
     * the scanner can index it directly.
     */
    public SqlTokenizer(String input) {
        source = input;
        length = input.length();
        chars = new char[length];
        input.getChars(0, length, chars, 0);
        position = 0;
        // Starting at a line start lets the very first line be consumed as a skipped line, just
        // like any later line.
        atLineStart = true;
    }

    /**
     * Only ASCII letters and digits count here. Accented or other Unicode letters fall through to
     * single-char tokens of type 999.
     */
    private boolean isAsciiAlnum(char ch) {
        if (ch >= 'a' && ch <= 'z') {
            return true;
        }
        if (ch >= 'A' && ch <= 'Z') {
            return true;
        }
        if (ch >= '0' && ch <= '9') {
            return true;
        }

        return false;
    }

    /**
     * Besides ASCII alphanumerics, '_', '$' and '#' continue a word. So "a$b#1" scans as one word
     * token.
     */
    private boolean isWordChar(char ch) {
        if (isAsciiAlnum(ch) ||
                (ch == '_') ||
                (ch == '$') ||
                (ch == '#')) {
            return true;
        }

        return false;
    }

    /**
     * Each time a token's text equals the literal tested below, the token after it is taken as a
     * name. The name is kept only if its first char is a letter or digit, so a quoted string or
     * punctuation is dropped. When the marker is the final token, the loop stops and nothing is
     * added for it.
     */
    public String[] collectNames() {
        Vector result;
        SqlToken token;
        SqlToken nameToken;

        result = new Vector();
        while (((token = nextToken()) != null)) {
            if (token.getText().equals("")) {
                nameToken = nextToken();
                if ((nameToken == null)) {
                    break;
                }
                // Token text is never empty, because scanToken always consumes at least one char
                // before returning a type other than 100. So charAt(0) is always in range.
                if (Character.isLetterOrDigit(nameToken.getText().charAt(0))) {
                    result.add(nameToken.getText());
                }
            }
        }

        String[] names = new String[result.size()];
        result.copyInto(names);
        return names;
    }

    /**
     * Reads every token first and then walks the array by index. After each marker it collects a
     * list of entries of the form name [joiner part] [alias], separated by a list token. Each
     * entry becomes a two-element array {name, alias}; alias is null when there is none.
     */
    public Vector collectPairs() {
        Vector pairs;
        pairs = new Vector();

        SqlToken[] sqlTokens;
        String text;
        String name;
        String alias;
        int pos;
        sqlTokens = readAllTokens();
        pos = 0;
        while (((pos < sqlTokens.length))) {
            text = sqlTokens[pos].getText();
            if (!(text.equalsIgnoreCase(keywordMarker))) {
                pos++;
                continue;
            }
            pos++;
            // A marker that is the last token yields no pair.
            if ((pos == sqlTokens.length)) {
                break;
            }
            // Example of one pass: marker at index 0, name at 1, no joiner, alias at 2, list token
            // at 3, next name at 4, and 5 tokens in all. pos goes 1, 2, 3 and the pair is stored.
            // Because 3+1 < 5 and index 3 matches, pos becomes 4 and the loop reads index 4 as the
            // next name.
            while (true) {
                name = sqlTokens[pos].getText();
                pos++;
                alias = null;
                // A matching joiner token glues the name to the token after it. If the joiner is
                // the last token, the name keeps only the joiner's literal.
                if ((pos < sqlTokens.length) && sqlTokens[pos].getText().equals("")) {
                    pos++;
                    name += "";
                    if ((pos < sqlTokens.length)) {
                        name += sqlTokens[pos].getText();
                        pos++;
                    }
                }
                // The next token is taken as an alias unless it is a keyword (type 104) or the
                // list literal. A keyword such as the start of the next clause therefore ends the
                // entry without being used up.
                if ((pos < sqlTokens.length) && (sqlTokens[pos].getType() != 104) &&
                        (!(sqlTokens[pos].getText().equals("")))) {
                    alias = sqlTokens[pos].getText();
                    pos++;
                }
                pairs.add(new String[]{name, alias});
                // The loop stops unless the current token is the list literal and at least one
                // token follows it. This guarantees that the index read at the top of the next
                // pass is in range.
                if ((pos + 1 >= sqlTokens.length) || (!(sqlTokens[pos].getText().equals("")))) {
                    break;
                }
                pos++;
            }
        }

        return pairs;
    }

    /**
     * Drains the scanner from its current position. A second call on the same instance returns an
     * empty array.
     */
    public SqlToken[] readAllTokens() {
        Vector result;
        SqlToken token;

        result = new Vector();
        while (((token = nextToken()) != null)) {
            result.add(token);
        }

        SqlToken[] tokens = new SqlToken[result.size()];
        result.copyInto(tokens);
        return tokens;
    }

    /**
     * Returns null once the input is used up. Types 101, 103 and 105 are never returned, so
     * callers see only strings, keywords and other tokens.
     */
    public SqlToken nextToken() {
        int tokenType;
        String tokenText;
        int tokenStart;
        int[] tokenLength;

        // A one-element array serves as an output parameter, so scanToken can return the type and
        // the length together.
        tokenLength = new int[1];
        // whitespace, line comments and block comments are skipped
        while (true) {
            // The start is recorded before each scan so that, after skipped tokens, the offset
            // belongs to the token that is actually returned.
            tokenStart = position;
            tokenType = scanToken(tokenLength);
            if ((tokenType == 100)) {
                return null;
            }
            if ((tokenType != 101) &&
                    (tokenType != 103) &&
                    ((tokenType != 105))) {
                break;
            }
        }

        tokenText = source.substring(tokenStart, tokenStart + tokenLength[0]);
        return new SqlToken(tokenType, tokenText, tokenStart, tokenLength[0]);
    }

    /**
     * Looks ahead without moving position. It skips spaces and tabs, then compares the following
     * chars, lower-cased, against the literal array one by one.
     */
    private boolean matchesKeywordAhead() {
        int p;
        int literalPos;

        p = position;

        while (((p < chars.length) && ((chars[p] == ' ') || (chars[p] == '\t')))) {
            ++p;
        }

        if ((p == chars.length)) {
            return false;
        }

        char[] literal = {};
        literalPos = 0;
        // Stops at the first mismatch, at the end of the literal or at the end of input.
        // literalPos then holds how many chars matched.
        while (((p < chars.length) && ((literalPos < literal.length)))) {
            if (((Character.toLowerCase(chars[p]) != literal[literalPos]))) {
                break;
            }
            ++p;
            ++literalPos;
        }

        // At least three matched chars are required for the line to count.
        if ((literalPos < 3)) {
            return false;
        }
        // A letter right after the match means a longer word, so the line is not treated as a
        // match. A digit, space or punctuation is accepted.
        if ((p < chars.length)) {
            if (Character.isLetter(chars[p])) {
                return false;
            }
        }
        return true;
    }

    // Returns the token type (100 end of input, 101 whitespace, 102 single-quoted,
    // 103 skipped line, 104 keyword, 105 block comment, 106 double-quoted, 999 other)
    // and stores the token's length in outLength[0].
    public int scanToken(int[] outLength) {
        char quoteChar;
        StringBuffer sb;

        // Each branch adds to outLength[0] exactly the number of chars it moves position forward.
        // This keeps the token text and position in step.
        outLength[0] = 0;

        // A matching line is consumed as a single type-103 token. A CR, and an LF right after it,
        // belong to the token. A lone LF is left for the next call, which scans it as a newline
        // run. atLineStart stays true either way.
        if (((atLineStart) && (matchesKeywordAhead()))) {
            while (((position < length) && ((chars[position] != '\r') && (chars[position] != '\n')))) {
                ++outLength[0];
                ++position;
            }

            if ((position < length)) {
                if (chars[position] == '\r') {
                    ++outLength[0];
                    ++position;
                    if ((position < length)) {
                        if (chars[position] == '\n') {
                            ++outLength[0];
                            ++position;
                        }
                    }
                }
            }

            return 103;
        }

        if ((position == length)) {
            return 100;
        }

        // Any token that is not a skipped line clears the flag. Only a newline run or a line
        // comment sets it again.
        atLineStart = false;

        char ch;
        ch = chars[position];
        switch (ch) {
            case '\'':
            case '"':

                // A literal runs to the next identical quote char, with no escape handling. So
                // 'a''b' scans as two tokens, 'a' and 'b'. An unclosed literal takes in the rest
                // of the input.
                quoteChar = (chars[position] == '\'') ? '\'' : '"';
                ++outLength[0];
                ++position;
                while (((position < length) && ((chars[position] != quoteChar)))) {
                    ++outLength[0];
                    ++position;
                }
                if ((position < length)) {
                    ++outLength[0];
                    ++position;
                }

                return quoteChar == '\'' ? 102 : 106;
            case '-':
                // "--" starts a line comment. A single '-' becomes a one-char token of type 999.
                if ((position + 1 < length)) {
                    if (chars[position + 1] == '-') {
                        // Set at once, so the line after the comment gets the skipped-line test.
                        atLineStart = true;
                        // line comment runs up to and including the line break
                        while (true) {
                            if ((position == length)) {
                                return 103;
                            }
                            if (chars[position] == '\n') {
                                ++outLength[0];
                                ++position;
                                return 103;
                            }
                            if (chars[position] == '\r') {
                                ++outLength[0];
                                ++position;
                                if ((position < length)) {
                                    if (chars[position] == '\n') {
                                        ++outLength[0];
                                        ++position;
                                    }
                                }
                                return 103;
                            }
                            ++outLength[0];
                            ++position;
                        }
                    }
                }

                ++outLength[0];
                ++position;
                return 999;
            case '/':
                if ((position + 1 < length)) {
                    if (chars[position + 1] == '*') {
                        outLength[0] += 2;
                        position += 2;
                        while (position != length) {
                            ch = chars[position];
                            ++outLength[0];
                            ++position;
                            if ((ch == '*')) {
                                if ((position < length)) {
                                    if (chars[position] == '/') {
                                        ++outLength[0];
                                        ++position;
                                        return 105;
                                    }
                                }
                            }
                        }
                        // An unclosed comment takes in the rest of the input and is still reported
                        // as 105.
                        return 105;
                    }
                }
                ++outLength[0];
                ++position;
                return 999;
            case '\n':
            case '\r':

                // Any mix of CR and LF is folded into one whitespace token, so blank lines do not
                // produce extra tokens.
                do {
                    ++outLength[0];
                    ++position;
                } while (((position < length) && ((chars[position] == '\r') || (chars[position] == '\n'))));
                atLineStart = true;
                return 101;
            case '\t':
            case ' ':

                do {
                    ++outLength[0];
                    ++position;
                } while (((position < length) && ((chars[position] == ' ') || (chars[position] == '\t'))));

                return 101;
        }

        // A word is the longest run of word chars. It is type 104 if its upper-case form is in the
        // keyword table, and 999 otherwise.
        if (isWordChar(chars[position])) {
            sb = new StringBuffer();
            do {
                sb.append(chars[position]);
                ++outLength[0];
                ++position;
            } while (((position < length) && (isWordChar(chars[position]))));
            return isKeyword(sb.toString()) ? 104 : 999;
        }

        // Any other char, for example '(' or ',', is a one-char token. This also makes sure the
        // scan always moves forward.
        ++outLength[0];
        ++position;
        return 999;
    }

    /**
     * The word is upper-cased before lookup, so a table entry matches only if it is stored in that
     * same upper-case form.
     */
    private boolean isKeyword(String word) {
        String upper;
        upper = word.toUpperCase();
        return keywords.containsKey(upper);
    }

    /**
     * Returns the string's chars as a new array, which decodeString then changes in place.
     */
    private static char[] xorChars(String value) {
        char[] chars = value.toCharArray();
        // single-character strings get their character masked here
        if (chars.length == 1) {
            // A one-char string is XORed with 'G' here, before decodeString applies its own mask
            // at index 0.
            chars[0] ^= 'G';
        }
        return chars;
    }

    /**
     * Each char is XORed with one of five mask chars, picked by its index mod 5. For example,
     * index 7 gives 7 % 5 = 2, so the mask is 'N'. An empty array gives an empty string.
     */
    private static String decodeString(char[] ch) {
        int len = ch.length;
        for (int i = 0; i < len; ++i) {
            ch[i] ^= (i % 5 == 0 ? 'M' : i % 5 == 1 ? ',' : i % 5 == 2 ? 'N' : i % 5 == 3 ? '\"' : 'G');
        }
        // The result is interned, so equal words share one String instance.
        return new String(ch).intern();
    }
}
