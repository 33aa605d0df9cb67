/*
 * Tests for DBTableColumn. They cover how its constructor reads JDBC column metadata and how
 * nullable flags are parsed. They also check how type suffixes, qualified names, identity text,
 * info strings and value placeholders are built, and that equality and hashing go by name alone.
 */
package de.velvonia.metaengine.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.DatabaseMetaData;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class DBTableColumnTest {

  /**
   * Passes no default value or description, and looks up type info by type name alone with no
   * sample value.
   */
  private static DBTableColumn column(String name, String type, int length, int precision,
      int scale, int nullable) {
    return new DBTableColumn(DBTableColumn.getColumnInfo(type, null), name, type, length,
        precision, scale, nullable, null, null);
  }

  @Test
  public void constructorReadsMetadata() {
    // An INTEGER column named %ID comes out as a generated identity with cache 1 and column type
    // code 3. A null default and description become empty strings.
    DBTableColumn id = column("%ID", "INTEGER", 10, 10, 0, DatabaseMetaData.columnNullable);
    assertEquals("YES", id._nullable);
    assertTrue(id.isNullable());
    assertEquals("", id._defaultValue);
    assertEquals("", id._description);
    assertTrue(id._identity);
    assertEquals("YES", id._generated);
    assertEquals("1", id._identityCache);
    assertEquals(3, id.m_dbTableColumnInfo._columnType);

    // Null name and type are stored as empty strings, and columnNullableUnknown maps to NO.
    DBTableColumn unknown = column(null, null, 0, 0, 0,
        DatabaseMetaData.columnNullableUnknown);
    assertEquals("NO", unknown._nullable);
    assertFalse(unknown.isNullable());
    assertEquals("", unknown._name);
    assertEquals("", unknown._dataType);
    assertFalse(unknown._identity);
    assertEquals("", unknown._identitySeed);
  }

  @Test
  public void isNullableReadsTextFlags() {
    DBTableColumn c = column("NAME", "VARCHAR", 25, 0, 0, DatabaseMetaData.columnNoNulls);
    // Anything outside the false list counts as nullable, even the unrecognized word maybe.
    for (String flag : new String[] {"1", "Y", "true", "YES", "maybe"}) {
      c._nullable = flag;
      assertTrue(flag, c.isNullable());
    }
    for (String flag : new String[] {"0", "N", "NO", "false", "", null}) {
      c._nullable = flag;
      assertFalse(flag, c.isNullable());
    }
  }

  @Test
  public void dataTypeDefinition() {
    // decimal, matched case-insensitively, takes (precision,scale), VARCHAR takes (length), and
    // INTEGER takes no suffix.
    assertEquals("(12,3)", DBTableColumn.getDataTypeDefinitionString("decimal", 0, 12, 3));
    assertEquals("(25)", DBTableColumn.getDataTypeDefinitionString("VARCHAR", 25, 0, 0));
    assertEquals("", DBTableColumn.getDataTypeDefinitionString("INTEGER", 10, 10, 0));
    assertEquals("(25)",
        column("NAME", "VARCHAR", 25, 0, 0, 0).getDataTypeDefinitionString());
  }

  @Test
  public void columnInfoByNameThenByValue() {
    // Lookup tries the type name first. For an unknown name it falls back to the sample value,
    // where a Long gives code 3 and null or a plain Object gives no info.
    DBTableColumnInfo nvarchar = DBTableColumn.getColumnInfo("nvarchar", null);
    assertEquals(10, nvarchar._columnType);
    assertEquals(String.class, nvarchar._javaClass);
    DBTableColumnInfo byValue = DBTableColumn.getColumnInfo("GEOMETRY", 5L);
    assertEquals(3, byValue._columnType);
    assertEquals(Long.class, byValue._javaClass);
    assertNull(DBTableColumn.getColumnInfo("GEOMETRY", null));
    assertNull(DBTableColumn.getColumnInfo("GEOMETRY", new Object()));
    DBTableColumnInfo noName = DBTableColumn.getColumnInfo(null, null);
    assertEquals(9, noName._columnType);
    assertEquals(String.class, noName._javaClass);
  }

  @Test
  public void qualifiedName() {
    DBTableColumn c = column("NAME", "VARCHAR", 25, 0, 0, 0);
    // With qualify false the catalog and schema are ignored. With true, null or empty parts are
    // dropped.
    assertEquals("NAME", c.getQualifiedName(false, null, "sales"));
    assertEquals("ERP.sales.NAME", c.getQualifiedName(true, "ERP", "sales"));
    assertEquals("ERP.NAME", c.getQualifiedName(true, "ERP", null));
    assertEquals("sales.NAME", c.getQualifiedName(true, "", "sales"));
  }

  @Test
  public void identityText() {
    // Gives seed and increment (1,1) after YES. Forcing _identity with no seed set gives a bare
    // YES.
    assertEquals("YES(1,1)", column("%ID", "INTEGER", 10, 10, 0, 0).getIdentityText());
    DBTableColumn c = column("NAME", "VARCHAR", 25, 0, 0, 0);
    assertEquals("", c.getIdentityText());
    assertEquals("", c.getIdentityDefinition());
    c._identity = true;
    assertEquals("YES", c.getIdentityText());
  }

  @Test
  public void columnInfoStringNamesTable() {
    DBTable table = new DBTable("ERP", "sales", "INVOICE");
    DBTableColumn amount = column("AMOUNT", "DECIMAL", 0, 12, 3,
        DatabaseMetaData.columnNullable);
    amount.setTable(table);
    // A null catalog and an empty schema leave just INVOICE inside the parentheses.
    assertEquals("DECIMAL(12,3) NULLABLE (ERP.sales.INVOICE)", amount.getColumnInfoString());
    DBTableColumn name = column("NAME", "VARCHAR", 25, 0, 0, DatabaseMetaData.columnNoNulls);
    name.setTable(new DBTable(null, "", "INVOICE"));
    assertEquals("VARCHAR(25) NOT NULLABLE (INVOICE)", name.getColumnInfoString());
  }

  @Test
  public void valueStubByColumnType() {
    // The unknown type GEOMETRY falls back to NULL, like IMAGE.
    assertEquals("''", DBTableColumn.getValueStub("varchar"));
    assertEquals("N''", DBTableColumn.getValueStub("NVARCHAR"));
    assertEquals("'2002-12-30'", DBTableColumn.getValueStub("DATE"));
    assertEquals("'23:59:59.0'", DBTableColumn.getValueStub("TIME"));
    assertEquals("'2002-12-30 23:59:59.0'", DBTableColumn.getValueStub("DATETIME"));
    assertEquals("'2002-12-30 23:59:59.0'", DBTableColumn.getValueStub("TIMESTAMP"));
    assertEquals("0", DBTableColumn.getValueStub("INT"));
    assertEquals("NULL", DBTableColumn.getValueStub("IMAGE"));
    assertEquals("NULL", DBTableColumn.getValueStub("GEOMETRY"));
  }

  @Test
  public void equalityAndHashingByName() {
    DBTableColumn name = column("NAME", "VARCHAR", 25, 0, 0, 0);
    // Names match case-sensitively, and a plain String holding the name also matches. Hashing
    // agrees with equals, so the two CODE columns collapse into one set entry.
    assertTrue(name.equals(column("NAME", "INTEGER", 10, 10, 0, 0)));
    assertTrue(name.equals("NAME"));
    assertFalse(name.equals("name"));
    assertFalse(name.equals(column("CODE", "VARCHAR", 25, 0, 0, 0)));
    assertFalse(name.equals(null));
    assertFalse(name.equals(new DBTable(null, null, "NAME")));

    Set<DBTableColumn> set = new HashSet<>();
    set.add(column("CODE", "VARCHAR", 10, 0, 0, 0));
    set.add(column("CODE", "INTEGER", 10, 10, 0, 0));
    set.add(name);
    assertEquals(2, set.size());
    assertTrue(set.contains(column("NAME", "CHAR", 5, 0, 0, 0)));
  }
}
