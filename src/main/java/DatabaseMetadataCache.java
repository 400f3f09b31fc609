/*
 * Caches schema metadata for one JDBC connection. A single query, run through DbQuery.queryRows,
 * returns rows of schema, table and column. loadMetadata folds these rows into a schema-to-tables
 * map and a table-to-columns map. Both maps and the current schema are filled lazily on first
 * request and dropped by setConnection, so a new connection leads to a reload. Every public lookup
 * returns null when no connection is set or when the name is unknown.
 */
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class DatabaseMetadataCache {
   private Connection connection = null;
   /**
    * Maps each schema name to a Hashtable whose keys are its table names (the values are unused);
    * null means not loaded yet.
    */
   private Hashtable tableMap = null;
   /**
    * Maps a joined schema-and-table key to a Vector of column names, kept in query row order.
    */
   private Hashtable columnMap = null;
   private String currentSchema = null;
   /**
    * Query texts filled once by the static block below: index 0 lists the columns, index 1 reads
    * the current schema, and index 2 is the fallback schema value.
    */
   private static String[] queries;

   static {
      // decode the obfuscated string constants
      String[] encoded = {"", "", ""};
      String[] decoded = new String[3];

      // Each character is XORed with one of five keys picked by its position modulo 5, so position
      // 7 uses the key of position 2.
      for(int entry = 0; entry < encoded.length; entry++) {
         char[] chars = encoded[entry].toCharArray();

         for(int index = 0; index < chars.length; index++) {
            int key;
            switch(index % 5) {
            case 0:
               key = 64;
               break;
            case 1:
               key = 90;
               break;
            case 2:
               key = 29;
               break;
            case 3:
               key = 100;
               break;
            default:
               key = 20;
            }

            chars[index] = (char)(chars[index] ^ key);
         }

         decoded[entry] = (new String(chars)).intern();
      }

      queries = decoded;
   }

   public void setConnection(Connection connection) {
      this.connection = connection;
      // Clearing every cache forces the next lookup to read again from the new connection.
      this.currentSchema = null;
      this.tableMap = null;
      this.columnMap = null;
   }

   public Connection getConnection() {
      return this.connection;
   }

   /**
    * Both maps are built locally and assigned only after every row is read, so a SQLException
    * leaves the fields as the calling getter set them.
    */
   private void loadMetadata() throws SQLException {
      Hashtable tables = new Hashtable();
      Hashtable columns = new Hashtable();
      Vector rows = DbQuery.queryRows(this.connection, queries[0]);
      int size = rows.size();

      for(int index = 0; index < size; index++) {
         String[] row = (String[])rows.elementAt(index);
         String schema = row[0];
         String table = row[1];
         String column = row[2];
         // The inner table map is created the first time a schema appears; repeated schema and
         // table pairs just overwrite the same key.
         Hashtable schemaTables = (Hashtable)tables.get(schema);
         if(schemaTables == null) {
            schemaTables = new Hashtable();
            tables.put(schema, schemaTables);
         }

         schemaTables.put(table, "");
         // The key joins the schema and table names; callers of getColumnNames must build their
         // key the same way.
         String key = schema + "" + table;
         Vector tableColumns = (Vector)columns.get(key);
         if(tableColumns == null) {
            tableColumns = new Vector();
            columns.put(key, tableColumns);
         }

         // A duplicate row adds the column again, since a Vector keeps duplicates.
         tableColumns.add(column);
      }

      this.tableMap = tables;
      this.columnMap = columns;
   }

   private Hashtable getTableMap() {
      try {
         // The empty map installed before loading stays in place after a failure, and there is no
         // retry until setConnection resets it. A successful load also fills columnMap, so
         // getColumnMap will not query again.
         if(this.tableMap == null) {
            this.tableMap = new Hashtable();
            this.loadMetadata();
         }
      } catch (SQLException e) {
         // the map stays empty when the metadata cannot be read
      }

      return this.tableMap;
   }

   private Hashtable getColumnMap() {
      try {
         if(this.columnMap == null) {
            this.columnMap = new Hashtable();
            this.loadMetadata();
         }
      } catch (SQLException e) {
         // the map stays empty when the metadata cannot be read
      }

      return this.columnMap;
   }

   public Enumeration getTableNames(String schema) {
      if(this.connection == null) {
         return null;
      }

      Hashtable tables = (Hashtable)this.getTableMap().get(schema);
      if(tables == null) {
         return null;
      }

      // Table names come out in Hashtable order, not sorted.
      return tables.keys();
   }

   public Enumeration getColumnNames(String key) {
      if(this.connection == null) {
         return null;
      }

      Vector columns = (Vector)this.getColumnMap().get(key);
      if(columns == null) {
         return null;
      }

      return columns.elements();
   }

   public String getCurrentSchema() {
      if(this.connection == null) {
         return null;
      } else {
         try {
            // Once this field is non-null, the schema is not queried again until setConnection
            // clears it.
            if(this.currentSchema == null) {
               // fallback kept if the query fails
               this.currentSchema = queries[2];
               this.currentSchema = DbQuery.queryFirstValue(this.connection, queries[1]);
            }
         } catch (SQLException e) {
         }

         return this.currentSchema;
      }
   }
}
