package de.velvonia.metaengine.schema;

/**
 * Base of the schema objects: builds their dot-qualified identifiers.
 */
public abstract class DBObject {

  /**
   * Joins catalog, schema and name with dots, leaving out a part that is null or empty.
   */
  public String getIdentifierName(String catalog, String schema, String name) {
    StringBuilder buffer = new StringBuilder();
    for (String part : new String[] {catalog, schema, name}) {
      // Null and empty parts are both skipped, so (null, "sales", "T") gives "sales.T" with no
      // leading dot.
      if (part != null && part.length() > 0) {
        if (buffer.length() > 0) {
          buffer.append(".");
        }
        buffer.append(part);
      }
    }
    return buffer.toString();
  }
}
