package de.velvonia.metaengine.schema;

/**
 * A database table, the owner of its columns.
 */
public final class DBTable extends DBObject {

  public String _catalog;

  public String _schema;

  public String _name;

  public DBTable(String catalog, String schema, String name) {
    this._catalog = catalog;
    this._schema = schema;
    this._name = name;
  }

  /**
   * Returns the table name qualified with its catalog and schema.
   */
  public String getQualifiedName() {
    // Empty or null catalog and schema drop out, so ("ERP", "", "INVOICE") gives "ERP.INVOICE".
    return getIdentifierName(_catalog, _schema, _name);
  }
}
