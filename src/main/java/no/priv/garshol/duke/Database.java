package no.priv.garshol.duke;

import java.util.Collection;

/**
 * Interface for how databases should be in order to act as lookup
 * engines for the MatchEngine. The basic idea here is that we want to
 * do lookup based on lots of fields, and decide which records are
 * worth actually comparing in detail. This is usually done by
 * quantizing the fields in one way or another.
 */
public interface Database {
	/**
	 * Adds the given record to the index.
	 */
	public void index(Record record);

  	/**
	 * Commits any outstanding changes to the database.
	 */
	public void commit();
	
	/**
	 * Returns a list of candidate matches for the given
	 * record. Matching can be done using any kind of algorithm, but
	 * one representing a more-or-less "quantized" lookup is
	 * recommended.
	 */
	public Collection<Record> findCandidateMatches(Record record);

	/**
	 * Fetches a record by ID. If no such record is found, null is
	 * returned.
	 */
	public Record findRecordById(String id);
	
	/**
	 * Closes the database, releasing whatever resources may have been
	 * allocated.
	 */
	public void close();

	/**
     * Returns true if the database keeps all records in memory, rather
     * than on disk.
	 */
    public boolean isInMemory();
}
