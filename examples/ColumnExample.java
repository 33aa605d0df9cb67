/*
 * Prints one line per column of a sample invoice table. Each column is bound to the table first,
 * then its qualified name, column info text, identity text and a value placeholder for its data
 * type are joined.
 */
import de.velvonia.metaengine.schema.DBTable;
import de.velvonia.metaengine.schema.DBTableColumn;
import java.sql.DatabaseMetaData;

/**
 * Describes three columns of one table: qualified name, type text, identity and value placeholder.
 */
public class ColumnExample {

  public static void main(String[] args) {
    DBTable table = new DBTable("ERP", "sales", "INVOICE");
    DBTableColumn[] columns = {
        new DBTableColumn(DBTableColumn.getColumnInfo("INTEGER", null), "%ID", "INTEGER", 10, 10,
            0, DatabaseMetaData.columnNoNulls, null, "Key"),
        new DBTableColumn(DBTableColumn.getColumnInfo("VARCHAR", null), "CUSTOMER", "VARCHAR", 25,
            0, 0, DatabaseMetaData.columnNoNulls, null, "Customer name"),
        new DBTableColumn(DBTableColumn.getColumnInfo("DECIMAL", null), "AMOUNT", "DECIMAL", 0, 12,
            3, DatabaseMetaData.columnNullable, "0", "Amount")};
    for (DBTableColumn column : columns) {
      // Binding must come first, because the info string ends with the owning table's qualified
      // name in parentheses.
      column.setTable(table);
      System.out.println(column.getQualifiedName(true, table._catalog, table._schema) + ": "
          + column.getColumnInfoString() + ", identity '" + column.getIdentityText()
          + "', placeholder " + DBTableColumn.getValueStub(column._dataType));
    }
  }
}
