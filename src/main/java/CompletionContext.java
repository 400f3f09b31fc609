/**
 * Holds the table name and typed prefix that parseContext extracts for completion.
 */
class CompletionContext {
  public String table, prefix;

  final SqlContentAssistProcessor owner;

  CompletionContext(SqlContentAssistProcessor owner) {
    this.owner = owner;
  }
}
