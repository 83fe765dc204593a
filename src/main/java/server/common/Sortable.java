/*
 * Declares a single method returning a double for each implementing object.
 */
package server.common;

public interface Sortable {
	public double getSortValue();
}
