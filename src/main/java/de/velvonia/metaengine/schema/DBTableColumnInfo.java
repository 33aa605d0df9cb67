package de.velvonia.metaengine.schema;

/**
 * The type info of a column type: its Java class, its column type code and its flag.
 */
public final class DBTableColumnInfo {

  public final Class _javaClass;

  /** The column type code, as initColumnInfo gives it (9 string, 10 unicode, 2 date-time ...). */
  public final int _columnType;

  /** The flag initColumnInfo gives the type: false for UNIQUEIDENTIFIER, NTEXT, binary, other. */
  public final boolean _flag;

  /**
   * The arguments are stored without checks, so a null class or an unlisted type code is kept
   * unchanged.
   */
  public DBTableColumnInfo(Class javaClass, int columnType, boolean flag) {
    this._javaClass = javaClass;
    this._columnType = columnType;
    this._flag = flag;
  }
}
