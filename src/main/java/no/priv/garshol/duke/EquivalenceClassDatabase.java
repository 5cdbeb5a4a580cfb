package no.priv.garshol.duke;

import java.util.Collection;
import java.util.Iterator;

/**
 * Interface for databases tracking equivalence classes.
 */
public interface EquivalenceClassDatabase {

  /**
   * Declares that records identified by these two IDs match.
   */
  void addLink(String id1, String id2);

  /**
   * Returns all the members of the class of records matching the
   * record with the given ID, including the record with the ID. Will
   * never return null. If the record is not found, the returned
   * collection will just contain the ID of the record specified.
   */
  Collection<String> getClass(String id);

  /**
   * Returns all the equivalence classes in the database, each class
   * being a collection of the IDs of the records belonging to the
   * class.
   */
  Iterator<Collection<String>> getClasses();

  /**
   * Returns the number of equivalence classes in the database.
   */
  int getClassCount();

  /**
   * Commit any outstanding updates to the database.
   */
  void commit();
}
