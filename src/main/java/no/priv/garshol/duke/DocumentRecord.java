/*
 * Presents a Lucene Document as a Record, reading properties and values directly from the
 * document's fields, with identity decided by the document number alone.
 */
package no.priv.garshol.duke;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.Fieldable;

public class DocumentRecord implements Record {
  private int docno;
  private Document doc;

  public DocumentRecord(int docno, Document doc) {
    this.docno = docno;
    this.doc = doc;
  }

  public Collection<String> getProperties() {
    // A set, so a field name repeated across several fields is listed once.
    Collection<String> props = new HashSet();
    for (Fieldable f : doc.getFields())
      props.add(f.name());
    return props;
  }
  
  public String getValue(String prop) {
    return doc.get(prop);
  }

  public Collection<String> getValues(String prop) {
    Field[] fields = doc.getFields(prop);
    Collection<String> values;
    // One field yields an immutable singleton; zero or several fields yield a new ArrayList in
    // field order.
    if (fields.length == 1)
      values = Collections.singleton(fields[0].stringValue());
    else {
      values = new ArrayList(fields.length);
      for (int ix = 0; ix < fields.length; ix++)
        values.add(fields[ix].stringValue());
    }
    return values;
  }
  
  public void merge(Record other) {
    // Always throws, so these records cannot be merged.
    throw new UnsupportedOperationException();
  }

  public String toString() {
    return "[DocumentRecord " + docno + " " + doc + "]";
  }
  
  public int hashCode() {
    // Hash and equality use only docno, so wrappers of different documents with the same number
    // are equal.
    return docno;
  }
  
  public boolean equals(Object other) {
    return other instanceof DocumentRecord &&
      ((DocumentRecord) other).docno == docno;
  }
}
