package no.priv.garshol.duke;

import java.util.Collection;

/**
 * A record: named properties, each with one or more values.
 */
public interface Record {

  /**
   * The names of the properties this record has.
   */
  public Collection<String> getProperties();

  /**
   * The first value of the property, or null if it has none.
   */
  public String getValue(String prop);

  /**
   * All values of the property.
   */
  public Collection<String> getValues(String prop);

  /**
   * Merges the other record's properties into this one.
   */
  public void merge(Record other);
}
