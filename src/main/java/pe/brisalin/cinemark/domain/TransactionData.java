/*
 * Declares an empty data type with no fields or methods.
 */
package pe.brisalin.cinemark.domain;

public class TransactionData {
}
