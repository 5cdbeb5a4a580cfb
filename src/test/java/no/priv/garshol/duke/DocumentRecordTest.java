/*
 * Wraps a Lucene document that has a repeated field in a DocumentRecord and checks how the record
 * reads its fields. Property names come back as a set with no duplicates, and getValue gives the
 * first value added to a repeated field. getValues keeps the order of insertion and is empty for a
 * field the document lacks.
 */
package no.priv.garshol.duke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.junit.Test;

public class DocumentRecordTest {

	/**
	 * Store.YES keeps each value readable from the document, and NOT_ANALYZED indexes each value
	 * as one untokenized term.
	 */
	private static Field field(String name, String value) {
		return new Field(name, value, Field.Store.YES, Field.Index.NOT_ANALYZED);
	}

	@Test
	public void readsTheDocumentsFields() {
		Document doc = new Document();
		doc.add(field("name", "Oslo"));
		doc.add(field("alias", "Christiania"));
		doc.add(field("alias", "Kristiania"));
		Record record = new DocumentRecord(7, doc);

		assertEquals(new HashSet<String>(Arrays.asList("name", "alias")), record.getProperties());
		assertEquals("Christiania", record.getValue("alias"));
		assertEquals(Arrays.asList("Oslo"), Arrays.asList(record.getValues("name").toArray()));
		assertEquals(Arrays.asList("Christiania", "Kristiania"), record.getValues("alias"));
		assertTrue(record.getValues("country").isEmpty());
		// Equality is by document number alone.
		assertEquals(record, new DocumentRecord(7, new Document()));
		assertNotEquals(record, new DocumentRecord(8, doc));
	}
}
