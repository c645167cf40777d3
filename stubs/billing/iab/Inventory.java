/*
 * Stand-in for the Google Play in-app billing helper: the items owned. Nothing is owned here.
 */
package billing.iab;

public class Inventory {
}
