/*
 * Models one column of a database table: public fields hold its name, type, sizes, nullability,
 * default, description and identity settings, and methods turn them into SQL type suffixes, YES/NO
 * texts and a one-line summary. A static map, filled once when the class initializes, links
 * upper-case SQL type names to DBTableColumnInfo records; getColumnInfo and getValueStub read it
 * to pick a Java class and type code or a placeholder literal. The constructor normalizes null
 * strings to "" and marks a column named "%ID" as identity. setTable must run before
 * getColumnInfoString, which reads the owning table. Equality and hashing use only the name.
 */
package de.velvonia.metaengine.schema;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public final class DBTableColumn extends DBObject {

  public String _name;

  public String _dataType;

  public int _dataLength;

  public int _precision;

  public int _scale;

  public String _nullable; // usually: 'YES' or 'NO' but could also be '0' or '1'

  public String _defaultValue;

  public String _description;

  public String _generated; // usually: 'YES' or 'NO' but could also be '0' or '1'

  public boolean _identity;

  public String _identitySeed;

  public String _identityInc;

  public String _identityCache;

  private DBTable _table;

  /**
   * Keyed by upper-case type names, so callers must upper-case before lookup; callers get the
   * map's own shared instances, not copies.
   */
  private static final Map<String, DBTableColumnInfo> m_cacheColumnInfo = new HashMap<>();

  public final DBTableColumnInfo m_dbTableColumnInfo;

  /**
   * Returns only the size suffix, matched case-insensitively: DECIMAL with precision 10 and scale
   * 2 gives "(10,2)", VARCHAR with length 50 gives "(50)", and every other listed or unlisted type
   * gives "". A null dataType throws NullPointerException.
   */
  public static String getDataTypeDefinitionString(String dataType, int length,
      int precision, int scale) {
    String q = "";

    if (dataType.equalsIgnoreCase("BIGINT")) {

    } else if (dataType.equalsIgnoreCase("DECIMAL")) {
      q = "(" + precision + "," + scale + ")";
    } else if (dataType.equalsIgnoreCase("DOUBLE")) {

    } else if (dataType.equalsIgnoreCase("INTEGER")) {

    } else if (dataType.equalsIgnoreCase("REAL")) {

    } else if (dataType.equalsIgnoreCase("SMALLINT")) {

    } else if (dataType.equalsIgnoreCase("CHARACTER")) {
      q = "(" + length + ")";
    } else if (dataType.equalsIgnoreCase("VARCHAR")) {
      q = "(" + length + ")";
    } else if (dataType.equalsIgnoreCase("DATE")) {

    } else if (dataType.equalsIgnoreCase("TIME")) {

    } else if (dataType.equalsIgnoreCase("TIMESTAMP")) {

    } else if (dataType.equalsIgnoreCase("CLOB")) {
      q = "(" + length + ")";
    } else if (dataType.equalsIgnoreCase("BLOB")) {
      q = "(" + length + ")";
    } else if (dataType.equalsIgnoreCase("LONG VARCHAR")) {

    }
    return q;
  }

  /**
   * A null type prints a warning and returns a fresh String record with code 9. Otherwise a known
   * type name returns the shared record from the map. An unknown name is resolved from the runtime
   * class of object, e.g. a Long gives Long.class with code 3. The inferred record is not put into
   * the map, so each call infers it again. With a null object or an unlisted class, the result is
   * null.
   */
  public static DBTableColumnInfo getColumnInfo(String colType, Object object) {
    if (colType == null) {
      System.out.println("Warning: getColumnInfo(): dataType is NULL");
      return new DBTableColumnInfo(String.class, 9, false);
    }

    DBTableColumnInfo dbTableColumnInfo = m_cacheColumnInfo.get(colType.toUpperCase());
    if (dbTableColumnInfo == null && object != null) {
      if (object instanceof String) {
        dbTableColumnInfo = new DBTableColumnInfo(String.class, 9, true);
      } else if (object instanceof BigDecimal) {
        dbTableColumnInfo = new DBTableColumnInfo(BigDecimal.class, 3, true);
      } else if (object instanceof BigInteger) {
        dbTableColumnInfo = new DBTableColumnInfo(BigInteger.class, 3, true);
      } else if (object instanceof Double) {
        dbTableColumnInfo = new DBTableColumnInfo(Double.class, 3, true);
      } else if (object instanceof Float) {
        dbTableColumnInfo = new DBTableColumnInfo(Float.class, 3, true);
      } else if (object instanceof Long) {
        dbTableColumnInfo = new DBTableColumnInfo(Long.class, 3, true);
      } else if (object instanceof Integer) {
        dbTableColumnInfo = new DBTableColumnInfo(Integer.class, 3, true);
      } else if (object instanceof Short) {
        dbTableColumnInfo = new DBTableColumnInfo(Short.class, 3, true);
      } else if (object instanceof Boolean) {
        dbTableColumnInfo = new DBTableColumnInfo(Boolean.class, 3, true);
      }
    }
    return dbTableColumnInfo;
  }

  /**
   * colType must be non-null, since it is upper-cased before lookup. A name missing from the map
   * gives "NULL". For a known name the choice follows the record's type code, e.g. "NVARCHAR" has
   * code 10 and gives "N''", "DATETIME" has code 2 and gives a timestamp literal, and "INT" has
   * code 3 and falls through to "0".
   */
  public static String getValueStub(String colType) {
    DBTableColumnInfo ci = m_cacheColumnInfo.get(colType.toUpperCase());
    if (ci == null) {
      return "NULL";
    }
    if (ci._columnType == 9) {
      return "''";
    } else if (ci._columnType == 10) {
      return "N''";
    } else if (ci._columnType == 8) {
      return "NULL";
    } else if (ci._columnType == 2) {
      return "'2002-12-30 23:59:59.0'";
    } else if (ci._columnType == 0) {
      return "'2002-12-30'";
    } else if (ci._columnType == 1) {
      return "'23:59:59.0'";
    } else if (ci._columnType == 5) {
      return "0";
    } else {
      return "0";
    }
  }

  static {
    // The map field is declared above this block, so it already exists when the block fills it,
    // before any static method can read it.
    initColumnInfo();
  }

  /**
   * Keys are written in upper case to match the toUpperCase lookups. Several SQL names share a
   * Java class, e.g. DECIMAL, MONEY, NUMERIC and REAL all map to Double.class with code 3.
   */
  private static void initColumnInfo() {
    // exact numbers
    m_cacheColumnInfo.put("BIGINT", new DBTableColumnInfo(BigInteger.class,
        3, true));
    m_cacheColumnInfo.put("BIT", new DBTableColumnInfo(String.class,
        3, true));
    m_cacheColumnInfo.put("DECIMAL", new DBTableColumnInfo(Double.class,
        3, true));
    m_cacheColumnInfo.put("FLOAT", new DBTableColumnInfo(Float.class,
        3, true));
    m_cacheColumnInfo.put("INT", new DBTableColumnInfo(Integer.class,
        3, true));
    m_cacheColumnInfo.put("INTEGER", new DBTableColumnInfo(Integer.class,
        3, true));
    m_cacheColumnInfo.put("MONEY", new DBTableColumnInfo(Double.class,
        3, true));
    m_cacheColumnInfo.put("NUMERIC", new DBTableColumnInfo(Double.class,
        3, true));
    m_cacheColumnInfo.put("REAL", new DBTableColumnInfo(Double.class,
        3, true));
    m_cacheColumnInfo.put("SMALLINT", new DBTableColumnInfo(Integer.class,
        3, true));
    m_cacheColumnInfo.put("SMALLMONEY", new DBTableColumnInfo(Double.class,
        3, true));
    m_cacheColumnInfo.put("TINYINT", new DBTableColumnInfo(Integer.class,
        3, true));
    m_cacheColumnInfo.put("UNIQUEIDENTIFIER", new DBTableColumnInfo(
        String.class, 3, false));

    // character strings
    m_cacheColumnInfo.put("CHAR", new DBTableColumnInfo(String.class,
        9, true));
    m_cacheColumnInfo.put("VARCHAR", new DBTableColumnInfo(String.class,
        9, true));

    // unicode strings
    m_cacheColumnInfo.put("NCHAR", new DBTableColumnInfo(String.class,
        10, true));
    m_cacheColumnInfo.put("NTEXT", new DBTableColumnInfo(String.class,
        10, false));
    m_cacheColumnInfo.put("NVARCHAR", new DBTableColumnInfo(String.class,
        10, true));

    // date and time
    m_cacheColumnInfo.put("DATE", new DBTableColumnInfo(Date.class,
        0, true));
    m_cacheColumnInfo.put("TIME", new DBTableColumnInfo(Time.class,
        1, true));
    m_cacheColumnInfo.put("DATETIME", new DBTableColumnInfo(String.class,
        2, true));
    m_cacheColumnInfo.put("SMALLDATETIME", new DBTableColumnInfo(String.class,
        2, true));
    m_cacheColumnInfo.put("TIMESTAMP", new DBTableColumnInfo(Timestamp.class,
        2, true));

    // other data types
    m_cacheColumnInfo.put("SQL_VARIANT", new DBTableColumnInfo(String.class,
        8, false));

    // binary
    m_cacheColumnInfo.put("TEXT", new DBTableColumnInfo(String.class,
        8, false));
    m_cacheColumnInfo.put("VARBINARY", new DBTableColumnInfo(String.class,
        8, false));
    m_cacheColumnInfo.put("IMAGE", new DBTableColumnInfo(String.class,
        8, false));
    m_cacheColumnInfo.put("BINARY", new DBTableColumnInfo(String.class,
        8, false));

  }

  /**
   * With a null catalog the result is the bare column name. Otherwise the inherited
   * getIdentifierName builds the name from catalog, schema and column name.
   */
  public String getQualifiedName(boolean storMode, String catalog,
      String schema) {
    String qualifiedName = "";
    if (catalog == null) {
      qualifiedName = _name;
    } else {
      qualifiedName = getIdentifierName(catalog, schema, _name);
    }
    return qualifiedName;
  }

  /**
   * Only DatabaseMetaData.columnNullable yields "YES"; columnNoNulls and columnNullableUnknown
   * both yield "NO".
   */
  public String getNullableText(int nullable) {
    if (nullable == DatabaseMetaData.columnNullable) {
      return "YES";
    } else {
      return "NO";
    }
  }

  /**
   * For an identity column with seed "1" and increment "1" this returns "YES(1,1)". If either is
   * empty it returns plain "YES", and a non-identity column gives "". The constructor keeps seed
   * and increment non-null, which the length checks rely on.
   */
  public String getIdentityText() {
    if (_identity) {
      if (_identitySeed.length() == 0 || _identityInc.length() == 0) {
        return "YES";
      } else {
        return "YES" + "(" + _identitySeed + "," + _identityInc + ")";
      }
    } else {
      return "";
    }
  }

  public String getIdentityDefinition() {
    return "";
  }

  public boolean isNullable() {
    // in CACHE the flag isNullable gives text-values ("YES" or "NO")
    return isTrue(_nullable);
  }

  /**
   * Matching ignores case. Null or "" gives false. The recognized false tokens are "false", "0",
   * "NO" and "N", and the true tokens are "true", "1", "YES" and "Y". Any other text also counts
   * as true, e.g. "maybe" returns true.
   */
  private boolean isTrue(String flag) {

    if (flag == null) {
      return false;
    }

    if (flag.length() == 0) {
      return false;
    }

    if (flag.equalsIgnoreCase("false")) {
      return false;
    }

    if (flag.equalsIgnoreCase("true")) {
      return true;
    }

    if (flag.equalsIgnoreCase("1")) {
      // assume this one is TRUE
      return true;
    }

    if (flag.equalsIgnoreCase("0")) {
      return false;
    }

    if (flag.equalsIgnoreCase("YES")) {
      // assume this one is TRUE
      return true;
    }

    if (flag.equalsIgnoreCase("NO")) {
      return false;
    }

    if (flag.equalsIgnoreCase("N")) {
      return false;
    }

    if (flag.equalsIgnoreCase("Y")) {
      // assume this one is TRUE
      return true;
    }

    return true;
  }

  public String getDataTypeDefinitionString() {
    return getDataTypeDefinitionString(_dataType, _dataLength, _precision,
        _scale);
  }

  /*
   * Returns the SQL type definition with its nullability and the owning table
   */
  public String getColumnInfoString() {

    // Produces, for example, "VARCHAR(50) NOT NULLABLE (" followed by the table's qualified name
    // and ")". _table must have been set through setTable first, or the call throws
    // NullPointerException.
    StringBuilder buffer = new StringBuilder();
    String q = getDataTypeDefinitionString(_dataType, _dataLength, _precision,
        _scale);

    if (isNullable()) {
      return buffer.append(_dataType).append(q).append(" NULLABLE (")
          .append(_table.getQualifiedName()).append(")").toString();
    }
    return buffer.append(_dataType).append(q).append(" NOT NULLABLE (")
        .append(_table.getQualifiedName()).append(")").toString();
  }

  /**
   * Equality uses only the column name, with case kept, and a plain String holding the name also
   * compares equal. hashCode follows the name as well.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }

    if (obj instanceof String) {
      return _name.equals(obj);
    }

    if (obj instanceof DBTableColumn) {
      DBTableColumn c = (DBTableColumn) obj;
      return _name.equals(c._name);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Agrees with equals for two columns of equal name. The constructor turns a null name into "",
    // so a constructed column never dereferences null here.
    return _name.hashCode();
  }

  /**
   * The owning table is stored only here and read by getColumnInfoString.
   */
  public void setTable(DBTable table) {
    _table = table;
  }

  /**
   * The int nullable flag is stored as "YES" or "NO" text through getNullableText. The column info
   * is stored as passed, and null is allowed.
   */
  public DBTableColumn(DBTableColumnInfo dbTableColumnInfo, String name,
      String dataType, int dataLength, int precision, int scale, int nullable,
      String defaultValue, String description) {
    this._name = name;
    this._dataType = dataType;
    this._dataLength = dataLength;
    this._precision = precision;
    this._scale = scale;
    this._nullable = getNullableText(nullable);
    this._defaultValue = defaultValue;
    this._description = description;
    // The test runs before a null name is replaced; "%ID".equals(null) is false, so a null name
    // takes the non-identity branch. Only this exact, case-sensitive name gets seed, increment and
    // cache "1".
    if ("%ID".equals(this._name)) {
      this._generated = "YES";
      this._identity = true;
      this._identitySeed = "1";
      this._identityInc = "1";
      this._identityCache = "1";
    } else {
      this._generated = "NO";
      this._identity = false;
      this._identitySeed = "";
      this._identityInc = "";
      this._identityCache = "";
    }

    this.m_dbTableColumnInfo = dbTableColumnInfo;

    // set strings to empty, if NULL
    if (this._name == null) {
      this._name = "";
    }
    if (this._dataType == null) {
      this._dataType = "";
    }
    if (this._nullable == null) {
      this._nullable = "";
    }
    if (this._defaultValue == null) {
      this._defaultValue = "";
    }
    if (this._description == null) {
      this._description = "";
    }
    if (this._generated == null) {
      this._generated = "";
    }
    if (this._identitySeed == null) {
      this._identitySeed = "";
    }
    if (this._identityInc == null) {
      this._identityInc = "";
    }
    if (this._identityCache == null) {
      this._identityCache = "";
    }

  }
}
